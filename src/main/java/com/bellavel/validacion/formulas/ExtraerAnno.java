package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * EXTRAERANNO(fecha): el anno de la fecha; null si esta vacia. EXTRAERMES y EXTRAERDIA la extienden
 * con otro campo de la fecha.
 */
public class ExtraerAnno extends Solucionador {

	/**
	 * El campo de Calendar que se extrae y lo que se le suma (los meses de Calendar empiezan en 0).
	 */
	private int campo;
	private int suma;

	public ExtraerAnno(Contexto contexto) {
		this(contexto, Calendar.YEAR, 0);
	}

	protected ExtraerAnno(Contexto contexto, int campo, int suma) {
		super(contexto);
		this.campo = campo;
		this.suma = suma;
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
		return Double.valueOf(calendario.get(campo) + suma);
	}
}
