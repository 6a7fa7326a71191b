/*
 * Tests whether its single argument is empty, meaning null or text that is blank once trimmed, and
 * returns a Boolean that conditions such as CASE can use.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * ISNULL(x): si x esta vacio o es un texto en blanco.
 */
public class ISNULLManager extends Solucionador {

	public ISNULLManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Un argumento.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 1;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Object x = funcion.getListaParams().get(0);
		// trim drops spaces and control characters, so "  " counts as empty, while a number such
		// as 0.0 prints as "0.0" and does not.
		return Boolean.valueOf(x == null || x.toString().trim().length() == 0);
	}
}
