package com.bellavel.storm.parser.funciones;

import java.util.ArrayList;

/**
 * Una llamada a funcion: su nombre y sus parametros. Al resolverla, los parametros son los valores
 * ya calculados de sus argumentos.
 */
public class Funcion {
	private String nombre;
	private ArrayList listaParams;

	public Funcion(String nombre, ArrayList listaParams) {
		this.nombre = nombre;
		this.listaParams = listaParams;
	}

	public String getNombre() {
		return nombre;
	}

	public ArrayList getListaParams() {
		return listaParams;
	}
}
