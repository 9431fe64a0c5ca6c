/*
 * Mutable record of one driver entry as strings, extending History so a parsed date can be
 * attached; unlike CustomerCarItem it is not Serializable.
 */
package com.eltevan.apps.zhhn.entry;

public class CustomerDriversItem extends History {
	/**
	 * Exposed through getId and setId.
	 */
	private String RecodeId;
	private String IdCardNum;
	private String userName;
	private String DanganNum;
	private String DriverType;
	private String ah0807;

	public void setId(String id) {
		this.RecodeId = id;
	}

	public void setIdCardNum(String idCardNum) {
		this.IdCardNum = idCardNum;
	}

	/**
	 * The accessor pair is setuserName/getuserName with a lower-case u; callers must match that
	 * spelling.
	 */
	public void setuserName(String Name) {
		this.userName = Name;
	}

	public void setDanganNum(String danganNum) {
		this.DanganNum = danganNum;
	}

	public void setDriverType(String driverType) {
		this.DriverType = driverType;
	}
	
	public void setAh0807(String ah0807) {
		this.ah0807 = ah0807;
	}
	
	public String getId() {
		return RecodeId;
	}

	public String getIdCardNum() {
		return IdCardNum;
	}

	public String getuserName() {
		return userName;
	}

	public String getDanganNum() {
		return DanganNum;
	}

	public String getDriverType() {
		return DriverType;
	}

	public String getAh0807() {
		return ah0807;
	}
	

}
