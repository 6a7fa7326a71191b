/*
 * Single shared cache of the user program's reference data: periodicities, reports, value lists,
 * validation expressions, areas and entities. The data comes from XML resources under /user_files
 * and an entity file under the application base. getInstance builds the instance once, storing it
 * before running the static loaders, which write into it through getDbc. Value lists load lazily
 * through getListado and are cached in listados. Separately, the static mapListas records which
 * dependent list each form cell uses. The getParametroFromList methods search those lists by code.
 */
package com.bellavel.storm.model;

import com.bellavel.conexiondb.ExpresionesVO;
import com.bellavel.conexiondb.StrArea;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.user.CargaBdXML;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.ListaJTable;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.JNLPServiceManager;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.util.VariablesAplicacion;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.privemex.util.Util;

import pk_struct_xml.Periodicidad;
import pk_struct_xml.entidad;
import pk_struct_xml.parametro;

/**
 *
 * contiene los datos basicos usados por el ejecutable del usuario.
 * listas,parametros,periodicidades,validaciones,entidades y cualquier
 * dato secundario en general
 */
public class DatosBasicosCargados {

    /**
     * lista de periodicidades
     */
    private Vector<Periodicidad> listaPeriodicidades;

    /**
     * lista de informes
     */
    private Vector<Object> listaInformesP;

    /**
     * caché de las listas
     */
    private HashMap<Object, Vector<Object>> listados;

   /**
    * Keyed by strtipexp, an underscore and stridexp: type 1 with id 7 is stored as "1_7".
    * getExpresionesVO builds the same keys.
    */
   private HashMap<Object, ExpresionesVO> exp = null;

    private ArrayList<StrArea> areas;

    private Vector<entidad> entidades;

    public Vector<Periodicidad> getListaPeriodicidades() {
    	// Created on demand, so the getter never returns null, even when loadPeriodicidades
    	// failed.
    	if (listaPeriodicidades==null)
    		listaPeriodicidades=new Vector<Periodicidad>();
        return listaPeriodicidades;
    }

    public void setListaPeriodicidades(Vector listaPeriodicidades) {
        this.listaPeriodicidades = listaPeriodicidades;
    }

    /**
     * Once basicos.jar is fetched the user files are read from it. Any failure fetching it is
     * ignored, and the instance is built without it.
     */
    private DatosBasicosCargados() {

        try {
            JNLPServiceManager jns = new JNLPServiceManager();
            jns.getFile("userFiles/basicos.jar");
            // Runs only if fetching the jar did not throw.
            ResourceLoader.buildBasicos();
        } catch (Throwable t) {
            }

    }

    /**
     * Null until the first getInstance call, and never reset after that.
     */
    private static DatosBasicosCargados dbc = null;

    /**
     * Lazy single instance. The whole build is synchronized, so a second thread waits for it. The
     * instance is stored before loading because the loaders reach it through getDbc().
     */
    public static synchronized DatosBasicosCargados getInstance() {

        if (getDbc() != null)
            return getDbc();

        setDbc(new DatosBasicosCargados());

        CargaBdXML cargaBD = new CargaBdXML();

        // Must come before loadExpresiones, which puts straight into getDbc().exp and would fail
        // on a null map.
        getDbc().setExp(new HashMap<Object,ExpresionesVO>());
        loadExpresiones();
        loadAreas();
        loadPeriodicidades();
        getDbc().loadEntidades();
        // The report list comes from CargaBdXML's Informes element, with argument 1.
        getDbc().setListaInformesP(cargaBD.cargar_elemento(CargaBdXML.Informes, 1, null));

        HashMap listaParam = new HashMap();
        int codParam = -1;
        int indexI = 0;
        // Starts empty; getListado fills it one list at a time on first request.
        getDbc().setListados(listaParam);


        return getDbc();

    }

    /**
     * Locks on the class, the same lock getInstance holds. Because the lock is reentrant, the
     * loaders can call this during the build.
     */
    private static synchronized DatosBasicosCargados getDbc() {
        return dbc;
    }

    private static synchronized void setDbc(DatosBasicosCargados dbc) {
        DatosBasicosCargados.dbc = dbc;
    }

