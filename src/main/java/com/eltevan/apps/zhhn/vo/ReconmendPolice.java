/*
 * Serializable entry for one listed business: display order, business number, name, template type
 * and xzdwsx, each a String with a getter and setter.
 */
package com.eltevan.apps.zhhn.vo;

import java.io.Serializable;

public class ReconmendPolice implements Serializable{

	private static final long serialVersionUID = 8433101883359754348L;
	
	/**
	 * displayorder is text, so sorting by it compares characters and puts "10" before "9" unless
	 * it is parsed to a number.
	 */
	private String displayorder;
	private String sbusno;
	private String sbusname;
	private String sbusdotype;
	private String xzdwsx;
	
	
	public String getSbusdotype() {
		return sbusdotype;
	}
	public void setSbusdotype(String sbusdotype) {
		this.sbusdotype = sbusdotype;
	}
	public String getSbusname() {
		return sbusname;
	}
	public void setSbusname(String sbusname) {
		this.sbusname = sbusname;
	}
	public String getSbusno() {
		return sbusno;
	}
	public void setSbusno(String sbusno) {
		this.sbusno = sbusno;
	}
	public String getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}
	public void setXzdwsx(String xzdwsx) {
		this.xzdwsx = xzdwsx;
	}
	public String getXzdwsx() {
		return xzdwsx;
	}
	
}
