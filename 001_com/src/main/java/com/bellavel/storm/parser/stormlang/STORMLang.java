package com.bellavel.storm.parser.stormlang;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;

import java.io.Reader;

/**
 * Parser del lenguaje de formulas.
 */
public class STORMLang {
	public Object root;

	public STORMLang(Reader reader) {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public void registrarRepositorio(SolucionadorRepository repositorio) {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public void registrarRepositorioNodos(NodoSolverRepositorio repositorio) {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public void cargarUbicacionIzq() {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public void UnidadCompilacion() throws STORMParserException {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public SolucionadorRepository recuperarRepositorio() {
		throw new UnsupportedOperationException("pendiente [C]");
	}

	public int validarTipoFormula(Object nodo) {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
