package com.bellavel.storm.parser.stormlang.arbol;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;

/**
 * Recibe el valor de una sentencia de su tipo (asignacion, validacion, alerta, indicador).
 */
public interface NodoSolver {

	void solucionar(Funcion funcion, Object valor) throws STORMParserException;
}
