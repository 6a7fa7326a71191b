/*
 * Compiles and runs formula strings through FormulaMessage.runFormula with fixed variables. Each
 * INDICADOR call adds one value to the returned list, in formula order. A wrong argument count or
 * type fails at compile time with code "estructura", while values that only fail when evaluated
 * give "ejecucion". Cell functions run over the sample report with the formula row set to 2. VA
 * runs through ComponenteValidaFormulasUser, and a daemon thread answers its dialog.
 */
package com.bellavel.validacion.formulas;

import static com.bellavel.stormserver.componentes.EjecutaFormulasTest.dialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteValidaFormulasUser;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.validacion.util.FormulaMessage;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FuncionesFormulasTest {

	/**
	 * Used for both the input date F and the expected dates, so both are at midnight.
	 */
	private static final SimpleDateFormat FECHA = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Corre la formula con FormulaMessage.runFormula: V vacia, N = 2.5, F = 2024/03/31, T = "Ab".
	 */
	private static List correr(String formula, Contexto contexto, FormulaCargada fc) throws Exception {
		HashMap valores = new HashMap();
		// V maps to null and stands for an empty value; N is a Double, F a Date and T a String.
		valores.put("V", null);
		valores.put("N", Double.valueOf(2.5));
		valores.put("F", FECHA.parse("2024/03/31"));
		valores.put("T", "Ab");
		return FormulaMessage.runFormula(formula, valores, contexto, fc);
	}

	private static List correr(String formula) throws Exception {
		// An empty context with no FormulaCargada is enough for functions that do not read the
		// report or context fields.
		return correr(formula, new Contexto(), null);
	}

	/**
	 * Cada formula es una STORMParserException de estructura al compilar.
	 */
	private static void rechazadas(String... formulas) throws Exception {
		for (String formula : formulas) {
			try {
				correr(formula);
				// fail throws an AssertionError, which the catch does not take, so a formula that
				// compiles fails the test and is named in the message.
				fail(formula);
			} catch (STORMParserException e) {
				assertEquals(formula, "estructura", e.getCodigo());
			}
		}
	}

	/**
	 * Las funciones que leen celdas, sobre el informe de ejemplo cargado como lo carga
	 * GeneraExcel, en una formula variable del bloque dinamico que corre en su fila 2.
	 */
	@Test
	public void funcionesSobreElInformeDeEjemplo() throws Exception {
		// Same loading steps as cargarEjemplo, so the cell functions see the sample data.
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		ManejarArchivos archivos = new ManejarArchivos(de.getListFormularios(), de);
		archivos.cargaXML(".", "01_860_20260630.xml", "860");
		FormularioModel.cargarFormulariosADiligenciar(de, true, null);
		archivos.setFormatos(de.getListFormularios());
		archivos.escribirDatos(null);
		Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, 120);
		// The formula row sets what FILA() returns. The FormulaCargada marks a variable formula on
		// form 120, block 2, with an empty variable map.
		contexto.setFilaFormula(2);
		FormulaCargada fc = new FormulaCargada();
		fc.setFormato("120");
		fc.setBloque("2");
		fc.setAplvar(true);
		fc.setMapVars(new HashMap());

		List r = correr("INDICADOR(CELDA(120, 2, FILA(), 1)); INDICADOR(CELDA(120, 1, 10, 3));"
				+ "INDICADOR(TOTALFILAS()); INDICADOR(TOTALFILASREF(120, 1)); INDICADOR(SUMAFILASREF(120, 2, 1));"
				+ "INDICADOR(BUSCARREF(120, 1, 2, 1, 1)); INDICADOR(BUSCARREF(120, 1, 2, \"Efectivo en caja\", 3));"
				+ "INDICADOR(BUSCARREF(120, 2, 1, 9, 1)); INDICADOR(CELDA(120, 9, 10, 1) = V);"
				+ "INDICADOR(TOTALFILASREF(121, 1))", contexto, fc);
		// CELDA at FILA() reads 300 from row 2, TOTALFILAS counts 3 rows of the current block and
		// SUMAFILASREF sums 1150. A lookup with no match gives null, a missing block compares
		// equal to V, and a form that is not loaded counts 0 rows.
		assertEquals(Arrays.asList(300.0, FECHA.parse("2026/06/30"), 3.0, 5.0, 1150.0, 2300.0, FECHA.parse("2026/06/30"), null,
				true, 0.0), r);
		// A missing argument, a text code where a number is expected, or an argument to FILA is
		// rejected at compile time.
		rechazadas("INDICADOR(CELDA(120, 1, 10))", "INDICADOR(CELDA(\"120\", 1, 10, 1))", "INDICADOR(TOTALFILAS(1))",
				"INDICADOR(TOTALFILASREF(120))", "INDICADOR(SUMAFILASREF(120, 2))", "INDICADOR(BUSCARREF(120, 1, 2, 1))",
				"INDICADOR(BUSCARREF(120, 1, \"2\", 1, 1))", "INDICADOR(FILA(1))");
	}

	/**
	 * Numeros: TOTAL con vacios, NUMCAR, REDONDEAR y TRUNCAR (tambien negativos y a decenas) y
	 * CALCULADV.
	 */
	@Test
	public void numeros() throws Exception {
		// TOTAL counts an empty value as 0: 2.5 + 0 + 1 = 3.5. NUMCAR gives 1 for 2.5 and 3 for
		// -123.9. REDONDEAR rounds half away from zero (±2.68), TRUNCAR cuts toward zero (±2.67)
		// and with -1 drops to tens (1239 gives 1230). CALCULADV accepts a number or a text.
		assertEquals(Arrays.asList(3.5, 0.0, 1.0, 3.0, 0.0, 2.68, -2.68, 2.67, -2.67, 1230.0, null, 7.0, 1.0, 8.0),
				correr("INDICADOR(TOTAL(N, V, 1)); INDICADOR(TOTAL(V)); INDICADOR(NUMCAR(N)); INDICADOR(NUMCAR(-123.9));"
						+ "INDICADOR(NUMCAR(V)); INDICADOR(REDONDEAR(2.675, 2)); INDICADOR(REDONDEAR(-2.675, 2));"
						+ "INDICADOR(TRUNCAR(2.679, 2)); INDICADOR(TRUNCAR(-2.679, 2)); INDICADOR(TRUNCAR(1239, -1));"
						+ "INDICADOR(REDONDEAR(V, 2)); INDICADOR(CALCULADV(860034313)); INDICADOR(CALCULADV(\"4\"));"
						+ "INDICADOR(CALCULADV(\"890903938\"))"));
		rechazadas("INDICADOR(TOTAL())", "INDICADOR(TOTAL(1, \"2\"))", "INDICADOR(NUMCAR(\"12\"))", "INDICADOR(NUMCAR(1, 2))",
				"INDICADOR(REDONDEAR(N))", "INDICADOR(TRUNCAR(N, \"2\"))", "INDICADOR(CALCULADV())");
		// These compile, since only the runtime values are wrong: text for TOTAL, and a hyphen or
		// 16 digits for CALCULADV.
		ejecucionFallida("INDICADOR(TOTAL(T))", "INDICADOR(CALCULADV(\"86-1\"))", "INDICADOR(CALCULADV(1234567890123456))");
	}

	/**
	 * Same pattern as rechazadas, but it expects the "ejecucion" code.
	 */
	private static void ejecucionFallida(String... formulas) throws Exception {
		for (String formula : formulas) {
			try {
				correr(formula);
				fail(formula);
			} catch (STORMParserException e) {
				assertEquals(formula, "ejecucion", e.getCodigo());
			}
		}
	}

	/**
	 * Textos y condiciones: STRINGNUMCAR, ISNULL, ISCORREO, ISREGEXP, COMPARATEXTO(NS), CASE y
	 * VALIDAFKEXT sobre la lista 1 de ejemplo.
	 */
	@Test
	public void textosYCondiciones() throws Exception {
		// STRINGNUMCAR counts characters: "Ab" is 2 and 2.5 is 3. ISNULL treats blanks as empty.
		// ISREGEXP must match the whole text, so "A" fails on "Ab". COMPARATEXTO is case sensitive
		// and COMPARATEXTONS is not. CASE takes condition and value pairs with an optional default
		// and gives null when nothing matches. VALIDAFKEXT checks a code against list 1.
		assertEquals(Arrays.asList(2.0, 0.0, 3.0, true, true, false, true, false, false, true, true, true, false, false,
				true, "b", 2.5, "c", null, true, true, false, false),
				correr("INDICADOR(STRINGNUMCAR(T)); INDICADOR(STRINGNUMCAR(V)); INDICADOR(STRINGNUMCAR(N));"
						+ "INDICADOR(ISNULL(V)); INDICADOR(ISNULL(\"  \")); INDICADOR(ISNULL(T));"
						+ "INDICADOR(ISCORREO(\"ana.p@mail.com.co\")); INDICADOR(ISCORREO(\"ana@mail\")); INDICADOR(ISCORREO(V));"
						+ "INDICADOR(ISREGEXP(T, \"[A-Z][a-z]\")); INDICADOR(ISREGEXP(V, \"[0-9]*\"));"
						+ "INDICADOR(COMPARATEXTO(T, \"Ab\")); INDICADOR(COMPARATEXTO(T, \"AB\")); INDICADOR(ISREGEXP(T, \"A\"));"
						+ "INDICADOR(COMPARATEXTONS(T, \"AB\")); INDICADOR(CASE(N > 3, \"a\", N > 2, \"b\", \"c\"));"
						+ "INDICADOR(CASE(V, 1, N > 2, N)); INDICADOR(CASE(N > 3, \"a\", \"c\")); INDICADOR(CASE(N > 3, \"a\"));"
						+ "INDICADOR(VALIDAFKEXT(1, 2)); INDICADOR(VALIDAFKEXT(1, \"3\")); INDICADOR(VALIDAFKEXT(1, 4));"
						+ "INDICADOR(VALIDAFKEXT(1, V))"));
		rechazadas("INDICADOR(STRINGNUMCAR())", "INDICADOR(ISNULL(N, T))", "INDICADOR(ISCORREO(T, T))",
				"INDICADOR(ISREGEXP(T))", "INDICADOR(ISREGEXP(T, \"[a-\"))", "INDICADOR(COMPARATEXTO(T))",
				"INDICADOR(COMPARATEXTONS(T, T, T))", "INDICADOR(CASE(N > 1))", "INDICADOR(CASE(\"si\", 1, 2))",
				"INDICADOR(VALIDAFKEXT(\"1\", 2))");
		// A non-boolean condition or a regular expression built at runtime only fails when
		// evaluated. The invalid literal "[a-" is rejected at compile time.
		ejecucionFallida("INDICADOR(CASE(N, 1))", "INDICADOR(ISREGEXP(T, T + \"[\"))");
	}

	/**
	 * Fechas: FECHA_CORTE, HOY, EXTRAERANNO/MES/DIA, SUMARMESES (fin de mes), BUSCABIMESTRE,
	 * BUSCAFI y BUSCAFF con fecha y con la de corte; y NIT y RAZONSOCIAL del contexto.
	 */
	@Test
	public void fechasYContexto() throws Exception {
		Contexto contexto = new Contexto();
		contexto.setFecCort(new Timestamp(FECHA.parse("2026/06/30").getTime()));
		contexto.setNit("860034313");
		contexto.setRazonSocial("Empresa de ejemplo");
		// Formatting and then parsing drops the time of day, so the value matches what HOY()
		// returns.
		Date hoy = FECHA.parse(FECHA.format(new Date()));
		// SUMARMESES keeps the end of the month, so one month back from March 31 lands on the last
		// day of February. March is bimester 2, which starts March 1 and ends April 30. Without an
		// argument, BUSCABIMESTRE, BUSCAFI and BUSCAFF use the cut date from the context.
		assertEquals(Arrays.asList(FECHA.parse("2026/06/30"), hoy, 2024.0, 3.0, 31.0, null, FECHA.parse("2024/02/29"),
				FECHA.parse("2025/03/31"), 2.0, 3.0, FECHA.parse("2024/03/01"), FECHA.parse("2024/04/30"),
				FECHA.parse("2026/05/01"), FECHA.parse("2026/06/30"), FECHA.parse("2024/12/31"), "860034313",
				"Empresa de ejemplo"),
				correr("INDICADOR(FECHA_CORTE()); INDICADOR(HOY()); INDICADOR(EXTRAERANNO(F)); INDICADOR(EXTRAERMES(F));"
						+ "INDICADOR(EXTRAERDIA(F)); INDICADOR(EXTRAERDIA(V)); INDICADOR(SUMARMESES(F, -1));"
						+ "INDICADOR(SUMARMESES(F, 12)); INDICADOR(BUSCABIMESTRE(F)); INDICADOR(BUSCABIMESTRE());"
						+ "INDICADOR(BUSCAFI(F)); INDICADOR(BUSCAFF(F)); INDICADOR(BUSCAFI()); INDICADOR(BUSCAFF());"
						+ "INDICADOR(BUSCAFF(SUMARMESES(F, 9))); INDICADOR(NIT()); INDICADOR(RAZONSOCIAL())", contexto, null));
		rechazadas("INDICADOR(FECHA_CORTE(F))", "INDICADOR(HOY(1))", "INDICADOR(EXTRAERANNO(\"2024/03/31\"))",
				"INDICADOR(EXTRAERMES(3))", "INDICADOR(EXTRAERDIA())", "INDICADOR(SUMARMESES(F))",
				"INDICADOR(SUMARMESES(F, \"1\"))", "INDICADOR(BUSCABIMESTRE(F, 1))", "INDICADOR(BUSCAFI(\"2024/03/31\"))",
				"INDICADOR(BUSCAFF(F, F))", "INDICADOR(NIT(1))", "INDICADOR(RAZONSOCIAL(T))");
		// Text for EXTRAERANNO and a number for SUMARMESES only fail when evaluated.
		ejecucionFallida("INDICADOR(EXTRAERANNO(T))", "INDICADOR(SUMARMESES(N, 1))");
	}

	/**
	 * VA (VAManagerUser, que SolverManager registra del lado del usuario): al correr la formula con
	 * ComponenteValidaFormulasUser se pide el valor anterior en un dialogo, que aqui se contesta 40.
	 */
	@Test(timeout = 30000)
	public void valorAnteriorPedidoAlUsuario() throws Exception {
		Contexto contexto = new Contexto();
		FormulaCargada fc = new FormulaCargada();
		fc.setStrcodefo(501);
		fc.setFormula("INDICADOR(VA() + 2)");
		fc.setMapVars(new HashMap());
		// The formula is added to the context's loaded formulas, so the component runs it by its
		// code 501.
		contexto.getFormulasCargadas().add(fc);
		Thread respuesta = new Thread(() -> contestar("40"));
		respuesta.setDaemon(true);
		respuesta.start();
		new ComponenteValidaFormulasUser().ejecutarComponente(contexto);
		// The dialog is answered 40, so VA() + 2 gives 42. Element 1 of the first indicator entry
		// holds that value.
		assertEquals(42.0, contexto.getIndicadores().get(0)[1]);
	}

	/**
	 * Espera el dialogo de JOptionPane y lo acepta con ese valor.
	 */
	private static void contestar(String valor) {
		try {
			// dialogo() waits for the JOptionPane to appear. Setting the input and OK on the event
			// thread closes it as accepted.
			JOptionPane pane = dialogo();
			SwingUtilities.invokeLater(() -> {
				pane.setInputValue(valor);
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			});
		} catch (InterruptedException e) {
		}
	}
}
