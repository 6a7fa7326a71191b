/*
 * Keeps one NodoSolver per statement type, keyed by the int constants below; registering the same
 * type again replaces the earlier solver.
 */
package com.bellavel.storm.parser.stormlang.arbol;

import java.util.HashMap;

/**
 * El NodoSolver de cada tipo de sentencia.
 */
public class NodoSolverRepositorio {
	public static final int INDICADOR = 0;
	public static final int ASIGNACION = 1;
	public static final int ASIGNACIONBD = 2;
	public static final int ALERTA = 3;
	public static final int VALIDACION = 4;

	private HashMap<Integer, NodoSolver> solvers = new HashMap<Integer, NodoSolver>();

	public void registrarSolver(int tipo, NodoSolver solver) {
		solvers.put(tipo, solver);
	}

	public NodoSolver getSolver(int tipo) {
		// Returns null for a type that has no registered solver.
		return solvers.get(tipo);
	}
}
