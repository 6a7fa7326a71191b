/*
 * Returns the row for which the context is currently evaluating a formula, as a number; the call
 * takes no arguments.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * FILA(): la fila en curso de una formula variable (contexto.getFilaFormula()).
 */
public class FilaManager extends Solucionador {

	public FilaManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Sin argumentos.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 0;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		// The int row is boxed as a Double, like the numbers the other functions return, so row 7
		// yields 7.0.
		return Double.valueOf(getContexto().getFilaFormula());
	}
}
