/*
 * Mutable holder of nine String values, each set and read through its own setter and getter with
 * no checks or conversion, so every value is null until set. Seven of its field names match fields
 * of SubInfoTemp, but this bean does not implement Serializable, while that class does.
 */
package com.eltevan.apps.zhhn.ui.main.search.entity;

public class SearchApp {
	private String other_fun_id;
	private String aa0201;
	private String aa0202;
	private String isuselogincst;
	/**
	 * Starts null here, while the field of the same name in SubInfoTemp starts at a fixed string,
	 * so code reading this bean must handle null itself.
	 */
	private String isuseneedlogin;
	private String web_link;
	private String btn_type;
	private String aa0216;
	private String aa0208;

	public void setOther_fun_id(String other_fun_id) {
		this.other_fun_id = other_fun_id;
	}

	public String getOther_fun_id() {
		return other_fun_id;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	public void setAa0201(String aa0201) {
		this.aa0201 = aa0201;
	}

	public void setAa0202(String aa0202) {
		this.aa0202 = aa0202;
	}

	public void setAa0208(String aa0208) {
		this.aa0208 = aa0208;
	}

	public void setIsuselogincst(String isuselogincst) {
		this.isuselogincst = isuselogincst;
	}

	public void setIsuseneedlogin(String isuseneedlogin) {
		this.isuseneedlogin = isuseneedlogin;
	}

	public void setBtn_type(String btn_type) {
		this.btn_type = btn_type;
	}

	public void setAa0216(String aa0216) {
		this.aa0216 = aa0216;
	}

	public String getAa0201() {
		return aa0201;
	}

	public String getAa0202() {
		return aa0202;
	}

	public String getIsuselogincst() {
		return isuselogincst;
	}

	public String getIsuseneedlogin() {
		return isuseneedlogin;
	}

	public String getWeb_link() {
		return web_link;
	}

	public String getBtn_type() {
		return btn_type;
	}

	public String getAa0216() {
		return aa0216;
	}

	public String getAa0208() {
		return aa0208;
	}
}
