package com.bellavel.user.util;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.buscar;
import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.dialogo;
import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.resultados;
import static org.junit.Assert.assertEquals;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.FormularioModelTest;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.tipos.Tipo4;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class FormulasDeTablaTest {

	/**
	 * Trabajo 13: Ctrl+Shift+O sobre el total de Activos lista la asignacion 301 que lo calcula;
	 * sobre Caja dice que no hay ninguna.
	 */
	@Test
	public void trabajo13_asignacionesDeLaCelda() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		JTable tabla = tabla(new AsignacionesCelda(de));
		tabla.changeSelection(3, 0, false, false);
		assertEquals("Formula de asignacion(F) : 301\nTotal activos: caja y bancos menos provisiones\n", mensajeDeTecla(tabla, KeyEvent.VK_O));
		tabla.changeSelection(0, 0, false, false);
		assertEquals("No se ubicaron formulas asociadas para asignacion", mensajeDeTecla(tabla, KeyEvent.VK_O));
	}

	/**
	 * Trabajo 14: Ctrl+Shift+F pide el zip, corre sus formulas (la 301 recalcula el total) y
	 * avisa a las tablas.
	 */
	@Test
	public void trabajo14_formulasDeUnZip() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		File zip = new File("formulas.zip");
		ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip));
		salida.putNextEntry(new ZipEntry("asignaciones/301.xml"));
		IOUtils.copy(ResourceLoader.getResourceAsStream("/user_files/formulas/3/301.xml"), salida);
		salida.close();
		TableModelIntegrado activos = FormularioModel.obtenerFormulario("120").getModels()[0];
		activos.getDatos().setCell(10, 1, "1000");
		ArrayList<TableModelEvent> avisos = new ArrayList<TableModelEvent>();
		activos.addTableModelListener(avisos::add);
		JTable tabla = tabla(new EventKeyExecuteFormulas(de));
		tabla.changeSelection(0, 0, false, false);

		Thread hilo = tecla(tabla, KeyEvent.VK_F);
		JOptionPane pedido = dialogo();
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) buscar(pedido, JTextField.class)).setText(zip.getAbsolutePath());
			((JButton) buscar(pedido, JButton.class)).doClick();
		});
		hilo.join(10000);
		assertEquals("3100", ((Tipo4) activos.getCell(40, 1)).getValor_rep());
		assertEquals(Arrays.asList("Sin errores, advertencias ni indicadores"), resultados());
		assertEquals(TableModelEvent.ALL_COLUMNS, avisos.get(avisos.size() - 1).getColumn());
	}

	/**
	 * Trabajo 8: ejecutarFormula carga la formula del codigo dado y la corre.
	 */
	@Test
	public void trabajo8_ejecutarFormulaPorCodigo() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		TableModelIntegrado activos = FormularioModel.obtenerFormulario("120").getModels()[0];
		activos.getDatos().setCell(20, 1, "300");
		Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, 120);
		contexto.setCotifo(3);
		EjecutarFormula.ejecutarFormula("301", contexto);
		assertEquals("1600", ((Tipo4) activos.getCell(40, 1)).getValor_rep());
	}

	private KeysTableManager teclas;

	/**
	 * Una tabla sobre el bloque de Activos con el manejo de teclas de los formularios y la extension
	 * dada.
	 */
	private JTable tabla(EventKeyExt extension) {
		JTable tabla = new JTable(FormularioModel.obtenerFormulario("120").getModels()[0]);
		teclas = new KeysTableManager(tabla);
		teclas.registrarExt(extension);
		tabla.addKeyListener(teclas);
		return tabla;
	}

	/**
	 * Suelta Ctrl+Shift+tecla sobre la tabla en otro hilo, pues la extension abre un dialogo modal.
	 */
	private Thread tecla(JTable tabla, int tecla) {
		KeyEvent evento = new KeyEvent(tabla, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, tecla,
				KeyEvent.CHAR_UNDEFINED);
		Thread hilo = new Thread(() -> teclas.keyReleased(evento));
		hilo.start();
		return hilo;
	}

	private String mensajeDeTecla(JTable tabla, int tecla) throws Exception {
		Thread hilo = tecla(tabla, tecla);
		JOptionPane mensaje = dialogo();
		String texto = mensaje.getMessage().toString();
		SwingUtilities.getWindowAncestor(mensaje).dispose();
		hilo.join(5000);
		return texto;
	}
}
