package com.bellavel.stormserver.componentes;

import com.bellavel.storm.admin.objetos.FormulaDef;
import com.bellavel.storm.admin.xml.utils.XMLFormula;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.conexiondb.FormulaCargada;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.privemex.util.Util;

/**
 * Carga en el contexto las formulas de su tipo y formato. Las formulas de tipo COTIFO estan en
 * user_files/formulas/COTIFO/CODEFO.xml del cargador dado, y su index.xml las lista:
 * &lt;formulas&gt;&lt;formula codefo formato/&gt;&lt;/formulas&gt;.
 */
public class ComponenteCargarFormulasNuevasDeXML implements Componente {
	private ClassLoader loader;

	public ComponenteCargarFormulasNuevasDeXML(ClassLoader loader) {
		this.loader = loader;
	}

	/**
	 * Los codigos de las formulas del tipo del contexto (getCotifo) que lista su index.xml, las del
	 * formato del filtro del contexto (0: todas). Un tipo sin index.xml no tiene formulas.
	 */
	public ArrayList getListArchivos(Contexto contexto) throws Exception {
		ArrayList lista = new ArrayList();
		InputStream ie = loader.getResourceAsStream(carpeta(contexto) + "index.xml");
		if (ie == null)
			return lista;
		List formulas;
		try {
			formulas = Util.streamToDocument(ie).getRootElement().getChildren("formula");
		} finally {
			ie.close();
		}
		String formato = String.valueOf(contexto.getFilterFormato());
		for (int i = 0; i < formulas.size(); i++) {
			Element e = (Element) formulas.get(i);
			if (contexto.getFilterFormato() == 0 || formato.equals(e.getAttributeValue("formato")))
				lista.add(e.getAttributeValue("codefo"));
		}
		return lista;
	}

	/**
	 * Lee la definicion de una formula (XMLFormula) y la deja lista para ejecutarse con el codigo
	 * codefo, como lo hace PruebaFormulas.
	 */
	public static FormulaCargada getFormula(int cotifo, String codefo, Contexto contexto, InputStream stream) throws Exception {
		FormulaDef fd = new XMLFormula().crearFormulaXML(Util.streamToDocument(stream).getRootElement());
		FormulaCargada fc = new FormulaCargada();
		fc.setFormula(fd.getStrFormula());
		fc.setStrcodefo(Integer.parseInt(codefo));
		fc.setAplvar(fd.isVariable());
		if (fd.getIfb() != null) {
			fc.setFormato("" + fd.getIfb().getFormato());
			fc.setBloque("" + fd.getIfb().getBloque());
		}
		fc.setDedefo(fd.getDescripcion());
		fc.setMapVars(fd.getMapVariables());
		return fc;
	}

	/**
	 * Deja en contexto.setFormulasCargadas las formulas que nombra getListArchivos. Una que falta o
	 * no se puede leer queda como error "C4E00002" del contexto, y las demas se cargan.
	 */
	public int ejecutarComponente(Contexto contexto) throws Exception {
		ArrayList cargadas = new ArrayList();
		ArrayList archivos = getListArchivos(contexto);
		for (int i = 0; i < archivos.size(); i++) {
			String codefo = archivos.get(i).toString();
			InputStream ie = loader.getResourceAsStream(carpeta(contexto) + codefo + ".xml");
			try {
				if (ie == null)
					throw new Exception("no se encontro el archivo");
				cargadas.add(getFormula(contexto.getCotifo(), codefo, contexto, ie));
			} catch (Exception e) {
				contexto.agregarError("C4E00002", new String[] { "FORMULA " + codefo + " (TIPO " + contexto.getCotifo() + "): " + e.getMessage() });
			} finally {
				if (ie != null)
					ie.close();
			}
		}
		contexto.setFormulasCargadas(cargadas);
		return 0;
	}

	private static String carpeta(Contexto contexto) {
		return "user_files/formulas/" + contexto.getCotifo() + "/";
	}

	public String getNombreComponente() {
		return "CargarFormulasNuevasDeXML";
	}

	public String getDescripcionComponente() {
		return "Carga en el contexto las formulas de su tipo y formato.";
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
