/*
 * Walks every block model in reg4Recibi, looking only at cells that hold data. For each one it
 * finds the cell definition for its row, column and block, and sets the cell to null when the
 * definition's sign starts with "T".
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.utils.MatrizDispersa;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Vacia las celdas de total (signo T) de todos los modelos del contexto, para que las asignaciones
 * las calculen de nuevo. Borra en los datos del modelo, sin correr eventos.
 */
public class ComponenteLimpiarTotales implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		Iterator modelos = contexto.getReg4Recibi().values().iterator();
		while (modelos.hasNext()) {
			TableModelIntegrado modelo = (TableModelIntegrado) modelos.next();
			MatrizDispersa datos = modelo.getDatos();
			// Only row and column keys present in the sparse matrix are visited, so cells that
			// never held data are skipped.
			ArrayList filas = datos.getOrderRowsKeys();
			for (int i = 0; i < filas.size(); i++) {
				int fila = ((Integer) filas.get(i)).intValue();
				ArrayList columnas = datos.getOrderColumnsKeys(fila);
				for (int j = 0; j < columnas.size(); j++) {
					int columna = ((Integer) columnas.get(j)).intValue();
					// A cell with no definition for this row, column and block is left as it is.
					ValidaCeldaVO celda = modelo.getFm().getCeldaD(fila, columna, modelo.getBloque());
					if (celda != null && celda.getStrSigno().startsWith("T"))
						datos.setCell(fila, columna, null);
				}
			}
		}
		return 0;
	}

	public String getNombreComponente() {
		return "LimpiarTotales";
	}

	public String getDescripcionComponente() {
		return "Vacia las celdas de total de todos los modelos.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
