/*
 * Keyboard and clipboard handling for a JTable backed by TableModelIntegrado. Key releases clear a
 * cell on Delete, move the selection to the next editable, non-blocked cell, or go to registered
 * EventKeyExt handlers. Ctrl+V, registered in the constructor, reaches actionPerformed and then
 * pasteAction. Pasting splits clipboard text into lines and tab-separated fields and hands each
 * line to insertPasteRows2. That method skips locked columns and converts each field according to
 * the first character of the cell's getStrSigno(). copiarFila writes the selected row back to the
 * clipboard as tab-separated text.
 */
package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.user.util.EventKeyExt;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.privemex.util.StringUtilities;

import pk_struct_xml.parametro;

public class KeysTableManager extends KeyAdapter implements ActionListener{

	/**
	 * Stays null when the system clipboard cannot be obtained or the no-argument constructor is
	 * used; isPasteable, isCopyable and copiarFila then return early.
	 */
	private Clipboard system;
	/**
	 * Target for pasteAction and copiarFila; the key handlers use the event source instead.
	 */
	private JTable table;
	private final SimpleDateFormat dateF=new SimpleDateFormat("yyyy/MM/dd");
	{
		// Non-lenient, so an impossible day such as the 31st of a 30-day month fails to parse
		// instead of rolling into the next month.
		dateF.setLenient(false);
	}
	
	/**
	 * Consulted in registration order by keyReleased, only for keys it does not handle itself; the
	 * first handler returning true ends the search.
	 */
	private ArrayList<EventKeyExt> ext=new ArrayList<EventKeyExt>();
	
	public KeysTableManager(){
		
		
	}
	public KeysTableManager(JTable t) {
		table=t;
		
		KeyStroke paste=KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK,false);
		// Ctrl+V while the table has focus fires actionPerformed with the command "Paste".
		t.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
		
