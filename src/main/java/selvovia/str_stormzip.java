/*
 * Extracts a zip archive into a folder, and builds zip archives from either one file or the plain
 * files of one folder. Extraction keeps each entry's relative path and skips entries that would
 * land outside the target folder. Zipping a folder stores its files flat by name, leaves out two
 * fixed file names, and deletes the source files only after the archive is closed. The
 * five-argument form can add up to three side files from another folder next to a single-file
 * entry. Only descomprimir_arc needs an instance; the compress methods are static.
 */
package selvovia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers with an 8192-byte buffer. Every failure is printed and the method returns false, so
 * callers can tell success from failure.
 */
public class str_stormzip {

	/**
	 * Read size for every copy loop and buffer size of each file output stream.
	 */
	final static int BUFFER = 8192;

	public str_stormzip() {

	}

	/**
	 * arg_path_des is joined to entry names by plain concatenation, so it must end with a
	 * separator: "/tmp/out/" plus "a/b.txt" gives "/tmp/out/a/b.txt". Without it, "/tmp/out" gives
	 * "/tmp/outa/b.txt", which fails the containment check below and is skipped.
	 */
	public boolean descomprimir_arc(String arg_path_arc, String arg_path_des) {
		try (FileInputStream is = new FileInputStream(arg_path_arc);
				ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {

			ZipEntry entry;

			// One buffer is reused for every entry.
			byte[] data = new byte[BUFFER];
			while ((entry = zis.getNextEntry()) != null) {

				System.out.println("Extrayendo: " + entry.getName());

				int indiceSlash = -1;

				if (entry.getName().lastIndexOf('/') < 0) {
					if (entry.getName().lastIndexOf('\\') < 0)
						indiceSlash = -1; // no encuentra ningún "/"
					else
						indiceSlash = entry.getName().lastIndexOf('\\'); // caso de Windows
				} else
					indiceSlash = entry.getName().lastIndexOf('/'); // caso de Linux/Unix

				// Directory entries are skipped; the folders of each file entry are created
				// before it is written.
				if (entry.isDirectory()) {
					continue;
				}

				// Se omiten entradas que saldrian del directorio destino
				File arc_salida = new File(arg_path_des + entry.getName());
				// Canonical paths resolve "..", so an entry named "../x" lands outside base_des
				// and is skipped. Appending File.separator keeps a sibling folder such as "out2"
				// from matching the base "out".
				String base_des = new File(arg_path_des).getCanonicalPath();
				if (!arc_salida.getCanonicalPath().startsWith(base_des + File.separator)) {
					continue;
				}

				// Parent folders are created for each file entry, because directory entries were
				// skipped and may also be missing from the archive.
				arc_salida.getParentFile().mkdirs();
				try (BufferedOutputStream dest = new BufferedOutputStream(
						new FileOutputStream(arc_salida), BUFFER)) {
					int count;
					// zis.read returns -1 at the end of the current entry, so each output file
					// receives only that entry's bytes.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The entry is named with the full source path string, e.g. "/data/a.txt" becomes the entry
	 * "/data/a.txt". When the source is a folder, the name is not used.
	 */
	public static boolean comprimir_arc(String arg_path_arc, String arg_path_des) {
            return comprimir_arc(arg_path_arc, arg_path_arc, arg_path_des);
	}

	/**
	 * For one file, the archive holds a single entry named entryTxt. For a folder, arg_path_arc
	 * must end with a separator, because each child name is appended to it directly. Subfolders
	 * are neither stored nor deleted.
	 */
	public static boolean comprimir_arc(String entryTxt, String arg_path_arc, String arg_path_des) {
		BufferedInputStream origin = null;
		try (FileOutputStream dest = new FileOutputStream(arg_path_des);
				ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
						dest))) {
			byte[] data = new byte[BUFFER];
			File arc_entrada = new File(arg_path_arc);
			if (!arc_entrada.isDirectory()) {
				FileInputStream fi = new FileInputStream(arg_path_arc);
				origin = new BufferedInputStream(fi, BUFFER);
                                ZipEntry entry = new ZipEntry(entryTxt);

				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
				// Closing here writes the zip's central directory before true is returned.
				out.close();
			} else {
				// If the listing fails, list returns null, the loop throws, and the catch turns
				// that into false.
				String archivos[] = arc_entrada.list();

				for (int i = 0; i < archivos.length; i++) {

					// UpdateReg.xml and user_files.zip are neither zipped nor deleted. The match
					// is exact and case-sensitive.
					if (archivos[i].compareTo("UpdateReg.xml") != 0
							&& archivos[i].compareTo("user_files.zip") != 0) {

						File arc_actual = new File(arg_path_arc + archivos[i]);
						if (!arc_actual.isDirectory()) {
							FileInputStream fi = new FileInputStream(
									arg_path_arc + archivos[i]);

							origin = new BufferedInputStream(fi, BUFFER);

							ZipEntry entry = new ZipEntry(archivos[i]);

							System.out.println("Archivo a zipiar="
									+ arg_path_arc + archivos[i]);
							out.putNextEntry(entry);

							int count;

							while ((count = origin.read(data, 0, BUFFER)) != -1) {
								out.write(data, 0, count);
							}
							System.out.println("Archivo zipiado=" + arg_path_arc
									+ archivos[i]);
							fi.close();
							origin.close();
						}

					}

				}
				// El zip se cierra (queda completo) antes de borrar los archivos
				out.close();
				// Despues de zipiar se procede a borrarlos
				for (int i = 0; i < archivos.length; i++) {
					if (archivos[i].compareTo("UpdateReg.xml") != 0
							&& archivos[i].compareTo("user_files.zip") != 0) {
						File arc_actual = new File(arg_path_arc + archivos[i]);
						System.out.println("Eliminando archivo:"
								+ arc_actual.getPath());

						if (!arc_actual.isDirectory()) {
							if (arc_actual.delete())
								System.out.println("Ya se borró el archivo");
							else
								System.out.println("No se pudo borrar el archivo");
						}

					}
				}
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			// origin holds the last opened input, so this close also covers a copy that failed
			// partway through.
			if (origin != null)
				try {
					origin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	}

	/**
	 * Works like the three-argument form. In addition, for a single file with conChecksum true, it
	 * adds "checksum", "info.txt" and "checksuminfo" from arg_path_chk, each only if that file
	 * exists, joined to the folder with "/". The folder branch ignores conChecksum and
	 * arg_path_chk.
	 */
	public static boolean comprimir_arc(String entryTxt, String arg_path_arc,
			String arg_path_des, boolean conChecksum, String arg_path_chk) {
		BufferedInputStream origin = null;
		try (FileOutputStream dest = new FileOutputStream(arg_path_des);
				ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
						dest))) {
			byte[] data = new byte[BUFFER];
			File arc_entrada = new File(arg_path_arc);
			if (!arc_entrada.isDirectory()) {
				FileInputStream fi = new FileInputStream(arg_path_arc);
				origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(entryTxt);

				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				// The same origin variable is reused for each side file, so each stream is closed
				// before origin is reassigned.
				origin.close();
				// Zipea los archivos de checksum sólo si conChecksum
				if (conChecksum) {
					File elarc = new File(arg_path_chk + "/checksum");
					if (elarc.exists()) {
						fi = new FileInputStream(elarc);
						origin = new BufferedInputStream(fi, BUFFER);
						entry = new ZipEntry("checksum");
						out.putNextEntry(entry);

						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
						origin.close();
					}

					elarc = new File(arg_path_chk + "/info.txt");
					if (elarc.exists()) {
						fi = new FileInputStream(elarc);
						origin = new BufferedInputStream(fi, BUFFER);
						entry = new ZipEntry("info.txt");
						out.putNextEntry(entry);

						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
						origin.close();
					}

					elarc = new File(arg_path_chk + "/checksuminfo");
					if (elarc.exists()) {
						fi = new FileInputStream(elarc);
						origin = new BufferedInputStream(fi, BUFFER);
						entry = new ZipEntry("checksuminfo");
						out.putNextEntry(entry);

						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
						origin.close();
					}
				}
				out.close();
			} else {
				// Folder handling matches the three-argument form, including the skipped names and
				// the deletion after close.
				String archivos[] = arc_entrada.list();

				for (int i = 0; i < archivos.length; i++) {

					if (archivos[i].compareTo("UpdateReg.xml") != 0
							&& archivos[i].compareTo("user_files.zip") != 0) {

						File arc_actual = new File(arg_path_arc + archivos[i]);
						if (!arc_actual.isDirectory()) {
							FileInputStream fi = new FileInputStream(
									arg_path_arc + archivos[i]);

							origin = new BufferedInputStream(fi, BUFFER);

							ZipEntry entry = new ZipEntry(archivos[i]);

							System.out.println("Archivo a zipiar="
									+ arg_path_arc + archivos[i]);
							out.putNextEntry(entry);

							int count;

							while ((count = origin.read(data, 0, BUFFER)) != -1) {
								out.write(data, 0, count);
							}
							System.out.println("Archivo zipiado=" + arg_path_arc
									+ archivos[i]);
							fi.close();
							origin.close();
						}

					}

				}
				// El zip se cierra (queda completo) antes de borrar los archivos
				out.close();
				// Despues de zipiar se procede a borrarlos
				for (int i = 0; i < archivos.length; i++) {
					if (archivos[i].compareTo("UpdateReg.xml") != 0
							&& archivos[i].compareTo("user_files.zip") != 0) {
						File arc_actual = new File(arg_path_arc + archivos[i]);
						System.out.println("Eliminando archivo:"
								+ arc_actual.getPath());

						if (!arc_actual.isDirectory()) {
							if (arc_actual.delete())
								System.out.println("Ya se borró el archivo");
							else
								System.out.println("No se pudo borrar el archivo");
						}

					}
				}
			}
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		} finally {
			if (origin != null)
				try {
					origin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

	}

}
