/*
 * Exposes application settings as static methods. Most read a key from the application bundle,
 * which the static initializer loads once with the root locale. The version numbers, minimum
 * version and maximum cell text length are fixed in code instead.
 */
package com.bellavel.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Los valores configurables se leen de application.properties.
 */
public class VersionUtilities{
	private static ResourceBundle rs;
	
	static{
		// If the bundle cannot be found, the initializer fails with ExceptionInInitializerError
		// and the class cannot be used.
		rs = ResourceBundle.getBundle("application", new Locale(""));
	}
	
	public static boolean useNIT(){
		// Only the exact lowercase text true enables a flag, and a missing key throws
		// MissingResourceException instead of giving false.
		return rs.getString("useNIT").equals("true");
	} // useNIT
	
	public static boolean useStatus(){
		return rs.getString("useStatus").equals("true");
	} // useStatus
	
	public static boolean useLogin(){
		return rs.getString("useLogin").equals("true");
	} // useLogin
	
	public static String getNameAppFolder(){
		return rs.getString("nameAppFolder");
	} // getNameAppFolder

	public static String getUrlServices(){
		return rs.getString("urlServices"); 
	} // getUrlServices
		
	public static String getUrlUserFiles(){
		return rs.getString("urlUserFiles"); 
	} // getUrlUserFiles
	
	public static double getMinVersion(){
		return 1.019;
	} // getMinVersion
	
	public static double getVersion(){
		return 3.6001;
	} // getVersion
	
	/**
	 * Must match the number from getVersion, so a change to one needs the other.
	 */
	public static String getStringVersion(){
		return "3.6001";
	} // getStringVersion
	
	public static String getAliasInforme(){
		return rs.getString("aliasInforme");
	} // getAliasInforme
	
	public static String getAliasBNuevo(){
		return rs.getString("aliasBNuevo");
	} // getAliasBNuevo
	
	public static String getAliasArea(){
		return rs.getString("aliasArea");
	} // getAliasArea
	
	public static String getAliasMsgNoAbre(){
		return rs.getString("aliasMsgNoAbre");
	} // getAliasMsgNoAbre
	
	public static int getMaxLengthTextCell(){
		return 4000;
	} // getMaxLengthTextCell
	
	public static boolean isUseRegistro(){
		return rs.getString("useRegistro").equals("true");
	} // isUseRegistro
} // VersionUtilities
