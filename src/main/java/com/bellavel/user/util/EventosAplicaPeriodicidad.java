package com.bellavel.user.util;

import com.bellavel.util.EventoEtiqueta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * Handler para evento de etiqueta que acumula las periodicidades aplicables a
 * un instrumento, entidad y moneda dados.
 */
public class EventosAplicaPeriodicidad implements EventoEtiqueta {

	private ArrayList resultado; // Valor acumulado de las periodicidades definidas
							// para el instrumento dado.
	private String entidad; // Codigo de la entidad del instrumento
	private String moneda; // Codigo de la moneda elegida
	private Date fecCort; // Fecha de corte para el analisis
	private boolean add;
	private int cotiin;

	/**
	 * Constructor de la clase.
	 * 
	 * @param aresultado   ArrayList que almacena las periodicidades.
	 * @param aentidad     String. Codigo de la entidad para el analisis.
	 * @param acotiin      int. Codigo del instrumento para el analisis.
	 * @param aarea        String. Codigo del area. No se usa.
	 * @param afecCort     Date. Fecha de corte del analisis. Si se requiere analizar
	 *                     todo el periodo de aplicacion, se debe pasar null.
	 * @param amoneda      String. Codigo de la moneda elegida.
	 * @param aadd         true para agregar las periodicidades, false para
	 *                     quitarlas.
	 */
	public EventosAplicaPeriodicidad(ArrayList aresultado, String aentidad, int acotiin, String aarea, Date afecCort,
			String amoneda, boolean aadd) {
		this.resultado = aresultado;
				
		this.entidad = aentidad;
		this.moneda = amoneda;
		this.fecCort = afecCort;
		this.cotiin= acotiin;

		// Drops the time of day so the cut date compares by whole days with fecini and fecfin,
		// which parse to midnight in the default time zone. A cut at 14:30 becomes 00:00 of that
		// day.
		if (this.fecCort != null) {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.setTimeInMillis(this.fecCort.getTime());
			int year = cal.get(Calendar.YEAR);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			cal.clear();
			cal.set(year, month, day);
			this.fecCort = cal.getTime();
		}
		this.add = aadd;
	}

	/**
	 * Implementa el manejo de la lógica sobre las etiquetas del archivo XML.
	 * 
	 * @param attributes  los atributos de la etiqueta.
	 */
	public void etiquetaManager(Attributes attributes) {
		String Eentidad = attributes.getValue("nit");
		String Eperiodicidad = attributes.getValue("periodo");
		String Ecotiin = attributes.getValue("cotiin");
		String EfecIni = attributes.getValue("fecini");
		String EfecFin = attributes.getValue("fecfin");
		attributes.getValue("codfor");
		String Emoneda = attributes.getValue("moneda");

		// Tags without fecini are ignored. Past this point nit, cotiin and moneda are compared
		// without a null check.
		if (EfecIni == null)
			return;
		// The tag is accepted when its nit matches the entidad or equals 999999999, which matches
		// any entidad.
		if (!Eentidad.equals(entidad) && !Eentidad.equals("999999999"))
			return;
		// The instrument is compared as text against the decimal form of the int, so 7 matches
		// only "7" and not "07".
		if (!Ecotiin.equals(""+cotiin))
			return;
		if (!Emoneda.equals(moneda))
			return;

		//
		// Si el instrumento cumple todos los requisitos para la
		// periodicidad, se agrega a los resultados
		//
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// A date that does not parse is printed and the tag is skipped.
		try {
			Date fi = df.parse(EfecIni);
			Date ff = null;
			if (EfecFin != null && EfecFin.length() > 0)
				ff = df.parse(EfecFin); // La fecha de fin puede ser null
			agregarOQuitar(Eperiodicidad, fi, ff);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dependiendo de la fecha de corte para el analisis, acumula la periodicidad
	 * en los resultados, la quita, o la omite si no corresponde.
	 * 
	 * @param periodicidad String. Periodicidad en analisis
	 * @param fecIni  Date. Fecha de inicio de la periodicidad
	 * @param fecFin  Date. Fecha de fin de la periodicidad.
	 */
	protected void agregarOQuitar(String periodicidad, Date fecIni, Date fecFin) {
		// With no cut date the periodo is added or removed for every matching tag, whatever its
		// dates.
		if (this.fecCort == null) {
			if (this.add) {
				if (this.resultado.indexOf(periodicidad) < 0)
					this.resultado.add(periodicidad);
			}else
				this.resultado.remove(periodicidad);
			return;
		}
		// The periodo counts when it starts on or before the cut and either has no end or ends on
		// or after the cut. An end exactly on the cut day still counts.
		if (fecIni.getTime() <= this.fecCort.getTime()) {
			if (fecFin != null)
				if (fecFin.getTime() < this.fecCort.getTime())
					return;
			
			if (this.add) {
				// The indexOf check keeps resultado free of duplicates, so one remove takes the
				// periodo out completely.
				if (this.resultado.indexOf(periodicidad) < 0)
					this.resultado.add(periodicidad);
			}else
				this.resultado.remove(periodicidad);
		}

	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
