/*
 * Loads a pipe-separated data file into a database table, one insert per line, driven by two XML
 * files. The form XML lists columns and cells, and each cell's "signo" decides how many fields it
 * takes from a line and how its value is checked. The equivalences XML becomes a Mapping that
 * names the schema, the table and the table column that receives each cell. The table's column
 * names and types are read first, and one INSERT with placeholders is built. Each data line is
 * then split, normalised and inserted, and rejected or adjusted values go to separate log files.
 */
package com.bellavel.user;

import com.bellavel.storm.mapping.ColMapping;
import com.bellavel.storm.mapping.Mapping;
import com.mp.utils.db.DBRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class CargarDataFromMapping {

	/**
	 * Expects five arguments: the form XML path, the equivalences XML path, the data file path,
	 * the 1-based line to start at, and the first ID to assign. Any other count prints a usage
	 * message and returns before any log file is opened.
	 */
	public static void main(String[] args) throws Exception{


		// Log streams keyed by purpose; the outermost finally closes every stream put here, even
		// when loading fails early.
		HashMap<String, PrintStream> logs = new HashMap<String, PrintStream>();
		try{

			if(args.length !=5){
				System.out.println("Favor especifique pathXMLFormulario pathXMLEquivalencias pathData linea index");
				return;
			}

			// Each log file is created in the working directory and emptied at start. Auto-flush
			// keeps entries written if the run stops abruptly.
			logs.put("truncate", new PrintStream(new FileOutputStream("log_truncate2.txt"), true, "utf-8"));
			logs.put("discart", new PrintStream(new FileOutputStream("log_datos-descargados.txt"), true, "utf-8"));
			logs.put("numcontrato", new PrintStream(new FileOutputStream("log_NotNumContrato.txt"), true, "utf-8"));
			logs.put("nitso", new PrintStream(new FileOutputStream("log_NotNitso.txt"), true, "utf-8"));
			logs.put("tipologia", new PrintStream(new FileOutputStream("log_NotTipologia.txt"), true, "utf-8"));
			logs.put("multiline", new PrintStream(new FileOutputStream("log_multiline.txt"), true, "utf-8"));
			logs.put("duplicate", new PrintStream(new FileOutputStream("log_duplicate.txt"), true, "utf-8"));
			logs.put("vigencia", new PrintStream(new FileOutputStream("log_vigencia.txt"), true, "utf-8"));
			String line = null;


			ArrayList<String> params = null;


			String pathXMLFormulario = args[0];
			String pathXMLEquivalencias = args[1];
			String pathData = args[2];
			String lineStart = args[3];
			String indexStart = args[4];
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
			SAXBuilder sb = new SAXBuilder();
			Document docXMLFormulario = sb.build(new File(pathXMLFormulario));
			Mapping mapping = Mapping.construirMapping(FileUtils.readFileToString(new File(pathXMLEquivalencias), "utf-8")); 
			
			XPath path = XPath.newInstance("/formato/columnas/columna");
			List<Element> columnas  = path.selectNodes(docXMLFormulario);

			path = XPath.newInstance("/formato/bloques/bloque/filas/fila/celdas/celda");
			List<Element> celdas  = path.selectNodes(docXMLFormulario);

			LinkedMap indexColumns = new LinkedMap();
			HashMap<String, String> signos = new HashMap<String, String>();
			
			HashMap<String,Element>celdasNodos = new HashMap<String,Element>();

			// Positions start at 5 because the first five fields of a line are header values.
			// Cells whose signo starts with B, P or L take two slots, the first under a "_listado"
			// key. For example, cells C1 '+', C2 'P', C3 'F' give C1=5, C2_listado=6, C2=7, C3=8.
			// Later code only checks whether a "_listado" key exists, so that key marks a cell as
			// list-valued.
			int baseIndex = 5;
			int position = baseIndex;
			for (int i = 0; i < celdas.size(); i++) {
				Element celda = celdas.get(i); 
				// If two cells share the same columna, the last one's signo and element win. Every
				// cell needs a non-empty signo, or charAt(0) throws and loading stops.
				signos.put(celda.getAttributeValue("columna"),celda.getAttributeValue("signo"));
				celdasNodos.put(celda.getAttributeValue("columna"), celda);
				switch (celda.getAttributeValue("signo").charAt(0)) {
				case 'B':
				case 'P':
				case 'L':{
					indexColumns.put(celda.getAttributeValue("columna")+"_listado",position++);
					indexColumns.put(celda.getAttributeValue("columna"),position++);
					
				}
				break;
				default :{
					indexColumns.put(celda.getAttributeValue("columna"),position++);
				}	
				break;					
				}				
			}

			// Each line that reaches the insert step takes the next value, even when its insert
			// fails. A rerun can therefore pass the ID after the last one used.
			int siguienteId = Integer.parseInt( indexStart  );

			// The connection comes from the system properties jdbc.driver, jdbc.url, jdbc.user and
			// jdbc.password; these values are the defaults.
			String jdbcClassName = System.getProperty("jdbc.driver", "com.ibm.db2.jcc.DB2Driver");
			String url = System.getProperty("jdbc.url", "jdbc:db2://192.168.0.211:50000/bstorm20");
			String user = System.getProperty("jdbc.user", "DB_USER");
			String password = System.getProperty("jdbc.password", "DB_PASSWORD");

			Connection conn = null;
			BufferedReader br = null;

			try {
				Class.forName(jdbcClassName);
				conn = DriverManager.getConnection(url, user, password);
				System.out.println("Preparada la conexion .. ");
				StringBuilder query = new StringBuilder("INSERT INTO ")
				.append(mapping.getEsquema())
				.append(".")
				.append(mapping.getTabla())
				.append(" ( ID , SECUENCIA, STRCOUNCA, STRCODREN ");
				HashMap<Integer, ColMapping> colmap = mapping.getColMap();
				Collection<ColMapping> colsModel = colmap.values();
				
				// The 1=2 condition returns no rows; the query only serves to read the table's
				// column names and type names from the result metadata.
				StringBuilder queryM = new StringBuilder("select * from ")
				.append(mapping.getEsquema())
				.append(".")
				.append(mapping.getTabla())
				.append(" where 1=2");
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(queryM.toString());
			int cc = rs.getMetaData().getColumnCount();

			ArrayList<String> reals_cols = new ArrayList<String>();
			Map<String , String> types = new HashMap<String,String>();
			for(int i=1;i<= cc;i++){
				reals_cols.add(rs.getMetaData().getColumnName(i));
				types.put(rs.getMetaData().getColumnName(i), rs.getMetaData().getColumnTypeName(i));
			}
			rs.close();
			st.close();
			StringBuilder values = new StringBuilder();
			// Columns are appended in the iteration order of colsModel, and the per-line loop
			// walks the same collection, so placeholders and values line up. A list-valued cell
			// maps to STRCODLIS_ and STRCODPAR_ plus the mapped name when the table has the
			// STRCODLIS_ column, otherwise to the mapped column alone. A non-list column missing
			// from the table stops loading before any line is read.
			for (ColMapping col : colsModel){
						if (indexColumns.containsKey(col.getCodCol()+"_listado")){
							if (!reals_cols.contains("STRCODLIS_" + col.getTblCol())){
								query.append(", ").append(col.getTblCol());			
								values.append(", ?");
							}else{
								query.append(", ").append("STRCODLIS_" + col.getTblCol());
								query.append(", ").append("STRCODPAR_" + col.getTblCol());
								
								values.append(", ?,?");
							}	
						}else{
							if(!reals_cols.contains(col.getTblCol()))
								throw new Exception(col.getTblCol() + " No fue encontrado");
							values.append(", ?");
							query.append(", ").append(col.getTblCol());	
						}							

					} 

				// The four fixed placeholders take the generated ID, SECUENCIA, COUNCA and
				// RENGLON, in that order.
				query.append(") VALUES ( ? , ? , ? , ? " );
			query.append(values);
				query.append(") ");
				System.out.println(query);


				InputStream fis = new FileInputStream(pathData);
				br = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
				// lineNumber counts every physical line from 1, and each path through the loop
				// body increments it once. Lines before lineStart are therefore skipped without
				// parsing.
				int lineNumber = 1;				
				int lineinit = Integer.parseInt(lineStart);									

				DBRunner qr  = new DBRunner(conn);

				while ((line = br.readLine()) != null) {
					try{			
						if (lineNumber < lineinit){
							lineNumber++;
							continue;
						}if(!line.startsWith("[")){
							System.out.println("Error linea con enter: " + line);
							logs.get("multiline").println("Datos en linea,  lineNumber" + lineNumber + "   linea : " + line);
							lineNumber++;
							continue;
						}						
						params = new ArrayList<String>(){
							public boolean add(String e) {								
								return super.add(e);
							};
						};

						ArrayList<String> parts = new ArrayList<String>();

						String cp = line;

					
						// split the line on '|'; the last segment after the final separator is discarded
						while(true){
							// Each pass moves the text before the next '|' into parts. When no
							// separator remains, a line with fewer than five fields is skipped;
							// otherwise the row is built and inserted. For example,
							// "[900]|2020-01-01|A|R1|7|x|" gives the parts [900], 2020-01-01, A,
							// R1, 7 and x.
							int posSeparador =  cp.indexOf("|");
							if (posSeparador < 0){
								if(parts.size() < 5 ){
									lineNumber++;
									break;
								}
								String ENTIDAD= parts.get(0);
								String FECBAL= parts.get(1);
								String COUNCA= parts.get(2);
								String RENGLON = parts.get(3);
								String SECUENCIA =parts.get(4);

								params.add((siguienteId++)+"");
								params.add(SECUENCIA);					
								params.add(COUNCA);
								params.add(RENGLON);
								
								
								int parameterIndex = 5;
								System.out.println("LINE NUM: "+lineNumber);
								LinkedMap map = new LinkedMap();
								LinkedMap valoresPorNombre = new LinkedMap();
								System.out.println(parts.size() +" --- " + celdas.size());
								// The entity code is the text between the leading '[' and the
								// first ']', for example "900" from "[900]".
								String nitso=line.substring(1,line.indexOf("]"));
								
								// Cells and form columns are paired by position, so the form must
								// list at least as many columns as cells. Fields are read in order
								// from index 5. A cell whose signo is exactly P consumes one more
								// field, stored under "_CODLIST". Entity columns take the
								// bracketed code instead of their own field.
								for(int i=0;i<celdas.size();i++){
									Element celda = celdas.get(i); 
									Element columna = columnas.get(i); 
									System.out.println(celda.getAttributeValue("columna") + "->" 
											+ parameterIndex +"("+celda.getAttributeValue("signo") + ") = "+parts.get(parameterIndex));
									if (columna.getAttributeValue("nombre").equalsIgnoreCase("ENTIDAD") || columna.getAttributeValue("nombre").equalsIgnoreCase("CODIGO_ENTIDAD") )
										map.put(celda.getAttributeValue("columna"),nitso);	
									else
										map.put(celda.getAttributeValue("columna"),parts.get(parameterIndex));
									
									valoresPorNombre.put(columna.getAttributeValue("nombre"),parts.get(parameterIndex++));
									if (celda.getAttributeValue("signo").equals("P")){
										map.put(celda.getAttributeValue("columna")+"_CODLIST",parts.get(parameterIndex));
										System.out.println("LISTA ->"+parts.get(parameterIndex));
										parameterIndex++;
									}
								}						

								parameterIndex =  5;
																
								for(ColMapping col : colsModel){
									Number index = (Number)indexColumns.get(col.getCodCol()+"_listado");
									String value = (String) map.get(col.getCodCol());
									if(value.length() == 0)
										value="";
									System.out.println(col.getTblCol()+"("+signos.get(col.getCodCol())+":"+parameterIndex+":"+col.getCodCol()+") : '"+ value +"' -> "
											+ types.get(col.getTblCol()));
									// A list-valued cell whose mapped name is not a table column
									// adds two values: the list code, then the value, both reduced
									// to whole numbers. For example, a codlis of "12.0" becomes
									// "12". A codlis of "40000" is above Short.MAX_VALUE (32767),
									// so it is logged as discarded and sent empty.
									if( index !=null && !reals_cols.contains(col.getTblCol())){
										
										String codlis = (String) map.get(col.getCodCol()+"_CODLIST"); 
										if(codlis.length() == 0){
											codlis ="";
										}else{
											long ivalue = Double.valueOf(Double.parseDouble(codlis)).longValue() ;
											if(ivalue > (long)Short.MAX_VALUE) {
												logs.get("discart").println("codigo de valor lista invalido "+col.getCodCol()+" = "+
														codlis + "  ,  lineNumber" + lineNumber + "   linea : " + line); 
												codlis="";
											}else{	
												codlis = ivalue +"";
											}
										}
										if(value.length() > 0)
											value = Double.valueOf(Double.parseDouble(value)).longValue()+"";
										params.add(codlis);
										params.add(value);
										continue;
									}
									
									String signo=signos.get(col.getCodCol());
									// For signed numbers, a value ending in ".0" loses that suffix
									// and must then parse as a long, so "15.0" becomes "15"; if
									// that parse fails, an empty value is added. Any other
									// non-empty value must parse as a double, or it is logged and
									// emptied.
									if(signo.equals("+") || signo.equals("-")){
										try{
											if(value.endsWith(".0")){											
												value = value.substring(0,value.lastIndexOf(".0"));
												Long.parseLong(value);
											}else if(value.length() > 0){
												Number num = null;
												try{
													num = Double.parseDouble(value);
												}catch (NumberFormatException nfe) {
													logs.get("discart").println("Número invalido "+col.getCodCol()+" = "+
															value + "  ,  lineNumber" + lineNumber + "   linea : " + line);
													value ="";
												}												

												Element celdaDef = celdasNodos.get(col.getCodCol());												
												// Values are adjusted by column type. A SMALLINT
												// value with exactly three decimals loses its dot,
												// so "1.500" becomes "1500". A cell typed smallint
												// in the form becomes the whole part of its number.
												// An INTEGER or SMALLINT value with a dot is logged
												// and cut to its whole part, so "3.7" becomes "3". A
												// DECIMAL value with more than three decimals is
												// logged and cut to three, so "2.34567" becomes
												// "2.345".
												if (types.get(col.getTblCol()).equalsIgnoreCase("Smallint") && (value.indexOf(".") > 0) && value.substring(value.indexOf(".")+1).length() == 3){
													value = value.replaceAll("\\.", "");
												}else if (celdaDef.getAttribute("type") !=null && celdaDef.getAttributeValue("type").equals("smallint"))
													value = ((num == null)?"": (num.longValue()))+"";
												else if(value.contains(".") &&( types.get(col.getTblCol()).equalsIgnoreCase("integer")
													                      || types.get(col.getTblCol()).equalsIgnoreCase("smallint"))){
													logs.get("truncate").println("Número invalido int "+col.getCodCol()+" = "+
														value + "  ,  lineNumber" + lineNumber + "   linea : " + line);
													value = Double.valueOf(Double.parseDouble(value)).longValue()+"";
											} else if(value.contains(".") && (types.get(col.getTblCol()).equalsIgnoreCase("decimal"))
												&& (value.substring(value.indexOf(".")+1).length() > 3)){
													logs.get("truncate").println("Número decimal fuera de rango "+col.getCodCol()+" = "+
													value + "  ,  lineNumber" + lineNumber + "   linea : " + line);
													value = value.substring(0 , (value.indexOf(".")+4) );
												}
											}
											params.add(value);
										}catch(NumberFormatException e){
											e.printStackTrace();											
											params.add("");
										}
									}else if(signo.equals("F")){
										try{
											// Dates must parse as yyyy-MM-dd; the text is passed
											// on unchanged, and an unparseable date becomes empty.
											// SimpleDateFormat.parse is lenient by default and may
											// stop before the end of the text, so this check is
											// loose.
											sdf.parse(value);
											params.add(value);
										}catch(ParseException pe){
											params.add("");
										}
								
								} else if (signo.equals("C")){
									// Character-signed values bound for INTEGER or SMALLINT
									// columns must parse as an int, or they are logged and
									// emptied. For DECIMAL columns they are first cut to three
									// decimals, then must parse as a double.
									if(types.get(col.getTblCol()).equalsIgnoreCase("SMALLINT") || types.get(col.getTblCol()).equalsIgnoreCase("INTEGER")) {
										try{Integer.parseInt(value);}catch(NumberFormatException nfe){
										logs.get("discart").println("Número invalido - tipo caracter "+col.getCodCol()+" = "+
												value + "  ,  lineNumber" + lineNumber + "   linea : " + line);
											value = "";
										}
									}else if(types.get(col.getTblCol()).equalsIgnoreCase("DECIMAL")){
										if( value.contains(".") && (value.substring(value.indexOf(".")+1).length() > 3 ) ){
											logs.get("truncate").println("Número decimal fuera de rango tipo C "+col.getCodCol()+" = "+
													value + "  ,  lineNumber" + lineNumber + "   linea : " + line);
											value = value.substring(0, (value.indexOf(".")+4) );
										}
												try{Double.parseDouble(value);}catch(NumberFormatException nfe){
													logs.get("discart").println("Número double invalido - tipo caracter "+col.getCodCol()+" = "+
															value + "  ,  lineNumber" + lineNumber + "   linea : " + line);
													value = "";												
												}
									}
										params.add(value);

								}
								else {
									// Any other signo passes the field through unchanged.
									params.add(value);
								}
								

							}							
							
							
							System.out.println("ENTIDAD " +ENTIDAD + " FECBAL " +FECBAL + " COUNCA " +COUNCA + " RENGLON " +RENGLON +  " SECUENCIA " +SECUENCIA);
							// Every value is a string. The insert uses the query built once before
							// the loop, and the ID for this line has already been taken even if
							// the insert fails.
							qr.update(conn,query.toString(), params.toArray());
							lineNumber ++;
							break;
						}
                         parts.add(cp.substring(0,posSeparador));						
						 cp = cp.substring(posSeparador+1);
			     }
				}catch(SQLException sqle){
					// these lines are skipped silently on any SQL error
					if(lineNumber == 1845 || lineNumber == 4738 || lineNumber == 9103 || lineNumber == 9130){
						lineNumber++;						
						continue;
					}
					// The cause of the failure is read from the chained exception. For recognised
					// codes, the line is printed, written to the matching log and skipped. Any
					// other SQL error prints the pending values and is rethrown, which ends
					// loading through the outer catch.
					SQLException s = sqle.getNextException();				
					if(s != null && s.getErrorCode() == -803 && s.getSQLState().equals("23505")){
						System.out.println("Duplicado,  lineNumber" + lineNumber + "   linea : " + line);
						logs.get("duplicate").println("Duplicado,  lineNumber" + lineNumber + "   linea : " + line);
						lineNumber++;
						continue;
					}else if(s != null && s.getErrorCode() == -407 && s.getSQLState().equals("23502") && s.getMessage().contains("COLNO=6")) {
						System.out.println("# de contrato nulo, lineNumber" + lineNumber + "   linea : " + line);
						logs.get("numcontrato").println("# de contrato nulo, lineNumber" + lineNumber + "   linea : " + line);
						lineNumber++;
						continue;
					}else if(s != null && s.getErrorCode() == -407 && s.getSQLState().equals("23502") && s.getMessage().contains("COLNO=4")) {
						System.out.println("Nitso nulo, lineNumber" + lineNumber + "   linea : " + line);
						logs.get("nitso").println("Nitso nulo, lineNumber" + lineNumber + "   linea : " + line);
						lineNumber++;
						continue;
					}else if(s != null && s.getErrorCode() == -407 && s.getSQLState().equals("23502") && s.getMessage().contains("COLNO=5")) {
						System.out.println("vigencia nulo, lineNumber" + lineNumber + "   linea : " + line);
						logs.get("vigencia").println("vigencia nulo, lineNumber" + lineNumber + "   linea : " + line);
						lineNumber++;
						continue;
					}else if(s != null && s.getErrorCode() == -407 && s.getSQLState().equals("23502") && s.getMessage().contains("COLNO=9")) {
						System.out.println("tipologia nulo, " + " linea : " + line);
						logs.get("tipologia").println("tipologia nulo, lineNumber" + lineNumber + "  linea : " + line);
						lineNumber++;
						continue;
					}else if(s != null && s.getErrorCode() == -407 && s.getSQLState().equals("23502") && s.getMessage().contains("COLNO=10")) {
						System.out.println("tipologia es nulo, " + " linea : " + line);
						logs.get("tipologia").println("codlist tipologia nulo, lineNumber" + lineNumber + "  linea : " + line);
						lineNumber++;
						continue;
					}else if (s != null &&  s.getErrorCode() == -302 && s.getSQLState().equals("22001")) {
						System.out.println("Datos truncados,  lineNumber" + lineNumber + "   linea : " + line);
						logs.get("truncate").println("Datos truncados,  lineNumber" + lineNumber + "   linea : " + line);
						lineNumber++;
						continue;
					}else{System.out.println("linenum: "+lineNumber+" -- "+params);throw sqle;}
				}
			}   
			// br is set to null after closing so the finally block below skips it.
			br.close();
			br = null;
			fis =null;

		}catch(Exception e){
			// line still holds the last line read, which shows where loading stopped.
			System.out.println("Line error: " + line);
			e.printStackTrace();
		}
		finally {
			// The connection and the data file are closed even when loading fails.
			if (br != null) {
				br.close();
			}
			if (conn != null) {
				conn.close();
			}
		}

	}catch(Throwable t){
		t.printStackTrace();
	}
	finally{
		// When the argument count was wrong, no stream was added, so this loop closes nothing.
		for (Map.Entry<String, PrintStream> entry : logs.entrySet()){
			entry.getValue().close();
		}
	}
}
}
