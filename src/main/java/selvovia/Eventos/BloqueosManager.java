/*
 * Keeps process-wide static state for cell events. It reads each form's event XML and the formula
 * files it names, indexes formula codes under "form_block_row_column" keys in formatosEventos, and
 * later runs them through the formula loader and validator components. updateListEventos fills the
 * index at most once per form; ejecutarTodosLosEventos walks it and raises the
 * ejecutandoTodosLosEventos flag that CeldasListados checks. setDe must be called with a non-null
 * value before any run, because the run reads the area, cut date, nit and cotiin from it. The
 * formatos, bloques and celdas maps answer the exist lookups, and clear empties them along with
 * the index.
 */
package selvovia.Eventos;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXMLUser;
import com.bellavel.stormserver.componentes.ComponenteValidaFormulasUser;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.JNLPServiceManager;
import com.bellavel.user.util.ResourceLoader;

import java.awt.Component;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.privemex.util.Util;

import pk_struct_xml.bloque;

/**
 * Esta Clase Permite obtener la lista de Celdas
 * que estan restringidas.
 */
public class BloqueosManager implements EventosEnCeldas{

	/**
	 * Repainted by updateUIComponent; while it is null, repainting is skipped.
	 */
	private static Component component = null;
	
	public static boolean isEjecutarEventos() {
		return ejecutarEventos;
	}

	public static void setEjecutarEventos(boolean ejecutarEventos) {
		BloqueosManager.ejecutarEventos = ejecutarEventos;
	}
	private static boolean ejecutarEventos = true;
	
	
	
	/**
	 * True only while ejecutarTodosLosEventos is walking the index; CeldasListados uses it to keep
	 * a destination value that is still in the new list instead of clearing it.
	 */
	private static boolean ejecutandoTodosLosEventos = false;
	
	/**
	 * Holds two kinds of entries: a bare form code mapped to an empty string, which marks that
	 * form as already read, and "form_block_row_column" keys mapped to ArrayLists of formula
	 * codes.
	 */
	private static HashMap formatosEventos = new HashMap();
	
	/**
	 * Formatos, bloques y celdas bloqueados por los eventos, con llaves "fto", "fto_bl" y
	 * "fto_bl_fila_col".
	 */
	static HashMap formatos = new HashMap();
	static HashMap bloques = new HashMap();
	static HashMap celdas = new HashMap();
	
	private static DatosDiligenciamiento de;
	
	
	

	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {

		
	}
	
	
	

	/**
	 * Retorna si existe celda restringida en el mapa
	 */
	public static boolean existCelda(String key) {
		if (celdas.size() == 0)
			return false;
		return celdas.containsKey(key);
	}

	/**
	 * Retorna si existe bloque restringido en el mapa
	 * @param key
	 * @return boolean
	 */
	public static boolean existBloque(String key) {
		if (bloques.size() == 0)
			return false;

		return bloques.containsKey(key);
	}

	/**
	 * Retorna si existe formato restringido en el mapa
	 * @param key
	 * @return boolean
	 * 
	 */
	public static boolean existFormato(String key) {
		if (formatos.size() == 0)
			return false;

		return formatos.containsKey(key);
	}

	/**
	 * Borra el contenido de los mapas de Celdas, Bloques y Formatos
 	 */
	public static void clear() {
		// Also empties formatosEventos, so every form is read again on its next updateListEventos
		// call.
		celdas.clear();
		formatos.clear();
		bloques.clear();
		formatosEventos.clear();
	}
	
