package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.tipos.Tipo4;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Revisa cada celda con valor contra las expresiones de su definicion: la de tipo 1 de su
 * strcarper y la de tipo 2 de su strformat (DatosBasicosCargados.getExpresionesVO). Cada valor que
 * no cumple una queda como error "CPE011" del contexto, con los parametros de los errores de
 * ComponenteValidaListados. Al final deja el tipo de formula del contexto en 2 (validacion), para
 * que una carga siguiente tome las validaciones.
 */
public class ComponenteValidarFCP implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		DatosBasicosCargados basicos = DatosBasicosCargados.getInstance();
		Iterator modelos = contexto.getReg4Recibi().values().iterator();
		while (modelos.hasNext()) {
			TableModelIntegrado modelo = (TableModelIntegrado) modelos.next();
			FormularioModel fm = modelo.getFm();
			ArrayList filas = modelo.getDatos().getOrderRowsKeys();
			for (int i = 0; i < filas.size(); i++) {
				int fila = ((Integer) filas.get(i)).intValue();
				ArrayList columnas = modelo.getDatos().getOrderColumnsKeys(fila);
				for (int j = 0; j < columnas.size(); j++) {
					int columna = ((Integer) columnas.get(j)).intValue();
					ValidaCeldaVO celda = fm.getCeldaD(fila, columna, modelo.getBloque());
					if (celda == null)
						continue;
					Tipo4 t4 = (Tipo4) modelo.getCell(fila, columna);
					if (t4 == null)
						continue;
					for (int tipo = 1; tipo <= 2; tipo++) {
						ExpresionesVO expresion = basicos.getExpresionesVO(celda, tipo);
						if (expresion != null && !expresion.getStrexpresion().matcher(t4.getValor_rep()).matches()) {
							contexto.agregarError("CPE011", new String[] {
									"VALOR NO CUMPLE " + expresion.getStrdescripcion() + " ( FMT: " + fm.getCodformulario() + ", BLK:"
											+ fm.getBloqueId(modelo.getBloque()) + ", FILA:" + fila + ", COL: " + columna + ")",
									fm.getCodformulario(), "" + fm.getBloqueId(modelo.getBloque()), "" + fila, "" + columna, "0", "0" });
						}
					}
				}
			}
		}
		contexto.setCotifo(2);
		return 0;
	}

	public String getNombreComponente() {
		return "ValidarFCP";
	}

	public String getDescripcionComponente() {
		return "Revisa cada celda contra las expresiones de su definicion.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
