/*
 * Bean holding an int codigo and a String nombre. toString returns only the nombre, so it is null
 * until setNombre runs.
 */
package pk_struct_xml;

/**
 * Un tipo de informe. Bean de java.beans.XMLDecoder.
 */
public class informe {
	private int codigo;
	private String nombre;

	public informe() {
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String toString() {
		return nombre;
	}
}
