package com.bellavel.validacion.formulas;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * TOTALFILAS(): el numero de filas de datos del bloque de la formula en curso (sin la fila 999999
 * de un bloque dinamico).
 */
public class TotalFilasManager extends Solucionador {

	public TotalFilasManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Sin argumentos.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 0;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		FormulaCargada fc = getContexto().getFc();
		return Double.valueOf(Argumentos.filas(getContexto(), fc.getFormato(), fc.getBloque()).size());
	}
}
