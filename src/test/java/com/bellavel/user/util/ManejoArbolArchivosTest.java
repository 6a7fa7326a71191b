package com.bellavel.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.model.DatosDiligenciamiento;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class ManejoArbolArchivosTest {

	private static File archivo(String ruta) throws Exception {
		File f = new File(ManejarArchivos.getOutPath() + ruta);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	/**
	 * Los informes actuales de la entidad salen por informe, los enviados por informe
	 * y fecha de corte; elegir un actual lo deja elegido en el selector de archivos.
	 */
	@Test
	public void arbolDeInformes() throws Exception {
		File actual = archivo("inf_actuales/000000860/01/01_860_20260630.xml");
		archivo("inf_enviados/01_860_20260630.str");
		archivo("inf_enviados/01_860_20260331.str");
		archivo("inf_enviados/01_861_20260630.str");
		// Una fecha que no es numero deja el archivo fuera del arbol.
		archivo("inf_enviados/01_860_corte.str");
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		de.setNit("860");
		JFileChooser selector = new JFileChooser();
		JTree arbol = new ManejoArbolArchivos(de).genera_arbol_archivos(new JTree(), selector);

		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) arbol.getModel().getRoot();
		DefaultMutableTreeNode actuales = (DefaultMutableTreeNode) raiz.getChildAt(0);
		DefaultMutableTreeNode informe = (DefaultMutableTreeNode) actuales.getChildAt(0);
		assertEquals("Informe Financiero", informe.toString());
		DefaultMutableTreeNode hoja = (DefaultMutableTreeNode) informe.getChildAt(0);
		assertEquals("01_860_20260630.xml", hoja.toString());

		DefaultMutableTreeNode enviados = (DefaultMutableTreeNode) raiz.getChildAt(1);
		assertEquals("Diligenciados", enviados.toString());
		DefaultMutableTreeNode porInforme = (DefaultMutableTreeNode) enviados.getChildAt(0);
		assertEquals("Informe Financiero", porInforme.toString());
		// Dos fechas de corte; el informe de otra entidad no sale.
		assertEquals(2, porInforme.getChildCount());
		String fechas = porInforme.getChildAt(0) + " " + porInforme.getChildAt(1);
		assertTrue(fechas.contains("2026-06-30") && fechas.contains("2026-03-31"));

		arbol.setSelectionPath(new TreePath(hoja.getPath()));
		assertEquals(actual.getCanonicalFile(), selector.getSelectedFile().getCanonicalFile());
		// Una fecha de corte de los enviados esta a la misma profundidad: no abre nada.
		arbol.setSelectionPath(new TreePath(((DefaultMutableTreeNode) porInforme.getChildAt(0)).getPath()));
		assertEquals(actual.getCanonicalFile(), selector.getSelectedFile().getCanonicalFile());
	}
}
