package org.privemex.util;

public class StringUtilities {

	/**
	 * Quita los caracteres de control ISO, salvo el tabulador y el salto de linea, que separan
	 * celdas y filas de un texto pegado. Un null queda null.
	 */
	public static String clearISOControlString(String texto) {
		if (texto == null)
			return null;
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (!Character.isISOControl(c) || c == '\t' || c == '\n')
				sb.append(c);
		}
		return sb.toString();
	}
}
