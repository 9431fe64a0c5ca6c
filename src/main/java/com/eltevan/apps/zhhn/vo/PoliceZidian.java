/*
 * Holds one dictionary entry as a udfcode string paired with its phrase text; PoliceTextItem keeps
 * lists of these.
 */
package com.eltevan.apps.zhhn.vo;

/**
 * 字典项对应的值
 */
public class PoliceZidian {
	private String udfcode;
	private String phrase;
	
	public String getUdfcode() {
		return udfcode;
	}
	public void setUdfcode(String udfcode) {
		this.udfcode = udfcode;
	}
	public String getPhrase() {
		return phrase;
	}
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}
	

}
