package com.bellavel.validacion.formulas;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;

/**
 * EXTRAERMES(fecha): el mes, de 1 a 12, de la fecha; null si esta vacia.
 */
public class ExtraerMes extends ExtraerAnno {

	public ExtraerMes(Contexto contexto) {
		super(contexto, Calendar.MONTH, 1);
	}
}
