package com.bellavel.user;

import java.awt.Frame;

/**
 * La que DisplayHTMLManager carga por nombre cuando usa JDIC.
 */
public class InstanciaHTMLIE implements Instanceadora {

	public Object getInstance(Frame parent, boolean modal) {
		return DisplayHTMLIEForm.getInstance(parent, modal, "JDIC");
	}
}
