package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * BUSCABIMESTRE([fecha]): el bimestre, de 1 a 6, de la fecha; sin argumento, el de la fecha de
 * corte del contexto. Una fecha vacia da null.
 */
public class BuscaBimestreManagerRef extends Solucionador {

	public BuscaBimestreManagerRef(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Ninguno o un argumento, que no es un literal.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 0 || (datos.length == 1 && !Argumentos.esLiteral(datos[0]));
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Date fecha = funcion.getListaParams().isEmpty() ? getContexto().getFecCort() : Argumentos.fecha(funcion, 0);
		if (fecha == null)
			return null;
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		return Double.valueOf(calendario.get(Calendar.MONTH) / 2 + 1);
	}
}
