package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * BUSCAFI([fecha]) y BUSCAFF([fecha]): el primer dia (BUSCAFI) o el ultimo (BUSCAFF) del bimestre de
 * la fecha, a las 00:00; sin argumento, del bimestre de la fecha de corte del contexto. Una fecha vacia
 * da null.
 */
public class BuscaFIOFFBimestreManagerRef extends Solucionador {

	/**
	 * true: el ultimo dia del bimestre (BUSCAFF); false: el primero (BUSCAFI).
	 */
	private boolean ultimo;

	public BuscaFIOFFBimestreManagerRef(Contexto contexto, boolean bandera) {
		super(contexto);
		ultimo = bandera;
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
		Calendar calendario = Argumentos.dia(fecha);
		// Primer mes del bimestre (enero, marzo, ...), o el segundo para el ultimo dia.
		calendario.set(Calendar.DAY_OF_MONTH, 1);
		calendario.set(Calendar.MONTH, calendario.get(Calendar.MONTH) / 2 * 2 + (ultimo ? 1 : 0));
		if (ultimo)
			calendario.set(Calendar.DAY_OF_MONTH, calendario.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendario.getTime();
	}
}
