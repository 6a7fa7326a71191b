/*
 * Reads only the opening elements of an XML file to get its app version and periodicity, and asks
 * the user to choose a periodicity when the file has none. preParseo runs a SAX parse with this
 * object as handler. startElement takes versionApp from the first element, then on the second
 * element takes periodicidad and throws FinalizarException, which preParseo catches so that
 * parsing stops early. If no periodicity was found, oldVersion is set and the periodicity picked
 * in a dialog is used instead. The getters only carry results after preParseo.
 */
package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pk_struct_xml.Periodicidad;

public class BuscarPeriodicidadParser  extends DefaultHandler implements ContentHandler, EntityResolver{

	File archivo;
	/**
	 * Stays null until a periodicidad attribute is found, and a null after the parse is what marks
	 * the file as old.
	 */
	Integer periodicidad = null;
	private boolean oldVersion=false;
	int contador=0;
	public Integer getPeriodicidad() {
		return periodicidad;
	}

	double versionApp;
	public double getVersionApp() {
		return versionApp;
	}

	public boolean isOldVersion() {
		return oldVersion;
	}

	public BuscarPeriodicidadParser(File f){
		this.archivo=f;
	}

	public void preParseo() throws Exception {
		SAXParserFactory tmp = SAXParserFactory.newInstance();
		tmp.setValidating(false);
		tmp.setNamespaceAware(true);
		// External entities and the external DTD are not loaded, so the parse reads only the
		// file's own content.
		tmp.setFeature("http://xml.org/sax/features/external-general-entities", false);
		tmp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		tmp.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = tmp.newSAXParser();
		FileInputStream ie = new FileInputStream(archivo);
		// FinalizarException is the normal way the parse ends; SAX and I/O errors are only
		// printed, and control still reaches the periodicity check below.
		try {
			parser.parse(ie, this);
		} catch (SAXException e) {		
			e.printStackTrace();
		} catch (IOException e) {		
			e.printStackTrace();
		} catch (FinalizarException e){

		}finally{
			if(ie!=null){
				ie.close();
			}

		}
		if(periodicidad==null){
			oldVersion=true;
			// The wait frame is hidden while the modal choice is made, and shown again on a new
			// thread with the chosen name.
			FramedeEspera.getInstance("Verificando Periodicidad", null).setVisible(false);
			java.util.Vector<Periodicidad> lp = DatosBasicosCargados.getInstance().getListaPeriodicidades();
			final Periodicidad p =(Periodicidad) JOptionPane.showInputDialog(null, "debe seleccionar una periodicidad para poder abrir este archivo",
					"Periocicidades",
					JOptionPane.QUESTION_MESSAGE,null,lp.toArray(), null);
			// Cancelling the dialog leaves no periodicity, which is reported as an exception to
			// the caller.
			if(p==null){
				throw new Exception("No se encontro la periodicidad en el archivo");
			}else{
				periodicidad = p.getId();
				new Thread(){public void run(){FramedeEspera.getInstance("Abriendo  archivo con la periodicidad "+p.getNombre(), null).setVisible(true);}}.start();

			}
		}
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(contador>2){
			throw new RuntimeException("El archivo no tiene la estructura esperada");
		}
		// Example: for a first element with versionApp="2.1" and a second with periodicidad="4",
		// the first call sets versionApp to 2.1 and contador to 1, and the second call sets
		// periodicidad to 4 and stops the parse.
		if(contador==1){
			String period = attributes.getValue("periodicidad");			
			if(period!=null){
				// Non-numeric text throws NumberFormatException here.
				periodicidad=new Integer(period);
			}
			throw new FinalizarException("Completo el registro");
		}
		String version = attributes.getValue("versionApp");			
		if(version!=null){
			versionApp=Double.parseDouble(version);
		}
		contador++;
	}

	private class FinalizarException extends RuntimeException{
		public FinalizarException(String msg){
			super(msg);
		}
	}
}
