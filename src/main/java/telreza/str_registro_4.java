package telreza;

/**
 * Holder for a type 4 record: one reported cell. Fields are public and also have getters and
 * setters.
 */
public class str_registro_4 {
	public long secuencia = 0;
	public int tip_reg;
	public long num_formato;
	public int num_columna;
	public int num_ucaptura;
	public long num_renglon;
	public String signo;
	public double valor_rep;
	public String texto_rep;

	// Metodos GET -- devuelve el valor de cada campo

	public long getSecuencia() {
		return secuencia;
	}

	public int getTip_reg() {
		return tip_reg;
	}

	public long getNum_formato() {
		return num_formato;
	}

	public int getNum_columna() {
		return num_columna;
	}

	public int getNum_ucaptura() {
		return num_ucaptura;
	}

	public long getNum_renglon() {
		return num_renglon;
	}

	public String getSigno() {
		return signo;
	}

	public double getValor_rep() {
		return valor_rep;
	}

	public String getTexto_rep() {
		return texto_rep;
	}

	// Metodos SET -- Permite asignar un valor a cada campo

	public void setSecuencia(long arg_secuencia) {
		secuencia = arg_secuencia;
	}

	public void setTip_reg(int arg_tip_reg) {
		tip_reg = arg_tip_reg;
	}

	public void setNum_formato(long arg_num_formato) {
		num_formato = arg_num_formato;
	}

	public void setNum_columna(int arg_num_columna) {
		num_columna = arg_num_columna;
	}

	public void setNum_ucaptura(int arg_num_ucaptura) {
		num_ucaptura = arg_num_ucaptura;
	}

	public void setNum_renglon(long arg_num_renglon) {
		num_renglon = arg_num_renglon;
	}

	public void setSigno(String arg_signo) {
		signo = arg_signo;
	}

	public void setValor_rep(double arg_valor_rep) {
		valor_rep = arg_valor_rep;
	}

	public void setTexto_rep(String arg_texto_rep) {
		texto_rep = arg_texto_rep;
	}
}
