package com.bellavel.user.util;

import com.bellavel.util.EventoEtiqueta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * Handler para evento de etiqueta que acumula los instrumentos (cotiin)
 * aplicables a la entidad y moneda dadas.
 */
public class EventosAplicaInformes implements EventoEtiqueta {

	private ArrayList resultado; // Valor acumulado de los .cotiins definidos para la
							// periodicidad dada.
	private String entidad; // Codigo de la entidad del instrumento
	private int periodicidad; // Codigo de la periodicidad elegida
	private String moneda; // Codigo de la moneda elegida
	private Date fecCort; // Fecha de corte para el analisis
	private boolean add;

	/**
	 * Constructor de la clase.
	 * 
	 * @param aresultado   ArrayList que almacena el valor acumulado de
	 *                     instrumentos.
	 * @param aentidad     String. Codigo de la entidad para el analisis.
	 * @param aperiodicidad int. Codigo de la periodicidad para el analisis.
	 * @param aarea        String. Codigo del area. No se usa.
	 * @param afecCort     Date. Fecha de corte del analisis. Si se requiere analizar
	 *                     todo el periodo de aplicacion de la periodicidad, se debe
	 *                     pasar null.
	 * @param amoneda      String. Codigo de la moneda elegida.
	 * @param aadd         true para agregar los instrumentos, false para quitarlos.
	 */
	public EventosAplicaInformes(ArrayList aresultado, String aentidad, int aperiodicidad, String aarea,
			Date afecCort, String amoneda, boolean aadd) {
		this.resultado = aresultado;
		this.entidad = aentidad;
		this.periodicidad = aperiodicidad;
		this.moneda = amoneda;
		this.fecCort = afecCort;

		// Drops the time of day so the cut date compares by whole days with the parsed fecini and
		// fecfin, which fall at midnight in the default time zone. A cut at 14:30 becomes 00:00 of
		// that day, so an instrument starting that same day still qualifies.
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
		attributes.getValue("periodo");
		String Ecotiin = attributes.getValue("cotiin");
		String EfecIni = attributes.getValue("fecini");
		String EfecFin = attributes.getValue("fecfin");
		attributes.getValue("codfor");
		String Emoneda = attributes.getValue("moneda");

		// Tags without fecini are ignored. Past this point nit and moneda are compared without a
		// null check, so they must be present.
		if (EfecIni == null)
			return;
		// The tag is accepted when its nit matches the entidad or equals 999999999, which matches
		// any entidad.
		if (!Eentidad.equals(entidad) && !Eentidad.equals("999999999"))
			return;
		if (!Emoneda.equals(moneda))
			return;

		//
		// Si el instrumento cumple todos los requisitos para la
		// periodicidad, se agrega a los resultados
		//
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// A date that does not parse is printed and the tag is skipped, so nothing is added or
		// removed.
		try {
			Date fi = df.parse(EfecIni);
			Date ff = null;
			if (EfecFin != null && EfecFin.length() > 0)
				ff = df.parse(EfecFin); // La fecha de fin puede ser null
			agregarOQuitar(Ecotiin, fi, ff);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dependiendo de la fecha de corte para el analisis, acumula el instrumento en
	 * los resultados, lo quita, o lo omite si no corresponde.
	 * 
	 * @param cotiin  String. Instrumento en analisis
	 * @param fecIni  Date. Fecha de inicio del instrumento
	 * @param fecFin  Date. Fecha de fin del instrumento.
	 */
	protected void agregarOQuitar(String cotiin, Date fecIni, Date fecFin) {
		// With no cut date every matching cotiin is added once, whatever its dates. When add is
		// false nothing is removed.
		if (this.fecCort == null) {
			if (this.add && this.resultado.indexOf(cotiin) < 0)
				this.resultado.add(cotiin);
			return;
		}
		// The instrument counts when it starts on or before the cut and either has no end or ends
		// on or after the cut. One ending exactly on the cut day still counts.
		if (fecIni.getTime() <= this.fecCort.getTime()) {
			if (fecFin != null)
				if (fecFin.getTime() < this.fecCort.getTime())
					return;
			if (this.add) {
				// The indexOf check keeps resultado free of duplicates, so a single remove takes
				// the cotiin out completely.
				if (this.resultado.indexOf(cotiin) < 0)
					this.resultado.add(cotiin);
			} else {
				this.resultado.remove(cotiin);
			}

		}

	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
