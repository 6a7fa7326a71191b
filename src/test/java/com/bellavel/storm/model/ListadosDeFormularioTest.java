/*
 * Loads the sample form 120 and checks two kinds of listing. One is an L cell whose choices are
 * the rows of another block. The other is a P cell whose list changes once DatosBasicosCargados
 * records a dependent list for it.
 */
package com.bellavel.storm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.FormularioModelTest;
import com.bellavel.user.tablemodel.change.ListaJTable;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.util.List;

import org.junit.Test;

import pk_struct_xml.parametro;

public class ListadosDeFormularioTest {

	/**
	 * Una celda "L F_B_C" lista las filas de otro bloque (ListaJTable) y una
	 * celda P toma la lista dependiente que se le asigno.
	 */
	@Test
	public void listasDeBloqueYDependientes() throws Exception {
		FormularioModelTest.cargarEjemplo();
		FormularioModel fm = FormularioModel.obtenerFormulario("120");
		List filas = DatosBasicosCargados.getInstance().getListado(fm.getCeldaD(3, 2, 1));
		assertTrue(filas instanceof ListaJTable);
		// Each entry is a parametro, so its code and name are read just as for the fixed lists;
		// entry 1 carries the code "2".
		assertEquals(5, filas.size());
		parametro p = (parametro) filas.get(1);
		assertEquals("2", p.getCod_param());
		assertEquals("Fila_2 2300", p.getNombre());
		// The same row is found by its code through a cell that points at that block.
		assertEquals("Fila_2 2300", DatosBasicosCargados.getInstance().getParametroFromList("2", fm.getCeldaD(1, 2, 1)).getNombre());

		TableModelIntegrado bloque = fm.getModels()[0];
		assertEquals("Medellin", ((parametro) bloque.getListado(4, 2).get(1)).getNombre());
		DatosBasicosCargados.setListDep("120", "1", "50", "3", 4);
		// Once list 4 is recorded for cell 120/1/50/3, the listing given for position (4,2) of the
		// first block holds Bogota instead of Medellin at index 1.
		assertEquals("Bogota", ((parametro) bloque.getListado(4, 2).get(1)).getNombre());
		// Drops the recorded dependency so other tests do not see it.
		DatosBasicosCargados.clear();
	}
}
