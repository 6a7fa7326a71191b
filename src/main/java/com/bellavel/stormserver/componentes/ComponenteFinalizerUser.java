/*
 * Gathers the context's errors, then warnings, then indicator values into text lines, in that
 * order. It shows them in a Filters window, or prints them to standard output when there is no
 * display.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.user.util.Filters;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

/**
 * Muestra los errores, advertencias e indicadores del contexto, uno por linea, en una ventana
 * Filters; sin pantalla los imprime.
 */
public class ComponenteFinalizerUser implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		ArrayList<String> lineas = new ArrayList<String>();
		// Only the first parameter of each error is shown; later parameters such as format, block
		// and row are left out.
		for (String[] error : contexto.getErrores())
			lineas.add("ERROR " + error[0] + ": " + error[1]);
		for (String[] advertencia : contexto.getAdvertencias())
			lineas.add("ADVERTENCIA FORMULA " + advertencia[0] + ": " + advertencia[1]);
		for (Object[] indicador : contexto.getIndicadores())
			lineas.add("INDICADOR FORMULA " + indicador[0] + ": " + (indicador[1] == null ? "" : AsignacionManager.textoCelda(indicador[1])));
		// An empty result still yields one line, so the output is never blank.
		if (lineas.isEmpty())
			lineas.add("Sin errores, advertencias ni indicadores");
		// With no display, the lines go to standard output and no Filters window is built.
		if (GraphicsEnvironment.isHeadless()) {
			for (String linea : lineas)
				System.out.println(linea);
			return 0;
		}
		Filters filtro = new Filters();
		filtro.loadList(lineas);
		filtro.displayFrame("Resultado de las formulas", "Criterio de filtro", "Errores, advertencias e indicadores");
		return 0;
	}

	public String getNombreComponente() {
		return "FinalizerUser";
	}

	public String getDescripcionComponente() {
		return "Muestra los errores, advertencias e indicadores del contexto.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
