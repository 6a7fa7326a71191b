package com.bellavel.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Vector;

import org.junit.Test;

import pk_struct_xml.informe;

public class ListasYAsociacionesTest {

	/**
	 * El nombre de un codigo en un archivo de lista; una lista que falta no da nombre.
	 */
	@Test
	public void buscaElNombreDeUnCodigo() throws Exception {
		XMLEventosEtiquetasBuscaListado bl = new XMLEventosEtiquetasBuscaListado();
		bl.parse("user_files/listas/2.xml", "11");
		assertEquals("Bogota D.C.", bl.getResultado());
		// El codigo 5 ya se leyo de camino al 11: sale de la cache.
		bl.parse("user_files/listas/2.xml", "5");
		assertEquals("Antioquia", bl.getResultado());
		bl.parse("user_files/listas/2.xml", "99");
		assertNull(bl.getResultado());
		bl.parse("user_files/listas/77.xml", "1");
		assertNull(bl.getResultado());
	}

	/**
	 * Informes y periodicidades de una entidad a una fecha de corte, con sus
	 * asociaciones y desasociaciones.
	 */
	@Test
	public void informesYPeriodicidadesDeLaEntidad() throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		XmlEventosEtiquetasInformes informes = new XmlEventosEtiquetasInformes();
		Vector<Object> antes = informes.loadListInformes("860", 1, "1", df.parse("2025-06-30"), "1");
		assertEquals(2, antes.size());
		// La desasociacion del informe 2 empieza en 2026.
		Vector<Object> despues = informes.loadListInformes("860", 1, "1", df.parse("2026-06-30"), "1");
		assertEquals(1, despues.size());
		assertEquals(1, ((informe) despues.get(0)).getCodigo());
		// Otra moneda no sale de la cache de la primera.
		assertEquals(0, informes.loadListInformes("860", 1, "1", df.parse("2025-06-30"), "2").size());

		XmlEventosEtiquetasPeriodicidad periodicidades = new XmlEventosEtiquetasPeriodicidad();
		Vector<Object> p2025 = periodicidades.loadListPeriodicidades("860", 1, "1", df.parse("2025-06-30"), "1");
		assertEquals("[Mensual, Trimestral]", p2025.toString());
		// La trimestral termino en 2025; otra entidad solo tiene la de todas (999999999).
		assertEquals("[Mensual]", periodicidades.loadListPeriodicidades("860", 1, "1", df.parse("2026-06-30"), "1").toString());
		assertEquals("[Mensual]", periodicidades.loadListPeriodicidades("900", 1, "1", df.parse("2025-06-30"), "1").toString());
		assertEquals("[]", periodicidades.loadListPeriodicidades("860", 1, "1", df.parse("2025-06-30"), "2").toString());
	}
}
