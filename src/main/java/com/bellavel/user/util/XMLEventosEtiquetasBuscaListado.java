package com.bellavel.user.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Esta clase se encarga de leer los archivos xml de listas y manejar los eventos de la etiqueta <b>param</b> mediante
 * el evento registrado para cada archivo. <br>
 * Antes de leer el archivo se consulta la cache del evento con el id solicitado. <br>
 */
public class XMLEventosEtiquetasBuscaListado extends DefaultHandler
		implements ContentHandler, EntityResolver {

	private HashMap<String ,EventosBuscaListado> etiquetas;
	private SAXParser parser;
	static HashMap cache = new HashMap();
	private String key;
	private String resultado=null;
	
	public String getResultado(){return resultado;}
	
	/**Constructor.. crea el mapa de etiquetas*/
	public XMLEventosEtiquetasBuscaListado() {
		SAXParserFactory tmp = SAXParserFactory.newInstance();
		tmp.setValidating(false);
		tmp.setNamespaceAware(true);
		etiquetas = new HashMap<String ,EventosBuscaListado>();
		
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
	public void registrarEtiqueta(String etiquetaNombre, EventosBuscaListado evento){
		etiquetas.put(etiquetaNombre, evento);
	}
	
	public void desRegistrarEtiqueta(String etiquetaNombre){
		etiquetas.remove(etiquetaNombre);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Events are looked up by the current file name (key), not by tag. Only "param" elements
		// reach them.
		if (qName.equals("param")){
			EventosBuscaListado tmp;
			tmp = etiquetas.get(key);
			if (tmp != null){
				try{
					tmp.etiquetaManager(attributes);
				}catch (Exception err){
					resultado = tmp.getResultado();
					throw new RuntimeException(err);
				}
			}
		}
	}

	/**
	 * Busca el valor del id en el archivo de lista, primero en la cache del evento
	 * @param archivo
	 * @param id 
	 * @throws SAXException
	 * @throws IOException
	 */
	public void parse(String archivo, String id) throws SAXException, IOException{
		this.key = archivo;
		resultado = null;
		// One event per file is kept and reused. setId and reset must run before the cache lookup.
		EventosBuscaListado et = etiquetas.get(archivo);
		
		if (et==null){
			et = new EventosBuscaListado(id);
			etiquetas.put(archivo, et);
		}
		et.setId(id);
		et.reset();
		// A cached value skips reading the file.
		resultado = et.getFromCache(id); 
		if (resultado!=null){
			return;
		}
		
		// Loaded through this class's own loader, not through ResourceLoader.
		InputStream p = getClass().getClassLoader().getResourceAsStream(archivo);
		
		if (p==null){
			System.out.println("no se encontro la lista "+ archivo +" en los user files");
			return;
		}
		
		try{
			parser.parse(p,this);
		}catch(Throwable err){
			if (resultado==null){
				resultado = et.getResultado();
			}
			return;
		}finally{
			p.close();
		}
	}
	
	/**
	 * Main para probar la clase individualmente, sin necesidad de correr el sistema
	 * @param args
	 */
	public static void main(String[] args) {
		XMLEventosEtiquetasBuscaListado bl = new XMLEventosEtiquetasBuscaListado();
		try {
			bl.parse("hola", "123");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
