/*
 * Holds the detail of one business item: name, number, fee standard, kind, web address, time
 * limit, consignee unit, storage table and category, a business flag name and value, relay
 * address, key, template type, courier company, return method and postage. Each private String
 * field sits directly above its own getter and setter.
 */
package com.eltevan.apps.zhhn.vo;

//获取业务项详细信息缓存类
public class PoliceItemDetail {
	private String sbusname;//业务名称
	public String getSbusname() {
		return sbusname;
	}
	public void setSbusname(String sbusname) {
		this.sbusname = sbusname;
	}
	private String sbusno;//业务编要
	public String getSbusno() {
		return sbusno;
	}
	public void setSbusno(String sbusno) {
		this.sbusno = sbusno;
	}

	/**
	 * Only nchstandard and emsfee start as ""; every other field here starts null, so code reading
	 * them must handle both null and empty text.
	 */
	private String nchstandard = "";//收费标准
	public String getNchstandard() {
		return nchstandard;
	}
	public void setNchstandard(String nchstandard) {
		this.nchstandard = nchstandard;
	}
	private String sbuskind;//业务类型
	public String getSbuskind() {
		return sbuskind;
	}
	public void setSbuskind(String sbuskind) {
		this.sbuskind = sbuskind;
	}
	private String sweburl;//网址
	public String getSweburl() {
		return sweburl;
	}
	public void setSweburl(String sweburl) {
		this.sweburl = sweburl;
	}
	private String sexp;//办理期限
	public String getSexp() {
		return sexp;
	}
	public void setSexp(String sexp) {
		this.sexp = sexp;
	}
	private String if_consign;//受委托单位
	public String getIf_consign() {
		return if_consign;
	}
	public void setIf_consign(String if_consign) {
		this.if_consign = if_consign;
	}
	private String stablename;//数据存储表
	public String getStablename() {
		return stablename;
	}
	public void setStablename(String stablename) {
		this.stablename = stablename;
	}
	private String stablenamecn;//业务分类
	public String getStablenamecn() {
		return stablenamecn;
	}
	public void setStablenamecn(String stablenamecn) {
		this.stablenamecn = stablenamecn;
	}
	/**
	 * busdataname and busdatavalue form a name and value pair, and PoliceTextItem has fields of
	 * the same names, but nothing here links the two types.
	 */
	private String busdataname;//业务标志id
	public String getBusdataname() {
		return busdataname;
	}
	public void setBusdataname(String busdataname) {
		this.busdataname = busdataname;
	}
	private String busdatavalue;//业务标志值
	public String getBusdatavalue() {
		return busdatavalue;
	}
	public void setBusdatavalue(String busdatavalue) {
		this.busdatavalue = busdatavalue;
	}
	private String sreexp;//中转站地址
	public String getSreexp() {
		return sreexp;
	}
	public void setSreexp(String sreexp) {
		this.sreexp = sreexp;
	}
	private String sbuskey;//业务主键
	public String getSbuskey() {
		return sbuskey;
	}
	public void setSbuskey(String sbuskey) {
		this.sbuskey = sbuskey;
	}
	private String sbusdotype;//模板类型
	public String getSbusdotype() {
		return sbusdotype;
	}
	public void setSbusdotype(String sbusdotype) {
		this.sbusdotype = sbusdotype;
	}
	/**
	 * ssendtype shares its name with PoliceBusinessDetail.SentType.ssendtype, which that class
	 * also documents as the courier company name.
	 */
	private String ssendtype;//快递公司名称
	public String getSsendtype() {
		return ssendtype;
	}
	public void setSsendtype(String ssendtype) {
		this.ssendtype = ssendtype;
	}
	private String sbacktype;//回寄方式
	public String getSbacktype() {
		return sbacktype;
	}
	public void setSbacktype(String sbacktype) {
		this.sbacktype = sbacktype;
	}
	/**
	 * Fees stay as text; turning "" into a number with Integer.parseInt or Double.parseDouble
	 * throws NumberFormatException, so treat empty as a separate case.
	 */
	private String emsfee = "";//邮寄费
	public void setEmsfee(String emsfee) {
		this.emsfee = emsfee;
	}
	public String getEmsfee() {
		return emsfee;
	}
	

}
