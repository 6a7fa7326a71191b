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

import pk_struct_xml.Periodicidad;

/**
 * Esta clase se encarga de leer los archivos xml y manejar los eventos de etiqueta leidos, estos eventos se manejan mediante mapas,
 * filtros o clases asociadas a la lectura previa de estos archivos xml para obtener la lista que llena los formularios de las reglas
 * que asociam las periodicidades. <br>
 * Para el manejo de la cache de la lista generada de periodicidades se cobinan el area,cod_tipo_cotizante,fecha de corte,entidad,moneda y se verifica si ya existe
 * en el mapa de cache estatico. <br>
 * Cada vez que carga una lista guarda una referencia a ella en el mapa de cache estatico y si los parametros no son iguales a la llave, solicita
 * generar una nueva lista periodicidades. <br>
 */
public class XmlEventosEtiquetasPeriodicidad extends DefaultHandler 
	implements
		ContentHandler,
		EntityResolver {

	private HashMap etiquetas;
	private SAXParser parser;
	static HashMap cache = new HashMap();
	
	/**Constructor.. crea el mapa de etiquetas*/
	public XmlEventosEtiquetasPeriodicidad() {
		SAXParserFactory tmp = SAXParserFactory.newInstance();
		tmp.setValidating(false);
		tmp.setNamespaceAware(true);
		etiquetas = new HashMap();
		
		//no se resuelven entidades externas
		try {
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
			// Events are keyed by element name. An error in one event is logged and parsing
			// continues.
			Object tmp = etiquetas.get(qName);
			if (tmp != null){
				((EventoEtiqueta)tmp).etiquetaManager(attributes);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public Vector<Object> loadListPeriodicidades(String entidad, int cotiin, String area, Date fecCort, String moneda){
		ArrayList resultado = null;
		// La llave combina cotiin, fecha de corte, area, entidad y moneda: todos los parametros
		// de la consulta en la cache estatica.
		String key = cotiin + "_" + fecCort + "_" + area + "_" + entidad + "_" + moneda;
		resultado = (ArrayList)cache.get(key);
		if (resultado==null){
			try{
				resultado = new ArrayList();
				// The event is registered for both tags, but only asocia.xml is read. "desasocia"
				// fires only if that tag appears inside asocia.xml.
				EventosAplicaPeriodicidad eventos = new EventosAplicaPeriodicidad(resultado, entidad, cotiin, area, fecCort,moneda,true);
				this.registrarEtiqueta("asocia", eventos);
				this.registrarEtiqueta("desasocia", eventos);
				parse("/user_files/"+area+"/asocia.xml");
				// Solo se guarda la lista completa; la que deja un error se devuelve y se vuelve a
				// leer en la siguiente llamada.
				cache.put(key, resultado);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		            
		Vector<Object> regreso = new Vector<Object>();
		Vector per = DatosBasicosCargados.getInstance().getListaPeriodicidades();	
		// Ids are mapped to Periodicidad objects in result order. An id with no match is dropped,
		// and a non-numeric entry throws NumberFormatException.
		for( int i=0; i<resultado.size(); i++ ){
			for( int j=0; j<per.size(); j++ ){
				Periodicidad peri = (Periodicidad)per.get(j);
				if ( peri.getId() == new Integer( resultado.get(i).toString() ).intValue() ){
					regreso.add(peri);
					break;
				}
			}
		}
		return regreso;
	}
	
	public void parse(File archivo)throws SAXException, IOException{
		parser.parse(archivo, this);
	}
	public void parse(String archivo)throws SAXException, IOException{
		// The path must start with "/" because ResourceLoader strips the first character. A
		// missing resource yields null, and parse then throws.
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
