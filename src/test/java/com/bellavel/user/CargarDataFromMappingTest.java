package com.bellavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class CargarDataFromMappingTest {

	/**
	 * Las lineas de datos entran a la tabla por el mapping; los valores malos quedan en
	 * sus bitacoras.
	 */
	@Test
	public void cargaLineasEnLaTabla() throws Exception {
		String url = "jdbc:h2:mem:carga;MODE=DB2;DB_CLOSE_DELAY=-1";
		Connection conn = DriverManager.getConnection(url, "sa", "");
		conn.createStatement().execute(FileUtils.readFileToString(new File("carga/tabla.sql"), "utf-8"));
		System.setProperty("jdbc.driver", "org.h2.Driver");
		System.setProperty("jdbc.url", url);
		System.setProperty("jdbc.user", "sa");
		System.setProperty("jdbc.password", "");

		CargarDataFromMapping.main(new String[] { "carga/formulario.xml", "carga/mapping.xml", "carga/datos.txt", "2", "100" });

		ResultSet rs = conn.createStatement().executeQuery(
				"select ID, ENTIDAD, SALDO, STRCODLIS_TIPO_CUENTA, STRCODPAR_TIPO_CUENTA, TITULAR from STORM.CUENTAS order by ID");
		assertTrue(rs.next());
		assertEquals(100, rs.getInt(1));
		assertEquals("860", rs.getString(2));
		assertEquals(1500.25, rs.getDouble(3), 0.0001);
		assertEquals("Ana Gomez", rs.getString(6));
		assertTrue(rs.next());
		// Mas de tres decimales en una columna DECIMAL: se corta a tres y se anota.
		assertEquals(12.345, rs.getDouble(3), 0.0001);
		// El codigo de lista va en STRCODLIS_ y el parametro en STRCODPAR_.
		assertEquals("1", rs.getString(4));
		assertEquals("2", rs.getString(5));
		assertTrue(rs.next());
		// Un codigo de lista que no cabe en un short se anota y va vacio.
		assertEquals("", rs.getString(4));
		assertEquals("3", rs.getString(5));
		assertTrue(!rs.next());
		assertTrue(FileUtils.readFileToString(new File("log_truncate2.txt"), "utf-8").contains("12.34567"));
		assertTrue(FileUtils.readFileToString(new File("log_datos-descargados.txt"), "utf-8").contains("codigo de valor lista invalido 4 = 40000"));

		// Un saldo terminado en ".0" va una sola vez y como entero; la linea que le sigue tambien entra,
		// aun tras una linea en blanco.
		FileUtils.writeStringToFile(new File("datos150.txt"), "[860]860|2026-06-30|1|4|4|860|150.0|2026-04-01|1|1|Ana Gomez|\n\n"
				+ "[860]860|2026-06-30|1|5|5|860|90|2026-04-02|2|1|Luis Perez|\n", "utf-8");
		CargarDataFromMapping.main(new String[] { "carga/formulario.xml", "carga/mapping.xml", "datos150.txt", "1", "200" });
		rs = conn.createStatement().executeQuery("select SALDO from STORM.CUENTAS where ID >= 200 order by ID");
		assertTrue(rs.next());
		assertEquals(150, rs.getDouble(1), 0.0001);
		assertTrue(rs.next());
		assertEquals(90, rs.getDouble(1), 0.0001);
		conn.close();
	}
}
