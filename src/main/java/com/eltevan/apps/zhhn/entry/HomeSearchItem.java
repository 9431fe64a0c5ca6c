/*
 * Mutable record of one result row, extending History, made of many string fields plus a list of
 * maps. Every setter stores its argument and every getter returns it unchanged. The String date
 * set by setDate is unrelated to the parsed Date that setDateByFormat keeps in History, and
 * neither updates the other.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.List;
import java.util.Map;

public class HomeSearchItem extends History {

	/**
	 * Capitalised fields such as Type, Id and Title still use ordinary accessors like getType and
	 * setId.
	 */
	private String Type;
	private String Id;
	private String Title;
	private String ImgUrl;
	private String contents;
	private String share;
	private String date;
	private String VideoUrl;
	/**
	 * Read and written through setNewsType/getNewsType, with a capital T that the field itself
	 * lacks.
	 */
	private String Newstype;
	private String ab0701;
	private String aj0201;
	private String busNum;
	private String busLine;
	private String busEnd;
	private String aj0301;
	private String favorites;
	
	
	private String times;
	
	private String aj0202;
	
	private String aj0104;
	private String aj0105;
	private String from;
	private String ab0302;
	private String busreserve;
	private String module;
	/**
	 * Has no access modifier, unlike the other fields, so classes in this package can reach it
	 * directly.
	 */
	List<Map<String, Object>> list;


	/**
	 * Exposed as getClickCount/setClickCount; it stays a String, so any counting or arithmetic
	 * belongs to the caller.
	 */
	private String sCount;	

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getList.
	 */
	public void setList(List<Map<String, Object>> inList) {
		list = inList;
	}

	public String getType() {
		return Type;
	}

	public String getClickCount() {
		return sCount;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}



	public void setClickCount(String count) {
		sCount = count;
	}

	public void setType(String type) {
		Type = type;
	}
	/**
	 * Many accessors keep a lower-case start after set/get, such as setaj0201, setbusNum and
	 * settimes; code that finds them by name must use these exact spellings.
	 */
	public void setaj0201(String aj0201){
		this.aj0201 = aj0201;
	}
	
	public void setaj0104(String aj0104){
		this.aj0104 = aj0104;
	}
	public void setaj0105(String aj0105){
		this.aj0105 = aj0105;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setVideoUrl(String VideoUrl) {
		this.VideoUrl = VideoUrl;
	}

	public void setNewsType(String Newstype) {
		this.Newstype = Newstype;
	}

	public void setab0701(String ab0701) {
		this.ab0701 = ab0701;
	}
	public void setbusNum(String busNum) {
		this.busNum = busNum;
	}
	public void setbusLine(String busLine) {
		this.busLine = busLine;
	}
	public void setbusEnd(String busEnd) {
		this.busEnd = busEnd;
	}
	
	
	public void setaj0301(String aj0301) {
		this.aj0301 = aj0301;
	}

	public void settimes(String times) {
		this.times = times;
	}
	public void setaj0202(String aj0202) {
		this.aj0202 = aj0202;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public void setShare(String share) {
		this.share = share;
	}
	
	public void setab0302(String ab0302) {
		this.ab0302 = ab0302;
	}

	public String getFrom() {
		return from;
	}

	public String getaj0201(){
		return aj0201;
	}
	
	

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getContents() {
		return contents;
	}

	public String getShare() {
		return share;
	}

	public String getDate() {
		return date;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public String getNewsType() {
		return Newstype;
	}

	public String getab0701() {
		return ab0701;
	}
	public String getbusNum() {
		return busNum;
	}
	public String getbusLine() {
		return busLine;
	}
	public String getbusEnd() {
		return busEnd;
	}
	

	public String getaj0301() {
		return aj0301;
	}
	public String gettimes() {
		return times;
	}
	public String getaj0202() {
		return aj0202;
	}
	public String getaj0105() {
		return aj0105;
	}
	public String getaj0104() {
		return aj0104;
	}
	public String getab0302() {
		return ab0302;
	}

	/**
	 * busreserve, favorites and module use conventional capitalised accessor names, unlike the
	 * lower-case group above.
	 */
	public String getBusreserve() {
		return busreserve;
	}

	public void setBusreserve(String busreserve) {
		this.busreserve = busreserve;
	}

	public String getFavorites() {
		return favorites;
	}

	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
	
	

}
