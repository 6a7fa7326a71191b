/*
 * Resolves a formula function by asking the user, in a Swing input dialog, for the previous value
 * of the formula and row held in the shared context, and returns the answer as a Double.
 */
package com.bellavel.user.util.validacion;

import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.Funcion;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.validacion.formulas.ISNULLManager;

import java.util.HashMap;

import javax.swing.JOptionPane;

public class VAManagerUser extends ISNULLManager
{

  public VAManagerUser(Contexto acontexto)
  {
    super(acontexto);
  }

  /**
   * Every argument array passes this check, so no structure is rejected.
   */
  public boolean validarEstructura(String[] datos,HashMap mapaVars)
  {
    return true;
  }

  public Object solucionar(Funcion funcion)throws STORMParserException
  {
    String resultado = JOptionPane.showInputDialog(null
                                                   ,"VA valor anterior : Formula "+super.getContexto().getFc().getStrcodefo()+" Fila "+this.getContexto().getFilaFormula()
                                                   ,"Storm User"
                                                   ,JOptionPane.QUESTION_MESSAGE);
    // Cancelling or closing the dialog gives null, which becomes the same parser error as bad
    // number text.
    if (resultado == null) throw new STORMParserException("Error General", "err");

    // Text that is not a number also becomes a parser error.
    try {
      return new Double(resultado);
    } catch (NumberFormatException e) {
      throw new STORMParserException("Error General", "err");
    }
  }

}
