/*
 * Checks the form model built from the sample report. cargarEjemplo reads the XML into a
 * DatosDiligenciamiento, builds the forms to fill, then sets formats and writes the data into the
 * new models. FormularioModel keeps its forms and the reg4recibi map in static state, so each test
 * reloads before it reads anything. The tests then read block models by view row, check editable
 * and locked cells, grow and shrink the dynamic block, and look up definitions by position and by
 * code. They also build a run context, and a failed load is shown to leave reg4recibi empty.
 */
package com.bellavel.user.tablemodel.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bellavel.conexiondb.Str_Grl_Formatos_VO;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.validacion.tipos.Tipo4;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import pk_struct_xml.parametro;
import selvovia.Eventos.BloqueaCeldasDeBloquesDeFormatos;
import selvovia.Eventos.BloqueosManager;

public class FormularioModelTest {

	/**
	 * Carga el informe de ejemplo como lo hace GeneraExcel: archivo, formularios y datos.
	 */
	public static DatosDiligenciamiento cargarEjemplo() throws Exception {
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		// ManejarArchivos receives the same form list and holder, so cargaXML fills de in place.
		ManejarArchivos archivos = new ManejarArchivos(de.getListFormularios(), de);
		archivos.cargaXML(".", "01_860_20260630.xml", "860");
		// The forms are built after the XML is read and before setFormatos and escribirDatos,
		// which work on the models created here.
		FormularioModel.cargarFormulariosADiligenciar(de, true, null);
		archivos.setFormatos(de.getListFormularios());
		archivos.escribirDatos(null);
		return de;
	}

	/**
	 * El modelo de un bloque del formulario cargado da valores por fila de la vista,
	 * celdas editables y bloqueadas, agrega y quita filas del bloque dinamico dejando la 999999 al
	 * final, y sus filas dan nombres (RowHeadersModel) y entradas de lista (ListaJTable).
	 */
	@Test
	public void modeloDeBloque() throws Exception {
		cargarEjemplo();
		FormularioModel fm = FormularioModel.obtenerFormulario("120");
		// Index 0 is the static block and index 1 the dynamic one; reg4recibi maps the key
		// "form_block" to the same instance.
		TableModelIntegrado estatico = fm.getModels()[0];
		TableModelIntegrado dinamico = fm.getModels()[1];
		assertSame(estatico, FormularioModel.getReg4recibi().get("120_1"));

		// Plain cells come back as strings and list cells as parametro objects.
		assertEquals(5, estatico.getRowCount());
		assertEquals("1500", estatico.getValueAt(0, 0));
		assertEquals("Ahorros", ((parametro) estatico.getValueAt(1, 1)).getNombre());
		// The dynamic view holds its data rows plus the 999999 total row at the end, here at view
		// row 3 with 1150.
		assertEquals(4, dinamico.getRowCount());
		assertEquals("700", dinamico.getValueAt(0, 0));
		assertEquals("1150", dinamico.getValueAt(3, 0));

		// A cell is editable only when its definition allows it: signs E and T, a missing
		// definition and the dynamic total row all answer false.
		assertTrue(estatico.isCellEditable(0, 1));
		assertFalse(estatico.isCellEditable(2, 1)); // E
		assertFalse(estatico.isCellEditable(3, 0)); // T
		assertFalse(estatico.isCellEditable(3, 1)); // sin definicion
		assertTrue(dinamico.isCellEditable(2, 0));
		assertFalse(dinamico.isCellEditable(3, 0));
		// While the lock is active, cell (0,1) of the static block reads null and is not editable.
		// BloqueosManager.clear drops the lock so the steps below see normal cells.
		new BloqueaCeldasDeBloquesDeFormatos().ejecutarEvento(new String[] { "120", "1", "10", "2" }, null, null);
		assertNull(estatico.getValueAt(0, 1));
		assertFalse(estatico.isCellEditable(0, 1));
		BloqueosManager.clear();

		// insertRow puts the new data row before the total: the count goes from 4 to 5, view row 3
		// maps to real row 4, and 1150 moves to view row 4.
		dinamico.insertRow();
		assertEquals(5, dinamico.getRowCount());
		assertEquals(4, dinamico.getRealFila(3));
		assertEquals("1150", dinamico.getValueAt(4, 0));
		dinamico.setValueAt("80", 3, 0);
		// Two deletes take the view from 5 rows to 3, and the 999999 row stays last at view row 2.
		dinamico.deleteRow();
		dinamico.deleteRow();
		assertEquals(3, dinamico.getRowCount());
		assertEquals("300", dinamico.getValueAt(1, 0));
		assertEquals(999999, dinamico.getRealFila(2));

		RowHeadersModel filas = new RowHeadersModel(fm, 1);
		// The row name sits in the last column of RowHeadersModel; an unnamed row shows "FILA_2"
		// here.
		int nombre = filas.getColumnCount() - 1;
		assertEquals("FILA_2", filas.getValueAt(1, nombre));
		assertEquals("Total cuentas", filas.getValueAt(2, nombre));
		assertEquals("Bancos", new RowHeadersModel(fm, 0).getValueAt(1, nombre));

		// Each entry pairs a row name with its value in column 0, as in "Fila_2 2300". The dynamic
		// block gives 2 entries for its 3 rows.
		ListaJTable lista = new ListaJTable(estatico, 0);
		assertEquals(5, lista.size());
		assertEquals("Fila_2 2300", ((parametro) lista.get(1)).getNombre());
		assertEquals(2, new ListaJTable(dinamico, 0).size());

		// Una celda L cuya lista dependiente no se puede armar guarda el codigo como texto.
		fm.getCeldaD(1, 2, 1).setStrSigno("L 999_1_1");
		Tipo4 t4 = new Tipo4();
		t4.setValor_rep("2");
		try {
			assertTrue(dinamico.setCell(1, 2, t4));
		} finally {
			fm.getCeldaD(1, 2, 1).setStrSigno("L 120_1_1");
		}
		assertEquals("2", dinamico.getValueAt(0, 1));

		// Con un filtro mas corto que el bloque se quita la ultima fila de datos.
		dinamico.setFilter(new ArrayList(Arrays.asList("1", "999999")));
		dinamico.deleteRow();
		dinamico.setFilter(null);
		assertEquals(2, dinamico.getRowCount());
		assertEquals(999999, dinamico.getRealFila(1));
	}

