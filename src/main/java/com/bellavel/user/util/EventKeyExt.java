package com.bellavel.user.util;

import java.awt.event.KeyEvent;

/**
 * Extension de teclado de una tabla de formulario. Devuelve verdadero cuando atendio la tecla.
 */
public interface EventKeyExt {

	boolean eventTeclado(KeyEvent e);
}