		try{
			system = Toolkit.getDefaultToolkit().getSystemClipboard();
		}
		catch(Exception e){}
		
		
	}
	 
	public void registrarExt(EventKeyExt o){
		ext.add(o);
	}
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_ENTER){
		}
	}
	
	
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_DELETE){
			JTable t=(JTable)e.getSource();
			int column=t.getSelectedColumn();
			int row=t.getSelectedRow();
			if(row>=0 && column>=0){			
				// The open editor is cancelled first so it cannot later commit its text over the
				// cleared cell.
				if(t.getCellEditor()!=null){
					t.getCellEditor().cancelCellEditing();
				}			
				if(t.isCellEditable(row, column)){
					t.setValueAt(null, row, column);
				}
				// Listeners later in the chain see this event as Escape instead of Delete.
				e.setKeyCode(KeyEvent.VK_ESCAPE);
			}
			return;
		}
		
		if(e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT ){
			JTable t=(JTable)e.getSource();
			// Starting at the selected column itself, the scan moves along the row in the key's
			// direction until it finds a cell that is not blocked and is editable; if it runs off
			// the edge, the selection stays where it is.
			TableModelIntegrado tmi=(TableModelIntegrado)t.getModel();
			int column=t.getSelectedColumn();
			int row=t.getSelectedRow();
			if(e.getKeyCode()==KeyEvent.VK_RIGHT){
				while(column< t.getColumnCount() ){ 
					if(tmi.isCellBlocked(row,column,true)){
						column++;
					} else if (tmi
							.isCellEditable(row, column)) {
						break;
					} else {
						column++;
					}
				}				
			}
			else{
				while(column>=0){
					if(tmi.isCellBlocked(row,column,true)){
						column--;
					}	else if (tmi
							.isCellEditable(row, column)) {
						break;
					}
					else{
						column--;
					}
				}
			}
			if (column < tmi.getColumnCount() && column >= 0) {
				t.setColumnSelectionInterval(column, column);
			}
			return;
		}
		// Enter and Down move to the next editable cell down the column, then across; Up goes the
		// other way.
		if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_DOWN ){
			JTable t=(JTable)e.getSource();
			searchNext(t.getSelectedRow(),t.getSelectedColumn(),t);
			return;
		}
		
		if(e.getKeyCode()==KeyEvent.VK_UP){
			JTable t=(JTable)e.getSource();
			searchAnt(t.getSelectedRow(),t.getSelectedColumn(),t);
			return;
		}
		
		for(int i=0;i< ext.size();i++){
			if(ext.get(i).eventTeclado(e)){
				return;
			}
		}
	}
	
	
	
	/**
	 * Scans column by column from (fila, columna), inclusive, so an editable current cell keeps
	 * the selection. The first column starts at fila and each later one at row 0: with 3 rows and
	 * a start of (1,2) the order is (1,2), (2,2), (0,3), (1,3) and so on. Blocked cells are
	 * skipped, and if nothing is found the selection is unchanged.
	 */
	public void searchNext(int fila,int columna,JTable tabla){
		TableModelIntegrado tmi=(TableModelIntegrado)tabla.getModel();
		for(int j=columna;j<tabla.getColumnCount();j++){
			for(int i=fila;i<tabla.getRowCount();i++){
				if(tmi.isCellBlocked(i,j,true)){
					
				} else if(tmi.isCellEditable(i,j)) {
					tabla.setColumnSelectionInterval(j,j);
					tabla.setRowSelectionInterval(i, i);
					return;
				}
			}
			fila=0;
		}
	}
	
	/**
	 * Mirror of searchNext, moving backwards. Every earlier column starts again from the last
	 * row, getRowCount() - 1.
	 */
	public void searchAnt(int fila,int columna,JTable tabla){
		TableModelIntegrado tmi=(TableModelIntegrado)tabla.getModel();
		for(int j=columna;j>=0;j--){
			for(int i=fila;i>=0;i--){
				if(tmi.isCellBlocked(i,j,true)){
					
				}
				else if(tmi.isCellEditable(i,j)){
					tabla.setColumnSelectionInterval(j,j);
					tabla.setRowSelectionInterval(i, i);
					return;
				}
			}
			fila=tabla.getRowCount()-1;
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		try{
			// Any failure while pasting is printed and swallowed, so the key action does not
			// propagate it.
			if (e.getActionCommand().compareTo("Paste") == 0) {
				pasteAction();
			}						
		}
		catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * True only when the clipboard holds text.
	 */
	public boolean isPasteable(){
		if(system==null){
			System.err.println("No hay acceso a la clipboard");	
			return false;
		}
		return system.isDataFlavorAvailable(DataFlavor.stringFlavor);
	}
	
	public boolean isCopyable(){
		if(system==null){
			System.err.println("No hay acceso a la clipboard");
			return false;
		}
		return true;
	}
	
	public void pasteAction() throws Exception{
		pasteAction(table.getSelectedColumn());

	}
	/**
	 * Pastes with the block's top-left corner at the selected row and startCol; nothing is written
	 * without a selected row or with a negative column.
	 */
	public void pasteAction(int startCol) throws Exception{
		if(!isPasteable()){
			return;
		}
		TableModelIntegrado tmi=(TableModelIntegrado)table.getModel();
		int startRow=table.getSelectedRow();
		if(startRow>=0 && startCol>=0){
			String trstring = (String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));
			trstring=StringUtilities.clearISOControlString(trstring);
			// String.split drops trailing empty strings, so a final newline adds no empty row and
			// trailing tabs add no fields. For example, "a\tb\nc" gives the rows [a, b] and [c]
			// with max 2.
			String[] tok=trstring.split("\n");
			ArrayList[] tokens=new ArrayList[tok.length];
			// max is the widest line, and every row is written that wide. Missing fields become
			// empty, which clears the cell, so [c] above also clears the cell to its right.
			int max=0;
			for (int i=0; i<tok.length; i++) {
				String[] token=tok[i].split("\t");
				tokens[i]=new ArrayList();
				if(max<token.length){
					max=token.length;
				}
				for(int j=0;j<token.length;j++){
					tokens[i].add(token[j]);
				}
			}
			for (int i=0; i<tok.length; i++) {
				insertPasteRows(startCol,tmi,startRow,max,i,tokens[i]);
			}
			table.repaint();
		}
		else{
			System.out.println("No hay columna seleccionada para pegar");
		}
	}
	public void insertPasteRows(int startCol,TableModelIntegrado tmi,int startRow,int max,int i,ArrayList listaT) throws Exception{
		insertPasteRows2(startCol,tmi,startRow,max,i,listaT,0,null);
		
	}
	
	/**
	 * Writes row i of the pasted block at startRow + i. If messages is not null, it receives one
	 * text per rejected, truncated or unconvertible value, with line as the line number and the
	 * field position j + 1 as the column. Rows or columns past the model's end and non-editable
	 * cells are skipped silently.
	 */
	public void insertPasteRows2(int startCol,TableModelIntegrado tmi,int startRow,int max,int i,ArrayList listaT,int line,ArrayList messages) throws Exception{
		// movindex accumulates: once a locked column is skipped, every later field shifts right as
		// well. With startCol 2 and column 3 locked, fields 0, 1 and 2 land in columns 2, 4 and 5.
		int movindex = 0;
		for (int j=0; j<max; j++) {
			String value;
			if (listaT.size() > j) {
				value = listaT.get(j).toString().trim();
			} else {
				value = "";
			}			
			while((startCol + j + movindex < tmi.getColumnCount()) && tmi.getFm().isColumnaBloqueada(startCol + j + movindex)){
				movindex++;
			}
			if(startRow + i < tmi.getRowCount()	&& startCol + j + movindex < tmi.getColumnCount()){
				if(tmi.isCellEditable(startRow + i,startCol + j + movindex)){
					ValidaCeldaVO celda=tmi.getCelda(startRow+i,startCol+j+movindex);
					// Cells without a ValidaCeldaVO, or whose sign starts with E, keep their
					// current value.
					if(celda==null || celda.getStrSigno().startsWith("E")){
																		
					}
					else if(value.equals("")){
						tmi.setValueAt(null, startRow + i, startCol + j + movindex);
					}
					else if(celda.getStrSigno().startsWith("P") || celda.getStrSigno().startsWith("L")){
						boolean cambio=true;
						int index=1;
						List lista;
						// P lists come from the model and matching starts at entry 1, skipping
						// entry 0; L lists start at entry 0.
						if(celda.getStrSigno().startsWith("P")){
							lista=tmi.getListado(startRow + i, startCol + j + movindex);
						}else{
							lista=DatosBasicosCargados.getInstance().getListado(celda);
							index=0;
						}
						try{
							String valores[]=value.split(" ");
							for( ;(index<lista.size()) && (cambio);index++){
									parametro p=(parametro)lista.get(index);
									String id=valores[0];
									try{
										if(Double.parseDouble(id)==Double.parseDouble(""+p.getCod_param())){
											tmi.setValueAt(p,startRow+i,startCol+j+movindex);
											cambio=false;
											break;
										}
									}
									catch(Exception e){}
									if (id.equals("" + p.getCod_param())) {
										tmi.setValueAt(p, startRow + i, startCol + j	+ movindex);
										cambio = false;
									}
								}
								// With no match, L cells keep the pasted text, while P cells are
								// cleared and reported.
								if (cambio) {
									if (celda.getStrSigno().startsWith("L")) {
										tmi.setValueAt(value, startRow + i,	startCol + j + movindex);
									} else {
										tmi.setValueAt(null, startRow+ i, startCol + j+ movindex);
										if (messages != null && valores[0].trim().length()>0) {
											messages.add("Linea: "+ line+ " Columna: "+ (j + 1)+ " el valor '"
																	+ value
																	+ "' no es valido en la lista, Campo:  "
																	+ tmi
																			.getHeaders()[startCol
																			+ j
																			+ movindex]
																			.getNombre());
										}
									}
								}
							} catch (Exception err) {
							}
					} else {
						switch (celda.getStrSigno().charAt(0)) {
						case '-':
						case '+':
						case 'T':
							Double temp = null;
							try {
								// When getStrcarper() is 1 the value is treated as an integer:
								// "12.7" is reported and cut to "12" without rounding.
								if (value.contains(".") && celda.getStrcarper() == 1){
									if (messages != null) {
										messages.add("Linea: "+ line+ " Columna: "+ (j + 1)+ " Número truncado a entero '"
														+ value+ "' Campo:  "+ tmi.getHeaders()[startCol+ j+ movindex].getNombre());
									}
									value=value.split("\\.")[0];
								}
								
								// The length check applies only when messages is not null; an
								// over-long number is then reported and the cell is set to an
								// empty string.
								if (celda.getStrcarper() == 1 && celda.getMaxCar() > 0 && value.length() > celda.getMaxCar() && messages != null) {
									messages.add("Linea: "+ line+ " Columna: "+ (j + 1)
													+ " La longitud del número es mayor la longitud permitida "+ celda.getMaxCar()
													+ ". '" + value + "' Campo:  "
													+ tmi.getHeaders()[startCol+ j+ movindex].getNombre()
													+ " Este dato no fue cargado");
									tmi.setValueAt("", startRow + i,startCol + j + movindex);
								} else {
									try {
										// Plain Double.parseDouble is tried first. The
										// locale-guessing parseDouble is the fallback: its number
										// replaces the text, and its NaN result is turned into an
										// exception so the cell is cleared and reported.
										double val=ContextoPrecision.redondear(Double.parseDouble(value));
										temp=new Double(val);
									}
									catch(Exception enumErr){
										double val=ContextoPrecision.redondear(parseDouble(value));
										if(Double.isNaN(val)){
											throw new Exception();
										}
										temp=new Double(val);
										value=BigDecimal.valueOf(val).toPlainString();
									}
									if (temp != null) {
										// temp selects the precision of the stored text.
										value = new BigDecimal(value,FormularioModel.getPrecision(temp.doubleValue())).toString();
									}
									tmi.setValueAt(value, startRow + i,	startCol + j + movindex);
								}
							} catch (Exception err) {
								// Anything unparsable, including a NaN from the fallback parser,
								// clears the cell.
								tmi.setValueAt(null, startRow + i,	startCol + j + movindex);
								if (messages != null) {
									messages.add("Linea: " + line + " Columna: "	+ (j + 1)
											+ " No se pudo convertir a número '"
											+ value + "' Campo:  "
											+ tmi.getHeaders()[startCol + j + movindex].getNombre());
								}
							}
							break;
						case 'V':
							// The comparison ignores case; any other text is stored unchanged.
							if(value.equalsIgnoreCase("VERDADERO")){
								tmi.setValueAt("true", startRow+i,startCol+j+movindex);
							}
							else if(value.equalsIgnoreCase("FALSO")){
								tmi.setValueAt("false", startRow+i,startCol+j+movindex);
							}else{
								tmi.setValueAt(value, startRow + i,	startCol + j + movindex);
							}						
							break;						
						// The parse only validates: an impossible date or trailing text is rejected.
						// The text is stored as pasted, not reformatted.
						case 'F':try{
									ParsePosition pos=new ParsePosition(0);
									if(dateF.parse(value,pos)==null || pos.getIndex()<value.length()){
										throw new ParseException(value,pos.getIndex());
									}
									tmi.setValueAt(value, startRow + i,	startCol + j + movindex);
								}
								catch(Exception err){
									tmi.setValueAt(null, startRow + i,	startCol + j + movindex);
									if (messages != null) {
										messages.add("Linea: " + line + " Columna: "	+ (j + 1)
											+ " Formato incorrecto de fecha (yyyy/MM/dd) '"
											+ value + "' Campo:  "
											+ tmi.getHeaders()[startCol + j + movindex].getNombre());
									}
								}
							break;
						case 'A':
							// Every run of digits is removed, so "ab12c3" is stored as "abc".
							tmi.setValueAt(value.replaceAll("([0-9]+)",""), startRow + i,startCol + j + movindex);
							
							break;
						default:
							// For any other sign, text longer than getMaxCar() is cut to that
							// length and reported only when messages is set; a maximum of 0 or
							// less means no limit.
							if (celda.getMaxCar() > 0
									&& value.length() > celda.getMaxCar()) {
								if (messages != null) {
									messages.add("Linea: " + line
											+ " Columna: " + (j + 1)
											+ " Dato truncado Excede la cantidad de caracteres permitidos "+ celda.getMaxCar()
											+ ". '" + value + "' Campo:  "
											+ tmi.getHeaders()[startCol + j + movindex].getNombre());
								}
								value = value.substring(0, celda.getMaxCar());
							}
							tmi.setValueAt(value, startRow + i,startCol + j + movindex);
						}
					}
				}
			}
		}
	}
	/**
	 * Guesses which of '.' and ',' is the decimal separator. Text outside the three accepted
	 * shapes (digits with one separator, dot-grouped, comma-grouped) yields NaN rather than an
	 * exception. A lowercase e becomes E so that exponents match.
	 */
	public static double parseDouble(String number) throws ParseException {
		number = number.trim().replace('e', 'E');
		if (!(Pattern.matches("([0-9]+[.,][0-9]*|[0-9]*[.,][0-9]|[0-9]+)([E][+-]?[0-9]+)?", number)
				|| Pattern.matches("[0-9]{1,3}([.][0-9]{3})*(,[0-9]*([E][+-]?[0-9]+)?)?", number)
				|| Pattern.matches("[0-9]{1,3}([,][0-9]{3})*([.][0-9]*([E][+-]?[0-9]+)?)?", number)
				)
			)
			return Double.NaN;
		DecimalFormat format=new DecimalFormat();
		char groupingSeparator='.';
		char decimalSeparator=',';
		// '.' becomes the decimal separator when a comma precedes a dot, when there is no dot and
		// the text ends with a comma plus three digits, or when the text ends with a dot followed
		// by other than three digits. Otherwise ',' is decimal. So "1.234,5" and "1,234.5" both
		// give 1234.5, "1,5" gives 1.5, "1,500" gives 1500, and "1.50" gives 1.5 but "1.500" gives
		// 1500.
		if (Pattern.matches(".*[,].*[.].*", number) 
				|| Pattern.matches("[^.]*[,][0-9]{3}([E][+-]?[0-9]+)?", number) 
				||Pattern.matches(".*[.]([0-9]{0,2}|[0-9]{4,})([E][+-]?[0-9]+)?", number)
				) {
			groupingSeparator=',';
			decimalSeparator='.';
		}
		DecimalFormatSymbols symbols=new DecimalFormatSymbols();
		symbols.setGroupingSeparator(groupingSeparator);
		symbols.setDecimalSeparator(decimalSeparator);
		format.setDecimalFormatSymbols(symbols);
		return format.parse(number).doubleValue(); 
	}
	/**
	 * Copies the selected row in view column order as one tab-separated line, with a tab after
	 * every cell including the last. Null cells give empty fields, and parametro values are
	 * written as "code name", the form that the list matching in insertPasteRows2 reads back.
	 */
	public void copiarFila(){
		if(system==null){
			return;
		}
		int row=table.getSelectedRow();
		if(row<0){
			return;
		}
		StringBuffer buff=new StringBuffer();
		for(int i=0;i<table.getColumnCount();i++){
			Object o=table.getValueAt(row, i);
			if(o==null){				
			}
			else if(o instanceof parametro){
				parametro p=(parametro)o;
				buff.append(p.getCod_param()+" "+p.getNombre());
			}
			else{
				buff.append(o);
			}
			buff.append("\t");
		}
		StringSelection st=new StringSelection(buff.toString());
		system.setContents(st,st);		
	}
	
}
