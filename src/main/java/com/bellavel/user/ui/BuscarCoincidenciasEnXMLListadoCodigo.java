/*
 * Parses the stream as an XML document and returns one parametro for each param child of the root
 * whose codparam equals codigo. Each result carries the root's codlist and its position among the
 * param elements.
 */
package com.bellavel.user.ui;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.privemex.util.Util;

import pk_struct_xml.parametro;

/**
 * Busca en un archivo de lista los param cuyo codigo es el valor dado.
 */
public class BuscarCoincidenciasEnXMLListadoCodigo {

	public static ArrayList<parametro> buscarCodigo(InputStream lista, String codigo) throws Exception {
		ArrayList<parametro> ret = new ArrayList<parametro>();
		Element root = Util.streamToDocument(lista).getRootElement();
		List params = root.getChildren("param");
		for (int i = 0; i < params.size(); i++) {
			Element e = (Element) params.get(i);
			if (codigo.equals(e.getAttributeValue("codparam"))) {
				parametro p = new parametro();
				p.setCod_lis(Integer.parseInt(root.getAttributeValue("codlist")));
				p.setCod_param(e.getAttributeValue("codparam"));
				p.setNombre(e.getAttributeValue("nombre"));
				// Index counts every param, matching or not, starting at 1, so a match at the
				// third param gets index 3.
				p.setIndex(i + 1);
				ret.add(p);
			}
		}
		return ret;
	}
}
