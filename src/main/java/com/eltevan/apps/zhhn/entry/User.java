/*
 * Plain holder for one user: id, name, upattestation, parent id, ab0601 and a receiver flag, all
 * set and read through accessors.
 */
package com.eltevan.apps.zhhn.entry;

public class User{
	private String mId;
	private String mName;
	private String upattestation;
	private String parentId;
	private String ab0601;
	/**
	 * Primitive, so it is false until setReceiver(true) is called; the accessors drop the is
	 * prefix and are named setReceiver and isReceiver.
	 */
	private boolean isReceiver;

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmName(String nickname) {
		this.mName = nickname;
	}

	public void setUpattestation(String upattestation) {
		this.upattestation = upattestation;
	}

	public String getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public String getUpattestation() {
		return upattestation;
	}

	public void setAb0601(String ab0601) {
		this.ab0601 = ab0601;
	}

	public String getAb0601() {
		return ab0601;
	}
	
	public void setReceiver(boolean isReceiver) {
		this.isReceiver = isReceiver;
	}
	
	public boolean isReceiver() {
		return isReceiver;
	}
}
