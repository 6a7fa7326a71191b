/*
 * Returns the razon social stored in the context and takes no arguments; the value is handed back
 * as the context holds it, with no conversion or check.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * RAZONSOCIAL(): la razon social de la entidad del contexto.
 */
public class RazonSocialManager extends Solucionador {

	public RazonSocialManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Sin argumentos.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 0;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		return getContexto().getRazonSocial();
	}
}
