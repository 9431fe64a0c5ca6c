/*
 * Holds one metro stop's line, names, coordinates, picture url, interchange text and a list of row
 * maps, set through setters only.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.List;
import java.util.Map;

/**
 * A metro station's details; list holds its LIST rows as maps.
 */
public class MetroItem {

	private String metroLineNo;
	private String metroStop;
	/**
	 * Latitude and longitude are strings, so they need parsing before any coordinate arithmetic.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Each row maps keys to arbitrary objects; setList stores the given list reference itself, so
	 * later changes to that list show here.
	 */
	private List<Map<String, Object>> list;
	private String metroStopEn;
	private String stopUrl;
	private String huanchengStop;

	public void setMetroLineNo(String metroLineNo) {
		this.metroLineNo = metroLineNo;
	}

	public void setMetroStop(String metroStop) {
		this.metroStop = metroStop;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public void setMetroStopEn(String metroStopEn) {
		this.metroStopEn = metroStopEn;
	}

	public void setStopUrl(String stopUrl) {
		this.stopUrl = stopUrl;
	}

	public void setHuanchengStop(String huanchengStop) {
		this.huanchengStop = huanchengStop;
	}
}
