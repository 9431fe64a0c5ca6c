/*
 * Serializable bundle of String values plus a list of maps and a nested SubInfoTemp, each set and
 * read through plain accessors. Serialization writes out the whole object graph, so the nested
 * SubInfoTemp is itself Serializable, and anything placed in the list must be Serializable too.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeClickEventModule implements Serializable {
	/**
	 * Fixed at 1 so that a stored or passed copy still deserializes after changes Java
	 * serialization treats as compatible, such as adding a field.
	 */
	private static final long serialVersionUID = 1L;

	private String classifyid;
	private String share;
	private String ab0102;
	/**
	 * This is the only String with a non-null default: getSeq returns an empty string until it is
	 * set, though setSeq(null) can still make it null.
	 */
	private String seq = "";
	/**
	 * Map values are typed Object. A value that is not Serializable makes serializing this object
	 * fail with NotSerializableException.
	 */
	private List<Map<String, Object>> list = null;
	private SubInfoTemp subInfo = null;
	private String ad0101;
	private String newstype;
	private String newsid;
	private String ad0106;
	private String subject_sign;
	private String web_link;
	private String mPic;
	
	
	public void setClassifyid(String classifyid) {
		this.classifyid = classifyid;
	}

	public String getClassifyid() {
		return classifyid;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getSeq() {
		return seq;
	}

	public SubInfoTemp getSubInfo() {
		return subInfo;
	}

	public void setSubInfo(SubInfoTemp subInfo) {
		this.subInfo = subInfo;
	}

	public String getAd0101() {
		return ad0101;
	}

	public void setAd0101(String ad0101) {
		this.ad0101 = ad0101;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getAd0106() {
		return ad0106;
	}

	public void setAd0106(String ad0106) {
		this.ad0106 = ad0106;
	}

	public String getSubject_sign() {
		return subject_sign;
	}

	public void setSubject_sign(String subject_sign) {
		this.subject_sign = subject_sign;
	}

	public String getWeb_link() {
		return web_link;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	/**
	 * Fields declared between accessors are ordinary instance fields and are serialized like the
	 * ones at the top.
	 */
	private String aa0216;

	public String getAa0216() {
		return aa0216;
	}

	public void setAa0216(String aa0216) {
		this.aa0216 = aa0216;
	}

	public String getAb0102() {
		return ab0102;
	}

	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	private String ab0117;

	public String getAb0117() {
		return ab0117;
	}

	public void setAb0117(String ab0117) {
		this.ab0117 = ab0117;
	}
	
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setmPic(String mPic) {
		this.mPic = mPic;
	}

	public String getmPic() {
		return mPic;
	}
	
}
