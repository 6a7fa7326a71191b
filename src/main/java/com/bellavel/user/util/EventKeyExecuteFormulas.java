/*
 * Runs every formula from a zip file chosen by the user against the form shown in a table when
 * Ctrl+Shift+F is pressed, then refreshes the tables. The handler builds a Contexto from the held
 * DatosDiligenciamiento and the table's form. loadFormulasFromZip turns each zip entry into a
 * FormulaCargada whose code comes from the file name. obtenerTipoFormula parses only the first
 * formula to get the formula type, and that type is set on the context for all of them. The last
 * path entered is kept in ruta and offered as the default next time.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXML;
import com.bellavel.stormserver.componentes.EjecutaFormulas;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.util.SolverManager;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class EventKeyExecuteFormulas implements EventKeyExt{

	/**
	 * Remembered between key presses, starting empty.
	 */
	private String ruta="";
	private DatosDiligenciamiento de;

	public static int TIPO_INDICADOR = 0;
	public static int TIPO_ASIGNACION = 1;
	public static int TIPO_ASIGNACIONBD = 2;
	public static int TIPO_ALERTA = 3;
	public static int TIPO_VALIDACION = 4;

	// Traduce el tipo devuelto por el parser al codigo de tipo de formula
	private int[] tiposFormula = new int[]{
			1,
			3,
			5,
			4,
			2
	};

	public EventKeyExecuteFormulas(DatosDiligenciamiento de) {
		this.de= de;
	}

	@Override
	public boolean eventTeclado(KeyEvent e) {			
		if (e.isControlDown() && e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_F) {
			JTable t = (JTable)e.getSource();
			String resultado = (String)JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(t), "URL del zip que tiene las formulas",
					"Storm User",JOptionPane.QUESTION_MESSAGE,null,null,ruta);
			// Cancelling consumes the key and runs nothing. Any entered path is stored before it
			// is checked, so a wrong path is still offered next time.
			if(resultado==null){
				return true;
			}else{
				ruta=resultado;
			}

			TableModelIntegrado tmi= (TableModelIntegrado)t.getModel();		

			FormularioModel fm = tmi.getFm();
			Contexto contexto= FormularioModel.inicializaContexto(de.getListFormularios(), false, Integer.parseInt(fm.getCodformulario()));

			contexto.setRazonSocial(de.getNomEmpresa());
			contexto.setEjecutarTodasLasFormulas(true);
			contexto.setFilterFormato(Integer.parseInt(fm.getCodformulario()));
			contexto.setFecCort(new java.sql.Timestamp(de.getFecCort().getTime()));
			contexto.setCotiIn(de.getCotiin());        			
			contexto.setCotifo(3);

			contexto.setArea(de.getCodArea());
			contexto.setCodPer(de.getPeriodicidad());
			contexto.setNit(de.getNit());

			EjecutaFormulas ejecutaFormulas = new EjecutaFormulas();

			// The answer is used as a local file path.
			File lf = new File(resultado);
			if(!lf.exists()){
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), "No se encontro el zip",  "Storm User",JOptionPane.INFORMATION_MESSAGE); 
				return true;
			}

			ArrayList<FormulaCargada> listaF = loadFormulasFromZip(lf);
			// An empty list also results when the zip has only directories or could not be read,
			// since loadFormulasFromZip prints and swallows its errors.
			if(listaF.size() == 0 ){
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), "No se cargo nada del zip",  "Storm User",JOptionPane.INFORMATION_MESSAGE);
				return true;
			}

			// Only the first formula decides the type, and every formula in the list is then run
			// with it.
			int tipo = obtenerTipoFormula(listaF.get(0).getFormula(), contexto);

			System.out.println("Tipo de formula :"+tipo+" codefo "+listaF.get(0).getStrcodefo());

			contexto.setCotifo(tipo);     		
			ejecutaFormulas.ejecutaAlertasIndicadores(contexto,listaF,1);
			FormularioModel. updateTables(contexto);     		

			return true;

		} 
		return false;
	}

	/**
	 * Each file entry is parsed with a fresh Contexto, and its code is taken from the file name:
	 * "dir/123.xml" gives "123.xml", then "123", then 123. A non-numeric name throws inside the
	 * loop, so loading stops there and the formulas read before it are still returned.
	 */
	private ArrayList<FormulaCargada> loadFormulasFromZip(File archivoZip) {
		ArrayList<FormulaCargada> ret = new ArrayList<FormulaCargada>();
		
		try (ZipFile zf = new ZipFile(archivoZip)) {
			Enumeration<? extends ZipEntry>  enu = zf.entries();
			while (enu.hasMoreElements()) {				
				ZipEntry ze = enu.nextElement();
				if(ze.isDirectory()){
					continue;
				}
				InputStream ie = zf.getInputStream(ze);
				FormulaCargada fc = ComponenteCargarFormulasNuevasDeXML.getFormula(0, "0", new Contexto(), ie);
				String name = ze.getName();
				// Without a slash, lastIndexOf gives -1, so index becomes 0 and the name is left
				// whole.
				int index = name.lastIndexOf("/")+1;
				if(index >0){
					name = name.substring(index, name.length());
				}
				index = name.lastIndexOf(".");
				// Requiring index > 0 keeps names that start with a dot, such as ".x", unchanged.
				if(index>0){
					name = name.substring(0, index);
				}
				fc.setStrcodefo(Integer.parseInt(name));
				System.out.println("Formula : "+name);
				ret.add(fc);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Parses the formula and maps the parser's type index through tiposFormula; for example, an
	 * index of 2 gives 5. A parse error or an index outside the array is printed, and 0 is
	 * returned.
	 */
	private int obtenerTipoFormula(String formula, Contexto contexto){
		SolucionadorRepository repositorio = new SolucionadorRepository();
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);
		NodoSolverRepositorio ns = new NodoSolverRepositorio(); 
		SolverManager.registrarSolucionadoresFormulas(repositorio, contexto);        		
		STORMLang parser= new STORMLang( new StringReader(formula));
		parser.registrarRepositorio(repositorio);
		parser.registrarRepositorioNodos(ns);
		parser.cargarUbicacionIzq();
		try {
			parser.UnidadCompilacion();
			return tiposFormula[parser.validarTipoFormula(parser.root)];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;	
	}
}
