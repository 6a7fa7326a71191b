package com.bellavel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.Loader;
import com.bellavel.user.util.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import selvovia.BloquearCeldas;

public class UserUIClienteTest {

	private static final int CTRL_SHIFT = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;

	private JFrame ventana;

	private JTable activos, cuentas;

	/**
	 * Abre el informe de ejemplo con el main y toma las tablas de sus dos bloques.
	 */
	private void abrir() throws Exception {
		UserUICliente.main(new String[] { "01_860_20260630.xml" });
		for (int i = 0; i < 100 && ventana == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().startsWith("Storm User 860"))
					ventana = (JFrame) w;
		}
		List<JTable> tablas = new ArrayList<JTable>();
		buscar(ventana, JTable.class, tablas);
		tablas.removeIf(t -> !(t.getModel() instanceof TableModelIntegrado));
		activos = tablas.get(0);
		cuentas = tablas.get(1);
	}

	@After
	public void cerrar() {
		if (ventana != null)
			ventana.dispose();
	}

	private static <T> void buscar(Container c, Class<T> clase, List<T> encontrados) {
		for (Component hijo : c.getComponents()) {
			if (clase.isInstance(hijo))
				encontrados.add(clase.cast(hijo));
			if (hijo instanceof Container)
				buscar((Container) hijo, clase, encontrados);
		}
	}

	/**
	 * Selecciona la celda y le manda la tecla, presionada y soltada, en el hilo de eventos.
	 */
	private static Runnable tecla(JTable t, int fila, int columna, int codigo, int mods) {
		return () -> {
			t.changeSelection(fila, columna, false, false);
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, mods, codigo, KeyEvent.CHAR_UNDEFINED));
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, mods, codigo, KeyEvent.CHAR_UNDEFINED));
		};
	}

	private static void pulsar(JTable t, int fila, int columna, int codigo, int mods) throws Exception {
		SwingUtilities.invokeAndWait(tecla(t, fila, columna, codigo, mods));
	}

	private static void pegar(JTable t, int fila, int columna, String texto) throws Exception {
		StringSelection s = new StringSelection(texto);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
		pulsar(t, fila, columna, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
	}

	/**
	 * Manda la tecla sin esperar, porque su manejador abre un dialogo modal, y responde el
	 * dialogo; da su mensaje.
	 */
	private static Object teclaConDialogo(JTable t, int fila, int columna, int codigo, int mods, Object respuesta) throws Exception {
		SwingUtilities.invokeLater(tecla(t, fila, columna, codigo, mods));
		Object mensaje = responder(respuesta);
		SwingUtilities.invokeAndWait(() -> {});
		return mensaje;
	}

	private static String celda(JTable t, int fila, int columna) {
		Object o = t.getValueAt(fila, columna);
		return o == null ? null : o.toString();
	}

	private static JTable cabecera(JTable t) {
		return (JTable) ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, t)).getRowHeader().getView();
	}

	private static String seleccion(JTable t) {
		return t.getSelectedRow() + "," + t.getSelectedColumn();
	}

	/**
	 * Responde el dialogo modal que muestre un manejador, y da su mensaje.
	 */
	private static Object responder(Object valor) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> {
						if (p.getWantsInput())
							p.setInputValue(valor);
						p.setValue(valor);
					});
					return p.getMessage();
				}
		}
		return null;
	}

	/**
	 * La ventana muestra el formulario del informe; Supr borra, las flechas y Enter
	 * saltan celdas bloqueadas y no editables, Ctrl+V pega, Ctrl+Shift+C copia una fila y
	 * Ctrl+Shift+I / Ctrl+Shift+E agregan y quitan filas del bloque dinamico.
	 */
	@Test
	public void pantallaDelFormulario() throws Exception {
		abrir();
		assertEquals("120 Balance", ((JTabbedPane) ventana.getContentPane().getComponent(0)).getTitleAt(0));
		assertEquals("1500", celda(activos, 0, 0));
		assertEquals("2 Fila_2 2300", celda(cuentas, 0, 1));
		assertEquals(4, cuentas.getRowCount());

		pulsar(activos, 0, 0, KeyEvent.VK_DELETE, 0);
		assertNull(celda(activos, 0, 0));

		BloquearCeldas.reconocerBloqueos("BC(120,1,20,1)", FormularioModel.getReg4recibi(), 0, 1, new Contexto());
		pulsar(activos, 0, 0, KeyEvent.VK_DOWN, 0);
		assertEquals("2,0", seleccion(activos));
		pulsar(activos, 2, 0, KeyEvent.VK_ENTER, 0);
		assertEquals("0,1", seleccion(activos));
		pulsar(activos, 2, 0, KeyEvent.VK_UP, 0);
		assertEquals("0,0", seleccion(activos));

		pegar(activos, 0, 0, "1.234,5\tCaja menor\t2026/07/01\n7\t2 Corriente\tFALSO");
		assertEquals("1234.5", celda(activos, 0, 0));
		assertEquals("Caja menor", celda(activos, 0, 1));
		assertEquals("2026/07/01", celda(activos, 0, 2));
		assertNull(celda(activos, 1, 0));
		assertEquals("2 Corriente", celda(activos, 1, 1));
		assertEquals("false", celda(activos, 1, 2));
		// El evento del tipo de cuenta: Fiducia bloquea Cuenta embargada y avisa.
		StringSelection fiducia = new StringSelection("3");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(fiducia, fiducia);
		assertEquals("Una fiducia no se reporta como cuenta embargada",
				teclaConDialogo(activos, 1, 1, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, JOptionPane.OK_OPTION));
		assertEquals("3 Fiducia", celda(activos, 1, 1));
		assertNull(celda(activos, 1, 2));

		pulsar(cuentas, 0, 0, KeyEvent.VK_I, CTRL_SHIFT);
		assertEquals(5, cuentas.getRowCount());
		assertEquals("FILA_4", celda(cabecera(cuentas), 3, 1));
		assertEquals("Total cuentas", celda(cabecera(cuentas), 4, 1));
		pulsar(cuentas, 0, 0, KeyEvent.VK_C, CTRL_SHIFT);
		String fila = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals("700\t2 Fila_2 2300\t2026/06/15\t", fila);
		pegar(cuentas, 3, 0, fila);
		// La celda de Bancos sigue bloqueada: la lista no muestra su valor.
		assertEquals("2 Fila_2", celda(cuentas, 3, 1));
		assertEquals("2026/06/15", celda(cuentas, 3, 2));
		assertEquals("1150", celda(cuentas, 4, 0));

		// Con la tabla enfocada la tecla abre el editor de la celda, como el teclado del usuario;
		// quitar la fila lo cierra y su valor no cae en el total.
		SwingUtilities.invokeAndWait(() -> { ventana.toFront(); ventana.requestFocus(); cuentas.requestFocusInWindow(); });
		for (int i = 0; i < 50 && !cuentas.isFocusOwner(); i++)
			Thread.sleep(100);
		assertTrue(cuentas.isFocusOwner());
		pulsar(cuentas, 3, 0, KeyEvent.VK_E, CTRL_SHIFT);
		assertFalse(cuentas.isEditing());
		assertEquals(4, cuentas.getRowCount());
		assertEquals("1150", celda(cuentas, 3, 0));

		// Una celda P se edita eligiendo de su lista: queda el parametro y corre su evento, que da
		// al municipio la lista del departamento.
		SwingUtilities.invokeAndWait(() -> {
			activos.editCellAt(4, 1);
			((JComboBox) activos.getEditorComponent()).setSelectedIndex(2);
		});
		assertEquals("11 Bogota D.C.", celda(activos, 4, 1));
		assertEquals("[, 11001 Bogota]", ((TableModelIntegrado) activos.getModel()).getListado(4, 2).toString());
	}

	/**
	 * Ctrl+Shift+O lista las formulas de asignacion de la celda seleccionada.
	 */
	@Test
	public void asignacionesDeLaCelda() throws Exception {
		abrir();
		assertEquals("Formula de asignacion(F) : 301\nTotal activos: caja y bancos menos provisiones\n",
				teclaConDialogo(activos, 3, 0, KeyEvent.VK_O, CTRL_SHIFT, JOptionPane.OK_OPTION));
		assertEquals("No se ubicaron formulas asociadas para asignacion",
				teclaConDialogo(activos, 0, 0, KeyEvent.VK_O, CTRL_SHIFT, JOptionPane.OK_OPTION));
		// Una formula variable del bloque fijo cuyo primer destino es otra fila (303, de las pruebas).
		Field campo = ResourceLoader.class.getDeclaredField("dummy");
		campo.setAccessible(true);
		Loader loader = (Loader) campo.get(null);
		ClassLoader antes = loader.getcLoader();
		loader.setcLoader(new URLClassLoader(new URL[] { getClass().getResource("asignaciones/") }, null));
		try {
			assertEquals("Formula de asignacion(DF) : 303\nCaja en cero y total de activos igual a bancos\n",
					teclaConDialogo(activos, 3, 0, KeyEvent.VK_O, CTRL_SHIFT, JOptionPane.OK_OPTION));
		} finally {
			loader.setcLoader(antes);
		}
	}

	/**
	 * Ctrl+Shift+F corre las formulas de un zip (aqui la asignacion del total de
	 * activos y la del detalle con la razon social) y muestra el resultado.
	 */
	@Test
	public void formulasDeUnZip() throws Exception {
		abrir();
		File zip = new File("formulas.zip");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
				InputStream f = getClass().getResourceAsStream("/user_files/formulas/3/301.xml")) {
			z.putNextEntry(new ZipEntry("formulas/301.xml"));
			f.transferTo(z);
			// La razon social es la de la entidad del informe (nit 860).
			z.putNextEntry(new ZipEntry("formulas/901.xml"));
			z.write(("<formula codefo=\"901\" formato=\"120\" bloque=\"1\"><texto>DETALLE = RAZONSOCIAL()</texto><variables>"
					+ "<variable nombre=\"DETALLE\" formato=\"120\" bloque=\"1\" renglon=\"10\" columna=\"2\"/></variables></formula>").getBytes("UTF-8"));
		}
		pegar(activos, 0, 0, "1000");
		assertEquals("3600", celda(activos, 3, 0));
		assertEquals("URL del zip que tiene las formulas",
				teclaConDialogo(activos, 0, 0, KeyEvent.VK_F, CTRL_SHIFT, zip.getAbsolutePath()));
		assertEquals("3100", celda(activos, 3, 0));
		assertEquals("Banco de Ejemplo S.A.", celda(activos, 0, 1));
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && "Resultado de las formulas".equals(((JFrame) w).getTitle()) && w.isShowing())
				w.dispose();
	}

	/**
	 * Pegado: un numero o una fecha que no se entienden y un codigo que no esta en la lista P dejan
	 * la celda vacia, un codigo fuera de la lista L queda como texto, el texto se corta en maxcar,
	 * una fila corta borra las celdas que le faltan y una celda A pierde sus digitos.
	 */
	@Test
	public void pegadoConvierteSegunElSigno() throws Exception {
		abrir();
		pegar(activos, 0, 0, "abc\t" + "x".repeat(45) + "\t2026-07-01\n\t9");
		assertNull(celda(activos, 0, 0));
		assertEquals("x".repeat(40), celda(activos, 0, 1));
		assertNull(celda(activos, 0, 2));
		assertNull(celda(activos, 1, 0));
		assertNull(celda(activos, 1, 1));
		assertNull(celda(activos, 1, 2));
		pegar(cuentas, 0, 1, "zz 1");
		assertEquals("zz 1", celda(cuentas, 0, 1));

		ValidaCeldaVO detalle = FormularioModel.getFormularioDef("120").getCeldaD(10, 2, 0);
		detalle.setStrSigno("A");
		try {
			pegar(activos, 0, 1, "ab12c3");
		} finally {
			detalle.setStrSigno("C");
		}
		assertEquals("abc", celda(activos, 0, 1));

		// Flecha arriba sin celda editable encima: pasa a la ultima editable de la columna anterior.
		BloquearCeldas.reconocerBloqueos("BC(120,2,1,2)", FormularioModel.getReg4recibi(), 0, 1, new Contexto());
		try {
			pulsar(cuentas, 0, 1, KeyEvent.VK_UP, 0);
		} finally {
			BloquearCeldas.reconocerBloqueos("DC(120,2,1,2)", FormularioModel.getReg4recibi(), 0, 1, new Contexto());
		}
		assertEquals("2,0", seleccion(cuentas));
	}

	/**
	 * Filas: un bloque estatico no agrega ni quita filas; con preguntarEliminarFila se pide
	 * confirmacion, y el bloque dinamico conserva siempre una fila de datos.
	 */
	@Test(timeout = 60000)
	public void eliminarFilaPreguntaYRespetaElMinimo() throws Exception {
		File conf = new File(System.getProperty("storm.base"), "StormUser/custom.properties");
		conf.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(conf)) {
			w.write("UserUICliente.preguntarEliminarFila=true\n");
		}
		try {
			abrir();
		} finally {
			conf.delete();
		}
		pulsar(activos, 0, 0, KeyEvent.VK_I, CTRL_SHIFT);
		pulsar(activos, 0, 0, KeyEvent.VK_E, CTRL_SHIFT);
		assertEquals(5, activos.getRowCount());

		assertEquals("¿Eliminar la ultima fila del bloque?", teclaConDialogo(cuentas, 0, 0, KeyEvent.VK_E, CTRL_SHIFT, JOptionPane.NO_OPTION));
		assertEquals(4, cuentas.getRowCount());
		for (int filas = 3; filas >= 2; filas--) {
			teclaConDialogo(cuentas, 0, 0, KeyEvent.VK_E, CTRL_SHIFT, JOptionPane.YES_OPTION);
			assertEquals(filas, cuentas.getRowCount());
		}
		pulsar(cuentas, 0, 0, KeyEvent.VK_E, CTRL_SHIFT);
		assertEquals(2, cuentas.getRowCount());
		assertEquals("700", celda(cuentas, 0, 0));
		assertEquals("1150", celda(cuentas, 1, 0));
	}
}
