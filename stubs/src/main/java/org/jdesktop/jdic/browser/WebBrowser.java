/*
 * Stand-in for JDIC's embedded web browser, which no registry serves: a read-only Swing editor
 * pane that shows the page of the given URL.
 */
package org.jdesktop.jdic.browser;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

public class WebBrowser extends JEditorPane {
	private static final long serialVersionUID = 1L;

	public WebBrowser(boolean autoInit) {
		setEditable(false);
	}

	public void setURL(URL url) {
		try {
			setPage(url);
		} catch (IOException e) {
			throw new IllegalArgumentException("No se pudo abrir " + url, e);
		}
	}
}
