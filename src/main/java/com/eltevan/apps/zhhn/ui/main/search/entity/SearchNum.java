/*
 * Mutable holder of eight String values with plain setters and getters and no checks, so each
 * value reads as null until it is set.
 */
package com.eltevan.apps.zhhn.ui.main.search.entity;

public class SearchNum {
	private String id;
	private String dep_name;
	private String number;
	/**
	 * parent_id is just another String; nothing here links one instance to another.
	 */
	private String parent_id;
	/**
	 * btn_enable and btn_order are strings, not boolean or int. Sorting on raw btn_order text
	 * would put "10" before "9", so a numeric order needs parsing by the caller.
	 */
	private String btn_enable;
	private String abstractInfo;
	private String picurl;
	private String btn_order;

	public void setId(String id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setBtn_enable(String btn_enable) {
		this.btn_enable = btn_enable;
	}

	public void setAbstractInfo(String abstractInfo) {
		this.abstractInfo = abstractInfo;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setBtn_order(String btn_order) {
		this.btn_order = btn_order;
	}

	public void setDep_name(String dep_name) {
		this.dep_name = dep_name;
	}

	public String getId() {
		return id;
	}

	public String getDep_name() {
		return dep_name;
	}

	public String getNumber() {
		return number;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getBtn_enable() {
		return btn_enable;
	}

	public String getAbstractInfo() {
		return abstractInfo;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getBtn_order() {
		return btn_order;
	}
}
