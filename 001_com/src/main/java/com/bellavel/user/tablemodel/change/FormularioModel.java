package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.utils.MatrizDispersa;

import java.math.MathContext;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Un formulario: sus columnas, bloques, filas y definiciones de celdas, y los modelos de sus
 * bloques.
 */
public class FormularioModel {

	public String getCodformulario() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public String getNombre() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public Headers[] getHeaders() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public ArrayList getListas_bloques() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public int getBloqueId(int index) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public int getBloqueIndex(int codigo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public boolean isDinamic(int index) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public boolean isDinamicBl(int codigo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public boolean isJerarquico() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public ArrayList[] getLista_nombres_filas() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public MatrizDispersa[] getDefinicion() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public TableModelIntegrado[] getModels() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public int getFila(int index, int bloque) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public int getFilaIndex(int codigo, int bloque) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public int getColumnaIndex(int codCol) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public ValidaCeldaVO getCelda(int row, int column, int bloque) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public ValidaCeldaVO getCelda(int row, int column, int bloque, boolean filtro) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public ValidaCeldaVO getCeldaD(int codigo, int codCol, int bloque) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public boolean isColumnaBloqueada(int columna) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setColumnaBloqueada(int columna, boolean bloqueada) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setColumnaVisible(int columna, boolean visible) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static HashMap getReg4recibi() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static boolean isResaltarAsignaciones() {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static void setResaltarAsignaciones(boolean resaltar) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static void cargarFormulariosADiligenciar(DatosDiligenciamiento de, boolean limpiar, Connection conn) throws Exception {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static void cargarFormulariosADiligenciar(DatosDiligenciamiento de, boolean limpiar, Connection conn, ArrayList formularios, FramedeEspera fe) throws Exception {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static FormularioModel obtenerFormulario(String codigo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static FormularioModel obtenerFormulario(String codigo, DatosDiligenciamiento de) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static FormularioModel getFormularioDef(String codigo) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static MathContext getPrecision(double valor) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static Contexto inicializaContexto(List formularios, boolean limpiar, int codfor) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static void updateTables(Contexto contexto) {
		throw new UnsupportedOperationException("pendiente [B]");
	}
}
