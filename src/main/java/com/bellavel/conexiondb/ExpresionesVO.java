package com.bellavel.conexiondb;

import java.util.regex.Pattern;

/**
 * Expresion regular con la que se valida el contenido de una celda. strtipexp 1 va por el
 * strcarper de la celda y 2 por su strformat.
 */
public class ExpresionesVO {
	private int stridexp;
	private int strtipexp;
	private String strdescripcion;
	private Pattern strexpresion;

	public int getStridexp() {
		return stridexp;
	}

	public void setStridexp(int stridexp) {
		this.stridexp = stridexp;
	}

	public int getStrtipexp() {
		return strtipexp;
	}

	public void setStrtipexp(int strtipexp) {
		this.strtipexp = strtipexp;
	}

	public String getStrdescripcion() {
		return strdescripcion;
	}

	public void setStrdescripcion(String strdescripcion) {
		this.strdescripcion = strdescripcion;
	}

	public Pattern getStrexpresion() {
		return strexpresion;
	}

	public void setStrexpresion(Pattern strexpresion) {
		this.strexpresion = strexpresion;
	}
}
