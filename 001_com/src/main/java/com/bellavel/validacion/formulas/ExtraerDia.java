package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * EXTRAERDIA(fecha): el dia del mes de la fecha; null si esta vacia.
 */
public class ExtraerDia extends Solucionador {

	public ExtraerDia(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Un argumento, que no es un literal.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 1 && !Argumentos.esLiteral(datos[0]);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Date fecha = Argumentos.fecha(funcion, 0);
		if (fecha == null)
			return null;
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		return Double.valueOf(calendario.get(Calendar.DAY_OF_MONTH));
	}
}
