package com.bellavel.user;

import com.bellavel.storm.model.DatosDiligenciamiento;

import java.io.PrintStream;
import java.sql.Connection;

/**
 * Reporte HTML de las celdas reportadas.
 */
public class GeneraHTML {

	public static void reportInfoReportada(DatosDiligenciamiento de, PrintStream out, int formato, Connection conn, boolean todos, Integer codigo, int codFiltro) {
		throw new UnsupportedOperationException("pendiente [B]");
	}
}
