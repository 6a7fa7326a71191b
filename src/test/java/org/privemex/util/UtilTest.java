/*
 * Tests for the Util helpers: reading the XML in the working folder through Util.main, date and
 * text helpers, property lookups and SQL-to-XML queries on an in-memory H2 database, XML escaping
 * of attribute values, and sendAndLoad against a local socket server. Util.main reports problems
 * only on System.err, so the XML checks capture that stream and compare what was printed.
 */
package org.privemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jdom.Element;
import org.junit.Test;

public class UtilTest {

	/**
	 * El XML de la carpeta de trabajo se lee sin errores; uno roto da la causa del parser.
	 */
	@Test
	public void revisaElArchivoXML() throws Exception {
		// The file's text is saved first and written back in the finally block, so the malformed
		// XML never stays on disk after the test.
		File archivo = new File("c:\\MEJORAMIENTO.xml");
		String original = FileUtils.readFileToString(archivo, "UTF-8");
		assertEquals("", errores());
		// The item element is never closed, so parsing must fail and the error printout names the
		// SAXParseException cause.
		FileUtils.writeStringToFile(archivo, "<mejoramiento><item></mejoramiento>", "UTF-8");
		try {
			assertTrue(errores().contains("Caused by: org.xml.sax.SAXParseException"));
		} finally {
			FileUtils.writeStringToFile(archivo, original, "UTF-8");
		}
	}

	/**
	 * Swaps System.err for an autoflushing buffer while Util.main runs and returns what was
	 * printed; the finally block puts the real stream back even if main throws.
	 */
	private static String errores() {
		PrintStream err = System.err;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setErr(new PrintStream(salida, true));
		try {
			Util.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		return salida.toString();
	}

	/**
	 * Fechas, relleno y consultas con parametros.
	 */
	@Test
	public void ayudas() throws Exception {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the hour, minute and millisecond fields, so getTime() is midnight and can
		// equal the Date parsed from text.
		cal.clear();
		cal.set(2026, Calendar.MARCH, 5);
		assertEquals("2026-03-05", Util.getDate(cal.getTime()));
		assertEquals(cal.getTime(), Util.getDate("2026-03-05"));
		// Text in another format gives null, not an exception.
		assertNull(Util.getDate("05/03/2026"));
		// Sin argumento, la fecha de hoy con su mes (Calendar.MONTH empieza en 0).
		java.time.LocalDate hoy = java.time.LocalDate.now();
		// The expected text is built without zero padding, so a single-digit month or day appears
		// as one digit.
		assertEquals(hoy.getYear() + "-" + hoy.getMonthValue() + "-" + hoy.getDayOfMonth(), Util.getDate());
		// Three zeros are added on the left so that "860" reaches width 6.
		assertEquals("000860", Util.rellenoToLeft("860", '0', 6));
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds; the leftover seconds are dropped.
		assertEquals("1:02&nbsp;AM", Util.segundos2hora(3725));

		// The in-memory database lasts only while this connection is open; it is closed at the
		// end.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:util", "sa", "");
		conn.createStatement().execute("create table GDO_GRL_SYSTEM_PROPERTIES (propertie_name varchar(40), propertie_value varchar(40))");
		conn.createStatement().execute("insert into GDO_GRL_SYSTEM_PROPERTIES values ('moneda','1'), ('pais','CO'), ('zona','5')");
		assertEquals("CO", Util.getValueDB("pais", conn));
		assertNull(Util.getValueDB("nada", conn));

		String sql = "select propertie_name, propertie_value from GDO_GRL_SYSTEM_PROPERTIES where propertie_name <> ? order by 1";
		Element todas = Util.executeSqlAndParams(conn, sql, new Object[] { "pais" }, new String[] { "propertie_name", "propertie_value" },
				"propiedades", "propiedad");
		List filas = todas.getChildren("propiedad");
		// The pais row is excluded by the parameter, so two rows remain, ordered by name: moneda,
		// then zona.
		assertEquals(2, filas.size());
		assertEquals("5", ((Element) filas.get(1)).getAttributeValue("propertie_value"));
		// Con pagina 2 se devuelve una fila y se avisa que hay mas.
		Element pagina = Util.executeSqlAndParams(conn, sql, new Object[] { "pais" }, new String[] { "propertie_name" }, "propiedades",
				"propiedad", new String[] { "nombre" }, 2);
		assertEquals(1, pagina.getChildren().size());
		assertEquals("true", pagina.getAttributeValue("next"));
		// The attribute is named nombre rather than the column's name, so the extra array renames
		// the listed columns.
		assertEquals("moneda", ((Element) pagina.getChildren().get(0)).getAttributeValue("nombre"));
		conn.close();
	}

	/**
	 * Texto: reemplazos seguidos, la hora del mediodia y un valor con apostrofo y ampersand en XML.
	 */
	@Test
	public void reemplazaHoraYAtributos() throws Exception {
		// Each of the three occurrences is replaced.
		assertEquals("bbb", Util.replaceAll("a", "b", "aaa"));
		// 45000 seconds is 12 hours 30 minutes, which shows as 12 with PM rather than 0.
		assertEquals("12:30&nbsp;PM", Util.segundos2hora(45000));
		String xml = Util.objectToXML("archivo", new String[] { "name" }, new File("O'Hara & Cia"));
		Element archivo = Util.streamToDocument(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement();
		// Reading back the parsed attribute proves that the apostrophe and the ampersand were
		// escaped.
		assertEquals("O'Hara & Cia", archivo.getAttributeValue("name"));
	}

	/**
	 * La respuesta del servidor que llega en dos partes se lee entera.
	 */
	@Test
	public void sendAndLoadLeeLaRespuestaEntera() throws Exception {
		// Port 0 lets the system pick a free port; the server binds only to loopback and queues
		// one connection.
		try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = servidor.accept()) {
					// The request is read before any reply is sent.
					s.getInputStream().read(new byte[100]);
					OutputStream out = s.getOutputStream();
					out.write("<respuesta estado='1'>".getBytes());
					out.flush();
					// The pause splits the reply into two writes, so sendAndLoad must keep reading
					// past the first chunk.
					Thread.sleep(300);
					out.write("</respuesta>".getBytes());
				} catch (Exception e) {
				}
			}).start();
			assertEquals("1", Util.sendAndLoad("127.0.0.1", servidor.getLocalPort(), new Element("pedido")).getAttributeValue("estado"));
		}
	}
}
