/*
 * Holds one administrative unit's code, district code, short name, postal code, address and phone
 * number as Strings with plain accessors.
 */
package com.eltevan.apps.zhhn.vo;

/**
 * 行政单位
 */
public class PoliceCompannyInfo {
	/**
	 * Every field starts as "", so getters return empty text rather than null until a setter runs;
	 * a setter given null still stores null.
	 */
	private String sunit_code = "";//行政单位代码
	private String squcode = "";//辖区代码
	private String sshort_name = "";//单位名称
	private String sunit_post_code = "";//办公地址邮编
	private String sdetail_addr = "";//办公地址
	/**
	 * The phone number is free text; nothing checks its format.
	 */
	private String stel_no = "";//联系电话
	
	public String getSunit_code() {
		return sunit_code;
	}
	public void setSunit_code(String sunit_code) {
		this.sunit_code = sunit_code;
	}
	public String getSqucode() {
		return squcode;
	}
	public void setSqucode(String squcode) {
		this.squcode = squcode;
	}
	public String getSshort_name() {
		return sshort_name;
	}
	public void setSshort_name(String sshort_name) {
		this.sshort_name = sshort_name;
	}
	public String getSunit_post_code() {
		return sunit_post_code;
	}
	public void setSunit_post_code(String sunit_post_code) {
		this.sunit_post_code = sunit_post_code;
	}
	public String getSdetail_addr() {
		return sdetail_addr;
	}
	public void setSdetail_addr(String sdetail_addr) {
		this.sdetail_addr = sdetail_addr;
	}
	public String getStel_no() {
		return stel_no;
	}
	public void setStel_no(String stel_no) {
		this.stel_no = stel_no;
	}
	
	

}
