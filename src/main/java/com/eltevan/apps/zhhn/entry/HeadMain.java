/*
 * Plain mutable bean of five strings with no base class; none is initialised, so each getter
 * returns null until its setter runs.
 */
package com.eltevan.apps.zhhn.entry;

public class HeadMain {
	private String headadtype;
	private String connid;
	/**
	 * Both URL fields are stored as given text; nothing here checks or parses them.
	 */
	private String pic_url;
	private String web_url;
	private String headadname;

	public String getHeadadtype() {
		return headadtype;
	}

	public String getConnid() {
		return connid;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getWeb_url() {
		return web_url;
	}

	public String getHeadadname() {
		return headadname;
	}

	public void setHeadadtype(String headadtype) {
		this.headadtype = headadtype;
	}

	public void setConnid(String connid) {
		this.connid = connid;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public void setHeadadname(String headadname) {
		this.headadname = headadname;
	}

}
