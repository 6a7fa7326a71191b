package com.bellavel.util;

/**
 * Error del cliente con su codigo (por ejemplo 24: registro invalido en un archivo de informe).
 */
public class BaseUserException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private int codigo;

	public BaseUserException(int codigo, Throwable causa) {
		this(codigo, causa, "Error " + codigo);
	}

	public BaseUserException(int codigo, Throwable causa, String mensaje) {
		super(mensaje, causa);
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}
}
