/*
 * Loads a formula definition from a fixed XML file, copies its fields into a FormulaCargada, then
 * runs the formula text through FormulaMessage with two date variables and a context. Data flows
 * from the parsed root element through crearFormulaXML into a FormulaDef, then into the loaded
 * formula. Only its formula string reaches runFormula.
 */
package test;

import com.bellavel.conexiondb.FormulaCargada;
import com.bellavel.storm.admin.objetos.FormulaDef;
import com.bellavel.storm.admin.xml.utils.XMLFormula;
import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.stormserver.solucionadores.parametros.IFB;
import com.bellavel.validacion.util.FormulaMessage;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class PruebaFormulas {
    public PruebaFormulas() {
    }

    public static void main(String[] args) {
        Connection conn = null;
        try {
            String filename;
            filename = "c:/testFormula.xml";
            XMLFormula xmlToFormula;
            xmlToFormula = new XMLFormula();

            SAXBuilder sb = new SAXBuilder();
            // No resolver entidades externas al leer el XML
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The whole file is parsed here; a missing or malformed file throws and lands in the
            // catch below.
            Document doc = sb.build(new File(filename));
            FormulaDef fd = xmlToFormula.crearFormulaXML(doc.getRootElement());


            FormulaCargada fc = new FormulaCargada();
            fc.setFormula(fd.getStrFormula());
            fc.setStrcodefo(0);
            fc.setAplvar(fd.isVariable());
            IFB ifb = fd.getIfb();
            // The IFB part is optional, so format and block are set only when present;
            // concatenating with an empty string turns them into text.
            if(ifb != null) {
                fc.setFormato("" + fd.getIfb().getFormato());
                fc.setBloque("" + fd.getIfb().getBloque());
            }
            fc.setDedefo(fd.getDescripcion());
            fc.setMapVars(fd.getMapVariables());

            // Variables are keyed by name: C1 gets the current time, FECHA a fixed leap-day date.
            HashMap variables = new HashMap();
            variables.put("C1", Calendar.getInstance().getTime());
            // The pattern must match the literal parsed next, or parse throws.
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy/MM/dd");
            variables.put("FECHA", sfd.parse("2008/02/29"));

            Contexto context = new Contexto();
            context.setCodPer(1);
            context.setCotiIn(1);
            // Ahora vamos a correr para ver que sucede
            FormulaMessage.runFormula(fc.getFormula(), variables, context, null);
        } catch (Throwable e) {
            // Catching Throwable means XML, parse and runtime errors all end here and main returns
            // normally.
            e.printStackTrace();
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
}
