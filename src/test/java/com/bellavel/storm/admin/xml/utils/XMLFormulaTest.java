/*
 * Checks how XMLFormula turns a formula XML element into a FormulaDef. The checks cover the text,
 * the description, the variable flag, the format and block pair, and one FuncionGenerica per
 * declared variable. Each case parses a literal string through the leer helper.
 */
package com.bellavel.storm.admin.xml.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.admin.objetos.FormulaDef;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class XMLFormulaTest {

	/**
	 * Parses the string with JDOM's SAXBuilder and hands only the root element to crearFormulaXML.
	 */
	private static FormulaDef leer(String xml) throws Exception {
		Element root = new SAXBuilder().build(new StringReader(xml)).getRootElement();
		return new XMLFormula().crearFormulaXML(root);
	}

	/**
	 * Cada variable es una FuncionGenerica "VR" con su VR; el IFB solo con formato y bloque.
	 */
	@Test
	public void variablesEIfbDeLaDefinicion() throws Exception {
		FormulaDef fd = leer("<formula descripcion=\"Total\" variable=\"true\" formato=\"120\" bloque=\"1\">"
				+ "<texto>T = A</texto><variables><variable nombre=\"A\" formato=\"120\" bloque=\"1\""
				+ " renglon=\"$fila\" columna=\"2\"/></variables></formula>");
		assertEquals("T = A", fd.getStrFormula());
		assertEquals("Total", fd.getDescripcion());
		assertTrue(fd.isVariable());
		assertEquals(120, fd.getIfb().getFormato());
		assertEquals(1, fd.getIfb().getBloque());
		FuncionGenerica a = (FuncionGenerica) fd.getMapVariables().get("A");
		assertEquals("VR", a.getNombre());
		VR vr = (VR) a.getListaParams().get(0);
		// The renglon stays the literal text "$fila"; it is not replaced by a row number at this
		// stage.
		assertEquals("120 1 $fila 2", vr.getFormulario() + " " + vr.getBloque() + " " + vr.getRenglon() + " " + vr.getColumna());

		// With only formato and no bloque, variable or variables nodes, no IFB is built, the flag
		// is false and the variable map is empty.
		fd = leer("<formula formato=\"120\"><texto>INDICADOR(1)</texto></formula>");
		assertNull(fd.getIfb());
		assertTrue(!fd.isVariable() && fd.getMapVariables().isEmpty());
	}
}
