/*
 * Locks a cell: BC(120,1,10,2) puts "120_1_10_2" into BloqueosManager.celdas. A fifth argument is
 * not part of the key.
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * BC(formato,bloque,fila,columna[,x]): bloquea una celda.
 */
public class BloqueaCeldasDeBloquesDeFormatos implements EventosEnCeldas {

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {
		BloqueosManager.celdas.put(args[0] + "_" + args[1] + "_" + args[2] + "_" + args[3], "");
	}
}
