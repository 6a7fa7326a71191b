package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Revisa cada celda contra las expresiones de su definicion.
 */
public class ComponenteValidarFCP implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public String getNombreComponente() {
		return "ValidarFCP";
	}

	public String getDescripcionComponente() {
		return "Revisa cada celda contra las expresiones de su definicion.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
