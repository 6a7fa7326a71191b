/*
 * Disables editing of one cell: the args give the form code, block code, row and column, and the
 * table model is found in fto_bloques under "form_block".
 */
package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.util.HashMap;

/**
 * Esta Clase Permite dejar activa o
 * inactiva una celda
 */
public class CeldasNoEditablesFormatos implements EventosEnCeldas{

	public void ejecutarEvento(String[] args, HashMap fto_bloques, Contexto contexto) {
		
		// A non-numeric row or column throws NumberFormatException out of this method, since
		// nothing here catches it.
		int fila = Integer.parseInt(args[2]);
		int columna = Integer.parseInt(args[3]);
		Object obj = fto_bloques.get(args[0] + "_" + args[1]);
		if (obj != null) {
		TableModelIntegrado tm = (TableModelIntegrado) obj;
		tm.desactivarEdicion(fila, columna);
		}else{
		     System.out.println("Problema: FormatoBloque no encontrado NE: "+args[0] + "_" + args[1]);
		}		
	}
}
