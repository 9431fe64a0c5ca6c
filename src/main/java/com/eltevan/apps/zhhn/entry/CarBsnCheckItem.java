/*
 * Holds one vehicle business form as twenty string fields, from customerid through jszType. Each
 * field has a setter and a getter that store and return it unchanged, with no validation or
 * cross-field checks.
 */
package com.eltevan.apps.zhhn.entry;

public class CarBsnCheckItem {
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for anything
	 * never set; only passing null to a setter makes it null. Fields are package-private, so code
	 * in this package may also bypass the accessors.
	 */
	String customerid = "";
	String type = "";
	String ywType = "";
	String detailType = "";
	String aboutType = "";
	String yuanyin = "";
	String carType = "";
	String carNum = "";
	String carMan = "";
	String IdCard = "";
	String shibiema = "";
	String njwd = ""; 
	String address = "";
	String phone = "";
	String youbian = "";
	String telphone = "";
	String youjiAddress = "";
	String email = "";
	String danganNum = "";
	String jszType = ""; 
	
	/**
	 * Accessor names keep each field's own case after set/get, e.g. setcustomerid, so callers must
	 * match that exact spelling.
	 */
	public void setcustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getcustomerid() {
		return customerid;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String gettype() {
		return type;
	}

	public void setywType(String ywType) {
		this.ywType = ywType;
	}

	public String getywType() {
		return ywType;
	}

	public void setdetailType(String detailType) {
		this.detailType = detailType;
	}

	public String getdetailType() {
		return detailType;
	}

	public void setaboutType(String aboutType) {
		this.aboutType = aboutType;
	}

	public String getaboutType() {
		return aboutType;
	}

	public void setyuanyin(String yuanyin) {
		this.yuanyin = yuanyin;
	}

	public String getyuanyin() {
		return yuanyin;
	}

	public void setcarType(String carType) {
		this.carType = carType;
	}

	public String getcarType() {
		return carType;
	}

	public void setcarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getcarNum() {
		return carNum;
	}

	public void setcarMan(String carMan) {
		this.carMan = carMan;
	}

	public String getcarMan() {
		return carMan;
	}

	/**
	 * IdCard is the one field whose accessors have a capital letter right after set/get, because
	 * its field name starts with one.
	 */
	public void setIdCard(String IdCard) {
		this.IdCard = IdCard;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setshibiema(String shibiema) {
		this.shibiema = shibiema;
	}

	public String getshibiema() {
		return shibiema;
	}

	public void setnjwd(String njwd) {
		this.njwd = njwd;
	}

	public String getnjwd() {
		return njwd;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String getaddress() {
		return address;
	}

	public void setphone(String phone) {
		this.phone = phone;
	}

	public String getphone() {
		return phone;
	}

	public void setyoubian(String youbian) {
		this.youbian = youbian;
	}

	public String getyoubian() {
		return youbian;
	}

	/**
	 * telphone and phone are separate fields, as are address and youjiAddress; setting one does
	 * not touch the other.
	 */
	public void settelphone(String telphone) {
		this.telphone = telphone;
	}

	public String gettelphone() {
		return telphone;
	}

	public void setyoujiAddress(String youjiAddress) {
		this.youjiAddress = youjiAddress;
	}

	public String getyoujiAddress() {
		return youjiAddress;
	}

	public void setemail(String email) {
		this.email = email;
	}

	public String getemail() {
		return email;
	}

	public void setdanganNum(String danganNum) {
		this.danganNum = danganNum;
	}

	public String getdanganNum() {
		return danganNum;
	}

	public void setjszType(String jszType) {
		this.jszType = jszType;
	}

	public String getjszType() {
		return jszType;
	}
}
