package com.bellavel.stormserver.component.base;

/**
 * Un paso de una ejecucion: lee y cambia el contexto.
 */
public interface Componente extends Cloneable {

	int ejecutarComponente(Contexto contexto) throws Exception;

	String getNombreComponente();

	String getDescripcionComponente();

	Object clone() throws CloneNotSupportedException;
}
