package com.bellavel.user;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.PrintStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import pk_struct_xml.bloque;

/**
 * Reporte HTML de las celdas reportadas.
 */
public class GeneraHTML {

	/**
	 * Escribe en out (en la salida estandar si es null) una pagina con los datos del
	 * diligenciamiento y, por cada formulario cargado de de (o solo el formulario formato cuando es
	 * mayor que cero) y cada bloque con modelo, una tabla con las celdas reportadas: fila, columna,
	 * signo y valor (codigo y nombre en las listas). Las celdas bloqueadas no se reportan. El
	 * cliente no consulta base de datos: conn, todos, codigo y codFiltro no cambian el reporte.
	 */
	public static void reportInfoReportada(DatosDiligenciamiento de, PrintStream out, int formato, Connection conn, boolean todos, Integer codigo, int codFiltro) {
		PrintStream salida = (out == null) ? System.out : out;
		salida.println("<html><head><meta charset=\"UTF-8\"><title>Informaci\u00f3n reportada</title></head><body>");
		salida.println("<h1>Informaci\u00f3n reportada " + texto(de.getNominf()) + "</h1>");
		salida.println("<p>Entidad: " + texto(de.getNit()) + "<br>Fecha de corte: "
				+ (de.getFecCort() == null ? "" : new SimpleDateFormat("yyyy/MM/dd").format(de.getFecCort()))
				+ "<br>Periodicidad: " + texto(de.getNomPeriodicidad()) + "</p>");

		ArrayList formularios = new ArrayList();
		if (formato > 0) {
			FormularioModel fm = FormularioModel.obtenerFormulario("" + formato);
			if (fm != null)
				formularios.add(fm);
		} else if (de.getListFormularios() != null) {
			formularios = de.getListFormularios();
		}

		for (int i = 0; i < formularios.size(); i++) {
			FormularioModel fm = (FormularioModel) formularios.get(i);
			salida.println("<h2>" + fm.getCodformulario() + " " + texto(fm.getNombre()) + "</h2>");
			for (int b = 0; b < fm.getListas_bloques().size(); b++) {
				TableModelIntegrado tm = (TableModelIntegrado) FormularioModel.getReg4recibi().get(fm.getCodformulario() + "_" + fm.getBloqueId(b));
				if (tm == null)
					continue;
				bloque bl = (bloque) fm.getListas_bloques().get(b);
				salida.println("<h3>[" + bl.getCod_bloque() + "] " + texto(bl.getNom_bloque()) + "</h3>");
				salida.println("<table border=\"1\"><tr><th>Fila</th><th>Columna</th><th>Signo</th><th>Valor</th></tr>");
				ArrayList filas = tm.getDatos().getOrderRowsKeys();
				for (int f = 0; f < filas.size(); f++) {
					int fila = (Integer) filas.get(f);
					ArrayList columnas = tm.getDatos().getOrderColumnsKeys(fila);
					for (int c = 0; c < columnas.size(); c++) {
						int columna = (Integer) columnas.get(c);
						Tipo4 t4 = (Tipo4) tm.getCell(fila, columna);
						if (t4 == null)
							continue;
						String valor = t4.getValor_rep() + (t4.getTextoLista() == null ? "" : " " + t4.getTextoLista());
						salida.println("<tr><td>" + fila + "</td><td>" + columna + "</td><td>"
								+ texto(t4.getSigno()) + "</td><td>" + texto(valor) + "</td></tr>");
					}
				}
				salida.println("</table>");
			}
		}
		salida.println("</body></html>");
		salida.flush();
	}

	/**
	 * El texto con los caracteres especiales de HTML escapados; null da "".
	 */
	private static String texto(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
