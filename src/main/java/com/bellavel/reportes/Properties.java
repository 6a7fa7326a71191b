/*
 * Keeps one static map of report settings, which load fills first from the "reportes" resource
 * bundle and then from the nombre/valor rows of STR_GRL_PROPERTIES. A database row overrides a
 * bundle entry with the same key. Load clears the map first, so the map holds only the latest
 * load, and a failure in either source is printed and skipped.
 */
package com.bellavel.reportes;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

public class Properties {
    /**
     * Shared by the whole class; getProps hands out this same map, not a copy.
     */
    private static HashMap<String, String> props = new HashMap<String, String>();

    public static HashMap<String, String> getProps() {
        return props;
    }

    public static void load(Connection conn) {
        props.clear();
        try {
            // Requested with the root locale, new Locale("").
            ResourceBundle rb = ResourceBundle.getBundle("reportes", new Locale(""));
            Enumeration<String> keys = rb.getKeys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                System.out.println(key + " -> " + rb.getString(key));
                props.put(key, rb.getString(key));
            }
        } catch (MissingResourceException mre) {
            System.out.println("No se carga reportes.properties");
        }


        // Runs after the bundle, so put replaces bundle values that share a key.
        try (Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select * from STR_GRL_PROPERTIES")) {
            while (rs.next()) {
                props.put(rs.getString("nombre"), rs.getString("valor"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void printProps() {
        Set<String> keys = props.keySet();
        for (String key : keys) {
            System.out.println(key + " : " + props.get(key));
        }

    }

}
