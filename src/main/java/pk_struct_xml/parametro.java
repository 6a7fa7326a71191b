/*
 * Bean for one element of a parameter list, built empty and then filled through its setters.
 * cod_param is always kept as text, and the int setter turns a number into that text. toString
 * joins the code and the name.
 */
package pk_struct_xml;

/**
 * Un elemento de una lista de parametros. Bean de java.beans.XMLDecoder.
 */
public class parametro {
	private int cod_lis;
	private String cod_param;
	private String nombre;
	private int index;
	private int codlisdep;

	public parametro() {
	}

	public int getCod_lis() {
		return cod_lis;
	}

	public void setCod_lis(int cod_lis) {
		this.cod_lis = cod_lis;
	}

	public String getCod_param() {
		return cod_param;
	}

	public void setCod_param(String cod_param) {
		this.cod_param = cod_param;
	}

	/**
	 * The int is stored as its decimal text, so 7 becomes "7", the same form the String setter
	 * takes.
	 */
	public void setCod_param(int cod_param) {
		this.cod_param = "" + cod_param;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCodlisdep() {
		return codlisdep;
	}

	public void setCodlisdep(int codlisdep) {
		this.codlisdep = codlisdep;
	}

	/**
	 * Como se muestra en listas y tablas: "codigo nombre".
	 */
	public String toString() {
		// A field that was never set prints as "null", e.g. "null Bogota".
		return cod_param + " " + nombre;
	}
}
