/*
 * Finds the assignment formulas whose target is the table cell selected when Ctrl+Shift+O is
 * pressed, and lists their codes and descriptions in a dialog. The handler builds a Contexto from
 * the held DatosDiligenciamiento and the table's form, then loads that context's formulas through
 * ComponenteCargarFormulasNuevasDeXML. Each formula is parsed by a fresh STORMLang whose function
 * names come from registrarSolucionadores. The left-side names the parse leaves under "#left" are
 * then checked against the cell's form, block, column and row. registrarSolucionadores is public
 * and static, so it can fill any SolucionadorRepository for a given context.
 */
package com.bellavel.user.util;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.storm.parser.STORMParserException;
import com.bellavel.storm.parser.funciones.FuncionGenerica;
import com.bellavel.storm.parser.funciones.SolucionadorRepository;
import com.bellavel.storm.parser.funciones.VR;
import com.bellavel.storm.parser.stormlang.STORMLang;
import com.bellavel.storm.parser.stormlang.arbol.NodoSolverRepositorio;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.componentes.ComponenteCargarFormulasNuevasDeXML;
import com.bellavel.stormserver.solucionadores.AlertaManager;
import com.bellavel.stormserver.solucionadores.AsignacionDBManager;
import com.bellavel.stormserver.solucionadores.AsignacionManager;
import com.bellavel.stormserver.solucionadores.IndicadorManager;
import com.bellavel.stormserver.solucionadores.ValidacionManager;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;
import com.bellavel.validacion.formulas.BuscaBimestreManagerRef;
import com.bellavel.validacion.formulas.BuscaFIOFFBimestreManagerRef;
import com.bellavel.validacion.formulas.BuscarRefManager;
import com.bellavel.validacion.formulas.CalculaDigitoVerificacionNitManager;
import com.bellavel.validacion.formulas.CaseManager;
import com.bellavel.validacion.formulas.CeldaManager;
import com.bellavel.validacion.formulas.ComparaTextoManager;
import com.bellavel.validacion.formulas.CorreoSintaxManager;
import com.bellavel.validacion.formulas.ExtraerAnno;
import com.bellavel.validacion.formulas.ExtraerDia;
import com.bellavel.validacion.formulas.ExtraerMes;
import com.bellavel.validacion.formulas.FechaCorteManager;
import com.bellavel.validacion.formulas.FilaManager;
import com.bellavel.validacion.formulas.HOYManager;
import com.bellavel.validacion.formulas.ISNULLManager;
import com.bellavel.validacion.formulas.LengthManager;
import com.bellavel.validacion.formulas.NITManager;
import com.bellavel.validacion.formulas.RazonSocialManager;
import com.bellavel.validacion.formulas.RedondeoManager;
import com.bellavel.validacion.formulas.RegExpManager;
import com.bellavel.validacion.formulas.StringLengthManager;
import com.bellavel.validacion.formulas.SumaTotalFilasManagerRef;
import com.bellavel.validacion.formulas.SumarMesesManager;
import com.bellavel.validacion.formulas.TotalFilasManager;
import com.bellavel.validacion.formulas.TotalFilasManagerRef;
import com.bellavel.validacion.formulas.TotalesManager;
import com.bellavel.validacion.formulas.TruncarManager;
import com.bellavel.validacion.formulas.ValidaFKeyManager;

import java.awt.event.KeyEvent;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import pk_struct_xml.bloque;

/**
 * Key handler for a form table; it returns true once the search has finished and a dialog was
 * shown, and false otherwise.
 */
public class AsignacionesCelda implements EventKeyExt {

	/**
	 * Source of the context values: form list, company name, cut-off date, area, periodicity and
	 * NIT.
	 */
	private DatosDiligenciamiento de;

	public AsignacionesCelda(DatosDiligenciamiento de) {
		this.de=de;

	}

