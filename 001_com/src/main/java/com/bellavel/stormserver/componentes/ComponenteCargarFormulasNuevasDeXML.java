package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.conexiondb.FormulaCargada;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Carga en el contexto las formulas de su tipo y formato.
 */
public class ComponenteCargarFormulasNuevasDeXML implements Componente {
	public ComponenteCargarFormulasNuevasDeXML(ClassLoader loader) {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public ArrayList getListArchivos(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public static FormulaCargada getFormula(int cotifo, String codefo, Contexto contexto, InputStream stream) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public int ejecutarComponente(Contexto contexto) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public String getNombreComponente() {
		return "CargarFormulasNuevasDeXML";
	}

	public String getDescripcionComponente() {
		return "Carga en el contexto las formulas de su tipo y formato.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
