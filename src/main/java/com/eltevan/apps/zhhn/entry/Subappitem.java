/*
 * Serializable holder for one sub-application entry with aa0201 to aa0216 string codes, a web
 * link, button type, intro, login values, a label and a list of maps. Every value is set and read
 * through accessors with no validation or conversion.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Subappitem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String aa0201;
	private String aa0202;
	private String aa0208;
	private String aa0216;
	private String aa0213;
	private String web_link;
	private String btn_type;
	/**
	 * Login and label values are kept as strings, not booleans, and are returned exactly as
	 * stored.
	 */
	private String isuseneedlogin,labeladd, isuselogincst, intro;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIsuseneedlogin() {
		return isuseneedlogin;
	}
	
	public void setLabeladd(String labeladd) {
		this.labeladd = labeladd;
	}
	
	public String getLabeladd() {
		return labeladd;
	}
	
	
	public void setIsuseneedlogin(String isuseneedlogin) {
		this.isuseneedlogin = isuseneedlogin;
	}

	public String getIsuselogincst() {
		return isuselogincst;
	}

	public void setIsuselogincst(String isuselogincst) {
		this.isuselogincst = isuselogincst;
	}


	/**
	 * Has package access and holds a List of Map; for the object to serialize, the list and every
	 * value in its maps must also be serializable, and the setter keeps the reference it is given.
	 */
	List<Map<String, Object>> list;

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public String getBtn_type() {
		return btn_type;
	}

	public void setBtn_type(String btn_type) {
		this.btn_type = btn_type;
	}

	public String getWeb_link() {
		return web_link;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	/**
	 * The aa0213 and aa0208 accessors use a lower-case aa prefix, unlike getAa0201, so callers
	 * must use these exact names.
	 */
	public String getaa0213() {
		return aa0213;
	}

	public void setaa0213(String aa0213) {
		this.aa0213 = aa0213;
	}

	public String getaa0208() {
		return aa0208;
	}

	public void setaa0208(String aa0208) {
		this.aa0208 = aa0208;
	}

	public String getAa0216() {
		return aa0216;
	}

	public void setAa0216(String aa0216) {
		this.aa0216 = aa0216;
	}

	public String getAa0201() {
		return aa0201;
	}

	public void setAa0201(String aa0201) {
		this.aa0201 = aa0201;
	}

	public String getAa0202() {
		return aa0202;
	}

	public void setAa0202(String aa0202) {
		this.aa0202 = aa0202;
	}

	/**
	 * Static, so it returns the constant 1L without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
