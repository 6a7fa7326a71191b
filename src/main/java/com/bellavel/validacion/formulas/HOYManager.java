/*
 * Returns today's date to formulas and takes no arguments; the clock is read on every evaluation,
 * so the result is not fixed once computed.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Date;
import java.util.HashMap;

/**
 * HOY(): la fecha de hoy, a las 00:00.
 */
public class HOYManager extends Solucionador {

	public HOYManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Sin argumentos.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 0;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		// The current instant goes through Argumentos.dia and its getTime() result is returned, so
		// evaluations either side of midnight give different days.
		return Argumentos.dia(new Date()).getTime();
	}
}
