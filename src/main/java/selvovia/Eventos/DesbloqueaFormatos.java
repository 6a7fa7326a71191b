/*
 * Unlocks a format by removing the args[0] key from BloqueosManager.formatos. A format that was
 * never locked stays unlocked.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * DF(formato): desbloquea el formato.
 */
public class DesbloqueaFormatos implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		BloqueosManager.formatos.remove(args[0]);
	}
}
