package test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PruebaFormulasTest {

	/**
	 * La formula de c:/testFormula.xml corre con C1 (ahora) y FECHA (2008/02/29) ligadas
	 * e imprime lo que da cada sentencia; la asignacion deja POSTERIOR ligada para las siguientes.
	 */
	@Test
	public void ejecutaLaFormulaDelArchivoEImprimeSuResultado() {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		ByteArrayOutputStream errores = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		System.setErr(new PrintStream(errores, true));
		try {
			PruebaFormulas.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("", errores.toString());
		assertEquals("ASIGNACION: POSTERIOR = true\n"
				+ "INDICADOR: true\n"
				+ "INDICADOR: 11.0\n"
				+ "ALERTA: \"MSG(Corte del 2008/02/29)\"\n"
				+ "VALIDACION: false \"FECHA no puede ser anterior a C1\"\n", salida.toString().replace("\r\n", "\n"));
	}
}
