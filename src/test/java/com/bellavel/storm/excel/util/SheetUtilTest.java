/*
 * Builds a one-row HSSF sheet in memory holding text, a decimal, a numeric string and a date. It
 * reads each cell back through the SheetUtil getters, including the null, -99 and exception
 * results for missing or unusable cells.
 */
package com.bellavel.storm.excel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.NoSuchElementException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class SheetUtilTest {

	/**
	 * Celdas de una hoja leidas como texto, entero, numero y fecha; las que faltan.
	 */
	@Test
	public void leeCeldasDeUnaHoja() {
		HSSFSheet hoja = new HSSFWorkbook().createSheet("datos");
		HSSFRow fila = hoja.createRow(0);
		fila.createCell(0).setCellValue("Caja");
		fila.createCell(1).setCellValue(3.9);
		fila.createCell(2).setCellValue("12");
		Calendar cal = Calendar.getInstance();
		// clear zeroes the time fields, so the stored date is midnight and equals what getDateAt
		// returns.
		cal.clear();
		cal.set(2026, Calendar.JUNE, 30);
		fila.createCell(3).setCellValue(cal.getTime());

		assertEquals("Caja", SheetUtil.getStringAt(hoja, 0, 0));
		assertEquals("3.9", SheetUtil.getStringAt(hoja, 0, 1));
		assertNull(SheetUtil.getStringAt(hoja, 5, 0));
		// The number 3.9 reads as 3 and the text "12" as 12. Text that is not a number, such as
		// "Caja", reads as -99.
		assertEquals(3, SheetUtil.getIntegerAt(hoja, 0, 1));
		assertEquals(12, SheetUtil.getIntegerAt(hoja, 0, 2));
		assertEquals(-99, SheetUtil.getIntegerAt(hoja, 0, 0));
		assertEquals(3.9, SheetUtil.getDouble(hoja, 0, 1), 0);
		assertEquals(cal.getTime(), SheetUtil.getDateAt(hoja, 0, 3));
		// Columns count from 0: 0 is A, 25 is Z, 26 is AA, so 27 is AB. The same reckoning names
		// column 7 of row 0 as H1 below.
		assertEquals("AB", SheetUtil.convertToLetter(27));
		try {
			SheetUtil.getCell(hoja, 0, 7);
		} catch (NoSuchElementException e) {
			assertEquals("La celda (H1) no existe", e.getMessage());
			return;
		}
		// Reached only if getCell returned instead of throwing.
		throw new AssertionError("Debia faltar la celda");
	}
}
