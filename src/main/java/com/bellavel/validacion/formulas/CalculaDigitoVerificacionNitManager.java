package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * CALCULADV(nit): el digito de verificacion del nit. Sus digitos, de derecha a izquierda, se
 * multiplican por 3, 7, 13, 17, 19, 23, 29, 37, 41, 43, 47, 53, 59, 67, 71; con r el residuo de la suma
 * entre 11, el digito es r si r &lt; 2 y 11 - r si no. Vacio da null; un nit que no sea de 1 a 15
 * digitos es un error.
 */
public class CalculaDigitoVerificacionNitManager extends Solucionador {

	private static final int[] PESOS = { 3, 7, 13, 17, 19, 23, 29, 37, 41, 43, 47, 53, 59, 67, 71 };

	public CalculaDigitoVerificacionNitManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Un argumento.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 1;
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		Object valor = funcion.getListaParams().get(0);
		if (valor == null)
			return null;
		String nit = VR.texto(valor);
		if (!nit.matches("[0-9]{1,15}"))
			throw new STORMParserException("CALCULADV: el nit debe tener de 1 a 15 digitos: " + nit, "ejecucion");
		int suma = 0;
		for (int i = 0; i < nit.length(); i++)
			suma += (nit.charAt(nit.length() - 1 - i) - '0') * PESOS[i];
		int residuo = suma % 11;
		return Double.valueOf(residuo < 2 ? residuo : 11 - residuo);
	}
}
