/*
 * Holds the mutable state that the components of one run share. That state includes the block
 * models and outgoing data, the loaded formulas and the one now running, the finalizer, run flags,
 * and the errors, warnings and indicator values that components append as they go. Every
 * collection getter returns the live field, not a copy, so anything a component adds is seen by
 * every later component working on the same Contexto.
 */
package com.bellavel.stormserver.component.base;

import com.bellavel.conexiondb.FormulaCargada;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Estado de una ejecucion de componentes: los datos del diligenciamiento, los modelos de los
 * bloques, las formulas cargadas, la formula en curso y los errores que se van encontrando.
 */
public class Contexto {
	/**
	 * Block models, keyed as formato + "_" + bloque. The components in this document cast each
	 * value to TableModelIntegrado.
	 */
	private HashMap reg4Recibi = new HashMap();
	private HashMap reg2Enviar = new HashMap();
	private HashMap aplicaFormatos = new HashMap();
	private ArrayList formulasCargadas = new ArrayList();
	/**
	 * Cada error es su codigo seguido de sus parametros.
	 */
	private ArrayList<String[]> errores = new ArrayList<String[]>();
	/**
	 * Textos de las alertas (AlertaManager): el codigo de la formula y su texto.
	 */
	private ArrayList<String[]> advertencias = new ArrayList<String[]>();
	/**
	 * Valores de los indicadores (IndicadorManager): el codigo de la formula y su valor.
	 */
	private ArrayList<Object[]> indicadores = new ArrayList<Object[]>();
	/**
	 * The formula being run, set before each formula executes. AlertaManager reads its code to tag
	 * warnings. It is null until first set.
	 */
	private FormulaCargada fc;
	/**
	 * EjecutaComponentes runs this after the component list, and only when it is non-null.
	 */
	private Componente finalizer;
	private int area;
	private int codPer;
	private int cotiIn;
	/**
	 * Formula type; the XML loader uses it to pick the folder user_files/formulas/<cotifo>/, and
	 * ComponenteValidarFCP sets it to 2.
	 */
	private int cotifo;
	private int level;
	/**
	 * Row the current formula is running on. After a per-row loop it keeps the last row set, and
	 * error reports include it.
	 */
	private int filaFormula;
	private int bloqueFormula;
	private int formatoFormula;
	/**
	 * 0 means no filter, so the XML loader keeps the formulas of every format.
	 */
	private int filterFormato;
	private boolean onLoad;
	private boolean event;
	private boolean ejecutarTodasLasFormulas;
	/**
	 * Unlike the other flags, this one starts as true.
	 */
	private boolean validarFormatosVacios = true;
	private Timestamp fecCort;
	private String nit;
	private String razonSocial;

	public Contexto() {
	}

	/**
	 * The stored array has the code at index 0 and the parameters after it. For example,
	 * "C4E00002" with 4 parameters becomes 5 elements. A null parametros throws
	 * NullPointerException.
	 */
	public void agregarError(String codigo, String[] parametros) {
		String[] error = new String[parametros.length + 1];
		error[0] = codigo;
		System.arraycopy(parametros, 0, error, 1, parametros.length);
		errores.add(error);
	}

	public ArrayList<String[]> getErrores() {
		return errores;
	}

	/**
	 * The code is stored as text; for example, 15 and "x" become {"15", "x"}.
	 */
	public void agregarAdvertencia(int codefo, String texto) {
		advertencias.add(new String[] { String.valueOf(codefo), texto });
	}

	public ArrayList<String[]> getAdvertencias() {
		return advertencias;
	}

	/**
	 * The code is boxed and the value is kept as given, including null; ComponenteFinalizerUser
	 * prints a null value as empty.
	 */
	public void agregarIndicador(int codefo, Object valor) {
		indicadores.add(new Object[] { Integer.valueOf(codefo), valor });
	}

	public ArrayList<Object[]> getIndicadores() {
		return indicadores;
	}

	public HashMap getReg4Recibi() {
		return reg4Recibi;
	}

	public void setReg4Recibi(HashMap reg4Recibi) {
		this.reg4Recibi = reg4Recibi;
	}

	public HashMap getReg2Enviar() {
		return reg2Enviar;
	}

	public HashMap getAplicaFormatos() {
		return aplicaFormatos;
	}

	public ArrayList getFormulasCargadas() {
		return formulasCargadas;
	}

	public void setFormulasCargadas(ArrayList formulasCargadas) {
		this.formulasCargadas = formulasCargadas;
	}

	public FormulaCargada getFc() {
		return fc;
	}

	public void setFc(FormulaCargada fc) {
		this.fc = fc;
	}

	public Componente getFinalizer() {
		return finalizer;
	}

	public void setFinalizer(Componente finalizer) {
		this.finalizer = finalizer;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void setCodPer(int codPer) {
		this.codPer = codPer;
	}

	public void setCotiIn(int cotiIn) {
		this.cotiIn = cotiIn;
	}

	public int getCotifo() {
		return cotifo;
	}

	public void setCotifo(int cotifo) {
		this.cotifo = cotifo;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFilaFormula() {
		return filaFormula;
	}

	public void setFilaFormula(int filaFormula) {
		this.filaFormula = filaFormula;
	}

	public void setBloqueFormula(int bloqueFormula) {
		this.bloqueFormula = bloqueFormula;
	}

	public void setFormatoFormula(int formatoFormula) {
		this.formatoFormula = formatoFormula;
	}

	public int getFilterFormato() {
		return filterFormato;
	}

	public void setFilterFormato(int filterFormato) {
		this.filterFormato = filterFormato;
	}

	public boolean isOnLoad() {
		return onLoad;
	}

	public void setOnLoad(boolean onLoad) {
		this.onLoad = onLoad;
	}

	public boolean isEvent() {
		return event;
	}

	public void setEvent(boolean event) {
		this.event = event;
	}

	public void setEjecutarTodasLasFormulas(boolean ejecutarTodasLasFormulas) {
		this.ejecutarTodasLasFormulas = ejecutarTodasLasFormulas;
	}

	public void setValidarFormatosVacios(boolean validarFormatosVacios) {
		this.validarFormatosVacios = validarFormatosVacios;
	}

	public Timestamp getFecCort() {
		return fecCort;
	}

	public void setFecCort(Timestamp fecCort) {
		this.fecCort = fecCort;
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
}
