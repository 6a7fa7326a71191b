/*
 * Tests that type-1, 2, 4 and 9 records for form 120 reach the table models intact when they are
 * written by str_genera_xml's DOM or text writer and read back by TemplateParser, or when they are
 * handed to ManejarArchivos directly. Each path ends in the same check:
 * FormularioModel.getReg4recibi holds the models keyed by form and block, and these are compared
 * against the same expected cells.
 */
package valneRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.user.util.ManejarArchivos;
import com.bellavel.validacion.tipos.Tipo4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import telreza.str_registro_1;
import telreza.str_registro_2;
import telreza.str_registro_4;
import telreza.str_registro_9;

public class RegistrosXmlTest {

	/**
	 * Builds a type-4 record for form 120 with the given block, row, column, sign and text.
	 */
	private static str_registro_4 registro4(int bloque, long fila, int columna, String signo, String texto) {
		str_registro_4 r = new str_registro_4();
		r.setTip_reg(4);
		r.setNum_formato(120);
		r.setNum_ucaptura(bloque);
		r.setNum_renglon(fila);
		r.setNum_columna(columna);
		r.setSigno(signo);
		r.setTexto_rep(texto);
		return r;
	}

	private static Vector registros() {
		str_registro_1 r1 = new str_registro_1();
		r1.setTip_reg(1);
		r1.setCod_entidad(860);
		r1.setPeriodicidad(1);
		str_registro_2 r2 = new str_registro_2();
		r2.setTip_reg(2);
		str_registro_9 r9 = new str_registro_9();
		r9.setTip_reg(9);
		// Block 1 gets one cell at row 20, column 2. Block 2 gets rows 1, 2 and 999999, all in
		// column 1.
		return new Vector(Arrays.asList(r1, r2, registro4(1, 20, 2, "P", "3"), registro4(2, 1, 1, "+", "40"),
				registro4(2, 2, 1, "+", "60"), registro4(2, 999999, 1, "T", "100"), r9));
	}

	/**
	 * Restricts the list to form 120 before loading, so only its models are built.
	 */
	private static DatosDiligenciamiento cargar120() throws Exception {
		DatosDiligenciamiento de = new DatosDiligenciamiento();
		de.setListFormularios(new ArrayList(Arrays.asList("120")));
		FormularioModel.cargarFormulariosADiligenciar(de, true, null);
		return de;
	}

	private static void revisar() {
		// Keys join the form and the block with an underscore.
		TableModelIntegrado estatico = (TableModelIntegrado) FormularioModel.getReg4recibi().get("120_1");
		TableModelIntegrado dinamico = (TableModelIntegrado) FormularioModel.getReg4recibi().get("120_2");
		// The stored value "3" is shown as the list entry Fiducia.
		assertEquals("Fiducia", ((Tipo4) estatico.getCell(20, 2)).getTextoLista());
		// The three rows of block 2 arrive in order, so row 999999 sits at index 2.
		assertEquals(3, dinamico.getRowCount());
		assertEquals("60", dinamico.getValueAt(1, 0));
		assertEquals("100", dinamico.getValueAt(2, 0));
	}

	/**
	 * Los registros escritos por str_genera_xml vuelven a los modelos con
	 * TemplateParser.
	 */
	@Test
	public void registrosEscritosYLeidos() throws Exception {
		new str_genera_xml().escribe_xml_dom(registros(), "registros.xml");
		DatosDiligenciamiento de = cargar120();
		new TemplateParser().getObjetos("registros.xml", de.getListFormularios(), false, null);
		revisar();
	}

	/**
	 * escribe_xml escapa los textos y guarda la periodicidad: lo escrito se lee sin preguntar y
	 * con el texto intacto.
	 */
	@Test
	public void registrosEscritosComoTexto() throws Exception {
		Vector registros = registros();
		// Index 2 places the new record after the type-1 and type-2 records; its text carries
		// quotes, an ampersand and angle brackets, which must be escaped.
		registros.add(2, registro4(1, 10, 2, "C", "Caja \"A\" & <B>"));
		assertTrue(new str_genera_xml().escribe_xml(registros, "registros.xml"));
		new TemplateParser().getObjetos("registros.xml", cargar120().getListFormularios(), false, null);
		revisar();
		TableModelIntegrado estatico = (TableModelIntegrado) FormularioModel.getReg4recibi().get("120_1");
		assertEquals("Caja \"A\" & <B>", ((Tipo4) estatico.getCell(10, 2)).getValor_rep());
	}

	/**
	 * Un archivo que no se puede crear da false en las dos formas de escribir.
	 */
	@Test
	public void archivoQueNoSeCreaDaFalso() throws Exception {
		// The parent folder does not exist, so the file cannot be created and each writer returns
		// false.
		assertFalse(new str_genera_xml().escribe_xml(registros(), "no_existe/registros.xml"));
		assertFalse(new str_genera_xml().escribe_xml_dom(registros(), "no_existe/registros.xml"));
	}

	/**
	 * Los registros dados a ManejarArchivos (GeneraExcel con datos) llegan igual a los modelos.
	 */
	@Test
	public void registrosDadosSinArchivo() throws Exception {
		DatosDiligenciamiento de = cargar120();
		ManejarArchivos archivos = new ManejarArchivos(de.getListFormularios(), de);
		// The records are passed in memory, so no file is read.
		archivos.setRegistros(registros());
		archivos.escribirDatos(null);
		revisar();
	}
}
