/*
 * Holds one patient's card, name, identity, contact and guardian details as strings, set through
 * setters only.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A patient of SearchPatientList.
 */
public class Patient {

	private String al0601;
	private String patientCard;
	private String userName;
	private String idType;
	private String idNumber;
	private String userSex;
	private String caller;
	private String userPhone;
	/**
	 * The birthday, sex and id type are free strings; the setters enforce no format or set of
	 * values.
	 */
	private String userBirthday;
	private String userAddress;
	/**
	 * The guardian and escort fields sit beside the patient's own identity fields, and setting one
	 * never fills another.
	 */
	private String guardianName;
	private String guardianIdNumber;
	private String escortIdNumber;

	public void setAl0601(String al0601) {
		this.al0601 = al0601;
	}

	public void setPatientCard(String patientCard) {
		this.patientCard = patientCard;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	public void setGuardianIdNumber(String guardianIdNumber) {
		this.guardianIdNumber = guardianIdNumber;
	}

	public void setEscortIdNumber(String escortIdNumber) {
		this.escortIdNumber = escortIdNumber;
	}
}
