/*
 * Holds the fields of a type-1 record and exposes them through getters and setters, a console dump
 * and a string-array dump. The two dumps differ: ver_datos leaves out nulo and nulo1, which
 * lfx_monitor includes, and neither prints periodicidad or l_fec_reporta. The report date is kept
 * twice, as a Date and as a long, with separate setters, and nothing keeps the two in step.
 */
package telreza;

import java.util.Date;

public class str_registro_1 {
	public long secuencia = 0;
	public int periodicidad;
	public int tip_reg;
	public int tip_entidad;
	public int nulo;
	public long cod_entidad = 0;
	/**
	 * The only private field; l_fec_reporta is a separate long that this field's setter does not
	 * update.
	 */
	private Date fec_reporta;
	public long l_fec_reporta;
	public long reg_enviados = 0;
	public String clave_bd;
	public int nulo1;
	public int tip_informe;

	public Date getFec_reporta() {
		return fec_reporta;
	}

	public void setFec_reporta(Date fec_reporta) {
		this.fec_reporta = fec_reporta;
	}

	/**
	 * Sets only four int fields, which Java already sets to zero; clave_bd and fec_reporta start
	 * null.
	 */
	public str_registro_1() {
		tip_reg = 0;
		nulo1 = 0;
		nulo = 0;
		periodicidad = 0;
	}

	/**
	 * Writes to standard output; a null clave_bd or fec_reporta prints as "null". The clave_bd
	 * label has no separator, so its value follows the label directly.
	 */
	public void ver_datos() {
		System.out.println("*****************************");
		System.out.println("*       REGISTRO TIPO 1     *");
		System.out.println("*****************************");

		System.out.println("Secuencia__________" + secuencia);
		System.out.println("Tipo Registro______" + tip_reg);
		System.out.println("tipo entidad_______" + tip_entidad);
		System.out.println("Codigo entidad_____" + cod_entidad);
		System.out.println("Fecha reporta______" + fec_reporta);
		System.out.println("Registros enviados_" + reg_enviados);
		System.out.println("Clave Base de Datos" + clave_bd);
		System.out.println("Tipo de Informe____" + tip_informe);

	}

	/**
	 * Returns eleven lines, a header and then ten fields. The array size has to change whenever a
	 * line is added.
	 */
	public String[] lfx_monitor() {
		String[] ls_datos = new String[11];
		ls_datos[0] = "------------- REGISTRO 1  ---------";
		ls_datos[1] = "-- secuencia :" + secuencia;
		ls_datos[2] = "-- tip_reg :" + tip_reg;
		ls_datos[3] = "-- tip_entidad :" + tip_entidad;
		ls_datos[4] = "-- nulo :" + nulo;
		ls_datos[5] = "-- cod_entidad :" + cod_entidad;
		ls_datos[6] = "-- fec_reporta :" + fec_reporta;
		ls_datos[7] = "-- reg_enviados :" + reg_enviados;
		ls_datos[8] = "-- clave_bd :" + clave_bd;
		ls_datos[9] = "-- nulo1 :" + nulo1;
		ls_datos[10] = "-- tip_informe :" + tip_informe;
		return ls_datos;
	}

	// Metodos GET -- devuelve el valor de cada campo

	public long getSecuencia() {
		return secuencia;
	}

	public int getTip_reg() {
		return tip_reg;
	}

	public int getTip_entidad() {
		return tip_entidad;
	}

	public int getNulo() {
		return nulo;
	}

	public long getCod_entidad() {
		return cod_entidad;
	}

	public long getL_fec_reporta() {
		return l_fec_reporta;
	}

	public long getReg_enviados() {
		return reg_enviados;
	}

	public String getClave_bd() {
		return clave_bd;
	}

	public int getNulo1() {
		return nulo1;
	}

	public int getTip_informe() {
		return tip_informe;
	}

	// Metodos SET -- Permite asignar un valor a cada campo

	public void setSecuencia(long arg_secuencia) {
		secuencia = arg_secuencia;
	}

	public void setTip_reg(int arg_tip_reg) {
		tip_reg = arg_tip_reg;
	}

	public void setTip_entidad(int arg_tip_entidad) {
		tip_entidad = arg_tip_entidad;
	}

	public void setNulo(int arg_nulo) {
		nulo = arg_nulo;
	}

	public void setCod_entidad(long arg_cod_entidad) {
		cod_entidad = arg_cod_entidad;
	}

	/**
	 * Changes only the long value; getFec_reporta still returns the old Date.
	 */
	public void setL_fec_reporta(long arg_fec_reporta) {
		l_fec_reporta = arg_fec_reporta;
	}

	public void setReg_enviados(long arg_reg_enviados) {
		reg_enviados = arg_reg_enviados;
	}

	public void setClave_bd(String arg_clave_bd) {
		clave_bd = arg_clave_bd;
	}

	public void setNulo1(int arg_nulo1) {
		nulo1 = arg_nulo1;
	}

	public void setTip_informe(int arg_tip_informe) {
		tip_informe = arg_tip_informe;
	}

	public int getPeriodicidad() {
		return periodicidad;
	}

	public void setPeriodicidad(int periodicidad) {
		this.periodicidad = periodicidad;
	}

}
