package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SUMAFILASREF(formato, bloque, columna): la suma de esa columna en las filas de datos del bloque
 * (sin la fila 999999 de un bloque dinamico); una celda vacia cuenta 0.
 */
public class SumaTotalFilasManagerRef extends Solucionador {

	public SumaTotalFilasManagerRef(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Tres argumentos, que no son literales de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 3 && Argumentos.sinTextos(datos, 0);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		String formato = VR.texto(funcion.getListaParams().get(0));
		String bloque = VR.texto(funcion.getListaParams().get(1));
		String columna = VR.texto(funcion.getListaParams().get(2));
		ArrayList filas = Argumentos.filas(getContexto(), formato, bloque);
		double suma = 0;
		for (int i = 0; i < filas.size(); i++) {
			Object valor = new VR(formato, bloque, filas.get(i).toString(), columna).leerValor(getContexto());
			if (valor instanceof Double)
				suma += ((Double) valor).doubleValue();
			else if (valor != null)
				throw new STORMParserException("SUMAFILASREF: se esperaba un numero en la fila " + filas.get(i) + ": " + valor, "ejecucion");
		}
		return Double.valueOf(suma);
	}
}
