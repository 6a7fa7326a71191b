package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * NUMCAR(numero): los digitos de la parte entera del numero, sin el signo (0 si esta vacio).
 */
public class LengthManager extends Solucionador {

	public LengthManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Un argumento, que no es un literal de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 1 && !Argumentos.esTexto(datos[0]);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Double x = Argumentos.numero(funcion, 0);
		if (x == null)
			return Double.valueOf(0);
		return Double.valueOf(BigDecimal.valueOf(Math.abs(x.doubleValue())).toBigInteger().toString().length());
	}
}
