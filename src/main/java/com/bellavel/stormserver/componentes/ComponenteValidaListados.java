/*
 * Checks every filled cell that has a list rule against its code list, and adds a CPE009 error to
 * the context for each code that is not found. It walks each block of reg4Recibi and takes the
 * cell rules for the same key from aplicaFormatos and the format from reg2Enviar. For each row,
 * cells signed 'P' are tested against the in-memory listing from DatosBasicosCargados and cells
 * signed 'B' against the list's XML resource. Any throwable during the walk ends it and is
 * reported as a single C4E00001 error, and the method returns 0 either way.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.conexiondb.Str_Grl_Formatos_VO;
import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.stormserver.component.base.Componente;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.ui.BuscarCoincidenciasEnXMLListadoCodigo;
import com.bellavel.user.util.ResourceLoader;
import com.bellavel.utils.Matriz;
import com.bellavel.utils.MatrizDispersa;
import com.bellavel.validacion.tipos.Tipo4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pk_struct_xml.parametro;

public class ComponenteValidaListados  implements Componente{
	
	public int ejecutarComponente(Contexto contexto) throws Exception {
		
		try{
			HashMap reg4Recibi = contexto.getReg4Recibi();
			HashMap reg2Enviar = contexto.getReg2Enviar();
			HashMap aplicaFormatos = contexto.getAplicaFormatos();
			Iterator iter_reportada = reg4Recibi.keySet().iterator();
			// recorro bloque por bloque
			while (iter_reportada.hasNext()) {
				String key = (String)iter_reportada.next();
				// Keys have the form format_block, so "F10_2" gives format "F10" and block "2". A
				// key without an underscore throws and falls to the outer catch.
				String tmpSep[] = key.split("_");
				String strcodfor = tmpSep[0];
				String strcounca = tmpSep[1];
				MatrizDispersa matriz = (MatrizDispersa)reg4Recibi.get(key);
				MatrizDispersa aplica = (MatrizDispersa)aplicaFormatos.get(key);
				// A block with no rules gets an empty matrix, so the column lookups below run on
				// an object instead of a null reference.
				if(aplica==null) aplica = new Matriz();
				Str_Grl_Formatos_VO formato = (Str_Grl_Formatos_VO)reg2Enviar.get(strcodfor);
				ArrayList filas = matriz.getOrderRowsKeys();
				for(int fi=0; fi<filas.size();fi++){
					int i = (Integer)filas.get(fi);
					
					Map aplicaCeldas = null;
					// When the format flags this block, every row is checked with the template
					// row's rules; otherwise each row uses the rules stored for its own index.
					if(formato.isStrTipFor(Integer.parseInt(strcounca)))aplicaCeldas = aplica.getColumsMap(FormularioModel.FILA_PLANTILLA);
					else aplicaCeldas = aplica.getColumsMap(i);
					if(aplicaCeldas!=null){
						Iterator itCeldas = aplicaCeldas.keySet().iterator();
						while(itCeldas.hasNext()){
							Integer columna =(Integer) itCeldas.next();
							ValidaCeldaVO vc = (ValidaCeldaVO)aplicaCeldas.get(columna);
						    Object object = matriz.getCell(i, columna);
						    if(object==null)continue;
						    final char signo = vc.getStrSigno().charAt(0);
						    if(object instanceof pk_struct_xml.parametro) continue;
						    // Tipo4 cells are compared by their reported value; any other cell
						    // that is not a parameter is taken as a String.
						    String valor = (object instanceof Tipo4?((Tipo4)object).getValor_rep():(String)object);
						    // Only rules with a positive list code are checked, only for non-empty
						    // values, and only for the signs 'P' and 'B'.
						    if(vc.getCodList()>0 && valor!=null && valor.length()>0
						    		&& (signo == 'P' || signo == 'B')){
							    boolean finded=false;

					            if(signo == 'P'){
							    List lista = DatosBasicosCargados.getInstance().getListado(vc);
					            	// The search starts at index 1, so the first entry of the
					            	// listing never counts as a match; a match needs an exact
					            	// equals on the parameter code.
					            	for(int indexI=1;indexI<lista.size();indexI++){
					            		final parametro param = (parametro) lista.get(indexI);
					            		if(param.getCod_param().equals(valor)){
					            			finded=true;
					            			break;
					            		}
					            	}
					            	if(!finded){
					            		// The error data holds the message, format code, block,
					            		// row, column and two zeros, and the 'B' errors below use
					            		// the same layout.
					            		contexto.agregarError("CPE009",new String[]{
					            			"CODIGO DE LISTA INVALIDO ( FMT: "+formato.getStrCodFor()+", BLK:"+strcounca+", FILA:"+i+", COL: "+columna+")",""+formato.getStrCodFor(),""+strcounca,""+i,""+columna,"0","0"});
					            	}
					            }else{
					            	// The list code picks the file, so code 12 reads
					            	// /user_files/listas/12.xml; try-with-resources closes the
					            	// stream when the block ends.
					            	try (java.io.InputStream ie =
											ResourceLoader.getResourceAsStream("/user_files/listas/"+vc.getCodList()+".xml")) {
					            		// Only the part before the first underscore is searched,
					            		// so "A01_x" is looked up as "A01".
					            		if(signo=='B'&&valor.contains("_")){
					            			valor = valor.substring(0, valor
											.indexOf("_"));
					            		}
										ArrayList res = BuscarCoincidenciasEnXMLListadoCodigo.buscarCodigo(ie,valor);
										if(res.size()==0){
											contexto.agregarError("CPE009",new String[]{
													"CODIGO DE LISTA DE BUSQUEDA INVALIDO ( FMT: "+formato.getStrCodFor()+", BLK:"+strcounca+", FILA:"+i+", COL: "+columna+")",""+formato.getStrCodFor(),""+strcounca,""+i,""+columna,"0","0"});
										}
									} catch (Exception e1) {
										// sin un listado que se pueda leer el codigo no se valida: queda como invalido
										contexto.agregarError("CPE009",new String[]{
												"CODIGO DE LISTA DE BUSQUEDA INVALIDO ( FMT: "+formato.getStrCodFor()+", BLK:"+strcounca+", FILA:"+i+", COL: "+columna+")",""+formato.getStrCodFor(),""+strcounca,""+i,""+columna,"0","0"});
									}
					            }
							}
					    }
					}
				}
			}
			}
			catch (Throwable e) {
				// A failure here also skips every block and row not yet visited.
				e.printStackTrace();
				contexto.agregarError("C4E00001",new String[]{""+e});
			}
		return 0;
	}
	
	public String getDescripcionComponente() {
		return "";
	}
	
	public String getNombreComponente() {
		return "ValidarListados";
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
