/*
 * Writes record objects of types 1, 2, 4 and 9 as registro elements with the attribute names
 * TemplateParser reads back. escribe_xml builds the text by hand: a UTF-8 declaration, a java root
 * element, then one getRegistro line per object. escribe_xml_dom builds a JDOM tree of
 * getRegistro_dom elements under a bare java root and lets XMLOutputter serialize it. Both log an
 * IOException and return false.
 */
package valneRen;

import com.bellavel.util.BaseUserLogger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import telreza.str_registro_1;
import telreza.str_registro_2;
import telreza.str_registro_4;
import telreza.str_registro_9;

public class str_genera_xml {
	
	/**
	 * FileNotFoundException is an IOException, so it is caught below, not thrown. Write errors are
	 * logged and give false.
	 */
	public boolean escribe_xml(Vector objetos, String archivo) 
			throws FileNotFoundException {
		
		boolean correcto = true;
	
		try {
			FileOutputStream fos = new FileOutputStream(archivo);
			// The writer encodes as UTF-8, matching the encoding the header declares.
			Writer out = new OutputStreamWriter(fos, "UTF8");
		
			String encabezado = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		
			out.write(encabezado.toCharArray(),0,
					  encabezado.getBytes().length);
		
			encabezado = "<java version=\"1.5.0_06\" class=\"java.beans.XMLDecoder\">\n";
		
			out.write(encabezado.toCharArray(),0,
					  encabezado.toCharArray().length);
		
			// One line per object; an object of no known type becomes "<registro  />" with no
			// attributes.
			for (int i=0; i<objetos.size(); i++) {
				
				byte[] reg = getRegistro(objetos.elementAt(i)).getBytes("UTF8");
				out.write(new String(reg, "UTF8").toCharArray(),0,
						  new String(reg, "UTF8").length() );
			}
		
			encabezado = "</java>\n";
		
			out.write(encabezado.toCharArray(),0,
					  encabezado.toCharArray().length);

			// Closing the writer flushes it and closes fos.
			out.close();
		} 
		catch (IOException e) {
			BaseUserLogger.mainLogger.error("", e);
			correcto = false;
		}

		return correcto;
	}

	/**
	 * Same contract as escribe_xml: IO errors are logged and give false.
	 */
	public boolean escribe_xml_dom(Vector objetos, String archivo) 
			throws FileNotFoundException {
		
		boolean correcto = true;
		
		try {
			FileOutputStream fos = new FileOutputStream(archivo);
		
			XMLOutputter outputter = new XMLOutputter();
		
			Element root = new Element("java");
					  
			// JDOM escapes attribute values when the tree is written out.
			for (int i=0; i<objetos.size(); i++) {
				root.addContent(getRegistro_dom(objetos.elementAt(i)));
			}		
		
			outputter.output( root, fos );
			// fos is closed here only after output succeeds.
			fos.close();

		}
		catch (IOException e) {
			BaseUserLogger.mainLogger.error("", e);
			correcto = false;
		}

		return correcto;
	}
	
	/**
	 * The record type comes from the runtime class name: getClass().toString() gives "class
	 * telreza.str_registro_1", and substring(6) drops "class ". A subclass has a different name
	 * and matches no type, unlike the instanceof tests in getRegistro_dom.
	 */
	public String getRegistro(Object arg_obj) {
		StringBuffer ls_registro = new StringBuffer();
		
		ls_registro.append("<registro ");
		
		String clase_obj = arg_obj.getClass().toString();
		
		int tipo_reg = 0;
		
		clase_obj = clase_obj.substring(6).trim();
		
		if (clase_obj.compareToIgnoreCase("telreza.str_registro_1") == 0) {
			tipo_reg = 1;
		}
		else if (clase_obj.compareToIgnoreCase("telreza.str_registro_2") == 0) {
			tipo_reg = 2;
		}
		else if (clase_obj.compareToIgnoreCase("telreza.str_registro_4") == 0) {
			tipo_reg = 4;
		}
		else if (clase_obj.compareToIgnoreCase("telreza.str_registro_9") == 0) {
			tipo_reg = 9;
		}
		
		
		switch (tipo_reg) {
			case 1:
			
				str_registro_1 registro = (str_registro_1)arg_obj;
				
				ls_registro.append(" cod_entidad=\"" + registro.getCod_entidad() +  '"');						   
				// Written as a millisecond count, which TemplateParser accepts only through its
				// last date fallback.
				ls_registro.append(" l_fec_reporta=\"" + registro.getL_fec_reporta() +  '"');						   
				ls_registro.append(" reg_enviados=\"" + registro.getReg_enviados() +  '"');						   
				ls_registro.append(" secuencia=\"" + registro.getSecuencia() +  '"');						   
				ls_registro.append(" tip_reg=\"" + registro.getTip_reg() + '"');						   
				ls_registro.append(" tip_entidad=\"" + registro.getTip_entidad() +  '"');						   
				ls_registro.append(" tip_informe=\"" + registro.getTip_informe() +  '"');						   
				// Como en getRegistro_dom, la periodicidad se escribe y al leer no se pregunta.
				ls_registro.append(" periodicidad=\"" + registro.getPeriodicidad() +  '"');
				
				break;
				
			case 2:	
			
				str_registro_2 registro2 = (str_registro_2)arg_obj;
				
				ls_registro.append(" secuencia=\"" + registro2.getSecuencia() + '"');
				ls_registro.append(" tip_reg=\"" + registro2.getTip_reg() + '"');						   
				ls_registro.append(" moneda=\"" + registro2.getMoneda() +  '"');						   
				ls_registro.append(" fto_puc=\"" + registro2.getFto_puc() +  '"');						   
				ls_registro.append(" tip_informacion=\"" + registro2.getTip_informacion() +  '"');						   
				
				break;
				
			case 4:
			
				str_registro_4 registro4 = (str_registro_4)arg_obj;
				// Los textos se escapan como atributos, igual que en getRegistro_dom.
				XMLOutputter escape = new XMLOutputter();
				
				ls_registro.append(" secuencia=\"" + registro4.getSecuencia() + '"');
				ls_registro.append(" tip_reg=\"" + registro4.getTip_reg() + '"');						   
				ls_registro.append(" num_formato=\"" + registro4.getNum_formato() +  '"');						   
				ls_registro.append(" num_columna=\"" + registro4.getNum_columna() +  '"');						   
				ls_registro.append(" num_ucaptura=\"" + registro4.getNum_ucaptura() +  '"');						   
				ls_registro.append(" num_renglon=\"" + registro4.getNum_renglon() +  '"');						   
				ls_registro.append(" signo=\"" + escape.escapeAttributeEntities(String.valueOf(registro4.getSigno())) +  '"');						   
				// Written in Java's double form, e.g. 15000000.0 becomes 1.5E7, which
				// Double.parseDouble reads back.
				ls_registro.append(" valor_rep=\"" + registro4.getValor_rep() +  '"');						   
				// A null texto_rep is left out, so it reads back as absent.
				if (registro4.getTexto_rep() != null) {
					ls_registro.append(" texto_rep=\"" + escape.escapeAttributeEntities(registro4.getTexto_rep()) +  '"');
				}
								
				break;
				
			case 9:
			
				str_registro_9 registro9 = (str_registro_9)arg_obj;
				
				ls_registro.append(" secuencia=\"" + registro9.getSecuencia() + '"');
				ls_registro.append(" tip_reg=\"" + registro9.getTip_reg() + '"');						   
								
				break;
		}
		
		// Each record is a self-closing element on its own line.
		ls_registro.append(" />\n");
	
		return ls_registro.toString();
	}
	
