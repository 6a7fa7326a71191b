/*
 * Turns an alert function call into cell locks. The argument's text loses its first and last
 * characters. When the current formula enables variables, $fila and $bloque are then replaced by
 * the formula's row and block. BloquearCeldas.reconocerBloqueos then applies the text to the
 * received data.
 */
package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

import selvovia.BloquearCeldas;

public class AlertaManagerUser implements NodoSolver {
	private Contexto contexto;

	public AlertaManagerUser(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object textoAlerta)
			throws STORMParserException {
		String texto = textoAlerta.toString();
		// Text shorter than two characters has nothing left once both ends are dropped, so it is
		// ignored. For example, "'A$fila'" becomes A$fila, and with row 4 it becomes A4.
		if (texto.length() < 2)
			return;
		texto = texto.substring(1);
		texto = texto.substring(0, texto.length() - 1);
		if (contexto.getFc().isAplvar()) {
			try {
				texto = texto.replaceAll("\\$fila", String.valueOf(contexto
						.getFilaFormula()));
				texto = texto.replaceAll("\\$bloque", String.valueOf(contexto
						.getFc().getBloque()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BloquearCeldas.reconocerBloqueos(texto, contexto.getReg4Recibi(),
				contexto.getLevel(), contexto.getFc().getStrcodefo(), contexto);
	}
}
