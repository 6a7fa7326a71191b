package com.bellavel.user.tablemodel.change;

import com.bellavel.conexiondb.Str_Grl_Formatos_VO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.stormlang.arbol.ContextoPrecision;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;

import java.io.InputStream;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.privemex.util.Util;

import selvovia.Eventos.BloqueosManager;

import pk_struct_xml.bloque;

/**
 * Un formulario: sus columnas, bloques, filas y definiciones de celdas, y los modelos de sus
 * bloques. La definicion se lee de /user_files/formatos/CODFOR.xml y queda en cache; los
 * formularios cargados para un informe son esas mismas instancias.
 */
public class FormularioModel {

	/**
	 * Fila plantilla de las filas de datos de un bloque dinamico.
	 */
	public static final int FILA_PLANTILLA = 10;

	/**
	 * Modelos de los bloques cargados, con llave "CODFOR_BLOQUE".
	 */
	private static HashMap reg4recibi = new HashMap();

	private static boolean resaltarAsignaciones = true;

	/**
	 * Definiciones ya leidas, por codigo de formulario.
	 */
	private static HashMap definiciones = new HashMap();

	/**
	 * Formularios cargados para el informe actual, por codigo.
	 */
	private static HashMap cargados = new HashMap();

	private String codformulario;

	private String nombre;

	private boolean jerarquico;

	private Headers[] headers;

	// Objetos bloque en el orden del archivo.
	private ArrayList listas_bloques = new ArrayList();

	private boolean[] dinamicos;

	// Codigos de las filas de cada bloque, en el orden del archivo.
	private ArrayList[] codigos_filas;

	private ArrayList[] lista_nombres_filas;

	private MatrizDispersa[] definicion;

	private TableModelIntegrado[] models;

	private boolean[] columnasBloqueadas;

	private boolean[] columnasVisibles;

	/**
	 * Arma el formulario desde la raiz "formato" de su archivo de definicion.
	 */
	private FormularioModel(Element formato) {
		codformulario = formato.getAttributeValue("codigo");
		nombre = formato.getAttributeValue("nombre");
		jerarquico = "true".equals(formato.getAttributeValue("jerarquico"));

		List columnas = formato.getChild("columnas").getChildren("columna");
		headers = new Headers[columnas.size()];
		for (int i = 0; i < columnas.size(); i++) {
			Element columna = (Element) columnas.get(i);
			headers[i] = new Headers(entero(columna, "codigo"), columna.getAttributeValue("nombre"));
		}
		columnasBloqueadas = new boolean[headers.length];
		columnasVisibles = new boolean[headers.length];
		Arrays.fill(columnasVisibles, true);

		List bloques = formato.getChild("bloques").getChildren("bloque");
		dinamicos = new boolean[bloques.size()];
		codigos_filas = new ArrayList[bloques.size()];
		lista_nombres_filas = new ArrayList[bloques.size()];
		definicion = new MatrizDispersa[bloques.size()];
		models = new TableModelIntegrado[bloques.size()];
		for (int i = 0; i < bloques.size(); i++) {
			Element e = (Element) bloques.get(i);
			bloque bl = new bloque();
			bl.setCod_bloque(entero(e, "codigo"));
			bl.setNom_bloque(e.getAttributeValue("nombre"));
			bl.setStrCodigo(e.getAttributeValue("strcodigo"));
			bl.setLeaf(!"false".equals(e.getAttributeValue("hoja")));
			listas_bloques.add(bl);
			dinamicos[i] = "true".equals(e.getAttributeValue("dinamico"));
			codigos_filas[i] = new ArrayList();
			lista_nombres_filas[i] = new ArrayList();
			definicion[i] = new Matriz();

			Element filasE = e.getChild("filas");
			List filas = filasE == null ? new ArrayList() : filasE.getChildren("fila");
			for (int j = 0; j < filas.size(); j++) {
				Element fila = (Element) filas.get(j);
				int codFila = entero(fila, "codigo");
				codigos_filas[i].add(codFila);
				// En un bloque dinamico quedan el nombre de la fila 10 y el de la 999999.
				lista_nombres_filas[i].add(fila.getAttributeValue("nombre"));
				// Una fila sin celdas tambien cuenta entre las filas de la definicion.
				definicion[i].addRow(codFila);
				Element celdasE = fila.getChild("celdas");
				List celdas = celdasE == null ? new ArrayList() : celdasE.getChildren("celda");
				for (int k = 0; k < celdas.size(); k++) {
					Element celda = (Element) celdas.get(k);
					ValidaCeldaVO vc = new ValidaCeldaVO();
					vc.setStrSigno(celda.getAttributeValue("signo"));
					vc.setCodList(entero(celda, "codlist"));
					vc.setMaxCar(entero(celda, "maxcar"));
					vc.setStrcarper(entero(celda, "strcarper"));
					vc.setStrformat(entero(celda, "strformat"));
					vc.setColspan(entero(celda, "colspan"));
					vc.setDescripcion(celda.getAttributeValue("descripcion"));
					vc.setText(celda.getAttributeValue("texto"));
					vc.setEditable(!"false".equals(celda.getAttributeValue("editable")));
					definicion[i].setCell(codFila, entero(celda, "columna"), vc);
				}
			}
		}
	}

