/*
 * Serializable holder of eight String values with plain accessors. It is the type of
 * HomeClickEventModule's subInfo field, so it is written out whenever that object is serialized.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import java.io.Serializable;

public class SubInfoTemp implements Serializable {
	/**
	 * Kept at 1 so that serialized copies stay readable after compatible changes such as added
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private String aa0201;
	private String aa0202;
	private String aa0216;
	private String btn_type;
	private String other_fun_id;
	/**
	 * Starts as "1002" rather than null, so getIsuseneedlogin returns that string until a setter
	 * overwrites it, including with null.
	 */
	private String isuseneedlogin = "1002";

	public void setOther_fun_id(String other_fun_id) {
		this.other_fun_id = other_fun_id;
	}

	public String getOther_fun_id() {
		return other_fun_id;
	}

	public String getIsuseneedlogin() {
		return isuseneedlogin;
	}

	public void setIsuseneedlogin(String isuseneedlogin) {
		this.isuseneedlogin = isuseneedlogin;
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

	public String getAa0216() {
		return aa0216;
	}

	public void setAa0216(String aa0216) {
		this.aa0216 = aa0216;
	}

	private String news_defflag;

	public String getNews_defflag() {
		return news_defflag;
	}

	public void setNews_defflag(String news_defflag) {
		this.news_defflag = news_defflag;
	}

	public String getBtn_type() {
		return btn_type;
	}

	public void setBtn_type(String btn_type) {
		this.btn_type = btn_type;
	}

	private String web_link;

	public String getWeb_link() {
		return web_link;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

}
