package com.bellavel.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Un libro xlsx con estilos con nombre, escrito celda por celda en la hoja actual (la ultima
 * agregada).
 */
public class MatrizExcel {

	/**
	 * Imagen del logo, que ExcelExport pone en la esquina de cada hoja. Es un recurso del programa,
	 * no de los archivos del usuario.
	 */
	private static final String LOGO = "/stormuser/resources/logos/logo.png";

	private Workbook libro;

	private Sheet hoja;

	private boolean estilos;

	// Estilos por nombre, y el indice de la imagen del logo bajo "logo".
	private HashMap<String, Object> objetos = new HashMap<String, Object>();

	/**
	 * Un libro con una hoja de ese nombre. Con estilos en falso, initStyles no crea los estilos y
	 * las celdas quedan con el estilo por defecto.
	 */
	public MatrizExcel(String hoja, boolean estilos) {
		this.libro = new XSSFWorkbook();
		this.estilos = estilos;
		addSheet(hoja);
	}

	/**
	 * Crea los estilos tituloB, bloqueada, tituloFecha, NoEditablex, contenido y fecha, y agrega
	 * la imagen del logo.
	 */
	public void initStyles() {
		if (!estilos)
			return;
		short formatoFecha = libro.createDataFormat().getFormat("yyyy/mm/dd");
		Font negrita = libro.createFont();
		negrita.setBold(true);

		CellStyle titulo = conBordes(libro.createCellStyle());
		titulo.setFont(negrita);
		objetos.put("tituloB", titulo);

		CellStyle tituloFecha = conBordes(libro.createCellStyle());
		tituloFecha.setFont(negrita);
		tituloFecha.setDataFormat(formatoFecha);
		tituloFecha.setAlignment(HorizontalAlignment.LEFT);
		objetos.put("tituloFecha", tituloFecha);

		CellStyle bloqueada = conBordes(libro.createCellStyle());
		bloqueada.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		bloqueada.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		objetos.put("bloqueada", bloqueada);

		CellStyle noEditable = conBordes(libro.createCellStyle());
		noEditable.setFillForegroundColor(IndexedColors.LIGHT_YELLOW.getIndex());
		noEditable.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		objetos.put("NoEditablex", noEditable);

		// Las celdas que el usuario diligencia quedan sin proteger.
		CellStyle contenido = conBordes(libro.createCellStyle());
		contenido.setLocked(false);
		objetos.put("contenido", contenido);

		CellStyle fecha = conBordes(libro.createCellStyle());
		fecha.setLocked(false);
		fecha.setDataFormat(formatoFecha);
		objetos.put("fecha", fecha);

		try {
			InputStream ie = MatrizExcel.class.getResourceAsStream(LOGO);
			try {
				objetos.put("logo", libro.addPicture(IOUtils.toByteArray(ie), Workbook.PICTURE_TYPE_PNG));
			} finally {
				ie.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("No se pudo leer el logo " + LOGO, e);
		}
	}

	private static CellStyle conBordes(CellStyle estilo) {
		estilo.setBorderTop(BorderStyle.THIN);
		estilo.setBorderBottom(BorderStyle.THIN);
		estilo.setBorderLeft(BorderStyle.THIN);
		estilo.setBorderRight(BorderStyle.THIN);
		return estilo;
	}

	/**
	 * Agrega una hoja, que pasa a ser la actual.
	 */
	public void addSheet(String hoja) {
		this.hoja = libro.createSheet(hoja);
	}

	public Sheet getCurrentSheet() {
		return hoja;
	}

	public CellStyle getStyle(String nombre) {
		return (CellStyle) objetos.get(nombre);
	}

	/**
	 * El objeto de ese nombre: un estilo, o para "logo" el indice (Integer) de su imagen.
	 */
	public Object getStyleObject(String nombre) {
		return objetos.get(nombre);
	}

	public void setCell(int fila, int columna, String valor) {
		getCellObj(fila, columna).setCellValue(valor);
	}

	public void setCell(int fila, int columna, String valor, CellStyle estilo) {
		setCell(fila, columna, valor);
		getCellObj(fila, columna).setCellStyle(estilo);
	}

	public void setCell(int fila, int columna, int valor, CellStyle estilo) {
		setCell(fila, columna, (double) valor, estilo);
	}

	public void setCell(int fila, int columna, double valor) {
		getCellObj(fila, columna).setCellValue(valor);
	}

	public void setCell(int fila, int columna, double valor, CellStyle estilo) {
		setCell(fila, columna, valor);
		getCellObj(fila, columna).setCellStyle(estilo);
	}

	public void setCell(int fila, int columna, Date valor, CellStyle estilo) {
		getCellObj(fila, columna).setCellValue(valor);
		getCellObj(fila, columna).setCellStyle(estilo);
	}

	public void setCell(int fila, int columna, Calendar valor, CellStyle estilo) {
		getCellObj(fila, columna).setCellValue(valor);
		getCellObj(fila, columna).setCellStyle(estilo);
	}

	/**
	 * La celda de la hoja actual, creada (con su fila) si no existe.
	 */
	public Cell getCellObj(int fila, int columna) {
		Row row = hoja.getRow(fila);
		if (row == null)
			row = hoja.createRow(fila);
		Cell celda = row.getCell(columna);
		if (celda == null)
			celda = row.createCell(columna);
		return celda;
	}

	public void save(OutputStream out) throws IOException {
		libro.write(out);
	}
}