	private static int entero(Element e, String atributo) {
		String valor = e.getAttributeValue(atributo);
		return valor == null ? 0 : Integer.parseInt(valor.trim());
	}

	public String getCodformulario() {
		return codformulario;
	}

	public String getNombre() {
		return nombre;
	}

	public Headers[] getHeaders() {
		return headers;
	}

	public ArrayList getListas_bloques() {
		return listas_bloques;
	}

	/**
	 * Codigo del bloque en la posicion index.
	 */
	public int getBloqueId(int index) {
		return ((bloque) listas_bloques.get(index)).getCod_bloque();
	}

	/**
	 * Posicion del bloque de ese codigo, o -1.
	 */
	public int getBloqueIndex(int codigo) {
		for (int i = 0; i < listas_bloques.size(); i++) {
			if (getBloqueId(i) == codigo)
				return i;
		}
		return -1;
	}

	public boolean isDinamic(int index) {
		return dinamicos[index];
	}

	public boolean isDinamicBl(int codigo) {
		return isDinamic(getBloqueIndex(codigo));
	}

	public boolean isJerarquico() {
		return jerarquico;
	}

	public ArrayList[] getLista_nombres_filas() {
		return lista_nombres_filas;
	}

	public MatrizDispersa[] getDefinicion() {
		return definicion;
	}

	public TableModelIntegrado[] getModels() {
		return models;
	}

	/**
	 * Codigo de la fila que se ve en la posicion index. En un bloque dinamico es 999999 para la
	 * ultima fila, cuando el bloque la define, y 10 (la plantilla) para las demas; el numero de
	 * filas es el del modelo del bloque. En un bloque estatico es el codigo de la fila en esa
	 * posicion, o -1 fuera de las filas (las busquedas del teclado llegan hasta getRowCount()).
	 */
	public int getFila(int index, int bloque) {
		if (dinamicos[bloque]) {
			if (codigos_filas[bloque].contains(TableModelIntegrado.FILA999999)
					&& index == models[bloque].getNum_filas() - 1)
				return TableModelIntegrado.FILA999999;
			return FILA_PLANTILLA;
		}
		if (index < 0 || index >= codigos_filas[bloque].size())
			return -1;
		return (Integer) codigos_filas[bloque].get(index);
	}

	/**
	 * Posicion de la fila de ese codigo, o -1. En un bloque dinamico la fila de codigo c esta en
	 * c / incremento_fila - 1 y la 999999 es la ultima.
	 */
	public int getFilaIndex(int codigo, int bloque) {
		if (dinamicos[bloque]) {
			if (codigo == TableModelIntegrado.FILA999999)
				return models[bloque].getNum_filas() - 1;
			return codigo / TableModelIntegrado.incremento_fila - 1;
		}
		return codigos_filas[bloque].indexOf(codigo);
	}

	/**
	 * Posicion de la columna de ese codigo, o -1.
	 */
	public int getColumnaIndex(int codCol) {
		for (int i = 0; i < headers.length; i++) {
			if (headers[i].getCodCol() == codCol)
				return i;
		}
		return -1;
	}

