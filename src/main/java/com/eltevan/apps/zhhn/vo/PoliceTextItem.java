/*
 * Describes one form field for a business: its table and field names with their display forms,
 * kind, type, hint, order, nullability, dictionary code, box and save type, business flag pair,
 * and a one-or-many choice flag. Its options arrive in two lists, zidianList of PoliceZidian code
 * and phrase pairs and selectList of PoliceSelect values, each set as a whole.
 */
package com.eltevan.apps.zhhn.vo;

import java.util.List;

/**
 * 获取业务表单项对应的值
 */
public class PoliceTextItem {

	/**
	 * All scalar fields are Strings, including flags and order values, so tests must compare text
	 * with equals and any sort on them compares characters, placing "10" before "2" unless values
	 * are parsed first.
	 */
	private String checkoneormore;
	/**
	 * Both lists stay null until set, and each setter keeps the caller's list itself, so code that
	 * iterates them must check for null first and later edits to the passed list show through the
	 * getter.
	 */
	private List<PoliceZidian> zidianList;
	private List<PoliceSelect> selectList;
	private String stablename;
	private String stablenamecn;

	/**
	 * PoliceSelect has a field of the same name; nothing here ties an option to this item, so any
	 * matching is done by callers comparing the strings.
	 */
	private String sfieldname;
	private String sfieldnamecn;

	private String sfieldkind;
	private String sfieldtype;
	private String sclewobj;
	private String sfieldtaxis;
	private String snullable;
	private String szdcodeid;
	private String sfieldbox;
	private String szdsavetype;
	private String busdataname;
	private String busdatavalue;

	public String getCheckoneormore() {
		return checkoneormore;
	}

	public void setCheckoneormore(String checkoneormore) {
		this.checkoneormore = checkoneormore;
	}

	public List<PoliceZidian> getZidianList() {
		return zidianList;
	}

	public void setZidianList(List<PoliceZidian> zidianList) {
		this.zidianList = zidianList;
	}

	public List<PoliceSelect> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<PoliceSelect> selectList) {
		this.selectList = selectList;
	}

	public String getStablename() {
		return stablename;
	}

	public void setStablename(String stablename) {
		this.stablename = stablename;
	}

	public String getStablenamecn() {
		return stablenamecn;
	}

	public void setStablenamecn(String stablenamecn) {
		this.stablenamecn = stablenamecn;
	}

	public String getSfieldname() {
		return sfieldname;
	}

	public void setSfieldname(String sfieldname) {
		this.sfieldname = sfieldname;
	}

	public String getSfieldnamecn() {
		return sfieldnamecn;
	}

	public void setSfieldnamecn(String sfieldnamecn) {
		this.sfieldnamecn = sfieldnamecn;
	}

	public String getSfieldkind() {
		return sfieldkind;
	}

	public void setSfieldkind(String sfieldkind) {
		this.sfieldkind = sfieldkind;
	}

	public String getSfieldtype() {
		return sfieldtype;
	}

	public void setSfieldtype(String sfieldtype) {
		this.sfieldtype = sfieldtype;
	}

	public String getSclewobj() {
		return sclewobj;
	}

	public void setSclewobj(String sclewobj) {
		this.sclewobj = sclewobj;
	}

	public String getSfieldtaxis() {
		return sfieldtaxis;
	}

	public void setSfieldtaxis(String sfieldtaxis) {
		this.sfieldtaxis = sfieldtaxis;
	}

	public String getSnullable() {
		return snullable;
	}

	public void setSnullable(String snullable) {
		this.snullable = snullable;
	}

	public String getSzdcodeid() {
		return szdcodeid;
	}

	public void setSzdcodeid(String szdcodeid) {
		this.szdcodeid = szdcodeid;
	}

	public String getSfieldbox() {
		return sfieldbox;
	}

	public void setSfieldbox(String sfieldbox) {
		this.sfieldbox = sfieldbox;
	}

	public String getSzdsavetype() {
		return szdsavetype;
	}

	public void setSzdsavetype(String szdsavetype) {
		this.szdsavetype = szdsavetype;
	}

	public String getBusdataname() {
		return busdataname;
	}

	public void setBusdataname(String busdataname) {
		this.busdataname = busdataname;
	}

	public String getBusdatavalue() {
		return busdatavalue;
	}

	public void setBusdatavalue(String busdatavalue) {
		this.busdatavalue = busdatavalue;
	}
}
