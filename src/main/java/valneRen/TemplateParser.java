/*
 * Reads a report XML file with SAX and loads its cell records into per-form, per-block table
 * models. getObjetos stores the form list and flags, then parse feeds the file to this handler.
 * startElement skips the root tag, turns each reg or registro element that has a tip_reg attribute
 * into a record through parsear, and hands it to valorarObj. valorarObj keeps the previous and
 * current form, block and row numbers in fields across calls, so records must arrive grouped by
 * form and block. On each change of group it finds the FormularioModel, finds or creates its
 * TableModelIntegrado in the map from getReg4recibi, and resizes dynamic blocks with ajustarFilas
 * when a group ends.
 */
package valneRen;

import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.FramedeEspera;
import com.bellavel.util.BaseUserException;
import com.bellavel.util.BaseUserLogger;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.privemex.util.StringUtilities;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import telreza.str_registro_1;
import telreza.str_registro_2;
import telreza.str_registro_4;
import telreza.str_registro_9;

import pk_struct_xml.Periodicidad;

/**
 * All parsing state lives in instance fields, so one instance handles one file at a time;
 * countTags is reset only by getObjetos, not by parse.
 */
public class TemplateParser extends DefaultHandler implements ContentHandler,	EntityResolver {

	// atributos requeridos
	private int countTags;
	/**
	 * Previous (Ant) and current (Act) values of num_formato, num_ucaptura and num_renglon; -1
	 * means no type-4 record has been seen yet.
	 */
	private int ftAnt = -1;
	private int ftAct = -1;
	private int blAnt = -1;
	private int blAct = -1;
	private int flAnt = -1;
	private int flAct = -1;

	/**
	 * Form whose code matched ftAct; when encontroFto is false, no form in formatos matched and
	 * type-4 records for that form are skipped.
	 */
	private FormularioModel ftoActual = null;
	private boolean encontroFto = false;
	private boolean bloqueVariable = false;
	/**
	 * Set to 1 when the first record of a block has row 0, and added to the recomputed row in
	 * getNuevoNumRen.
	 */
	private int adicionCero = 0;
	/**
	 * Key into the shared model map, built as code, underscore and block, e.g. form code 110 and
	 * block 2 give "110_2".
	 */
	private String llaveFtoBlq;
	/**
	 * Model that receives cells; it still points at the previous block's model until valorarObj
	 * reassigns it for the new one.
	 */
	private TableModelIntegrado matrizActual = null;

	private String result = "";
	/**
	 * Stays null when parser creation fails, because the constructor only logs the error.
	 */
	private SAXParser parser;

	/**
	 * Counts reg/registro elements, used only to place error messages.
	 */
	private int line = 0;
	private Vector objetos;

	public boolean isOldVersion() {
		return oldVersion;
	}

	public void setOldVersion(boolean oldVersion) {
		this.oldVersion = oldVersion;
	}

	/**
	 * Set to true by parsear when a type-1 record has no periodicidad; valorarObj then shifts
	 * flAct by one for dynamic blocks.
	 */
	private boolean oldVersion = false;

	private double versionApl;

	public double getVersionApl() {
		return versionApl;
	}

	public void setVersionApl(double versionApl) {
		this.versionApl = versionApl;
	}

	private ArrayList formatos;

	/**
	 * Enables row renumbering through getNuevoNumRen for dynamic blocks.
	 */
	private boolean versionAntigua;

	private double fileVersion;

