package com.bellavel.user.util;

import com.bellavel.storm.model.DatosDiligenciamiento;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Carga un archivo de informe en un diligenciamiento y escribe sus datos en los modelos.
 */
public class ManejarArchivos {

	public ManejarArchivos(ArrayList formularios, DatosDiligenciamiento de) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void cargaXML(String carpeta, String nombre, String nitso) throws Exception {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setRegistros(Vector registros) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void setFormatos(ArrayList formatos) {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public void escribirDatos(FramedeEspera fe) throws Exception {
		throw new UnsupportedOperationException("pendiente [B]");
	}

	public static String getOutPath() {
		throw new UnsupportedOperationException("pendiente [B]");
	}
}
