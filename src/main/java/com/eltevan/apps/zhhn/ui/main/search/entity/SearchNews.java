/*
 * Mutable holder of twenty String values, each reached only through a plain setter and getter with
 * no validation, so unset values read as null. Eight of its field names also appear on
 * HomeClickEventModule, which is Serializable while this class is not. No equals or hashCode is
 * defined, so two instances holding equal values still compare by identity.
 */
package com.eltevan.apps.zhhn.ui.main.search.entity;

public class SearchNews {
	private String ab0101;
	private String ab0102;
	private String ab0104;
	private String ab0107;
	private String ab0109;
	private String ab0116;
	private String ab0117;
	private String ab0203;
	private String ab0204;
	private String ab0302;
	private String ab0402;
	private String ad0101;
	private String ad0106;
	/**
	 * Held as text, not a number: a caller that needs a count must parse it and handle null or
	 * non-numeric values itself.
	 */
	private String commentscount;
	/**
	 * Kept as a raw String; any branching on its value happens outside this class, and a null is
	 * passed through unchanged.
	 */
	private String newstype;
	/**
	 * share_link and web_link are independent: nothing here derives one from the other or checks
	 * their format, so each must be set on its own.
	 */
	private String share_link;
	private String subject_sign;
	private String web_link;
	private String aa0007;
	private String classifyid;

	public void setClassifyid(String classifyid) {
		this.classifyid = classifyid;
	}

	public String getClassifyid() {
		return classifyid;
	}

	public void setAa0007(String aa0007) {
		this.aa0007 = aa0007;
	}

	public void setAb0101(String ab0101) {
		this.ab0101 = ab0101;
	}

	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}

	public void setAb0104(String ab0104) {
		this.ab0104 = ab0104;
	}

	public void setAb0107(String ab0107) {
		this.ab0107 = ab0107;
	}

	public void setAb0109(String ab0109) {
		this.ab0109 = ab0109;
	}

	public void setAb0116(String ab0116) {
		this.ab0116 = ab0116;
	}

	public void setAb0117(String ab0117) {
		this.ab0117 = ab0117;
	}

	public void setAb0203(String ab0203) {
		this.ab0203 = ab0203;
	}

	public void setAb0204(String ab0204) {
		this.ab0204 = ab0204;
	}

	public void setAb0302(String ab0302) {
		this.ab0302 = ab0302;
	}

	public void setAb0402(String ab0402) {
		this.ab0402 = ab0402;
	}

	public void setAd0101(String ad0101) {
		this.ad0101 = ad0101;
	}

	public void setAd0106(String ad0106) {
		this.ad0106 = ad0106;
	}

	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}

	public void setSubject_sign(String subject_sign) {
		this.subject_sign = subject_sign;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	public String getAb0101() {
		return ab0101;
	}

	public String getAb0102() {
		return ab0102;
	}

	public String getAb0104() {
		return ab0104;
	}

	public String getAb0107() {
		return ab0107;
	}

	public String getAb0109() {
		return ab0109;
	}

	public String getAb0116() {
		return ab0116;
	}

	public String getAb0117() {
		return ab0117;
	}

	public String getAb0203() {
		return ab0203;
	}

	public String getAb0204() {
		return ab0204;
	}

	public String getAb0302() {
		return ab0302;
	}

	public String getAb0402() {
		return ab0402;
	}

	public String getAd0101() {
		return ad0101;
	}

	public String getAd0106() {
		return ad0106;
	}

	public String getCommentscount() {
		return commentscount;
	}

	public String getNewstype() {
		return newstype;
	}

	public String getShare_link() {
		return share_link;
	}

	public String getSubject_sign() {
		return subject_sign;
	}

	public String getWeb_link() {
		return web_link;
	}

	public String getAa0007() {
		return aa0007;
	}
}
