/*
 * Turns an area's asocia.xml and desasocia.xml into the list of reports that apply, using SAX.
 * startElement passes each element to the EventoEtiqueta registered under its qualified name.
 * loadListInformes registers one EventosAplicaInformes for both tags and parses asocia.xml with
 * add on. It then calls setAdd(false) before desasocia.xml, and keeps the resulting codes in a
 * static cache. Files are read through ResourceLoader's current loader.
 */
package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.util.EventoEtiqueta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pk_struct_xml.informe;

/**
 * Esta es una clase para el manejo de asociaciones de informes
 *
 */
public class XmlEventosEtiquetasInformes extends DefaultHandler 
	implements
		ContentHandler,
		EntityResolver {

	/**
	 * Qualified element name to handler; registering a name again replaces the earlier handler.
	 */
	private HashMap etiquetas;
	private SAXParser parser;
	/**
	 * Shared by every instance: query key to the list of codes it produced.
	 */
	static HashMap cache = new HashMap();
	
	/**Constructor.. crea el mapa de etiquetas*/
	public XmlEventosEtiquetasInformes() {
		SAXParserFactory tmp = SAXParserFactory.newInstance();
		tmp.setValidating(false);
		tmp.setNamespaceAware(true);
		etiquetas = new HashMap();
		
		//no se resuelven entidades externas
		try {
			// If the factory rejects these features, the trace is printed and the parser is still
			// created with its defaults.
			tmp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			tmp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			parser = tmp.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registra en el mapa de etiquetas un evento predefinido(Filtro)
	 * @param etiquetaNombre
	 * @param evento
	 */
	public void registrarEtiqueta(String etiquetaNombre, EventoEtiqueta evento){
		etiquetas.put(etiquetaNombre, evento);
	}
	
	public void desRegistrarEtiqueta(String etiquetaNombre){
		etiquetas.remove(etiquetaNombre);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		try{
			// A handler's exception is printed and swallowed, so parsing goes on with the next
			// element.
			Object tmp = etiquetas.get(qName);
			if (tmp != null){
				((EventoEtiqueta)tmp).etiquetaManager(attributes);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public Vector<Object> loadListInformes(String entidad, int periodicidad, String area, Date fecCort, String moneda){
		ArrayList resultado = null;
		// La llave lleva todos los parametros de la consulta. La cache es estatica y aqui no se
		// limpia.
		String key = periodicidad + "_" + fecCort + "_" + area + "_" + entidad + "_" + moneda;
		resultado = (ArrayList)cache.get(key);
		if (resultado==null){
			
			try{
				resultado = new ArrayList();
				EventosAplicaInformes eventos = new EventosAplicaInformes(resultado, entidad, periodicidad, area, fecCort,moneda,true);
				this.registrarEtiqueta("asocia", eventos);
				this.registrarEtiqueta("desasocia", eventos);
				// Order matters: both files feed the same result list, and the add flag is
				// switched off only between the two parses.
				parse("/user_files/"+area+"/asocia.xml");
				System.out.println("Resultado del cargue de asociaciones ... " + resultado);
				eventos.setAdd(false);
				parse("/user_files/"+area+"/desasocia.xml");
				System.out.println("Resultado del cargue de desasociaciones ... " + resultado);
				// Solo se guarda la lista completa; la que deja un error se devuelve y se vuelve a
				// leer en la siguiente llamada.
				cache.put(key, resultado);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		            
		Vector<Object> regreso = new Vector<Object>();
		Vector ip = DatosBasicosCargados.getInstance().getListaInformesP();	
		// Each code is matched to the first informe with that code. The output keeps the order of
		// the codes, and codes with no matching informe are dropped. A code that is not numeric
		// throws NumberFormatException here.
		for( int i=0; i<resultado.size(); i++ ){
			for( int j=0; j<ip.size(); j++ ){
				informe inf = (informe)ip.get(j);
				if ( inf.getCodigo() == new Integer( resultado.get(i).toString() ).intValue() ){
					regreso.add(inf);
					break;
				}
			}
		}
		
		return regreso;
	}
	
	/**
	 * The parser opens and closes the file itself.
	 */
	public void parse(File archivo)throws SAXException, IOException{
		parser.parse(archivo, this);
	}
	public void parse(String archivo)throws SAXException, IOException{
		// If the resource is not found the stream is null and SAXParser.parse throws
		// IllegalArgumentException; loadListInformes catches it and leaves that key uncached.
		try (InputStream p = ResourceLoader.getResourceAsStream(archivo)) {
			parser.parse(p, this);
		}
	}
	public void parse(URL url) throws SAXException, IOException{
		try (InputStream str = url.openStream()) {
			parser.parse(str, this);
		}
	}
	
}
