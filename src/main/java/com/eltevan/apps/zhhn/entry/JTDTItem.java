/*
 * Holds a title, body text, a date string and a share link for one item, exposed through setters
 * and getters, and extends History.
 */
package com.eltevan.apps.zhhn.entry;

public class JTDTItem extends History {

	private String title;

	private String text;

	private String gxrq;
	
	private String Sharp_link;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The Data accessors read and write gxrq; there is no separate data field.
	 */
	public void setData(String gxrq) {
		this.gxrq = gxrq;
	}
	
	public void setSharp(String Sharp_link) {
		this.Sharp_link = Sharp_link;
	}
	
	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getData() {
		return gxrq;
	}
	
	/**
	 * Returns the value stored by setSharp.
	 */
	public String getGetSharp() {
		return Sharp_link;
	}

}
