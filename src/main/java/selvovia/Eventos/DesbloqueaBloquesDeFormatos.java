/*
 * Unlocks a block: DB(120,1) removes the key "120_1" that BB put into BloqueosManager.bloques. An
 * absent key changes nothing.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * DB(formato,bloque): desbloquea el bloque.
 */
public class DesbloqueaBloquesDeFormatos implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		BloqueosManager.bloques.remove(args[0] + "_" + args[1]);
	}
}
