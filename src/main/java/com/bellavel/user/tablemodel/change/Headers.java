package com.bellavel.user.tablemodel.change;

/**
 * Una columna de un formulario: su codigo y su nombre.
 */
public class Headers {
	private int codCol;
	private String nombre;

	public Headers(int codCol, String nombre) {
		this.codCol = codCol;
		this.nombre = nombre;
	}

	public int getCodCol() {
		return codCol;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
