/*
 * Serializable record of twelve String fields, each with a getter and setter that store and return
 * the value unchanged. It has no base class, so unlike HomeSearchItem it carries no parsed date,
 * and every field starts as null.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class HomeSearchNewsInfo implements Serializable {
	/**
	 * Pinned to 1L, so adding or removing fields keeps previously serialized objects readable,
	 * with new fields coming back null.
	 */
	private static final long serialVersionUID = 1L;

	private String ab0101;
	private String ab0102;
	private String ab0104;
	private String ab0107;
	private String aa0007;
	private String ab0109;
	private String newstype;
	/**
	 * A count held as text; callers convert it before any arithmetic, and null means it was never
	 * set.
	 */
	private String commentscount;
	private String ab0203;
	private String ab0204;
	private String ab0302;
	/**
	 * Stored exactly as given; nothing here checks its format.
	 */
	private String share_link;

	public String getAb0101() {
		return ab0101;
	}

	public void setAb0101(String ab0101) {
		this.ab0101 = ab0101;
	}

	public String getAb0102() {
		return ab0102;
	}

	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}

	public String getAb0104() {
		return ab0104;
	}

	public void setAb0104(String ab0104) {
		this.ab0104 = ab0104;
	}

	public String getAb0107() {
		return ab0107;
	}

	public void setAb0107(String ab0107) {
		this.ab0107 = ab0107;
	}

	public String getAa0007() {
		return aa0007;
	}

	public void setAa0007(String aa0007) {
		this.aa0007 = aa0007;
	}

	public String getAb0109() {
		return ab0109;
	}

	public void setAb0109(String ab0109) {
		this.ab0109 = ab0109;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getCommentscount() {
		return commentscount;
	}

	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}

	public String getAb0203() {
		return ab0203;
	}

	public void setAb0203(String ab0203) {
		this.ab0203 = ab0203;
	}

	public String getAb0204() {
		return ab0204;
	}

	public void setAb0204(String ab0204) {
		this.ab0204 = ab0204;
	}

	public String getShare_link() {
		return share_link;
	}

	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}

	public String getAb0302() {
		return ab0302;
	}

	public void setAb0302(String ab0302) {
		this.ab0302 = ab0302;
	}

}
