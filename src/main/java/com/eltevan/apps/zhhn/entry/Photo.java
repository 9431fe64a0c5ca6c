/*
 * A serializable pair of two string fields, ab1303 and ab1304, each starting null with a plain
 * getter and setter.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class  Photo implements Serializable{
	private String ab1303;
    private String ab1304;
    
	public String getAb1303() {
		return ab1303;
	}
	public void setAb1303(String ab1303) {
		this.ab1303 = ab1303;
	}
	public String getAb1304() {
		return ab1304;
	}
	public void setAb1304(String ab1304) {
		this.ab1304 = ab1304;
	}

}
