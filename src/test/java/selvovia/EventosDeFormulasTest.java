package selvovia;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.dialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.GeneraExcel;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.ManejarArchivos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.Test;

import pk_struct_xml.parametro;
import selvovia.Eventos.BloqueosManager;

public class EventosDeFormulasTest {

	/**
	 * Las alertas de la muestra corren eventos de celda. Al cargar, la 403 bloquea
	 * Cuenta embargada; la 401, evento del Tipo de cuenta, la desbloquea con Ahorros y la bloquea
	 * con un mensaje con Fiducia; la 402, evento del Departamento, da al Municipio la lista del
	 * departamento, lo borra y, con Bogota D.C., lo deja no editable. GeneraExcel corre los
	 * eventos de la muestra.
	 */
	@Test
	public void alertasConEventosDeCelda() throws Exception {
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		ManejarArchivos archivos = new ManejarArchivos(de.getListFormularios(), de);
		archivos.cargaXML(".", "01_860_20260630.xml", "860");
		FormularioModel.cargarFormulariosADiligenciar(de, true, null);
		assertTrue(BloqueosManager.existCelda("120_1_20_3"));
		archivos.setFormatos(de.getListFormularios());
		archivos.escribirDatos(null);
		assertFalse(BloqueosManager.existCelda("120_1_20_3"));

		TableModelIntegrado activos = FormularioModel.obtenerFormulario("120").getModels()[0];
		List<TableModelEvent> avisos = new ArrayList<TableModelEvent>();
		activos.addTableModelListener(avisos::add);
		DatosBasicosCargados basicos = DatosBasicosCargados.getInstance();
		BloqueosManager.setComponent(new JFrame());
		Thread hilo = new Thread(() -> activos.setValueAt(basicos.getParametroFromList("3", 1), 1, 1));
		hilo.start();
		JOptionPane mensaje = dialogo();
		assertEquals("Una fiducia no se reporta como cuenta embargada", mensaje.getMessage());
		SwingUtilities.getWindowAncestor(mensaje).dispose();
		hilo.join(5000);
		BloqueosManager.setComponent(null);
		assertNull(activos.getValueAt(1, 2));
		assertFalse(activos.isCellEditable(1, 2));
		// El aviso del bloqueo va a la fila de la vista de la celda (Bancos es la segunda)
		assertEquals(1, avisos.get(0).getFirstRow());
		assertEquals(2, avisos.get(0).getColumn());
		activos.setValueAt(basicos.getParametroFromList("1", 1), 1, 1);
		assertEquals("true", activos.getValueAt(1, 2));

		activos.setValueAt(basicos.getParametroFromList("11", 2), 4, 1);
		assertNull(activos.getValueAt(4, 2));
		assertEquals("Bogota", ((parametro) activos.getListado(4, 2).get(1)).getNombre());
		assertFalse(activos.isCellEditable(4, 2));

		GeneraExcel.generar(new File("01_860_20260630.xml"), 1, new File("eventos.xlsx"), 0, null);
		assertEquals(3, DatosBasicosCargados.getListDep("120", "1", "50", "3"));
		assertFalse(BloqueosManager.existCelda("120_1_20_3"));
	}
}
