/*
 * Runs two stand-alone programs through their main methods with no arguments and checks what they
 * leave behind. ParametrosIndependientes is judged by the list files it writes into the working
 * directory. TextFormatNumber is judged by the lines it prints, which are caught by swapping
 * System.out for an in-memory stream.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ProgramasTest {

	/**
	 * Un archivo por cada lista de str_parametros.xml de la carpeta de trabajo.
	 */
	@Test
	public void separaLasListasDeParametros() throws Exception {
		// The files are written relative to the working directory, so the files read below are
		// looked up there too.
		ParametrosIndependientes.main(new String[0]);
		String lista2 = FileUtils.readFileToString(new File("2.xml"), "UTF-8");
		assertTrue(lista2.startsWith("<?xml"));
		assertTrue(lista2.contains("<lista codlist=\"2\""));
		assertTrue(lista2.contains("<param codparam=\"11\" nombre=\"Bogota D.C.\" codlisdep=\"4\" />"));
		// endsWith means the file stops right after the closing tag, with no trailing newline.
		assertTrue(lista2.endsWith("</lista>"));
		assertTrue(new File("4.xml").exists());
		assertTrue(!FileUtils.readFileToString(new File("1.xml"), "UTF-8").contains("codlisdep"));
	}

	/**
	 * Los tres numeros impresos.
	 */
	@Test
	public void imprimeElNumeroEnTresFormas() {
		PrintStream original = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Autoflush pushes every println into the buffer before it is read.
		System.setOut(new PrintStream(salida, true));
		try {
			TextFormatNumber.main(new String[0]);
		} finally {
			// System.out is restored in finally, so a failing main does not send later output into
			// the buffer.
			System.setOut(original);
		}
		// \R splits on both \n and \r\n. The checks start at index 1, skipping the first printed
		// line.
		String[] lineas = salida.toString().split("\\R");
		assertEquals("1,111,111,111,111,111.00000", lineas[1]);
		assertEquals("1.111111111111111E15", lineas[2]);
		assertEquals("1111111111111111", lineas[3]);
	}
}
