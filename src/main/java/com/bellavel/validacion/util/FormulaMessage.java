package com.bellavel.validacion.util;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VRManager;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.AsignacionesCelda;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Ejecuta una formula con sus variables ligadas a valores dados e imprime lo que da cada sentencia.
 */
public class FormulaMessage {

	private static final String[] TIPOS = { "INDICADOR", "ASIGNACION", "ASIGNACIONBD", "ALERTA", "VALIDACION" };

	/**
	 * Compila y ejecuta formula con las funciones de AsignacionesCelda.registrarSolucionadores y la
	 * "VR" de las variables de fc (si se da, queda como formula del contexto). Cada sentencia
	 * imprime su tipo y su valor; una asignacion, ademas, deja el valor en variables con el nombre
	 * del destino. Devuelve los valores de las sentencias en orden (una alerta cuya condicion no se
	 * cumple no da valor).
	 */
	public static ArrayList runFormula(String formula, HashMap variables, Contexto contexto, FormulaCargada fc) throws Exception {
		if (fc != null)
			contexto.setFc(fc);
		SolucionadorRepository repositorio = new SolucionadorRepository();
		AsignacionesCelda.registrarSolucionadores(repositorio, contexto);
		repositorio.registrarSolucionador("VR", new VRManager(contexto));
		ArrayList resultados = new ArrayList();
		NodoSolverRepositorio nodos = new NodoSolverRepositorio();
		for (int tipo = 0; tipo < TIPOS.length; tipo++)
			nodos.registrarSolver(tipo, new Impresor(tipo, resultados, variables, contexto));

		STORMLang parser = new STORMLang(new StringReader(formula));
		parser.registrarRepositorio(repositorio);
		parser.registrarRepositorioNodos(nodos);
		if (fc != null)
			parser.registrarVariables(fc.getMapVars());
		parser.UnidadCompilacion();
		parser.ejecutar(contexto, variables);
		return resultados;
	}

	/**
	 * El NodoSolver de runFormula para un tipo de sentencia: imprime y guarda el valor.
	 */
	private static class Impresor implements NodoSolver {
		private int tipo;
		private ArrayList resultados;
		private HashMap variables;
		private Contexto contexto;

		Impresor(int tipo, ArrayList resultados, HashMap variables, Contexto contexto) {
			this.tipo = tipo;
			this.resultados = resultados;
			this.variables = variables;
			this.contexto = contexto;
		}

		public void solucionar(Funcion funcion, Object valor) {
			String linea = TIPOS[tipo] + ": " + valor;
			if (tipo == NodoSolverRepositorio.ASIGNACION || tipo == NodoSolverRepositorio.ASIGNACIONBD) {
				String nombre = nombreDestino(funcion);
				variables.put(nombre, valor);
				linea = TIPOS[tipo] + ": " + nombre + " = " + valor;
			} else if (tipo == NodoSolverRepositorio.VALIDACION && funcion.getListaParams().get(1) != null) {
				linea += " " + funcion.getListaParams().get(1);
			}
			System.out.println(linea);
			resultados.add(valor);
		}

		/**
		 * El nombre de la variable asignada: el de la funcion, o la clave de su FuncionGenerica
		 * "VR" en las variables de la formula.
		 */
		private String nombreDestino(Funcion funcion) {
			if (contexto.getFc() != null) {
				for (Iterator it = contexto.getFc().getMapVars().entrySet().iterator(); it.hasNext();) {
					Map.Entry entrada = (Map.Entry) it.next();
					if (entrada.getValue() == funcion)
						return (String) entrada.getKey();
				}
			}
			return funcion.getNombre();
		}
	}
}
