/*
 * A serializable holder for one pushed message that stores its text, type codes and descriptions,
 * time strings, identifiers and link, plus a boolean selection flag. String fields start null and
 * bSel starts false. Accessor names use camel case while several fields use underscores. So
 * setTypeCode writes type_code, and getTypeContentDesc reads type_content_desc.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

/**
 *信息推送对象
 *
 */
public class PushMessageItem implements Serializable{
	
	private String newstype;
	private String classifyid;
	private String message;  // 消息内容
	private String type_code;
	private String type_code_desc;
	private String type_content;
	private String type_content_desc;
	
	/**
	 * seetime, plantime and apprecvtime are independent strings; nothing here orders, compares or
	 * parses them.
	 */
	private String seetime;
	private String plantime;
	private String apprecvtime;
	/**
	 * mid and messagepushseq are separate fields with separate accessors; setting one does not
	 * fill the other.
	 */
	private String mid; //消息编号
	private String messagepushseq;
	/**
	 * url is stored as given, with no format check.
	 */
	private String url;
	private String subject_sign;

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	public String getNewstype() {
		return newstype;
	}
	public void setClassifyid(String classifyid) {
	this.classifyid = classifyid;
	}
	public String getClassifyid() {
	return classifyid;
	}
	
	public void setSubject_sign(String subject_sign) {
		this.subject_sign = subject_sign;
	}
	public String getSubject_sign() {
		return subject_sign;
	}
	
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	/**
	 * This selection flag is declared between the accessors. As a primitive it defaults to false,
	 * and its getter is getSel rather than isSel.
	 */
	private boolean bSel;
	public void setSel(boolean bSel){
		this.bSel = bSel;
	}
	public boolean getSel(){
		return this.bSel;
	}
	public void setMessagepushseq(String messagepushseq) {
		this.messagepushseq = messagepushseq;
	}
	public String getMessagepushseq() {
		return this.messagepushseq;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return this.message;
	}
	public void setTypeCode(String type_code) {
		this.type_code = type_code;
	}
	public String getTypeCode() {
		return this.type_code;
	}
	
	public void setTypeCodeDesc(String type_code_desc) {
		this.type_code_desc = type_code_desc;
	}
	public String getTypeCodeDesc() {
		return this.type_code_desc;
	}
	
	public void setTypeContent(String type_content) {
		this.type_content = type_content;
	}
	public String getTypeContent() {
		return this.type_content;
	}
	
	public void setTypeContentDesc(String type_content_desc) {
		this.type_content_desc = type_content_desc;
	}
	public String getTypeContentDesc() {
		return this.type_content_desc;
	}
	
	public void setPlantime(String plantime) {
		this.plantime = plantime;
	}
	public String getPlantime() {
		return this.plantime;
	}

	public void setApprecvtime(String apprecvtime) {
		this.apprecvtime = apprecvtime;
	}
	public String getApprecvtime() {
		return this.apprecvtime;
	}
	
	public void setSeetime(String seetime) {
		this.seetime = seetime;
	}
	public String getSeetime() {
		return this.seetime;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return this.url;
	}
	
}
