/*
 * Reads typed values from HSSF sheets by zero-based row and column. The getters report a missing
 * sheet, row or cell in different ways: getStringAt returns null, getIntegerAt returns -99,
 * getDateAt and getCell throw NoSuchElementException, and getDouble inherits getCell's exception.
 * convertToLetter turns a column index into its letter name for getCell's error message.
 */
package com.bellavel.storm.excel.util;

import java.util.Date;
import java.util.NoSuchElementException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Utilerias adicionales para manejar hojas de excel
 */
public class SheetUtil {
  /**
   * dada una hoja de excel, se obtiene el valor de la celda mediante el
   * indice de fila y columna
   *
   * @param pSheet
   *            Hoja de trabajo
   * @param pX
   *            Fila
   * @param pY
   *            Columna
   * @return Cadena de texto con el valor de la celda
   */
  public static String getStringAt(HSSFSheet pSheet,
                                   int pX,
                                   int pY) {

    if (pSheet == null)
      return null;

    HSSFRow tempRow = pSheet.getRow(pX);

    if (tempRow == null)
      return null;

    HSSFCell tempCell = tempRow.getCell(pY);
    if (tempCell == null)
      return null;

    // Numeric cells come back through String.valueOf(double), so 5 becomes "5.0". Formula cells
    // return the formula text, not its result. Every other type falls through to
    // getStringCellValue.
    switch (tempCell.getCellType()) {
      case HSSFCell.CELL_TYPE_NUMERIC:
        return String.valueOf(tempCell.getNumericCellValue());
      case HSSFCell.CELL_TYPE_FORMULA:
        return tempCell.getCellFormula();
    }

    return tempCell.getStringCellValue();
  }


  public static int getIntegerAt(HSSFSheet pSheet,
                                 int pX,
                                 int pY) {

    if (pSheet == null)
      return -99;

    HSSFRow tempRow = pSheet.getRow(pX);

    if (tempRow == null)
      return -99;

    HSSFCell tempCell = tempRow.getCell(pY);
    if (tempCell == null)
      return -99;

    // The cast truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
    if (tempCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
      return (int)tempCell.getNumericCellValue();

    // Text cells are parsed as integers. Text that doesn't parse returns -99, the same value as a
    // missing cell.
    try {
      return Integer.parseInt(tempCell.getStringCellValue());
    } catch (NumberFormatException nfe) {
      return -99;
    }
  }

  public static double getDouble(HSSFSheet sheet,
                                 int fila,
                                 int columna) {
    // A missing cell throws from getCell. A present cell is read as numeric by POI.
    return getCell(sheet, fila, columna).getNumericCellValue();
  }

  public static Date getDateAt(HSSFSheet pSheet,
                               int fil,
                               int col) {
    if (pSheet == null)
      throw new NoSuchElementException("La hoja no existe");

    HSSFRow tempRow = pSheet.getRow(fil);

    if (tempRow == null)
      throw new NoSuchElementException("La fila " + fil + " no existe");

    HSSFCell tempCell = tempRow.getCell(col);
    if (tempCell == null)
      throw new NoSuchElementException("La celda (" + fil + "," + col +
                                       ") no existe");

    return tempCell.getDateCellValue();
  }

  public static HSSFCell getCell(HSSFSheet pSheet,
                                 int pX,
                                 int pY) {

    if (pSheet == null)
      throw new NoSuchElementException("La hoja no existe");

    HSSFRow tempRow = pSheet.getRow(pX);

    if (tempRow == null)
      throw new NoSuchElementException("La fila " + pX + " no existe");

    HSSFCell tempCell = tempRow.getCell(pY);
    // The message uses spreadsheet notation with a one-based row: pY=0, pX=4 gives "A5".
    if (tempCell == null)
      throw new NoSuchElementException("La celda (" + convertToLetter(pY) +
                                       (pX + 1) + ") no existe");

    return tempCell;
  }


  /**
   * Maps a zero-based column index to letters, for indexes 0 ("A") through 701 ("ZZ").
   */
  public static String convertToLetter(int cellNum) {


    // For example, 27 gives decena 1 and unidad 1, which is "AB". 26 gives "AA", and 25 stays a
    // single "Z" because decena is 0.
    int decena = cellNum / 26;
    int unidad = cellNum % 26;

    char[] alphabet = {
  'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
      'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

    StringBuffer result = new StringBuffer();
    if (decena > 0) {
      result.append(alphabet[decena - 1]);
    }
    result.append(alphabet[unidad]);
    return result.toString();

  }


}
