/*
 * Pairs a raw sound's ".mp3" display name with its integer resource id.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

public class RawInfo {
	private String fileName;
	private int resoure;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getResoure() {
		return resoure;
	}
	public void setResoure(int resoure) {
		this.resoure = resoure;
	}

}
