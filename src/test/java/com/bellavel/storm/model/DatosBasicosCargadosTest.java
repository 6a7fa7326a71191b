/*
 * Checks the shared DatosBasicosCargados instance against the user files it loads: periodicities,
 * areas, entities, reports, validation expressions and parameter lists. It also checks the static
 * store that remembers which dependent list a cell was given. clear empties that store, so later
 * tests start without the entries made here.
 */
package com.bellavel.storm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellavel.conexiondb.ValidaCeldaVO;

import java.util.Vector;

import org.junit.Test;

import pk_struct_xml.parametro;

public class DatosBasicosCargadosTest {

	/**
	 * Periodicidades, areas, expresiones, entidades, informes, listas y listas
	 * dependientes de los archivos del usuario.
	 */
	@Test
	public void datosBasicos() {
		DatosBasicosCargados dbc = DatosBasicosCargados.getInstance();
		assertEquals("[Mensual, Trimestral, Anual]", dbc.getListaPeriodicidades().toString());
		assertEquals("Riesgos", dbc.getAreas().get(1).getStrnomare());
		assertEquals(2, dbc.getEntidades().size());
		assertEquals(2, dbc.getListaInformesP().size());

		ValidaCeldaVO vc = new ValidaCeldaVO();
		vc.setStrcarper(1);
		vc.setStrformat(1);
		assertTrue(dbc.getExpresionesVO(vc, 1).getStrexpresion().matcher("-12").matches());
		assertFalse(dbc.getExpresionesVO(vc, 2).getStrexpresion().matcher("2026-06-30").matches());

		Vector departamentos = dbc.getListado("P 2");
		// A listing starts with an empty-string entry, so the first parametro sits at index 1.
		assertEquals("", departamentos.get(0));
		assertEquals(3, ((parametro) departamentos.get(1)).getCodlisdep());
		assertEquals("Bogota D.C.", dbc.getParametroFromList("11", 2).getNombre());
		// An unknown list gives an empty listing, without even the leading blank.
		assertEquals(0, dbc.getListado("P 99").size());

		// La lista dependiente de una celda se recuerda; repetirla se reconoce.
		assertFalse(DatosBasicosCargados.setListDep("120", "1", "10", "2", 4));
		// setListDep returns false when it first stores list 4 for cell 120/1/10/2, and true when
		// that same assignment is already stored.
		assertTrue(DatosBasicosCargados.setListDep("120", "1", "10", "2", 4));
		assertEquals(4, DatosBasicosCargados.getListDep("120", "1", "10", "2"));
		DatosBasicosCargados.clear();
		// After clear, a cell with no assignment reports -1.
		assertEquals(-1, DatosBasicosCargados.getListDep("120", "1", "10", "2"));
	}

	/**
	 * Un codigo de lista se encuentra por su numero o por su texto.
	 */
	@Test
	public void parametroPorNumeroOTexto() {
		ValidaCeldaVO vc = new ValidaCeldaVO();
		vc.setStrSigno("P");
		vc.setCodList(1);
		// The text "2.0" still finds code 2, while a code missing from the list gives null.
		assertEquals("Corriente", DatosBasicosCargados.getInstance().getParametroFromList("2.0", vc).getNombre());
		assertNull(DatosBasicosCargados.getInstance().getParametroFromList("9", vc));
	}
}
