package com.bellavel.reportes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class PropertiesTest {

	/**
	 * La configuracion de reportes sale de la tabla (sin el bundle reportes, que no
	 * viene); una recarga sin conexion la deja vacia.
	 */
	@Test
	public void configuracionDeReportes() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:reportes", "sa", "");
		conn.createStatement().execute("create table STR_GRL_PROPERTIES (nombre varchar(40), valor varchar(40))");
		conn.createStatement().execute("insert into STR_GRL_PROPERTIES values ('titulo','Storm'), ('filas','50')");
		Properties.load(conn);
		assertEquals("Storm", Properties.getProps().get("titulo"));
		assertEquals(2, Properties.getProps().size());
		conn.close();
		Properties.load(null);
		assertTrue(Properties.getProps().isEmpty());
	}
}
