/*
 * Builds an .xlsx workbook from the data of a DatosDiligenciamiento, with one sheet per form:
 * every form it holds, or only the one whose code is given. exportExcel lays out each sheet in
 * order: the logo, a six-row header, then each block as a titled grid of column codes and names,
 * row codes and titles, and cell values. The first character of each cell's sign decides how its
 * stored Tipo4 value is written. getValidation and addValidationData attach Excel data
 * validations, and getListaNew records drop-down option lists per sheet in a map, then writes them
 * far down the sheet once every block is laid out. Progress text goes to an optional
 * FramedeEspera, and any exception or error makes the export return false.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.excel.util.SheetUtil;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.VersionUtilities;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.utils.MatrizExcel;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

import pk_struct_xml.bloque;
import pk_struct_xml.parametro;

/**
 * Static helpers only. The two formatters and the list base row are shared by every call.
 */
public class ExcelExport {

    /**
     * Parses the stored text of "F" (date) cells. Text that does not match year-month-day falls
     * back to being written as plain text.
     */
    private static final SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the progress percentage shown in the wait frame with two decimals and grouping, for
     * example 37.5 becomes "37.50".
     */
    private static DecimalFormat nf = new DecimalFormat("#,##0.00");

    /**
     * Base para la generación de las listas ocultas
     */
    private final static int BASE_LISTAS = 351000;

