/*
 * Shows a local file in a JDIC WebBrowser, inside a dialog with a print button row above it. The
 * browser is a field built at field initialization, so it already exists when the constructor body
 * and initComponents run. setFile hands the browser a file URL, and setVisible centres the dialog
 * before showing it. Key events from the browser or from the dialog hide the dialog on Escape, or
 * on Enter when closeIsEnter is true.
 */
package com.bellavel.user;

import com.bellavel.storm.excel.util.RiverLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkListener;

import org.jdesktop.jdic.browser.WebBrowser;
import org.privemex.util.SwingUtilities;
import org.xml.sax.SAXException;

/**
 * Same dialog contract as DisplayHTMLForm, but content is shown by a JDIC WebBrowser. The
 * HTML-string, parser and hyperlink methods have no effect here, and getEditor returns null.
 */
public class DisplayHTMLIEForm extends JDialog implements KeyListener,DisplayHTML{
    private String encoding = "UTF-8";
    private static final long serialVersionUID = 1L;
    private HashMap vars;
    
    /**
     * acomode is only printed. Every call builds a new dialog.
     */
    public static DisplayHTMLIEForm getInstance(Frame parent, boolean modal,String acomode){
        System.out.println("Generando instancia ... "+acomode);
        
        return new DisplayHTMLIEForm(parent,modal);
    }
    public DisplayHTMLIEForm(Frame parent, boolean modal) {
        super(parent, modal);
        // editor comes from a field initializer, so it already exists here. initComponents relies
        // on it as the scroll pane view.
        editor.addKeyListener(this);
        initComponents();
        vars = new HashMap();
        // The dialog listens as well as the browser, so keys still arrive when the dialog itself
        // has the focus.
        addKeyListener(this);
    }
    public void setHtml(String html){
    }
    /**
     * Only width and height change, so the location is kept; bounds (10,20,300,200) with 800 and
     * 600 become (10,20,800,600).
     */
    public void setAnchoxAlto(int ancho,int alto){
        Rectangle tmp = getBounds();
        tmp.height = alto;
        tmp.width =ancho;
        setBounds(tmp);
    }
    private void initComponents() {
        jScrollPane1 = new JScrollPane();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        jScrollPane1.setViewportView(editor);
        
        // The accessible description is just a label here and does not choose how the browser
        // renders content.
        editor.getAccessibleContext().setAccessibleDescription("text/html");
        JPanel p = new JPanel();
        p.setLayout(new RiverLayout());
        JButton b = new JButton();
        Dimension dim = new Dimension(30,30);
        b.setPreferredSize(dim);
        b.setIcon(new ImageIcon(getClass().getResource("/stormuser/resources/logos/botones/print.gif")));
        b.setToolTipText("Imprimir contenido");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    editor.print();
                } catch (PrinterException err) {
                    // A print failure is only printed, and the dialog stays open on the same page.
                    err.printStackTrace();
                }
            }
        });
        p.add(b);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p,BorderLayout.NORTH);
        getContentPane().add(jScrollPane1,BorderLayout.CENTER);
        // pack fixes the starting size from the preferred sizes, and setAnchoxAlto can override it
        // afterwards.
        pack();
    }
    public void keyTyped(KeyEvent e) {
    }
    
    public void keyPressed(KeyEvent e) {
        // Escape and Enter are tested by two separate ifs, so Escape hides the dialog whatever
        // closeIsEnter holds.
        if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
            setVisible(false);
        if (e.getKeyCode()==KeyEvent.VK_ENTER)
            if (closeIsEnter==true)
                setVisible(false);
    }
    
    public void keyReleased(KeyEvent e) {
    }
    public void setVar(String pVarName,String pValue){
        vars.put(pVarName,pValue);
    }
    public void cleanVars(){
        vars.clear();
    }
    public void parserAndShow(String pResourceName)throws SAXException,IOException{
    }
    public void parserAndShow(String pResourceName,boolean paramCloseIsEnter)throws SAXException,IOException{
    }
    public void addHyperlinkListener(HyperlinkListener listener){
    }
    /**
     * Starts false, and no method in this class assigns it, so Enter leaves this dialog open.
     */
    private boolean closeIsEnter = false;
    /**
     * Built inside doPrivileged, so construction runs with this class's own permissions rather
     * than those of its callers.
     */
    private WebBrowser editor = (WebBrowser)AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {

                    return new WebBrowser(false);
                }
            });
    private JScrollPane jScrollPane1;
    private File file;

    public JEditorPane getEditor() {
        return null;
    }
    public void setEditor(JEditorPane editor) {
    }
    /**
     * Content is loaded by file URL, so the browser resolves relative links itself and the
     * encoding setting is not used.
     */
    public void setFile(File f) {
        try {
            // Assigned before the load, so it holds f even when setURL fails.
            file = f;
            
            // File.toURI escapes characters that URLs do not allow, so /tmp/a b.html becomes
            // file:/tmp/a%20b.html.
            editor.setURL(f.toURI().toURL());
            
        } catch (Throwable err) {
            // Throwable is caught, so any failure to build the URL or load it is printed and the
            // browser keeps its earlier page.
            err.printStackTrace();
        }
    }    
    public String getEncoding() {
        return encoding;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public void setVisible(boolean b) {
        // Only showing centres the dialog, and hiding leaves its position as it is.
        if (b)
            SwingUtilities.centerComponentScreen(this);
        super.setVisible(b);
    }
}
