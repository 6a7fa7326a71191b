/*
 * Builds chains of validation components over one shared Contexto and runs them in order through
 * EjecutaComponentes, after setting a ComponenteFinalizerUser as the context's finalizer. Each
 * entry point returns false only when an exception escapes the setup or the run. Errors the
 * components record in the context do not affect the returned value.
 */
package com.bellavel.stormserver.componentes;

import com.bellavel.stormserver.EjecutaComponentes;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.util.ResourceLoader;

import java.util.ArrayList;

public class EjecutaFormulas {
	
	public  boolean ejecutaAsignaciones(Contexto argContexto) {
		boolean correcto = true;
		try{
			Contexto ctx = argContexto;
			EjecutaComponentes ejecutor = new EjecutaComponentes();
			ArrayList componentes = new ArrayList();
			ComponenteValidaListados vl =new ComponenteValidaListados();
			ComponenteCargarFormulasNuevasDeXML cargaFormulas=new ComponenteCargarFormulasNuevasDeXML(
					ResourceLoader.getloader());
			ComponenteValidaFormulasUser validaFormulas=new ComponenteValidaFormulasUser();
			ctx.setFinalizer(new ComponenteFinalizerUser());
			
			// The components run in this order: list codes are checked first, totals are cleared
			// before formulas are loaded from XML and validated, and the FCP check comes last.
			componentes.add(vl);
			componentes.add(new ComponenteLimpiarTotales());
			componentes.add(cargaFormulas);
			componentes.add(validaFormulas);
			componentes.add(new ComponenteValidarFCP());
			ejecutor.setComponentes(componentes);
			ejecutor.ejecutarComponentes(ctx);
		}catch(Exception e){
			e.printStackTrace();
			correcto = false;
		}
		return correcto;
	}
	
	public  boolean ejecutaValidaciones(Contexto argContexto) {
		boolean correcto = true;
		try{
			Contexto ctx = argContexto;
			EjecutaComponentes ejecutor = new EjecutaComponentes();
			ArrayList componentes = new ArrayList();
			ComponenteValidaListados vl =new ComponenteValidaListados();
			ComponenteCargarFormulasNuevasDeXML cargaFormulas=new ComponenteCargarFormulasNuevasDeXML(
					ResourceLoader.getloader());
			ComponenteValidaFormulasUser validaFormulas=new ComponenteValidaFormulasUser();
			ctx.setFinalizer(new ComponenteFinalizerUser());
			// Same chain as ejecutaAsignaciones, with a second pass added at the end.
			componentes.add(vl);
			componentes.add(new ComponenteLimpiarTotales());
			componentes.add(cargaFormulas);
			componentes.add(validaFormulas);
			componentes.add(new ComponenteValidarFCP());
			// The same loader and validator instances are added again, so formulas are loaded and
			// validated a second time after the FCP step.
			componentes.add(cargaFormulas);
			componentes.add(validaFormulas);
			ejecutor.setComponentes(componentes);
			ejecutor.ejecutarComponentes(ctx);
		}catch(Exception e){
			e.printStackTrace();
			correcto = false;
		}
		return correcto;
	}
	
	public  boolean ejecutaAlertasIndicadores(Contexto argContexto,ArrayList alertasList,int cotifo) {
		boolean correcto = true;
		try{
			Contexto ctx = argContexto;
			// cotifo and the alert list are stored on the caller's context and stay set after this
			// method returns. ComponenteValidaFormulasCargadas is the only component run here.
			ctx.setCotifo(cotifo);
			ctx.setFormulasCargadas(alertasList);
			EjecutaComponentes ejecutor = new EjecutaComponentes();
			ArrayList componentes = new ArrayList();
			ComponenteValidaFormulasCargadas validaFormulas=new ComponenteValidaFormulasCargadas();
			ctx.setFinalizer(new ComponenteFinalizerUser());
			componentes.add(validaFormulas);
			ejecutor.setComponentes(componentes);
			ejecutor.ejecutarComponentes(ctx);
		}catch(Exception e){
			e.printStackTrace();
			correcto = false;
		}
		return correcto;
	}
}
