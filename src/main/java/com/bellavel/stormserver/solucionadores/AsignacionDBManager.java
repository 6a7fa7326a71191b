package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * ASIGNACIONBD: escribe el valor directo en los datos de la celda, sin buscarlo en la lista de la
 * celda ni correr sus eventos. El destino y el texto del valor son los de AsignacionManager.
 */
public class AsignacionDBManager implements NodoSolver {
	private Contexto contexto;

	public AsignacionDBManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		VR vr = AsignacionManager.celdaDestino(funcion);
		AsignacionManager.modeloDestino(vr, contexto).getDatos().setCell(AsignacionManager.filaDestino(vr, contexto),
				Integer.parseInt(vr.getColumna()), valor == null ? null : AsignacionManager.textoCelda(valor));
	}
}
