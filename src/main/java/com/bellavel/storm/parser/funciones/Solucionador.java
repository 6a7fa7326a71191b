package com.bellavel.storm.parser.funciones;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * Lo que calcula una funcion de las formulas. validarEstructura revisa, al compilar, los textos de
 * los argumentos contra las variables de la formula; solucionar calcula el valor con los
 * parametros ya evaluados.
 */
public abstract class Solucionador {
	private Contexto contexto;

	public Solucionador(Contexto contexto) {
		this.contexto = contexto;
	}

	public Contexto getContexto() {
		return contexto;
	}

	public abstract boolean validarEstructura(String[] datos, HashMap mapaVars);

	public abstract Object solucionar(Funcion funcion) throws STORMParserException;
}
