package com.bellavel.stormserver;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;

/**
 * Ejecuta en orden una lista de componentes sobre un contexto, y luego su finalizador.
 */
public class EjecutaComponentes {
	private ArrayList componentes = new ArrayList();

	public void setComponentes(ArrayList componentes) {
		this.componentes = componentes;
	}

	/**
	 * Un componente que falla detiene la ejecucion: los siguientes y el finalizador no corren.
	 */
	public void ejecutarComponentes(Contexto contexto) throws Exception {
		for (int i = 0; i < componentes.size(); i++) {
			((Componente) componentes.get(i)).ejecutarComponente(contexto);
		}
		if (contexto.getFinalizer() != null)
			contexto.getFinalizer().ejecutarComponente(contexto);
	}
}
