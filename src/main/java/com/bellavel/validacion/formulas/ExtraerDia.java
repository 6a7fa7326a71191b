package com.bellavel.validacion.formulas;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.Calendar;

/**
 * EXTRAERDIA(fecha): el dia del mes de la fecha; null si esta vacia.
 */
public class ExtraerDia extends ExtraerAnno {

	public ExtraerDia(Contexto contexto) {
		super(contexto, Calendar.DAY_OF_MONTH, 0);
	}
}
