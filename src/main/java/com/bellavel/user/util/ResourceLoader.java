/*
 * Keeps one class loader for all callers, built over jar files under the configured path, and
 * reads resources through it. buildBasicos and buildAreas each replace that loader, so getloader
 * and getResourceAsStream use whichever was built last.
 */
package com.bellavel.user.util;

import com.bellavel.user.ConfiguracionInicial;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ResourceLoader {
	

	private static Loader dummy = new Loader();
	private static int currentArea = -1;


	public static void setCurrentArea(int area){ 
		currentArea = area;
	}

	public static InputStream getResourceAsStream(String path) {
		System.currentTimeMillis();
		// The first character is always dropped, so callers pass paths with a leading slash;
		// "/user_files/3/asocia.xml" is looked up as "user_files/3/asocia.xml".
		InputStream stream = dummy.getcLoader().getResourceAsStream(path.substring(1));
		System.currentTimeMillis();
		if (stream == null) {
			// Fallback through the classpath of Loader's class, removing the slash only when there
			// is one.
			stream =  dummy.getClass().getResourceAsStream(path.startsWith("/")? path.substring(1) : path );
			if (stream != null) {
				System.out.println("load secondary location: " + path);
			}
		}
		return stream;
	}

	public static void buildBasicos(){


		String ruta = ConfiguracionInicial.getRuta();
		ruta = ruta+"StormUser/userFiles/basicos.jar";
		File f = new File(ruta);

		try {
			URL url = f.toURI().toURL();
			// A null parent means only basicos.jar and the bootstrap classes are searched, not the
			// application classpath.
			dummy.setcLoader(new URLClassLoader( new URL[]{url}, null));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public static void buildAreas(int codAre){

		String ruta = ConfiguracionInicial.getRuta();
		ruta = ruta+"StormUser/userFiles/basicos.jar";
		File f = new File(ruta);
		URL url;
		try {
			url = f.toURI().toURL();
			ruta = ConfiguracionInicial.getRuta();
			ruta = ruta+"StormUser/userFiles/"+codAre+".jar";
			f = new File(ruta);
			URL url2 = f.toURI().toURL();
			// basicos.jar comes first, so its entries win over the area jar; for codAre 7 the
			// second jar is "7.jar".
			dummy.setcLoader(new URLClassLoader( new URL[]{ url, url2}, null));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public static ClassLoader getloader() {
		return dummy.getcLoader();
	}

}
