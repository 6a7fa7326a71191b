/*
 * Runs a stored formula by its code against the sample report. A value is put in row 20 of the
 * static block of form 120, the context is built with cotifo 3, and formula 301 must leave 1600 in
 * row 40, column 1 of the same model.
 */
package com.bellavel.user.util;

import static org.junit.Assert.assertEquals;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.FormularioModelTest;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.tipos.Tipo4;

import org.junit.Test;

public class EjecutarFormulaTest {

	/**
	 * ejecutarFormula carga la formula del codigo dado y la corre.
	 */
	@Test
	public void ejecutarFormulaPorCodigo() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		TableModelIntegrado activos = FormularioModel.obtenerFormulario("120").getModels()[0];
		// setCell on the data addresses the cell by row code and column code, not by view index.
		activos.getDatos().setCell(20, 1, "300");
		Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, 120);
		contexto.setCotifo(3);
		// ejecutarFormula takes the formula code as a string and writes its result back into the
		// block models.
		EjecutarFormula.ejecutarFormula("301", contexto);
		assertEquals("1600", ((Tipo4) activos.getCell(40, 1)).getValor_rep());
	}
}
