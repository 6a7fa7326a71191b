/*
 * Holds user interface preferences in memory and persists them in a custom.properties file inside
 * a StormUser folder under the application base path. loadProperties reads that file into a shared
 * Properties object and pushes three of its flags into the static Config. saveConf writes the
 * current fields, the Config values and every key beginning with "nit_" from that object back out.
 * Some accessors keep their value on the instance while others delegate straight to Config, so
 * those values are shared across the process. getProperty and setProperty work on the object
 * created by loadProperties, so it must run first: until then getProperty returns null and
 * setProperty throws.
 */
package com.bellavel.user;

import com.bellavel.user.tablemodel.change.Config;
import com.bellavel.util.VariablesAplicacion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.UIManager;

public class ConfiguracionInicial {
    private boolean usaMoneda;
    private boolean usaPassword;
    private boolean usaArea;
    private boolean mostrarTipos;
    private String lookAndFeel = "";
    private boolean changeLookAndFeel = false;
    private boolean permitirError;
    private boolean autoSave;
    private boolean preguntarEliminarFila = false;
    private boolean mostrarResumen = false;
    
    public boolean isChangeLookAndFeel() {
        return changeLookAndFeel;
    }

    public void setChangeLookAndFeel(boolean changeLookAndFeel) {
        this.changeLookAndFeel = changeLookAndFeel;
    }
    /**
     * usaMoneda, usaPassword and usaArea start true; the other flags stay false and lookAndFeel
     * stays empty until loadProperties or a setter changes them.
     */
    public ConfiguracionInicial() {
        usaMoneda = true;
        usaPassword = true;
        usaArea = true;
    }

    public boolean isUsaArea() {
        return usaArea;
    }

    public void setUsaArea(boolean usaArea) {
        this.usaArea = usaArea;
    }

    public boolean isUsaMoneda() {
        return usaMoneda;
    }

    public void setUsaMoneda(boolean usaMoneda) {
        this.usaMoneda = usaMoneda;
    }

    public boolean isUsaPassword() {
        return usaPassword;
    }

