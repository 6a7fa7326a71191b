package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lo que comparten las funciones de las formulas: la clase de un argumento segun su texto (al
 * compilar), el valor de un argumento como numero, fecha o texto (al resolver) y las filas de datos
 * de un bloque.
 */
class Argumentos {

	private Argumentos() {
	}

	/**
	 * El argumento es un literal de texto (va entre comillas).
	 */
	static boolean esTexto(String dato) {
		return dato.matches("\"[^\"]*\"");
	}

	/**
	 * El argumento es un literal numerico.
	 */
	static boolean esNumero(String dato) {
		return dato.matches("-?[0-9]+(\\.[0-9]+)?");
	}

	/**
	 * El argumento es un literal, de texto o numerico: no puede ser una fecha ni una condicion.
	 */
	static boolean esLiteral(String dato) {
		return esTexto(dato) || esNumero(dato);
	}

	/**
	 * Ningun argumento desde el indice desde es un literal de texto.
	 */
	static boolean sinTextos(String[] datos, int desde) {
		for (int i = desde; i < datos.length; i++) {
			if (esTexto(datos[i]))
				return false;
		}
		return true;
	}

	/**
	 * El parametro i como numero; null si esta vacio.
	 */
	static Double numero(Funcion funcion, int i) throws STORMParserException {
		Object valor = funcion.getListaParams().get(i);
		if (valor == null || valor instanceof Double)
			return (Double) valor;
		throw new STORMParserException(funcion.getNombre() + ": se esperaba un numero: " + valor, "ejecucion");
	}

	/**
	 * El parametro i como fecha; null si esta vacio.
	 */
	static Date fecha(Funcion funcion, int i) throws STORMParserException {
		Object valor = funcion.getListaParams().get(i);
		if (valor == null || valor instanceof Date)
			return (Date) valor;
		throw new STORMParserException(funcion.getNombre() + ": se esperaba una fecha: " + valor, "ejecucion");
	}

	/**
	 * Un calendario en esa fecha, a las 00:00.
	 */
	static Calendar dia(Date fecha) {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(fecha);
		calendario.set(Calendar.HOUR_OF_DAY, 0);
		calendario.set(Calendar.MINUTE, 0);
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);
		return calendario;
	}

	/**
	 * Los codigos de las filas de datos del bloque (sin la fila 999999 de un bloque dinamico) en
	 * los modelos del contexto; ninguna si el bloque no esta cargado.
	 */
	static ArrayList filas(Contexto contexto, Object formato, Object bloque) {
		ArrayList filas = new ArrayList();
		TableModelIntegrado modelo = (TableModelIntegrado) contexto.getReg4Recibi().get(VR.texto(formato) + "_" + VR.texto(bloque));
		if (modelo == null)
			return filas;
		filas.addAll(modelo.getOrderRowsKeys());
		filas.remove(Integer.valueOf(TableModelIntegrado.FILA999999));
		return filas;
	}
}
