package com.bellavel.storm.parser.stormlang.arbol;

import java.util.ArrayList;

/**
 * Un nodo de una expresion. Segun la clase, texto es: NUMERO el numero tal como se escribio;
 * TEXTO la cadena con sus comillas; VARIABLE y FUNCION el nombre; UNARIO ("-", "!") y BINARIO
 * ("||", "&&", "=", "<>", "<", ">", "<=", ">=", "+", "-", "*", "/") el operador. Los hijos son los
 * argumentos de la funcion o los operandos.
 */
public class NodoExpresion {
	public static final int NUMERO = 0;
	public static final int TEXTO = 1;
	public static final int VARIABLE = 2;
	public static final int FUNCION = 3;
	public static final int UNARIO = 4;
	public static final int BINARIO = 5;

	private int clase;
	private String texto;
	private ArrayList<NodoExpresion> hijos = new ArrayList<NodoExpresion>();

	public NodoExpresion(int clase, String texto) {
		this.clase = clase;
		this.texto = texto;
	}

	public int getClase() {
		return clase;
	}

	public String getTexto() {
		return texto;
	}

	public ArrayList<NodoExpresion> getHijos() {
		return hijos;
	}
}
