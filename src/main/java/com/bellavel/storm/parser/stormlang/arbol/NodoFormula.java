package com.bellavel.storm.parser.stormlang.arbol;

import java.util.ArrayList;

/**
 * Raiz del arbol de una formula: sus sentencias en el orden del texto.
 */
public class NodoFormula {
	private ArrayList<NodoSentencia> sentencias = new ArrayList<NodoSentencia>();

	public ArrayList<NodoSentencia> getSentencias() {
		return sentencias;
	}
}