	public static void updateListEventos(long codFto,FormularioModel fm,ArrayList<String> formulas){
		
		// The marker is stored before the XML is read, so a later call for the same form returns
		// at once even if reading failed here. Forms that DatosBasicosCargados does not report as
		// having events are never read.
		if ( !formatosEventos.containsKey(codFto+"") && DatosBasicosCargados.formularioContainsEvents(codFto+"") ){
			formatosEventos.put(codFto+"", "");
			InputStream streamFormato = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/"+codFto+".xml");
			Document doc = null;
			// Any exception while parsing leaves doc null, and the method then ends with nothing
			// indexed for this form.
			try {
				doc = Util.streamToDocument(streamFormato);
			} catch (Exception e1) {
			} finally {
				IOUtils.closeQuietly(streamFormato);
			}
			if ( doc != null ){
				// An exception anywhere in this loop, for example while reading a formula file,
				// silently abandons the remaining events of this form.
				try {
					Element root = doc.getRootElement();
					List list = root.getChildren("evento");
					for ( int i = 0;i < list.size();i++ ){
						Element e = (Element)list.get(i);  
						// The evento's codefo attribute names the formula file under formulas/4;
						// events whose formula file is absent are skipped.
						InputStream streamFormula = ResourceLoader.getResourceAsStream("/user_files/formulas/4/"+e.getAttributeValue("codefo")+".xml");
						if ( streamFormula != null ){
							String formula;
							try {
								// IOUtils.toString(InputStream) decodes with the platform default
								// charset before the text marks are searched.
								formula = IOUtils.toString(streamFormula);
							} finally {
								streamFormula.close();
							}
							// Formulas marked //OnLoad-Formulario go to the caller's list and are
							// not tied to a cell. //OnLoad-Informe formulas are skipped here.
							// Formulas with neither mark are registered for their cell.
							if ( formula.contains("//OnLoad-Formulario") ){
								formulas.add(e.getAttributeValue("codefo"));
							}else if ( formula.contains("//OnLoad-Informe") ){
							}else if ( fm.isJerarquico() ) {
							  // Hierarchical forms ignore the event's bloque attribute: the
							  // formula is registered for the same row and column in every leaf
							  // block. For example, leaves 7 and 9 of form 12 with row 3 and
							  // column 5 give the keys 12_7_3_5 and 12_9_3_5.
							  for ( int ii = 0; ii < fm.getListas_bloques().size();ii++ ){
							    bloque bl = (bloque)fm.getListas_bloques().get(ii);
							    if ( bl.isLeaf() ){
							    	StringBuilder sb = new StringBuilder(codFto+"");
							    	sb.append("_");
							    	sb.append(bl.getCod_bloque()).append("_").append(e.getAttributeValue("fila")).append("_").append(e.getAttributeValue("columna"));
							    	String key = sb.toString();
							    	// Several events on one cell build up in the same list, in
							    	// file order.
							    	ArrayList codefos = (ArrayList) formatosEventos.get(key);
									if (codefos == null)
										codefos = new ArrayList();
									codefos.add(e.getAttributeValue("codefo"));
								    formatosEventos.put(key, codefos);
							    }	  
							  }
							}else{
							 // Flat forms use the event's own bloque attribute in the key.
							 StringBuilder sb = new StringBuilder(codFto+"");
						    	sb.append("_");
						    	sb.append(e.getAttributeValue("bloque")).append("_").append(e.getAttributeValue("fila")).append("_").append(e.getAttributeValue("columna"));
						    	String key = sb.toString();
						    	ArrayList codefos = (ArrayList) formatosEventos.get(key);
								if (codefos == null)
									codefos = new ArrayList();
								codefos.add(e.getAttributeValue("codefo"));
							    formatosEventos.put(key, codefos);
							}
						}
					} 
				} catch (Exception e) {}
			}
		}
		
		
	}
	
