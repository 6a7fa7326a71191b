package pk_struct_xml;

/**
 * Un bloque de un formulario. En un formulario jerarquico solo las hojas llevan datos.
 */
public class bloque {
	private int cod_bloque;
	private String nom_bloque;
	private String strCodigo;
	private boolean leaf = true;

	public int getCod_bloque() {
		return cod_bloque;
	}

	public void setCod_bloque(int cod_bloque) {
		this.cod_bloque = cod_bloque;
	}

	public String getNom_bloque() {
		return nom_bloque;
	}

	public void setNom_bloque(String nom_bloque) {
		this.nom_bloque = nom_bloque;
	}

	public String getStrCodigo() {
		return strCodigo;
	}

	public void setStrCodigo(String strCodigo) {
		this.strCodigo = strCodigo;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
}
