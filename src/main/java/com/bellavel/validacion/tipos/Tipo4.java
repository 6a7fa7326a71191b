/*
 * Holds one reported cell value: format, row and column numbers that place it, a num_ucaptura
 * number, the value text, the list text and signo. The class is a plain bean whose setters store
 * values without checks, so numeric fields stay 0 and text fields stay null until they are set.
 */
package com.bellavel.validacion.tipos;

/**
 * Valor reportado de una celda. valor_rep es el texto del valor; en una celda de lista es el codigo
 * y textoLista el nombre.
 */
public class Tipo4 {
	private int num_columna;
	/**
	 * Format and row numbers are long, while the column and num_ucaptura are int.
	 */
	private long num_formato;
	private long num_renglon;
	private int num_ucaptura;
	private String valor_rep;
	private String textoLista;
	private String signo;

	public int getNum_columna() {
		return num_columna;
	}

	public void setNum_columna(int num_columna) {
		this.num_columna = num_columna;
	}

	public long getNum_formato() {
		return num_formato;
	}

	public void setNum_formato(long num_formato) {
		this.num_formato = num_formato;
	}

	public long getNum_renglon() {
		return num_renglon;
	}

	public void setNum_renglon(long num_renglon) {
		this.num_renglon = num_renglon;
	}

	public int getNum_ucaptura() {
		return num_ucaptura;
	}

	public void setNum_ucaptura(int num_ucaptura) {
		this.num_ucaptura = num_ucaptura;
	}

	public String getValor_rep() {
		return valor_rep;
	}

	public void setValor_rep(String valor_rep) {
		this.valor_rep = valor_rep;
	}

	public String getTextoLista() {
		return textoLista;
	}

	public void setTextoLista(String textoLista) {
		this.textoLista = textoLista;
	}

	public String getSigno() {
		return signo;
	}

	public void setSigno(String signo) {
		this.signo = signo;
	}
}
