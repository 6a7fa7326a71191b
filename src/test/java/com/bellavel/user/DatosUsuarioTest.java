/*
 * Checks three parts of the user client against files on disk. CargaBdXML must return stored
 * element lists whose sizes, and one currency name, match the sample data. ConfiguracionInicial
 * must write preferences that a fresh instance reads back. SaxQuery.dumpNode must print a DOM
 * XPath result to standard error. The preferences test changes the static Config flag, so it puts
 * the flag back and deletes the file it wrote.
 */
package com.bellavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellavel.user.tablemodel.change.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import pk_struct_xml.parametro;

public class DatosUsuarioTest {

	/**
	 * Los elementos guardados (parametros, informes, entidades, monedas, tipos de id).
	 */
	@Test
	public void cargaElementosGuardados() {
		CargaBdXML carga = new CargaBdXML();
		assertEquals(8, carga.cargar_elemento(CargaBdXML.Parametros, 1, null).size());
		assertEquals(2, carga.cargar_elemento(CargaBdXML.Informes, 1, null).size());
		assertEquals(2, carga.cargar_elemento(CargaBdXML.Entidades, 1, null).size());
		// get(1) is the second entry of the currency list, and the cast to parametro is needed to
		// read its name.
		assertEquals("Dolares", ((parametro) carga.cargar_elemento(CargaBdXML.Moneda, 1, null).get(1)).getNombre());
		assertEquals(2, carga.cargar_elemento(CargaBdXML.tipoID, 1, null).size());
		assertEquals(0, carga.cargar_elemento(CargaBdXML.Formulas, 1, null).size());
	}

	/**
	 * Las preferencias guardadas se leen de nuevo, con las claves nit_ que ya habia.
	 */
	@Test
	public void preferenciasGuardadasYLeidas() throws Exception {
		ConfiguracionInicial conf = new ConfiguracionInicial();
		conf.loadProperties();
		conf.setProperty("nit_860", "Banco de Ejemplo");
		conf.setPreguntarEliminarFila(true);
		conf.setMostrarResumen(true);
		Config.setMostrarCodFila(false);
		conf.saveConf();

		Config.setMostrarCodFila(true);
		ConfiguracionInicial leida = new ConfiguracionInicial();
		leida.loadProperties();
		assertTrue(leida.isPreguntarEliminarFila());
		assertTrue(leida.isMostrarResumen());
		assertFalse(Config.isMostrarCodFila());
		assertEquals("Banco de Ejemplo", leida.getProperty("nit_860"));

		// Restores the flag and deletes custom.properties under getRuta(); assertTrue also fails
		// if saveConf did not write the file there.
		Config.setMostrarCodFila(true);
		assertTrue(new File(ConfiguracionInicial.getRuta() + "StormUser/custom.properties").delete());
	}

	/**
	 * El volcado de un resultado de XPath en la bitacora.
	 */
	@Test
	public void volcadoDeXPath() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("user_files/str_moneda.xml"));
		NodeList nl = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//string", doc, XPathConstants.NODESET);
		PrintStream err = System.err;
		ByteArrayOutputStream bitacora = new ByteArrayOutputStream();
		// The autoflushing stream captures everything dumpNode prints, and the finally block puts
		// System.err back even if dumpNode throws.
		System.setErr(new PrintStream(bitacora, true));
		try {
			SaxQuery.dumpNode("DOM", "str_moneda.xml", "//string", nl);
		} finally {
			System.setErr(err);
		}
		String texto = bitacora.toString();
		assertTrue(texto.contains("NodeList.getLength(): 5"));
		assertTrue(texto.contains("result #: 4"));
		assertTrue(texto.contains("Node name: string"));
		// Local name is null because DocumentBuilderFactory is not namespace-aware by default, so
		// the parsed nodes carry no local name.
		assertTrue(texto.contains("Local name: null"));
	}
}