	/**
	 * Gathers //OnLoad-Informe formula codes for the given forms into formulas and skips codes
	 * already present. Unlike updateListEventos, it neither checks nor updates formatosEventos, so
	 * the files are read again on every call.
	 */
	public static void listEventosInforme(ArrayList<String> codFtos,ArrayList<String> formulas){
		for (String codFto:codFtos){
			InputStream streamFormato = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/"+codFto+".xml");
			Document doc = null;
			try {
				if ( streamFormato != null ){
					doc = Util.streamToDocument(streamFormato);
				}
			} catch (Throwable error) {
				error.printStackTrace();
			} finally {
				IOUtils.closeQuietly(streamFormato);
			}
			if ( doc != null ){
				try {
					Element root = doc.getRootElement();
					List list = root.getChildren("evento");
					for ( int i = 0;i < list.size();i++ ){
						Element e = (Element)list.get(i);  
						InputStream streamFormula = ResourceLoader.getResourceAsStream("/user_files/formulas/4/"+e.getAttributeValue("codefo")+".xml");
						if ( streamFormula != null ){
							String formula;
							try {
								formula = IOUtils.toString(streamFormula);
							} finally {
								streamFormula.close();
							}
							if ( formula.contains("//OnLoad-Informe") && !formulas.contains(e.getAttributeValue("codefo"))) {
								formulas.add(e.getAttributeValue("codefo"));
							}
						}
					}
				} catch (Exception e) {}
			}
		}			
	}
	
	
	
	
	/**
	 * Obtiene las formulas del formulario y bloque
	 * @param key
	 * @return lsita de formulas
	 */
	public static ArrayList getFormulas(String key){
		// Returns the stored list itself, or null for an unknown key. ejecutarFormulas sorts
		// whatever list it receives in place, so passing this list to it reorders the index entry.
		return (ArrayList) formatosEventos.get(key);
	}
	
	public static Iterator getKeysFormulasEventos(){
		return formatosEventos.keySet().iterator();
	}
	
