/*
 * Carries one image or news entry: ids, type codes, image URL, title, comment count, audio flag,
 * company name and logo, share and web links, and a nested list of maps. Every value is a String
 * held as given. The class is Serializable with a fixed serialVersionUID, and unlike several
 * sibling entries it does not extend History. toString prints only the image and news fields, the
 * title and the comment count, wrapped in a bracketed root form.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MainImgItem  implements Serializable {

	/**
	 * Package-private and stored by reference; for serialization to succeed, the list and its
	 * maps' values must be Serializable whenever it is non-null.
	 */
	List<Map<String,Object>> list;
	private String ab0102; // 标题
	private String ab0117;  //是否有音频 0没有 1有
	private String classifyid;

	private String commentscount; //评论数
	private String imgid;//图片id
	private String imgtype;//图片类型
	private String imgurl;//图片路径
	private String newsid;//新闻id
	private String newstype;//新闻类型
	private String ad0101; //公司名字
	private String ad0106;   //公司logo
	private String subject_sign; //标题
	

	/**
	 * Two separate links declared on one line, each with its own get/set pair below.
	 */
	private String share_link,web_link;
	
	/**
	 * Fixed at 1, so earlier serialized forms still load after field changes; raise it when a
	 * change makes the stored form incompatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public void setClassifyid(String classifyid) { 	this.classifyid = classifyid; }
	public String getClassifyid() { return classifyid; }

	public String getShare_link() { return share_link; }
	public void setShare_link(String share_link) { 	this.share_link = share_link; }
	
	public String getWeb_link() { return web_link; }
	public void setWeb_link(String web_link) { 	this.web_link = web_link; }
	
	public String getAd0101() { return ad0101; }
	public void setAd0101(String ad0101) { 	this.ad0101 = ad0101; }
	
	public String getAd0106() { return ad0106; }
	public void setAd0106(String ad0106) { 	this.ad0106 = ad0106; }
	
	public String getAb0117() { return ab0117; }
	public void setAb0117(String ab0117) { 	this.ab0117 = ab0117; }

	
	public String getSubject_sign() { return subject_sign; }
	public void setSubject_sign(String subject_sign) { 	this.subject_sign = subject_sign; }
	 
	public void setList(List<Map<String,Object>> list) {
		this.list = list;
	}
	public List<Map<String,Object>> getList() {
		return list;
	}
	/**
	 * Null fields print as the word null; for example, imgid "7" with imgurl unset gives text
	 * beginning root:[{imgid=7,imgurl=null. The classifyid, link, company, audio and subject_sign
	 * fields and the list are omitted.
	 */
	@Override
	public String toString() {
		return "root:[" + "{imgid=" + imgid + ",imgurl=" + imgurl + ",imgtype=" + imgtype 
				  + ",newsid=" + newsid + ",newstype=" + newstype
				  + ",ab0102=" + ab0102
				  + ",commentscount=" + commentscount +  "}]";
	}
	public String getImgid() {
		return imgid;
	}
	public void setImgid(String imgid) {
		this.imgid = imgid;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getImgtype() {
		return imgtype;
	}
	public void setImgtype(String imgtype) {
		this.imgtype = imgtype;
	}
	public String getNewsid() {
		return newsid;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public String getNewstype() {
		return newstype;
	}
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	public String getAb0102() {
		return ab0102;
	}
	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}
	public String getCommentscount() {
		return commentscount;
	}
	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}
	/**
	 * A static accessor for the constant; it returns 1 regardless of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
