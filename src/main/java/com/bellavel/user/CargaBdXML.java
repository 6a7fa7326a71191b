/*
 * Reads lists of objects saved with java.beans XMLDecoder, chosen by a type constant passed to
 * cargar_elemento. Each loader reads objects into a Vector until it meets a String or a read
 * fails, then closes the decoder. The decoder is held in the shared field d, and the frame passed
 * to cargar_elemento is the parent of the warning dialogs. Parameters, reports and ID types come
 * from resources loaded through ResourceLoader, entities from a file under the configured path,
 * and currencies from a path relative to the working directory.
 */
package com.bellavel.user;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CargaBdXML {
	/**
	 * Decoder of the load in progress; each loader replaces it with its own.
	 */
	XMLDecoder d;
	
	/**
	 * Type codes accepted by cargar_elemento.
	 */
	public static final int Formularios= 1;
	public static final int Bloques= 2;
	public static final int Columnas= 3; 
	public static final int Renglones= 4;
	public static final int Celdas= 5;
	public static final int Parametros= 6;
	public static final int Informes= 7;
	public static final int Entidades= 8;
	public static final int Formulas= 9;
	public static final int Ud_reg_local= 10;
	public static final int Ud_reg_remoto= 11; 
	public static final int Moneda= 12;
	public static final int tipoID= 13;
	
	JFrame frame = null;
	
  /**
   * The frame is stored before dispatch so the loaders can show their warnings over it.
   */
  public Vector cargar_elemento( int arg_tip, int arg_area,JFrame pFrame ){	 
	  frame = pFrame;
	Vector ret = new Vector();
	switch( arg_tip ){
  		// Types 1 to 5 throw UnsupportedOperationException, while types 9 to 11 and unknown codes
  		// return an empty Vector.
  		case Formularios: throw new UnsupportedOperationException("Ya no se cargan formularios");
  		case Bloques: throw new UnsupportedOperationException("Ya no se cargan bloques");
  		case Columnas: throw new UnsupportedOperationException("Ya no se cargan columnas");
  		case Renglones: throw new UnsupportedOperationException("Ya no se cargan renglones");
  		case Celdas: throw new UnsupportedOperationException("Ya no se cargan celdas");
  		case Parametros: ret = cargar_parametros( arg_area );
  		  break;
  		case Informes: ret = cargar_informe( arg_area );
  		  break;
  		case Entidades: ret = cargar_entidades( );
  		  break;
  		case Formulas:
  		case Ud_reg_local:
  		case Ud_reg_remoto:
  		  break;
  		case Moneda: ret = cargar_moneda( arg_area );
  		  break;
  		case tipoID: ret = cargar_tipoID( );
  		  break;  		  
  		default: System.out.println( arg_tip+" pailas." );
  	}
	return ret;
  }
  
  Vector cargar_tipoID(){
	boolean fin=false;
	Vector v_obj= new Vector();    
	try{
		d = new XMLDecoder( new BufferedInputStream( com.bellavel.user.util.ResourceLoader.
		getResourceAsStream( "/strEntidades/str_tipoid.xml" )));
        
        Object o;        
        int i=0;
        for( ;!fin; ){
        	// Only ClassCastException ends this inner loop. Any other exception, including the one
        	// readObject raises once the stream runs out, goes to the outer catch and shows the
        	// warning dialog, while v_obj keeps the objects already read.
        	try{
	        	o= d.readObject();
        		// A String object marks the end of the list, so it is not added.
        		if( o instanceof String ){              		
              	 fin = true;
        	  }else{        		  	  	  	  
        	  	  v_obj.addElement( o );
 		   	  	  i++;
        	  }
        	}catch( ClassCastException e ){
        		fin=true;
        	}            	        	
        } 
        d.close();
	} catch( Exception e ){
    	JOptionPane.showMessageDialog( frame, "CUIDADO, el archivo 'strEntidades/str_tipoid.xml' no ha sido hallado\nesto puede causar errores." );
    } finally {
    	// The finally closes the decoder again even after the dialog path.
    	if( d != null ) d.close();
    }
    return v_obj;
  }
  
  private Vector cargar_parametros( int arg_area ){
	boolean fin=false;
	Vector v_obj= new Vector();             
	try{		
		java.io.InputStream ie=com.bellavel.user.util.ResourceLoader.
		getResourceAsStream( "/user_files/str_parametros.xml" );
		// A missing resource gives an empty Vector without a dialog; the dialog is shown only for
		// failures after the stream is found.
		if(ie==null)return v_obj;
		d = new XMLDecoder( new BufferedInputStream( ie));  
        
        Object o;
        for( ;!fin; ){
        	try{
	        	o= d.readObject();
        		if( o instanceof String ){              		
              	 fin = true;
        	  }else{        		  	  	  	  
        	  	  v_obj.addElement( o );        		  
        	  }
        	}catch( Exception e ){
        		fin=true;
        	}            	        	
        } 
        d.close();
	} catch( Exception e ){
    	JOptionPane.showMessageDialog( frame, "CUIDADO, el archivo 'user_files/str_parametros.xml' no ha sido hallado\nesto puede causar errores. Area: "+arg_area );
    }
	return v_obj;
  }
  
  private Vector cargar_informe( int arg_area ){
		boolean fin=false;                
		Vector v_obj= new Vector(); 
		try{
			java.io.InputStream ie = com.bellavel.user.util.ResourceLoader.
				getResourceAsStream( "/user_files/Str_Informe.xml" );
			// As with parameters, a missing resource returns an empty Vector and shows no dialog.
			if(ie==null)return v_obj;
			d = new XMLDecoder(new BufferedInputStream(ie));   
	        Object o;
	        for( ;!fin; ){
	        	try{
		        	o= d.readObject();
		        	if( o instanceof String ){              		
	            	 fin = true;
	        	  }else v_obj.add( o );
	        	}catch( Exception e ){
	        		fin=true;
	        	}            	        	
	        }
	        d.close();
	    }  catch( Exception e ){ 	
	    	e.printStackTrace();
	    	JOptionPane.showMessageDialog( frame, "CUIDADO, el archivo 'user_files/StrInforme.xml' no ha sido hallado\nesto puede causar errores. Area: "+arg_area );	    	
	    }
		return v_obj;
	  }  
  
  
  Vector cargar_entidades( ){
		boolean fin=false;                
		Vector v_obj= new Vector();   
		java.io.File f;		
		String ruta=ConfiguracionInicial.getRuta();
		ruta+="/StormUser/strEntidades";		
		f = new java.io.File( ruta );	    
	    // mkdirs creates the strEntidades folder under the configured path before the file check;
	    // the XML file itself is not created, so a missing file still gives an empty Vector.
	    f.mkdirs();			
		
		try{		
			java.io.File f1=new java.io.File( ruta+"/str_entidad.xml" );
			if( f1.exists() == false )return v_obj;			
			d = new XMLDecoder( new BufferedInputStream( new java.io.FileInputStream( f1 )) );  
			int i=0;  
	        Object o;
	        for( ;!fin; ){
	        	try{
		        	o= d.readObject();
	        		if( o instanceof String ){              		
	              	 fin = true;
	        	  }else{        		  	  	  	  
	        	  	  v_obj.addElement( o );
	 		   	  	  i++;
	        	  }
	        	}catch( Exception e ){
	        		fin=true;
	        	}	
	        } 
	        d.close();
		}catch( java.io.FileNotFoundException e ){
			// sin archivo se retorna lo cargado hasta el momento
		}
		return v_obj;  
    }
  
  private Vector cargar_moneda( int arg_area ){
	boolean fin=false;                
	Vector v_obj= new Vector();    
	try{
		// The relative path resolves against the process working directory. A missing file prints
		// the area and a stack trace and returns an empty Vector.
		d = new XMLDecoder( new BufferedInputStream( new java.io.FileInputStream( "user_files/str_moneda.xml" )) );
        
        Object o;
        for( ;!fin; ){
        	try{
	        	o= d.readObject();
        		if( o instanceof String ){              		
              	 fin = true;
        	  }else{        		  	  	  	  
        	  	  v_obj.addElement( o );        		  
        	  }
        	}catch( Exception e ){
        		fin=true;
        	}            	        	
        } 
        d.close();
	}catch( java.io.FileNotFoundException e ){
		System.out.println( "Area: "+arg_area );
		e.printStackTrace();
	}
		return v_obj;  
  }  
}
