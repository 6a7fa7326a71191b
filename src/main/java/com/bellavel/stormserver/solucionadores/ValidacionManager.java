package com.bellavel.stormserver.solucionadores;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.stormserver.component.base.Contexto;

/**
 * VALIDACION: una condicion falsa agrega al contexto el error "CPE010" con el mensaje de la
 * validacion (sin sus comillas; la descripcion de la formula si no tiene) y la celda: parametros
 * texto, formato, bloque, fila (la fila en curso de una formula variable, si no 0) y codigo de la
 * formula.
 */
public class ValidacionManager implements NodoSolver {
	private Contexto contexto;

	public ValidacionManager(Contexto argContexto) {
		contexto = argContexto;
	}

	public void solucionar(Funcion funcion, Object valor) throws STORMParserException {
		if (((Boolean) valor).booleanValue())
			return;
		FormulaCargada fc = contexto.getFc();
		Object mensaje = funcion.getListaParams().get(1);
		String texto = mensaje == null ? fc.getDedefo() : mensaje.toString().substring(1, mensaje.toString().length() - 1);
		String fila = fc.isAplvar() ? String.valueOf(contexto.getFilaFormula()) : "0";
		contexto.agregarError("CPE010", new String[] {
				"FORMULA " + fc.getStrcodefo() + ": " + texto + " ( FMT: " + fc.getFormato() + ", BLK:" + fc.getBloque() + ", FILA:" + fila + ")",
				fc.getFormato(), fc.getBloque(), fila, String.valueOf(fc.getStrcodefo()) });
	}
}
