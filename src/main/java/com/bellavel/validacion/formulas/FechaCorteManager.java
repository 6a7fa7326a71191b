/*
 * Returns the context's cut-off date as a formula value; the call takes no arguments, so
 * validarEstructura accepts only an empty argument list.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

/**
 * FECHA_CORTE(): la fecha de corte del contexto.
 */
public class FechaCorteManager extends Solucionador {

	public FechaCorteManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Sin argumentos.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 0;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Timestamp corte = getContexto().getFecCort();
		// A missing cut-off gives null; otherwise the millisecond instant is copied into a plain
		// Date instead of returning the Timestamp itself.
		return corte == null ? null : new Date(corte.getTime());
	}
}
