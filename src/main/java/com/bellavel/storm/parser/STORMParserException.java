package com.bellavel.storm.parser;

/**
 * Error al compilar o ejecutar una formula.
 */
public class STORMParserException extends Exception {
	private static final long serialVersionUID = 1L;
	private String codigo;

	public STORMParserException(String mensaje, String codigo) {
		super(mensaje);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
