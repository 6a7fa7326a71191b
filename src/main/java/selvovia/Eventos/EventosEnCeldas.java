package selvovia.Eventos;

import com.bellavel.stormserver.component.base.Contexto;

import java.util.HashMap;

/**
 * Un evento de celda (BF, BB, BC, DF, DB, DC, MSG, NE, CL). args son los argumentos de la alerta y
 * fto_bloque los modelos por "formato_bloque".
 */
public interface EventosEnCeldas {

	void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto);
}
