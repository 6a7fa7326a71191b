package com.bellavel.storm.parser.stormlang.arbol;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Precision de los numeros de los formularios: DECIMALES decimales, redondeando la mitad hacia
 * arriba.
 */
public class ContextoPrecision {
	public static final int DECIMALES = 2;

	public static double redondear(double valor) {
		if (Double.isNaN(valor) || Double.isInfinite(valor))
			return valor;
		return new BigDecimal(Double.toString(valor)).setScale(DECIMALES, RoundingMode.HALF_UP).doubleValue();
	}
}
