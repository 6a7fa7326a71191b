package pk_struct_xml;

public class Periodicidad {
	private int id;
	private String nombre;

	public Periodicidad(int id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * Las listas de seleccion muestran el nombre.
	 */
	public String toString() {
		return nombre;
	}
}
