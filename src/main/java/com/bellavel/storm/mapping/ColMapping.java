package com.bellavel.storm.mapping;

/**
 * Equivalencia entre una columna del formulario (codCol, el atributo "columna" de sus celdas) y
 * una columna de la tabla (tblCol).
 */
public class ColMapping {
	private String codCol;
	private String tblCol;

	public ColMapping(String codCol, String tblCol) {
		this.codCol = codCol;
		this.tblCol = tblCol;
	}

	public String getCodCol() {
		return codCol;
	}

	public String getTblCol() {
		return tblCol;
	}
}
