/*
 * ejecutarFormula loads one formula by its code into a context and then runs the user validation
 * component on that same context; a failure in either step is only printed. The class is also a
 * KeyListener: main opens an empty frame with it attached, and typed characters are printed, with
 * a message for Alt+Shift+F.
 */
package com.bellavel.user.util;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXMLUser;
import com.bellavel.stormserver.componentes.ComponenteValidaFormulasUser;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JFrame;

public class EjecutarFormula implements KeyListener {
	
	/**
	 * Loading comes first because validation runs on the formulas the loader placed in ctx.
	 */
	public static void ejecutarFormula(String codefo, Contexto ctx){
		ArrayList listaFormulas = new ArrayList();
		listaFormulas.add(codefo);
		
		ComponenteCargarFormulasNuevasDeXMLUser cargaXML= new ComponenteCargarFormulasNuevasDeXMLUser(ResourceLoader.getloader());
		cargaXML.setListaArchivos(listaFormulas);
		ComponenteValidaFormulasUser cv = new ComponenteValidaFormulasUser();
		try {
			cargaXML.ejecutarComponente(ctx);
			cv.ejecutarComponente(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
		System.out.println(e.getKeyChar());
		
		// The modifiers must be exactly Alt and Shift, so adding Ctrl does not match, and the
		// character must be an upper-case 'F'.
		if(e.getModifiers() == (KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK) && e.getKeyChar() == 'F'){
			System.err.println("ALT + MAYUSCULAS + F");
		}
	}
	
	public static void main (String args[]){
		EjecutarFormula ef = new EjecutarFormula();
		JFrame f = new JFrame("pokemon");
		f.addKeyListener(ef);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

}
