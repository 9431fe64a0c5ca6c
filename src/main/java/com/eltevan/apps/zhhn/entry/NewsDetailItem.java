/*
 * A serializable value object for one news detail view; every field starts null and is set one at
 * a time through setters. Most accessors drop the s prefix of the field they touch, so setTitle
 * writes sTitle and getContents reads sContents. web_link, newstype, isfavorites and ab0117 use
 * the field name directly. isfavorites is a String rather than a boolean, so it may be null as
 * well as any text value.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

/**
 * 新闻详情对象
 * */
public class NewsDetailItem implements Serializable {
	/**
	 * Fixed serial id; changing it breaks reading back NewsDetailItem objects serialized with the
	 * current value.
	 */
	private static final long serialVersionUID = -4720455348927560383L;
	private String sTitle;//标题
	private String sImgUrl;//图片链接
	private String sVideoUrl;
	private String sPlayTime;//播放时长
	private String sDate;//日期
	private String sWrite;//撰写
	private String sSource;//来源
	private String sContents;//内容
	private String sShareLink; // 分享的link
	private String web_link;
	private String isfavorites;
	private String newstype;//新闻类型
	private String ab0117;
	
	public String getNewstype() {
		return newstype;
	}
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	public void setTitle(String str){
		this.sTitle = str;
	}
	public void setImgUrl(String sImgUrl){
		this.sImgUrl = sImgUrl;
	}
	public void setVideoUrl(String videoUrl){
		this.sVideoUrl = videoUrl;
	}
	public void setPlayTime(String str){
		this.sPlayTime = str;
	}
	public void setDate(String str){
		this.sDate = str;
	}
	public void setWrite(String str){
		this.sWrite = str;
	}
	public void setSource(String str){
		this.sSource = str;
	}
	public void setWeb_link(String web_link){
		this.web_link = web_link;
	}
	public void setContents(String str){
		this.sContents = str;
	}
	
	public void setShareLink(String sShareLink){
		this.sShareLink = sShareLink;
	}
	
	/**
	 * The parameter name differs from the field, but the value goes straight into isfavorites
	 * unchanged.
	 */
	public void setIsfavorites(String isfav){
		this.isfavorites = isfav;
	}
	
	public void setAb0117(String ab0117){
		this.ab0117 = ab0117;
	}
	
	public String getTitle(){
		return  this.sTitle;
	}
	public String getImgUrl(){
		return this.sImgUrl;
	}
	public String getVideoUrl(){
		return this.sVideoUrl;
	}
	public String getPlayTime(){
		return this.sPlayTime;
	}
	public String getDate(){
		return this.sDate;
	}
	public String getWrite(){
		return this.sWrite;
	}
	public String getSource(){
		return this.sSource;
	}
	public String getContents(){
		return this.sContents;
	}
	
	public String getShareLink(){
		return this.sShareLink;
	}
	
	public String getIsfavorites(){
		return this.isfavorites;
	}
	
	public String getAb0117(){
		return this.ab0117;
	}
	
	public String getWeb_link(){
		return this.web_link;
	}
}
