/*
 * Mutable bean describing one form cell, with every private field reached only through its getter
 * and setter and no checks; until set, the ints are 0, the strings null and editable true.
 */
package com.bellavel.conexiondb;

/**
 * Definicion de una celda de un formulario: su signo, su lista y sus restricciones.
 */
public class ValidaCeldaVO {
	private String strSigno;
	private int codList;
	private int maxCar;
	/**
	 * According to the ExpresionesVO note, expressions with strtipexp 1 are chosen by this value.
	 */
	private int strcarper;
	/**
	 * According to the same note, expressions with strtipexp 2 are chosen by this value.
	 */
	private int strformat;
	private int colspan;
	private String descripcion;
	private String text;
	/**
	 * Starts true, so a cell stays editable unless setEditable(false) is called.
	 */
	private boolean editable = true;

	public String getStrSigno() {
		return strSigno;
	}

	public void setStrSigno(String strSigno) {
		this.strSigno = strSigno;
	}

	public int getCodList() {
		return codList;
	}

	public void setCodList(int codList) {
		this.codList = codList;
	}

	public int getMaxCar() {
		return maxCar;
	}

	public void setMaxCar(int maxCar) {
		this.maxCar = maxCar;
	}

	public int getStrcarper() {
		return strcarper;
	}

	public void setStrcarper(int strcarper) {
		this.strcarper = strcarper;
	}

	public int getStrformat() {
		return strformat;
	}

	public void setStrformat(int strformat) {
		this.strformat = strformat;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
