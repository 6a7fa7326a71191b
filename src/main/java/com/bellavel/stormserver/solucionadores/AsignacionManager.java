package com.bellavel.stormserver.solucionadores;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.tipos.Tipo4;

/**
 * ASIGNACION: escribe el valor en la celda destino con TableModelIntegrado.setCell, donde corren
 * la busqueda en la lista de la celda, sus eventos y el resaltado. funcion es la FuncionGenerica
 * "VR" de la variable destino; un renglon "$fila" es la fila en curso del contexto. Un valor
 * vacio borra la celda.
 */
public class AsignacionManager implements NodoSolver {
	private Contexto contexto;

	public AsignacionManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		VR vr = celdaDestino(funcion);
		Tipo4 t4 = null;
		if (valor != null) {
			t4 = new Tipo4();
			t4.setValor_rep(textoCelda(valor));
		}
		modeloDestino(vr, contexto).setCell(filaDestino(vr, contexto), Integer.parseInt(vr.getColumna()), t4);
	}

	/**
	 * La celda de la variable destino; un destino que no es variable de la formula no tiene celda.
	 */
	static VR celdaDestino(Funcion funcion) throws STORMParserException {
		if (funcion.getListaParams().isEmpty())
			throw new STORMParserException("La asignacion a " + funcion.getNombre() + " no tiene celda destino", "ejecucion");
		return (VR) funcion.getListaParams().get(0);
	}

	static TableModelIntegrado modeloDestino(VR vr, Contexto contexto) throws STORMParserException {
		String llave = vr.getFormulario() + "_" + vr.getBloque();
		TableModelIntegrado modelo = (TableModelIntegrado) contexto.getReg4Recibi().get(llave);
		if (modelo == null)
			throw new STORMParserException("El bloque " + llave + " no esta cargado", "ejecucion");
		return modelo;
	}

	static int filaDestino(VR vr, Contexto contexto) {
		return vr.getRenglon().equals("$fila") ? contexto.getFilaFormula() : Integer.parseInt(vr.getRenglon());
	}

	/**
	 * El texto que guarda una celda para un valor, el que VR.valor vuelve a leer: los numeros
	 * redondeados a ContextoPrecision y sin ceros sobrantes (3600, no 3600.0), las fechas
	 * yyyy/MM/dd, los logicos true o false.
	 */
	public static String textoCelda(Object valor) {
		if (valor instanceof Number)
			valor = Double.valueOf(ContextoPrecision.redondear(((Number) valor).doubleValue()));
		return VR.texto(valor);
	}
}
