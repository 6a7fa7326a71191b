/*
 * Builds user jars under servidor/userFiles, which matches urlUserFiles, and has
 * JNLPServiceManager copy them into the local application folder. A missing jar must raise
 * FileNotFoundException. The DatosBasicosCargados singleton is reset through reflection so that it
 * fetches basicos.jar again. The test then checks ResourceLoader's class loader and that
 * mapping.xml becomes readable only after buildAreas(2). The servidor folder is deleted in a
 * finally block, so a failed assertion does not leave it behind.
 */
package com.bellavel.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.model.DatosBasicosCargados;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ResourceLoaderTest {

	/**
	 * Los jars del usuario se traen de urlUserFiles (file:servidor/) a BASE/StormUser y
	 * de ahi se leen los archivos (basicos.jar desde que DatosBasicosCargados lo trae); uno que no
	 * esta se reporta con una excepcion.
	 */
	@Test
	public void archivosDelUsuarioDesdeJars() throws Exception {
		// basicos.jar lleva los mismos archivos del class path, para que las demas pruebas sigan
		// leyendo lo mismo.
		jar("servidor/userFiles/basicos.jar", Paths.get("../classes"), "user_files", "strEntidades");
		// 2.jar holds only mapping.xml, taken from the carga folder.
		jar("servidor/userFiles/2.jar", Paths.get("carga"), "mapping.xml");
		JNLPServiceManager jns = new JNLPServiceManager();
		jns.getFile("userFiles/2.jar");
		try {
			jns.getFile("userFiles/9.jar");
			// This AssertionError sits outside the catch, so it propagates when the missing jar is
			// fetched without error.
			throw new AssertionError("9.jar no existe");
		} catch (java.io.FileNotFoundException e) {
		}

		// Clearing the static dbc field makes getInstance build a new instance, which reads its
		// data from the fetched basicos.jar.
		Field dbc = DatosBasicosCargados.class.getDeclaredField("dbc");
		dbc.setAccessible(true);
		dbc.set(null, null);
		try {
			assertEquals(3, DatosBasicosCargados.getInstance().getListaPeriodicidades().size());
		} finally {
			FileUtils.deleteDirectory(new File("servidor"));
		}
		assertTrue(((URLClassLoader) ResourceLoader.getloader()).getURLs()[0].getPath().endsWith("StormUser/userFiles/basicos.jar"));
		assertNotNull(ResourceLoader.getResourceAsStream("/user_files/str_areas.xml"));
		// Area 2's jar is not on the loader yet, so mapping.xml is unreadable until buildAreas(2)
		// adds it. Its content must then match the source file as UTF-8 text.
		assertNull(ResourceLoader.getResourceAsStream("/mapping.xml"));
		ResourceLoader.buildAreas(2);
		assertEquals(IOUtils.toString(new java.io.FileInputStream("carga/mapping.xml"), "UTF-8"),
				IOUtils.toString(ResourceLoader.getResourceAsStream("/mapping.xml"), "UTF-8"));
		assertNotNull(ResourceLoader.getResourceAsStream("/user_files/listas/1.xml"));
	}

	/**
	 * Walks each entry folder under base and skips folder paths, so the jar has no directory
	 * entries. Entry names are relative to base, with backslashes turned into slashes so that
	 * Windows paths give valid jar names.
	 */
	private static void jar(String destino, Path base, String... entradas) throws Exception {
		new File(destino).getParentFile().mkdirs();
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(destino));
		for (String entrada : entradas) {
			for (Path p : (Iterable<Path>) Files.walk(base.resolve(entrada))::iterator) {
				if (Files.isDirectory(p))
					continue;
				jar.putNextEntry(new ZipEntry(base.relativize(p).toString().replace('\\', '/')));
				jar.write(Files.readAllBytes(p));
			}
		}
		jar.close();
	}
}
