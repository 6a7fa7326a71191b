package com.bellavel.validacion.util;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ejecuta una formula con sus variables ligadas a valores dados e imprime lo que da cada sentencia.
 */
public class FormulaMessage {

	public static ArrayList runFormula(String formula, HashMap variables, Contexto contexto, FormulaCargada fc) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
