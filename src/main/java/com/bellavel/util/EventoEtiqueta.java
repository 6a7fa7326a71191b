package com.bellavel.util;

import org.xml.sax.Attributes;

/**
 * Lo que se hace con cada etiqueta que lee un parser SAX.
 */
public interface EventoEtiqueta {

	void etiquetaManager(Attributes attributes);
}
