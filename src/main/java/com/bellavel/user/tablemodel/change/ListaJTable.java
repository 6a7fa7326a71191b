/*
 * Read-only List view of one column of a TableModelIntegrado that presents each row as a parametro
 * whose code and name are built from the row number. Entries are created on demand in get from
 * getValueAtNoFilter, so they reflect the model at call time. isEmpty, iterator and elementAt are
 * all built on size and get.
 */
package com.bellavel.user.tablemodel.change;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import pk_struct_xml.parametro;

public class ListaJTable implements List, Serializable{
	private static final long serialVersionUID = 1L;
	private TableModelIntegrado tm;
	private int column;
	public ListaJTable(TableModelIntegrado atm,int acolumn){
		tm=atm;
		column=acolumn;
	}
	public boolean add(Object element) {
		System.out.println("No implementado add 1");
		return false;
	}

	public void add(int index, Object element) {
		System.out.println("No implementado add 2");		
	}

	public boolean addAll(Collection elements) {
		System.out.println("No implementado addall 1");
		return false;
	}

	public boolean addAll(int index, Collection elements) {
		System.out.println("No implementado addall2");
		return false;
	}

	public void clear() {
		System.out.println("No implementado clear");
	}

	public boolean contains(Object element) {
		System.out.println("No implementado contains");
		return false;
	}

	public boolean containsAll(Collection elements) {
		System.out.println("No implementado containsall");
		return false;
	}

	/**
	 * For row r the code is (r + 1) * TableModelIntegrado.incremento_fila and the name is
	 * "Fila_<code> <value>", or just "Fila_<code>" for a null value. A trailing ".0" is dropped,
	 * so with incremento_fila 10, row 0 holding 5.0 gives "Fila_10 5". Any Throwable yields null.
	 */
	public Object get(int indexRow) {
		try{
			parametro p=new parametro();
			Object dato=tm.getValueAtNoFilter(indexRow,column);
			String n;
			if(dato!=null){
				n="Fila_"+( (indexRow + 1) * TableModelIntegrado.incremento_fila)+" " +dato;
				if(n.endsWith(".0")){
					n=n.substring(0,n.length()-2);
				}
			}
			else{
				n="Fila_"+( (indexRow + 1) * TableModelIntegrado.incremento_fila);
			}
			p.setNombre(n);
			p.setCod_lis(-1);
			p.setCod_param( (indexRow + 1) * TableModelIntegrado.incremento_fila);
			// index keeps the unfiltered row number r that the entry was built from.
			p.setIndex(indexRow);
			return p;
		}
		catch(Throwable e){}
		return null;
	}

	public int indexOf(Object element) {
		System.out.println("No implementado indexof");
		return 0;
	}

	public boolean isEmpty() {
		if (size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Snapshots all rows into a new ArrayList, so an iterator already created does not see later
	 * model changes.
	 */
	public Iterator iterator() {
		ArrayList l=new ArrayList();
		for(int i=0;i<size();i++){
			l.add(get(i));
		}
		return l.iterator();
	}

	public int lastIndexOf(Object element) {
		System.out.println("No implementado lastindexof");
		return 0;
	}

	public ListIterator listIterator() {
		System.out.println("No implementado list iterator");
		return null;
	}

	public ListIterator listIterator(int index) {
		System.out.println("No implementado listiterator 1");
		return null;
	}

	public boolean remove(Object element) {
		System.out.println("No implementado remove 1");		
		return false;
	}

	public Object remove(int index) {
		System.out.println("No implementado remove 1 --");		
		return null;
	}

	public boolean removeAll(Collection elements) {
		System.out.println("No implementado removeall");
		return false;
	}

	public boolean retainAll(Collection elements) {
		System.out.println("No implementado retainall");
		return false;
	}

	public Object set(int index, Object element) {
		System.out.println("No implementado set");
		return null;
	}

	/**
	 * Counts with getRowCount(true) and leaves out one row when isRow999999(true) holds.
	 */
	public int size() {
		if(tm.isRow999999(true)){
			return tm.getRowCount(true)-1;
		}
		return tm.getRowCount(true);
	}
	public List subList(int fromIndex, int toIndex) {
		System.out.println("No implementado sublist");
		return null;
	}
	public Object[] toArray() {
		System.out.println("No implementado to array");
		return null;
	}
	public Object[] toArray(Object[] array) {
		System.out.println("No implementado toarray 1");
		return null;
	}
	/**
	 * Returns null for indexes at or past size() instead of calling get.
	 */
	public synchronized Object elementAt(int index){
		if(index>=this.size()){
			System.out.println("indice > tamanio "+index+" - "+this.size());
			return null;
		}
		return get(index);
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	

}
