package com.bellavel.stormserver.componentes;

import java.util.ArrayList;

/**
 * Carga exactamente las formulas de los codigos dados.
 */
public class ComponenteCargarFormulasNuevasDeXMLUser extends ComponenteCargarFormulasNuevasDeXML {

	public ComponenteCargarFormulasNuevasDeXMLUser(ClassLoader loader) {
		super(loader);
	}

	public void setListaArchivos(ArrayList listaArchivos) {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
