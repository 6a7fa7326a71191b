/*
 * Forwards the overridden print and println calls to pe, and prints a stack trace before any text
 * that contains filter, showing which caller printed it. Other inherited PrintStream methods write
 * to acomode.txt instead.
 */
package com.bellavel.user.tablemodel.change;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class OutDetector extends PrintStream{
	PrintStream pe;
	String filter;
	public OutDetector(PrintStream pe,String sfilter) throws FileNotFoundException {
		// FileOutputStream truncates acomode.txt if it exists, and throws FileNotFoundException if
		// it cannot be opened.
		super(new FileOutputStream("acomode.txt"));
		this.pe=pe;
		filter=sfilter;
	}

	public void println(Object obj) {
		detectar(obj);		
		pe.println();
	}

	public void println(String s) {
		detectar(s);		
		pe.println();
	}
	public void detectar(Object o){		
		if(o!=null){
			String s=o.toString();
			if(s.contains(filter)){
				// The exception is only created so its trace can be printed, not thrown. A null
				// filter makes contains throw.
				new Exception("Filter OK").printStackTrace(pe);
			}
			pe.print(s);
		}
	}
	public void println() {
		detectar(null);
		pe.println();
	}

	public void print(String s) {
		detectar(s);
	}

	public void print(Object s) {
		detectar(s);
	}
	
}
