/*
 * Builds an Excel workbook from form data taken either from an XML file whose name carries the nit
 * or from records already in memory. Both paths load the forms, run all events, write the data
 * into the formats, and then run all events again with assignment highlighting on before
 * exporting. The highlighting flag lives in the static FormularioModel, so each generar leaves it
 * true on exit, even after a failure. main runs the file path and exits with its outcome.
 */
package com.bellavel.user;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.util.ExcelExport;
import com.bellavel.user.util.ManejarArchivos;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

import selvovia.Eventos.BloqueosManager;

public class GeneraExcel {

    /**
     * Arguments are the input file, the area code and the output file. codFor is 0 and there is no
     * connection. The exit status is 1 when no workbook was written.
     */
    public static void main(String[] args) {
        boolean correcto = generar(new File(args[0]), Integer.parseInt(args[1]), new File(args[2]),0,null);
        // The events create the wait dialog, whose AWT thread would keep the program running.
        System.exit(correcto ? 0 : 1);
    }
    
    /**
     * Errors are printed with the area and never rethrown, so the caller cannot tell whether the
     * workbook was written; a null de also ends only in that printed error.
     */
    public static void generar(Vector data,ArrayList formularios,int area,File out,int codFor,Connection conn,DatosDiligenciamiento de){
        try{
            ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(),de);
            mnArchivo.setRegistros(data);
            FormularioModel.cargarFormulariosADiligenciar(de,true,conn,formularios,null);
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
            mnArchivo.setFormatos( de.getListFormularios());
            mnArchivo.escribirDatos(null);
            // The first event pass keeps the current flag; the second runs with highlighting on,
            // and the saved value is restored before exporting.
            boolean resaltarAnterior = FormularioModel.isResaltarAsignaciones();
            FormularioModel.setResaltarAsignaciones(true);
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
            FormularioModel.setResaltarAsignaciones(resaltarAnterior);
            
            ExcelExport.exportExcel(de,out,null,codFor);            
            
            // Reached only when nothing before it threw, so a printed count means the export call
            // completed.
            System.out.println("data::: "+data.size());
        }catch(Throwable e){
           e.printStackTrace();
           System.err.println(e.getMessage() + " :Area : " +area);
        }        
        FormularioModel.setResaltarAsignaciones(true);
    }
    /**
     * The name after the last separator must contain "_", and its second piece must parse as a
     * long. For example, "f_0860_x.xml" gives nit "860", since leading zeros are dropped.
     * Returns true when the workbook was written.
     */
    public static boolean generar(File input, int area, File out,int codFor,Connection conn) {
        boolean correcto = false;
        try {
            String filename = input.getAbsolutePath();
            // Highlighting is switched off so that only the second event pass runs with it on.
            FormularioModel.setResaltarAsignaciones(false);
            String name = filename;
            // The backslash separator is tried first, then the slash; for "/d/f_0860_x.xml" this
            // leaves name "f_0860_x.xml" and filename "/d/", which cargaXML receives as folder and
            // name separately.
            int index = name.lastIndexOf("\\");
            if (index < 0) {
                index = name.lastIndexOf("/");
            }
            String nitso = "0";
            if (index > -1) {
                name = name.substring(index+1);
                // A name without "_" throws an index exception here, which is caught, and generar
                // returns false.
                nitso = name.split("_")[1];
                filename = filename.substring(0, index+1);
            } else {
                System.out.println("pailas ..");
            }
            DatosDiligenciamiento de = new DatosDiligenciamiento();
            // A non-numeric piece throws NumberFormatException, which is caught and gives false.
            de.setNit("" + Long.parseLong(nitso));
            de.setCodArea(area);
            de.setCodMoneda(1);
            ManejarArchivos mnArchivo = new ManejarArchivos(de.getListFormularios(),de);            
            mnArchivo.cargaXML(filename, name, nitso);
            FormularioModel.cargarFormulariosADiligenciar(de,true,conn);            
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
            mnArchivo.setFormatos( de.getListFormularios());
            mnArchivo.escribirDatos(null);
            
            boolean resaltarAnterior = FormularioModel.isResaltarAsignaciones();
            FormularioModel.setResaltarAsignaciones(true);
            BloqueosManager.ejecutarTodosLosEventos(FormularioModel.getReg4recibi());
            FormularioModel.setResaltarAsignaciones(resaltarAnterior);
            
            correcto = ExcelExport.exportExcel(de,out,null,codFor);
        } catch (Exception e) {
           e.printStackTrace();
        }
        // Runs after the catch, so the flag ends true whether or not the export succeeded.
        FormularioModel.setResaltarAsignaciones(true);
        return correcto;
    }
}
