package com.bellavel.conexiondb;

import java.util.HashMap;

/**
 * Una formula lista para ejecutarse: su texto, su codigo, si es variable (se ejecuta por cada fila
 * de su bloque), el formato y bloque a los que pertenece y sus variables.
 */
public class FormulaCargada {
	private String formula;
	private int strcodefo;
	private boolean aplvar;
	private String formato;
	private String bloque;
	private String dedefo;
	private HashMap mapVars = new HashMap();

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public int getStrcodefo() {
		return strcodefo;
	}

	public void setStrcodefo(int strcodefo) {
		this.strcodefo = strcodefo;
	}

	public boolean isAplvar() {
		return aplvar;
	}

	public void setAplvar(boolean aplvar) {
		this.aplvar = aplvar;
	}

	public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}

	public String getBloque() {
		return bloque;
	}

	public void setBloque(String bloque) {
		this.bloque = bloque;
	}

	public String getDedefo() {
		return dedefo;
	}

	public void setDedefo(String dedefo) {
		this.dedefo = dedefo;
	}

	public HashMap getMapVars() {
		return mapVars;
	}

	public void setMapVars(HashMap mapVars) {
		this.mapVars = mapVars;
	}
}
