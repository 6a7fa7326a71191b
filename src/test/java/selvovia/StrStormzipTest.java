/*
 * Tests for str_stormzip: round-tripping one file, extraction into subfolders, skipping entries
 * that leave the target folder, and zipping a whole folder.
 */
package selvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class StrStormzipTest {

	/**
	 * Un archivo comprimido y descomprimido queda igual.
	 */
	@Test
	public void comprimeYDescomprime() throws Exception {
		File carpeta = new File("zip");
		File origen = new File(carpeta, "informe.xml");
		FileUtils.writeStringToFile(origen, "<reportes/>", "UTF-8");
		// The static form takes the entry name, the source path and the zip path.
		str_stormzip.comprimir_arc("informe.xml", origen.getPath(), "zip/informe.zip");
		File destino = new File(carpeta, "salida");
		destino.mkdirs();
		// The destination is passed with a trailing slash.
		new str_stormzip().descomprimir_arc("zip/informe.zip", destino.getPath() + "/");
		assertEquals("<reportes/>", FileUtils.readFileToString(new File(destino, "informe.xml"), "UTF-8"));
	}

	/**
	 * Las entradas en subcarpetas se extraen; la que sale a una carpeta vecina se omite; un zip que
	 * falta da false.
	 */
	@Test
	public void descomprimeSubcarpetasDentroDelDestino() throws Exception {
		// Earlier output is removed so that the existence checks reflect only this run.
		FileUtils.deleteQuietly(new File("zipdes"));
		// The sibling folder exists so that an entry escaping the target would have a real place
		// to land.
		new File("zipdes/destino2").mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream("zipdes/carpetas.zip"))) {
			// The first name climbs out of destino through "..".
			for (String nombre : new String[] { "../destino2/b.txt", "sub/a.txt" }) {
				out.putNextEntry(new ZipEntry(nombre));
				out.write('x');
			}
		}
		// Extraction still returns true even though one entry is skipped.
		assertTrue(new str_stormzip().descomprimir_arc("zipdes/carpetas.zip", "zipdes/destino/"));
		assertTrue(new File("zipdes/destino/sub/a.txt").exists());
		assertFalse(new File("zipdes/destino2/b.txt").exists());
		assertFalse(new str_stormzip().descomprimir_arc("zipdes/no_existe.zip", "zipdes/destino/"));
	}

	/**
	 * Comprimir una carpeta (formas de tres y de cinco argumentos) borra los archivos zipiados.
	 */
	@Test
	public void comprimeCarpetaYBorraSusArchivos() throws Exception {
		FileUtils.deleteQuietly(new File("zipcar"));
		File a = new File("zipcar/origen/a.txt"), b = new File("zipcar/origen/b.txt");
		FileUtils.writeStringToFile(a, "a", "UTF-8");
		// An empty name with a folder path zips the folder's files; the source file is gone
		// afterwards.
		assertTrue(str_stormzip.comprimir_arc("", "zipcar/origen/", "zipcar/tres.zip"));
		assertFalse(a.exists());
		// b is written only after the first call, so the five-argument form is checked on a file
		// of its own.
		FileUtils.writeStringToFile(b, "b", "UTF-8");
		assertTrue(str_stormzip.comprimir_arc("", "zipcar/origen/", "zipcar/cinco.zip", false, null));
		assertFalse(b.exists());
	}
}
