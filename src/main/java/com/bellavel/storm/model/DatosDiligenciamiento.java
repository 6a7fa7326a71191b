/*
 * Plain mutable bean: each getter and setter reads or writes exactly one field, with no
 * validation, defaults or derived values.
 */
package com.bellavel.storm.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the header data of one diligenciamiento: cut-off date, period, currency, company, area,
 * password and form list. The int fields stay 0 until set.
 */
public class DatosDiligenciamiento {
	
	/**
	 * getFecCort returns this same Date object, so a caller that changes it also changes the
	 * stored cut-off date.
	 */
	private Date fecCort;
	private int cotiin; //cota inferior del diligenciamiento
	private String nominf;
	/**
	 * Each code here has its own name field (periodicidad and nomPeriodicidad, codMoneda and
	 * nomMoneda, codArea and nomArea), and no setter updates its partner, so callers must set
	 * both.
	 */
	private int periodicidad;
	private String nomPeriodicidad;
        private int codMoneda;
	private String nomMoneda;
	private String nit;
	private String nomEmpresa;
	/**
	 * Raw list; the element type is not fixed here.
	 */
	private ArrayList listFormularios;
        private int codArea;
        private String nomArea;
        /**
         * Stored and returned exactly as given.
         */
        private String password;
        /**
         * Kept apart from codArea. setOriginalArea writes only this field.
         */
        private int originalArea;

	
	public int getCodMoneda() {
		return codMoneda;
	}
	public void setCodMoneda(int codMoneda) {
		this.codMoneda = codMoneda;
	}
	/**
	 * Any int is accepted, including negative values.
	 */
	public int getCotiin() {
		return cotiin;
	}
	public void setCotiin(int cotiin) {
		this.cotiin = cotiin;
	}
	public Date getFecCort() {
		return fecCort;
	}
	public void setFecCort(Date fecCort) {
		this.fecCort = fecCort;
	}

	/**
	 * Kept as text, so leading zeros or separators in the identifier are preserved.
	 */
	public String getNit() {
		return nit;
	}
	public void setNit(String nit) {
		this.nit = nit;
	}
	public String getNomEmpresa() {
		return nomEmpresa;
	}
	public void setNomEmpresa(String nomEmpresa) {
		this.nomEmpresa = nomEmpresa;
	}
	public String getNominf() {
		return nominf;
	}
	public void setNominf(String nominf) {
		this.nominf = nominf;
	}
	public String getNomMoneda() {
		return nomMoneda;
	}
	public void setNomMoneda(String nomMoneda) {
		this.nomMoneda = nomMoneda;
	}
	public String getNomPeriodicidad() {
		return nomPeriodicidad;
	}
	public void setNomPeriodicidad(String nomPeriodicidad) {
		this.nomPeriodicidad = nomPeriodicidad;
	}
	public int getPeriodicidad() {
		return periodicidad;
	}
	/**
	 * Any int is stored; nothing checks it against the periodicities DatosBasicosCargados loads.
	 */
	public void setPeriodicidad(int periodicidad) {
		this.periodicidad = periodicidad;
	}

    public ArrayList getListFormularios() {
        return listFormularios;
    }

    /**
     * The caller's list is kept by reference, so items it adds later show through
     * getListFormularios; null is accepted.
     */
    public void setListFormularios(ArrayList listFormatos) {
        this.listFormularios = listFormatos;
    }

    public int getCodArea() {
        return codArea;
    }

    public void setCodArea(int codArea) {
        this.codArea = codArea;
    }

    public String getNomArea() {
        return nomArea;
    }

    public void setNomArea(String nomArea) {
        this.nomArea = nomArea;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

  public void setOriginalArea(int originalArea) {
    this.originalArea = originalArea;
  }

  public int getOriginalArea() {
    return originalArea;
  }
}
