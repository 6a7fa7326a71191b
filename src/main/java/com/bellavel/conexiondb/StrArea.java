/*
 * Plain bean pairing an area's integer code with its name; the code defaults to 0 and the name to
 * null, unchecked.
 */
package com.bellavel.conexiondb;

public class StrArea {
	private int strcodare;
	private String strnomare;

	public int getStrcodare() {
		return strcodare;
	}

	public void setStrcodare(int strcodare) {
		this.strcodare = strcodare;
	}

	public String getStrnomare() {
		return strnomare;
	}

	public void setStrnomare(String strnomare) {
		this.strnomare = strnomare;
	}
}
