/*
 * Holds the result of a login check with the signed-in user's attributes, as a plain mutable bean
 * whose setters store their arguments and whose getters return them unchanged, with no parsing or
 * validation. Because it extends History, a date can also be attached with setDateByFormat and
 * read back with getDateByFormat, independent of every field declared here.
 */
package com.eltevan.apps.zhhn.entry;

public class ChkLoginItem extends History {

	/**
	 * A primitive boolean, so getSuccess returns false until setSuccess(true) is called.
	 */
	private boolean bSuccess;
	private String sMessage;
	private String userId;
	private String userName;
	private String customerid;
	private String point;
	private String fileName;
	/**
	 * These is-prefixed values and isclock are kept as raw strings; nothing in this class turns
	 * them into booleans, so callers compare the text themselves.
	 */
	private String ispolice;
	private String isinoutmanger;
	private String isreporter;
	/**
	 * Starts at "0", so getLoginStatus returns "0" rather than null if the setter is never called;
	 * every other String field starts as null.
	 */
	private String loginStatus = "0";
	private String isclock;
	private String ac0132;
	
	private String ac0133;
	private String attestation;
	private String graden;
	
	
	
	
	
	
	
	public void setSuccess(boolean bSuccess) {
		this.bSuccess = bSuccess;
	}
	
	public void setIsclock(String isclock){
		this.isclock = isclock;
	}
	
    public String getIsclock(){
    	return isclock;
    }

	public void setMessage(String sMessage) {
		this.sMessage = sMessage;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCustomerid(String customerId) {
		this.customerid = customerId;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	public void setIspolice(String ispolice){
		this.ispolice = ispolice;
	}
	public void setIsinoutmanger(String isinoutmanger){
		this.isinoutmanger = isinoutmanger;
	}
	public void setIsreporter(String isreporter){
		this.isreporter = isreporter;
	}
	
	

	public boolean getSuccess() {
		return bSuccess;
	}

	public String getMessage() {
		return sMessage;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Spelled getUsername with a lower-case n, unlike setUserName, so code that finds the pair by
	 * name must use both spellings.
	 */
	public String getUsername() {
		return userName;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getPoint() {
		return point;
	}

	public String getFileName() {
		return fileName;
	}
	
	public String getIspolice() {
		return ispolice;
	}
	public String getIsinoutmanger() {
		return isinoutmanger;
	}
	public String getIsreporter() {
		return isreporter;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setAc0132(String ac0132) {
		this.ac0132 = ac0132;
	}

	public String getAc0132() {
		return ac0132;
	}

	public void setAc0133(String ac0133) {
		this.ac0133 = ac0133;
	}

	public String getAc0133() {
		return ac0133;
	}

	public void setAttestation(String attestation) {
		this.attestation = attestation;
	}

	public String getAttestation() {
		return attestation;
	}

	public void setGraden(String graden) {
		this.graden = graden;
	}

	public String getGraden() {
		return graden;
	}

}