	public TemplateParser() {
		this.objetos = new Vector();

		// Non-validating and namespace-aware; startElement compares qName, so prefixed names would
		// not match reg or registro.
		SAXParserFactory tmp = SAXParserFactory.newInstance();

		tmp.setValidating(false);
		tmp.setNamespaceAware(true);

		try {
			this.parser = tmp.newSAXParser();

		} catch (ParserConfigurationException e) {
			BaseUserLogger.mainLogger.error("", e);
		} catch (SAXException e) {
			BaseUserLogger.mainLogger.error("", e);
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// The first element is skipped whatever its name.
		this.countTags++; // se asume que el primero es el tag reportes

		if (this.countTags == 1) {
			return;
		}

		if (qName.equals("reg") || qName.equals("registro")) {

			Object reg = null;

			this.line++;

			if (attributes.getValue("tip_reg") != null) {
				// A non-numeric tip_reg throws NumberFormatException here, outside the try, so it
				// is not wrapped as error 24.
				int tipo_registro = Integer.parseInt(attributes.getValue("tip_reg"));

				// Any failure in parsear or valorarObj is logged and rethrown as BaseUserException
				// 24, which ends the parse.
				try {
					reg = this.parsear(tipo_registro, attributes);
					this.valorarObj(reg);
				} catch (Exception e) {
					BaseUserLogger.mainLogger.error("", e);
					throw new BaseUserException(24, e, e.getMessage());
				}
			}

		} else {
			// Elements seen before the first record are not reported.
			if (this.line > 0) {
				BaseUserLogger.mainLogger.error("Line :" + this.line + " = " + "Registro desconocido, el nodo no se llama registro");
			}
		}
	}

	/**
	 * Only type-4 records write cells; type-9 and type-2 records only close a dynamic block, and
	 * other types, including null from parsear, do nothing.
	 */
	public void valorarObj(Object reg) throws Exception {
		if (reg instanceof str_registro_4) {
			str_registro_4 reg4 = (str_registro_4) reg;
			this.ftAct = (int) reg4.getNum_formato();
			this.blAct = reg4.getNum_ucaptura();

			// Whether the block last written belongs to a dynamic part of its form; its rows are
			// adjusted once its form or block changes.
			boolean anteriorDinamico = (this.matrizActual == null) ? false : this.matrizActual.getFm().isDinamic(this.matrizActual.getFm().getBloqueIndex(this.blAnt));

			if (anteriorDinamico && (this.blAct != this.blAnt || this.ftAct != this.ftAnt)) {
				this.matrizActual.ajustarFilas();
			}

			if (this.ftAct != this.ftAnt) {
				this.ftAnt = this.ftAct;
				this.encontroFto = false;
				// Linear search comparing codes as text: code "110" matches 110, but "0110" would
				// not. With no match, encontroFto stays false and later records of the same form
				// are skipped too, because ftAct equals ftAnt.
				for (int iFto = 0; iFto < this.formatos.size(); iFto++) {
					this.ftoActual = (FormularioModel) this.formatos.get(iFto);
					if (this.ftoActual.getCodformulario().equals(Long.toString(this.ftAct))) {
						// Resetting blAnt makes the first block of a newly found form count as a
						// new block.
						this.blAnt = -1;
						this.encontroFto = true;
						break;
					}
				}
			}

			if (this.encontroFto) {
				if (this.blAct != this.blAnt) {
					this.bloqueVariable = this.ftoActual.isDinamicBl(this.blAct);

					if (reg4.num_renglon == 0) {
						this.adicionCero = 1;
					} else {
						this.adicionCero = 0;
						if (this.bloqueVariable) {
							if (reg4.num_renglon % 1 != 0) {
								throw new BaseUserException(25, null);
							}
						}
					}
					// matrizActual is still the previous block's model here, so that model is
					// adjusted before the switch.
					if (this.ftoActual.isDinamicBl(this.blAct) && this.blAnt > 0) {
						this.matrizActual.ajustarFilas();
					}
					this.blAnt = this.blAct;
					// Makes the first row of the new block count as a new row.
					this.flAnt = -1;
				}

				this.llaveFtoBlq = this.ftoActual.getCodformulario() + "_" + this.blAct;

				this.matrizActual = (TableModelIntegrado) FormularioModel.getReg4recibi().get(this.llaveFtoBlq);

				// Models are created once per form and block; later records reuse the one in the
				// shared map.
				if (this.matrizActual == null) {
					try {

						MatrizDispersa datos = new Matriz();

						int bloque = this.ftoActual.getBloqueIndex(this.blAct);

						// Sized by the header count and the number of row names of the block's
						// index.
						TableModelIntegrado model = new TableModelIntegrado(this.ftoActual.getHeaders().length, this.ftoActual.getLista_nombres_filas()[bloque].size(), this.ftoActual.getHeaders(), datos,
								this.ftoActual.getDefinicion()[bloque], this.ftoActual, bloque);

						// Registered both in the shared map and in the form's models array, so
						// records and form use the same instance.
						FormularioModel.getReg4recibi().put(this.ftoActual.getCodformulario() + "_" + this.blAct, model);
						this.ftoActual.getModels()[bloque] = model;

						this.matrizActual = model;
					} catch (Exception e) {
						// A failure is logged at info level and propagated, so startElement reports
						// it as error 24 instead of losing the bloque's cells.
						BaseUserLogger.mainLogger.info("ERR: " + e.getMessage());
						throw e;
					}
				}

				this.flAct = (int) reg4.getNum_renglon();

				if (this.oldVersion) {
					if (this.flAct != TableModelIntegrado.FILA999999) {
						if (this.matrizActual.getFm().isDinamicBl(this.blAct)) {
							// equivalente a sumar uno mentalmente. flAct es CERO
							// cuando en realidad es uno
							this.flAct++;
						}
					}
				}

				if (this.flAnt != this.flAct) {
					this.flAnt = this.flAct;
					Iterator iter = this.matrizActual.getRowsKeys();

					while (iter.hasNext()) {
						int codren = ((Integer) iter.next()).intValue();
						if (codren == this.flAct) {
						}

					}
				}
				// The cell's row is taken from reg4 again, not from flAct, so the oldVersion shift
				// above does not reach the cell. With renumbering, row 20 and adicionCero 0 become
				// row 2.
				Tipo4 tp4 = new Tipo4();
				tp4.setNum_columna(reg4.getNum_columna());
				tp4.setNum_formato(reg4.getNum_formato());
				if ((this.bloqueVariable) && reg4.getNum_renglon() != TableModelIntegrado.FILA999999 && this.versionAntigua) {
					tp4.setNum_renglon(getNuevoNumRen(this.adicionCero, reg4.getNum_renglon()));
				} else {
					tp4.setNum_renglon(reg4.getNum_renglon());
				}

				tp4.setNum_ucaptura(reg4.getNum_ucaptura());
				tp4.setSigno(reg4.getSigno());

				// For signs starting with C or A the text has ISO control characters stripped; an
				// empty signo throws StringIndexOutOfBoundsException, surfacing as error 24.
				if (!(reg4.getSigno().charAt(0) == 'C') && !(reg4.getSigno().charAt(0) == 'A'))
					tp4.setValor_rep(reg4.getTexto_rep());
				else
					tp4.setValor_rep(StringUtilities.clearISOControlString(reg4.getTexto_rep()));
				this.matrizActual.setCell((int) tp4.getNum_renglon(), reg4.getNum_columna(), tp4);

			}

		}
		else if ((reg instanceof str_registro_9 || reg instanceof str_registro_2) && this.blAct>0 && this.ftoActual.isDinamicBl(blAct) ) {
			//ultima fila .. se vuelve a ajustar
			this.matrizActual.ajustarFilas();
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}

	/**
	 * Clears only result; counters, flags and objetos keep their values.
	 */
	public void reset() {
		this.result = "";
	}

	public String getResult() {
		return this.result;
	}

	public void parse(File archivo) throws SAXException, IOException {
		this.reset();
		FileInputStream ie = new FileInputStream(archivo);
		try {
			this.parser.parse(ie, this);
		} finally {
			// The stream is closed even when parsing throws.
			ie.close();
		}
	}

	public void parse(URL url) throws SAXException, IOException {
		this.reset();
		// The text from URL.getFile is used as a local path, e.g. file:/tmp/a.xml opens
		// /tmp/a.xml; percent escapes are not decoded.
		this.parser.parse(new File(url.getFile()), this);
	}

	/**
	 * Sets the state valorarObj and parsear rely on before parsing; a null frame only turns off
	 * progress messages.
	 */
	public Vector getObjetos(String arg_archivo, ArrayList aformatos, boolean aVersionAntigua, FramedeEspera aframeEspera) throws Exception {
		this.formatos = aformatos;
		this.versionAntigua = aVersionAntigua;
		this.frameEspera = aframeEspera;
		this.countTags = 0;

		this.parse(new File(arg_archivo));

		return this.objetos;
	}

	public void setVersionAntigua(boolean versionAntigua) {
		this.versionAntigua = versionAntigua;
	}

	public void setFormatos(ArrayList formatos) {
		this.formatos = formatos;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		// Unlike DefaultHandler, which rethrows, this only logs.
		BaseUserLogger.mainLogger.error("fatal de parseo ... + " + e);
	}

	public void error(SAXParseException e) throws SAXException {
		BaseUserLogger.mainLogger.error("Error de parseo ... + " + e);
	}

	public void skippedEntity(String name) throws SAXException {
		BaseUserLogger.mainLogger.error("entidad " + name);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		BaseUserLogger.mainLogger.error("espacio de nombres" + new String(ch, start, length));
	}

	public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {
		BaseUserLogger.mainLogger.error("Entities");
	}

	public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		BaseUserLogger.mainLogger.error("Resolve");
		// no se cargan entidades externas
		return new InputSource(new StringReader(""));
	}

	/**
	 * Metodo para parsear los atributos de un nodo al tipo de registro indicado.
	 * 
	 * @param tipo_reg
	 *            Tipo de registro del nodo.
	 * @param attributes
	 *            Atributos del nodo que se quiere parsear.
	 * @return Object con el registro parseado.
	 */
	public Object parsear(int tipo_reg, Attributes attributes) throws Exception {
		// Unknown tip_reg values such as 3 fall through the switch and return null.
		Object objeto = null;

		switch (tipo_reg) {
		case 1: {
			str_registro_1 registro = new str_registro_1();
			// A missing attribute gives null from getValue, and parsing null throws
			// NumberFormatException, reported as error 24.
			registro.setCod_entidad(Long.parseLong(attributes.getValue("cod_entidad")));
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");

			// Tries a value with date and time, then a date only, then a plain millisecond count;
			// if all three fail the last exception propagates.
			try {
				registro.setL_fec_reporta(df.parse(attributes.getValue("l_fec_reporta")).getTime());
			} catch (Exception e) {
				try {
					registro.setL_fec_reporta(df2.parse(attributes.getValue("l_fec_reporta")).getTime());
					BaseUserLogger.mainLogger.info("Version anterior...");
				} catch (Exception e2) {
					BaseUserLogger.mainLogger.info("Archivo de version 1.3 de Storm");
					registro.setL_fec_reporta(Long.parseLong(attributes.getValue("l_fec_reporta")));
				}
			}

			registro.setReg_enviados(Long.parseLong(attributes.getValue("reg_enviados")));
			registro.setSecuencia(Long.parseLong(attributes.getValue("secuencia")));
			registro.setTip_reg(Integer.parseInt(attributes.getValue("tip_reg")));
			registro.setTip_entidad(Integer.parseInt(attributes.getValue("tip_entidad")));
			registro.setTip_informe(Integer.parseInt(attributes.getValue("tip_informe")));
			if (attributes.getValue("periodicidad") != null) {
				registro.setPeriodicidad(Integer.parseInt(attributes.getValue("periodicidad")));
			} else {
				// No periodicidad: the wait frame is hidden and a modal dialog asks the user to
				// pick one from the loaded list; cancelling raises error 26.
				FramedeEspera.getInstance("Verificando Periodicidad", null).setVisible(false);
				final Vector<Periodicidad> lp = DatosBasicosCargados.getInstance().getListaPeriodicidades();
				final Periodicidad p = (Periodicidad) JOptionPane.showInputDialog(null, "debe seleccionar una periodicidad para poder abrir este archivo", "Periocicidades", JOptionPane.QUESTION_MESSAGE,
						null, lp.toArray(), null);
				if (p == null) {
					throw new BaseUserException(26, null);
				} else {
					// The wait frame is shown again from a new thread so this parse can go on.
					Thread t = new Thread() {

						public void run() {
							FramedeEspera.getInstance("Abriendo  archivo con la periodicidad " + p.getNombre(), null).setVisible(true);

						}
					};
					t.start();

				}

				this.oldVersion = true;
				registro.setPeriodicidad(p.getId());

			}
			objeto = registro;
			break;
		}
		case 2: {
			str_registro_2 registro = new str_registro_2();
			registro.setSecuencia(Long.parseLong(attributes.getValue("secuencia")));
			registro.setTip_reg(Integer.parseInt(attributes.getValue("tip_reg")));
			registro.setMoneda(Integer.parseInt(attributes.getValue("moneda")));
			registro.setFto_puc(Long.parseLong(attributes.getValue("fto_puc")));
			registro.setTip_informacion(Integer.parseInt(attributes.getValue("tip_informacion")));
			objeto = registro;
			break;
		}
		case 4: {
			str_registro_4 registro = new str_registro_4();
			registro.setSecuencia(Long.parseLong(attributes.getValue("secuencia")));
			registro.setTip_reg(Integer.parseInt(attributes.getValue("tip_reg")));
			registro.setNum_formato(Long.parseLong(attributes.getValue("num_formato")));
			registro.setNum_columna(Integer.parseInt(attributes.getValue("num_columna")));
			if (attributes.getValue("num_ucaptura") != null) {
				registro.setNum_ucaptura(Integer.parseInt(attributes.getValue("num_ucaptura")));
			} else {
				// Records without num_ucaptura go to block 1.
				registro.setNum_ucaptura(1);
			}
			registro.setNum_renglon(Long.parseLong(attributes.getValue("num_renglon")));
			registro.setSigno(attributes.getValue("signo"));
			registro.setValor_rep(Double.parseDouble(attributes.getValue("valor_rep")));
			registro.setTexto_rep(attributes.getValue("texto_rep"));
			// Progress is reported once per type-4 record.
			if (this.frameEspera != null)
				this.frameEspera.setMensaje("Cargando Formato :" + registro.getNum_formato() + " Bloque: " + registro.getNum_ucaptura() + " Fila: " + registro.getNum_renglon());
			objeto = registro;
			break;
		}
		// Codes 9 and 99 both produce a str_registro_9.
		case 9:
		case 99: {
			str_registro_9 registro = new str_registro_9();
			registro.setSecuencia(Long.parseLong(attributes.getValue("secuencia")));
			registro.setTip_reg(Integer.parseInt(attributes.getValue("tip_reg")));
			objeto = registro;
			break;
		}
		}

		return objeto;
	}

	private FramedeEspera frameEspera;

	private long getNuevoNumRen(int adicionCero, long argNumRen) {
		// Long division truncates, so rows 30 to 39 all give 3 plus adicionCero.
		int divisor = 10;

		// Row 35 with adicionCero 1 gives 35 / 10 + 1 = 4.
		return ((argNumRen) / divisor) + adicionCero;

	}

}
