package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VRManager;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolver;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.solucionadores.AlertaManager;
import com.bellavel.stormserver.solucionadores.AsignacionDBManager;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.stormserver.solucionadores.IndicadorManager;
import com.bellavel.stormserver.solucionadores.ValidacionManager;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.AsignacionesCelda;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Ejecuta las formulas cargadas en el contexto, cada una como la formula en curso (setFc). Una
 * formula variable corre una vez por fila de datos de su bloque (sin la 999999), con esa fila en
 * setFilaFormula; en una corrida de evento (isEvent) corre solo en getFilaFormula. Una formula que
 * no compila o falla al correr queda como error "C4E00002" del contexto (parametros texto,
 * formato, bloque y fila) y las demas siguen.
 */
public class ComponenteValidaFormulasCargadas implements Componente {

	public int ejecutarComponente(Contexto contexto) throws Exception {
		ArrayList formulas = contexto.getFormulasCargadas();
		for (int i = 0; i < formulas.size(); i++) {
			FormulaCargada fc = (FormulaCargada) formulas.get(i);
			contexto.setFc(fc);
			try {
				STORMLang parser = compilar(fc, contexto);
				if (fc.isAplvar() && !contexto.isEvent()) {
					TableModelIntegrado modelo = (TableModelIntegrado) contexto.getReg4Recibi().get(fc.getFormato() + "_" + fc.getBloque());
					ArrayList filas = modelo.getOrderRowsKeys();
					for (int j = 0; j < filas.size(); j++) {
						int fila = ((Integer) filas.get(j)).intValue();
						if (fila == TableModelIntegrado.FILA999999)
							continue;
						contexto.setFilaFormula(fila);
						parser.ejecutar(contexto, null);
					}
				} else {
					parser.ejecutar(contexto, null);
				}
			} catch (Exception e) {
				contexto.agregarError("C4E00002", new String[] { "FORMULA " + fc.getStrcodefo() + ": " + (e.getMessage() != null ? e.getMessage() : e.toString()),
						fc.getFormato(), fc.getBloque(), String.valueOf(contexto.getFilaFormula()) });
			}
		}
		return 0;
	}

	private STORMLang compilar(FormulaCargada fc, Contexto contexto) throws Exception {
		SolucionadorRepository repositorio = new SolucionadorRepository();
		registrarFunciones(repositorio, contexto);
		NodoSolverRepositorio nodos = new NodoSolverRepositorio();
		nodos.registrarSolver(NodoSolverRepositorio.INDICADOR, new IndicadorManager(contexto));
		nodos.registrarSolver(NodoSolverRepositorio.ASIGNACION, new AsignacionManager(contexto));
		nodos.registrarSolver(NodoSolverRepositorio.ASIGNACIONBD, new AsignacionDBManager(contexto));
		nodos.registrarSolver(NodoSolverRepositorio.VALIDACION, new ValidacionManager(contexto));
		nodos.registrarSolver(NodoSolverRepositorio.ALERTA, solverAlerta(contexto));
		STORMLang parser = new STORMLang(new StringReader(fc.getFormula()));
		parser.registrarRepositorio(repositorio);
		parser.registrarRepositorioNodos(nodos);
		parser.registrarVariables(fc.getMapVars());
		parser.UnidadCompilacion();
		return parser;
	}

	/**
	 * Las funciones de las formulas: las de AsignacionesCelda.registrarSolucionadores y "VR".
	 */
	protected void registrarFunciones(SolucionadorRepository repositorio, Contexto contexto) {
		AsignacionesCelda.registrarSolucionadores(repositorio, contexto);
		repositorio.registrarSolucionador("VR", new VRManager(contexto));
	}

	/**
	 * Las alertas quedan como advertencias del contexto.
	 */
	protected NodoSolver solverAlerta(Contexto contexto) {
		return new AlertaManager(contexto);
	}

	public String getNombreComponente() {
		return "ValidaFormulasCargadas";
	}

	public String getDescripcionComponente() {
		return "Ejecuta las formulas cargadas en el contexto.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
