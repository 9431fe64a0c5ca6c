/*
 * A serializable holder for one news record. Setters fill it and getters read it back, with no
 * checks or conversion. Most string fields start as "", so their getter returns an empty string if
 * nothing was set. classifyid, classify, ab0116, ab0107, ab0110, time, timesc, commentscount,
 * share_link and the list start as null instead. The nested list of maps is kept by reference, so
 * changes made through the list returned by getList are seen by every holder of that same list.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class News implements Serializable{
	/**
	 * The fixed serial id lets instances written with this value read back after compatible field
	 * changes. Altering it makes earlier serialized News objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	
    private String classifyid; //分类ID
    private String classify; //分类名
    private String ab0116;
    private String ab0107;
    /**
     * A field initialised to "" returns an empty string from its getter until set. A setter can
     * still store null, because none of them checks its argument.
     */
    private String ad0106= "";
    
    private String imgid= "";
    private String ab0110;
    private String newsid= "";
    private String newstype= "";
    private String ab0102= "";
    private String imgurl= "";
    private String time;   //日期
    private String imgtype= "";
    private String ad0101= "";
    private String subject_sign= "";
    private String timesc;//时间戳 
    /**
     * The explicit null matches the default, so getShare_link returns null until setShare_link is
     * called, unlike web_link, which starts as "".
     */
    private String share_link = null;
    private String ab0302= "";
    private String ab0117= "";
    private String web_link= "";
    /**
     * Holds whatever list the caller passes in; neither setList nor getList makes a copy.
     */
    private List<Map<String, Object>> list =null;
    private String commentscount;

	public void setClassifyid(String classifyid) {
		this.classifyid = classifyid;
	}
	public String getClassifyid() {
		return classifyid;
	}

	public void setAb0116(String ab0116) {
		this.ab0116 = ab0116;
	}
	public String getAb0116() {
		return ab0116;
	}
	
	public void setAb0107(String ab0107) {
		this.ab0107 = ab0107;
	}
	
	public void setAb0110(String ab0110) {
		this.ab0110 = ab0110;
	}
	public String getAb0110() {
		return ab0110;
	}
	public String getAb0107() {
		return ab0107;
	}

	public void setTime(String time) {
		this.time = time;
	}
	public void setTimesc(String timesc) {
		this.timesc = timesc;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getTime() {
		return time;
	}
	public String getTimesc() {
		return timesc;
	}
	public String getClassify() {
		return classify;
	}

	public String getShare_link() {
		return share_link;
	}
	public void setShare_link(String share_link) {
		this.share_link = share_link;
	}
	public String getAb0117() {
		return ab0117;
	}
	public void setAb0117(String ab0117) {
		this.ab0117 = ab0117;
	}
	public String getWeb_link() {
		return web_link;
	}
	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}
	public String getSubject_sign() {
		return subject_sign;
	}
	public void setSubject_sign(String subject_sign) {
		this.subject_sign = subject_sign;
	}
	public String getAb0302() {
		return ab0302;
	}
	public void setAb0302(String ab0302) {
		this.ab0302 = ab0302;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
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
	public String getAd0101() {
		return ad0101;
	}
	public void setAd0101(String ad0101) {
		this.ad0101 = ad0101;
	}
	public String getAd0106() {
		return ad0106;
	}
	public void setAd0106(String ad0106) {
		this.ad0106 = ad0106;
	}


	
}
