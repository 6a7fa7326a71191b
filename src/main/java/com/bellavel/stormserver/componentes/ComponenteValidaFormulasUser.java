package com.bellavel.stormserver.componentes;

import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.solucionadores.AlertaManagerUser;
import com.bellavel.util.SolverManager;

/**
 * Ejecuta las formulas cargadas con los solucionadores del usuario: las funciones de SolverManager
 * (VA entre ellas) y AlertaManagerUser, que corre los eventos de celda de las alertas.
 */
public class ComponenteValidaFormulasUser extends ComponenteValidaFormulasCargadas {

	protected void registrarFunciones(SolucionadorRepository repositorio, Contexto contexto) {
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);
	}

	protected NodoSolver solverAlerta(Contexto contexto) {
		return new AlertaManagerUser(contexto);
	}

	public String getNombreComponente() {
		return "ValidaFormulasUser";
	}

	public String getDescripcionComponente() {
		return "Ejecuta las formulas cargadas con los solucionadores del usuario.";
	}
}
