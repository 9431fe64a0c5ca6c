package com.eltevan.apps.zhhn.entry;

/**
 * A push message's type and contents.
 */
public class PushItem {

	private String contents;
	private String type;

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setType(String type) {
		this.type = type;
	}
}
