/*
 * A plain holder for four text values: name, content, cusId and usergrade. Each has a getter and a
 * setter and is null until set.
 */
package com.eltevan.apps.zhhn.vo;

/**
 * A bullet comment of live chat.
 */
public class TanMu {

	private String name;
	private String content;
	private String cusId;
	private String usergrade;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
	}

	public String getUsergrade() {
		return usergrade;
	}

	public void setUsergrade(String usergrade) {
		this.usergrade = usergrade;
	}
}
