package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * ISCORREO(texto): si el texto es una direccion de correo bien formada: usuario@dominio.ext, con
 * partes separadas por puntos y una extension de al menos dos letras. Vacio no lo es.
 */
public class CorreoSintaxManager extends Solucionador {

	private static final Pattern CORREO = Pattern.compile("[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}");

	public CorreoSintaxManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Un argumento.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 1;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		return Boolean.valueOf(CORREO.matcher(VR.texto(funcion.getListaParams().get(0))).matches());
	}
}
