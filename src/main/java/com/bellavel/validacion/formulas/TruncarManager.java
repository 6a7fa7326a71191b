package com.bellavel.validacion.formulas;

import com.bellavel.stormserver.component.base.Contexto;

import java.math.RoundingMode;

/**
 * TRUNCAR(x, n): x truncado a n decimales, hacia el cero; n vacio cuenta 0 y puede ser negativo
 * (decenas, centenas...). x vacio da null.
 */
public class TruncarManager extends RedondeoManager {

	public TruncarManager(Contexto contexto) {
		super(contexto, RoundingMode.DOWN);
	}
}
