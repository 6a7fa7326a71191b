package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Ejecuta las formulas cargadas en el contexto.
 */
public class ComponenteValidaFormulasCargadas implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public String getNombreComponente() {
		return "ValidaFormulasCargadas";
	}

	public String getDescripcionComponente() {
		return "Ejecuta las formulas cargadas en el contexto.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
