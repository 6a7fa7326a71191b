package com.bellavel.stormserver;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;

/**
 * Ejecuta en orden una lista de componentes sobre un contexto, y luego su finalizador.
 */
public class EjecutaComponentes {

	public void setComponentes(ArrayList componentes) {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public void ejecutarComponentes(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
