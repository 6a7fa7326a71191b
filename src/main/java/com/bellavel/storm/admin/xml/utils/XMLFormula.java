package com.bellavel.storm.admin.xml.utils;

import com.bellavel.storm.admin.objetos.FormulaDef;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.solucionadores.parametros.IFB;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * Lee la definicion de una formula de su elemento XML.
 */
public class XMLFormula {

	/**
	 * root es el elemento formula: su texto, descripcion, si es variable, su formato y bloque (el
	 * IFB, si estan los dos) y cada variable como FuncionGenerica "VR" con su VR como unico
	 * parametro.
	 */
	public FormulaDef crearFormulaXML(Element root) throws Exception {
		FormulaDef fd = new FormulaDef();
		fd.setStrFormula(root.getChildText("texto"));
		fd.setDescripcion(root.getAttributeValue("descripcion"));
		fd.setVariable(Boolean.parseBoolean(root.getAttributeValue("variable")));
		String formato = root.getAttributeValue("formato");
		String bloque = root.getAttributeValue("bloque");
		if (formato != null && bloque != null)
			fd.setIfb(new IFB(Integer.parseInt(formato), Integer.parseInt(bloque)));
		Element variables = root.getChild("variables");
		if (variables != null) {
			for (Object o : variables.getChildren("variable")) {
				Element variable = (Element) o;
				ArrayList params = new ArrayList();
				params.add(new VR(variable.getAttributeValue("formato"), variable.getAttributeValue("bloque"),
						variable.getAttributeValue("renglon"), variable.getAttributeValue("columna")));
				fd.getMapVariables().put(variable.getAttributeValue("nombre"), new FuncionGenerica("VR", params));
			}
		}
		return fd;
	}
}