    /**
     * Each child element becomes a Periodicidad built from its codper and nombre attributes. Any
     * failure is swallowed.
     */
    private static void loadPeriodicidades() {
        try {
            Vector<Periodicidad> listaPeriodicidades = new Vector<Periodicidad>();
            InputStream tmpI = ResourceLoader.getResourceAsStream("/user_files/str_periodicidad.xml");
            Document doc = null;;

            try (tmpI) {
                doc = Util.streamToDocument(tmpI);
                tmpI.close();
                List children = doc.getRootElement().getChildren();
                for (int i = 0; i < children.size(); i++) {
                    Element e = (Element) children.get(i);
                    listaPeriodicidades.add(new Periodicidad(Integer.parseInt(e.
                            getAttributeValue("codper")),
                            e.getAttributeValue("nombre")));
                }
                // The list is set only after every child parses, so one bad element leaves the
                // getter's empty default.
                getDbc().setListaPeriodicidades(listaPeriodicidades);
            } catch (Exception e){
            }
        } catch (Throwable t) {
        }
    }

    private static void loadAreas() {
        // Set before reading, so areas exists even if the resource fails.
        getDbc().setAreas(new ArrayList<StrArea>());
        try {
            InputStream tmpI = ResourceLoader.getResourceAsStream("/user_files/str_areas.xml");
            Document doc = null;;

            try (tmpI) {
                doc = Util.streamToDocument(tmpI);
                tmpI.close();
                List<Object> children = doc.getRootElement().getChildren();
                for (int i = 0; i < children.size(); i++) {
                    Element e = (Element) children.get(i);
                    StrArea area = new StrArea();
                    area.setStrnomare(e.getAttributeValue("strnomare"));
                    area.setStrcodare(Integer.parseInt(e.getAttributeValue("strcodare")));
                    getDbc().areas.add(area);
                }
            } catch (Exception e){
                // On any read or parse failure, a default area with code 1 is appended after the
                // areas already added. If the third element has a bad strcodare, the list holds
                // the first two areas plus the default.
                StrArea area = new StrArea();
                area.setStrnomare("Area Default");
                area.setStrcodare(1);
                getDbc().areas.add(area);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Each element yields an ExpresionesVO whose strexpresion is compiled with Pattern.compile. A
     * bad element stops the loop silently, and the entries already put are kept.
     */
    private static void loadExpresiones() {

        try {
            InputStream tmpI = ResourceLoader.getResourceAsStream("/user_files/str_expresiones.xml");
            Document doc = null;;

            try (tmpI) {
                doc = Util.streamToDocument(tmpI);
                tmpI.close();
                List children = doc.getRootElement().getChildren();
                for (int i = 0; i < children.size(); i++) {
                    Element e = (Element) children.get(i);
                    ExpresionesVO expvo = new ExpresionesVO();
                    expvo.setStrdescripcion(e.getAttributeValue("strdescripcion"));
                    expvo.setStridexp(Integer.parseInt(e.getAttributeValue("stridexp")));
                    expvo.setStrtipexp(Integer.parseInt(e.getAttributeValue("strtipexp")));
                    expvo.setStrexpresion(Pattern.compile(e.getAttributeValue("strexpresion")));
                    getDbc().exp.put(expvo.getStrtipexp()+"_"+expvo.getStridexp(),expvo);
                }
            } catch (Exception e){

            }

        } catch (Throwable t) {
            t.printStackTrace();
        }


    }

    public Vector getListaInformesP() {
        return listaInformesP;
    }

    public void setListaInformesP(Vector listaInformesP) {
        this.listaInformesP = listaInformesP;
    }

    public HashMap getListados() {
        return listados;
    }

    public void setListados(HashMap listados) {
        this.listados = listados;
    }

    /**
     * Checks the cache first, then the list file. A missing list returns a new empty Vector that
     * is not cached, so later calls try the file again.
     */
    public Vector getListado(String key) {
        Vector ret = listados.get(key);
        if (ret==null) {
            ret=getListadoIndependiente(key);
            if (ret!=null)
              listados.put(key,ret);
        }
        if (ret==null)
            ret=new Vector();
        return ret;
    }

    /**
     * The key looks like "P 12": the second space-separated token names /user_files/listas/12.xml
     * and is also parsed as the list code. Each param element supplies codparam, nombre and an
     * optional codlisdep.
     */
    private Vector getListadoIndependiente(String key) {
        InputStream ie = null;
        try {
            String[] tmp = key.split(" ");
            ie = ResourceLoader.getResourceAsStream("/user_files/listas/" + tmp[1] + ".xml");
            if (ie==null)
                return null;
            SAXBuilder builder = new SAXBuilder();
            Element root = builder.build(ie).getRootElement();
            List childs = root.getChildren("param");
            Vector listado = new Vector();
            // primera componente vacia
            listado.add("");
            for (int i = 0; i < childs.size(); i++) {
                Element param = (Element) childs.get(i);
                int codListDep = 0;
                if (param.getAttributeValue("codlisdep") != null) {
                    codListDep = Integer.parseInt(param.getAttributeValue("codlisdep"));
                }
                parametro p = new parametro();
                p.setNombre(param.getAttributeValue("nombre"));
                p.setCod_lis(Integer.parseInt(tmp[1]));
                try {
                    p.setCod_param(Integer.parseInt(param.getAttributeValue("codparam")));
                } catch (Exception err) {
                    // Codes that don't parse as integers are stored through the String setter
                    // instead.
                    p.setCod_param(param.getAttributeValue("codparam"));
                }
                p.setIndex(i + 1);
                p.setCodlisdep(codListDep);
                listado.add(p);
            }
            ie.close();
            listados.put(key,listado);
            return listado;
        } catch (Exception e) {
            // A failed parse returns null, so getListado hands back an empty list.
            return null;
        } finally {
            IOUtils.closeQuietly(ie);
        }
    }

    /**
     * Scans list "P codList" from position 1, past the placeholder, and compares codes without
     * regard to case. It returns null when nothing matches.
     */
    public parametro getParametroFromList(String codParam, int codList) {
      Vector lista = getListado("P "+codList);
      for (int index=1;index<lista.size();index++) {
          parametro param = (parametro)lista.get(index);
          if (param.getCod_param().equalsIgnoreCase(codParam))
              return param;
      }
      return null;
    }

    /**
     * Maps the key formulario_bloque_fila_columna to the code of the dependent list last set for
     * that cell.
     */
    private static HashMap<String,Integer> mapListas = new HashMap<String,Integer>();

    /**
     * Returns true when the cell already maps to codlistD and nothing changes. Otherwise it
     * records the code and returns false. With code 5: the first call returns false, the second
     * returns true, and a later call with 6 returns false.
     */
    public static boolean setListDep(String formulario, String bloque, String fila,
                              String columna,int codlistD){
        String key = formulario+"_"+bloque+"_"+fila+"_"+columna;
        Integer codListA = mapListas.get(key);
        if (codListA != null && codListA.intValue() == codlistD)
            return true;
        mapListas.put(key, codlistD);
        return false;
    }

    public static int getListDep(String formulario, String bloque, String fila,
                              String columna){
        // No mapping gives -1.
        Object o = mapListas.get(formulario+"_"+bloque+"_"+fila+"_"+columna);
        if (o==null)
            return -1;
        else{
            return ((Integer)o).intValue();
        }
    }


  /**
   * A signo starting with "P" selects parameter list codList. Any other signo has its second
   * space-separated token split on underscores: a token of 10_2_3 takes table "10_2" from
   * FormularioModel.getReg4recibi() and wraps column 3 in a ListaJTable.
   */
  public List getListado(ValidaCeldaVO celda) throws Exception{
    if (celda.getStrSigno().startsWith("P")){
	    	return getListado("P "+celda.getCodList());
    }else{
    	String[] FBC = celda.getStrSigno().split(" ")[1].split("_");
        TableModelIntegrado tb = (TableModelIntegrado)FormularioModel.getReg4recibi().get(FBC[0]+"_"+FBC[1]);
        int column = Integer.parseInt(FBC[2]);
        return new ListaJTable(tb,tb.getFm().getColumnaIndex(column));
    }
  }

  /**
   * Resets only the cell-to-list mapping. Cached lists and the singleton stay.
   */
  public static void clear(){
      mapListas.clear();
  }

  public static HashMap getMapListas(){
      return mapListas;
  }

    /**
     * Parameter lists start at 1 to skip the placeholder; table lists start at 0. On a table list
     * with a non-numeric codParam, the match is made on the end of the name. Otherwise codes are
     * compared first as numbers and then as case-insensitive text. Returns null if getListado
     * fails or nothing matches.
     */
    public parametro getParametroFromList(String codParam, ValidaCeldaVO celda) {
        List lista = null;
        try {
            lista = getListado(celda);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lista == null)
            return null;
        int inicial = 0;
        if (celda.getStrSigno().startsWith("P")) {
            inicial = 1;
        }

        Double paramValue = null;

        try {
            paramValue = Double.parseDouble(codParam);
        }catch(Exception e){

        }

        for (int index = inicial; index < lista.size(); index++) {
            parametro param = (parametro) lista.get(index);
            String id = param.getCod_param();
            // codigo no numerico en una lista de tabla: se compara con el final del nombre
            if (inicial!=1 && paramValue==null){
                String n = param.getNombre();
                // Keeps the text after the first colon, trimmed: "Norte: 12" gives "12". A name
                // without a colon is kept whole, since indexOf returns -1.
                n = n.substring(n.indexOf(":")+1).trim();
                if (n.endsWith(codParam))
                    return param;
            }else {
                try {
                    // Numeric comparison lets "5" match a stored "5.0". A code that doesn't parse
                    // falls through to the text checks.
                    if (Double.parseDouble(id) == Double.parseDouble(codParam))
                        return param;
                }catch(Exception e){
                }
                if (id.equalsIgnoreCase(codParam))
                    return param;

                if (param.getCod_param().equalsIgnoreCase(codParam))
                    return param;
            }
        }
        return null;
    }

    public HashMap getExp() {
        return exp;
    }

    public void setExp(HashMap exp) {
        this.exp = exp;
    }

    public ExpresionesVO getExpresionesVO(ValidaCeldaVO vc, int tipo){
        if (exp!=null){
            ExpresionesVO expvo;
            // Type 1 looks up by strcarper; every other type looks up by strformat, under prefix
            // "2_".
            if (tipo==1)
                expvo = exp.get("1_"+vc.getStrcarper());
            else
                expvo = exp.get("2_"+vc.getStrformat());
            return expvo;
       }else
           return null;
   }

    public ArrayList<StrArea> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<StrArea> areas) {
        this.areas = areas;
    }

    public Vector<entidad> getEntidades() {
        return entidades;
    }

    /**
     * Reads entidad objects from the XML file under the application base. Reading stops when an
     * object isn't an entidad (ClassCastException). Any other exception, including the decoder's
     * one at end of stream, also ends reading, and entities already added are kept.
     */
    private void loadEntidades(){
        entidades = new Vector();
        String ruta=VariablesAplicacion.getBase()+"/StormUser/strEntidades/str_entidad.xml";
        try (XMLDecoder d =
                    new XMLDecoder(
                    new BufferedInputStream(
                    new FileInputStream(ruta)))) {
            boolean fin=false;
            while (!fin)
               try {
                    entidades.add((entidad)d.readObject());
                }catch(ClassCastException e1){
                    fin=true;
                }
            d.close();
        } catch (Exception e) {
        }
    }

    /**
     * Null until the first call with a readable index. After that it caches the form codes listed
     * in index.xml.
     */
    private static ArrayList<String> formularioEvents;

    static public boolean  formularioContainsEvents(String strcodfor){

        if (formularioEvents==null){
            InputStream tmpI = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/index.xml");
            Document doc = null;;
            try {
                // Without an index, the answer is whether the form's own events file exists.
                // Nothing is cached, so the next call looks for the index again.
                if (tmpI==null){
                    tmpI = ResourceLoader.getResourceAsStream("/user_files/formatos/eventos/"+strcodfor+".xml");
                    if (tmpI ==null)
                        return false;
                    tmpI.close();
                    return true;
                }
                doc = Util.streamToDocument(tmpI);
                tmpI.close();
            } catch (Exception e1){
                IOUtils.closeQuietly(tmpI);

            }
            // If the index can't be read, doc is null and an empty list is cached, so every later
            // call returns false.
            formularioEvents = new ArrayList<String>();
            if (doc!=null){
                List<Element> formularios = doc.getRootElement().getChildren("formulario");
                for (Element f:formularios)
                    formularioEvents.add(f.getAttributeValue("strcodfor"));
            }
        }

        return formularioEvents.contains(strcodfor);

    }





}
