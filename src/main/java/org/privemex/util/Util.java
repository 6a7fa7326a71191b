/*
 * Collects static helpers: null defaults, string replacement and padding, date arithmetic and
 * formatting, getter-based XML attributes, XML parsing with external entities disabled, socket and
 * URL requests answered as JDOM elements, bundle configuration lookup, and JDBC queries turned
 * into JDOM elements. Shared state is small: default_bytes_size caps socket replies, resource
 * caches the reportes bundle, and pmdKnownBroken, once set, makes later queries bind parameters as
 * VARCHAR. Many methods catch failures and return a default, null or an error element, while
 * executeSqlAndParams, buildToStreamsXMLAndSchema and streamToDocument throw to the caller.
 */
package org.privemex.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.xml.sax.SAXException;

public class Util {
	public static int nvlInt(String in, int defecto) {
		if (in == null)
			return defecto;
		else
			try {
				// A null, empty or non-numeric value gives defecto. Surrounding spaces also
				// give it, because parseInt does not trim.
				Integer.parseInt(in);
			} catch (Exception e) {
				return defecto;
			}
			// Reached only after the first parse succeeded, so this parse returns the value: "42"
			// gives 42.
			return in.length() == 0 ? defecto : Integer.parseInt(in);
	} // nvlInt

	public static String nvlStr(String in, String strDefecto) {
		return in == null ? strDefecto : in;
	} // nvlStr

	/**
	 * Copies every key of the named bundle, read with the root locale, into a new Properties; a
	 * missing bundle prints the error and gives an empty Properties.
	 */
	public static Properties loadParams(String file) {
		Properties prop = new Properties();
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(file, new Locale(""));
			Enumeration<String> enumeration = bundle.getKeys();
			String key = null;
			while (enumeration.hasMoreElements()) {
				key = enumeration.nextElement();
				prop.put(key, bundle.getObject(key));
			} // while
		} // try
		catch (Exception e) {
			System.out.println("ERROR Al cargar parametros :" + e);
		} // catch

