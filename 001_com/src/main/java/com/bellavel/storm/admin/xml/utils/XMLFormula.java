package com.bellavel.storm.admin.xml.utils;

import com.bellavel.storm.admin.objetos.FormulaDef;

import org.jdom.Element;

/**
 * Lee la definicion de una formula de su elemento XML.
 */
public class XMLFormula {

	public FormulaDef crearFormulaXML(Element root) throws Exception {
		throw new UnsupportedOperationException("pendiente [C]");
	}
}
