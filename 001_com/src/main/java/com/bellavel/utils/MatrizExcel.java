package com.bellavel.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Un libro xlsx con estilos con nombre, escrito celda por celda.
 */
public class MatrizExcel {

	public MatrizExcel(String hoja, boolean estilos) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void initStyles() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void addSheet(String hoja) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public Sheet getCurrentSheet() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public CellStyle getStyle(String nombre) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public Object getStyleObject(String nombre) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, String valor) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, String valor, CellStyle estilo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, int valor, CellStyle estilo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, double valor) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, double valor, CellStyle estilo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, Date valor, CellStyle estilo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setCell(int fila, int columna, Calendar valor, CellStyle estilo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public Cell getCellObj(int fila, int columna) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void save(OutputStream out) throws IOException {
		throw new UnsupportedOperationException("pendiente [B]");
	}
}
