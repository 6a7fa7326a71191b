package com.bellavel.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModelTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.privemex.util.TestReporteStorm;

public class GeneraHTMLTest {

	/**
	 * TestReporteStorm, sin datos ni conexion, escribe un reporte vacio en la salida
	 * estandar.
	 */
	@Test
	public void reporteHTMLVacio() {
		PrintStream antes = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		try {
			TestReporteStorm.main(new String[0]);
		} finally {
			System.setOut(antes);
		}
		String html = salida.toString().trim();
		assertTrue(html.startsWith("<html>"));
		assertTrue(html.endsWith("</html>"));
		assertFalse(html.contains("<table"));
	}

	/**
	 * Con un informe cargado salen sus celdas reportadas, las de listas con su nombre; formato
	 * limita el reporte a ese formulario.
	 */
	@Test
	public void celdasReportadasPorFormulario() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		GeneraHTML.reportInfoReportada(de, new PrintStream(salida, true), 0, null, true, null, 0);
		String html = salida.toString();
		assertTrue(html.contains("Informe Financiero"));
		assertTrue(html.contains("<h3>[2] Cuentas</h3>"));
		assertTrue(html.contains("<tr><td>20</td><td>2</td><td>P</td><td>1 Ahorros</td></tr>"));
		assertTrue(html.contains("<tr><td>999999</td><td>1</td><td>T</td><td>1150</td></tr>"));

		salida.reset();
		GeneraHTML.reportInfoReportada(de, new PrintStream(salida, true), 130, null, true, null, 0);
		assertFalse(salida.toString().contains("<h2>"));
	}
}
