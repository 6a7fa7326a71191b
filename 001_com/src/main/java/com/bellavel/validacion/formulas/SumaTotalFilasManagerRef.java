package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

public class SumaTotalFilasManagerRef extends Solucionador {

	public SumaTotalFilasManagerRef(Contexto contexto) {
		super(contexto);
	}

	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		throw new UnsupportedOperationException("pendiente [D]");
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		throw new UnsupportedOperationException("pendiente [D]");
	}
}
