package com.bellavel.user;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.KeysTableManager;
import com.bellavel.user.tablemodel.change.RowHeadersModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.AsignacionesCelda;
import com.bellavel.user.util.BuscarPeriodicidadParser;
import com.bellavel.user.util.EventKeyExecuteFormulas;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.ManejarArchivos;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import selvovia.Eventos.BloqueosManager;

import pk_struct_xml.bloque;
import pk_struct_xml.entidad;

/**
 * Pantalla de diligenciamiento: abre un informe y muestra sus formularios, una pestaña por
 * formulario y una tabla por bloque, con las teclas de KeysTableManager.
 */
public class UserUICliente {

	private static ConfiguracionInicial configuracion;

	/**
	 * El argumento es el archivo del informe, INFORME_NIT_FECHA.xml. Se carga detras del dialogo
	 * de espera y luego se muestra la ventana.
	 */
	public static void main(String[] args) throws Exception {
		configuracion = new ConfiguracionInicial();
		configuracion.loadProperties();
		File archivo = new File(args[0]).getAbsoluteFile();
		new BuscarPeriodicidadParser(archivo).preParseo();
		final FramedeEspera espera = FramedeEspera.getInstance("Abriendo " + archivo.getName(), null);
		// El dialogo es modal: se muestra en el hilo de eventos mientras este hilo carga.
		SwingUtilities.invokeLater(() -> espera.setVisible(true));
		final DatosDiligenciamiento de = new DatosDiligenciamiento();
		try {
			cargar(archivo, de, espera);
		} finally {
			SwingUtilities.invokeLater(() -> espera.dispose());
		}
		SwingUtilities.invokeLater(() -> mostrar(de));
	}

	/**
	 * Carga el informe como GeneraExcel, sin exportar: el nit sale del nombre del archivo y el
	 * area es la primera de las areas basicas.
	 */
	private static void cargar(File archivo, DatosDiligenciamiento de, FramedeEspera espera) throws Exception {
		String nitso = archivo.getName().split("_")[1];
		de.setNit("" + Long.parseLong(nitso));
		// La razon social es la de la entidad del informe (RAZONSOCIAL en las formulas).
		for (entidad e : DatosBasicosCargados.getInstance().getEntidades())
			if (e.getNit().equals(de.getNit()))
				de.setNomEmpresa(e.getNombre());
		de.setCodArea(DatosBasicosCargados.getInstance().getAreas().get(0).getStrcodare());
		de.setCodMoneda(1);
		// Sin resaltar en la primera pasada de eventos, como GeneraExcel.
		FormularioModel.setResaltarAsignaciones(false);
		ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(), de);
		mnArchivo.cargaXML(archivo.getParent(), archivo.getName(), nitso);
		FormularioModel.cargarFormulariosADiligenciar(de, true, null, null, espera);
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
		mnArchivo.setFormatos(de.getListFormularios());
		mnArchivo.escribirDatos(espera);
		FormularioModel.setResaltarAsignaciones(true);
		BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
	}

	private static void mostrar(DatosDiligenciamiento de) {
		JFrame ventana = new JFrame("Storm User " + de.getNit() + " " + de.getNominf());
		JTabbedPane pestanas = new JTabbedPane();
		for (int i = 0; i < de.getListFormularios().size(); i++) {
			FormularioModel fm = (FormularioModel) de.getListFormularios().get(i);
			JPanel bloques = new JPanel(new GridLayout(0, 1));
			for (int b = 0; b < fm.getListas_bloques().size(); b++) {
				bloques.add(crearBloque(fm, b, de));
			}
			pestanas.addTab(fm.getCodformulario() + " " + fm.getNombre(), bloques);
		}
		ventana.add(pestanas);
		BloqueosManager.setComponent(ventana);
		ventana.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ventana.setSize(900, 650);
		ventana.setLocationRelativeTo(null);
		ventana.setVisible(true);
	}

	/**
	 * La tabla del bloque sobre su modelo, con los nombres de las filas a la izquierda.
	 */
	private static JScrollPane crearBloque(FormularioModel fm, int b, DatosDiligenciamiento de) {
		TableModelIntegrado modelo = fm.getModels()[b];
		// Una celda P se edita eligiendo de su propia lista (la dependiente, si se le asigno), como
		// al pegar: queda el parametro y corren sus eventos.
		JTable tabla = new JTable(modelo) {
			public TableCellEditor getCellEditor(int fila, int columna) {
				ValidaCeldaVO celda = modelo.getCelda(fila, columna);
				if (celda != null && celda.getStrSigno().equals("P"))
					return new DefaultCellEditor(new JComboBox(modelo.getListado(fila, columna).toArray()));
				return super.getCellEditor(fila, columna);
			}
		};
		modelo.setTable(tabla);
		tabla.setCellSelectionEnabled(true);
		tabla.setAutoResizeMode(Config.isAutoResize() ? JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS : JTable.AUTO_RESIZE_OFF);
		JTable cabecera = new JTable(new RowHeadersModel(fm, b));
		cabecera.getColumnModel().getColumn(cabecera.getColumnCount() - 1).setPreferredWidth(180);
		KeysTableManager teclas = new KeysTableManager(tabla);
		teclas.registrarExt(new AsignacionesCelda(de));
		teclas.registrarExt(new EventKeyExecuteFormulas(de));
		teclas.registrarExt(e -> filas(e, teclas, modelo, cabecera));
		tabla.addKeyListener(teclas);
		JScrollPane panel = new JScrollPane(tabla);
		panel.setRowHeaderView(cabecera);
		panel.setCorner(JScrollPane.UPPER_LEFT_CORNER, cabecera.getTableHeader());
		cabecera.setPreferredScrollableViewportSize(new Dimension(cabecera.getPreferredSize().width, 0));
		bloque bl = (bloque) fm.getListas_bloques().get(b);
		panel.setBorder(BorderFactory.createTitledBorder(bl.getStrCodigo() + " " + bl.getNom_bloque()));
		return panel;
	}

	/**
	 * Ctrl+Shift+C copia la fila seleccionada. En un bloque dinamico Ctrl+Shift+I agrega una fila
	 * y Ctrl+Shift+E quita la ultima, si el bloque deja borrar y, cuando la configuracion lo pide,
	 * el usuario lo confirma.
	 */
	private static boolean filas(KeyEvent e, KeysTableManager teclas, TableModelIntegrado modelo, JTable cabecera) {
		if (!e.isControlDown() || !e.isShiftDown())
			return false;
		if (e.getKeyCode() == KeyEvent.VK_C) {
			teclas.copiarFila();
			return true;
		}
		if (!modelo.getFm().isDinamic(modelo.getBloque()))
			return false;
		// El editor que abrio la tecla se cancela antes de mover las filas, para que no escriba su
		// valor en otra fila.
		if ((e.getKeyCode() == KeyEvent.VK_I || e.getKeyCode() == KeyEvent.VK_E) && modelo.getTable().getCellEditor() != null)
			modelo.getTable().getCellEditor().cancelCellEditing();
		if (e.getKeyCode() == KeyEvent.VK_I) {
			modelo.insertRow();
		} else if (e.getKeyCode() == KeyEvent.VK_E) {
			if (!modelo.isBorrable())
				return true;
			if (configuracion.isPreguntarEliminarFila() && JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(modelo.getTable()),
					"¿Eliminar la ultima fila del bloque?", "Storm User", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return true;
			modelo.deleteRow();
		} else {
			return false;
		}
		modelo.getTable().tableChanged(new TableModelEvent(modelo));
		((AbstractTableModel) cabecera.getModel()).fireTableDataChanged();
		return true;
	}
}
