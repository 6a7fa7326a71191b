package com.bellavel.user;

import java.awt.Frame;

/**
 * Crea un dialogo cuya clase se carga por nombre.
 */
public interface Instanceadora {

	Object getInstance(Frame parent, boolean modal);
}
