package com.bellavel.storm.parser.stormlang.arbol;

import java.util.ArrayList;

/**
 * Una sentencia de la formula. El tipo es una constante de NodoSolverRepositorio. Los argumentos
 * son: ASIGNACION y ASIGNACIONBD [valor] (destino es el nombre de la variable asignada);
 * VALIDACION [condicion] o [condicion, mensaje]; ALERTA [condicion, texto]; INDICADOR [valor].
 */
public class NodoSentencia {
	private int tipo;
	private String destino;
	private ArrayList<NodoExpresion> argumentos = new ArrayList<NodoExpresion>();

	public NodoSentencia(int tipo, String destino) {
		this.tipo = tipo;
		this.destino = destino;
	}

	public int getTipo() {
		return tipo;
	}

	public String getDestino() {
		return destino;
	}

	public ArrayList<NodoExpresion> getArgumentos() {
		return argumentos;
	}
}
