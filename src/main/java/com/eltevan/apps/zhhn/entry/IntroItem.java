/*
 * Serializable record of three strings that start as "" instead of null, so a getter returns ""
 * until its setter runs; passing null to a setter replaces that default with null.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class IntroItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgid = "";
	private String imgurl = "";
	private String paracode = "";

	public String getImgId() {
		return imgid;
	}

	public void setImgId(String imgid) {
		this.imgid = imgid;
	}

	public String getImgurl() {
		return imgurl;
	}
    
	public void setParacode(String paracode) {
		this.paracode = paracode;
	}

	public String getParacode() {
		return paracode;
	}
    
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	/**
	 * A static accessor returning the fixed version id 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
