/*
 * Mutable holder of eleven String fields, each written and read through a setter/getter pair that
 * keeps the field's all-lower-case spelling, such as setcodeid and getcodeid, with no conversion
 * or checks.
 */
package com.eltevan.apps.zhhn.entry;

public class CodeItem {
	/**
	 * These fields have no access modifier, so any class in this package can read or change them
	 * directly without going through the accessors.
	 */
	String codeid;
	String codename;
	String codevalue;
	String codevaluedesc;
	/**
	 * A string, not a boolean; nothing here interprets its value.
	 */
	String isvalid;
	String createdby;
	/**
	 * Dates are plain text here; this class does not extend History, so no parsed date or
	 * formatting helper is available.
	 */
	String createddate;
	String createdorg;
	String modifyby;
	String modifydate;
	String modifyorg;

	public void setcodeid(String codeid) {
		this.codeid = codeid;
	}

	public void setcodename(String codename) {
		this.codename = codename;
	}

	public void setcodevalue(String codevalue) {
		this.codevalue = codevalue;
	}

	public void setcodevaluedesc(String codevaluedesc) {
		this.codevaluedesc = codevaluedesc;
	}

	public void setisvalid(String isvalid) {
		this.isvalid = isvalid;
	}

	public void setcreatedby(String createdby) {
		this.createdby = createdby;
	}

	public void setcreateddate(String createddate) {
		this.createddate = createddate;
	}

	public void setcreatedorg(String createdorg) {
		this.createdorg = createdorg;
	}

	public void setmodifyby(String modifyby) {
		this.modifyby = modifyby;
	}

	public void setmodifydate(String modifydate) {
		this.modifydate = modifydate;
	}

	public void setmodifyorg(String modifyorg) {
		this.modifyorg = modifyorg;
	}

	public String getcodeid() {
		return codeid;
	}

	public String getcodename() {
		return codename;
	}

	public String getcodevalue() {
		return codevalue;
	}

	public String getcodevaluedesc() {
		return codevaluedesc;
	}

	public String getisvalid() {
		return isvalid;
	}

	public String getcreatedby() {
		return createdby;
	}

	public String getcreateddate() {
		return createddate;
	}

	public String getcreatedorg() {
		return createdorg;
	}

	public String getmodifyby() {
		return modifyby;
	}

	public String getmodifydate() {
		return modifydate;
	}

	public String getmodifyorg() {
		return modifyorg;
	}
}
