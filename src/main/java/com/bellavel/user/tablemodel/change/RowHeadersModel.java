/*
 * Table model for the row-header column beside block bloque of a FormularioModel. It has one
 * description column, or a code column plus a description column when Config.isMostrarCodFila() is
 * on. Row count and row numbers follow the block model's filter when one is set; otherwise the
 * block's own row count is used.
 */
package com.bellavel.user.tablemodel.change;

import javax.swing.table.AbstractTableModel;

public class RowHeadersModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private FormularioModel fm;
	int bloque;

	public RowHeadersModel(FormularioModel afm,int abloque) {
		fm = afm;
		bloque = abloque;
	}

	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	public int getColumnCount() {
		if(!Config.isMostrarCodFila()){
			return 1;
		}
		return 2;
	}

	public String getColumnName(int columnIndex) {
		if(!Config.isMostrarCodFila()){
			return "DESCRIPCI\u00d3N";
		}
		if(columnIndex==0){
			return "COD";
		}
		return "DESCRIPCI\u00d3N";
	}

	

	public int getRowCount() {
		if(fm.getModels()[bloque].getFilter()!=null){
			return fm.getModels()[bloque].getFilter().size();
		}		
		return fm.getModels()[bloque].getRowCount();
	}

	/**
	 * The row number comes from getRealFila, or from the filter entry when a filter is set;
	 * filtered rows other than FILA999999 show "FILA_<n>". Dynamic blocks, unless isNotRow10(),
	 * show "FILA_<n>" on every row but the last. The last row takes name 1 from the name list, or
	 * "FILA_<n>" when that list has a single entry.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		int row=fm.getModels()[bloque].getRealFila(rowIndex);
		if (fm.getModels()[bloque].getFilter() != null) {
			if(fm.getModels()[bloque].getFilter().size()<=rowIndex){
				System.out.println("pailas :  "+rowIndex);
				return null;
			}
			row=Integer.parseInt(fm.getModels()[bloque].getFilter().get(rowIndex).toString());
		}
		if(Config.isMostrarCodFila() && columnIndex==0){
			return ""+row;
		}
		if (fm.getModels()[bloque].getFilter() != null && row != TableModelIntegrado.FILA999999) {
			return "FILA_" + row;
		}
		if (fm.isDinamic(bloque) && !fm.getModels()[bloque].isNotRow10()) {
			if (getRowCount() > rowIndex + 1) {
				return "FILA_" + row;
			} else {
				if (fm.getLista_nombres_filas()[bloque].size() == 1) {
					return "FILA_" + row;
				}
				return fm.getLista_nombres_filas()[bloque].get(1);
			}
		}
		return fm.getLista_nombres_filas()[bloque].get(rowIndex);
	}


	/**
	 * Never editable; setValueAt goes to AbstractTableModel, which ignores the value.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex);
	}
}