    /**
     * Exporta la información del diligenciamiento a un archivo xlsx
     *
     * @param de Información de diligenciamiento
     * @param f archivo a crear
     * @param fe framede espera donde muestra el status de la transferencia
     * @return verdadero si fue correcto o falso en caso de error
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe) {
        // A code of 0 means every form of the data is exported.
        return exportExcel(de, f, fe, 0);
    }

    /**
     * Exports with validations off, so no data validations are added to any sheet, although the
     * option lists of "P" cells are still written.
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe, int codFor) {
        return exportExcel(de, f, fe, codFor, false);
    }

    /**
     * Exporta la información del diligenciamiento a un archivo xlsx
     *
     * @param de Información de diligenciamiento
     * @param f archivo a crear
     * @param fe framede espera donde muestra el status de la transferencia
     * @param codFor si codFor es mayor que cero sólo exporta en ese FTO, si es
     * cero los exporta todos
     * @param useValidation boolean que indica si se usan las validaciones
     * @return verdadero si fue correcto o falso en caso de error
     */
    public static boolean exportExcel(DatosDiligenciamiento de, File f, FramedeEspera fe, int codFor, boolean useValidation) {
        // Everything, from building sheets to saving, runs inside this try. Any Throwable, such as
        // a non-numeric form code or NIT, ends in a printed stack trace and false.
        try {
            MatrizExcel me = null;
            // Raw list of FormularioModel objects, one sheet per element.
            List forms = de.getListFormularios();
            // A positive code replaces the whole list with the single form looked up by that code.
            // If the lookup finds nothing, the list is empty and no sheet is built.
            if (codFor > 0) {
                FormularioModel fmo = FormularioModel.obtenerFormulario(codFor + "");
                forms = new ArrayList();
                if (fmo != null) {
                    forms.add(fmo);
                }

            }

            // Starts at -1 so the first computed percentage always differs and triggers a first
            // progress message.
            double old_porcentaje = -1;

            for (int i = 0; i < forms.size(); i++) {
                // Each form gets an equal slice of 100%. With 4 forms, form i=2 starts at 50% and
                // owns a 25% slice, which its blocks and rows then subdivide.
                int porcentaje_general = (int) ((100.0 / forms.size()) * i);
                double porcentaje_parcial = ((100.0 / forms.size()));

                // Sheet names have the characters / : * ? removed or blanked and are capped at
                // Excel's 31-character limit.
                FormularioModel fm = (FormularioModel) forms.get(i);
                String nombre = fm.getNombre();
                nombre = nombre.replaceAll("/", " ");
                nombre = nombre.replaceAll(":", " ");
                nombre = nombre.replaceAll("\\*", "");
                nombre = nombre.replaceAll("\\?", "");
                // A 40-character name becomes its first 28 characters plus "...", which is exactly
                // 31.
                if (nombre.length() > 31) {
                    nombre = nombre.substring(0, 28) + "...";
                }
                // The first form creates the workbook, its first sheet and the named styles. Later
                // forms only add a sheet, so initStyles runs once per workbook.
                if (me == null) {
                    me = new MatrizExcel(nombre, true);
                    me.initStyles();
                } else {
                    me.addSheet(nombre);
                }


                // The "logo" style entry holds the picture index that createPicture expects, hence
                // the Integer cast.
                int indexImg = (Integer) me.getStyleObject("logo");
                Drawing patriarch = me.getCurrentSheet().createDrawingPatriarch();
                // The picture covers columns 0 to 1 and rows 0 to 5, the same rows as the header
                // labels written in column 1 onward.
                XSSFClientAnchor anchor = new XSSFClientAnchor(
                        // beginning x co-ord, 
                        0,
                        // beginning y co-ord, 
                        0,
                        // end x co-ord, 
                        109,
                        // end y co-ord, 
                        43,
                        // beginning column, 
                        0,
                        // beginning row, 
                        0,
                        // ending column, 
                        1,
                        // ending row
                        5);
                anchor.setAnchorType(1);
                patriarch.createPicture(anchor, indexImg);

                CellStyle st = me.getStyle("tituloB");
                CellStyle stblock = me.getStyle("bloqueada");

                // Header rows 0 to 5 put labels in column 1 and values in column 2. Rows 0 and 1
                // also put a name in column 3, merged through column 6.
                me.setCell(0, 1, "Tipo " + VersionUtilities.getAliasInforme(), st);
                me.setCell(0, 2, de.getCotiin(), st);
                me.setCell(0, 3, de.getNominf(), st);
                CellRangeAddress ra = getRegion(0, 3, 0, 6);
                me.getCurrentSheet().addMergedRegion(ra);

                me.setCell(1, 1, "Formulario", st);
                // The form code is written as a number. A non-numeric code throws and the export
                // returns false.
                me.setCell(1, 2, Integer.parseInt(fm.getCodformulario()), st);
                ra = getRegion(1, 3, 1, 6);
                me.getCurrentSheet().addMergedRegion(ra);

                me.setCell(1, 3, fm.getNombre(), st);

                me.setCell(2, 1, "Moneda Informe", st);
                me.setCell(2, 2, de.getCodMoneda(), st);
                me.setCell(3, 1, "Entidad", st);
                // The NIT is written as a double. A non-numeric NIT also aborts the export with
                // false.
                me.setCell(3, 2, Double.parseDouble(de.getNit()), st);
                me.setCell(4, 1, "Fecha", st);
                me.setCell(4, 2, de.getFecCort(), me.getStyle("tituloFecha"));
                me.setCell(5, 1, "Periodicidad", st);
                me.setCell(5, 2, de.getPeriodicidad(), st);
                me.setCell(5, 3, de.getNomPeriodicidad(), st);

                System.out.println("Generando archivos Excel");

                // Column 0 holds row codes, column 1 holds row titles, and data columns start at
                // 2. The first block's title goes in row 7, its column codes in row 8, its column
                // names in row 9 and its data from row 10.
                int xPosition = 2;
                int yposition = 10;

                // Created anew for each form, so each sheet registers and writes only the option
                // lists its own "P" cells use. Keys are list codes and values hold the assigned
                // column and range.
                Map<Integer, ReferenciaLista> datosListas = new HashMap<Integer, ReferenciaLista>();

                for (int indBloque = 0; indBloque < fm.getListas_bloques().size(); indBloque++) {

                    // Each block gets an equal share of its form's progress slice.
                    double porcentajeBloque = porcentaje_parcial / (fm.getListas_bloques().size());
                    // The key "form code_block id" reads this block's stored values from the
                    // shared static map that FormularioModel exposes.
                    String llaveFtoBlq = fm.getCodformulario() + "_" + fm.getBloqueId(indBloque);

                    MatrizDispersa matrizActual = (MatrizDispersa) FormularioModel.getReg4recibi().get(llaveFtoBlq);
                    // Row codes come from the matrix in its ordered row-key order. A block with no
                    // stored data still renders one row, with code 1.
                    ArrayList filas = matrizActual == null ? new ArrayList() : matrizActual.getOrderRowsKeys();

                    if (filas.size() == 0) {
                        filas.add(1);
                    }

                    bloque bl = (bloque) fm.getListas_bloques().get(indBloque);
                    // Because && binds tighter than ||, hierarchical forms skip blocks that are
                    // not leaves and blocks with no data. Skipped blocks do not move yposition, so
                    // they leave no gap.
                    if (fm.isJerarquico() && !bl.isLeaf() || (fm.isJerarquico() && matrizActual == null)) {
                        continue;
                    }
                    // The block title sits three rows above the data. It is merged from column 1
                    // to the last data column: with 3 headers that is columns 1 to 4, since data
                    // fills columns 2 to 4.
                    me.setCell(yposition - 3, 0, "[" + (bl.getCod_bloque()) + "]", st);
                    me.setCell(yposition - 3, 1, (bl.getStrCodigo() != null ? bl.getStrCodigo() + " " : "") + bl.getNom_bloque(), st);

                    ra = getRegion(yposition - 3, 1, yposition - 3, fm.getHeaders().length + 1);
                    me.getCurrentSheet().addMergedRegion(ra);

                    for (int k = 0; k < fm.getHeaders().length; k++) {

                        me.setCell(yposition - 2, xPosition + k, fm.getHeaders()[k].getCodCol(), st);
                        me.setCell(yposition - 1, xPosition + k, fm.getHeaders()[k].getNombre(), st);
                        // Column width is given in 1/256 of a character, so a 10-character header
                        // name gives (10 + 6) * 256 = 4096.
                        me.getCurrentSheet().setColumnWidth((short) (xPosition + k),
                                (short) ((fm.getHeaders()[k].getNombre().length() + 6) * 256));
                    }

                    // Longest row title in this block. It sets the width of column 1 after the
                    // rows are written, so the last block drawn decides that width.
                    int maxChars = -1;

                    // fila_init - 1 is the 1-based Excel row number of the block's first data row,
                    // which is zero-based row yposition. The total formulas below build A1
                    // references from it.
                    int fila_init = yposition + 2;

                    for (int indFila = 0; indFila < filas.size(); indFila++) {

                        if (fe != null) {
                            // filas always holds at least one element here, so the fallback to 1
                            // only guards the division.
                            int sizeFila = (filas.size() == 0) ? 1 : filas.size();
                            double porcentaje_fila = ContextoPrecision.redondear((porcentajeBloque / sizeFila) * indFila);

                            double newvalue = ContextoPrecision.redondear(porcentaje_general + porcentaje_fila);
                            // The wait frame is updated only when the rounded percentage changes,
                            // not once per row.
                            if (old_porcentaje != newvalue) {

                                old_porcentaje = newvalue;
                                fe.setMensaje("Generando informe en XLSX (" + nf.format(old_porcentaje) + "%)");

                            }
                        }

                        int codFila = (Integer) filas.get(indFila);
                        String title = "";

                        if (!fm.isDinamic(indBloque)) {
                            // Fixed blocks take the row title from the form's name list, indexed
                            // by the row's position in the block.
                            title = fm.getLista_nombres_filas()[indBloque].get(indFila).toString().trim();
                        }

                        // Before the FILA999999 row, a separator row is written with -1 in column
                        // 0 and blocked empty cells. yposition is then bumped, so that row and
                        // every later position in this block move down by one.
                        if (codFila == TableModelIntegrado.FILA999999) {
                            me.setCell(indFila + yposition, 0, -1, st);

                            for (int j = 0; j < fm.getHeaders().length; j++) {
                                me.setCell(indFila + yposition, j + xPosition, "", stblock);
                            }
                            yposition++;
                        }
                        try {
                            // A failure writing the row code is only logged, and the row is still
                            // filled in.
                            me.setCell(indFila + yposition, 0, codFila, st);  // columna cod fila
                        } catch (Exception err) {
                            System.err.println("Fila : " + (indFila + yposition) + "->" + codFila);
                        }
                        // Dynamic blocks have no name list, so their title is built from the row
                        // code, for example "FILA_7".
                        if (fm.isDinamic(indBloque)) {
                            title = "FILA_" + codFila;
                            if (maxChars < title.length()) {
                                maxChars = title.length();
                            }
                            me.setCell(indFila + yposition, 1, title); // columna descripcion fila
                        } else {
                            if (maxChars < title.length()) {
                                maxChars = title.length();
                            }
                            me.setCell(indFila + yposition, 1, title); // columna descripcion fila
                        }

                        for (int indColum = 0; indColum < fm.getHeaders().length; indColum++) {

                            int codCol = fm.getHeaders()[indColum].getCodCol();
                            // A column with no cell definition for this row is written as an empty
                            // blocked cell.
                            ValidaCeldaVO celda = fm.getCeldaD(codFila, codCol, indBloque);
                            if (celda == null) {
                                me.setCell(indFila + yposition, indColum + xPosition, "", stblock);
                            } else {
                                // A positive colspan merges this cell rightwards. A colspan of 3
                                // at column 2 merges columns 2 to 4 of the same row.
                                if (celda.getColspan() > 0) {
                                    ra = getRegion(indFila + yposition, indColum + xPosition,
                                            indFila + yposition, indColum + xPosition + celda.getColspan() - 1);
                                    me.getCurrentSheet().addMergedRegion(ra);
                                }
                                Tipo4 t4 = (matrizActual == null) ? null : (Tipo4) matrizActual.getCell(codFila, codCol);

                                // The first character of the sign chooses how the cell is written.
                                // An empty or null sign throws, which ends the export with false.
                                String signo = celda.getStrSigno().substring(0, 1);
                                // "E" cells show the definition's fixed text, blocked and typed as
                                // string, and skip the stored value entirely.
                                if (signo.equals("E")) {
                                    me.setCell(indFila + yposition, indColum + xPosition, celda.getText(), stblock);
                                    me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_STRING);
                                    continue;
                                }
                                // Missing stored data is treated as an empty string from here on,
                                // so the branches below never see a null Tipo4.
                                if (t4 == null) {
                                    t4 = new Tipo4();
                                    t4.setValor_rep("");
                                }

                                if (signo.equals("T")) {
                                    // With validations on, a total cell gets a live formula
                                    // instead of its stored value.
                                    if (useValidation) {
                                        short columnNumber = (short) (indColum + xPosition);
                                        short currentRow = (short) (indFila + yposition);

                                        StringBuffer formula = new StringBuffer();

                                        String codFilatxt = "";

                                        String letter = SheetUtil.convertToLetter(columnNumber);

                                        // Dynamic blocks sum the whole column from the first data
                                        // row to the row just above. Example: yposition 10 and
                                        // rows 1, 2, 3, FILA999999. At the total yposition is 11
                                        // and currentRow is 14, which gives SUM(C11:C13): Excel
                                        // rows 11 to 13 are the three data rows.
                                        if (fm.isDinamic(indBloque)) {
                                            formula.append("SUM(");

                                            formula.append(letter);
                                            formula.append(fila_init - 1).append(":");
                                            formula.append(letter);
                                            formula.append(currentRow - 1).append(")");
                                            // A total on the block's first row would give an
                                            // inverted range, so it becomes the constant 0.
                                            if ((fila_init - 1) > (currentRow - 1)) {
                                                formula.setLength(0);
                                                formula.append("0");
                                            }

                                        } else {
                                            // Fixed blocks walk the rows above the current one by
                                            // position (partial 0, 1, 2...). fm.getFila gives each
                                            // position's row code, and partial + fila_init - 1 is
                                            // its Excel row. With fila_init 12 and currentRow 13,
                                            // positions 0 to 2 map to C11, C12 and C13.
                                            for (int index = fila_init - 2; index < currentRow; index++) {

                                                int partial = (index - fila_init) + 2;

                                                int filaCalculada = fm.getFila(partial, indBloque);
                                                codFilatxt += filaCalculada + ",";
                                                ValidaCeldaVO celdaI = fm.getCeldaD(filaCalculada, codCol, indBloque);

                                                if (celdaI != null) {

                                                    // "+" rows are added and "-" rows are subtracted. An
                                                    // earlier "T" row clears what was built so far, so a
                                                    // subtotal covers only the rows after the previous
                                                    // subtotal. For a FILA999999 row earlier "T" rows do
                                                    // not clear the formula, and they are never added
                                                    // either.
                                                    if (celdaI.getStrSigno().startsWith("+") && (currentRow > partial)) {
                                                        formula.append("+").append(letter).append(partial + fila_init - 1);
                                                    } else if (celdaI.getStrSigno().startsWith("-") && (currentRow > partial)) {
                                                        formula.append("-").append(letter).append(partial + fila_init - 1);
                                                    } else if (celdaI.getStrSigno().startsWith("T") && (currentRow > partial) && (codFila != TableModelIntegrado.FILA999999)) {
                                                        formula.setLength(0);
                                                    }
                                                }
                                            }
                                        }

                                        // An empty formula becomes "0", so the check that follows
                                        // always holds.
                                        if (formula.length() == 0) {
                                            formula.append("0");
                                        }
                                        if (formula.length() > 0) {
                                            try {
                                                me.getCellObj(indFila + yposition, indColum + xPosition).setCellFormula(formula.toString());

                                                me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));

                                                // getValidation returns null for INTEGER, so this
                                                // call adds no validation to the sheet.
                                                addValidationData(getValidation(indFila + yposition, indColum + xPosition, DataValidationConstraint.ValidationType.INTEGER, null, celda, me), me, useValidation);

                                            } catch (Exception e) {
                                                // A rejected formula is only logged, with its row
                                                // codes, and the cell keeps whatever was written
                                                // before.
                                                System.out.println(formula);
                                                System.out.println("Formulario " + fm.getCodformulario() + " bloque " + bl.getCod_bloque() + " Fila " + codFila + " columna = " + codCol);
                                                System.out.println("FILAS " + codFilatxt);
                                                System.out.println("Err : " + e.getMessage());
                                            }
                                        }

                                    } else {
                                        // Without validations the stored total is written as a
                                        // rounded number. Text that cannot be parsed, such as "",
                                        // is written as a string instead.
                                        try {
                                            me.setCell(indFila + yposition, indColum + xPosition,
                                                    ContextoPrecision.redondear(new Double(t4.getValor_rep())));
                                            me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_NUMERIC);

                                        } catch (Exception e) {
                                            me.setCell(indFila + yposition, indColum + xPosition, t4.getValor_rep());
                                        }
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    }

                                } else if (signo.equals("F")) {
                                    try {
                                        // The text is parsed as year-month-day. On any parse
                                        // failure, including an empty value, the raw text is kept
                                        // with the date style.
                                        Calendar cal = Calendar.getInstance();
                                        cal.clear();
                                        cal.setTime(dateF.parse(t4.getValor_rep()));
                                        me.setCell(indFila + yposition, indColum + xPosition, cal, me.getStyle("fecha"));
                                    } catch (Exception e) {
                                        me.setCell(indFila + yposition, indColum + xPosition, t4.getValor_rep(), me.getStyle("fecha"));
                                    }

                                    // In dynamic blocks one date validation covers the whole
                                    // column, added only on row code 1. filaR counts the rows
                                    // after it, leaving out a trailing FILA999999. With rows 1, 2,
                                    // 3, FILA999999 (size 4), filaR is 2 and the range spans three
                                    // rows.
                                    if (fm.isDinamic(indBloque) && (codFila != TableModelIntegrado.FILA999999)) {
                                        if (codFila == 1) {
                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());
                                            if (filaR == TableModelIntegrado.FILA999999) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }
                                            addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR,
                                                    indColum + xPosition, DataValidationConstraint.ValidationType.DATE, null, celda, me), me, useValidation);
                                        }
                                    } else {
                                        addValidationData(getValidation(indFila + yposition, indColum + xPosition, DataValidationConstraint.ValidationType.DATE,
                                                null, celda, me), me, useValidation);
                                    }

