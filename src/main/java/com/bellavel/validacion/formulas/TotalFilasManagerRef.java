package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * TOTALFILASREF(formato, bloque): el numero de filas de datos de ese bloque (sin la fila 999999 de
 * un bloque dinamico; 0 si no esta cargado).
 */
public class TotalFilasManagerRef extends Solucionador {

	public TotalFilasManagerRef(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Dos argumentos, que no son literales de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 2 && Argumentos.sinTextos(datos, 0);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		return Double.valueOf(Argumentos.filas(getContexto(), funcion.getListaParams().get(0), funcion.getListaParams().get(1)).size());
	}
}
