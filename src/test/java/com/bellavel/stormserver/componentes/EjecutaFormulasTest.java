package com.bellavel.stormserver.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.FormularioModelTest;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.FiltroJList;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.validacion.tipos.Tipo4;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.Test;

public class EjecutaFormulasTest {

	/**
	 * ejecutaAsignaciones llena el total 40 con la formula 301 de la muestra y las
	 * revisiones reportan el codigo de lista y el valor que no cumple su expresion;
	 * ejecutaValidaciones reporta ademas la validacion 201 en la fila de Cuentas que falla. La
	 * ventana de resultados los lista.
	 */
	@Test
	public void asignacionesYValidaciones() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		FormularioModel fm = FormularioModel.obtenerFormulario("120");
		TableModelIntegrado activos = fm.getModels()[0];
		activos.getDatos().setCell(10, 1, "1000");
		activos.getDatos().setCell(10, 2, "Caja 2");
		activos.getDatos().setCell(20, 2, "9");
		fm.getModels()[1].getDatos().setCell(2, 1, "-5");
		ValidaCeldaVO detalle = fm.getCeldaD(10, 2, 0);
		detalle.setStrformat(2); // solo letras
		try {
			new EjecutaFormulas().ejecutaAsignaciones(contexto(de, 3));
			assertEquals("3100", ((Tipo4) activos.getCell(40, 1)).getValor_rep());
			List<String> errores = Arrays.asList("ERROR CPE009: CODIGO DE LISTA INVALIDO ( FMT: 120, BLK:1, FILA:20, COL: 2)",
					"ERROR CPE011: VALOR NO CUMPLE Solo letras ( FMT: 120, BLK:1, FILA:10, COL: 2)");
			assertEquals(errores, resultados());

			new EjecutaFormulas().ejecutaValidaciones(contexto(de, 3));
			ArrayList<String> conValidacion = new ArrayList<String>(errores);
			conValidacion.add("ERROR CPE010: FORMULA 201: El valor de la cuenta debe ser mayor que cero ( FMT: 120, BLK:2, FILA:2)");
			assertEquals(conValidacion, resultados());
		} finally {
			detalle.setStrformat(0);
		}
	}

	/**
	 * La revision de codigos de lista no reporta nada en la muestra ni en Bogota D.C. con
	 * su municipio, y reporta el municipio que no esta en la lista de su celda; una falla de la
	 * revision queda como error del contexto.
	 */
	@Test
	public void codigosDeListaInvalidos() throws Exception {
		DatosDiligenciamiento de = FormularioModelTest.cargarEjemplo();
		Contexto contexto = contexto(de, 3);
		new ComponenteValidaListados().ejecutarComponente(contexto);
		assertEquals(0, contexto.getErrores().size());
		FormularioModel.obtenerFormulario("120").getModels()[0].getDatos().setCell(50, 2, "11");
		FormularioModel.obtenerFormulario("120").getModels()[0].getDatos().setCell(50, 3, "11001");
		new ComponenteValidaListados().ejecutarComponente(contexto);
		assertEquals(0, contexto.getErrores().size());
		FormularioModel.obtenerFormulario("120").getModels()[0].getDatos().setCell(50, 3, "9999");
		new ComponenteValidaListados().ejecutarComponente(contexto);
		assertEquals(Arrays.asList("CPE009", "CODIGO DE LISTA INVALIDO ( FMT: 120, BLK:1, FILA:50, COL: 3)", "120", "1", "50", "3", "0", "0"),
				Arrays.asList(contexto.getErrores().get(0)));
		// Sin la definicion del formato de sus bloques, la falla queda como error y el programa sigue
		contexto.getReg2Enviar().remove("120");
		new ComponenteValidaListados().ejecutarComponente(contexto);
		assertEquals("C4E00001", contexto.getErrores().get(1)[0]);
	}

	/**
	 * Una formula variable corre en cada fila de datos de su bloque, sin la 999999; en una corrida
	 * de evento, solo en la fila del evento.
	 */
	@Test
	public void formulaVariablePorFilaOEnLaFilaDelEvento() throws Exception {
		Contexto contexto = contexto(FormularioModelTest.cargarEjemplo(), 1);
		contexto.getFormulasCargadas().add(formula(1, "INDICADOR(VALOR)", "2", true, "VALOR", "2", "$fila", "1"));
		new ComponenteValidaFormulasCargadas().ejecutarComponente(contexto);
		contexto.setEvent(true);
		contexto.setFilaFormula(2);
		new ComponenteValidaFormulasCargadas().ejecutarComponente(contexto);
		ArrayList valores = new ArrayList();
		for (Object[] indicador : contexto.getIndicadores())
			valores.add(indicador[1]);
		assertEquals(Arrays.asList(700.0, 300.0, 150.0, 300.0), valores);
	}

	/**
	 * Una formula que no compila, que falla al correr o que asigna a un nombre sin celda queda como
	 * error y las demas corren; una alerta queda como advertencia y una validacion sin mensaje usa
	 * la descripcion.
	 */
	@Test
	public void erroresDeUnaFormulaNoDetienenLasDemas() throws Exception {
		Contexto contexto = contexto(FormularioModelTest.cargarEjemplo(), 1);
		ArrayList formulas = contexto.getFormulasCargadas();
		formulas.add(formula(1, "CAJA = ", "1", false));
		formulas.add(formula(2, "CAJA = CAJA / 0", "1", false, "CAJA", "1", "10", "1"));
		formulas.add(formula(3, "OTRA = 1", "1", false));
		formulas.add(formula(4, "ALERTA(CAJA > 0, \"Caja \" + CAJA); VALIDAR(CAJA < 0)", "1", false, "CAJA", "1", "10", "1"));
		new ComponenteValidaFormulasCargadas().ejecutarComponente(contexto);
		ArrayList<String> errores = new ArrayList<String>();
		for (String[] error : contexto.getErrores())
			errores.add(error[0] + " " + error[1]);
		assertEquals(Arrays.asList("C4E00002 FORMULA 1: Linea 1: Se esperaba un valor al final de la formula",
				"C4E00002 FORMULA 2: Division por cero", "C4E00002 FORMULA 3: La asignacion a OTRA no tiene celda destino",
				"CPE010 FORMULA 4: Formula 4 ( FMT: 120, BLK:1, FILA:0)"), errores);
		assertEquals(Arrays.asList("4", "Caja 1500"), Arrays.asList(contexto.getAdvertencias().get(0)));
	}

	/**
	 * Una asignacion guarda el texto que VR vuelve a leer: numeros redondeados sin ".0", fechas
	 * yyyy/MM/dd y logicos; un valor vacio borra. En una celda de lista queda el parametro de su
	 * lista; una asignacion BD deja el texto tal cual en los datos.
	 */
	@Test
	public void asignacionesGuardanTextoQueSeVuelveALeer() throws Exception {
		Contexto contexto = contexto(FormularioModelTest.cargarEjemplo(), 3);
		contexto.getFormulasCargadas().add(formula(1, "CAJA = CAJA * 1.000456; ARQUEO = FECHA; EMBARGADA = 1 > 2; "
				+ "PROVISIONES = VACIA; TIPO = 2; BD DEPARTAMENTO = 11", "1", false, "CAJA", "1", "10", "1", "ARQUEO", "1", "10", "3",
				"FECHA", "2", "1", "3", "EMBARGADA", "1", "20", "3", "PROVISIONES", "1", "30", "1", "VACIA", "2", "3", "3",
				"TIPO", "1", "20", "2", "DEPARTAMENTO", "1", "50", "2"));
		new ComponenteValidaFormulasCargadas().ejecutarComponente(contexto);
		assertEquals(0, contexto.getErrores().size());
		TableModelIntegrado activos = FormularioModel.obtenerFormulario("120").getModels()[0];
		assertEquals(Arrays.asList("1500.68", "2026/06/15", "false", null, "Corriente", "11"), Arrays.asList(
				activos.getDatos().getCell(10, 1), activos.getDatos().getCell(10, 3), activos.getDatos().getCell(20, 3),
				activos.getDatos().getCell(30, 1), ((Tipo4) activos.getCell(20, 2)).getTextoLista(), activos.getDatos().getCell(50, 2)));
	}

	/**
	 * El cargador toma del index.xml las formulas del tipo y formato del contexto; la version del
	 * usuario carga los codigos dados, y uno que no existe queda como error.
	 */
	@Test
	public void cargaDeFormulasPorIndiceOPorCodigo() throws Exception {
		Contexto contexto = new Contexto();
		contexto.setCotifo(4);
		contexto.setFilterFormato(120);
		ComponenteCargarFormulasNuevasDeXML cargador = new ComponenteCargarFormulasNuevasDeXML(ResourceLoader.getloader());
		assertEquals(Arrays.asList("401", "402", "403"), cargador.getListArchivos(contexto));
		contexto.setFilterFormato(130);
		assertEquals(0, cargador.getListArchivos(contexto).size());
		contexto.setCotifo(5);
		contexto.setFilterFormato(0);
		assertEquals(0, cargador.getListArchivos(contexto).size());

		ComponenteCargarFormulasNuevasDeXMLUser usuario = new ComponenteCargarFormulasNuevasDeXMLUser(ResourceLoader.getloader());
		usuario.setListaArchivos(new ArrayList(Arrays.asList("201", "999")));
		contexto.setCotifo(2);
		usuario.ejecutarComponente(contexto);
		FormulaCargada fc = (FormulaCargada) contexto.getFormulasCargadas().get(0);
		assertEquals(1, contexto.getFormulasCargadas().size());
		assertEquals(Arrays.asList(201, true, "120", "2", "Valor de cada cuenta"),
				Arrays.asList(fc.getStrcodefo(), fc.isAplvar(), fc.getFormato(), fc.getBloque(), fc.getDedefo()));
		assertEquals("C4E00002 FORMULA 999 (TIPO 2): no se encontro el archivo", contexto.getErrores().get(0)[0] + " " + contexto.getErrores().get(0)[1]);
	}

	private static Contexto contexto(DatosDiligenciamiento de, int cotifo) {
		Contexto contexto = FormularioModel.inicializaContexto(de.getListFormularios(), false, 120);
		contexto.setFecCort(new Timestamp(de.getFecCort().getTime()));
		contexto.setCotifo(cotifo);
		return contexto;
	}

	/**
	 * Una formula del formato 120; cada variable son cuatro textos: nombre, bloque, renglon y
	 * columna.
	 */
	private static FormulaCargada formula(int codefo, String texto, String bloque, boolean variable, String... variables) {
		FormulaCargada fc = new FormulaCargada();
		fc.setStrcodefo(codefo);
		fc.setFormula(texto);
		fc.setFormato("120");
		fc.setBloque(bloque);
		fc.setAplvar(variable);
		fc.setDedefo("Formula " + codefo);
		for (int i = 0; i < variables.length; i += 4)
			fc.getMapVars().put(variables[i], new FuncionGenerica("VR",
					new ArrayList(Arrays.asList(new VR("120", variables[i + 1], variables[i + 2], variables[i + 3])))));
		return fc;
	}

	/**
	 * Las lineas de la ventana de resultados que esta abierta; la cierra.
	 */
	public static List<String> resultados() throws InterruptedException {
		Frame ventana = ventana("Resultado de las formulas");
		ListModel modelo = ((FiltroJList) buscar(ventana, FiltroJList.class)).getModel();
		ArrayList<String> lineas = new ArrayList<String>();
		for (int i = 0; i < modelo.getSize(); i++)
			lineas.add(modelo.getElementAt(i).toString());
		ventana.dispose();
		return lineas;
	}

	public static Frame ventana(String titulo) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Frame f : Frame.getFrames())
				if (titulo.equals(f.getTitle()) && f.isShowing())
					return f;
			Thread.sleep(100);
		}
		throw new AssertionError("No se mostro " + titulo);
	}

	/**
	 * El JOptionPane del dialogo modal que esta abierto.
	 */
	public static JOptionPane dialogo() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && buscar((JDialog) w, JOptionPane.class) != null)
					return (JOptionPane) buscar((JDialog) w, JOptionPane.class);
			Thread.sleep(100);
		}
		throw new AssertionError("No se mostro el dialogo");
	}

	public static Component buscar(Container c, Class<?> tipo) {
		for (Component h : c.getComponents()) {
			if (tipo.isInstance(h))
				return h;
			if (h instanceof Container) {
				Component r = buscar((Container) h, tipo);
				if (r != null)
					return r;
			}
		}
		return null;
	}
}
