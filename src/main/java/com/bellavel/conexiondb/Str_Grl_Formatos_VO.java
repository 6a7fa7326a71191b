package com.bellavel.conexiondb;

import java.util.HashSet;

/**
 * Datos generales de un formato: su codigo y cuales de sus bloques son dinamicos.
 */
public class Str_Grl_Formatos_VO {
	private String strCodFor;
	private HashSet<Integer> bloquesDinamicos = new HashSet<Integer>();

	public String getStrCodFor() {
		return strCodFor;
	}

	public void setStrCodFor(String strCodFor) {
		this.strCodFor = strCodFor;
	}

	/**
	 * Verdadero cuando el bloque de ese codigo es dinamico.
	 */
	public boolean isStrTipFor(int bloque) {
		return bloquesDinamicos.contains(bloque);
	}

	public void setStrTipFor(int bloque, boolean dinamico) {
		if (dinamico)
			bloquesDinamicos.add(bloque);
		else
			bloquesDinamicos.remove(bloque);
	}
}
