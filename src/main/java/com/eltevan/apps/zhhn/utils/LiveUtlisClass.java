/*
 * Plain holder of four string fields with getters and setters that do no checks, so each field
 * stays null until it is set.
 */
package com.eltevan.apps.zhhn.utils;

public class LiveUtlisClass {
	
	private String ad0101;
	
	private String ad0106;
	
	private String woHuoLiveTypeCode;
	//是否有消息评论
	private String ismessage;

	/**
	 * Returns the value exactly as it was set, with no default.
	 */
	public String getIsmessage() {
		return ismessage;
	}

	public void setIsmessage(String ismessage) {
		this.ismessage = ismessage;
	}

	public String getAd0101() {
		return ad0101;
	}

	public void setAd0101(String ad0101) {
		this.ad0101 = ad0101;
	}

	public String getAd0106() {
		return ad0106;
	}

	public void setAd0106(String ad0106) {
		this.ad0106 = ad0106;
	}
	public String getWoHuoLiveTypeCode() {
		return woHuoLiveTypeCode;
	}

	public void setWoHuoLiveTypeCode(String woHuoLiveTypeCode) {
		this.woHuoLiveTypeCode = woHuoLiveTypeCode;
	}
}
