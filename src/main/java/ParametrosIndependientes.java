/*
 * Reads serialized parametro objects from str_parametros.xml with XMLDecoder and splits them into
 * one XML file per list code, named after that code plus ".xml". When the list code changes, the
 * open file gets its closing lista tag and is closed, and a new file starts with an XML
 * declaration and an opening lista element. Each parameter becomes a param element written by
 * JDOM's XMLOutputter. The input must be grouped by list code, because a code seen again later
 * reopens its file and truncates it.
 */
import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

import pk_struct_xml.parametro;

/**
 * programa que genera archivos separados para cada lista de los parametros independientes
 * basandose en las categorias a las que pertenecen
 */
public class ParametrosIndependientes {

public static void main(String[] args) {
	FileInputStream ie = null;
	OutputStream out = null;
	try{
	ie = new FileInputStream("str_parametros.xml");
	
	XMLDecoder dec = new XMLDecoder(ie);
	int list = -1;
	XMLOutputter outputter = new XMLOutputter();
	Element e;
	Object o;
	int codList;
	parametro p;
	do {
		o = dec.readObject();
		// A null or a String from the decoder ends the loop, so the last file is closed after the
		// loop.
		if (o == null || o instanceof String)
			break;
		p = (parametro) o;
		codList = p.getCod_lis();
		// List is -1 at first, so the first object always opens a file.
		if (codList != list) {
			list = codList;
			if (out != null) {
				out.write("</lista>".getBytes());
				out.close();
				out = null;
			}
			out = new FileOutputStream(p.getCod_lis() + ".xml");
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes());
			out.write(("<lista codlist=\"" + p.getCod_lis() + "\" nombre=\"...\">").getBytes());
		}

		e = new Element("param").setAttribute("codparam", p.getCod_param()).setAttribute("nombre", p.getNombre());
		// The codlisdep attribute is written only for positive values, so zero or negative means
		// no dependent list.
		if (p.getCodlisdep() > 0) {
			System.out.println("Aja codlist " + p.getCod_lis());
			e.setAttribute("codlisdep", "" + p.getCodlisdep());
		}
		outputter.output(e, out);
	} while (o != null);
	// Closes the last list, which no later code change would close.
	if (out != null) {
		out.write("</lista>".getBytes());
		out.close();
		out = null;
	}

	ie.close();
	}catch(Exception e){
		e.printStackTrace();
	}finally{
		IOUtils.closeQuietly(ie);
		IOUtils.closeQuietly(out);
	}

}
}
