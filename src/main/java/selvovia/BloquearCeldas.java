/*
 * Reads a pipe-separated alert text, runs the handler registered for each action code, and for
 * cell-level lock and unlock actions refreshes the affected table model. A static map ties
 * uppercase codes to EventosEnCeldas handlers. reconocerBloqueos looks up each code and passes the
 * comma-split args to the handler. For BC and DC it then finds a TableModelIntegrado in fto_bloque
 * and fires an UPDATE event for one cell. DC keys that have formulas are collected, and their
 * formulas run only after every action in the text, at level + 1.
 */
package selvovia;

import com.bellavel.stormserver.component.base.Contexto;
import com.bellavel.user.tablemodel.change.FormularioModel;
import com.bellavel.user.tablemodel.change.TableModelIntegrado;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.TableModelEvent;

import selvovia.Eventos.BloqueaBloquesDeFormatos;
import selvovia.Eventos.BloqueaCeldasDeBloquesDeFormatos;
import selvovia.Eventos.BloqueaFormatos;
import selvovia.Eventos.BloqueosManager;
import selvovia.Eventos.CeldasListados;
import selvovia.Eventos.CeldasNoEditablesFormatos;
import selvovia.Eventos.DesbloqueaBloquesDeFormatos;
import selvovia.Eventos.DesbloqueaCeldasDeBloquesDeFormatos;
import selvovia.Eventos.DesbloqueaFormatos;
import selvovia.Eventos.EventosEnCeldas;
import selvovia.Eventos.MessageEvento;

public class BloquearCeldas {

    /**
     * Shared by every call; it is filled once in the static block and only read afterwards.
     * Lookups uppercase the action name first, so keys must stay uppercase.
     */
    private static HashMap<String, EventosEnCeldas> bloqueadores = new HashMap<String, EventosEnCeldas>();

    static {
        bloqueadores.put("BF", new BloqueaFormatos());
        bloqueadores.put("BB", new BloqueaBloquesDeFormatos());
        bloqueadores.put("BC", new BloqueaCeldasDeBloquesDeFormatos());
        bloqueadores.put("MSG", new MessageEvento());
        bloqueadores.put("DF", new DesbloqueaFormatos());
        bloqueadores.put("DB", new DesbloqueaBloquesDeFormatos());
        bloqueadores.put("DC", new DesbloqueaCeldasDeBloquesDeFormatos());
        bloqueadores.put("NE", new CeldasNoEditablesFormatos());
        bloqueadores.put("CL", new CeldasListados());
    }

    /**
     * textoAlerta holds actions split on "|", each written CODE(args). Example:
     * "bc(F1,B2,3,4)|CL(x)" gives code "BC" with args "F1,B2,3,4", then code "CL" with "x".
     */
    public static void reconocerBloqueos(String textoAlerta, HashMap<Object, Object> fto_bloque, int level, int codefo, Contexto contexto) {
        try {
            // Collects DC keys whose formulas run after the loop below has processed all actions.
            ArrayList celdas = new ArrayList();
            String acciones[] = textoAlerta.split("\\|");
            for (int i = 0; i < acciones.length; i++) {
                // Example: "DC(F1,B2,3,4)" splits into "DC" and "F1,B2,3,4)", and the trailing ")"
                // is removed on the next lines.
                String parts[] = acciones[i].split("\\(");
                String funcion = parts[0].toUpperCase();
                EventosEnCeldas bloq = bloqueadores.get(funcion);
                // The last character is dropped as the ")". An action without "(" takes no args, so
                // a blank segment is skipped and an unknown code is reported below.
                String args = parts.length > 1 ? parts[1].substring(0, parts[1].length() - 1) : "";
                if (bloq != null) {
                    if (funcion.equals("DC")) {
                        // The commas become underscores to form the BloqueosManager key, e.g.
                        // "F1,B2,3,4" becomes "F1_B2_3_4". The key is queued only when formulas
                        // exist for it and existCelda confirms it.
                        String key = args.replaceAll(",", "_");
                        ArrayList formulas = BloqueosManager.getFormulas(key);
                        if (formulas != null && BloqueosManager.existCelda(key)) {
                            celdas.add(key);
                        }
                    }
                    // An empty args string splits to one empty element, so a handler always gets
                    // an array of length one or more.
                    String argumentos[] = args.split(",");
                    bloq.ejecutarEvento(argumentos, fto_bloque, contexto);

                    // With fewer than two args the model lookup throws, and the outer catch then
                    // drops the remaining actions and the queued formulas.
                    if (funcion.equals("DC") || (funcion.equals("BC"))) {
                        // The model is looked up by the first two args joined with "_". The third
                        // arg goes to getFilaIndex and the fourth to getColumnaIndex.
                        TableModelIntegrado tmi = (fto_bloque == null ? null : (TableModelIntegrado) fto_bloque.get(argumentos[0] + "_" + argumentos[1]));
                        if (tmi != null) {
                            int rowIndex = 0;
                            int columnIndex = 0;
                            columnIndex = tmi.getFm().getColumnaIndex(Integer.parseInt(argumentos[3]));
                            rowIndex = tmi.getFm().getFilaIndex(Integer.parseInt(argumentos[2]), tmi.getBloque());
                            // firstRow and lastRow are both rowIndex, so the event covers a single
                            // cell.
                            TableModelEvent evento = new TableModelEvent(tmi, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE);
                            FormularioModel fm = tmi.getFm();
                            try {
                                // A fifth arg on a BC action in a hierarchical form also locks and
                                // hides the whole column. Failures here are only printed, so the
                                // event below still fires.
                                if (fm.isJerarquico() && funcion.equals("BC") && argumentos.length == 5) {
                                    fm.setColumnaBloqueada(columnIndex, true);
                                    fm.setColumnaVisible(columnIndex, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tmi.ejecutarEventos(evento);
                        } else {
                            // With no model instance, the form definition is changed only during
                            // load, and there a fifth arg hides the column without checking
                            // isJerarquico. Outside load nothing more happens for this cell.
                            if (contexto.isOnLoad()) {
                                try {
                                    FormularioModel fm = FormularioModel.getFormularioDef(argumentos[0]);
                                    int columnIndex = fm.getColumnaIndex(Integer.parseInt(argumentos[3]));
                                    if (funcion.equals("BC") && argumentos.length == 5) {
                                        fm.setColumnaBloqueada(columnIndex, true);
                                        fm.setColumnaVisible(columnIndex, false);
                                    }
                                } catch (Exception e) {
                                    System.out.println("Formula: " + contexto.getFc().getStrcodefo() + " " + e.getMessage());
                                }
                            }
                        }
                    } else if (funcion.equals("CL")) {
                    }
                } else if (!funcion.trim().equals("")) {
                    System.err.println("Alerta mal configurada funcion [" + funcion + "] no reconocida");
                }
            }
            // The formulas are fetched again for each queued key and run one level deeper, with
            // the remaining arguments zero or null.
            for (int i = 0; i < celdas.size(); i++) {
                ArrayList formulas = BloqueosManager.getFormulas(celdas.get(i).toString());
                BloqueosManager.ejecutarFormulas(formulas, null, fto_bloque, level + 1, 0, 0, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error al ejecutar la formula de alerta("+"\'"+codefo+"\'"+") \nMensaje: " + e.getMessage());
        }
    }
}
