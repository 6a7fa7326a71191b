/*
 * Locks a block: BB(120,1) puts the key "120_1", with an empty value, into the shared
 * BloqueosManager.bloques map.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * BB(formato,bloque): bloquea un bloque.
 */
public class BloqueaBloquesDeFormatos implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		BloqueosManager.bloques.put(args[0] + "_" + args[1], "");
	}
}
