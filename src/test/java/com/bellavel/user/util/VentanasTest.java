/*
 * Opens real Swing windows through the main methods of the classes under test, so a display is
 * required. buscarFrame finds each window by its exact title, and buscar finds components inside
 * it. The key test swaps System.out and System.err to capture what the listener prints, then
 * restores them.
 */
package com.bellavel.user.util;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.buscar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class VentanasTest {

	/**
	 * La ventana lista style.css y filtra mientras se escribe; un archivo que falta se
	 * dice en la lista.
	 */
	@Test
	public void listaFiltrable() throws Exception {
		Filters.main(new String[0]);
		JFrame frame = (JFrame) buscarFrame("Ventana de respuesta");
		FiltroJList lista = (FiltroJList) buscar(frame, FiltroJList.class);
		// The list starts with 4 entries. Typing "TD" leaves one entry starting with "td, th", so
		// the filter ignores case.
		assertEquals(4, lista.getModel().getSize());
		// The text is set on the event thread and invokeAndWait waits for it, so the filter has
		// run before the next assert.
		SwingUtilities.invokeAndWait(() -> ((JTextField) buscar(frame, JTextField.class)).setText("TD"));
		assertEquals(1, lista.getModel().getSize());
		assertTrue(lista.getModel().getElementAt(0).toString().startsWith("td, th"));
		frame.dispose();

		Filters sinArchivo = new Filters();
		// A missing file is reported as the first list element instead of an exception.
		sinArchivo.loadFile("no_existe.css");
		assertEquals("No se pudo cargar el archivo: no_existe.css", sinArchivo.getList().getModel().getElementAt(0));
	}

	/**
	 * El dialogo de espera con su mensaje.
	 */
	@Test
	public void dialogoDeEspera() throws Exception {
		// main runs on its own thread, so the test can poll the open windows up to 50 times at 100
		// ms while the dialog is shown.
		new Thread(() -> FramedeEspera.main(new String[0])).start();
		FramedeEspera dialogo = null;
		for (int i = 0; i < 50 && dialogo == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof FramedeEspera && w.isShowing())
					dialogo = (FramedeEspera) w;
		}
		assertEquals("prueba", ((JProgressBar) buscar(dialogo, JProgressBar.class)).getString());
		dialogo.setVisible(false);
	}

	/**
	 * La ventana imprime las teclas y reconoce Alt+Shift+F.
	 */
	@Test
	public void ventanaDeTeclas() throws Exception {
		EjecutarFormula.main(new String[0]);
		Frame frame = buscarFrame("pokemon");
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream salida = new ByteArrayOutputStream(), errores = new ByteArrayOutputStream();
		// Both streams are replaced with autoflush print streams, and the finally block restores
		// them even when a listener throws.
		System.setOut(new PrintStream(salida, true));
		System.setErr(new PrintStream(errores, true));
		try {
			// Alt+Shift+F prints the character to the output stream and the combination name to
			// the error stream. A plain 'f' only prints the character.
			frame.getKeyListeners()[0].keyTyped(new KeyEvent(frame, KeyEvent.KEY_TYPED, 0, KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK,
					KeyEvent.VK_UNDEFINED, 'F'));
			frame.getKeyListeners()[0].keyTyped(new KeyEvent(frame, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'f'));
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		frame.dispose();
		// Carriage returns are removed so the comparison does not depend on the platform line
		// separator.
		assertEquals("F\nf\n", salida.toString().replace("\r", ""));
		assertEquals("ALT + MAYUSCULAS + F\n", errores.toString().replace("\r", ""));
	}

	/**
	 * Polls for up to 5 seconds (50 tries of 100 ms) and accepts only a frame that is showing and
	 * has exactly this title.
	 */
	private static Frame buscarFrame(String titulo) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			for (Frame f : Frame.getFrames())
				if (titulo.equals(f.getTitle()) && f.isShowing())
					return f;
			Thread.sleep(100);
		}
		throw new AssertionError("No se mostro " + titulo);
	}
}
