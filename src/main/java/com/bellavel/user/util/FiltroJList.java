/*
 * Keeps every added string in elementos, but modelo shows only those whose lowercase form contains
 * the lowercase filter. Each edit in the installed text field rebuilds modelo from elementos, in
 * insertion order.
 */
package com.bellavel.user.util;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JList que muestra solo los elementos que contienen el texto de su caja de filtro, sin importar
 * mayusculas.
 */
public class FiltroJList extends JList {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> elementos = new ArrayList<String>();
	private DefaultListModel modelo = new DefaultListModel();
	private String filtro = "";

	public FiltroJList() {
		setModel(modelo);
	}

	public void installJTextField(final JTextField text) {
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filtrar(text.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				filtrar(text.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				filtrar(text.getText());
			}
		});
	}

	/**
	 * Element is kept even when the filter hides it, so a later change to the filter can show it.
	 */
	public void addElement(String elemento) {
		elementos.add(elemento);
		if (cumple(elemento))
			modelo.addElement(elemento);
	}

	public void clearAll() {
		elementos.clear();
		modelo.clear();
	}

	private void filtrar(String texto) {
		// Filter is lowercased once here and cumple lowercases each element, so filter "Ab"
		// matches "xaBy".
		filtro = texto.toLowerCase();
		modelo.clear();
		for (String elemento : elementos) {
			if (cumple(elemento))
				modelo.addElement(elemento);
		}
	}

	private boolean cumple(String elemento) {
		return elemento.toLowerCase().contains(filtro);
	}
}
