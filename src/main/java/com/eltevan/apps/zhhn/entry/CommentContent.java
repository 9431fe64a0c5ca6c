/*
 * Carries two strings, ab0604 and ab0605, fixed by the constructor and read through getters; there
 * are no setters.
 */
package com.eltevan.apps.zhhn.entry;

public class CommentContent {
	String ab0604;
	String ab0605;
	
	public CommentContent(String ab0604, String ab0605){
		this.ab0604 = ab0604;
		this.ab0605 = ab0605;
	}
	
	public String getAb0604() {
		return ab0604;
	}

	public String getAb0605() {
		return ab0605;
	}
	
}
