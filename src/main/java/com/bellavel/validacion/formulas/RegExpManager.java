/*
 * Reports whether a whole text matches a regular expression; a pattern written as a text literal
 * is checked when the structure is validated, and any other pattern only when the function is
 * evaluated.
 */
package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * ISREGEXP(texto, patron): si todo el texto (vacio es "") cumple la expresion regular.
 */
public class RegExpManager extends Solucionador {

	public RegExpManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Dos argumentos; un patron escrito como literal debe ser una expresion regular valida.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		if (datos.length != 2)
			return false;
		if (Argumentos.esTexto(datos[1])) {
			try {
				// The first and last characters of the literal are dropped before compiling, so
				// only the pattern between them is checked.
				Pattern.compile(datos[1].substring(1, datos[1].length() - 1));
			} catch (PatternSyntaxException e) {
				return false;
			}
		}
		return true;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		String patron = VR.texto(funcion.getListaParams().get(1));
		try {
			// Pattern.matches needs the entire text to match: abc1 against [a-z]+ gives false.
			return Boolean.valueOf(Pattern.matches(patron, VR.texto(funcion.getListaParams().get(0))));
		} catch (PatternSyntaxException e) {
			// A bad pattern that comes from a variable surfaces here as a parser error tagged
			// ejecucion.
			throw new STORMParserException("ISREGEXP: expresion no valida: " + patron, "ejecucion");
		}
	}
}
