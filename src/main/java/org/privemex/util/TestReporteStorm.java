/*
 * Runs the report generator once from the command line. main does this only when it gets no
 * arguments, and runTest passes GeneraHTML.reportInfoReportada a new DatosDiligenciamiento, format
 * 0, filter 0, and a null stream and connection. initProperties reads database settings from
 * configuracion.properties in the working directory, with defaults for missing keys.
 */
package org.privemex.util;

import com.bellavel.storm.model.DatosDiligenciamiento;
import com.bellavel.user.GeneraHTML;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.Properties;

public class TestReporteStorm {
	
	
	Properties prop 	= new Properties();
	private String driverClassName;
	private String userBD;
	private String passBD;
	private String jdbcURL;
	private String fileSystem;

	public static void main(String[] args) {
		
		// Any argument makes main do nothing.
		if (args.length==0){
			
			TestReporteStorm runReport = new TestReporteStorm();
			try {
				runReport.runTest();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
		}
	}	
	private void runTest() {
		PrintStream pe = null;
		int codFiltro = 0;
		Connection conn = null;
		DatosDiligenciamiento de=	new DatosDiligenciamiento();
		int formato=0;
		
		GeneraHTML.reportInfoReportada(de, pe, formato, conn,true, null, codFiltro);
		
	}

	private void initProperties() throws IOException {
		FileInputStream io = new FileInputStream("configuracion.properties");
		prop.load(io);
		io.close();
		// Each getProperty uses its second argument when the key is absent from the file.
		driverClassName= prop.getProperty("driverClassName","oracle.jdbc.OracleDriver");
		userBD= prop.getProperty("userBD","DB_USER");
		passBD= prop.getProperty("passBD","DB_PASSWORD");
		jdbcURL = prop.getProperty("jdbcURL","jdbc:oracle:thin:@192.168.0.13:1521/xe");
		System.out.println("jdbcURL: "+jdbcURL);
		
	}
}
