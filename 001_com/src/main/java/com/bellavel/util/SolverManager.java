package com.bellavel.util;

import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Registra las funciones de las formulas del lado del usuario.
 */
public class SolverManager {

	public static void registrarSolucionadoresFormulas(SolucionadorRepository repositorio, Contexto contexto) {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
