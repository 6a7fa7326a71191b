package com.bellavel.storm.admin.objetos;

import com.bellavel.stormserver.solucionadores.parametros.IFB;

import java.util.HashMap;

/**
 * Una formula tal como la define su archivo: texto, descripcion, si es variable, su formato y
 * bloque, y sus variables (nombre a funcion VR).
 */
public class FormulaDef {
	private String strFormula;
	private String descripcion;
	private boolean variable;
	private IFB ifb;
	private HashMap mapVariables = new HashMap();

	public String getStrFormula() {
		return strFormula;
	}

	public void setStrFormula(String strFormula) {
		this.strFormula = strFormula;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public boolean isVariable() {
		return variable;
	}

	public void setVariable(boolean variable) {
		this.variable = variable;
	}

	public IFB getIfb() {
		return ifb;
	}

	public void setIfb(IFB ifb) {
		this.ifb = ifb;
	}

	public HashMap getMapVariables() {
		return mapVariables;
	}
}
