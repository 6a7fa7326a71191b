package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Ejecuta las formulas cargadas con los solucionadores del usuario.
 */
public class ComponenteValidaFormulasUser implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public String getNombreComponente() {
		return "ValidaFormulasUser";
	}

	public String getDescripcionComponente() {
		return "Ejecuta las formulas cargadas con los solucionadores del usuario.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
