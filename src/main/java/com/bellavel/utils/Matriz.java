/*
 * Rows map to TreeMaps of columns, so row and column keys iterate in ascending order. A row
 * appears through addRow or a non-null setCell, and disappears only through removeRow or clear.
 * getCountRows therefore also counts rows whose cells were all nulled.
 */
package com.bellavel.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Matriz dispersa guardada como un mapa ordenado de filas, cada una un mapa ordenado de columnas.
 * Una celda puesta en null se quita; su fila queda.
 */
public class Matriz implements MatrizDispersa {
	private TreeMap<Integer, TreeMap<Integer, Object>> filas = new TreeMap<Integer, TreeMap<Integer, Object>>();

	public Object getCell(int row, int column) {
		Map fila = filas.get(row);
		return fila == null ? null : fila.get(column);
	}

	public boolean setCell(int row, int column, Object value) {
		if (value == null) {
			Map fila = filas.get(row);
			if (fila != null)
				fila.remove(column);
			// Nulls never create a row: nulling a cell of a missing row changes nothing and still
			// returns true.
			return true;
		}
		addRow(row);
		filas.get(row).put(column, value);
		return true;
	}

	public Iterator getColums(int row) {
		Map fila = filas.get(row);
		// A missing row gives null here, while getOrderColumnsKeys gives an empty list.
		return fila == null ? null : fila.keySet().iterator();
	}

	public Map getColumsMap(int row) {
		return filas.get(row);
	}

	public int getCountRows() {
		return filas.size();
	}

	public ArrayList getOrderColumnsKeys(int row) {
		Map fila = filas.get(row);
		// Copies the keys, so callers can change the row while walking the list.
		return fila == null ? new ArrayList() : new ArrayList(fila.keySet());
	}

	public ArrayList getOrderRowsKeys() {
		return new ArrayList(filas.keySet());
	}

	public Iterator getRowsKeys() {
		return filas.keySet().iterator();
	}

	public Map getRowsMap() {
		// Returns the live map, so changes made through it alter this matrix.
		return filas;
	}

	public void printMatrizHtml() {
		StringBuilder sb = new StringBuilder("<table border=\"1\">\n");
		for (Map.Entry<Integer, TreeMap<Integer, Object>> fila : filas.entrySet()) {
			sb.append("<tr><th>").append(fila.getKey()).append("</th>");
			for (Map.Entry<Integer, Object> celda : fila.getValue().entrySet()) {
				sb.append("<td>").append(celda.getKey()).append(": ").append(celda.getValue()).append("</td>");
			}
			sb.append("</tr>\n");
		}
		System.out.println(sb.append("</table>"));
	}

	public void removeRow(int row) {
		filas.remove(row);
	}

	public void clear() {
		filas.clear();
	}

	public void addRow(int row) {
		if (!filas.containsKey(row))
			filas.put(row, new TreeMap<Integer, Object>());
	}
}
