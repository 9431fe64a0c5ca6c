// Stand-in for the Baidu location SDK (com.baidu.location): the options a LocationClient runs with.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String addrType = "";
	String coorType = "bd09ll";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
