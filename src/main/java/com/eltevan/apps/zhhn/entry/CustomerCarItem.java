/*
 * Mutable, Serializable record of one car entry held as strings. It also extends History, whose
 * parsed Date is separate from the text set by setDate; since History is not Serializable, that
 * Date is not written out and comes back null after deserialization, so getDateByFormat then
 * returns "".
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class CustomerCarItem extends History implements Serializable {
	/**
	 * Read and written through getId and setId rather than an accessor named after RecodeId.
	 */
	private String RecodeId;
	private String CarType;
	private String CarNum;
	private String CarMan;
	private String date;
	private String FadongjiNum;
	private String ah0707;
	private String ah0708;
	private String customerid;
	/**
	 * Set on its own; nothing here derives it from CarNum, so callers must fill both.
	 */
	private String lastFourNum;

	public void setLastFourNum(String lastFourNum) {
		this.lastFourNum = lastFourNum;
	}

	public String getLastFourNum() {
		return lastFourNum;
	}

	public void setId(String id) {
		this.RecodeId = id;
	}

	public void setCarType(String carType) {
		this.CarType = carType;
	}

	public void setCarNum(String carNum) {
		this.CarNum = carNum;
	}

	public void setCarMan(String carMan) {
		this.CarMan = carMan;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFadongjiNum(String fadongjiNum) {
		this.FadongjiNum = fadongjiNum;
	}
	
	public void setAh0707(String ah0707) {
		this.ah0707 = ah0707;
	}

	public void setAh0708(String ah0708) {
		this.ah0708 = ah0708;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	
	public String getId() {
		return RecodeId;
	}

	public String getCarType() {
		return CarType;
	}

	public String getCarNum() {
		return CarNum;
	}

	public String getCarMan() {
		return CarMan;
	}

	public String getDate() {
		return date;
	}

	public String getFadongjiNum() {
		return FadongjiNum;
	}
	
	public String getAh0707() {
		return ah0707;
	}

	public String getAh0708() {
		return ah0708;
	}
	
	public String getCustomerid() {
		return customerid;
	}
}
