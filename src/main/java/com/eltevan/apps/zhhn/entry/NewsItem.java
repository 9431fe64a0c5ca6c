/*
 * A serializable list-row object that extends History and carries the fields of one news list
 * entry. It holds them as strings, plus a nested list of maps. Every field starts null, and each
 * accessor pair just stores or returns one field, with no trimming, parsing or copying. Several
 * accessor names differ from their fields, so when tracing a value, follow the method body rather
 * than the name. For example, getClickCount reads sCount, setNewsType writes Newstype, and getType
 * reads the separate Type field.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 *新闻列表对象:用于新闻列表
 *
 */
public class NewsItem extends History implements Serializable{
	/**
	 * Fixed serial id; changing it makes previously serialized NewsItem objects unreadable, while
	 * adding fields under the same id keeps them readable.
	 */
	private static final long serialVersionUID = 7204352489652104685L;
	private String Id;
    private String Title;
    private String ImgUrl;
    private String VideoUrl;
    /**
     * Newstype and Type are distinct fields: setNewsType fills Newstype, setType fills Type, and
     * neither copies into the other.
     */
    private String Newstype;
    private String busNum;
    private String busLine;
    private String contents;
    /**
     * date, time and timesc are three independent strings with separate accessor pairs; setting
     * one leaves the others untouched.
     */
    private String date;
    private String aj0201;
    private String aj0104;
    private String aj0105;
    private String share;
    /**
     * This is the backing field for getClickCount and setClickCount; no accessor uses the name
     * sCount.
     */
    private String sCount;
    private String ab0701;
    private String busEnd;
    private String aj0301;
    private String times;
    private String aj0202;
    private String ab0302;
    private String Type;
    private String from;
    private String busreserve;
    private String classify;
    private  String time;
    private String paravalue;
    private String classifyid;
    private String ab0110;
    private String favorites; //是否收藏
    private String ad0101;
    private String ad0106;
    private String ab0117;
    private String timesc;//时间戳 
    private String subject_sign;
    private String web_link;
    /**
     * This field has no access modifier, so it is package-private. Classes in this package can
     * read or replace it directly as well as through setList and getList. The list reference is
     * shared, not copied.
     */
    List<Map<String, Object>> list;

	public void setClassifyid(String classifyid) {
		this.classifyid = classifyid;
	}
	public String getClassifyid() {
		return classifyid;
	}
	public void setAb0110(String ab0110) {
		this.ab0110 = ab0110;
	}
	public String getAb0110() {
		return ab0110;
	}
	public void setParavalue(String paravalue) {
		this.paravalue = paravalue;
	}
	public String getParavalue() {
		return paravalue;
	}
	public void setTimesc(String timesc) {
		this.timesc = timesc;
	}
	public String getTimesc() {
		return timesc;
	}
	public void setClassify(String classify) {
		this.classify = classify;
	}
	public String getClassify() {
		return classify;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
    
	public String getWeb_link() {
		return web_link;
	}
	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
	public String getAd0101() {
		return ad0101;
	}
	public void setAd0101(String ad0101) {
		this.ad0101 = ad0101;
	}
	public String getType() {
        return Type;
    }
    public String getClickCount() {
        return sCount;
    }
    /**
     * Returns the same list instance passed to setList, or null if none was set.
     */
    public List<Map<String, Object>> getList() {
		return list;
	}
    public void setClickCount(String count){
    	this.sCount = count;
    }
    public void setType(String type) {
        this.Type = type;
    }
    /**
     * The setaj0201, setaj0104 and setaj0105 setters all name their parameter type, but each
     * writes only its own field.
     */
    public void setaj0201(String type) {
        this.aj0201 = type;
    }
    public void setaj0104(String type) {
        this.aj0104 = type;
    }
    public void setaj0105(String type) {
        this.aj0105 = type;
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
    public void setContents(String contents){
        this.contents = contents;
    }
    public void setDate(String date){
    	this.date = date;
    }
    public void setVideoUrl(String VideoUrl){
    	this.VideoUrl = VideoUrl;
    }
    public void setNewsType(String NewsType){
    	this.Newstype = NewsType;
    }
    /**
     * Despite the parameter name tell, this stores into ab0701, and getab0701 returns it.
     */
    public void setab0701(String tell){
    	this.ab0701 = tell;
    }
    public void setbusNum(String busNum){
    	this.busNum = busNum;
    }
    public void setbusLine(String busLine){
    	this.busLine = busLine;
    }
    public void setbusEnd(String busEnd){
    	this.busEnd = busEnd;
    }
    public void setaj0301(String aj0301){
    	this.aj0301 = aj0301;
    }
    public void settimes(String times){
    	this.times = times;
    }
    public void setaj0202(String aj0202){
    	this.aj0202 = aj0202;
    }
    public void setFrom(String from){
    	this.from = from;
    }
    public void setShare(String share){
    	this.share = share;
    }
    /**
     * The parameter is named share, but the value goes to ab0302, not to the share field that
     * setShare writes.
     */
    public void setab0302(String share){
    	this.ab0302 = share;
    }
    public String getFrom() {
    	return from;
    }
    public String getaj0201() {
    	return aj0201;
    }
    public String getId() {
        return Id;
    }
    public String getTitle(){
        return this.Title;
    }
    public String getImgUrl(){
        return this.ImgUrl;
    }
    public String getContents(){
        return this.contents;
    }
    public String getShare(){
        return this.share;
    }
    public String getDate(){
    	return this.date;
    }
    public String getVideoUrl(){
    	return this.VideoUrl;
    }
    public String getNewsType(){
    	return this.Newstype;
    }
    public String getab0701(){
    	return this.ab0701;
    }
    public String getbusNum(){
    	return this.busNum;
    }
    public String getbusLine(){
    	return this.busLine;
    }
    public String getbusEnd(){
    	return this.busEnd;
    }
    public String getaj0301(){
    	return this.aj0301;
    }
    public String gettimes(){
    	return this.times;
    }
    public String getaj0202(){
    	return this.aj0202;
    }
    public String getaj0105(){
    	return this.aj0105;
    }
    public String getaj0104(){
    	return this.aj0104;
    }
    public String getab0302(){
    	return this.ab0302;
    }
	public String getBusreserve() {
		return busreserve;
	}
	public void setBusreserve(String busreserve) {
		this.busreserve = busreserve;
	}
	/**
	 * favorites is a String, so it can hold null or any text; nothing here converts it to a
	 * boolean.
	 */
	public String getFavorites() {
		return favorites;
	}
	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}

	public String getAd0106() {
		return ad0106;
	}
	public void setAd0106(String ad0106) {
		this.ad0106 = ad0106;
	}
	public String getAb0117() {
		return ab0117;
	}
	public void setAb0117(String ab0117) {
		this.ab0117 = ab0117;
	}
	public String getSubject_sign() {
		return subject_sign;
	}
	public void setSubject_sign(String subject_sign) {
		this.subject_sign = subject_sign;
	}
   
}
