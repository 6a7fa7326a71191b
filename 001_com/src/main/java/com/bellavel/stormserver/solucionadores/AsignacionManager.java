package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * ASIGNACION: escribe el valor en la celda destino.
 */
public class AsignacionManager implements NodoSolver {
	private Contexto contexto;

	public AsignacionManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
