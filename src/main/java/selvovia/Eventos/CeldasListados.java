/*
 * Ties a destination cell to a list chosen by an origin cell. The args hold the origin form,
 * block, row and column at indices 0 to 3, the destination form, block, row and column at 4 to 7,
 * and an optional list code at 8. On load, only the template cell of the destination column in
 * each definition matrix of the form named by args[0] gets the list code. Otherwise the dependency
 * is registered, the destination value is kept, replaced or cleared, and dispararEvento notifies
 * the destination model.
 */
package selvovia.Eventos;

import com.bellavel.conexiondb.ValidaCeldaVO;
import com.bellavel.storm.model.DatosBasicosCargados;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.utils.MatrizDispersa;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import pk_struct_xml.parametro;

/**
 *
 * Esta Clase asigna a una celda destino la lista
 * dependiente del valor de la celda origen
 *
 */


public class CeldasListados implements EventosEnCeldas{
	
	public void ejecutarEvento(String[] args, HashMap fto_bloque, Contexto contexto) {

		try {
	     //Prepara el destino para que cargue mas de una lista
		 int columnIndexD = Integer.parseInt(args[7]);
		 if ( contexto.isOnLoad() ){
			 FormularioModel fm = FormularioModel.getFormularioDef(args[0]);
			 if ( fm == null ){
				 return;
			 }
			 MatrizDispersa[] def = fm.getDefinicion();
			 int codlistD = Integer.parseInt(args[8]);
		   for ( int i = 0;i < def.length;i++ ){
		  		MatrizDispersa matriz = def[i];
		  	  if ( matriz != null ){
			  		ValidaCeldaVO vc = (ValidaCeldaVO)matriz.getCell(FormularioModel.FILA_PLANTILLA,columnIndexD);		
					if ( vc != null ){
					     vc.setCodList(codlistD);
				   }			
		       }		  		
		   }
		   return;
		 }

		FormularioModel fm = FormularioModel.obtenerFormulario(args[0]);
					
			if ( fm == null ){
			 return;
			}
			// A block or row starting with "$" is read as 0. Block 0 selects the first model
			// directly, while a positive block code is mapped to its model index.
			int bloqueO =  args[1].startsWith("$")?0:Integer.parseInt(args[1]);
			int rowIndexO = args[2].startsWith("$")?0:Integer.parseInt(args[2]);
			int columnIndexO = Integer.parseInt(args[3]);
			bloqueO = bloqueO>0?fm.getBloqueIndex(bloqueO):0;
			TableModelIntegrado model = fm.getModels()[bloqueO];
 	    Object celda =model.getDatos().getCell(rowIndexO,columnIndexO);
		int codlistD = -1;
		if ( celda != null && celda instanceof parametro ){
			parametro param = (parametro)celda;
			codlistD = param.getCodlisdep();
		}
		// A ninth argument overrides the origin cell's dependent list code; when neither gives
		// one, -1 is used.
		if ( args.length == 9 ){
		  codlistD = Integer.parseInt(args[8]);
		}
		
	    // existia reports whether the dependency was already registered, and below it decides
	    // whether a highlighted value is kept.
	    boolean existia = DatosBasicosCargados.setListDep(args[4],args[5],args[6],args[7],codlistD);
		int bloqueD = Integer.parseInt(args[5]);
		int rowIndexD = Integer.parseInt(args[6]);
		Vector listado = DatosBasicosCargados.getInstance().getListado("P "+codlistD);
		FormularioModel fmD = FormularioModel.obtenerFormulario(args[4]);
		int bloqueDOriginal = bloqueD;
		if ( fmD == null ){ 
	      System.out.println("El formato "+args[4]+" no se encontro cargado al ejecutar evento");
		  return;
		}

		bloqueD = fmD.getBloqueIndex(bloqueD);
		TableModelIntegrado modelD = fmD.getModels()[bloqueD];
		if ( modelD == null ){
      System.out.println("El bloque "+bloqueDOriginal+" no se encontro cargado al ejecutar evento");
		  return;
		}	

    celda = modelD.getDatos().getCell(rowIndexD,columnIndexD);
		// An empty destination has no value to check against the new list, so only the change
		// event is fired.
		if ( celda == null || celda.toString().length() == 0 ){
		    dispararEvento(modelD,rowIndexD,columnIndexD);
		    return;
		}

		if ( !FormularioModel.isResaltarAsignaciones() ){
			System.out.println("borrando dato");
			modelD.getDatos().setCell(rowIndexD,columnIndexD,null);
		}else{
			String id = "";
			if ( celda instanceof parametro ){
				parametro p = (parametro)celda;
				id = p.getCod_param()+"";
			}else{
				id = celda.toString();
			}
			// When the dependency was already registered, the value stays and no event fires.
			if ( existia ){
				return;
			}

			if ( BloqueosManager.isEjecutandoTodosLosEventos() ){
				// The loop starts at 1, so the list's first entry is never matched. A match puts
				// the list's own parametro in the cell and returns without firing an event.
				for ( int i = 1;i < listado.size();i++ ){
				  parametro p = (parametro) listado.get(i);
				  if ( (p.getCod_param()+"").equals(id) ){
				  	modelD.getDatos().setCell(rowIndexD,columnIndexD, p);
						return;
				  }
				}
				modelD.getDatos().setCell(rowIndexD,columnIndexD,null);
			}else if ( !existia ){
				modelD.getDatos().setCell(rowIndexD,columnIndexD,null);
			}
		}

		dispararEvento(modelD,rowIndexD,columnIndexD);
		} catch (Exception e){
			e.printStackTrace();
		}


	}
	/**
	 * Converts the definition row, within the model's block, and the column to model indices, then
	 * sends a one-cell UPDATE event to the model's own event handling.
	 */
	public void dispararEvento(TableModelIntegrado tmi, int rowIndex, int columnIndex) throws Exception {
		columnIndex = tmi.getFm().getColumnaIndex(columnIndex);
		rowIndex = tmi.getFm().getFilaIndex(rowIndex, tmi.getBloque());
		TableModelEvent evento = new TableModelEvent(tmi, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE);
		tmi.ejecutarEventos(evento);
	}



}
