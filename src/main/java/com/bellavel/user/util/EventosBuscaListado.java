package com.bellavel.user.util;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Busca en las etiquetas param de un archivo de lista el nombre del codigo id. Guarda los codigos
 * que va leyendo, y al encontrar el buscado lanza una excepcion para cortar la lectura.
 */
public class EventosBuscaListado {
	private String id;
	private String resultado;
	private HashMap<String, String> cache = new HashMap<String, String>();

	public EventosBuscaListado(String id) {
		this.id = id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void reset() {
		resultado = null;
	}

	public String getFromCache(String id) {
		return cache.get(id);
	}

	public String getResultado() {
		return resultado;
	}

	public void etiquetaManager(Attributes attributes) throws Exception {
		String codparam = attributes.getValue("codparam");
		cache.put(codparam, attributes.getValue("nombre"));
		if (codparam.equals(id)) {
			resultado = attributes.getValue("nombre");
			throw new Exception("Encontrado " + id);
		}
	}
}
