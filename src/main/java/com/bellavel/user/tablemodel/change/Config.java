package com.bellavel.user.tablemodel.change;

/**
 * Preferencias de presentacion de las tablas, compartidas por toda la aplicacion.
 * ConfiguracionInicial las lee y las guarda.
 */
public class Config {
	private static boolean mostrarCodFila = true;
	private static boolean mostrarAyudaEnCelda = true;
	private static boolean autoResize = true;

	public static boolean isMostrarCodFila() {
		return mostrarCodFila;
	}

	public static void setMostrarCodFila(boolean amostrarCodFila) {
		mostrarCodFila = amostrarCodFila;
	}

	public static boolean isMostrarAyudaEnCelda() {
		return mostrarAyudaEnCelda;
	}

	public static void setMostrarAyudaEnCelda(boolean amostrarAyudaEnCelda) {
		mostrarAyudaEnCelda = amostrarAyudaEnCelda;
	}

	public static boolean isAutoResize() {
		return autoResize;
	}

	public static void setAutoResize(boolean aautoResize) {
		autoResize = aautoResize;
	}
}