	/**
	 * La definicion: bloques, filas, columnas y celdas por posicion y por codigo; la fila 10 de un
	 * bloque dinamico define todas sus filas de datos.
	 */
	@Test
	public void definicionDelFormulario() throws Exception {
		cargarEjemplo();
		// getFormularioDef and obtenerFormulario return the same instance, and an unknown code
		// gives null instead of throwing.
		FormularioModel fm = FormularioModel.getFormularioDef("120");
		assertSame(fm, FormularioModel.obtenerFormulario("120"));
		assertNull(FormularioModel.getFormularioDef("999"));
		assertEquals("Balance", fm.getNombre());
		assertEquals(1, fm.getBloqueIndex(2));
		assertTrue(fm.isDinamicBl(2));
		assertFalse(fm.isDinamic(0));
		assertEquals(Arrays.asList("Cuenta", "Total cuentas"), fm.getLista_nombres_filas()[1]);
		// getFila turns a view index into a row code, for example index 4 of block 0 into 50, and
		// gives -1 past the end. getFilaIndex does the reverse.
		assertEquals(50, fm.getFila(4, 0));
		assertEquals(-1, fm.getFila(5, 0));
		assertEquals(4, fm.getFilaIndex(50, 0));
		assertEquals(10, fm.getFila(2, 1));
		assertEquals(999999, fm.getFila(3, 1));
		assertEquals(3, fm.getFilaIndex(999999, 1));
		assertEquals(2, fm.getColumnaIndex(3));
		// With the extra true argument the same position gives a different definition: "C" instead
		// of "P".
		assertEquals("P", fm.getCelda(1, 1, 0).getStrSigno());
		assertEquals("C", fm.getCelda(1, 1, 0, true).getStrSigno());
		// Row 7 is a data row of the dynamic block, so it takes the shared data-row definition.
		// The 999999 row has T in column 1 and no definition in column 2.
		assertEquals("L 120_1_1", fm.getCeldaD(7, 2, 1).getStrSigno());
		assertEquals("T", fm.getCeldaD(999999, 1, 1).getStrSigno());
		assertNull(fm.getCeldaD(999999, 2, 1));
		assertEquals("Se resta del total", fm.getCeldaD(30, 2, 0).getText());
		assertFalse(fm.getCeldaD(40, 1, 0).isEditable());
	}

	/**
	 * El contexto de una corrida, la precision de los numeros pegados y el aviso a las tablas.
	 */
	@Test
	public void contextoPrecisionYActualizacion() throws Exception {
		DatosDiligenciamiento de = cargarEjemplo();
		FormularioModel fm = (FormularioModel) de.getListFormularios().get(0);
		// The context shares the static reg4recibi map and keys the format VOs by form code.
		// aplicaFormatos is keyed "form_block", so "120_2" maps to the definition at index 1.
		Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, 120);
		assertSame(FormularioModel.getReg4recibi(), contexto.getReg4Recibi());
		Str_Grl_Formatos_VO formato = (Str_Grl_Formatos_VO) contexto.getReg2Enviar().get("120");
		assertTrue(formato.isStrTipFor(2));
		assertFalse(formato.isStrTipFor(1));
		assertSame(fm.getDefinicion()[1], contexto.getAplicaFormatos().get("120_2"));

		// getPrecision returns the precision used to round a pasted number. 1234.5678 keeps 6
		// significant digits, giving 1234.57, and 0.125 keeps 2, giving 0.13 with the half rounded
		// up.
		assertEquals("1234.57", new BigDecimal("1234.5678", FormularioModel.getPrecision(1234.5678)).toString());
		assertEquals("0.13", new BigDecimal("0.125", FormularioModel.getPrecision(0.125)).toString());

		final ArrayList<TableModelEvent> eventos = new ArrayList<TableModelEvent>();
		fm.getModels()[0].addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				eventos.add(e);
			}
		});
		// updateTables fires exactly one event on the first model of this form.
		FormularioModel.updateTables(contexto);
		assertEquals(1, eventos.size());

		// A form code with no definition makes the load throw this message, and assertTrue(false)
		// catches a load that returns normally.
		de.setListFormularios(new ArrayList(Arrays.asList("999")));
		try {
			FormularioModel.cargarFormulariosADiligenciar(de, true, null);
			assertTrue(false);
		} catch (Exception e) {
			assertEquals("No se encontro la definicion del formulario 999", e.getMessage());
		}
		assertTrue(FormularioModel.getReg4recibi().isEmpty());
	}
}
