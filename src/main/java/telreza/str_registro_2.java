/*
 * Holds the fields of a type-2 record and shows them three ways: console lines, a string array, or
 * a Swing panel with five labels. tip_informacion starts at -1 rather than 0. filas_bloques is a
 * raw Vector that the constructor creates empty and that no method here reads or writes.
 */
package telreza;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class str_registro_2 {
	public long secuencia = 0;
	public int tip_reg;
	public String ciiu;
	public int moneda;
	/**
	 * Starts at -1, so a record whose value was never set shows -1 in every dump.
	 */
	public int tip_informacion = -1;
	public long fto_puc;
	public int tip_patrimo;
	public long apunta_ini;
	public long apunta_fin;
	/**
	 * Has no getter or setter, so callers use the public field directly. It is non-null after
	 * construction unless it is reassigned.
	 */
	public Vector filas_bloques;

	public str_registro_2() {
		tip_reg = 0;
		filas_bloques = new Vector();
	}

	/**
	 * Prints nine fields to standard output; filas_bloques is not printed.
	 */
	public void ver_datos() {
		System.out.println("*****************************");
		System.out.println("*       REGISTRO TIPO 2     *");
		System.out.println("*****************************");

		System.out.println("Secuencia_______" + secuencia);
		System.out.println("Tipo Reg istro__" + tip_reg);
		System.out.println("Ciudad__________" + ciiu);
		System.out.println("Moneda__________" + moneda);
		System.out.println("Tipo de Informe_" + tip_informacion);
		System.out.println("Formato PUC_____" + fto_puc);
		System.out.println("Tipo Patrimonio_" + tip_patrimo);
		System.out.println("Apunta inicio___" + apunta_ini);
		System.out.println("Apunta fin______" + apunta_fin);

	}

	/**
	 * Returns ten lines, a header and then nine fields in declaration order, without
	 * filas_bloques.
	 */
	public String[] lfx_monitor() {
		String[] ls_datos = new String[10];
		ls_datos[0] = "------------- REGISTRO 2  ---------";
		ls_datos[1] = "-- secuencia :" + secuencia;
		ls_datos[2] = "-- tip_reg :" + tip_reg;
		ls_datos[3] = "-- ciiu :" + ciiu;
		ls_datos[4] = "-- moneda :" + moneda;
		ls_datos[5] = "-- tip_informacion :" + tip_informacion;
		ls_datos[6] = "-- fto_puc :" + fto_puc;
		ls_datos[7] = "-- tip_patrimo :" + tip_patrimo;
		ls_datos[8] = "-- apunta_ini :" + apunta_ini;
		ls_datos[9] = "-- apunta_fin :" + apunta_fin;
		return ls_datos;
	}

	// Metodos GET -- devuelve el valor de cada campo

	public long getSecuencia() {
		return secuencia;
	}

	public int getTip_reg() {
		return tip_reg;
	}

	public String getCiiu() {
		return ciiu;
	}

	public int getMoneda() {
		return moneda;
	}

	public int getTip_informacion() {
		return tip_informacion;
	}

	public long getFto_puc() {
		return fto_puc;
	}

	public int getTip_patrimo() {
		return tip_patrimo;
	}

	public long getApunta_ini() {
		return apunta_ini;
	}

	public long getApunta_fin() {
		return apunta_fin;
	}

	// Metodos SET -- Permite asignar un valor a cada campo

	public void setSecuencia(long arg_secuencia) {
		secuencia = arg_secuencia;
	}

	public void setTip_reg(int arg_tip_reg) {
		tip_reg = arg_tip_reg;
	}

	public void setCiiu(String arg_ciiu) {
		ciiu = arg_ciiu;
	}

	public void setMoneda(int arg_moneda) {
		moneda = arg_moneda;
	}

	public void setTip_informacion(int arg_tip_info) {
		tip_informacion = arg_tip_info;
	}

	public void setFto_puc(long arg_fto_puc) {
		fto_puc = arg_fto_puc;
	}

	public void setTip_patrimo(int arg_tip_patrimo) {
		tip_patrimo = arg_tip_patrimo;
	}

	public void setApunta_ini(long arg_apunta_ini) {
		apunta_ini = arg_apunta_ini;
	}

	public void setApunta_fin(long arg_apunta_fin) {
		apunta_fin = arg_apunta_fin;
	}

	/**
	 * Builds a new panel on each call that shows only five fields; secuencia, tip_reg, apunta_ini
	 * and apunta_fin are not shown.
	 */
	public JPanel info_grf() {

		JPanel pnl_inf_reg2 = new JPanel();
		JLabel lb_tip_info = new JLabel("Tipo Información  :  " + tip_informacion);
		JLabel lb_fto_puc = new JLabel("Formato           :  " + fto_puc);
		JLabel lb_tip_pat = new JLabel("Tipo patrimonio   :  " + tip_patrimo);
		JLabel lb_ciiu = new JLabel("ciiu              :  " + ciiu);
		JLabel lb_tip_mon = new JLabel("Moneda            :  " + moneda);
		// GridLayout(5, 1) gives one column of five rows with no gaps. Because the row count is
		// fixed, a sixth label would open a second column.
		pnl_inf_reg2.setLayout(new GridLayout(5, 1, 0, 0));
		pnl_inf_reg2.add(lb_tip_info);
		pnl_inf_reg2.add(lb_fto_puc);
		pnl_inf_reg2.add(lb_tip_pat);
		pnl_inf_reg2.add(lb_ciiu);
		pnl_inf_reg2.add(lb_tip_mon);

		return pnl_inf_reg2;
	}
}
