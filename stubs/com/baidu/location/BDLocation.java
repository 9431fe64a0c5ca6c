// Stand-in for the Baidu location SDK (com.baidu.location): one fix; type 61 from GPS, 161 from the
// network, with an address when the host's geocoder knows one.
package com.baidu.location;

public class BDLocation {

	double latitude, longitude;
	float radius;
	int locType;
	String addrStr, province, city, district;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
