/*
 * Holds one comment-reply record: string fields with get/set pairs, four string arrays and a list
 * of CommentsContent entries, each a smaller record with public fields and array accessors. Every
 * method only stores or returns a reference, so no rule ties the fields together.
 */
package com.eltevan.apps.zhhn.api;

import java.util.List;

public class CommentGfreplyItem {

	/**
	 * Starts as an empty string, as do newstype, classifyid, ab0204, ab0606, ab0102, ab0104 and
	 * ab0302, so their getters give "" rather than null before any setter runs.
	 */
	private String newsid = "";
	private String newstype = "";// 新闻类型
	private String classifyid = "";
	private String ab0204 = "";
	/**
	 * Unlike the string fields around it, this one starts as null.
	 */
	private String ab0601;
	/**
	 * The four arrays start as null; their setters keep the caller's array itself, so later
	 * changes to that array show through the getters.
	 */
	private String[] gzuseridArray; 
	private String[] gzusernArray;  
	private String[] themeidArray;
	private String[] themenArray;
	private String ab0606 = "";
	private String ab0102 = "";
	private String ab0104 = "";
	private String ab0302 = "";
	/**
	 * Null until setmContents runs; the given list is kept as it is, not copied.
	 */
	private List<CommentsContent> mContents;

	public void setClassifyid(String classifyid) {
		this.classifyid = classifyid;
	}
	
	public String getClassifyid() {
		return classifyid;
	}
	
	public void setAb0601(String ab0601) {
		this.ab0601 = ab0601;
	}

	public String getAb0601() {
		return ab0601;
	}

	public void setGzuseridArray(String[] gzuseridArray) {
		this.gzuseridArray = gzuseridArray;
	}

	public String[] getGzuseridArray() {
		return gzuseridArray;
	}

	public void setGzusernArray(String[] gzusernArray) {
		this.gzusernArray = gzusernArray;
	}

	public String[] getGzusernArray() {
		return gzusernArray;
	}
	
	public void setThemeidArray(String[] themeidArray) {
		this.themeidArray = themeidArray;
	}

	public String[] getThemeidArray() {
		return themeidArray;
	}
	
	public void setThemenArray(String[] themenArray) {
		this.themenArray = themenArray;
	}

	public String[] getThemenArray() {
		return themenArray;
	}

	public void setAb0204(String ab0204) {
		this.ab0204 = ab0204;
	}

	public String getAb0204() {
		return ab0204;
	}

	public void setAb0302(String ab0302) {
		this.ab0302 = ab0302;
	}

	public String getAb0302() {
		return ab0302;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setAb0606(String ab606) {
		this.ab0606 = ab606;
	}

	public String getAb0606() {
		return ab0606;
	}

	public void setAb0102(String ab0102) {
		this.ab0102 = ab0102;
	}

	public String getAb0102() {
		return ab0102;
	}

	public void setAb0104(String ab0104) {
		this.ab0104 = ab0104;
	}

	public String getAb0104() {
		return ab0104;
	}

	public void setmContents(List<CommentsContent> mContents) {
		this.mContents = mContents;
	}

	public List<CommentsContent> getmContents() {
		return mContents;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getNewstype() {
		return newstype;
	}

	/**
	 * Only the four array fields have accessors; ac0126, ab0601 to ab0605, parent_id and upname
	 * are public and are read and written directly, all starting as null.
	 */
	public static class CommentsContent {
		public String ac0126; 
		public String ab0601; 
		public String ab0602; 
		public String ab0603; 
		public String ab0604;
		public String[] gzuseridArray; 
		public String[] gzusernArray; 
		public String[] themeidArray; 
		public String[] themenArray; 
		public void setGzusernArray(String[] gzusernArray) {
			this.gzusernArray = gzusernArray;
		}

		public String[] getGzusernArray() {
			return gzusernArray;
		}
		public void setThemeidArray(String[] themeidArray) {
			this.themeidArray = themeidArray;
		}

		public String[] getThemeidArray() {
			return themeidArray;
		}
		
		public void setThemenArray(String[] themenArray) {
			this.themenArray = themenArray;
		}

		public String[] getThemenArray() {
			return themenArray;
		}
		public String ab0605;
		public void setGzuseridArray(String[] gzuseridArray) {
			this.gzuseridArray = gzuseridArray;
		}

		public String[] getGzuseridArray() {
			return gzuseridArray;
		}
		public String parent_id;
		public String upname;
	}

}
