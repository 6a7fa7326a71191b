package com.bellavel.user.util;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Date;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.privemex.util.Util;

import pk_struct_xml.informe;

/**
 * Esta clase se encarga de generar el arbol de archivos de informes del usuario.
 */
public class ManejoArbolArchivos {
	
	private DatosDiligenciamiento datosDilig;

	public ManejoArbolArchivos(DatosDiligenciamiento argDatoDilig){
		datosDilig = argDatoDilig;
	}
	
	/**
	 * Genera el arbol de carpetas de informes actuales y diligenciados
	 */
	public JTree genera_arbol_archivos(JTree arbol, JFileChooser argArchivo){
		// removeAll only drops Swing child components. The tree nodes are replaced when a new
		// model is set below.
		arbol.removeAll();
		DefaultMutableTreeNode 	categoria 	= null;//Ramas
		
		DefaultMutableTreeNode 	top 		= new DefaultMutableTreeNode("Informes");

		// The NIT is zero-padded on the left to 9 characters to name the entity folder, e.g.
		// "12345" becomes "000012345".
		String nitso  = Util.rellenoToLeft(datosDilig.getNit(),'0',9);

		// ruta is static and is read later by the selection listener to build file paths. It must
		// be set before any selection happens.
		ruta = "inf_actuales" + File.separator + nitso;
		categoria = genera_rama(ruta, "Actuales");
		top.add(categoria);

		categoria = genera_rama("inf_enviados/", "Diligenciados");
		top.add(categoria);		

		top.add(categoria);
		DefaultTreeModel model = new DefaultTreeModel(top);
		arbol.setModel(model);
		adicionarEvento(arbol, argArchivo);
		
		return arbol;
	}
	
	/**
	 * Genera la rama del arbol para la carpeta dada
	 */
	@SuppressWarnings("unchecked")
	private DefaultMutableTreeNode genera_rama(String arg_nom_path, String arg_nom_top) {
		// Builds one branch. Under "Actuales", files are grouped by report. Under "Diligenciados",
		// they are grouped by report and then by cut date.
		DefaultMutableTreeNode 	categoria 	= null;//Ramas
		DefaultMutableTreeNode 	el_inf 		= null;//Cada informe
		DefaultMutableTreeNode 	hoja 		= null;//cada archivo
		DefaultMutableTreeNode 	top 		= new DefaultMutableTreeNode(arg_nom_top);
		
			// The argument is appended to the output path with no separator added here.
			File fich = new File(ManejarArchivos.getOutPath()+arg_nom_path);

			String extencio_buscada = "xml";
			
			// The folder name alone decides the extension: "str" for sent reports, "xml" for the
			// rest.
			if(arg_nom_path.contains("inf_enviados")){
				extencio_buscada = "str";
			}

			final String extencion_archivo = extencio_buscada;
			Vector<informe> xml_informs = DatosBasicosCargados.getInstance().getListaInformesP();
			//primera verificación vector general con arreglo con misma longitud de la cantidad de informes
			Vector lv_informes[] = new Vector[xml_informs.size()];//arreglo para marcar los informes activos

			FilenameFilter ff = new FilenameFilter(){
				@Override
				public boolean accept(File dir, String name) {
					// Names under 5 characters are rejected before taking the last 3. Only those 3
					// characters are compared, ignoring case, so the dot itself is not checked.
					if(name.length()<5){
						return false;	
					}
					
					String ext = name.substring(name.length()-3, name.length()); 
					if(ext.equalsIgnoreCase(extencion_archivo)){
						return true;
					}else{
						return false;
					}
				}
			};

			//si son actuales los empaqueta por informe en el arbol
			if(!extencio_buscada.equals("str")){
				for (int i=0;i<xml_informs.size();i++){
					informe inf = xml_informs.get(i);
					// The report code is zero-padded to two digits to name its subfolder, e.g. 3
					// becomes "03".
					String inftxt = Util.rellenoToLeft(""+inf.getCodigo(),'0',2);//03
					File f = new File(fich,inftxt);
					String [] listaInf = f.list(ff);

					// list() returns null when the folder is missing or not a directory. Such
					// reports get no branch.
					if(listaInf==null || listaInf.length==0)
						continue;

					DefaultMutableTreeNode informeN = new DefaultMutableTreeNode(inf.getNombre());
					top.add(informeN);

					//se agrega a cada informe los archivos cargados
					for (int j=0;j<listaInf.length;j++){		
						DefaultMutableTreeNode dn = new DefaultMutableTreeNode(listaInf[j]);
						informeN.add(dn);
					}
				}
			}else{//si son enviados los archivo los empaqueta por fecha de corte
				//definir arreglo vectores de tamaño de la cantidad de informes.
				for (int i=0;i<lv_informes.length;i++){
					lv_informes[i] = new Vector();
				}

				String[] arch_enviados = fich.list(new FilenameFilter(){
					@Override
					public boolean accept(File dir, String name) {
						if(name.length()<5){
							return false;	
						}
						String ext = name.substring(name.length()-3, name.length()); 
						if(ext.equalsIgnoreCase(extencion_archivo)){
							return true;
						}else{
							return false;
						}
					}
				});
				//la carpeta de enviados puede no existir
				if(arch_enviados==null){
					return top;
				}
				//marcar de los ares enviados: el inf activo y el q corte
				int[] tip_inf = new int[arch_enviados.length];
				Date[] fec_cor = new Date[arch_enviados.length];				
				for (int i=0;i<arch_enviados.length;i++){
					if(arch_enviados[i]==null){
						continue;
					}
					
					try{
						// Expected name layout is type_nit_yyyyMMdd..., split on "_". Only the
						// first 8 characters of the third part are read as the date.
						String[] tmp					 = arch_enviados[i].split("_");
						String ls_tip_inf 				 = tmp[0];
						String ls_codigo 				 = tmp[1];
						String ls_fecha_c 				 = tmp[2].substring(0, 8);						
						// The NIT is compared numerically, so leading zeros in the file name do
						// not matter. Files of another NIT get -1.
						if (Long.parseLong(ls_codigo) == Long.parseLong(datosDilig.getNit())){
							tip_inf[i] = Integer.parseInt(ls_tip_inf);
						}else{
							tip_inf[i] = -1;
						}
						fec_cor[i] = hallar_fecha(ls_fecha_c);
					}catch(Exception e){
						// Sin fecha de corte el archivo queda fuera del arbol
						tip_inf[i] = -1;
						e.printStackTrace();
						System.out.println("ERROR CARGANDO EL ARCHIVO["+arch_enviados[i]+"] VERIFICAR FORMATO DEL NOMBRE DEL ARCHIVO");
					}
				}
				
				//marcar los array [informes] cada posición del array son los archivos de cada informe .. se definen por post(es el mismo indice del nombre del archivo)
				for (int i=0;i<xml_informs.size();i++){
					int li_cod_inf  = xml_informs.elementAt(i).getCodigo();
					for (int j=0;j<tip_inf.length;j++){
						if (tip_inf[j]==li_cod_inf){
							// The file index is stored as a string and parsed back when the leaves
							// are built.
							lv_informes[i].addElement(j+"");
						}
					}
				}
				//crear arbol por informes
				//marcar por informe cada archivo para cada fecha de corte
				for (int i=0;i<lv_informes.length;i++){
					if (lv_informes[i].size()<=0){
						continue;
					}

					categoria = new DefaultMutableTreeNode(xml_informs.elementAt(i).getNombre());//crea rama para informe
					top.add(categoria);
					//Ahora creo los hijos del informe
					for (int j=0;j<lv_informes[i].size();j++){
						int li_ind = Integer.parseInt(lv_informes[i].elementAt(j).toString());
						//verificar si ya esta creada la fecha_corte para este informe[i]
						el_inf=null;
						// Linear search over the date nodes already under this report, so files
						// sharing a cut date land under a single node.
						Enumeration listcat = categoria.children();
						while(listcat.hasMoreElements()){
							DefaultMutableTreeNode nodo = (DefaultMutableTreeNode)listcat.nextElement();
							if (nodo.getUserObject().toString().equals(fec_cor[li_ind].toString())){
								el_inf=nodo;
								break;
							}
						}

						if (el_inf == null){
							// The label is java.sql.Date.toString(), i.e. yyyy-mm-dd. The search
							// above compares against this same form.
							el_inf = new DefaultMutableTreeNode(fec_cor[li_ind].toString());//crea rama para informe con la fecha
							categoria.add(el_inf);
						}
						//Estar atento a la sintaxis de Date
						hoja = new DefaultMutableTreeNode(arch_enviados[li_ind]);
						el_inf.add(hoja);
					}
				}
			}
		return top;
	}
	
