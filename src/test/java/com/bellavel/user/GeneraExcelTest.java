/*
 * Tests the Excel export of the sample report: GeneraExcel.generar writes a workbook that is
 * reopened with POI and checked cell by cell. ExcelExport.exportExcel with validations writes the
 * total formulas. A changed copy of the report checks that, with no component set, an event
 * message goes to standard output. All three tests read and write files in the working directory,
 * and the second regenerates informe.xlsx before exporting.
 */
package com.bellavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.util.ExcelExport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import selvovia.Eventos.BloqueosManager;

public class GeneraExcelTest {

	/**
	 * DataFormatter returns the cell as displayed, so a numeric 1500 reads "1500" and not
	 * "1500.0"; a missing row or cell throws NullPointerException.
	 */
	private static String texto(Sheet hoja, int fila, int columna) {
		return new DataFormatter().formatCellValue(hoja.getRow(fila).getCell(columna));
	}

	/**
	 * Returns the indexed foreground fill of the cell style, compared with IndexedColors indexes.
	 */
	private static short relleno(Sheet hoja, int fila, int columna) {
		CellStyle estilo = hoja.getRow(fila).getCell(columna).getCellStyle();
		return estilo.getFillForegroundColor();
	}

	/**
	 * El informe de ejemplo pasa a un libro con encabezado, bloques, columnas, filas,
	 * valores, textos de lista y listas de opciones; una celda sin definicion queda vacia y
	 * bloqueada.
	 */
	@Test
	public void informeAExcel() throws Exception {
		File salida = new File("informe.xlsx");
		// Deleting first ensures the reopened file is the one generar just wrote and not a
		// leftover.
		salida.delete();
		GeneraExcel.generar(new File("01_860_20260630.xml"), 1, salida, 0, null);
		Workbook libro = new XSSFWorkbook(new FileInputStream(salida));
		Sheet hoja = libro.getSheet("Balance");

		assertEquals("Informe Financiero", texto(hoja, 0, 3));
		assertEquals("120", texto(hoja, 1, 2));
		assertEquals("860", texto(hoja, 3, 2));
		assertEquals("Mensual", texto(hoja, 5, 3));
		assertEquals(1, libro.getAllPictures().size());

		// Indexes are zero-based, so row 7 is spreadsheet row 8; the block header "[1]" and its
		// name come first, then the header rows and data rows.
		assertEquals("[1]", texto(hoja, 7, 0));
		assertEquals("A Activos", texto(hoja, 7, 1));
		assertEquals("3", texto(hoja, 8, 4));
		assertEquals("DETALLE", texto(hoja, 9, 3));
		assertEquals("20", texto(hoja, 11, 0));
		assertEquals("Bancos", texto(hoja, 11, 1));
		assertEquals("1500", texto(hoja, 10, 2));
		assertEquals("Efectivo en caja", texto(hoja, 10, 3));
		assertEquals("1 Ahorros", texto(hoja, 11, 3));
		assertEquals("VERDADERO", texto(hoja, 11, 4));
		assertEquals("Se resta del total", texto(hoja, 12, 3));
		assertEquals("5001 Medellin", texto(hoja, 14, 4));
		// A cell with no definition is written empty with a grey 25 percent fill.
		assertEquals("", texto(hoja, 13, 3));
		assertEquals(IndexedColors.GREY_25_PERCENT.getIndex(), relleno(hoja, 13, 3));

		assertEquals("B Cuentas", texto(hoja, 16, 1));
		assertEquals("FILA_1", texto(hoja, 19, 1));
		assertEquals("2 2300", texto(hoja, 19, 3));
		assertEquals("-1", texto(hoja, 22, 0));
		assertEquals("999999", texto(hoja, 23, 0));
		assertEquals("1150", texto(hoja, 23, 2));

		// Option list texts are written far below the report, here at zero-based rows 351002 and
		// 351003.
		assertEquals("1 Ahorros", texto(hoja, 351002, 0));
		assertEquals("11 Bogota D.C.", texto(hoja, 351003, 1));
		libro.close();
	}

	/**
	 * Con validaciones, cada total lleva su formula: la resta del bloque fijo y la suma del
	 * bloque dinamico.
	 */
	@Test
	public void totalesConValidaciones() throws Exception {
		GeneraExcel.generar(new File("01_860_20260630.xml"), 1, new File("informe.xlsx"), 0, null);
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		de.setNit("860");
		// Only the nit is set on the DatosDiligenciamiento; exportExcel returns true when the
		// export succeeds.
		assertTrue(ExcelExport.exportExcel(de, new File("validaciones.xlsx"), null, 120, true));
		Workbook libro = new XSSFWorkbook(new FileInputStream("validaciones.xlsx"));
		Sheet hoja = libro.getSheet("Balance");
		// Zero-based row 13 is spreadsheet row 14, so its formula adds C11 and C12 (rows 10 and
		// 11) and subtracts C13 (row 12, the line marked to subtract).
		assertEquals("+C11+C12-C13", hoja.getRow(13).getCell(2).getCellFormula());
		// The sum covers zero-based rows 19 to 21, the dynamic block's data rows above its total
		// in row 23.
		assertEquals("SUM(C20:C22)", hoja.getRow(23).getCell(2).getCellFormula());
		libro.close();
	}

	/**
	 * Sin ventana, como en GeneraExcel, el MSG de un evento se imprime y la exportacion termina:
	 * Fiducia como tipo de cuenta avisa.
	 */
	@Test(timeout = 60000)
	public void mensajeDeEventoSinVentanaSeImprime() throws Exception {
		File informe = new File("fiducia/01_860_20260630.xml");
		// The exact attribute string must match: texto_rep changes from 1 to 3, which the last
		// assertion shows as Fiducia; if nothing matches, the copy is unchanged and the message
		// check fails.
		FileUtils.writeStringToFile(informe, FileUtils.readFileToString(new File("01_860_20260630.xml"), "UTF-8")
				.replace("num_columna=\"2\" signo=\"P\" valor_rep=\"0\" texto_rep=\"1\"", "num_columna=\"2\" signo=\"P\" valor_rep=\"0\" texto_rep=\"3\""), "UTF-8");
		// With no component set, the message is expected on System.out, which is captured here;
		// the timeout ends the test if a dialog blocks instead.
		BloqueosManager.setComponent(null);
		PrintStream original = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		try {
			GeneraExcel.generar(informe, 1, new File("fiducia/fiducia.xlsx"), 0, null);
		} finally {
			System.setOut(original);
		}
		assertTrue(salida.toString().contains("MSG: Una fiducia no se reporta como cuenta embargada"));
		Workbook libro = new XSSFWorkbook(new FileInputStream("fiducia/fiducia.xlsx"));
		assertEquals("3 Fiducia", texto(libro.getSheet("Balance"), 11, 3));
		libro.close();
	}
}
