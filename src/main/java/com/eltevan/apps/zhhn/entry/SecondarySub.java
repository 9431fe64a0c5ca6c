/*
 * Holds six strings describing a sub-entry: an id, a name, a picture, a web link, an intro and a
 * classify value, each stored and returned unchanged.
 */
package com.eltevan.apps.zhhn.entry;

public class SecondarySub {
	private String zzhid;
	private String zzhname;
	private String zzhpic;
	private String web_link;
	private String intro;
	private String classify;

	/**
	 * Every setter here names its parameter intro, yet each one writes only the field its own name
	 * matches, so setZzhid changes zzhid and leaves intro alone.
	 */
	public void setZzhid(String intro) {
		this.zzhid = intro;
	}

	public void setZzhname(String intro) {
		this.zzhname = intro;
	}

	public void setZzhpic(String intro) {
		this.zzhpic = intro;
	}

	public void setWeb_link(String intro) {
		this.web_link = intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setClassify(String intro) {
		this.classify = intro;
	}

	public String getIntro() {
		return intro;
	}

	public String getZzhid() {
		return zzhid;
	}

	public String getZzhname() {
		return zzhname;
	}

	public String getZzhpic() {
		return zzhpic;
	}

	public String getWeb_link() {
		return web_link;
	}

	public String getClassify() {
		return classify;
	}
}
