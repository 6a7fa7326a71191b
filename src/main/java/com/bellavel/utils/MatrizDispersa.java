package com.bellavel.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Matriz dispersa de filas y columnas. Las llaves de filas y columnas son codigos, no posiciones.
 */
public interface MatrizDispersa {

	Object getCell(int row, int column);

	boolean setCell(int row, int column, Object value);

	Iterator getColums(int row);

	Map getColumsMap(int row);

	int getCountRows();

	ArrayList getOrderColumnsKeys(int row);

	/**
	 * Codigos de fila en orden ascendente.
	 */
	ArrayList getOrderRowsKeys();

	Iterator getRowsKeys();

	Map getRowsMap();

	void printMatrizHtml();

	void removeRow(int row);

	void clear();

	void addRow(int row);
}
