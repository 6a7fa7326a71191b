package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * COMPARATEXTO(a, b) y COMPARATEXTONS(a, b): si los textos de a y b (vacio es "") son iguales,
 * distinguiendo mayusculas y minusculas (COMPARATEXTO) o sin distinguirlas (COMPARATEXTONS).
 */
public class ComparaTextoManager extends Solucionador {

	/**
	 * true: la comparacion distingue mayusculas y minusculas.
	 */
	private boolean distingueMayusculas;

	public ComparaTextoManager(Contexto contexto, boolean bandera) {
		super(contexto);
		distingueMayusculas = bandera;
	}

	/**
	 * Dos argumentos.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 2;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		String a = VR.texto(funcion.getListaParams().get(0));
		String b = VR.texto(funcion.getListaParams().get(1));
		return Boolean.valueOf(distingueMayusculas ? a.equals(b) : a.equalsIgnoreCase(b));
	}
}
