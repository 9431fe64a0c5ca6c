/*
 * Carries share parameters, a title, an image URL, content and a link, as strings set and read
 * through accessors.
 */
package com.eltevan.apps.zhhn.entry;

public class ShareParaItem extends History {
	private String share_title;
	private String share_imageurl;
	private String share_content;
	private String share_link;

	public void setShareTitle(String share_title) {
		this.share_title = share_title;
	}

	public void setShareImageurl(String share_imageurl) {
		this.share_imageurl = share_imageurl;
	}

	public void setShareContent(String share_content) {
		this.share_content = share_content;
	}

	public void setShareLink(String share_link) {
		this.share_link = share_link;
	}

	public String getShareTitle() {
		return share_title;
	}

	public String getShareImageurl() {
		return share_imageurl;
	}

	/**
	 * Despite its set prefix, this takes no argument and returns share_content, so it works as the
	 * getter paired with setShareContent(String); the two overloads differ only in their parameter
	 * lists.
	 */
	public String setShareContent() {
		return share_content;
	}

	public String getShareLink() {
		return share_link;
	}
}
