package com.bellavel.user.util;

import com.bellavel.user.ConfiguracionInicial;
import com.bellavel.util.VersionUtilities;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * Trae los archivos del usuario (los jars de basicos y de cada area) de la direccion urlUserFiles
 * de application.properties a BASE/StormUser, de donde los lee ResourceLoader.
 */
public class JNLPServiceManager {

	/**
	 * Copia el archivo de esa ruta, relativa a urlUserFiles, a BASE/StormUser/ruta. Lanza el error
	 * cuando no lo puede traer.
	 */
	public void getFile(String ruta) throws Exception {
		URL origen = new URL(new URL(VersionUtilities.getUrlUserFiles()), ruta);
		File destino = new File(ConfiguracionInicial.getRuta() + "StormUser/" + ruta);
		InputStream in = origen.openStream();
		try {
			FileUtils.copyInputStreamToFile(in, destino);
		} finally {
			in.close();
		}
	}
}