	/**
	 * Definicion de la celda en la posicion (row, column) de la vista del bloque.
	 */
	public ValidaCeldaVO getCelda(int row, int column, int bloque) {
		return (ValidaCeldaVO) definicion[bloque].getCell(getFila(row, bloque), headers[column].getCodCol());
	}

	/**
	 * Con filtro toda fila toma la definicion de la fila 10, como en TableModelIntegrado.
	 */
	public ValidaCeldaVO getCelda(int row, int column, int bloque, boolean filtro) {
		if (filtro)
			return (ValidaCeldaVO) definicion[bloque].getCell(FILA_PLANTILLA, headers[column].getCodCol());
		return getCelda(row, column, bloque);
	}

	/**
	 * Definicion de la celda por codigos de fila y columna. Toda fila de datos de un bloque
	 * dinamico toma la definicion de la fila 10.
	 */
	public ValidaCeldaVO getCeldaD(int codigo, int codCol, int bloque) {
		int fila = codigo;
		if (dinamicos[bloque] && codigo != TableModelIntegrado.FILA999999)
			fila = FILA_PLANTILLA;
		return (ValidaCeldaVO) definicion[bloque].getCell(fila, codCol);
	}

	/**
	 * Columna (por posicion) bloqueada por un evento: el pegado la salta.
	 */
	public boolean isColumnaBloqueada(int columna) {
		return columnasBloqueadas[columna];
	}

	public void setColumnaBloqueada(int columna, boolean bloqueada) {
		columnasBloqueadas[columna] = bloqueada;
	}

	public void setColumnaVisible(int columna, boolean visible) {
		columnasVisibles[columna] = visible;
	}

	public static HashMap getReg4recibi() {
		return reg4recibi;
	}

	/**
	 * Con resaltado, los modelos marcan las celdas que se les asignan.
	 */
	public static boolean isResaltarAsignaciones() {
		return resaltarAsignaciones;
	}

	public static void setResaltarAsignaciones(boolean resaltar) {
		resaltarAsignaciones = resaltar;
	}

	public static void cargarFormulariosADiligenciar(DatosDiligenciamiento de, boolean limpiar, Connection conn) throws Exception {
		cargarFormulariosADiligenciar(de, limpiar, conn, null, null);
	}

	/**
	 * Carga los formularios de la lista dada, o los de la lista de de: cada uno con un modelo
	 * vacio por bloque, registrado en getReg4recibi() bajo "CODFOR_BLOQUE" y en getModels(), y con
	 * sus eventos leidos. Corre luego las formulas //OnLoad-Formulario recogidas. La lista de de
	 * queda con los FormularioModel. limpiar quita lo que dejo el informe anterior: los modelos,
	 * los bloqueos y eventos, y las listas dependientes.
	 *
	 * @throws Exception si un formulario no tiene definicion
	 */
	public static void cargarFormulariosADiligenciar(DatosDiligenciamiento de, boolean limpiar, Connection conn, ArrayList formularios, FramedeEspera fe) throws Exception {
		if (limpiar) {
			reg4recibi.clear();
			cargados.clear();
			BloqueosManager.clear();
			DatosBasicosCargados.clear();
		}
		// ejecutarFormulas toma de aqui los datos del diligenciamiento.
		BloqueosManager.setDe(de);
		ArrayList codigos = (formularios != null) ? formularios : de.getListFormularios();
		ArrayList lista = new ArrayList();
		ArrayList<String> formulasOnLoad = new ArrayList<String>();
		for (int i = 0; i < codigos.size(); i++) {
			Object o = codigos.get(i);
			// Una lista ya cargada trae los FormularioModel en vez de los codigos.
			String codigo = (o instanceof FormularioModel) ? ((FormularioModel) o).getCodformulario() : o.toString().trim();
			if (fe != null)
				fe.setMensaje("Cargando formulario " + codigo);
			FormularioModel fm = getFormularioDef(codigo);
			if (fm == null)
				throw new Exception("No se encontro la definicion del formulario " + codigo);
			for (int b = 0; b < fm.listas_bloques.size(); b++) {
				TableModelIntegrado model = new TableModelIntegrado(fm.headers.length,
						fm.lista_nombres_filas[b].size(), fm.headers, new Matriz(),
						fm.definicion[b], fm, b);
				fm.models[b] = model;
				reg4recibi.put(codigo + "_" + fm.getBloqueId(b), model);
			}
			BloqueosManager.updateListEventos(Long.parseLong(codigo), fm, formulasOnLoad);
			cargados.put(codigo, fm);
			lista.add(fm);
		}
		de.setListFormularios(lista);
		if (formulasOnLoad.size() > 0) {
			// Sin mapa de bloques la corrida es de carga (contexto.isOnLoad).
			BloqueosManager.ejecutarFormulas(formulasOnLoad, null, null, 0, 0, 0, 0, null);
		}
	}

