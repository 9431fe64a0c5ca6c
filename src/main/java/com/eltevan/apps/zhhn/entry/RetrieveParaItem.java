/*
 * Extends History with one string field, paradetail, which a plain getter and setter read and
 * write.
 */
package com.eltevan.apps.zhhn.entry;

public class RetrieveParaItem extends History {
	private String paradetail; //参数值

	public void setParadetail(String paradetail) {
		this.paradetail = paradetail;
	}
	public String getParadetail() {
		return paradetail;
	}


}
