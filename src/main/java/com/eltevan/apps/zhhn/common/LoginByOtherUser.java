/*
 * Serializable holder of public String fields about a logged-in user; every field starts null.
 */
package com.eltevan.apps.zhhn.common;

import java.io.Serializable;

public class LoginByOtherUser implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 2329758005239126534L;
	public String customerid;
	public String username;
	public String userId;
	public String telephone;
	public String ac0133;
	public String ispolice;
	public String ac0132;
	public String isinoutmanger;
	public String isreporter;
	public String graden;
	public String attestation;
	public String isclock;
	public String fileName;
	public String msg;
	public String carcount;
	public String driverslicensecount;
	public String ac0125;
}