	/**
	 * Formulario cargado para el informe actual, o null.
	 */
	public static FormularioModel obtenerFormulario(String codigo) {
		return (FormularioModel) cargados.get(codigo);
	}

	/**
	 * Formulario de ese codigo en la lista de de, o null.
	 */
	public static FormularioModel obtenerFormulario(String codigo, DatosDiligenciamiento de) {
		ArrayList lista = de.getListFormularios();
		for (int i = 0; i < lista.size(); i++) {
			Object o = lista.get(i);
			if (o instanceof FormularioModel && ((FormularioModel) o).getCodformulario().equals(codigo))
				return (FormularioModel) o;
		}
		return null;
	}

	/**
	 * Definicion del formulario, leida una vez de /user_files/formatos/CODFOR.xml; null si no se
	 * encuentra o no se puede leer.
	 */
	public static FormularioModel getFormularioDef(String codigo) {
		FormularioModel fm = (FormularioModel) definiciones.get(codigo);
		if (fm != null)
			return fm;
		InputStream ie = ResourceLoader.getResourceAsStream("/user_files/formatos/" + codigo + ".xml");
		if (ie == null)
			return null;
		try {
			try {
				fm = new FormularioModel(Util.streamToDocument(ie).getRootElement());
			} finally {
				ie.close();
			}
		} catch (Exception e) {
			System.out.println("Error leyendo la definicion del formulario " + codigo + ": " + e);
			return null;
		}
		definiciones.put(codigo, fm);
		return fm;
	}

	/**
	 * Precision que deja ContextoPrecision.DECIMALES decimales a ese valor: los digitos de su
	 * parte entera mas los decimales, redondeando la mitad hacia arriba.
	 */
	public static MathContext getPrecision(double valor) {
		long entero = (long) Math.abs(valor);
		int digitos = (entero == 0) ? 0 : Long.toString(entero).length();
		return new MathContext(digitos + ContextoPrecision.DECIMALES, RoundingMode.HALF_UP);
	}

	/**
	 * Contexto de una corrida sobre esos formularios: sus modelos (getReg4recibi()), un
	 * Str_Grl_Formatos_VO por formulario y la definicion de cada bloque bajo "CODFOR_BLOQUE";
	 * codfor filtra las formulas (0: todas). Ningun llamador pide limpiar; no cambia nada.
	 */
	public static Contexto inicializaContexto(List formularios, boolean limpiar, int codfor) {
		Contexto contexto = new Contexto();
		contexto.setReg4Recibi(getReg4recibi());
		for (int i = 0; i < formularios.size(); i++) {
			FormularioModel fm = (FormularioModel) formularios.get(i);
			Str_Grl_Formatos_VO formato = new Str_Grl_Formatos_VO();
			formato.setStrCodFor(fm.getCodformulario());
			for (int b = 0; b < fm.listas_bloques.size(); b++) {
				formato.setStrTipFor(fm.getBloqueId(b), fm.isDinamic(b));
				contexto.getAplicaFormatos().put(fm.getCodformulario() + "_" + fm.getBloqueId(b), fm.definicion[b]);
			}
			contexto.getReg2Enviar().put(fm.getCodformulario(), formato);
		}
		contexto.setFilterFormato(codfor);
		return contexto;
	}

	/**
	 * Los modelos del contexto avisan a sus tablas que sus datos cambiaron.
	 */
	public static void updateTables(Contexto contexto) {
		Iterator it = contexto.getReg4Recibi().values().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof TableModelIntegrado)
				((TableModelIntegrado) o).update();
		}
	}
}
