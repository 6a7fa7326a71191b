/*
 * Swing table model for one block (bloque) of a form (fm). It reads and writes a sparse matrix of
 * entered values (datos) and uses a second sparse matrix of cell definitions (definicion) to
 * decide editability and list lookups. View rows are turned into stored row codes by getRealFila,
 * either through an optional filter list or through fm.getFila. Dynamic blocks number their rows
 * 1, 2, 3… and keep a trailing row 999999 in place. Table edits go through setValueAt and
 * programmatic writes go through setCell; both store into datos and run BloqueosManager formulas
 * keyed "form_block_row_column". The model registers itself as a listener, so tableChanged sees
 * the events it raises through ejecutarEventos.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import selvovia.Eventos.BloqueosManager;

import pk_struct_xml.parametro;

public class TableModelIntegrado extends AbstractTableModel implements TableModel, MatrizDispersa, TableModelListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Row code of a special trailing row in dynamic blocks; insertRow(int) and deleteRow(int)
	 * never shift it, and generated row lists keep it last.
	 */
	public static final int FILA999999 = 999999; 

	/**
	 * Keys are "row_column" strings of cells switched off by setEditable(false); only the presence
	 * of a key matters, and values are empty strings.
	 */
	private HashMap celdasNoEditables = new HashMap();

	private Headers[] headers;

	private int num_columnas;

	private int num_filas = 0;

	// Predefiniciones de valores.
	private MatrizDispersa definicion;

	// Valores digitados.
	private MatrizDispersa datos;

	private FormularioModel fm;

	private int bloque;

	/**
	 * When FormularioModel.isResaltarAsignaciones() is on, setCell adds the "row_column" key of
	 * every cell it writes here.
	 */
	private HashMap map = new HashMap();

	private JTable table = null;

	/**
	 * Cached row codes for dynamic blocks; getOrderRowsKeys rebuilds it when its size stops
	 * matching the unfiltered row count, and clear and addRow drop it.
	 */
	private ArrayList rk;

	/**
	 * When non-null, holds row codes as strings; view row i shows stored row filter.get(i), and
	 * the visible row count is the list size.
	 */
	private ArrayList filter = null;
	
	/**
	 * Events reach listeners through ejecutarEventos, because addTableModelListener is overridden
	 * to store them here rather than in the inherited listener list.
	 */
	private ArrayList<TableModelListener> listeners; 

	private boolean ajustado = false;
	
	/**
	 * Step between consecutive row codes in dynamic blocks; with 1, view row i maps to code i+1.
	 */
	public static final int incremento_fila = 1;
	
	public TableModelIntegrado(int anum_columnas, int anum_filas,
			Headers[] aheaders, MatrizDispersa adatos,
			MatrizDispersa adefinicion, FormularioModel afm, int abloque) {
		num_columnas = anum_columnas;
		num_filas = anum_filas;
		headers = aheaders;
		definicion = adefinicion;
		datos = adatos;
		fm = afm;
		bloque = abloque;
		// Must be created before the addTableModelListener call below, which adds to this list.
		listeners = new ArrayList<TableModelListener>();
		
		addTableModelListener(this);
	}
	
	/**
	 * Walks every row and column key of definicion and overwrites datos only where a definition
	 * exists and its sign starts with V; any earlier value in those cells is replaced.
	 */
	private void updateAll() {
		// Marca como "false" las celdas de signo V
		Iterator keysRows = definicion.getRowsKeys();
		while (keysRows.hasNext()) {
			int row = (Integer) keysRows.next();
			Iterator cols = definicion.getColums(row);
			while (cols.hasNext()) {
				int column = (Integer) cols.next();
				ValidaCeldaVO vc = (ValidaCeldaVO) definicion
						.getCell(row, column);
				if (vc != null && vc.getStrSigno().startsWith("V")) {
					datos.setCell(row, column, "false");
				}

			}
		}
	}
	
	/**
	 * A listener that is already registered is ignored, so it still receives each event only once.
	 */
	public void addTableModelListener(TableModelListener l)
	{
		if(listeners.contains(l))
			return;
		listeners.add(l);
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public int getColumnCount() {
		return getNum_columnas();
	}

	public String getColumnName(int columnIndex) {
		return headers[columnIndex].getCodCol() + " "
				+ headers[columnIndex].getNombre();
	}

	public int getRowCount() {
		return getRowCount(false);
	}

	/**
	 * Passing true gives the full stored row count even while a filter is active; getOrderRowsKeys
	 * and isRow999999 rely on this.
	 */
	public int getRowCount(boolean omitirFiltro) {		
		if(getFilter()!=null && !omitirFiltro)
		{
			return getFilter().size();
		}
		return getNum_filas();
	}

	/**
	 * The lookup key in datos is (row code, column code), not the view indexes; a blocked cell
	 * reads as null whatever is stored.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		int fila = getRealFila(rowIndex);
		int columna = headers[columnIndex].getCodCol();
		if (isCellBlocked(fila, columna, false)) {
			return null;
		}
		Object tmp = datos.getCell(fila, columna);
		if (tmp == null)
			return null;
		return tmp;

	}
	
	/**
	 * Resolves the row without the filter, so rowIndex is a position in the whole block.
	 */
	public Object getValueAtNoFilter(int rowIndex, int columnIndex) {		
		int fila = getRealFila(rowIndex,true);
		int columna = headers[columnIndex].getCodCol();
		if (isCellBlocked(fila, columna, false)) {
			return null;
		}
		Object tmp = datos.getCell(fila, columna);
		if (tmp == null)
			return null;
		return tmp;
	}

	/**
	 * With a filter active, every row uses the definition of the template row
	 * FormularioModel.FILA_PLANTILLA; otherwise the row comes from fm.getFila. A cell is read-only
	 * when it has no definition, is not editable, has a sign starting with T or E, is blocked, or
	 * was switched off through setEditable.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		Headers h = headers[columnIndex];
		int fila = fm.getFila(rowIndex, bloque);
		ValidaCeldaVO celda = null;
		if(getFilter()!=null)
		{
			celda = (ValidaCeldaVO) definicion.getCell(FormularioModel.FILA_PLANTILLA, h.getCodCol());
		}else{
			celda = (ValidaCeldaVO) definicion.getCell(fila, h.getCodCol());
		}
		
		boolean ret = false;
		if (celda != null) {
			if (!celda.isEditable())
				return false;
			if (celda.getStrSigno().startsWith("T"))
				return false;
			if (celda.getStrSigno().startsWith("E"))
				return false;

			if (isCellBlocked(getRealFila(rowIndex), h.getCodCol(), false)) {
				return false;
			}
			return isEditable(getRealFila(rowIndex), h.getCodCol());
		}
		return ret;
	}

	/**
	 * Also detaches the JTable, so tableChanged stops repainting until setTable is called again.
	 */
	public void removeTableModelListener(TableModelListener l) {
		setTable(null);
		listeners.remove(l);
		
	}

	public void setValueAt(Object argValue, int rowIndex, int columnIndex) {
		Object aValue = argValue;
		// Empty strings become null and Booleans become "true"/"false", so clearing an empty cell
		// or re-entering the same text causes no write and runs no formulas.
		if (aValue != null && aValue.toString().length() == 0)
			aValue = null;
		if (aValue instanceof Boolean) {
			aValue = ((Boolean) aValue).toString();
		}
		Object old = getValueAt(rowIndex, columnIndex);
		if (old == null && aValue == null)
			return;
		// Values are compared by their text only; for example, old "5" and new "5" return here.
		if (old != null && aValue != null
				&& old.toString().equals(aValue.toString()))
			return;
		int fila = getRealFila(rowIndex);
		int columna = headers[columnIndex].getCodCol();
		datos.setCell(fila, columna, aValue);
		String key;
		// With a filter, the formula key uses 10 in place of the row; for example, form 12, block
		// id 3 and column 4 give "12_3_10_4".
		if(getFilter()!=null){
			key = fm.getCodformulario() + "_" + fm.getBloqueId(bloque)
			+ "_10_" + columna;
		}else{
			key = fm.getCodformulario() + "_" + fm.getBloqueId(bloque)
			+ "_" + fm.getFila(rowIndex, bloque) + "_" + columna;
		}

		ArrayList formulas = BloqueosManager.getFormulas(key);
		// Formulas run only when BloqueosManager allows events, and they receive the attached
		// JTable and the row code.
		if (formulas != null && BloqueosManager.isEjecutarEventos()) {
			BloqueosManager.ejecutarFormulas(formulas, getTable(),
					FormularioModel.getReg4recibi(), 0, Integer.parseInt(fm
							.getCodformulario()), fm.getBloqueId(bloque), fila,
					fm);
		}
	}

	public Headers[] getHeaders() {
		return headers;
	}

	public void setHeaders(Headers[] headers) {
		this.headers = headers;
	}

	public int getNum_columnas() {
		return num_columnas;
	}

	public void setNum_columnas(int num_columnas) {
		this.num_columnas = num_columnas;
	}

	/**
	 * Row count is derived from the data only on the first call, while ajustado is false.
	 */
	public int getNum_filas() {
		if (ajustado == false) {
			ajustarFilas();
		}
		return num_filas;
	}

	public void setNum_filas(int num_filas) {
		this.num_filas = num_filas;
	}

	public MatrizDispersa getDefinicion() {
		return definicion;
	}

	public void setDefinicion(MatrizDispersa definicion) {
		this.definicion = definicion;
	}

	/**
	 * Checks run from broad to narrow: the whole form, then the whole block, then the single cell
	 * keyed "form_block_row_column". With transform true, row is a view index converted through
	 * fm.getFila; otherwise it must already be a row code.
	 */
	public boolean isCellBlocked(int row, int column, boolean transform) {
		if (BloqueosManager.existFormato("" + fm.getCodformulario())) {
			return true;
		}
		if (BloqueosManager.existBloque(""
				+ fm.getCodformulario() + "_"
						+ fm.getBloqueId(bloque))) {
			return true;
		}
		int fila = row;
		int columna = column;
		if (transform) {
			fila = fm.getFila(row, bloque);
		}
		if (BloqueosManager.existCelda(""
				+ fm.getCodformulario() + "_"
				+ fm.getBloqueId(bloque) + "_" + fila + "_" + columna)) {
			return true;
		}
		return false;
	}

	public int getBloque() {
		return bloque;
	}

	public void setBloque(int bloque) {
		this.bloque = bloque;
	}

	/**
	 * Delegates to setCell, so the value is expected to be a Tipo4 or null.
	 */
	public boolean addCell(int rowIndex, int columnIndex, Object T4)
			throws Exception {
		return setCell(rowIndex, columnIndex, T4);
	}

	/**
	 * Row and column are codes here. The stored value becomes a Tipo4 carrying the form number,
	 * row, column, block id and sign. A parametro supplies its code and name, a String is trimmed
	 * and a blank String reads as null, and any other type prints a message and yields null.
	 */
	public Object getCell(int rowIndex, int columnIndex) {
		if (isCellBlocked(rowIndex, columnIndex, false)) {
			return null;
		}
		Object tmp = datos.getCell(rowIndex, columnIndex);
		if (tmp == null)
			return null;
		Tipo4 t4 = null;
		ValidaCeldaVO celda = fm.getCeldaD(rowIndex, columnIndex,
				bloque);
		if (celda == null) {
			System.out.println("DEFINICION ES NULL : "
					+ fm.getCodformulario() + " _ "
					+ bloque + " _ " + rowIndex + " _ " + columnIndex);
		}
		if (tmp instanceof parametro) {
			t4 = new Tipo4();
			t4.setNum_columna(columnIndex);
			// getCodformulario must hold an integer, or parseInt throws NumberFormatException.
			t4.setNum_formato(Integer.parseInt(fm.getCodformulario()));
			t4.setNum_renglon(rowIndex);
			t4.setNum_ucaptura((fm.getBloqueId(bloque)));
			t4.setValor_rep(""+((parametro) tmp).getCod_param());
			t4.setTextoLista(((parametro) tmp).getNombre());
			if (celda != null) {
				t4.setSigno(celda.getStrSigno());
			}
		} else if (tmp instanceof String) {
			String str = ((String) tmp).trim();
			if (str.length() == 0)
				return null;
			t4 = new Tipo4();
			t4.setNum_columna(columnIndex);
			t4.setNum_formato(Integer.parseInt(fm.getCodformulario()));
			t4.setNum_renglon(rowIndex);
			t4.setNum_ucaptura((fm.getBloqueId(bloque)));
			t4.setValor_rep(str);
			if (celda != null) {
				t4.setSigno(celda.getStrSigno());
			}
		} else {
			System.out.println("IMPOSIBLE " + tmp.getClass().getName());
		}
				
		// Concatenating "" turns a null sign into "null", so a cell without a definition is not
		// hidden here.
		if(t4!=null && (t4.getSigno()+"").startsWith("E")){
			return null;
		}
		return t4;
	}

	/**
	 * Never returns null: a row with no entries in datos gives an empty iterator.
	 */
	public Iterator getColums(int rowIndex) {
		Iterator c = datos.getColums(rowIndex);
		if (c == null)
			c = new ArrayList().iterator();
		return c;
	}

	public Map getColumsMap(int rowIndex) {
		return datos.getColumsMap(rowIndex);
	}

	public int getCountRows() {
		return datos.getCountRows();
	}

	public ArrayList getOrderColumnsKeys(int rowIndex) {
		return datos.getOrderColumnsKeys(rowIndex);
	}

	/**
	 * Static blocks use the definition's row order. Dynamic blocks generate codes 1..n, and the
	 * last code becomes 999999 when the block ends with that row; for example, 4 rows with a
	 * trailing special row give [1, 2, 3, 999999].
	 */
	public ArrayList getOrderRowsKeys() {
		if (!fm.isDinamic(bloque))
			return definicion.getOrderRowsKeys();
		else {
			if (rk == null || rk.size() != getRowCount(true)) {
				rk = new ArrayList();
				boolean is9999 = isRow999999(true);

				for (int i = 0; i < getRowCount(true); i++) {
					if (is9999 && i == getRowCount(true) - 1) {
						rk.add(FILA999999);
					} else
						rk.add((i + 1) * incremento_fila);
				}
			}
			return rk;
		}
	}

	public Iterator getRowsKeys() {
		return datos.getRowsKeys();
	}

	public void printMatrizHtml() {
		datos.printMatrizHtml();
	}

	/**
	 * Takes row and column codes. Returns false without writing when fm has no definition for the
	 * cell, and a null value clears the cell. Otherwise the Tipo4's valor_rep is stored, replaced
	 * by the matching parametro when the cell is a list.
	 */
	public boolean setCell(int rowIndex, int columnIndex, Object T4) {
		ValidaCeldaVO celda = fm
				.getCeldaD(rowIndex, columnIndex, bloque);
		if (celda == null) {
			System.out.println("La celda es NULL...");
			return false;

		} else {
			if (FormularioModel.isResaltarAsignaciones())
				map.put(rowIndex + "_" + columnIndex, "");
		}
		Tipo4 t4 = ((Tipo4) T4);
		if (t4 == null) {
			datos.setCell(rowIndex, columnIndex, null);
			return true;
		}
		if (T4 != null) {
			T4 = t4.getValor_rep();
			// Sign P loads the list "P "+codList and scans from index 1, skipping the first entry;
			// signs starting with L load the list from the definition and scan from 0. Codes match
			// numerically when both parse, so "5" matches "5.0"; otherwise they must be equal
			// strings. With no match, the raw text is stored.
			if (celda.getStrSigno().equals("P")
					|| celda.getStrSigno().startsWith("L")) {
				int index = 0;
				List lista = null;
				if (celda.getStrSigno().equals("P")) {
					index = 1;
					lista = DatosBasicosCargados.getInstance()
							.getListado("P " + celda.getCodList());
				} else {
					try {
						index = 0;
						lista = DatosBasicosCargados.getInstance()
								.getListado(celda);
					} catch (Exception e) {
						// The fallback list holds only a message, so no entry matches and the raw
						// text is kept.
						lista = new ArrayList();
						lista.add("Dependencia mal configurada");
					}
				}
				String id = T4.toString();
				for (int i = index; i < lista.size(); i++) {
					// La lista de respaldo solo trae un mensaje, no un parametro.
					if (!(lista.get(i) instanceof parametro))
						continue;
					parametro param = (parametro) lista
							.get(i);
					try {
						if (Double.parseDouble(id) == Double.parseDouble(param
								.getCod_param())) {
							T4 = param;
							break;
						}
					} catch (Exception e) {

					}
					if (param.getCod_param().equals(id)) {
						T4 = param;
						break;
					}
				}
			}
		}
		datos.setCell(rowIndex, columnIndex, T4);
		// Lanzar evento... ontableChange.
		try{
			// Converts the row code back into a view row for the event: static blocks ask fm, and
			// dynamic blocks invert (i+1)*incremento_fila, so code 3 gives row 2, while 999999
			// passes through unchanged. Errors are printed and do not stop the formula step.
			int fila = 0;
			if(!getFm().isDinamic(bloque)){
				fila = getFm().getFilaIndex(rowIndex, bloque);
			}else{
				fila = (rowIndex==FILA999999)?FILA999999:(rowIndex/incremento_fila)-1;
			}
			int columna = getFm().getColumnaIndex(columnIndex);
			ejecutarEventos(new TableModelEvent(this,fila,fila,columna,TableModelEvent.UPDATE));
		}catch(Exception err){
			err.printStackTrace();
		}
		ArrayList formulas = BloqueosManager.getFormulas(fm
				.getCodformulario()
				+ "_"
				+ fm.getBloqueId(bloque)
				+ "_"
				+ rowIndex + "_" + columnIndex);
		if (formulas != null && BloqueosManager.isEjecutarEventos()){
			// Unlike setValueAt, formulas run here with no JTable, and the key uses the row code
			// directly.
			BloqueosManager.ejecutarFormulas(formulas, null,FormularioModel.getReg4recibi(),0,Integer.parseInt(fm
							.getCodformulario()), fm.getBloqueId(
							bloque), rowIndex, fm
							);			
		}
		return true;
	}

	public void write(OutputStream salida) throws Exception {

	}

	public void desactivarEdicion(int fila, int columna) {
		setEditable(fila, columna, false);

	}

	/**
	 * Keys are "i_j" strings, the same form isEditable looks up; isCellEditable passes a row code
	 * and a column code.
	 */
	public void setEditable(int i, int j, boolean editable) {
		if (!editable) {
			celdasNoEditables.put(i + "_" + j, "");
		} else {
			celdasNoEditables.remove(i + "_" + j);
		}
	}

	public boolean isEditable(int i, int j) {
		return !celdasNoEditables.containsKey(i + "_" + j);
	}

	public HashMap getMap() {
		return map;
	}

	public void setMap(HashMap map) {
		this.map = map;
	}

	/**
	 * Only dynamic blocks grow, and nothing is written to datos. When a filter is active, the new
	 * row's code is appended to it so the row stays visible; if fm reports 999999 for the new last
	 * position, the position before it is used instead.
	 */
	public void insertRow() {
		if (fm.isDinamic(bloque)) {
			num_filas++;
			int fila = fm.getFila(num_filas - 1, bloque);
			if (fila == FILA999999) {
				fila = (num_filas - 1 - 1);
			} else
				fila = (num_filas - 1);
			if(getFilter()!=null)
			{
				getFilter().add((getRealFila(fila,true)+""));
			}
			if (BloqueosManager.isEjecutarEventos())
				activeInsert();
		}
	}

	/**
	 * Removes the last real row of a dynamic block, or the row before it when the last row is
	 * 999999. When only that row and one other remain, nothing is removed, and the early return
	 * also skips activeDelete.
	 */
	public void deleteRow() {
		if (fm.isDinamic(bloque) && num_filas > 0) {
			int fila = getRealFila(num_filas - 1, true);
			if (fila == FILA999999) {
				if (num_filas == 2)
					return;

				fila = getRealFila(num_filas - 2, true);
			} 
			datos.removeRow(fila);
			num_filas--;
		}
		activeDelete();
	}

	public Map getRowsMap() {
		return datos.getRowsMap();
	}

	public void removeRow(int row) {
	}

	public int getRealFila(int rowIndex) {
		return getRealFila(rowIndex,false);
	}
	/**
	 * Resolution order: the filter entry when a filter is active, then 999999 when the block
	 * defines only that row, then fm.getFila. For dynamic blocks that result is replaced by
	 * (rowIndex+1)*incremento_fila unless it is 999999, so view row 2 gives code 3.
	 */
	public int getRealFila(int rowIndex,boolean omitirFiltro) {
		if(getFilter()!=null && !omitirFiltro){
			return Integer.parseInt(getFilter().get(rowIndex).toString());
		}
		if (isNotRow10()) {
			return FILA999999;
		}
		int fila = fm.getFila(rowIndex, bloque);
		if (fm.isDinamic(bloque) && fila != FILA999999)
			fila = (rowIndex + 1) * incremento_fila;
		return fila;
	}

	/**
	 * True only when the block's row-name list has more than one entry and more than two rows are
	 * visible.
	 */
	public boolean isBorrable() {
		if (fm.getLista_nombres_filas()[bloque].size() > 1
				&& getRowCount()>2)
			return true;

		return false;
	}

	public void update() {

		// One UPDATE event from row 0 to getRowCount(), with column -1 meaning all columns.
		ejecutarEventos(new TableModelEvent(this, 0, getRowCount(), -1,
				TableModelEvent.UPDATE));
	}

	// Metodo se ejecuta cada vez que se realiza algun cambio en la tabla.
		public void tableChanged(TableModelEvent e) {
		// Acts only on UPDATE events while a JTable is attached and a cell is selected. The whole
		// table is repainted only when the selected cell has formulas registered under its
		// "form_block_row_column" key.
		if (e.getType() == TableModelEvent.UPDATE) {
			if(table == null)
				return;
			int rowIndex = table.getSelectedRow();
			int columnIndex = table.getSelectedColumn();	
			if(columnIndex < 0 || rowIndex < 0){
				return;
			}
			int columna = headers[columnIndex].getCodCol();
			ArrayList formulas = BloqueosManager.getFormulas(fm.getCodformulario()
					+ "_"
					+ fm.getBloqueId(bloque)
					+ "_"
					+ getFm().getFila(rowIndex, bloque) + "_" + columna);
			if (formulas != null) {

				table.repaint();

			}
		}

	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public MatrizDispersa getDatos() {
		return datos;
	}

	public void setDatos(MatrizDispersa datos) {
		this.datos = datos;
	}

	public boolean isRow999999() {
		return isRow999999(false);
	}
	/**
	 * With a filter, only the last filter entry is checked; otherwise the block must be dynamic
	 * and its last unfiltered row must resolve to 999999.
	 */
	public boolean isRow999999(boolean omitirFiltro) {
		if(getFilter()!=null && !omitirFiltro){
			return getFilter().get(getFilter().size()-1).toString().equals("999999");
		}
		int num = getNum_filas();
	
		return fm.isDinamic(bloque) && getRealFila(num -1,omitirFiltro) == FILA999999;
	}

	public FormularioModel getFm() {
		return fm;
	}

	public void setFm(FormularioModel fm) {
		this.fm = fm;
	}

	/**
	 * The view column is mapped through headers and the view row through fm.getFila; the filter is
	 * not consulted.
	 */
	public ValidaCeldaVO getCelda(int rowIndex, int columnIndex) {
		Headers h = headers[columnIndex];
		int fila = fm.getFila(rowIndex, bloque);
		columnIndex = h.getCodCol();
		return (ValidaCeldaVO) definicion.getCell(
				fila, columnIndex);
	}

	/**
	 * A dependent list code from getListDep, keyed by form, block id, row code and column code,
	 * takes priority; -1 means there is none, so the cell's own "P "+codList list is used. The
	 * column code comes from fm's headers, not this model's.
	 */
	public List getListado(int row, int column) {
		ValidaCeldaVO celda;
		if(getFilter()!=null){
			celda = fm.getCelda(row, column, bloque,true);
		}else{
			celda = fm.getCelda(row, column, bloque);
		}
		

		String keyList = "";
		if (celda != null) {
			keyList = "P " + celda.getCodList();
		}
		// Obteniendo la Lista dependiente...
		int cod = DatosBasicosCargados.getListDep(fm
				.getCodformulario(), fm.getBloqueId(bloque) + "",
				fm.getModels()[bloque].getRealFila(row) + "",
				fm.getHeaders()[column].getCodCol() + "");
		Vector lista = null;
		// No esta creada la dependiente.
		if (cod == -1) {
			lista = DatosBasicosCargados.getInstance().getListado(keyList);
		} else {
			lista = DatosBasicosCargados.getInstance().getListado(
					"P " + cod);

		}

		return lista;
	}

	/**
	 * For a dynamic block, the row count is the highest row code in datos divided by
	 * incremento_fila, skipping a trailing 999999, plus one if the block ends with 999999. For
	 * example, codes [1, 2, 5, 999999] give 5+1=6. When datos is empty, 1 is used as the highest
	 * code.
	 */
	public void ajustarFilas() {

		if (!getFm().isDinamic(bloque))
			return;
		// Set before isRow999999 below, which calls getNum_filas; setting it first stops that call
		// from re-entering ajustarFilas.
		ajustado = true;
		if (isNotRow10()) {
			setNum_filas(1);
			return;
		}

		// Definiendo el numero de filas.
		ArrayList filas = datos.getOrderRowsKeys();
		Integer i = null;
		if (filas.size() > 0) {
			i = (Integer) filas.get(filas.size() - 1);
			if (i == FILA999999 && filas.size() > 1)
				i = (Integer) filas.get(filas.size() - 2);

		} else
			i = 1;
		int sum = isRow999999(true) ? 1 : 0;
		if (i != null && i.intValue() != FILA999999) {
			setNum_filas(i / incremento_fila + sum);
		}

	}
	
	/**
	 * True only for a dynamic block whose definicion holds exactly one row key equal to 999999; a
	 * key of 1 or any second key returns false, and an empty definicion gives false.
	 */
	public boolean isNotRow10() {
		if (!fm.isDinamic(bloque))
			return false;
		Integer d = null;
		Iterator listaFilas = definicion.getRowsKeys();
		int count = 0;
		while (listaFilas.hasNext()) {
			d = (Integer) listaFilas.next();
			if (d == 1) {
				return false;
			}
			if(count > 0){
				return false;
			}
			count++;
		}
		if (d != null && d == FILA999999) {
			return true;
		}
		return false;
	}

	public ArrayList getFilter() {
		return filter;
	}

	public void setFilter(ArrayList filter) {
		this.filter = filter;
	}
	public void activeInsert() {
		ejecutarEventos(new TableModelEvent(this, 0, getRowCount() , -1 ,
				TableModelEvent.INSERT));
	}

	public void activeDelete() {
		
	}
	/**
	 * Listeners are called in order; an exception is printed and the next listener still runs.
	 */
	public void ejecutarEventos(TableModelEvent evento){
		for(int i=0;i<listeners.size();i++){
			try{
				listeners.get(i).tableChanged(evento);
			}catch(Exception err){
				err.printStackTrace();
			}
		}
	}

	/**
	 * Removes the stored row for the view row and moves each later code down by incremento_fila
	 * directly in datos' row map, leaving 999999 in place. Keys are copied first so the map can
	 * change while they are walked. For example, deleting code 2 from {1,2,3,4} moves 3 to 2 and 4
	 * to 3. No event is raised.
	 */
	public void deleteRow(int row) {
		int codFila = getRealFila(row);
		Iterator it = datos.getRowsKeys();
		Map rowsMap = datos.getRowsMap();

		ArrayList l = new ArrayList();
		while (it.hasNext()) {
			l.add(it.next());
		}
		it = l.iterator();
		while (it.hasNext()) {
			int codFilaIt = Integer.parseInt(it.next().toString());
			if (codFilaIt < codFila)
				continue;
			if (codFilaIt == FILA999999)
				continue;
			if (codFilaIt == codFila) {
				rowsMap.remove(codFila);
				continue;
			}
			Object obj = rowsMap.remove(codFilaIt);
			rowsMap.put(codFilaIt - incremento_fila, obj);
		}
		num_filas--;
	}

	/**
	 * Moves every code above the view row's code up by one, from the highest down, so no entry
	 * overwrites one not yet moved; this leaves code codFila+1 empty. For example, inserting after
	 * 2 in {1,2,3} gives {1,2,4}.
	 */
	public void insertRow(int row) {
		int codFila = getRealFila(row);
		Map mapRows = datos.getRowsMap();
		ArrayList l = datos.getOrderRowsKeys();
		for (int index = l.size() - 1; index >= 0; index--) {
			int codFilaIt = Integer.parseInt(l.get(index).toString());
			if (codFilaIt <= codFila) {
				continue;
			}
			// La fila 999999 no se desplaza.
			if (codFilaIt == FILA999999) {
				continue;
			}

			Object obj = mapRows.remove(codFilaIt);
			mapRows.put(codFilaIt + incremento_fila, obj);
		}
		num_filas++;
		activeInsert();
	}

	/**
	 * Gives an empty iterator when the row has no column map.
	 */
	public Iterator getColumnsKeys(int i) {
		if (getColumsMap(i) == null
				|| getColumsMap(i).keySet() == null)
			return new ArrayList().iterator();
		return getColumsMap(i).keySet().iterator();
	}

	/**
	 * Recounts rows after emptying the data and drops the cached row codes so they are rebuilt.
	 */
	public void clear() {
		datos.clear();
		ajustarFilas();
		rk = null;
	}

	public void addRow(int row) {
		datos.addRow(row);
		ajustarFilas();
		rk = null;
	}

	public MatrizDispersa getBase() {
		return datos;
	}

}
