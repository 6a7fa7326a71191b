/*
 * Checks the flags and strings VersionUtilities returns, including that getStringVersion equals
 * the numeric version turned into text by Java's default conversion.
 */
package com.bellavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilitiesTest {

	/**
	 * Los valores de application.properties.
	 */
	@Test
	public void valoresDeLaAplicacion() {
		assertTrue(VersionUtilities.useNIT());
		assertFalse(VersionUtilities.useLogin());
		assertEquals("StormUser", VersionUtilities.getNameAppFolder());
		assertEquals("file:servidor/", VersionUtilities.getUrlUserFiles());
		assertEquals("Informe", VersionUtilities.getAliasInforme());
		assertEquals(VersionUtilities.getStringVersion(), "" + VersionUtilities.getVersion());
	}
}
