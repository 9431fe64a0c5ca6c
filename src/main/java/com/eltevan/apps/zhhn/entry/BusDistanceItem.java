/*
 * Holds one bus distance entry as seven strings, set and read through accessors that keep each
 * field's case after set/get, such as setbusNo and getbusNo.
 */
package com.eltevan.apps.zhhn.entry;

public class BusDistanceItem {
	/**
	 * Fields are package-private, so classes in this package can read or write them directly
	 * without the accessors; all start null.
	 */
	String busEnName;
	String stopWz;
	String busStopName;
	String busNo;
	String busJD;
	String busWd;
	String Mid;

	public void setbusNo(String busNo) {
		this.busNo = busNo;
	}

	public String getbusNo() {
		return busNo;
	}

	public void setbusStopName(String busStopName) {
		this.busStopName = busStopName;
	}

	public String getbusStopName() {
		return busStopName;
	}

	public void setbusEnName(String busEnName) {
		this.busEnName = busEnName;
	}

	public String getbusEnName() {
		return busEnName;
	}

	public void setbusJD(String busJD) {
		this.busJD = busJD;
	}

	public String getbusJD() {
		return busJD;
	}

	public void setbusWd(String busWd) {
		this.busWd = busWd;
	}

	public String getbusWd() {
		return busWd;
	}

	public void setstopWz(String stopWz) {
		this.stopWz = stopWz;
	}

	public String getstopWz() {
		return stopWz;
	}

	public void setMid(String Mid) {
		this.Mid = Mid;
	}

	public String getMid() {
		return Mid;
	}
}
