/*
 * Unlocks a cell: DC(120,1,10,2) removes "120_1_10_2" from BloqueosManager.celdas, the same key
 * that BC builds from its first four arguments.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * DC(formato,bloque,fila,columna): desbloquea la celda.
 */
public class DesbloqueaCeldasDeBloquesDeFormatos implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		BloqueosManager.celdas.remove(args[0] + "_" + args[1] + "_" + args[2] + "_" + args[3]);
	}
}
