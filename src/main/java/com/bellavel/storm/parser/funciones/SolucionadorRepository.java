package com.bellavel.storm.parser.funciones;

import java.util.HashMap;

/**
 * Las funciones que conoce el parser, por nombre, y un almacen de datos que el parser deja para
 * quien lo use (por ejemplo "#left", los destinos de las asignaciones).
 */
public class SolucionadorRepository {
	private HashMap<String, Solucionador> solucionadores = new HashMap<String, Solucionador>();
	private HashMap warehouse = new HashMap();

	public void registrarSolucionador(String nombre, Solucionador solucionador) {
		solucionadores.put(nombre, solucionador);
	}

	public Solucionador getSolucionador(String nombre) {
		return solucionadores.get(nombre);
	}

	public HashMap getWarehouse() {
		return warehouse;
	}
}
