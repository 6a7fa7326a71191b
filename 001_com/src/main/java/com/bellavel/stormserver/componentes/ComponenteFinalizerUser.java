package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * Muestra los errores, advertencias e indicadores del contexto.
 */
public class ComponenteFinalizerUser implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public String getNombreComponente() {
		return "FinalizerUser";
	}

	public String getDescripcionComponente() {
		return "Muestra los errores, advertencias e indicadores del contexto.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
