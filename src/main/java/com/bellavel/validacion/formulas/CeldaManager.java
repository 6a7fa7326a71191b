package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CELDA(formato, bloque, fila, columna): el valor de esa celda en los modelos del contexto, como lo
 * lee una variable (VR); null si esta vacia o su bloque no esta cargado.
 */
public class CeldaManager extends Solucionador {

	public CeldaManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Cuatro argumentos, que no son literales de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 4 && Argumentos.sinTextos(datos, 0);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		ArrayList params = funcion.getListaParams();
		return new VR(VR.texto(params.get(0)), VR.texto(params.get(1)), VR.texto(params.get(2)),
				VR.texto(params.get(3))).leerValor(getContexto());
	}
}