                                    // Only non-editable date cells get the locked-looking style.
                                    if (!celda.isEditable()) {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    }
                                } else if (signo.equals("-") || signo.equals("+")) {

                                    // The style is chosen before the value is written, based on
                                    // whether the cell is editable.
                                    if (!celda.isEditable()) {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    } else {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("contenido"));
                                    }

                                    // An empty stored value leaves the cell without a value.
                                    // Non-numeric text is kept as a string.
                                    if (t4.getValor_rep().length() > 0) {
                                        try {

                                            double value = ContextoPrecision.redondear(Double.parseDouble(t4.getValor_rep()));
                                            me.setCell(indFila + yposition, indColum + xPosition, value);
                                        } catch (NumberFormatException ne) {
                                            me.setCell(indFila + yposition, indColum + xPosition, t4.getValor_rep());
                                        }
                                    }
                                    // Same range rule as for dates, but INTEGER makes
                                    // getValidation return null, so nothing is added.
                                    if (fm.isDinamic(indBloque) && (codFila != TableModelIntegrado.FILA999999)) {
                                        if (codFila == 1) {

                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());
                                            if (filaR == TableModelIntegrado.FILA999999) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }
                                            addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR,
                                                    indColum + xPosition, DataValidationConstraint.ValidationType.INTEGER, null, celda, me), me, useValidation);
                                        }

                                    } else {
                                        addValidationData(getValidation(indFila + yposition, indColum + xPosition, DataValidationConstraint.ValidationType.INTEGER,
                                                null, celda, me), me, useValidation);
                                    }
                                } else if (signo.equals("P")) {
                                    try {
                                        // Registers this cell's option list, if it is new for the
                                        // sheet, and gets its absolute range, such as
                                        // $A$351002:$A$351004.
                                        String frlaValidacion = getListaNew(me.getCurrentSheet(), celda, datosListas, false);

                                        // The shown text uses the same "code name" form as the
                                        // written list entries, so the current value matches one
                                        // of the drop-down options.
                                        parametro p = DatosBasicosCargados.getInstance().getParametroFromList(t4.getValor_rep(), celda);
                                        String texto = "";
                                        if (p != null) {
                                            texto = p.getCod_param() + " " + p.getNombre();
                                        }

                                        me.setCell(indFila + yposition, indColum + xPosition, texto, me.getStyle("contenido"));

                                        // The list validation uses the same one-range-per-column
                                        // rule as dates. Any exception here is printed and the
                                        // cell may stay unwritten.
                                        if (fm.isDinamic(indBloque) && (codFila != TableModelIntegrado.FILA999999)) {
                                            if (codFila == 1) {

                                                int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());
                                                if (filaR == TableModelIntegrado.FILA999999) {
                                                    filaR = filas.size() - 2;
                                                } else {
                                                    filaR = filas.size() - 1;
                                                }
                                                addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR,
                                                        indColum + xPosition, DataValidationConstraint.ValidationType.LIST, frlaValidacion, celda, me), me, useValidation);
                                            }
                                        } else {
                                            addValidationData(getValidation(indFila + yposition, indColum + xPosition, DataValidationConstraint.ValidationType.LIST,
                                                    frlaValidacion, celda, me), me, useValidation);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (signo.startsWith("L")) {
                                    try {
                                        me.setCell(indFila + yposition, indColum + xPosition, t4.getValor_rep(), me.getStyle("contenido"));
                                        if(t4.getValor_rep().length() != 0) {
                                            List l = DatosBasicosCargados.getInstance().getListado(celda);
                                            for(int it = 0; it < l.size(); it++) {
                                                parametro p = (parametro)l.get(it);
                                                if(p.getCod_param().equals(t4.getValor_rep())) {
                                                    String n = p.getNombre();
                                                    if(n.startsWith("Fila_")) n = n.substring(5);
                                                            
                                                    me.setCell(indFila + yposition, indColum + xPosition, n, me.getStyle("contenido"));
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (signo.equals("C") || signo.equals("A") || signo.equals("V")) {
                                    me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_STRING);
                                    // For "V" cells, true, verdadero or si in any case becomes
                                    // VERDADERO and anything else becomes FALSO. "C" and "A" cells
                                    // keep the text as stored.
                                    me.setCell(indFila + yposition, indColum + xPosition, t4.getValor_rep() == null ? null
                                            : signo.equals("V") ? (t4.getValor_rep().equalsIgnoreCase("true")
                                                    || t4.getValor_rep().equalsIgnoreCase("verdadero")
                                                    || t4.getValor_rep().equalsIgnoreCase("si") ? "VERDADERO" : "FALSO")
                                                    : t4.getValor_rep(), me.getStyle("contenido"));

                                    // TEXT_LENGTH makes getValidation return null, so this branch
                                    // adds no validation.
                                    if (fm.isDinamic(indBloque) && (codFila != TableModelIntegrado.FILA999999)) {
                                        if (codFila == 1) {

                                            int filaR = Integer.parseInt(filas.get(filas.size() - 1).toString());
                                            if (filaR == TableModelIntegrado.FILA999999) {
                                                filaR = filas.size() - 2;
                                            } else {
                                                filaR = filas.size() - 1;
                                            }
                                            addValidationData(getValidation(indFila + yposition, indFila + yposition + filaR,
                                                    indColum + xPosition, DataValidationConstraint.ValidationType.TEXT_LENGTH, null, celda, me), me, useValidation);
                                        }
                                    } else {
                                        addValidationData(getValidation(indFila + yposition, indColum + xPosition, DataValidationConstraint.ValidationType.TEXT_LENGTH,
                                                "", celda, me), me, useValidation);
                                    }

                                    if (!celda.isEditable()) {
                                        me.getCellObj(indFila + yposition, indColum + xPosition).setCellStyle(me.getStyle("NoEditablex"));
                                    }
                                } else {
                                    // Any other sign writes the stored text unchanged as a string.
                                    me.getCellObj(indFila + yposition, indColum + xPosition).setCellType(Cell.CELL_TYPE_STRING);
                                    me.setCell(indFila + yposition, indColum + xPosition, t4.getValor_rep(), me.getStyle("contenido"));
                                }
                            }
                        }
                    }
                    // Sized for the longest title plus 10 characters, so a 20-character title
                    // gives a width of 30 * 256.
                    me.getCurrentSheet().setColumnWidth(1, (short) ((maxChars + 10) * 256));

                    // Leaves one blank row and then the next block's three label rows. After data
                    // rows 10 to 12, the next title lands on row 14 and data resumes at row 17.
                    yposition += 4 + filas.size();

                    // Hides every column after the last data column plus one, up to column 255.
                    // With 3 headers, columns 6 to 255 are hidden.
                    for (int it = fm.getHeaders().length + xPosition + 1; it <= 255; it++) {
                        me.getCurrentSheet().setColumnHidden((short) it, true);
                    }
                } //fin bloque

                try {
                    // After all blocks, the lists registered for this sheet are written once. If
                    // writing fails with IllegalArgumentException, that is logged and the export
                    // goes on to the next form.
                    getListaNew(me.getCurrentSheet(), null, datosListas, true);
                } catch (IllegalArgumentException iae) {
                    System.out.println("No se pudo escribir lista: " + fm.getNombre());
                }

            } //fin formulario

            try (FileOutputStream out = new FileOutputStream(f)) {
                // The file is opened only here, after every sheet is built, so an exception
                // earlier leaves f as it was. With no forms, me is still null: the file is
                // created, save then fails, the stream is closed and false is returned.
                me.save(out);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return (false);
            }
        }catch(Throwable e) {
            e.printStackTrace();
            return (false);
        }
    }

    /**
     * Adds the validation only when validations are on and the validation and its constraint are
     * not null. Of the standard types, TIME and FORMULA constraints are left out.
     */
    private static void addValidationData(DataValidation validation, MatrizExcel me, boolean useValidation) {
        if (!useValidation) {
            return;
        }
        if (validation != null && validation.getValidationConstraint() != null) {
            switch (validation.getValidationConstraint().getValidationType()) {
                case DataValidationConstraint.ValidationType.TEXT_LENGTH:
                case DataValidationConstraint.ValidationType.ANY:
                case DataValidationConstraint.ValidationType.INTEGER:
                case DataValidationConstraint.ValidationType.DECIMAL:
                case DataValidationConstraint.ValidationType.LIST:
                case DataValidationConstraint.ValidationType.DATE:
                    me.getCurrentSheet().addValidationData(validation);
                    break;
            }
        }
    }

    /**
     * Takes arguments as (row, col, row, col) and reorders them into the constructor's (firstRow,
     * lastRow, firstCol, lastCol) order.
     */
    private static CellRangeAddress getRegion(int firstRow, int firstCol, int lastRow, int lastCol) {
        return new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
    }

    /**
     * Single-cell form: the range starts and ends on the same row.
     */
    private static DataValidation getValidation(int rowNum, int cellNum, int dataType, String validation, ValidaCeldaVO celda, MatrizExcel me) {
        return getValidation(rowNum, rowNum, cellNum, dataType, validation, celda, me);
    }

    /**
     * Builds a validation for column cellNum from row rowNum to rowNum2, with the cell's
     * description as prompt text. Only LIST and DATE get past the type check, and any other type
     * returns null before the switch.
     */
    private static DataValidation getValidation(int rowNum, int rowNum2, int cellNum, int dataType, String validation, ValidaCeldaVO celda, MatrizExcel me) {
        Sheet sheet = me.getCurrentSheet();
        DataValidationHelper validationHelper = sheet.getDataValidationHelper();
        String description = celda.getDescripcion();

        String rangonum = "";
        // The bound for numeric limits is the largest number with maxCar digits: a maxCar of 3
        // gives 999, so the range is -999 to 999.
        if (celda.getMaxCar() > 0) {
            rangonum = "" + ((long) Math.pow(10, celda.getMaxCar()) - 1);
        }

        CellRangeAddress region = getRegion(rowNum, cellNum, rowNum2, cellNum);
        DataValidation ret = null;
        if (description == null) {
            description = "";
        } else {
            // Arreglando HTML
            description = description.replaceAll("<br/?>", "\n");
            // The description comes in as HTML. <br> and <br/> become line breaks, every other tag
            // is dropped, and a leading newline separates the text from the prompt title.
            description = "\n" + description.replaceAll("</?[^>]+>", "");
        }
        // Solo se generan validaciones de lista y de fecha
        if (dataType != DataValidationConstraint.ValidationType.LIST
                && dataType != DataValidationConstraint.ValidationType.DATE) {
            return null;
        }
        switch (dataType) {
            case DataValidationConstraint.ValidationType.ANY:
                DataValidationConstraint dataValidation = validationHelper.createNumericConstraint(
                        DataValidationConstraint.ValidationType.TEXT_LENGTH, 0,
                        "0",
                        "3000");
                ret = getXSSFDataValidation(region, dataValidation, sheet);
                if (ret == null) {
                    return null;
                }
                ret.createPromptBox("No experado", description);
                break;
            case DataValidationConstraint.ValidationType.INTEGER:
                // A positive getStrcarper asks for a whole-number constraint. Otherwise a decimal
                // constraint with the same bounds is used.
                if (celda.getStrcarper() > 0) {
                    DataValidationConstraint dataValidation1 = null;
                    if (celda.getMaxCar() > 0) {
                        dataValidation1 = validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.INTEGER, 0,
                                "-" + rangonum,
                                rangonum);

                    } else {
                        dataValidation1 = validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.INTEGER, 0,
                                String.valueOf(-Integer.MAX_VALUE),
                                String.valueOf(Integer.MAX_VALUE));
                    }

                    ret = getXSSFDataValidation(region, dataValidation1, sheet);
                    if (ret == null) {
                        return null;
                    }
                    ret.createPromptBox("Escriba un n\u00famero entero en esta casilla", description);
                    ret.createErrorBox("Entrada no v\u00e1lida", "Por favor escriba un n\u00famero entero");
                    break;
                }
                DataValidationConstraint dataValidation2 = null;
                if (celda.getMaxCar() > 0) {
                    dataValidation2 = validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.DECIMAL, 0,
                            "-" + rangonum,
                            rangonum);
                } else {
                    dataValidation2 = validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.DECIMAL, 0,
                            String.valueOf(-Double.MAX_VALUE),
                            String.valueOf(Double.MAX_VALUE));
                }

                ret = getXSSFDataValidation(region, dataValidation2, sheet);

                if (ret == null) {
                    return null;
                }
                ret.createPromptBox("Escriba un n\u00famero en esta casilla", description);
                ret.createErrorBox("Entrada no v\u00e1lida", "Por favor escriba un n\u00famero");
                break;
            case DataValidationConstraint.ValidationType.LIST:
                // The list constraint is the absolute range from getListaNew, and an invalid entry
                // shows the error box.
                dataValidation = validationHelper.createFormulaListConstraint(validation);
                ret = getXSSFDataValidation(region, dataValidation, sheet);
                if (ret == null) {
                    return null;
                }
                ret.createPromptBox("Seleccione un elemento de la lista", description);
                ret.createErrorBox("Entrada no v\u00e1lida", "Por favor seleccione un elemento de la lista");
                ret.setShowErrorBox(true);
                break;
            case DataValidationConstraint.ValidationType.DATE:
                // Accepts dates from 1900/01/01 to 3000/01/01, written as year/month/day.
                String dateFormat = "yyyy/MM/dd";
                dataValidation = validationHelper.createDateConstraint(
                        DataValidationConstraint.OperatorType.BETWEEN, "1900/01/01",
                        "3000/01/01", dateFormat);
                ret = getXSSFDataValidation(region, dataValidation, sheet);
                if (ret == null) {
                    return null;
                }
                ret.createPromptBox("Ingrese una fecha (AAAA/MM/DD)", description);
                ret.createErrorBox("Entrada no v\u00e1lida", "Por favor escriba una fecha v\u00e1lida (AAAA/MM/DD)");
                break;
            case DataValidationConstraint.ValidationType.TEXT_LENGTH:
                // The text limit is maxCar characters when set, otherwise 3500.
                if (celda.getMaxCar() > 0) {
                    dataValidation2 = validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.TEXT_LENGTH, 0,
                            "0",
                            "" + celda.getMaxCar());
                } else {
                    dataValidation2 = validationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.TEXT_LENGTH, 0,
                            "0",
                            "3500");
                }
                ret = getXSSFDataValidation(region, dataValidation2, sheet);
                if (ret == null) {
                    return null;
                }
                ret.createPromptBox(celda.getStrSigno().equals("V") ? "Valor de verdad \n(true,false-verdadero,falso)" : ("Cualquier contenido" + ((celda.getMaxCar() > 0) ? "\nMaximo " + celda.getMaxCar() + " Caracteres" : "")), description);
                ret.createErrorBox("", "Escriba un texto " + (celda.getMaxCar() > 0 ? "\nMaximo " + celda.getMaxCar() + " Caracteres" : ""));
                break;
            default:
                System.out.println("datatype: " + dataType + " no definido .. ");
        }
        // Every validation built here shows its prompt when the cell is selected.
        if (ret != null) {
            ret.setShowPromptBox(true);
        }
        return ret;
    }

    /**
     * Creates a data validation for an XSSF workbook
     */
    private static DataValidation getXSSFDataValidation(CellRangeAddress region,
            DataValidationConstraint constraint, Sheet sheet) {
        // Example: a validation asked for rows 12 to 15 of column 4 ends up on exactly those rows
        // of column 4.
        CellRangeAddressList cellRegion = new CellRangeAddressList(
                region.getFirstRow(), region.getLastRow(),
                region.getFirstColumn(), region.getLastColumn());
        // Built through the sheet's own helper, so the validation's type matches that sheet's
        // workbook format.
        return sheet.getDataValidationHelper().createValidation(
                constraint, cellRegion);
    }

    /**
     * Two modes. Given a cell with writeList false, it registers that cell's list and returns its
     * range; a list code already in the map returns the stored range. Given a null cell with
     * writeList true, it writes every registered list into the sheet.
     */
    private static String getListaNew(Sheet sheet, ValidaCeldaVO celda, Map<Integer, ReferenciaLista> listRef, boolean writeList) throws Exception {
        Collection listaOpciones = null;
        int codLista = 0;
        if (celda != null) {
            listaOpciones = DatosBasicosCargados.getInstance().getListado(celda);
            codLista = celda.getCodList();
            // Reuse by list code means a list used by many cells is stored and written once per
            // sheet.
            if (!writeList && listRef.containsKey(codLista)) {
                return listRef.get(codLista).getRef();
            }
        }

        int column = 0;
        int rowNum = BASE_LISTAS;

        // Each new list code takes the next free column, the map's size: the first list goes in
        // column A (0) and the second in B (1).
        column = (listRef == null) ? 0 : listRef.size() == 0 ? 0 : listRef.size();

        if (listaOpciones != null) {

            ReferenciaLista rf = new ReferenciaLista();
            rf.setCol(column);
            // Options are written from zero-based row BASE_LISTAS + 1, which is Excel row
            // BASE_LISTAS + 2, hence the "+ 1 + 1". Three options give $A$351002:$A$351004.
            rowNum = BASE_LISTAS + 1 + listaOpciones.size();
            rf.setRef(new StringBuilder("$").append(SheetUtil.convertToLetter(column)).append("$").append(BASE_LISTAS + 1 + 1)
                    .append(":$").append(SheetUtil.convertToLetter(column)).append("$").append(String.valueOf(rowNum)).toString());

            rf.setLista(listaOpciones);
            listRef.put(codLista, rf);
            return rf.getRef();
        } else {
            // Reached with no cell, or when the listing for the cell was null. In that case
            // nothing is written and the fixed one-cell range below is returned.
            if (writeList) {
                Set<Integer> listas = listRef.keySet();
                // Orders list codes by their assigned column, so lists are written left to right.
                Comparator<Integer> compara = new Comparator<Integer>() {
                    public int compare(Integer o1, Integer o2) {
                        return listRef.get(o1).getCol() < listRef.get(o2).getCol() ? -1 : listRef.get(o1).getCol() > listRef.get(o2).getCol() ? 1 : 0;
                    }
                };

                ArrayList<Integer> listaLLaves = new ArrayList<Integer>(listas);
                System.out.println("antes: " + listaLLaves);
                Collections.sort(listaLLaves, compara);
                System.out.println("despues: " + listaLLaves);

                for (int codlist : listaLLaves) {
                    ReferenciaLista ref = listRef.get(codlist);
                    listaOpciones = ref.getLista();
                    column = ref.getCol();
                    rowNum = BASE_LISTAS + 1;
                    System.out.println("Listado: " + codlist + " :" + column + " :" + listaOpciones.size() + ": ref " + ref.getRef());

                    for (Iterator iter = listaOpciones.iterator(); iter.hasNext();) {

                        // Lists share the same rows in different columns, so a row made for an
                        // earlier list is reused.
                        Row row = sheet.getRow(rowNum++);
                        if (row == null) {
                            row = sheet.createRow(rowNum - 1);
                        }
                        Object o = iter.next();

                        // Entries that are not parametro objects are skipped, but they still use
                        // up a row, leaving a blank in the column.
                        if (!(o instanceof parametro)) {
                            continue;
                        }
                        parametro miParametro = (parametro) o;

                        // An existing cell is never overwritten, and the text takes the same "code
                        // name" form as the "P" cells show.
                        if (row.getCell(column) == null) {
                            Cell cell = row.createCell((short) column);
                            cell.setCellValue(new XSSFRichTextString(miParametro.getCod_param() + " " + miParametro.getNombre()));
                        }
                    }
                }
            }
        }

        // Fixed fallback range on row BASE_LISTAS of column A. Callers that write lists ignore it.
        return "$A$" + BASE_LISTAS + ":$A$" + BASE_LISTAS;
    }

    static public void main(String[] args) {
    }
}
