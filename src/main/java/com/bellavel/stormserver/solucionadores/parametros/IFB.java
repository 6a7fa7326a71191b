package com.bellavel.stormserver.solucionadores.parametros;

/**
 * Formato y bloque al que pertenece una formula.
 */
public class IFB {
	private int formato;
	private int bloque;

	public IFB(int formato, int bloque) {
		this.formato = formato;
		this.bloque = bloque;
	}

	public int getFormato() {
		return formato;
	}

	public int getBloque() {
		return bloque;
	}
}
