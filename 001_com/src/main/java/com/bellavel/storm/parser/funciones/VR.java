package com.bellavel.storm.parser.funciones;

import com.bellavel.stormserver.component.base.Contexto;

/**
 * Referencia a una celda: formulario, bloque, renglon y columna. El renglon "$fila" es la fila en
 * curso de una formula variable.
 */
public class VR {
	private String formulario;
	private String bloque;
	private String renglon;
	private String columna;

	public VR(String formulario, String bloque, String renglon, String columna) {
		this.formulario = formulario;
		this.bloque = bloque;
		this.renglon = renglon;
		this.columna = columna;
	}

	public String getFormulario() {
		return formulario;
	}

	public String getBloque() {
		return bloque;
	}

	public String getRenglon() {
		return renglon;
	}

	public String getColumna() {
		return columna;
	}

	/**
	 * El valor de la celda en los modelos del contexto: Double, Date, Boolean o texto; null si
	 * esta vacia.
	 */
	public Object leerValor(Contexto contexto) {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
