package com.bellavel.storm.mapping;

import java.util.HashMap;
import java.util.List;

import org.jdom.Element;
import org.privemex.util.Util;

/**
 * Equivalencias de un formulario con una tabla, leidas de un XML:
 * <pre>
 * &lt;mapping esquema="STORM" tabla="BALANCE"&gt;
 *   &lt;col codcol="1" tblcol="VALOR"/&gt;
 * &lt;/mapping&gt;
 * </pre>
 * Las columnas quedan en el orden del archivo.
 */
public class Mapping {
	private String esquema;
	private String tabla;
	private HashMap<Integer, ColMapping> colMap = new HashMap<Integer, ColMapping>();

	public static Mapping construirMapping(String xml) throws Exception {
		Element root = Util.buildToStreamsXMLAndSchema(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement();
		Mapping mapping = new Mapping();
		mapping.esquema = root.getAttributeValue("esquema");
		mapping.tabla = root.getAttributeValue("tabla");
		List cols = root.getChildren("col");
		for (int i = 0; i < cols.size(); i++) {
			Element col = (Element) cols.get(i);
			mapping.colMap.put(i, new ColMapping(col.getAttributeValue("codcol"), col.getAttributeValue("tblcol")));
		}
		return mapping;
	}

	public String getEsquema() {
		return esquema;
	}

	public String getTabla() {
		return tabla;
	}

	public HashMap<Integer, ColMapping> getColMap() {
		return colMap;
	}
}
