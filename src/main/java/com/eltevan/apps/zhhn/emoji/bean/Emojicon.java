package com.eltevan.apps.zhhn.emoji.bean;

/**
 * One emoji of the comment keyboard, as the text it puts in.
 */
public class Emojicon {

	private String value;

	public Emojicon(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
