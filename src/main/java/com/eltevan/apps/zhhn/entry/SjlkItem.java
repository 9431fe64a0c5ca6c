/*
 * Holds one camera picture's name, road, picture url, url and time as strings; JKIMAGE_PICURL has
 * a setter only, while url and time can be both set and read.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A road camera picture (SearchSjlk); time is read from its url.
 */
public class SjlkItem {

	private String JKIMAGE_NAME;
	private String JK_ROAD;
	private String JKIMAGE_PICURL;
	/**
	 * url and time are separate fields, and nothing here derives one from the other.
	 */
	private String url;
	private String time;

	public String getJKIMAGE_NAME() {
		return JKIMAGE_NAME;
	}

	public void setJKIMAGE_NAME(String JKIMAGE_NAME) {
		this.JKIMAGE_NAME = JKIMAGE_NAME;
	}

	public String getJK_ROAD() {
		return JK_ROAD;
	}

	public void setJK_ROAD(String JK_ROAD) {
		this.JK_ROAD = JK_ROAD;
	}

	public void setJKIMAGE_PICURL(String JKIMAGE_PICURL) {
		this.JKIMAGE_PICURL = JKIMAGE_PICURL;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