	/**
	 * Expects yyyyMMdd. The month is reduced by 1 because Calendar months start at 0. clear()
	 * removes the time fields, so the result is local midnight.
	 */
	public Date hallar_fecha( String arg_fec ){
		int ano = Integer.parseInt(arg_fec.substring(0, 4));
		int mes = Integer.parseInt(arg_fec.substring(4, 6) ) - 1;
		int dia = Integer.parseInt(arg_fec.substring(6));
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar is lenient by default, so day 31 in a 30-day month rolls into the next month
		// instead of failing.
		cal.set(ano,mes,dia);
		return new Date(cal.getTimeInMillis());
	}
	
	private static boolean		eventManage			= false;
	private static String		ruta;
	
	public void adicionarEvento(final JTree arbol, final JFileChooser argArchivo){
		// The flag is static, so the listener is added only once per JVM, even if a different
		// JTree is passed later. Every call still resets the selection mode and the click count.
		if (!eventManage){
			eventManage = true;
			arbol.addTreeSelectionListener(new TreeSelectionListener(){
				@Override
				public void valueChanged(TreeSelectionEvent e) {
					TreePath selPath = arbol.getSelectionPath();
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)arbol.getLastSelectedPathComponent();
					if (selPath == null){
						return;
					}
					
					// Profundidad 4 es raiz, rama, informe, archivo: las hojas de "Actuales", pero
					// tambien las fechas de corte de "Diligenciados".
					if(selPath.getPath().length==4){
						String ls_nombre_archivo = node.toString();
						// El texto antes del primer "_" es la carpeta del informe. Los "str" enviados
						// y los nombres sin "_" (las fechas de corte) no abren nada.
						if (ls_nombre_archivo.indexOf("_") < 0){
							return;
						}
						String inf = ls_nombre_archivo.substring(0,ls_nombre_archivo.indexOf("_"));
						if (ls_nombre_archivo.endsWith("str")){
							return;
						}
						
						File f = new File(ManejarArchivos.getOutPath()+ruta+"/"+inf+"/"+ls_nombre_archivo);
						if (!f.isFile()){
							return;
						}
						argArchivo.setCurrentDirectory(new File(ManejarArchivos.getOutPath()+ruta+File.separator+inf+File.separator));
						argArchivo.setSelectedFile(f);
					}
				}
			});
		}
		
		arbol.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		arbol.setToggleClickCount(1);
	}
}
