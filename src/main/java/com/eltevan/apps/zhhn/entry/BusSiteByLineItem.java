/*
 * Holds one stop on a line as strings for ids, name, numbers, coordinates, favourite and reserve
 * values, plus a boolean selection flag, all reached through plain getters and setters. It is
 * Serializable with serialVersionUID fixed at 1L, and every field, bSel included, is
 * non-transient.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

//根据线路id获取该线路的所有站点
public class BusSiteByLineItem extends History implements Serializable{

	private static final long serialVersionUID = 1L;
	private String StopMid;
	private String StopName;
	/**
	 * StopNumber, StopNo and StopNum are three separate fields with separate accessors; setting
	 * one leaves the other two unchanged.
	 */
	private String StopNumber;
	private String ResId;
	/**
	 * Read through isbSel and written through setbSel; false on each new instance.
	 */
	private boolean bSel = false;// 是否是选中状态
	private String weidu;
	private String jingdu;
	/**
	 * isfavorites is a String, not a boolean, so callers compare its text; it is null until set.
	 */
	private String isfavorites;
	private String StopNo;//站点
	private String StopNum;
	
	private String busreserve;
	
	public String getBusreserve() {
		return busreserve;
	}

	public void setBusreserve(String busreserve) {
		this.busreserve = busreserve;
	}

	public String getStopNum() {
		return StopNum;
	}

	public void setStopNum(String stopNum) {
		StopNum = stopNum;
	}

	public String getStopName() {
		return StopName;
	}

	public void setStopName(String stopName) {
		StopName = stopName;
	}

	public String getStopMid() {
		return StopMid;
	}

	public void setStopMid(String stopMid) {
		StopMid = stopMid;
	}

	public String getStopNo() {
		return StopNo;
	}

	public void setStopNo(String stopNo) {
		StopNo = stopNo;
	}

	public boolean isbSel() {
		return bSel;
	}

	public void setbSel(boolean bSel) {
		this.bSel = bSel;
	}

	public String getIsfavorites() {
		return isfavorites;
	}

	public void setIsfavorites(String isfavorites) {
		this.isfavorites = isfavorites;
	}

	public String getJingdu() {
		return jingdu;
	}

	public void setJingdu(String jingdu) {
		this.jingdu = jingdu;
	}

	public String getWeidu() {
		return weidu;
	}

	public void setWeidu(String weidu) {
		this.weidu = weidu;
	}

	public String getStopNumber() {
		return StopNumber;
	}

	public void setStopNumber(String stopNumber) {
		StopNumber = stopNumber;
	}

	public String getResId() {
		return ResId;
	}

	public void setResId(String resId) {
		ResId = resId;
	}
}
