package com.bellavel.user.util;

import java.util.Collection;

/**
 * Una lista de opciones escrita en una columna oculta de la hoja: la columna, el rango que la
 * nombra y sus elementos.
 */
public class ReferenciaLista {
	private int col;
	private String ref;
	private Collection lista;

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public Collection getLista() {
		return lista;
	}

	public void setLista(Collection lista) {
		this.lista = lista;
	}
}
