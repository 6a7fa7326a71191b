/*
 * Shows HTML in a read-only editor pane inside a dialog, with a print button above it. Content
 * arrives in three ways: directly through setHtml; from a classpath resource through
 * parserAndShow, which substitutes the setVar names and then shows the dialog; or from a file
 * through setFile, which also sets the document base to the file's folder so relative links and
 * images resolve. Both loaders decode bytes with the configurable encoding, UTF-8 by default.
 * Escape hides the dialog, Enter hides it only when the last parserAndShow call asked for that,
 * and each showing first centres the dialog on screen.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.privemex.util.SwingUtilities;
import org.xml.sax.SAXException;

public class DisplayHTMLForm extends JDialog implements KeyListener,DisplayHTML{
    private String encoding = "UTF-8";
    private static final long serialVersionUID = 1L;
    private HashMap vars;
    public DisplayHTMLForm(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        vars = new HashMap();
        addKeyListener(this);
        editor.addKeyListener(this);
        // With HTMLEditorKit installed, setText parses markup as HTML, and setFile relies on this
        // when it casts the document to HTMLDocument.
        editor.setEditorKit(new HTMLEditorKit());
    }
    public void setHtml(String html){
        editor.getAccessibleContext().setAccessibleDescription("text/html");
        editor.setText(html);
        editor.updateUI();
    }
    /**
     * Keeps the current x and y position and changes only the width and height.
     */
    public void setAnchoxAlto(int ancho,int alto){
        Rectangle tmp = getBounds();
        tmp.height = alto;
        tmp.width =ancho;
        setBounds(tmp);
    }
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        editor = new JEditorPane();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        editor.setEditable(false);
        jScrollPane1.setViewportView(editor);
        
        editor.getAccessibleContext().setAccessibleDescription("text/html");
        JPanel p = new JPanel();
        p.setLayout(new RiverLayout());
        JButton b = new JButton();
        Dimension dim = new Dimension(30,30);
        b.setPreferredSize(dim);
        b.setIcon(new ImageIcon(getClass().getResource("/stormuser/resources/logos/botones/print.gif")));
        b.setToolTipText("Imprimir contenido");
        // A print failure is only printed to the error stream; the dialog stays open.
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    editor.print();
                } catch (PrinterException err) {
                    err.printStackTrace();
                }
            }
        });
        p.add(b);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p,BorderLayout.NORTH);
        getContentPane().add(jScrollPane1,BorderLayout.CENTER);
        // pack sizes the dialog from preferred sizes; setAnchoxAlto can override that later.
        pack();
    }
    public void keyTyped(KeyEvent e) {
    }
    
    /**
     * Registered on both the dialog and the editor, because the editor usually holds keyboard
     * focus.
     */
    public void keyPressed(KeyEvent e) {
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
        parserAndShow(pResourceName,false);
    }
    /**
     * closeIsEnter is reset on every call, so the one-argument form always turns Enter-to-close
     * off. A missing resource raises IOException. Names are replaced literally, in the map's
     * iteration order: setVar("$N", "X") turns "Hi $N" into "Hi X", but if one value contains
     * another name, the result depends on that order.
     */
    public void parserAndShow(String pResourceName,boolean paramCloseIsEnter)throws SAXException,IOException{
        closeIsEnter = paramCloseIsEnter;
        URL tmp = getClass().getResource(pResourceName);
        if (tmp==null) throw new IOException("No se encontro el recurso especificado "+ pResourceName);
        InputStream in = tmp.openStream();
        String text = new String(in.readAllBytes(), getEncoding());
        in.close();
        // Cada nombre dado con setVar se cambia por su valor.
        for (Object nombre : vars.keySet())
            text = text.replace((String) nombre, (String) vars.get(nombre));
        setHtml(text);
        setVisible(true);
    }
    public void addHyperlinkListener(HyperlinkListener listener){
        editor.addHyperlinkListener(listener);
    }
    /**
     * Set only by parserAndShow and read by keyPressed.
     */
    private boolean closeIsEnter = false;
    private JEditorPane editor;
    private JScrollPane jScrollPane1;
    private File file;

    public JEditorPane getEditor() {
        return editor;
    }
    public void setEditor(JEditorPane editor) {
        this.editor = editor;
    }
    /**
     * Does not show the dialog. Any error, including an unreadable file or a non-HTML document, is
     * only printed, and the editor keeps its previous content.
     */
    public void setFile(File f) {
        try {
            file = f;
            byte[] b = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            in.read(b);
            in.close();
            String text = new String(b, getEncoding());
            ((HTMLDocument) getEditor().getDocument()).setBase(f.getParentFile().toURL());
            setHtml(text);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }    
    public String getEncoding() {
        return encoding;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Centring happens before every showing, so a dialog the user moved comes back to the centre
     * when shown again.
     */
    @Override
    public void setVisible(boolean b) {
        if (b)
            SwingUtilities.centerComponentScreen(this);
        super.setVisible(b);
    }
}
