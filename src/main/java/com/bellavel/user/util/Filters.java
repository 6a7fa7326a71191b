package com.bellavel.user.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Clase de uso general para levantar un frame con una lista y una caja de
 * filtrado.
 */
public class Filters {
	// Declaracion de componentes
	private JFrame frame = new JFrame("Filtering List"); // Frame que contiene el
														// JList de elementos
														// y la caja de filtros.
	private FiltroJList list = new FiltroJList();
	// El JList con filtros
	private JTextField text; // La caja de filtros.

	/**
	 * Constructor por defecto
	 * 
	 */
	public Filters() {
		JScrollPane pane = new JScrollPane(list);
		frame.add(pane, BorderLayout.CENTER);
		text = new JTextField();
		list.installJTextField(text);
		frame.add(text, BorderLayout.NORTH);
		frame.setPreferredSize(new Dimension(500, 600));
		// The frame is never packed, so this size is what centerComponentScreen reads through
		// getWidth and getHeight. Without it both would be 0.
		frame.setSize(new Dimension(500, 600));
	}

	/**
	 * Metodo de carga del archivo. <br>
	 * <b>Pre: </b>No aplica.<br>
	 * <b>Post: </b>El JFrame ha sido cargado con los datos contenidos en el
	 * archivo representado por el parametro nombreArchivo.
	 * 
	 * @see #loadFile(String, String)
	 * @param nombreArchivo
	 *            El nombre del archivo que se debe cargar.
	 */
	public void loadFile(String nombreArchivo) {
			loadFile(nombreArchivo, null);
	}
	
	public void loadList(ArrayList<String> l){
		// The entries and the filter text are cleared first, so each call replaces the previous
		// content instead of appending to it.
		list.clearAll();
		text.setText("");		
		for (String s:l)
			list.addElement(s);
	}

	/**
	 * Metodo de carga del archivo. <br>
	 * <b>Pre: </b>No aplica.<br>
	 * <b>Post: </b>El JFrame ha sido cargado con los datos contenidos en el
	 * archivo representado por el parametro nombreArchivo.<br>
	 * En las encabezados se indican las lineas especiales con que se inicia la
	 * lista.
	 * 
	 * @param nombreArchivo
	 *            El nombre del archivo que se debe cargar.
	 * @param encabezados
	 *            Lineas de encabezado para mostrar, si aplica.
	 */
	public void loadFile(String nombreArchivo, String encabezados) {
		// This is the same reset as in loadList.
		list.clearAll();
		text.setText("");		
		File flArchivo = new File(nombreArchivo);
		// A missing file shows up as a single list entry rather than as an error.
		if (!flArchivo.exists()) {
			list.addElement("No se pudo cargar el archivo: " + nombreArchivo);
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(flArchivo));
			// Header lines are split on \n and each becomes its own entry, placed before the
			// file's lines.
			if (encabezados != null){
				String lista[]=encabezados.split("\n");
				for (int i=0;i<lista.length;i++)
					list.addElement(lista[i]);
			}
			String read;
			while ( (read = in.readLine()) != null) {
				list.addElement(read);
			}
			in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hace visible el JFrame. <br>
	 * <b>Pre: </b> No aplica.<br>
	 * <b>Post: </b> Se hace visible el JFrame en el centro de la pantalla, con
	 * el titulo dado en la barra de la ventana.
	 * 
	 * @param tituloVentana
	 *            Barra de titulo de la ventana.
	 * @param tipCaja
	 *            Tooltip para la caja de filtrado
	 * @param tipLista
	 *            Tooltip para la lista de datos.
	 */
	public void displayFrame(String tituloVentana, String tipCaja,
			String tipLista) {
		frame.setTitle(tituloVentana);

		// Asociar tooltip's
		text.setToolTipText(tipCaja);
		list.setToolTipText(tipLista);
		centerComponentScreen(frame);
		frame.setVisible(true);
	}

	/**
	 * Programa principal para llevar a cabo el test del JFrame.
	 * 
	 * @param args
	 *            Argumentos de la linea de comandos.
	 */
	public static void main(String[] args) {
		Filters f = new Filters();
		// The path is resolved against the working directory.
		f.loadFile("style.css");
		f.displayFrame("Ventana de respuesta", "Criterio de filtro",
				"Doble click para detalles");
	}

	/**
	 * Centra un componente en la pantalla. <br>
	 * <b>Pre: </b> fr es un componente existente. <br>
	 * <b>Post: </b> El componente fr se centro en la pantalla.
	 * 
	 * @param fr
	 *            Componente a centrar en la pantalla.
	 */
	public void centerComponentScreen(Component fr) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        
        // En caso que el frame tenga un tamaño mayor que la pantalla
        if (screen.height<fr.getHeight()) fr.setBounds(fr.getX(),fr.getY(),fr.getWidth(),(int) (screen.getHeight()-10));
        int x = (screen.width - fr.getWidth()) / 2;
        int y = (screen.height - fr.getHeight()) / 2;
        fr.setBounds(x, y, fr.getWidth(), fr.getHeight());

	}

	/**
	 * Retorna la lista con filtros del frame.
	 * 
	 * @return Un objeto del tipo FiltroJList
	 */
	public FiltroJList getList() {
		return this.list;
	}
}
