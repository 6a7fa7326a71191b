package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * TRUNCAR(x, n): x truncado a n decimales, hacia el cero; n vacio cuenta 0 y puede ser negativo
 * (decenas, centenas...). x vacio da null.
 */
public class TruncarManager extends Solucionador {

	public TruncarManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Dos argumentos, que no son literales de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 2 && Argumentos.sinTextos(datos, 0);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Double x = Argumentos.numero(funcion, 0);
		Double n = Argumentos.numero(funcion, 1);
		if (x == null)
			return null;
		int decimales = n == null ? 0 : n.intValue();
		return Double.valueOf(BigDecimal.valueOf(x.doubleValue()).setScale(decimales, RoundingMode.DOWN).doubleValue());
	}
}
