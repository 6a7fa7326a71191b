package com.bellavel.util;

import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VRManager;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.AsignacionesCelda;
import com.bellavel.user.util.validacion.VAManagerUser;

/**
 * Registra las funciones de las formulas del lado del usuario: las de
 * AsignacionesCelda.registrarSolucionadores, "VR" (el valor de la celda de una variable) y "VA"
 * (el valor anterior, que se le pide al usuario).
 */
public class SolverManager {

	public static void registrarSolucionadoresFormulas(SolucionadorRepository repositorio, Contexto contexto) {
		AsignacionesCelda.registrarSolucionadores(repositorio, contexto);
		repositorio.registrarSolucionador("VR", new VRManager(contexto));
		repositorio.registrarSolucionador("VA", new VAManagerUser(contexto));
	}
}
