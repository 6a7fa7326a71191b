package com.bellavel.user.util;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.dialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BuscarPeriodicidadParserTest {

	/**
	 * La version y la periodicidad salen de los dos primeros elementos del informe.
	 * Un informe viejo, sin periodicidad, toma la que se elige en el dialogo.
	 */
	@Test(timeout = 30000)
	public void versionYPeriodicidad() throws Exception {
		BuscarPeriodicidadParser parser = new BuscarPeriodicidadParser(new File("01_860_20260630.xml"));
		parser.preParseo();
		assertEquals(3.6001, parser.getVersionApp(), 0);
		assertEquals(Integer.valueOf(1), parser.getPeriodicidad());
		assertFalse(parser.isOldVersion());

		File viejo = File.createTempFile("viejo", ".xml");
		viejo.deleteOnExit();
		Files.writeString(viejo.toPath(), "<informe versionApp=\"1.0\"><registro/></informe>");
		Thread respuesta = new Thread(() -> elegirTrimestral());
		respuesta.setDaemon(true);
		respuesta.start();
		parser = new BuscarPeriodicidadParser(viejo);
		parser.preParseo();
		// Luego se muestra el dialogo de espera modal: se cierra antes de seguir.
		FramedeEspera espera = FramedeEspera.getInstance("", null);
		while (!espera.isShowing())
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> espera.setVisible(false));
		assertTrue(parser.isOldVersion());
		assertEquals(Integer.valueOf(3), parser.getPeriodicidad());
	}

	/**
	 * Espera el dialogo de periodicidades y elige la segunda (Trimestral).
	 */
	private static void elegirTrimestral() {
		try {
			JOptionPane pane = dialogo();
			SwingUtilities.invokeLater(() -> {
				pane.setInputValue(pane.getSelectionValues()[1]);
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			});
		} catch (InterruptedException e) {
		}
	}
}