		return prop;
	} // loadParams

	/**
	 * Replaces each literal occurrence left to right, resuming after the inserted text so it is
	 * not searched again: buscar "a", reemplazar "aa" and cadena "ab" give "aab". buscar must be
	 * non-empty, or the loop never ends.
	 */
	public static String replaceAll(String buscar, String reemplazar, String cadena) {
		if (cadena == null || cadena.length() == 0)
			return "";
		StringBuffer buff_cadena = new StringBuffer(cadena);
		int ind_ini = cadena.indexOf(buscar, 0);
		int ind_fin = ind_ini + buscar.length();
		while (ind_ini != -1) {
			buff_cadena = buff_cadena.replace(ind_ini, ind_fin, reemplazar);
			cadena = buff_cadena.toString();
			ind_ini = cadena.indexOf(buscar, ind_ini + reemplazar.length());
			ind_fin = ind_ini + buscar.length();
		}// while
		return buff_cadena.toString();
	}// replaceAll

	public static String segundos2hora(int aSegundos) {
		// Example: 50400 s gives 14 hours, 12 or more, so "2:00&nbsp;PM"; 45000 s gives
		// "12:30&nbsp;PM". 3725 s gives "1:02&nbsp;AM". The output is meant for HTML.
		int minutos = aSegundos % 3600;
		int horas = aSegundos / 3600;

		// Whole minutes only: 3725 % 3600 = 125 seconds, and 125 / 60 = 2.
		minutos = minutos > 0 ? minutos / 60 : 0;

		String aux_am_pm = "";
		// Only hours above 12 are shifted, so noon shows 12 PM and midnight 0:00 AM; 90000 s gives
		// 25 hours, shown as 13:00 PM.
		if ((aSegundos / 3600) >= 12) {
			aux_am_pm = "&nbsp;PM";
			if (horas > 12)
				horas -= 12;
		}else{
			aux_am_pm = "&nbsp;AM";
		}

		return "" + horas + ":" + (Integer.toString(minutos).length() == 1 ? "0" : "") + minutos + aux_am_pm;
	}

	public static Calendar proximoFecha(Calendar dia, final int diasdespues) {
		// Works on a clone, so dia is left unchanged; a lenient Calendar carries overflow into the
		// next month, so 30 January plus 5 gives 4 February, and a negative count moves backwards.
		Calendar actual = (Calendar) dia.clone();
		                  actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + diasdespues);
		                  return actual;
	} // proximoFecha
	
	
	public static java.sql.Date proximoFecha(java.util.Date dia, int dias) {
		Calendar fecha = Calendar.getInstance();
		fecha.setTime(dia);
		return new java.sql.Date(proximoFecha(fecha, dias).getTimeInMillis());
	}
	private static final int SABADO = Calendar.SATURDAY;
	private static final int DOMINGO = Calendar.SUNDAY;
	private static final int VIERNES = Calendar.FRIDAY;
	
	// Crea el proximo dia habil, no tiene en cuenta los festivos 
	public static Calendar proximoFechaHabil(Calendar dia, int diasdespues) {
		Calendar actual = (Calendar) dia.clone();
		
		// Each pass first moves a weekend date to Monday, then steps one day, or three from
		// Friday. Thursday with 2 gives Friday then Monday, and Saturday with 1 gives Monday then
		// Tuesday. A count of 0 returns the date unchanged, even on a weekend.
		for (int i=0; i < diasdespues ; i++) {
		
			if (actual.get(Calendar.DAY_OF_WEEK) == SABADO) 
				actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 2);
			if (actual.get(Calendar.DAY_OF_WEEK) == DOMINGO)  
		    	actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 1);
			if (actual.get(Calendar.DAY_OF_WEEK) == VIERNES)  
			    actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 3);
			else 
			    actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 1);
			
		}
		
		return actual;
	}
	
	// Avanza dia a dia y retorna el primer dia del anio siguiente al dia dado.
	public static Calendar crearRegistrosSabadosDomingos(Calendar dia) {
		Calendar actual 	= (Calendar) dia.clone();
		int anio			= dia.get(Calendar.YEAR);
		int i=0;
		while ( true ) {
		
			if (actual.get(Calendar.DAY_OF_WEEK) == SABADO) 
				i=i;
			if (actual.get(Calendar.DAY_OF_WEEK) == DOMINGO)  
				i=i;
				// Runs on every pass: each if above governs only the assignment right after it.
				actual.set(Calendar.DAY_OF_MONTH, actual.get(Calendar.DAY_OF_MONTH) + 1);
				// The only exit. Starting from 30 December, it returns 1 January after two steps.
				if (actual.get(Calendar.YEAR) != anio)  
					return actual;
				i++;
		}
		
	}

	public static String objectToXML(String tagName, String[] attributes, Object object) {
		StringBuffer xmlRet = new StringBuffer("<").append(tagName).append(" ");
		try {
			for (int i = 0; i < attributes.length; i++) {
				// Attribute codigo is read through getCodigo(), and a null value is written as the
				// text null. The first failing getter prints its trace and ends the loop, so the
				// element keeps only the attributes built before it.
				Method met = object.getClass().getMethod("get" + (attributes[i].substring(0, 1)).toUpperCase() + attributes[i].substring(1));
				xmlRet.append(attributes[i]).append("='").append(String.valueOf(met.invoke(object)).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;")).append("' ");
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		xmlRet.append("/>");
		return xmlRet.toString();
	}

	public static String getDate() {
		Calendar cal = Calendar.getInstance();
		StringBuffer strbuff = new StringBuffer();
		// Calendar months start at 0, hence the +1; month and day are not zero-padded here, so
		// March 5 ends in -3-5.
		strbuff.append(cal.get(Calendar.YEAR)).append("-").append(cal.get(Calendar.MONTH) + 1).append("-").append(cal.get(Calendar.DAY_OF_MONTH));
		return strbuff.toString();
	}

	public static String getDate(java.util.Date date) {
		Calendar cal = Calendar.getInstance();
		StringBuffer strbuff = new StringBuffer();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		strbuff.append(year).append("-").append((month < 10 ? "0" + month : "" + month)).append("-").append((day < 10 ? "0" + day : "" + day));
		return strbuff.toString();
	}

	public static java.util.Date getDate(String date) {
		try {
			// Parses in the default time zone; null or unparseable text prints the trace and
			// returns null.
			return (new SimpleDateFormat("yyyy-MM-dd")).parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String diffTime(Timestamp start, Timestamp end) {
		// Splits the gap into whole days, hours and minutes and drops the seconds: 90061000 ms
		// gives 1 day, 01 hours and 01 minutes.
		long diff = end.getTime() - start.getTime();
		long ONE_DAY = 60 * 60 * 24 * 1000; //86400000
		long ONE_HOUR = 60 * 60 * 1000; //3600000
		long ONE_MINUTE = 60 * 1000; //60000
		long day = (diff / ONE_DAY);
		long hours = (diff - day * ONE_DAY) / ONE_HOUR;
		long minutes = (diff - (day * ONE_DAY) - (hours * ONE_HOUR)) / ONE_MINUTE;
		StringBuffer texto = new StringBuffer();
		texto.append(day).append(" D\0EDas : ").append((hours < 10 ? "0" + hours : "" + hours)).append(" Horas : ").append((minutes < 10 ? "0" + minutes : "" + minutes)).append(" Minutos");
		return texto.toString();
	}

	public static String rellenoToLeft(String in, char character, int size) {
		// Text already at or over size comes back uncut; "7" padded with '0' to 3 gives "007".
		if (in.length() >= size)
			return in;
		StringBuffer out = new StringBuffer();
		int tmpsize = in.length();
		for (int i = 0; i < size - tmpsize; i++)
			out.append(character);
		out.append(in);
		return out.toString();
	}

	/**
	 * Sends sendData as XML with no declaration over a new socket and parses the whole reply as
	 * the result. On any failure it returns a respuesta element with estado 0 and mensage holding
	 * the exception message.
	 */
	public static Element sendAndLoad(String ip, int port, Element sendData) {
		Element ret = new Element("respuesta");
		Socket sock = null;
		try {
			sock = new Socket(ip, port);
			org.jdom.output.XMLOutputter xmlout = new org.jdom.output.XMLOutputter();
			Format format = xmlout.getFormat();
			format.setOmitDeclaration(true);
			format.setOmitEncoding(true);
			xmlout.setFormat(format);

			Writer wout = new OutputStreamWriter(sock.getOutputStream(),"utf8");
			xmlout.output(sendData, wout);
			sock.getOutputStream().flush();
			InputStream in = sock.getInputStream();

			// The reply is read until the server closes the connection, and must fit in
			// default_bytes_size bytes.
			byte datos[] = new byte[default_bytes_size];
			int total_bytes = 0, leidos;
			// read returns -1 at end of stream, which ends the loop; the length test stops it
			// before it can ask for zero bytes.
			while (total_bytes < datos.length && (leidos = in.read(datos, total_bytes, datos.length - total_bytes)) > 0)
				total_bytes += leidos;
			org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ret = builder.build(new java.io.ByteArrayInputStream(datos, 0, total_bytes)).getRootElement();
			sock.close();
		} // try
		catch (Exception e) {
			ret.setAttribute("estado", "0");
			ret.setAttribute("mensage", e.getMessage());

			if (sock != null)
				try {
					sock.close();
				}// try
				catch (Exception e1) {
					System.err.println(e1);
				}// catch
		} //catch
		return ret;
	} // sendAndLoad

	/**
	 * Shared by every socket sendAndLoad call in the JVM, so the setter affects all later
	 * requests.
	 */
	private static int default_bytes_size = 5000;

	public static int getDefault_bytes_size() {
		return default_bytes_size;
	}

	public static void setDefault_bytes_size(int default_bytes_size) {
		Util.default_bytes_size = default_bytes_size;
	}

	public static String replaceEnter(String text) {
		// The replacement needs four backslashes because both the Java literal and the replaceAll
		// replacement syntax treat backslash as an escape, giving a literal backslash followed by
		// n.
		String textR = text.replaceAll("\n", "\\\\n");
		textR = textR.replaceAll("\r", "");
		return textR;
	}

	public static void main(String[] args) {
		FileInputStream in = null;
		try {
			in = new FileInputStream("c:\\MEJORAMIENTO.xml");
			Util.buildToStreamsXMLAndSchema(in);
		} catch (Exception e) {
			if (e instanceof SAXException) {
				String cause = e.getMessage();
				if (cause != null) {
					// Prints the text after the first question mark; with no question mark,
					// indexOf gives -1, so the whole message is printed.
					cause = cause.substring(cause.indexOf("?") + 1);
					System.err.println("ERROR " + cause);
				}
			} else {
				System.out.println(" --- " + e.getClass().getName());
				e.printStackTrace();
			}
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static ResourceBundle resource;

	public static ResourceBundle getResource() {
		// Loads the bundle on first use and caches it; on failure it prints the trace and returns
		// null, and the next call tries again.
		try {
			if (resource == null)
				resource = ResourceBundle.getBundle("reportes", new Locale(""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resource;
	}

	public static String getParameter(String key) {
		// The map from Properties.getProps() takes precedence; a key missing there and in the
		// reportes bundle throws MissingResourceException.
		String ret = com.bellavel.reportes.Properties.getProps().get(key);
		
		if(ret== null){
			ret= ResourceBundle.getBundle("reportes", new Locale("")).getString(key);
		}
		return ret;
	}

	public static String getParameter(String key, String defaultValue) {
		String x = getParameter(key);
		// Blank values also give the default, but a key absent from both sources still throws in
		// getParameter.
		if (x == null || x.trim().length() == 0)
			return defaultValue;
		return x;
	} // getParameter

	public static ArrayList<String> getParameterList(String key) {
		ArrayList<String> parameters = new ArrayList<String>();
		try {
			ResourceBundle tmp = getResource();
			// Reads key0, key1 and so on, up to key999, until the first missing index: col0 and
			// col1 without col2 give two values. A gap ends the list, and a null bundle gives an
			// empty one.
			for (int i = 0; i < 1000; i++)
				parameters.add(tmp.getString(key + i));
		} // try
		catch (Exception e) {
		}
		;
		return parameters;
	} // getParameterList

	public static boolean getBooleanProperty(String name) {
		// Only true, in any letter case, gives true.
		return new Boolean(getParameter(name)).booleanValue();
	}

	public static Element executeSqlAndParams(Connection _conn, String sql, Object params[], String return_vars[], String namePrincipal, String listName)throws Exception {
		return executeSqlAndParams(_conn, sql, params, return_vars, namePrincipal, listName, null, -1);
	}

	public static Element executeSqlAndParams(Connection _conn, String sql, Object params[], String return_vars[], String namePrincipal, String listName, String attributeNames[])throws Exception {
		return executeSqlAndParams(_conn, sql, params, return_vars, namePrincipal, listName, attributeNames, -1);
	}

	public static Element executeSqlAndParams(Connection _conn, String sql, Object params[], String return_vars[], String namePrincipal, String listName, String attributeNames[], int page)throws Exception {
		// Binds params by position and returns an element named namePrincipal with one listName
		// child per row. Its attributes are the return_vars columns, renamed by attributeNames at
		// the same index when that array is given; null columns become empty text.
		Element ret = new Element(namePrincipal);
		PreparedStatement _ps = null;
		ResultSet _rs;

		try {

			_ps = _conn.prepareStatement(sql);
			// Se obtienen los metadatos de los parametros de la sentencia.
			java.sql.ParameterMetaData pmd = _ps.getParameterMetaData();

	
			for (int i = 0; i < params.length; i++) {
				int sqlType = Types.VARCHAR;
				// The flag is static, so after one driver failure every parameter in every later
				// query is bound as VARCHAR.
				if (!pmdKnownBroken)
					try {
						sqlType = pmd.getParameterType(i + 1);
					} // try
					catch (Exception e) {
						pmdKnownBroken = true;
					} // catch
				if (params[i] != null) {
				    _ps.setObject(i + 1, params[i],sqlType);
				}
				else
					_ps.setNull(i + 1, sqlType);
			}// for i
	
			_rs = _ps.executeQuery();
			
			int total = 0;
			boolean next = false;
			
			while (_rs.next()) {
				total++;
				
				// The row numbered page is read but not returned: page 11 returns rows 1 to 10 and
				// sets next true if an 11th row exists, so totalrows is then 11. Page 1 returns no
				// rows, and a page of 0 or less returns all of them.
				if ( page > 0 && total == page ) {
					next = true;
					break;
				} // if
								
				Element result = new Element(listName);
				for (int i = 0; i < return_vars.length; i++) {
					String tmpValue = _rs.getString(return_vars[i]);
					if (tmpValue == null)
						tmpValue = "";
					result.setAttribute((attributeNames == null ? return_vars[i] : attributeNames[i]), tmpValue);
				}// for i
	
				ret.addContent(result);
			} //while			
			
			ret.setAttribute("totalrows",total+"");
			ret.setAttribute("next",next+"");
				
			_rs.close();
			_ps.close();
			return ret;
		} // try
		catch (Exception e) {
			if (_ps != null)
				try {
					_ps.close();
				}// try
				catch (SQLException e1) {
					System.err.println(e1.getMessage());
				} //catch
			System.err.println(e.getMessage());
			throw e;
		} //catch
	} // executeSqlAndParams
	
	/**
	 * Se activa cuando el driver falla en pmd.getParameterType; desde entonces se usa VARCHAR.
	 */
	private static volatile boolean pmdKnownBroken = false;
	
	public static String getStringSize(String string , int size) {
		if( string != null && string.length() > size )
			return string.substring(0, size);
		return string;
	}// getStringSize
	
	 public static Object getValueDB( String varname , Connection conn ){
	  // Gives the first matching value, or null when no row matches or the query fails.
	  String sql = "SELECT propertie_value FROM GDO_GRL_SYSTEM_PROPERTIES where propertie_name =?";
	  String ret = null;
	  PreparedStatement p	 = null;
	  try {
	   p = conn.prepareStatement( sql );
	   p.setString( 1 , varname );
	   ResultSet rs = p.executeQuery();
	   
	   if ( rs.next() )
	    ret = rs.getString( 1 );
	   p.close();
	   p = null;
	  } // try
	  catch( Exception e ) {
	   if( p != null )
	    try {
	    p.close();
	   }// try
	   catch( SQLException e1 ) {
	    e1.printStackTrace();
	   }// catch
	   e.printStackTrace();
	  } // catch
	  return ret;
	 } // getValueDB

	
	public static Document buildToStreamsXMLAndSchema(InputStream stream) throws Exception {
		org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(stream);
	}
	
	/**
	 * Carga  un URL y retorna un String
	 * @param url URL recurso a cargar
	 * @return String con la respuesta de la llamada al URL (Recurso)
	 */
	public static String sendAndLoad(String url){
		// The reader closes on leaving the try. Any error returns the fixed reply below, which
		// callers cannot tell from a real one.
		try (Reader in = new InputStreamReader((new URL(url)).openConnection().getInputStream(),"utf8")) {
			
			char []dato = new char[1000];
			int tam = 0;
			StringBuffer buf = new StringBuffer();

			// The 1000-char buffer is reused, so only the first tam chars of each read are kept.
			while ((tam = in.read(dato)) > 0)
				buf.append(new String(dato, 0, tam));
			
			return buf.toString();
		} //try
		catch(Exception e){
			System.err.println("Error al intentar cargar url: "+url);
		} // catch
		return "<response msg='task'/>"; // Si no pudo obtener con datos respuesta.
	} // sendAndLoad
	
	/**
	 * Carga un URL y retorna el Element raiz de la respuesta
	 * @param url URL recurso a cargar
	 * @return Element raiz de la respuesta de la llamada al URL (Recurso), o null si no se pudo leer.
	 */
	public static Element sendAndLoadXML(String url) {
		InputStream input = null;
			try {
			
				// The text is turned back into UTF-8 bytes, the charset it was read with, before
				// parsing.
				input = new ByteArrayInputStream(Util.sendAndLoad(url).getBytes("utf8"));
				// A failed request still yields parseable text, so null mostly comes from a reply
				// that is not well-formed XML.
				Element tmp =Util.streamToDocument(input).getRootElement();
				input.close();
				return tmp;
			} catch (Exception e) {
				if( input!=null )
					try {
						input.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				e.printStackTrace();
			} // catch	
			return null;
	} // sendAndLoadXML

	/**
	 * Leer un Stream y convertirlo a un Document.
	 * @param s Stream a convertir a XML.
	 * @return Document con el contenido del Inputstream.
	 */
	public static Document streamToDocument(InputStream s) throws org.jdom.JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder.build(s);
	} // streamToDocument
	
	public static org.jdom.Document getDocumentFromFile( String file ){
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(file);
			org.jdom.Document tmp = Util.streamToDocument(fi);
			fi.close();
			return tmp;
		} // try
		catch( Exception e ){
			// Returns null without printing when the file cannot be opened or parsed.
			if( fi!=null )
				try {
					fi.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		} // catch
		return null;
	} // getDocumentFromFile

	public static java.sql.Connection getConnection(){
		try{
	    	// The DataSource is found under the JNDI name in key jndiName; since Throwable is
	    	// caught, any failure returns null, and callers must check for it.
	    	ResourceBundle rb=ResourceBundle.getBundle("LoginBD", new Locale(""));
	    	String jndi=rb.getString("jndiName");
			Context ic = new InitialContext();
		    DataSource ds = (DataSource) ic.lookup(jndi);
			return ds.getConnection();
		}catch(Throwable e){
			if(e instanceof MissingResourceException){
				System.out.println("No pudo cargar  LoginDB.properties");
			}else
				e.printStackTrace();
			return null;
		}
	} // getConnection

}// class
