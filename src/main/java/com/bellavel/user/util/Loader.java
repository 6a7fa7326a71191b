package com.bellavel.user.util;

/**
 * Guarda el cargador de los archivos del usuario. El primero es el de la aplicacion, asi que los
 * user_files de su class path se encuentran hasta que ResourceLoader ponga los de los jars.
 */
public class Loader {
	private ClassLoader cLoader = Loader.class.getClassLoader();

	public ClassLoader getcLoader() {
		return cLoader;
	}

	public void setcLoader(ClassLoader cLoader) {
		this.cLoader = cLoader;
	}
}
