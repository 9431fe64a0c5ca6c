/*
 * A panel entry object that extends History and holds the text fields of one live panel item, plus
 * a nested list of maps under live. All fields start null except ismessage, which starts as
 * "1001". getIsmessage returns that text until setIsmessage replaces it. Each accessor stores or
 * returns one field, with no checks or copying.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.List;
import java.util.Map;

/**
 *直播面板项对象
 *
 */
public class PanelItem extends History{
    private String Id;
    private String Title;
    private String ImgUrl;
    /**
     * VideoUrl and webplay_link are separate fields with their own accessors; setting one does not
     * fill the other.
     */
    private String VideoUrl;
    private String caption;
    private String VideoName;
    /**
     * VideoContents has two accessor pairs, setVideoContents/getVideoContents and
     * setVideoVideoContents/getVideoVideoContents, and all four touch this one field. For example,
     * setVideoContents("a") followed by getVideoVideoContents() returns "a", and the last setter
     * called wins.
     */
    private String VideoContents;//直播节目简介
    private String bigTitle;
    /**
     * The default is a literal string, so comparing it needs equals. Setting null through
     * setIsmessage removes the default.
     */
    private String ismessage = "1001";
    /**
     * playlink_type is set independently; nothing here ties its value to either of the link
     * fields.
     */
    private String playlink_type; //播放地址类型
    private String webplay_link;//http直播地址
    private String share_url; //分享url
    private String online_number;//在线人数
    private String  icon_path; //图标url
    /**
     * The ad fields are independent strings with no default, each with one getter and one setter.
     */
    private String ad0202;
    private String ad0201;
    private String ad1601;
    private String ad1701;
    private String ad1702;
    private String ad1703;
    private String ad1704;
    /**
     * Starts null. setLive stores the caller's list reference, and getLive returns that same
     * instance.
     */
    private List<Map<String, Object>> live =null;
    
    
	public String getIsmessage() {
		return ismessage;
	}
	public void setIsmessage(String ismessage) {
		this.ismessage = ismessage;
	}
	public String getBigTitle() {
		return bigTitle;
	}
	public void setBigTitle(String bigTitle) {
		this.bigTitle = bigTitle;
	}
	public String getVideoContents() {
		return VideoContents;
	}
	/**
	 * The assignment works without this. because the parameter videoContents differs in case from
	 * the field VideoContents.
	 */
	public void setVideoContents(String videoContents) {
		VideoContents = videoContents;
	}
	public String getAd1701() {
		return ad1701;
	}
	public void setAd1701(String ad1701) {
		this.ad1701 = ad1701;
	}
	public String getAd1601() {
		return ad1601;
	}
	public void setAd1601(String ad1601) {
		this.ad1601 = ad1601;
	}
	public String getAd0201() {
		return ad0201;
	}
	public void setAd0201(String ad0201) {
		this.ad0201 = ad0201;
	}
	public String getAd0202() {
		return ad0202;
	}
	public void setAd0202(String ad0202) {
		this.ad0202 = ad0202;
	}
	public String getAd1702() {
		return ad1702;
	}
	public void setAd1702(String ad1702) {
		this.ad1702 = ad1702;
	}
	public String getAd1703() {
		return ad1703;
	}
	public void setAd1703(String ad1703) {
		this.ad1703 = ad1703;
	}
	public String getAd1704() {
		return ad1704;
	}
	public void setAd1704(String ad1704) {
		this.ad1704 = ad1704;
	}
	public String getIcon_path() {
		return icon_path;
	}
	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}
	public String getOnline_number() {
		return online_number;
	}
	public void setOnline_number(String online_number) {
		this.online_number = online_number;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getPlaylink_type() {
		return playlink_type;
	}
	public void setPlaylink_type(String playlink_type) {
		this.playlink_type = playlink_type;
	}
	public String getWebplay_link() {
		return webplay_link;
	}
	public void setWebplay_link(String webplay_link) {
		this.webplay_link = webplay_link;
	}
	public void setId(String Id){
        this.Id = Id;
    }
    public void setTitle(String Title){
        this.Title = Title;
    }
    public void setImgUrl(String ImgUrl){
        this.ImgUrl = ImgUrl;
    }
    public void setVideoUrl(String VideoUrl){
    	this.VideoUrl = VideoUrl;
    }
    public void setVideoName(String VideoName){
    	this.VideoName = VideoName;
    }
    public void setVideoVideoContents(String VideoContents){
    	this.VideoContents = VideoContents;
    }
    public void setCaption(String caption){
    	this.caption = caption;
    }
    public String getId(){
        return this.Id;
    }
    public String getTitle(){
        return this.Title;
    }
    public String getImgUrl(){
        return this.ImgUrl;
    }
    public String getVideoUrl(){
    	return this.VideoUrl;
    }
    public String getVideoName(){
    	return this.VideoName;
    }
    public String getVideoVideoContents(){
    	return this.VideoContents;
    }
    public String getCaption(){
    	return this.caption;
    }
	public List<Map<String, Object>> getLive() {
		return live;
	}
	public void setLive(List<Map<String, Object>> live) {
		this.live = live;
	}

     
}
