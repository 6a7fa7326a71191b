package selvovia;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.dialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellavel.stormserver.component.base.Contexto;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import selvovia.Eventos.BloqueosManager;

public class BloquearCeldasTest {

	/**
	 * BF BB BC DF DB DC MSG: los eventos de una alerta bloquean y desbloquean formatos,
	 * bloques y celdas, y el mensaje se muestra.
	 */
	@Test
	public void eventosDeBloqueo() throws Exception {
		Contexto contexto = new Contexto();
		BloquearCeldas.reconocerBloqueos("BF(130)|bb(120,2)|BC(120,1,10,1)", null, 0, 1, contexto);
		assertTrue(BloqueosManager.existFormato("130"));
		assertTrue(BloqueosManager.existBloque("120_2"));
		assertTrue(BloqueosManager.existCelda("120_1_10_1"));
		assertFalse(BloqueosManager.existCelda("120_1_10_2"));

		BloquearCeldas.reconocerBloqueos("DF(130)|DB(120,2)|DC(120,1,10,1)|XX(1)", null, 0, 1, contexto);
		assertFalse(BloqueosManager.existFormato("130"));
		assertFalse(BloqueosManager.existBloque("120_2"));
		assertFalse(BloqueosManager.existCelda("120_1_10_1"));

		// MSG muestra su texto, comas incluidas, en un dialogo sobre la ventana de los formularios.
		BloqueosManager.setComponent(new JFrame());
		Thread t = new Thread(() -> BloquearCeldas.reconocerBloqueos("MSG(Revise, por favor)", null, 0, 1, contexto));
		t.start();
		JOptionPane mensaje = dialogo();
		assertEquals("Revise, por favor", mensaje.getMessage());
		SwingUtilities.getWindowAncestor(mensaje).dispose();
		t.join(5000);
		BloqueosManager.setComponent(null);
	}
}
