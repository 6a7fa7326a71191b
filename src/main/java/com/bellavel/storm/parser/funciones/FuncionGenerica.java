package com.bellavel.storm.parser.funciones;

import java.util.ArrayList;

/**
 * Funcion cuyo solucionador se busca por su nombre en el SolucionadorRepository. Las variables de
 * una formula son FuncionGenerica "VR" con un VR como unico parametro.
 */
public class FuncionGenerica extends Funcion {

	public FuncionGenerica(String nombre, ArrayList listaParams) {
		super(nombre, listaParams);
	}
}
