package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * ASIGNACIONBD: escribe el valor directo en los datos de la celda.
 */
public class AsignacionDBManager implements NodoSolver {
	private Contexto contexto;

	public AsignacionDBManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
