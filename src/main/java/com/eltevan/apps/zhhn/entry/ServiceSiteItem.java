/*
 * Serializable record for one service site, extending History, with coordinates, distance, office
 * number, name and type, address, contact, SMS number, time and a favourites flag, all kept as
 * strings. It adds only setters and getters, so values come back exactly as they were set.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class ServiceSiteItem extends History implements Serializable {
	/**
	 * Fixed at 1, so serialized instances are matched against this value when they are read back
	 * in.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields have package access, so classes in this package can also read or write them directly,
	 * without the accessors.
	 */
	String longitude;
	String latitude;
	String distance;//被访者距离访问者的距离或者表示访问时间
	String officeNo;
	String officeName;
	String officeTypeNo;

	String officeAddress;
	String contact;
	String smsNumber;
	String time;
	/**
	 * Kept as a string, not a boolean; no conversion happens here, so whatever text is stored is
	 * returned unchanged.
	 */
	String isfavorites;
	
	public void setTime(String time) {
		this.time = time;
	}

	public void setOfficeNo(String officeNo) {
		this.officeNo = officeNo;
	}

	public void setOfficeTypeNo(String officeTypeNo) {
		this.officeTypeNo = officeTypeNo;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
	
	public void setIsfavorites(String isfavorites) {
		this.isfavorites = isfavorites;
	}
	
	/**
	 * The distance field is reached only through setOfficedistance and getOfficedistance; per the
	 * field comment it may hold either a distance or a visit time, so the caller must know which
	 * one it stored.
	 */
	public void setOfficedistance(String distance) {
		this.distance = distance;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getOfficedistance() {
		return distance;
	}
	
	public String getOfficeNo() {
		return officeNo;
	}

	public String getOfficeTypeNo() {
		return officeTypeNo;
	}

	public String getOfficeAddress() {
		return officeAddress;
	}

	public String getContact() {
		return contact;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
	
	public String getOfficeName() {
		return officeName;
	}
	
	public String getIsfavorites() {
		return isfavorites;
	}
}
