package com.bellavel.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

public class BuscarPeriodicidadParserTest {

	/**
	 * Trabajo 21: la version y la periodicidad salen de los dos primeros elementos del informe.
	 */
	@Test
	public void trabajo21_versionYPeriodicidad() throws Exception {
		BuscarPeriodicidadParser parser = new BuscarPeriodicidadParser(new File("01_860_20260630.xml"));
		parser.preParseo();
		assertEquals(3.6001, parser.getVersionApp(), 0);
		assertEquals(Integer.valueOf(1), parser.getPeriodicidad());
		assertFalse(parser.isOldVersion());
	}
}
