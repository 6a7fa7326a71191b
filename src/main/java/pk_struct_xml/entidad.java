/*
 * Bean holding two strings, nit and nombre, filled through its no-argument constructor and
 * setters.
 */
package pk_struct_xml;

/**
 * Una entidad que reporta. Bean de java.beans.XMLDecoder.
 */
public class entidad {
	private String nit;
	private String nombre;

	public entidad() {
	}

	public String getNit() {
		return nit;
	}

	public void setNit(String nit) {
		this.nit = nit;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