	@Override
	public boolean eventTeclado(KeyEvent e) {
		// Only Ctrl+Shift+O is handled; any other key, or this key with no selected cell, ends in
		// false.
		if (e.isControlDown() && e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_O) {

			StringBuffer ret = new StringBuffer();

			// The source must be a JTable backed by a TableModelIntegrado, since these casts sit
			// outside the try and a mismatch throws ClassCastException.
			JTable t = (JTable)e.getSource();

			TableModelIntegrado tmi= (TableModelIntegrado)t.getModel();		

			int column = t.getSelectedColumn();
			int row = t.getSelectedRow();
			// getSelectedRow and getSelectedColumn return -1 with no selection, so nothing is
			// searched then.
			if(row >=0 && column >=0){
				// View indexes become the form's column code and real row code, because VR
				// references are compared against codes, not against view positions.
				int codColumn = tmi.getFm().getHeaders()[column].getCodCol();
				int codFila = tmi.getRealFila(row);
				FormularioModel fm = tmi.getFm();
				Contexto contexto= FormularioModel.inicializaContexto(de.getListFormularios(), false, Integer.parseInt(fm.getCodformulario()));

				contexto.setRazonSocial(de.getNomEmpresa());
				contexto.setEjecutarTodasLasFormulas(true);
				contexto.setFilterFormato(Integer.parseInt(fm.getCodformulario()));
				// The cut-off date is copied into a java.sql.Timestamp through its millisecond
				// value.
				contexto.setFecCort(new java.sql.Timestamp(de.getFecCort().getTime()));
				contexto.setCotiIn(de.getCotiin());        			
				contexto.setCotifo(3);

				contexto.setArea(de.getCodArea());
				contexto.setCodPer(de.getPeriodicidad());
				contexto.setNit(de.getNit());				

				// ejecutarComponente fills contexto.getFormulasCargadas(), so it must run before
				// the loop that reads that list.
				ComponenteCargarFormulasNuevasDeXML cargador = new ComponenteCargarFormulasNuevasDeXML(ResourceLoader.getloader());
				try{
					cargador.ejecutarComponente(contexto);
					System.out.println("Formulas :"+cargador.getListArchivos(contexto));
					for(int j=0;j<contexto.getFormulasCargadas().size();j++){        			
						FormulaCargada fc = (FormulaCargada) contexto.getFormulasCargadas().get(j);
						// A new repository and node registry per formula keep the "#left" entry
						// read below tied to the formula just parsed.
						SolucionadorRepository repositorio = new SolucionadorRepository();
						NodoSolverRepositorio ns = new NodoSolverRepositorio();
						ns.registrarSolver(NodoSolverRepositorio.INDICADOR, new IndicadorManager(null));
						ns.registrarSolver(NodoSolverRepositorio.ASIGNACION, new AsignacionManager(null));
						ns.registrarSolver(NodoSolverRepositorio.VALIDACION, new ValidacionManager(null));
						ns.registrarSolver(NodoSolverRepositorio.ALERTA, new AlertaManager(null));
						ns.registrarSolver(NodoSolverRepositorio.ASIGNACIONBD, new AsignacionDBManager(null));
						registrarSolucionadores(repositorio, contexto);
						STORMLang parser= new STORMLang( new StringReader(fc.getFormula()));
						parser.registrarRepositorio(repositorio);
						parser.registrarRepositorioNodos(ns);
						parser.cargarUbicacionIzq();
						// A formula that does not parse is skipped, and the search goes on with the rest.
						try{
							parser.UnidadCompilacion();
						}catch(STORMParserException e2){
							e2.printStackTrace();
							continue;
						}
						// A formula without a "#left" entry has no targets, so an empty list makes
						// the loop below do nothing.
						ArrayList l = (ArrayList) parser.recuperarRepositorio().getWarehouse().get("#left");
						if(l==null){
							l = new ArrayList();
						}

						for(int i=0; i<l.size();i++){
							// "COMODIN" entries are placeholders with no variable behind them and
							// are passed over.
							if(l.get(i).toString().equals("COMODIN")){
								continue;
							}
							// The left-side name is looked up in the formula's variable map, and
							// only FuncionGenerica values are checked; a null or any other type is
							// ignored.
							Object tmp =   fc.getMapVars().get(l.get(i));  		
							if(tmp instanceof FuncionGenerica)
							{
								FuncionGenerica funcion = (FuncionGenerica)tmp;        				
								// The function's first parameter is read as the VR cell reference.
								// Its form, block and column are strings, so the codes are turned
								// into text with ""+. For example, block 12 and column 5 match
								// only bloque "12" and columna "5".
								VR vr = (VR)funcion.getListaParams().get(0);
								// The block shown in the table is the entry at tmi.getBloque() in
								// the form's block list.
								bloque b = (bloque) fm.getListas_bloques().get(tmi.getBloque());
								if(vr.getFormulario().equals(fm.getCodformulario()) && vr.getBloque().equals(""+b.getCod_bloque()) && vr.getColumna().equals(""+codColumn)){
									// For this kind of formula, a dynamic block matches on any row
									// ("D"), while a fixed block also needs the row ("DF"). The
									// scan of this formula's targets stops once one is appended.
									if(fc.isAplvar()){
										// The referenced form is looked up again so it can be
										// asked whether this block is dynamic.
										FormularioModel fm2 = FormularioModel.obtenerFormulario(vr.getFormulario(), de);
										if(fm2.isDinamicBl((b.getCod_bloque()))){
											ret.append("Formula de asignacion(D) : "+fc.getStrcodefo()+"\n"+fc.getDedefo()+"\n");
											break;
										}else if(vr.getRenglon().equals(""+codFila)){
											ret.append("Formula de asignacion(DF) : "+fc.getStrcodefo()+"\n"+fc.getDedefo()+"\n");
											break;
										}
									}else{
										// For the other kind of formula, the row must always match
										// exactly, whatever the block type.
										if(vr.getRenglon().equals(""+codFila)){
											ret.append("Formula de asignacion(F) : "+fc.getStrcodefo()+"\n"+fc.getDedefo()+"\n");
											break;
										}
									}
								}
							}
						}
					}

					// Each match adds the formula code and its description, so several matches
					// show as several entries in one dialog.
					if(ret.length()>0){
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), ret.toString(),  "Storm User",JOptionPane.INFORMATION_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(t), "No se ubicaron formulas asociadas para asignacion", 
								"Storm User",JOptionPane.INFORMATION_MESSAGE);	
					}	        		

					// True is returned even when nothing matched. An exception thrown outside the
					// per-formula parse stops the whole search: it is printed, no dialog appears
					// and the result is false.
					return true;
				}catch(Exception e1){
					e1.printStackTrace();
					return false;
				}
			}
		} 
		return false;
	}



	/**
	 * Maps every function name the formula language can call to the manager that evaluates it,
	 * with every manager sharing the given context. Names registered here are the only functions
	 * these parses can resolve.
	 */
	public static void registrarSolucionadores(SolucionadorRepository repositorio, Contexto contexto) {		

		repositorio.registrarSolucionador("TOTAL", new TotalesManager(contexto));
		repositorio.registrarSolucionador("BUSCARREF", new BuscarRefManager(contexto));
		repositorio.registrarSolucionador("STRINGNUMCAR", new StringLengthManager(contexto));
		repositorio.registrarSolucionador("CASE", new CaseManager(contexto));
		repositorio.registrarSolucionador("FECHA_CORTE", new FechaCorteManager(contexto));
		repositorio.registrarSolucionador("HOY", new HOYManager(contexto));
		repositorio.registrarSolucionador("ISNULL", new ISNULLManager(contexto));
		repositorio.registrarSolucionador("NIT", new NITManager(contexto));

		repositorio.registrarSolucionador("ISCORREO", new CorreoSintaxManager(contexto));
		repositorio.registrarSolucionador("NUMCAR", new LengthManager(contexto));
		repositorio.registrarSolucionador("ISREGEXP", new RegExpManager(contexto));
		repositorio.registrarSolucionador("EXTRAERANNO", new ExtraerAnno(contexto));
		repositorio.registrarSolucionador("EXTRAERMES", new ExtraerMes(contexto));
		repositorio.registrarSolucionador("EXTRAERDIA", new ExtraerDia(contexto));
		repositorio.registrarSolucionador("TOTALFILAS", new TotalFilasManager(contexto));		
		repositorio.registrarSolucionador("TOTALFILASREF", new TotalFilasManagerRef(contexto));		
		repositorio.registrarSolucionador("SUMAFILASREF", new SumaTotalFilasManagerRef(contexto));

		// One ComparaTextoManager class serves two names, which differ only in the boolean flag
		// passed to it.
		repositorio.registrarSolucionador("COMPARATEXTO", new ComparaTextoManager(contexto, true));
		repositorio.registrarSolucionador("COMPARATEXTONS", new ComparaTextoManager(contexto, false));

		repositorio.registrarSolucionador("CALCULADV", new CalculaDigitoVerificacionNitManager(contexto));

		repositorio.registrarSolucionador("RAZONSOCIAL", new RazonSocialManager(contexto));
		repositorio.registrarSolucionador("SUMARMESES", new SumarMesesManager(contexto));
		repositorio.registrarSolucionador("FILA", new FilaManager(contexto));
		repositorio.registrarSolucionador("CELDA", new CeldaManager(contexto));        
		repositorio.registrarSolucionador("VALIDAFKEXT", new ValidaFKeyManager(contexto));
		repositorio.registrarSolucionador("REDONDEAR", new RedondeoManager(contexto));		
		repositorio.registrarSolucionador("TRUNCAR", new TruncarManager(contexto));		

		repositorio.registrarSolucionador("BUSCABIMESTRE", new BuscaBimestreManagerRef(contexto));

		// Busca Filacorte y filacorteff
		repositorio.registrarSolucionador("BUSCAFI", new BuscaFIOFFBimestreManagerRef(contexto, false));
		// BUSCAFF uses the same class as BUSCAFI with the flag set to true instead of false.
		repositorio.registrarSolucionador("BUSCAFF", new BuscaFIOFFBimestreManagerRef(contexto, true));
	}
}
