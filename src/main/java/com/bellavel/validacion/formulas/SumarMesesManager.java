package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * SUMARMESES(fecha, n): la fecha mas n meses (la parte entera de n; vacio cuenta 0). El dia que no
 * exista en el mes resultante pasa al ultimo del mes. Una fecha vacia da null.
 */
public class SumarMesesManager extends Solucionador {

	public SumarMesesManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Dos argumentos: la fecha no es un literal y n no es un literal de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 2 && !Argumentos.esLiteral(datos[0]) && !Argumentos.esTexto(datos[1]);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Date fecha = Argumentos.fecha(funcion, 0);
		Double meses = Argumentos.numero(funcion, 1);
		if (fecha == null)
			return null;
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		calendario.add(Calendar.MONTH, meses == null ? 0 : meses.intValue());
		return calendario.getTime();
	}
}
