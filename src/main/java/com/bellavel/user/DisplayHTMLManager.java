/*
 * Picks the HTML display: when useJDIC is set and both named classes load and instantiate, their
 * instance is returned; otherwise, including on any exception, a DisplayHTMLForm.
 */
package com.bellavel.user;

import java.awt.Frame;

public class DisplayHTMLManager {
    private static boolean useJDIC = false;
    public static DisplayHTML getInstance(Frame parent, boolean modal){
        Class tmp = null;
        if ( useJDIC == true)
            try{
                Class.forName("org.jdesktop.jdic.browser.WebBrowser");
                tmp = Class.forName("com.bellavel.user.InstanciaHTMLIE");
                Instanceadora i = (Instanceadora)tmp.newInstance();
                return (DisplayHTML)i.getInstance(parent, modal);
            }catch(Exception err){}        
        return new DisplayHTMLForm(parent, modal);               
    }

    public static boolean isUseJDIC() {
        return useJDIC;
    }

    public static void setUseJDIC(boolean useJDIC) {
        DisplayHTMLManager.useJDIC = useJDIC;
    }
}
