package com.bellavel.storm.excel.util;

import java.awt.FlowLayout;

/**
 * Acomoda los componentes uno tras otro, de izquierda a derecha.
 */
public class RiverLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public RiverLayout() {
		super(FlowLayout.LEFT);
	}
}
