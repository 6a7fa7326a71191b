package telreza;

/**
 * Holder for a type 9 record, the end of a report.
 */
public class str_registro_9 {
	public long secuencia = 0;
	public int tip_reg;

	public long getSecuencia() {
		return secuencia;
	}

	public int getTip_reg() {
		return tip_reg;
	}

	public void setSecuencia(long arg_secuencia) {
		secuencia = arg_secuencia;
	}

	public void setTip_reg(int arg_tip_reg) {
		tip_reg = arg_tip_reg;
	}
}
