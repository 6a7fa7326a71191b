package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * MSG(texto): muestra el texto al usuario. Las comas del texto llegan como argumentos separados y
 * se vuelven a unir. Sin pantalla o sin ventana (GeneraExcel no pone ninguna), el texto se imprime.
 */
public class MessageEvento implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		String texto = String.join(",", args);
		if (GraphicsEnvironment.isHeadless() || BloqueosManager.getComponent() == null) {
			System.out.println("MSG: " + texto);
			return;
		}
		JOptionPane.showMessageDialog(BloqueosManager.getComponent(), texto, "Storm User", JOptionPane.INFORMATION_MESSAGE);
	}
}
