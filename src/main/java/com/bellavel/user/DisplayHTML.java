/*
 * Declares the contract for a dialog that shows HTML taken from a string, a file or a named
 * resource it parses, keeps named string variables it can clear, and sets size and visibility.
 */
package com.bellavel.user;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Dialogo que muestra un contenido HTML.
 */
public interface DisplayHTML {

	void setHtml(String html);

	void setFile(File f);

	void setVar(String pVarName, String pValue);

	void cleanVars();

	void parserAndShow(String pResourceName) throws SAXException, IOException;

	void parserAndShow(String pResourceName, boolean paramCloseIsEnter) throws SAXException, IOException;

	void setAnchoxAlto(int ancho, int alto);

	void setVisible(boolean b);
}
