/*
 * Serializable bus route record holding six strings, aj0201 to aj0206, read and written through
 * accessors, plus a toString that renders all six in one fixed text form.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class TestBusInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 线路名称
	 */
	private String aj0201;
	/**
	 * 线路编号
	 */
	private String aj0202;
	/**
	 * 线路首班时间
	 */
	private String aj0203;
	/**
	 * 线路末班时间
	 */
	private String aj0204;
	/**
	 * 所经站点简述
	 */
	private String aj0205;
	/**
	 * 终点站
	 */
	private String aj0206;

	public String getAj0201() {
		return aj0201;
	}

	public void setAj0201(String aj0201) {
		this.aj0201 = aj0201;
	}

	public String getAj0202() {
		return aj0202;
	}

	public void setAj0202(String aj0202) {
		this.aj0202 = aj0202;
	}

	public String getAj0203() {
		return aj0203;
	}

	public void setAj0203(String aj0203) {
		this.aj0203 = aj0203;
	}

	public String getAj0204() {
		return aj0204;
	}

	public void setAj0204(String aj0204) {
		this.aj0204 = aj0204;
	}

	public String getAj0205() {
		return aj0205;
	}

	public void setAj0205(String aj0205) {
		this.aj0205 = aj0205;
	}

	public String getAj0206() {
		return aj0206;
	}

	public void setAj0206(String aj0206) {
		this.aj0206 = aj0206;
	}

	/**
	 * Builds the text root:[{aj0201=...,aj0206=...}] in field order with no quoting; StringBuilder
	 * prints a null field as null, so with only aj0201 set to 1 the result is
	 * root:[{aj0201=1,aj0202=null,aj0203=null,aj0204=null,aj0205=null,aj0206=null}].
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("root:[{").append("aj0201=").append(aj0201)
				.append(",aj0202=").append(aj0202).append(",aj0203=").append(aj0203)
				.append(",aj0204=").append(aj0204).append(",aj0205=").append(aj0205)
				.append(",aj0206=").append(aj0206).append("}]").toString();
	}

}
