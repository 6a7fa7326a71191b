/*
 * Drives the STORMLang parser end to end. A formula string is compiled with UnidadCompilacion and
 * run with ejecutar against a map of bound values. Function calls go to a SolucionadorRepository
 * with stub VR and F solvers. Each finished statement goes to the NodoSolver registered for its
 * type, which here only records a "type name value" line so that the tests can compare lists.
 */
package com.bellavel.storm.parser.stormlang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.Solucionador;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class STORMLangTest {

	/**
	 * "VR" da el renglon de su celda como numero; "F" rechaza un argumento escrito "0".
	 */
	private static SolucionadorRepository repositorio(Contexto contexto) {
		SolucionadorRepository repositorio = new SolucionadorRepository();
		repositorio.registrarSolucionador("VR", new Solucionador(contexto) {
			public boolean validarEstructura(String[] datos, HashMap mapaVars) {
				return false;
			}

			public Object solucionar(Funcion funcion) {
				// VR resolves to its cell's renglon as a number, so a variable bound to
				// VR("120","1","10","1") reads as 10.0.
				return Double.valueOf(((VR) funcion.getListaParams().get(0)).getRenglon());
			}
		});
		repositorio.registrarSolucionador("F", new Solucionador(contexto) {
			public boolean validarEstructura(String[] datos, HashMap mapaVars) {
				// A literal "0" among F's raw arguments fails validation, which the errores test
				// expects as code "estructura".
				return !Arrays.asList(datos).contains("0");
			}

			public Object solucionar(Funcion funcion) {
				return "F" + funcion.getListaParams();
			}
		});
		return repositorio;
	}

	/**
	 * Compila y ejecuta; cada sentencia anota "tipo funcion valor" (los parametros si la funcion
	 * no es la VR de una variable).
	 */
	private static ArrayList<String> ejecutar(String formula, HashMap valores, Contexto contexto) throws STORMParserException {
		final ArrayList<String> anotado = new ArrayList<String>();
		NodoSolverRepositorio nodos = new NodoSolverRepositorio();
		// Types 0 to 4 cover what these tests record: 0 INDICADOR, 1 assignment, 2 BD assignment,
		// 3 ALERTA, 4 VALIDAR.
		for (int i = 0; i < 5; i++) {
			final int tipo = i;
			nodos.registrarSolver(tipo, new NodoSolver() {
				public void solucionar(Funcion funcion, Object valor) {
					// A FuncionGenerica, the VR of a variable, is printed without its parameters;
					// other functions show their argument list.
					anotado.add(tipo + " " + funcion.getNombre() + (funcion instanceof FuncionGenerica ? "" : funcion.getListaParams()) + " " + valor);
				}
			});
		}
		STORMLang parser = new STORMLang(new StringReader(formula));
		parser.registrarRepositorio(repositorio(contexto));
		parser.registrarRepositorioNodos(nodos);
		parser.UnidadCompilacion();
		parser.ejecutar(contexto, valores);
		return anotado;
	}

	private static ArrayList<String> indicadores(String formula) throws Exception {
		SimpleDateFormat formato = new SimpleDateFormat("yyyy/MM/dd");
		HashMap valores = new HashMap();
		// V is bound to null. D1 and D2 are the leap day 2008/02/29 and the day after.
		valores.put("V", null);
		valores.put("D1", formato.parse("2008/02/29"));
		valores.put("D2", formato.parse("2008/03/01"));
		return ejecutar(formula, valores, new Contexto());
	}

	@Test
	public void precedenciaYValores() throws Exception {
		// -2 * 3 + 10 / 4 is -6 + 2.5 = -3.5, and 2 - 3 - 4 groups from the left to give -5. The
		// null V counts as false in &&, and V + 1 gives 1.0. !V || 1 / V gives true without the
		// error that 1 / 0 raises.
		assertEquals(Arrays.asList("0 INDICADOR[7.0] 7.0", "0 INDICADOR[-3.5] -3.5", "0 INDICADOR[-5.0] -5.0",
				"0 INDICADOR[9.0] 9.0", "0 INDICADOR[true] true", "0 INDICADOR[false] false",
				"0 INDICADOR[1.0] 1.0", "0 INDICADOR[true] true", "0 INDICADOR[true] true",
				"0 INDICADOR[a1.5-2 2008/02/29] a1.5-2 2008/02/29", "0 INDICADOR[true] true",
				"0 INDICADOR[F[2.0, x]] F[2.0, x]"),
				indicadores("INDICADOR(1 + 2 * 3); INDICADOR(-2 * 3 + 10 / 4); INDICADOR(2 - 3 - 4);"
						+ "INDICADOR((1 + 2) * 3); INDICADOR(!1 > 2 && 2 >= 2 || 1 = 2); INDICADOR(V && 1);"
						+ "INDICADOR(V + 1); INDICADOR(V = V && V <> 0); INDICADOR(D1 < D2 && \"a\" < \"b\" && 1 <> 2);"
						+ "INDICADOR(\"a\" + 1.5 + -2 + V + \" \" + D1); INDICADOR(!V || 1 / V);"
						+ "INDICADOR(F(1 + 1, \"x\"))"));
	}

	/**
	 * Comentarios, cadenas, sentencias vacias, lo que recibe el NodoSolver de cada tipo y las
	 * variables de la formula (FuncionGenerica "VR" en mapVars) frente a los valores ligados.
	 */
	@Test
	public void sentenciasComentariosYVariables() throws Exception {
		Contexto contexto = new Contexto();
		contexto.setFc(new FormulaCargada());
		ArrayList params = new ArrayList();
		params.add(new VR("120", "1", "10", "1"));
		contexto.getFc().getMapVars().put("A", new FuncionGenerica("VR", params));
		HashMap valores = new HashMap();
		valores.put("X", Double.valueOf(2));
		// X = A + X records 12.0, from A's renglon 10 plus X bound to 2. The bound X stays 2,
		// though: Y = X * 2 gives 4.0 and VALIDAR(X = 2) passes. Comments and ";;" record nothing,
		// "//" and ";" inside a string stay text, and the false ALERTA records nothing.
		assertEquals(Arrays.asList("1 X[] 12.0", "1 VR 3.0", "2 Y[] 4.0", "0 INDICADOR[a // b; c] a // b; c",
				"3 ALERTA[true, \"BC(120,1,10,1)|MSG(hola)\"] \"BC(120,1,10,1)|MSG(hola)\"",
				"4 VALIDAR[true, null] true", "4 VALIDAR[false, \"X vale 2\"] false"),
				ejecutar("// comentario; INDICADOR(1)\r\nX = A + X; // otro\nA = 3;\n BD Y = X * 2;;"
						+ "INDICADOR(\"a // b; c\");\nALERTA(X > 1, \"BC(120,1,10,1)|MSG(hola)\");"
						+ "ALERTA(X > 5, \"no\"); VALIDAR(X = 2); VALIDAR(X = 3, \"X vale \" + X);", valores, contexto));
	}

	@Test
	public void ubicacionIzquierdaYTipo() throws Exception {
		STORMLang parser = new STORMLang(new StringReader("A = 1; BD B = 2; INDICADOR(3); BD = 4"));
		// Called before compiling, it makes the parser collect the left-hand names under "#left":
		// A, then B from the BD assignment, then BD itself when it is used as a plain name.
		parser.cargarUbicacionIzq();
		parser.UnidadCompilacion();
		assertEquals(Arrays.asList("A", "B", "BD"), parser.recuperarRepositorio().getWarehouse().get("#left"));
		assertEquals(NodoSolverRepositorio.ASIGNACION, parser.validarTipoFormula(parser.root));
		parser = new STORMLang(new StringReader("VALIDAR(1 = 1); A = 1"));
		parser.UnidadCompilacion();
		assertEquals(NodoSolverRepositorio.VALIDACION, parser.validarTipoFormula(parser.root));
		// Without cargarUbicacionIzq, no "#left" entry is stored.
		assertEquals(null, parser.recuperarRepositorio().getWarehouse().get("#left"));
	}

	@Test
	public void errores() throws Exception {
		// Codes: "funcion" for an unregistered call and "estructura" for a failed
		// validarEstructura. "sintaxis" covers grammar errors such as a chained comparison, a
		// comment-only formula or ALERTA with one argument. "ejecucion" covers type mismatches,
		// null in a comparison, division by zero, an unbound name and a non-boolean VALIDAR.
		String[][] casos = { { "INDICADOR(NOEXISTE(1))", "funcion" }, { "INDICADOR(F(1, 0))", "estructura" },
				{ "A = (1 + 2", "sintaxis" }, { "INDICADOR 1", "sintaxis" }, { "A = 1 B = 2", "sintaxis" },
				{ "A = \"sin cerrar", "sintaxis" }, { "A = 1 # 2", "sintaxis" }, { "// nada", "sintaxis" },
				{ "INDICADOR(1 < 2 < 3)", "sintaxis" }, { "ALERTA(1 = 1)", "sintaxis" }, { "X(1)", "sintaxis" },
				{ "INDICADOR(\"a\" - 1)", "ejecucion" }, { "INDICADOR(V < 1)", "ejecucion" },
				{ "INDICADOR(1 / 0)", "ejecucion" }, { "INDICADOR(Z)", "ejecucion" }, { "VALIDAR(1)", "ejecucion" },
				{ "INDICADOR(1 = \"1\")", "ejecucion" } };
		for (String[] caso : casos) {
			try {
				indicadores(caso[0]);
				// fail throws AssertionError, which the catch below does not take, so a formula
				// that runs without error fails the test.
				fail(caso[0]);
			} catch (STORMParserException e) {
				assertEquals(caso[0] + ": " + e.getMessage(), caso[1], e.getCodigo());
			}
		}
	}
}
