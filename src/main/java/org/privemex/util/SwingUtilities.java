package org.privemex.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

public class SwingUtilities {

	/**
	 * Centra el componente en la pantalla, con su tamano actual.
	 */
	public static void centerComponentScreen(Component fr) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		fr.setLocation((screen.width - fr.getWidth()) / 2, (screen.height - fr.getHeight()) / 2);
	}
}