	/**
	 * Uses instanceof, so subclasses of the record types are written too; other objects give a
	 * registro element with no attributes.
	 */
	public Element getRegistro_dom(Object arg_obj) {
		Element element = new Element("registro");
				
		int tipo_reg = 0;
		
		if (arg_obj instanceof str_registro_1) {
			tipo_reg = 1;
		}
		else if (arg_obj instanceof str_registro_2) {
			tipo_reg = 2;
		}
		else if (arg_obj instanceof str_registro_4) {
			tipo_reg = 4;			
		}
		else if (arg_obj instanceof str_registro_9) {
			tipo_reg = 9;			
		}
				
		switch (tipo_reg) {
			case 1:
			
				str_registro_1 registro = (str_registro_1)arg_obj;
				
				element.setAttribute("cod_entidad", registro.getCod_entidad() + "");						   
				element.setAttribute("l_fec_reporta", registro.getL_fec_reporta() + "");						   
				element.setAttribute("reg_enviados", registro.getReg_enviados() + "");						   
				element.setAttribute("secuencia", registro.getSecuencia() + "");						   
				element.setAttribute("tip_reg", registro.getTip_reg() + "");	
				element.setAttribute("tip_entidad", registro.getTip_entidad() + "");						   					   
				element.setAttribute("tip_informe", registro.getTip_informe() + "");	
				element.setAttribute("periodicidad", registro.getPeriodicidad() + "");	
				break;
				
			case 2:	
			
				str_registro_2 registro2 = (str_registro_2)arg_obj;
				
				element.setAttribute("secuencia", registro2.getSecuencia() + "");
				element.setAttribute("tip_reg", registro2.getTip_reg() + "");				           
				element.setAttribute("moneda", registro2.getMoneda() + "");						   
				element.setAttribute("fto_puc", registro2.getFto_puc() + "");						   
				element.setAttribute("tip_informacion", registro2.getTip_informacion() + "");						   
				
				break;
				
			case 4:
			
				str_registro_4 registro4 = (str_registro_4)arg_obj;
				
				element.setAttribute("secuencia", registro4.getSecuencia() + "");
				element.setAttribute("tip_reg", registro4.getTip_reg() + "");                   
				element.setAttribute("num_formato", registro4.getNum_formato() + "");						   
				element.setAttribute("num_columna", registro4.getNum_columna() + "");						   
				element.setAttribute("num_ucaptura", registro4.getNum_ucaptura() + "");						   
				element.setAttribute("num_renglon", registro4.getNum_renglon() + "");						   
				// No escaping is done here; JDOM escapes values on output.
				element.setAttribute("signo", registro4.getSigno() + "");						   
				element.setAttribute("valor_rep", registro4.getValor_rep() + "");						   
				// Concatenating with "" turns a null signo into the text "null"; a null texto_rep
				// is left out, so it reads back as absent.
				if (registro4.getTexto_rep() != null) {
					element.setAttribute("texto_rep", registro4.getTexto_rep());
				}
							   			
				break;
				
			case 9:
			
				str_registro_9 registro9 = (str_registro_9)arg_obj;
				
				element.setAttribute("secuencia", registro9.getSecuencia() + "");
				element.setAttribute("tip_reg", registro9.getTip_reg() + "");                   
 				
				break;
		}
				
		return element;
	}	
}