    public void setUsaPassword(boolean usaPassword) {
        this.usaPassword = usaPassword;
    }
    public void setMostrarTipos(boolean b) {
        this.mostrarTipos = b;
    }
    public boolean isMostrarTipos() {
        return mostrarTipos;
    }
    public boolean isMostrarResumen() {
        return mostrarResumen;
    }
    public void setMostrarResumen(boolean mostrarResumen) {
        this.mostrarResumen = mostrarResumen;
    }
    public void setLookAndFeel(String alookAndFeel) {
        this.lookAndFeel = alookAndFeel;
    }
    public String getLookAndFeel() {
        return lookAndFeel;
    }
    /**
     * Writes one "key=value" line per setting, taking each value from String concatenation, so
     * autoSave false becomes "UserUICliente.AutoSave=false"; unlike Properties.store, no escaping
     * is applied to keys or values.
     */
    public void saveConf() {
        String ruta = getRuta();
        ruta +="/StormUser";
        File f1 = new File(ruta);
        f1.mkdirs();

        File f = new File(ruta+"/custom.properties");
        // The old file is deleted first, so writing starts from an empty file; any I/O failure is
        // only printed, and the file may end up absent or partly written.
        f.delete();
        try{
        f.createNewFile();
        FileOutputStream out = new FileOutputStream(f);        
        
        out.write("UserUICliente.LookAndFeel=".getBytes());        
        out.write((""+lookAndFeel).getBytes());        
        out.write("\nUserUICliente.AutoSave=".getBytes());        
        out.write((""+autoSave).getBytes());        
        out.write("\nUserUICliente.mostrarCodFila=".getBytes());        
        out.write((""+Config.isMostrarCodFila()).getBytes());        
        out.write("\nUserUICliente.mostrarResumen=".getBytes());        
        out.write((""+isMostrarResumen()).getBytes());
        out.write("\nUserUICliente.mostrarAyudaEnCelda=".getBytes());
        out.write((""+Config.isMostrarAyudaEnCelda()).getBytes());
        out.write("\nUserUICliente.preguntarEliminarFila=".getBytes());
        out.write((""+preguntarEliminarFila).getBytes());
        out.write("\nUserUICliente.autoResize=".getBytes());
        out.write((""+Config.isAutoResize()).getBytes());
        // prop stays null until loadProperties has run, so before that only the fixed settings are
        // written; "nit_" keys are kept only if they were loaded or added through setProperty.
        if (prop!=null){
            Iterator<Object> it = prop.keySet().iterator();
            while(it.hasNext()){
                String key = it.next().toString();
                if (key.startsWith("nit_")==true){
                    out.write(("\n" + key+"="+prop.getProperty(key)).getBytes() );
                }
            }
        }

        out.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A fresh object is created on every loadProperties call and shared by getProperty,
     * setProperty and saveConf.
     */
    private Properties prop = null;
    public Properties loadProperties(){
        // The name of the currently installed look and feel is the fallback when the file has no
        // LookAndFeel key.
        lookAndFeel = UIManager.getLookAndFeel().getName();
        prop = new Properties();
        String ruta = getRuta();
        // getRuta already ends in "/", so normally nothing is added here.
        if (ruta.endsWith("/")==false){
            ruta = ruta +"/";
        }
        ruta +="StormUser";
        File f1 = new File(ruta);
        f1.mkdirs();
        File flArchivo =new File(ruta+"/custom.properties");
        // When the file is absent, an empty Properties is returned and Config and the fields keep
        // their current values.
        if (flArchivo.exists()==false){
            return prop;
        }
        try{
        FileInputStream in = new FileInputStream(flArchivo);
        prop.load(in);
        // Missing keys fall back to defaults: true for the three Config flags and false for
        // preguntarEliminarFila and mostrarResumen. Only the exact string "true" counts as true,
        // so "TRUE" yields false.
        Config.setMostrarCodFila( prop.getProperty("UserUICliente.mostrarCodFila", "true").equals("true") );
        Config.setMostrarAyudaEnCelda(prop.getProperty("UserUICliente.mostrarAyudaEnCelda", "true").equals("true"));
        Config.setAutoResize( prop.getProperty("UserUICliente.autoResize", "true").equals("true") );
        preguntarEliminarFila = prop.getProperty("UserUICliente.preguntarEliminarFila", "false").equals("true");
        lookAndFeel = prop.getProperty("UserUICliente.LookAndFeel",lookAndFeel);
        mostrarResumen =     prop.getProperty("UserUICliente.mostrarResumen", "false").equals("true");
        in.close();
        }catch(Exception e){
            return prop;
        }
        return prop;
    }
    public String getProperty(String key){
        if (prop==null) return null;
        return prop.getProperty(key);        
    }
    public void setProperty(String key,String value) throws Exception{
        if (prop==null) throw new Exception("Prop is null");
        prop.setProperty(key, value);
    }
    
    public void setPermitirError(boolean b) {
        this.permitirError = b;
    }
    public boolean isPermitirError() {
        return permitirError;
    }
    public boolean isAutoSave() {
        return autoSave;
    }
    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }
    /**
     * Delegates to the static Config, so the value is shared with every instance and is the one
     * saveConf writes.
     */
    public void setMostrarCodFila(boolean status){
        Config.setMostrarCodFila(status);
    }
    public boolean isMostrarCodFila(){
        return Config.isMostrarCodFila();
    }
    public void setMostrarAyudaEnCelda(boolean b){
        Config.setMostrarAyudaEnCelda(b);
    }
    public boolean isMostrarAyudaEnCelda(){
        return Config.isMostrarAyudaEnCelda();
    }    
    /**
     * Both saveConf and loadProperties build the StormUser folder under this base path, which
     * always ends in "/".
     */
    public static String getRuta(){
        return VariablesAplicacion.getBase()+"/";
    }

    public boolean isPreguntarEliminarFila() {
        return preguntarEliminarFila;
    }

    public void setPreguntarEliminarFila(boolean preguntarEliminarFila) {
        this.preguntarEliminarFila = preguntarEliminarFila;
    }

}
