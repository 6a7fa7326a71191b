package com.bellavel.validacion.formulas;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * VALIDAFKEXT(codlista, valor): si el texto de valor es el codigo de un parametro de esa lista (la
 * lista "P codlista" de DatosBasicosCargados). Vacio no es un codigo.
 */
public class ValidaFKeyManager extends Solucionador {

	public ValidaFKeyManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Dos argumentos; la lista no es un literal de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 2 && !Argumentos.esTexto(datos[0]);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		int codLista = Integer.parseInt(VR.texto(funcion.getListaParams().get(0)));
		String codigo = VR.texto(funcion.getListaParams().get(1));
		return Boolean.valueOf(DatosBasicosCargados.getInstance().getParametroFromList(codigo, codLista) != null);
	}
}
