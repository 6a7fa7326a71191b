package com.bellavel.storm.parser.funciones;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.tipos.Tipo4;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Referencia a una celda: formulario, bloque, renglon y columna. El renglon "$fila" es la fila en
 * curso de una formula variable.
 */
public class VR {
	private String formulario;
	private String bloque;
	private String renglon;
	private String columna;

	public VR(String formulario, String bloque, String renglon, String columna) {
		this.formulario = formulario;
		this.bloque = bloque;
		this.renglon = renglon;
		this.columna = columna;
	}

	public String getFormulario() {
		return formulario;
	}

	public String getBloque() {
		return bloque;
	}

	public String getRenglon() {
		return renglon;
	}

	public String getColumna() {
		return columna;
	}

	/**
	 * El valor de la celda en los modelos del contexto ("formato_bloque"): Double en las celdas + -
	 * y T, Date en las F, Boolean en las V, texto en las demas (el codigo en las de lista); null si
	 * esta vacia, bloqueada o su bloque no esta cargado.
	 */
	public Object leerValor(Contexto contexto) {
		TableModelIntegrado modelo = (TableModelIntegrado) contexto.getReg4Recibi().get(formulario + "_" + bloque);
		if (modelo == null)
			return null;
		int fila = renglon.equals("$fila") ? contexto.getFilaFormula() : Integer.parseInt(renglon);
		Tipo4 t4 = (Tipo4) modelo.getCell(fila, Integer.parseInt(columna));
		if (t4 == null)
			return null;
		return valor(t4.getValor_rep(), t4.getSigno());
	}

	/**
	 * Convierte el texto guardado de una celda segun su signo. Un texto que no se deja convertir
	 * queda como texto.
	 */
	public static Object valor(String texto, String signo) {
		char tipo = signo == null || signo.length() == 0 ? 'C' : signo.charAt(0);
		try {
			switch (tipo) {
			case '+':
			case '-':
			case 'T':
				return Double.valueOf(texto);
			case 'F':
				return new SimpleDateFormat(texto.indexOf('-') > 0 ? "yyyy-MM-dd" : "yyyy/MM/dd").parse(texto);
			case 'V':
				return Boolean.valueOf(texto.equalsIgnoreCase("true") || texto.equalsIgnoreCase("verdadero"));
			default:
				return texto;
			}
		} catch (Exception e) {
			return texto;
		}
	}

	/**
	 * El texto de un valor, como lo guarda una celda: vacio es "", un numero va sin ceros sobrantes
	 * (120.0 es "120") y una fecha como yyyy/MM/dd.
	 */
	public static String texto(Object valor) {
		if (valor == null)
			return "";
		if (valor instanceof Number)
			return BigDecimal.valueOf(((Number) valor).doubleValue()).stripTrailingZeros().toPlainString();
		if (valor instanceof Date)
			return new SimpleDateFormat("yyyy/MM/dd").format((Date) valor);
		return valor.toString();
	}
}
