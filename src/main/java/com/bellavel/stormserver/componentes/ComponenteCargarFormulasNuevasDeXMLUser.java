package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;

/**
 * Carga exactamente las formulas de los codigos dados, del tipo del contexto.
 */
public class ComponenteCargarFormulasNuevasDeXMLUser extends ComponenteCargarFormulasNuevasDeXML {
	private ArrayList listaArchivos = new ArrayList();

	public ComponenteCargarFormulasNuevasDeXMLUser(ClassLoader loader) {
		super(loader);
	}

	public void setListaArchivos(ArrayList listaArchivos) {
		this.listaArchivos = listaArchivos;
	}

	/**
	 * Los codigos dados a setListaArchivos, sin mirar el index.xml.
	 */
	public ArrayList getListArchivos(Contexto contexto) {
		return listaArchivos;
	}
}
