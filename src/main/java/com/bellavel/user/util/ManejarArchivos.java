package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.util.VariablesAplicacion;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pk_struct_xml.Periodicidad;
import pk_struct_xml.informe;

import telreza.str_registro_1;
import telreza.str_registro_2;
import valneRen.TemplateParser;

/**
 * Carga un archivo de informe en un diligenciamiento y escribe sus datos en los modelos.
 */
public class ManejarArchivos {

	private ArrayList formularios;

	private DatosDiligenciamiento de;

	// Archivo leido por cargaXML.
	private File archivo;

	// Registros dados en vez del archivo.
	private Vector registros;

	public ManejarArchivos(ArrayList formularios, DatosDiligenciamiento de) {
		this.formularios = formularios;
		this.de = de;
	}

	/**
	 * Lee el archivo carpeta + nombre: el registro 1 da el nit, el tipo de informe y su nombre, la
	 * periodicidad y su nombre y la fecha de corte; el registro 2 la moneda. La lista de
	 * formularios de de queda con los codigos num_formato distintos, como String, en el orden del
	 * archivo. nitso, el nit del nombre del archivo, no se usa: el nit es el del registro 1.
	 */
	public void cargaXML(String carpeta, String nombre, String nitso) throws Exception {
		archivo = new File(carpeta, nombre);
		final TemplateParser parser = new TemplateParser();
		final ArrayList codigos = new ArrayList();
		DefaultHandler lector = new DefaultHandler() {
			public void startElement(String uri, String localName, String qName, Attributes atributos) throws SAXException {
				String tipo = atributos.getValue("tip_reg");
				if (tipo == null)
					return;
				try {
					switch (Integer.parseInt(tipo)) {
					case 1:
						cargarRegistro1((str_registro_1) parser.parsear(1, atributos));
						break;
					case 2:
						de.setCodMoneda(((str_registro_2) parser.parsear(2, atributos)).getMoneda());
						break;
					case 4:
						String codigo = Long.toString(Long.parseLong(atributos.getValue("num_formato").trim()));
						if (!codigos.contains(codigo))
							codigos.add(codigo);
						break;
					}
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}
		};
		SAXParserFactory.newInstance().newSAXParser().parse(archivo, lector);
		de.setListFormularios(codigos);
		formularios = codigos;
	}

	private void cargarRegistro1(str_registro_1 registro) {
		de.setNit("" + registro.getCod_entidad());
		de.setCotiin(registro.getTip_informe());
		de.setPeriodicidad(registro.getPeriodicidad());
		de.setFecCort(new Date(registro.getL_fec_reporta()));
		Vector periodicidades = DatosBasicosCargados.getInstance().getListaPeriodicidades();
		for (int i = 0; i < periodicidades.size(); i++) {
			Periodicidad p = (Periodicidad) periodicidades.get(i);
			if (p.getId() == registro.getPeriodicidad())
				de.setNomPeriodicidad(p.getNombre());
		}
		Vector informes = DatosBasicosCargados.getInstance().getListaInformesP();
		for (int i = 0; i < informes.size(); i++) {
			informe inf = (informe) informes.get(i);
			if (inf.getCodigo() == registro.getTip_informe())
				de.setNominf(inf.getNombre());
		}
	}

	/**
	 * Registros (str_registro_1, 2, 4, 9) que escribirDatos usa en vez del archivo.
	 */
	public void setRegistros(Vector registros) {
		this.registros = registros;
	}

	/**
	 * Formularios cargados (FormularioModel) donde escribirDatos pone los datos.
	 */
	public void setFormatos(ArrayList formatos) {
		this.formularios = formatos;
	}

	/**
	 * Pone los registros 4 en los modelos de los formularios con TemplateParser: los dados a
	 * setRegistros, o si no hay, los del archivo de cargaXML.
	 */
	public void escribirDatos(FramedeEspera fe) throws Exception {
		TemplateParser parser = new TemplateParser();
		if (registros != null) {
			parser.setFormatos(formularios);
			for (int i = 0; i < registros.size(); i++) {
				parser.valorarObj(registros.get(i));
			}
		} else {
			parser.getObjetos(archivo.getPath(), formularios, false, fe);
		}
	}

	/**
	 * Carpeta StormUser bajo la base de la aplicacion, terminada en "/".
	 */
	public static String getOutPath() {
		return VariablesAplicacion.getBase() + "/StormUser/";
	}
}
