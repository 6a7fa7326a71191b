package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CASE(c1, v1, c2, v2, ... [, otro]): el valor que sigue a la primera condicion que se cumple; si
 * ninguna se cumple, otro, o null si no se dio. Una condicion vacia no se cumple.
 */
public class CaseManager extends Solucionador {

	public CaseManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Al menos dos argumentos; las condiciones no son literales.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		if (datos.length < 2)
			return false;
		for (int i = 0; i + 1 < datos.length; i += 2) {
			if (Argumentos.esLiteral(datos[i]))
				return false;
		}
		return true;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		ArrayList params = funcion.getListaParams();
		for (int i = 0; i + 1 < params.size(); i += 2) {
			Object condicion = params.get(i);
			if (condicion != null && !(condicion instanceof Boolean))
				throw new STORMParserException("CASE: se esperaba una condicion: " + condicion, "ejecucion");
			if (Boolean.TRUE.equals(condicion))
				return params.get(i + 1);
		}
		return params.size() % 2 == 1 ? params.get(params.size() - 1) : null;
	}
}
