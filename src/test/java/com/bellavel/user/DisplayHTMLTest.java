package com.bellavel.user;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.buscar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jdesktop.jdic.browser.WebBrowser;
import org.junit.Test;

public class DisplayHTMLTest {

	/**
	 * El dialogo muestra el recurso con los valores de setVar en lugar de sus nombres, y
	 * con useJDIC el de JDIC muestra un archivo; el boton de cada uno llama a la impresion, que sin
	 * impresoras abre el aviso de la JDK de que no hay ninguna.
	 */
	@Test
	public void dialogoHtml() throws Exception {
		DisplayHTML html = DisplayHTMLManager.getInstance(null, false);
		html.setVar("NOMBRE", "Ana");
		html.parserAndShow("aviso.html");
		DisplayHTMLForm form = (DisplayHTMLForm) html;
		assertTrue(form.isShowing());
		assertEquals("Hola Ana", texto(form.getEditor()));
		imprimir(form);
		form.dispose();

		DisplayHTMLManager.setUseJDIC(true);
		DisplayHTML ie = DisplayHTMLManager.getInstance(null, false);
		DisplayHTMLManager.setUseJDIC(false);
		ie.setFile(new File(getClass().getResource("aviso.html").toURI()));
		ie.setVisible(true);
		WebBrowser navegador = (WebBrowser) buscar((Container) ie, WebBrowser.class);
		for (int i = 0; i < 50 && texto(navegador).isEmpty(); i++)
			Thread.sleep(100);
		assertEquals("Hola NOMBRE", texto(navegador));
		imprimir((JDialog) ie);
		((JDialog) ie).dispose();
	}

	/**
	 * Un recurso que falta es un IOException y el dialogo no se muestra; cleanVars deja los nombres
	 * sin cambiar; Enter cierra solo cuando parserAndShow lo pide.
	 */
	@Test
	public void recursoVariablesYEnter() throws Exception {
		DisplayHTMLForm form = new DisplayHTMLForm(null, false);
		try {
			form.parserAndShow("no_existe.html", true);
			fail();
		} catch (IOException e) {
			assertFalse(form.isShowing());
		}
		form.setVar("NOMBRE", "Ana");
		form.cleanVars();
		form.parserAndShow("aviso.html");
		assertEquals("Hola NOMBRE", texto(form.getEditor()));
		KeyEvent enter = new KeyEvent(form, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		form.keyPressed(enter);
		assertTrue(form.isShowing());
		form.parserAndShow("aviso.html", true);
		form.keyPressed(enter);
		assertFalse(form.isShowing());
		form.dispose();
	}

	private static String texto(JTextComponent editor) throws Exception {
		return editor.getDocument().getText(0, editor.getDocument().getLength()).trim();
	}

	/**
	 * Pulsa el boton de imprimir y espera el dialogo nuevo que abre la impresion.
	 */
	private static void imprimir(JDialog dialogo) throws Exception {
		List<Window> antes = Arrays.asList(Window.getWindows());
		SwingUtilities.invokeLater(((AbstractButton) buscar(dialogo, AbstractButton.class))::doClick);
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && !antes.contains(w)) {
					w.dispose();
					return;
				}
			Thread.sleep(100);
		}
		fail("La impresion no abrio su dialogo");
	}
}
