package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * REDONDEAR(x, n): x redondeado a n decimales, la mitad hacia arriba (lejos del cero); n vacio
 * cuenta 0 y puede ser negativo (decenas, centenas...). x vacio da null. TRUNCAR la extiende con
 * otro modo de redondeo.
 */
public class RedondeoManager extends Solucionador {

	private RoundingMode modo;

	public RedondeoManager(Contexto contexto) {
		this(contexto, RoundingMode.HALF_UP);
	}

	protected RedondeoManager(Contexto contexto, RoundingMode modo) {
		super(contexto);
		this.modo = modo;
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
		return Double.valueOf(BigDecimal.valueOf(x.doubleValue()).setScale(decimales, modo).doubleValue());
	}
}
