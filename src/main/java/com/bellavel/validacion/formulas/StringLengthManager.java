package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * STRINGNUMCAR(texto): el numero de caracteres del texto (0 si esta vacio; un numero cuenta los
 * de su texto sin ceros sobrantes).
 */
public class StringLengthManager extends Solucionador {

	public StringLengthManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Un argumento.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 1;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		return Double.valueOf(VR.texto(funcion.getListaParams().get(0)).length());
	}
}
