package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Vacia las celdas de total de todos los modelos.
 */
public class ComponenteLimpiarTotales implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public String getNombreComponente() {
		return "LimpiarTotales";
	}

	public String getDescripcionComponente() {
		return "Vacia las celdas de total de todos los modelos.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
