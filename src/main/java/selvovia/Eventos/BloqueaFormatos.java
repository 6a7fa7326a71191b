/*
 * Locks a whole format by putting args[0] as a key into the shared BloqueosManager.formatos map.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * BF(formato): bloquea todo el formato.
 */
public class BloqueaFormatos implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		BloqueosManager.formatos.put(args[0], "");
	}
}
