package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * TOTAL(x1, x2, ...): la suma de sus argumentos; uno vacio cuenta 0.
 */
public class TotalesManager extends Solucionador {

	public TotalesManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Al menos un argumento, ninguno un literal de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length > 0 && Argumentos.sinTextos(datos, 0);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		double suma = 0;
		for (int i = 0; i < funcion.getListaParams().size(); i++) {
			Double x = Argumentos.numero(funcion, i);
			if (x != null)
				suma += x.doubleValue();
		}
		return Double.valueOf(suma);
	}
}
