/*
 * Holds one notice's id, title, date, status, description, word, code fields and url as strings,
 * set through setters only.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * A notice of SearchENNNoticeList.
 */
public class ENNNoticeItem {

	private String id;
	private String title;
	private String date;
	private String status;
	private String desc;
	private String word;
	/**
	 * recodeNo and reCodeType differ in case, and each setter follows its own field's spelling.
	 */
	private String recodeNo;
	private String reCodeType;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setRecodeNo(String recodeNo) {
		this.recodeNo = recodeNo;
	}

	public void setReCodeType(String reCodeType) {
		this.reCodeType = reCodeType;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
