package com.bellavel.validacion.formulas;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BUSCARREF(formato, bloque, columnaBusca, valor, columnaResultado): el valor de la columna
 * columnaResultado en la primera fila de datos del bloque cuya columna columnaBusca es igual a valor;
 * null si ninguna lo es. Los valores se comparan por su texto, asi el codigo "1" de una celda de lista
 * es igual al numero 1; vacio solo es igual a vacio.
 */
public class BuscarRefManager extends Solucionador {

	public BuscarRefManager(Contexto contexto) {
		super(contexto);
	}

	/**
	 * Cinco argumentos; formato, bloque y columnas no son literales de texto.
	 */
	public boolean validarEstructura(String[] datos, HashMap mapaVars) {
		return datos.length == 5 && !Argumentos.esTexto(datos[0]) && !Argumentos.esTexto(datos[1])
				&& !Argumentos.esTexto(datos[2]) && !Argumentos.esTexto(datos[4]);
	}

	public Object solucionar(Funcion funcion) throws STORMParserException {
		ArrayList params = funcion.getListaParams();
		String formato = VR.texto(params.get(0));
		String bloque = VR.texto(params.get(1));
		Object valor = params.get(3);
		ArrayList filas = Argumentos.filas(getContexto(), formato, bloque);
		for (int i = 0; i < filas.size(); i++) {
			String fila = filas.get(i).toString();
			Object busca = new VR(formato, bloque, fila, VR.texto(params.get(2))).leerValor(getContexto());
			boolean igual = (busca == null || valor == null) ? busca == valor : VR.texto(busca).equals(VR.texto(valor));
			if (igual)
				return new VR(formato, bloque, fila, VR.texto(params.get(4))).leerValor(getContexto());
		}
		return null;
	}
}
