package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * VALIDACION: una condicion falsa agrega un error al contexto.
 */
public class ValidacionManager implements NodoSolver {
	private Contexto contexto;

	public ValidacionManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
