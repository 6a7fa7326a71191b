package com.bellavel.util;

/**
 * Carpeta base de los archivos del usuario (StormUser queda debajo de ella). Se toma de la
 * propiedad del sistema storm.base, o de la carpeta del usuario.
 */
public class VariablesAplicacion {

	public static String getBase() {
		return System.getProperty("storm.base", System.getProperty("user.home"));
	}
}
