/*
 * Serializable bean holding five string values of one recharge record: an id, a fee, a name and
 * two values named rechargezhd and userZhd. It only stores what the setters pass and returns it
 * from the getters, with no validation. Every field stays null until set.
 */
package com.eltevan.apps.zhhn.user.recharge.entry;

import java.io.Serializable;

public class RechargeEntry implements Serializable {
	
	private String rechargeid;
	private String rechargefee;
	private String rechargename;
	private String rechargezhd;
	private String userZhd;
	
	public void setRechargeid(String rechargeid) {
		this.rechargeid = rechargeid;
	}
	
	public void setRechargefee(String rechargefee) {
		this.rechargefee = rechargefee;
	}

	public void setRechargename(String rechargename) {
		this.rechargename = rechargename;
	}

	public void setRechargezhd(String rechargezhd) {
		this.rechargezhd = rechargezhd;
	}
	public void setUserZhd(String userZhd) {
		this.userZhd = userZhd;
	}
	
	public String getRechargefee() {
		return rechargefee;
	}

	public String getRechargename() {
		return rechargename;
	}

	public String getRechargezhd() {
		return rechargezhd;
	}

	public String getUserZhd() {
		return userZhd;
	}

	public String getRechargeid() {
		return rechargeid;
	}

}
