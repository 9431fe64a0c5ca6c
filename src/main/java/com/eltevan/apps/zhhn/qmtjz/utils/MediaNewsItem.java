/*
 * Serializable data holder for one news entry. It stores string fields, the content text, a list
 * of MediaNewSubItem picture records and a picture URL array, each read and written through a
 * plain getter and setter. Serializing it also serializes its picInfo entries, which is why
 * MediaNewSubItem is Serializable too.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import java.io.Serializable;
import java.util.List;

public  class MediaNewsItem implements Serializable {
	private String aa0202;
	private String aa0207;
	private String ab0101;
	private String ab0102;
	private String ab0106;
	private String ab0106_desc;
	private String ab0109;
	private String newscontent;
	/**
	 * Stores the caller's list itself; setPicInfo and getPicInfo pass the same reference, so
	 * changes made through either are seen by both.
	 */
	private List<MediaNewSubItem> picInfo;
	/**
	 * Also stored and returned as the same array, with no copy made.
	 */
	private String[] picUrl;
	public String[] getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String[] picUrl) {
		this.picUrl = picUrl;
	}
	public String getAb0101() {
		return ab0101;
	}
	public void setAb0101(String ab0101) {
		this.ab0101 = ab0101;
	}
	public String getAb0102() {
		return ab0102;
	}
	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}
	public String getAa0202() {
		return aa0202;
	}
	public void setAa0202(String aa0202) {
		this.aa0202 = aa0202;
	}
	public String getAa0207() {
		return aa0207;
	}
	public void setAa0207(String aa0207) {
		this.aa0207 = aa0207;
	}
	public String getNewscontent() {
		return newscontent;
	}
	public void setNewscontent(String newscontent) {
		this.newscontent = newscontent;
	}
	public String getAb0106() {
		return ab0106;
	}
	public void setAb0106(String ab0106) {
		this.ab0106 = ab0106;
	}
	public String getAb0106_desc() {
		return ab0106_desc;
	}
	public void setAb0106_desc(String ab0106_desc) {
		this.ab0106_desc = ab0106_desc;
	}
	public String getAb0109() {
		return ab0109;
	}
	public void setAb0109(String ab0109) {
		this.ab0109 = ab0109;
	}
	public List<MediaNewSubItem> getPicInfo() { return this.picInfo; }

	public void setPicInfo(List<MediaNewSubItem> picInfo) { this.picInfo = picInfo; }
}
