package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * INDICADOR: guarda el valor en el contexto con el codigo de la formula en curso.
 */
public class IndicadorManager implements NodoSolver {
	private Contexto contexto;

	public IndicadorManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		contexto.agregarIndicador(contexto.getFc().getStrcodefo(), valor);
	}
}