	public static void ejecutarFormulas(final ArrayList formulas,Component componente,HashMap fto_bloques,int level,int codFto,int coUnca,int fila,FormularioModel fm){
 	     // Depth guard: a run whose level is above 10 returns at once, with only a console
 	     // message; the level is also stored in the context below.
 	     if ( level > 10 ){
 	    	 System.out.println("Deteniendo recursion nivel :"+level);
 	    	 return;
 	     } 	     
 	     ComponenteCargarFormulasNuevasDeXMLUser cargaFormulas = new ComponenteCargarFormulasNuevasDeXMLUser(ResourceLoader.getloader());
	 	   // Orders codes numerically rather than as text, so [12, 3] becomes [3, 12]. A code that
	 	   // is not an integer throws NumberFormatException here, before the try block below.
	 	   Comparator<? super Object> sort = new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					return Integer.valueOf(Integer.parseInt(o1.toString()))
							.compareTo(Integer.valueOf(Integer.parseInt(o2.toString())));
				}
			};
			Collections.sort(formulas, sort);
			System.out.println("Eventos en el onload cargados : "+formulas);
			cargaFormulas.setListaArchivos(formulas);
		    ArrayList listaFormularios = new ArrayList();
		    if ( fm != null ){
		      listaFormularios.add(fm);
		    }
		    FramedeEspera.getInstance("Inicializando Contexto", null);
					// The context covers every form of de when de is set; otherwise it covers only
					// fm, and it gets an empty list when fm is null too.
					Contexto contexto = FormularioModel.inicializaContexto(de != null?de.getListFormularios():listaFormularios,false,0);
					// A null fto_bloques marks an on-load run. ejecutarTodosLosEventos always
					// passes a map, so its runs are never on-load.
					contexto.setOnLoad(fto_bloques == null);
					contexto.setCotifo(4);
					contexto.setLevel(level);
					contexto.setReg4Recibi(fto_bloques);
					try {
						FramedeEspera.getInstance("Cargando formulas", null);
						cargaFormulas.ejecutarComponente(contexto);
						ComponenteValidaFormulasUser validador = new ComponenteValidaFormulasUser();
						contexto.setFilaFormula(fila);
						contexto.setBloqueFormula(coUnca);
						contexto.setFormatoFormula(codFto);
						contexto.setValidarFormatosVacios(false);
	 					contexto.setArea(de.getCodArea());
						contexto.setFecCort(new Timestamp(de.getFecCort().getTime()));
						contexto.setNit(de.getNit());
						contexto.setCotiIn(de.getCotiin());
						// Only a positive row and a positive block mark the run as a cell event.
						// ejecutarTodosLosEventos passes zeros, so its runs never set this mark.
						if ( fila > 0 && coUnca > 0 ){
							contexto.setEvent(true);
						}
						FramedeEspera.getInstance("Ejecutando eventos ...", null);
						validador.ejecutarComponente(contexto);
						FramedeEspera.getInstance("Eventos ejecutados", null);
					} catch ( Exception e ){
						e.printStackTrace();
					}
					// This line is outside the try, so with de null it throws a
					// NullPointerException to the caller.
					System.out.println("compara  areas ..."+de.getCodArea()+" - "+contexto.getArea());
					// Si las formulas cambiaron el area, se cargan los archivos de la nueva area
					if ( contexto.getArea() != de.getCodArea() ){
						de.setOriginalArea(de.getCodArea());
						de.setCodArea(contexto.getArea());
						try {
							System.out.println("Cargar areas ..."+de.getCodArea());
							JNLPServiceManager jns = new JNLPServiceManager();
							jns.getFile("userFiles/"+de.getCodArea()+".jar");
							ResourceLoader.setCurrentArea(de.getCodArea());
							ResourceLoader.buildAreas(de.getCodArea());
						}catch ( Exception e ){
							System.out.println("Error cargando areas "+de.getCodArea());
						}
					}
	}
	
	
	public static void ejecutarTodosLosEventos(HashMap fto_bloques) {
		ejecutarTodosLosEventos(fto_bloques,null,null);
	}
	
	public static void ejecutarTodosLosEventos(HashMap fto_bloques,String afto,String abl) {
								
		// With afto and abl given, only keys whose form_block prefix equals afto_abl run; with
		// afto null, every indexed block present in fto_bloques runs.
		String subFilter = afto == null?null:afto+"_"+abl;
		
		Iterator it = getKeysFormulasEventos();
		setEjecutandoTodosLosEventos(true);
		while (it.hasNext()) {
			try{// key=Formato_bloque_fil_col
				String key = it.next().toString();
				
				// 95 is the '_' character. The bare form-code marker keys contain none, so they
				// are skipped here.
				int index = key.indexOf(95);
				if (index < 0)
					continue;
				
				// Cuts the key down to form_block, so "12_3_4_5" becomes "12_3", which is the key
				// format fto_bloques uses for its table models.
				String fto_bl = key.substring(0,index+1)+key.substring(index+1).substring(0,key.substring(index+1).indexOf("_"));
				
				// && binds tighter than ||, so a key is skipped when it fails the filter or when
				// its block has no model in fto_bloques.
				if ( subFilter != null && !subFilter.equals(fto_bl) || fto_bloques.get(fto_bl) == null ){
					continue;
				}
				
				TableModelIntegrado tmi = (TableModelIntegrado) fto_bloques.get(fto_bl);
				// In hierarchical forms only leaf blocks run, which matches how updateListEventos
				// registers their events.
				if ( tmi.getFm().isJerarquico() && !((bloque)tmi.getFm().getListas_bloques().get(tmi.getBloque())).isLeaf() ){
					continue;
				}
				
				ArrayList formulas = getFormulas(key);  
				// Each cell key runs as its own batch, with level 0 and no row, block or form.
				ejecutarFormulas(formulas,null,fto_bloques,0,0,0,0,null);
        						
						} catch (Throwable e) {
							// Catching Throwable for each key lets the remaining keys run and lets
							// the flag below still be reset.
							System.out.println("Error al ejecutar formulas "+e);
							e.printStackTrace();
						}
		   }  
		
		setEjecutandoTodosLosEventos(false);
		
	}

	
	public static HashMap getFormatosEventos() {
		return formatosEventos;
	}

	/**
	 * Replaces the whole index, including its already-read markers.
	 */
	public static void setFormatosEventos(HashMap formatosEventos) {
		BloqueosManager.formatosEventos = formatosEventos;
	}
	

	public static boolean isEjecutandoTodosLosEventos() {
		return ejecutandoTodosLosEventos;
	}

	public static void setEjecutandoTodosLosEventos(boolean b) {
		ejecutandoTodosLosEventos = b;
	}

	public static Component getComponent() {
		return component;
	}

	public static void setComponent(Component component) {
		BloqueosManager.component = component;
	}
	
	
	public static void updateUIComponent() {
		if (component != null)
			component.repaint();
	}

	/**
	 * Provides the data that ejecutarFormulas reads for the area, cut date, nit and cotiin; it has
	 * to be non-null before any run.
	 */
	public static void setDe(DatosDiligenciamiento ade) {
		de = ade;
	}
}
