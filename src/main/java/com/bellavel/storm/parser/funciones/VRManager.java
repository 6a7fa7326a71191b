package com.bellavel.storm.parser.funciones;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * La funcion "VR" de las variables de una formula: el valor de la celda de su VR en los modelos
 * del contexto. Quien arma el SolucionadorRepository la registra con el nombre "VR".
 */
public class VRManager extends Solucionador {

	public VRManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * VR no se escribe en el texto de una formula: solo la usan las variables.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return false;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		return ((VR) funcion.getListaParams().get(0)).leerValor(getContexto());
	}
}
