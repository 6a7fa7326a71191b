package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * ALERTA: registra el texto, sin sus comillas, como advertencia de la formula en curso.
 */
public class AlertaManager implements NodoSolver {
	private Contexto contexto;

	public AlertaManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		String texto = valor.toString();
		contexto.agregarAdvertencia(contexto.getFc().getStrcodefo(), texto.substring(1, texto.length() - 1));
	}
}
