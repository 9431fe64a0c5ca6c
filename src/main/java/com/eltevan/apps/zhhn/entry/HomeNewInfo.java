/*
 * Serializable container of several string fields plus a list of News and a list of SubSystem.
 * Setters keep the given list references, so later changes a caller makes to a list show through
 * the getters. Serialization writes the lists too, so it succeeds only if the list objects and
 * their elements are serializable.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;

public class HomeNewInfo implements Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields keeps older serialized copies readable: dropped
	 * fields are ignored and new ones read as null.
	 */
	private static final long serialVersionUID = 1L;

	private String aa0201;
	private String aa0202;
	private String aa0208;
	private String imgurl;
	private List<News> list;
	private List<SubSystem> subList;
	private String aa0215;
	private String aa0216;
	private String news_defflag;

	@Override
	public String toString() {
		// Prints every field except news_defflag inside a root:[{...}] wrapper, with nulls shown
		// as "null"; with only aa0201 set to "7" it begins root:[{aa0201=7,aa0202=null,...
		return "root:[{aa0201=" + aa0201 + ",aa0202=" + aa0202 + ",aa0208="
				+ aa0208 + ",imgurl=" + imgurl + ",list=" + list + ",subList="
				+ subList + ",aa0215=" + aa0215 + ",aa0216=" + aa0216 + "}]";
	}

	public String getAa0201() {
		return aa0201;
	}

	public void setAa0201(String aa0201) {
		this.aa0201 = aa0201;
	}

	public String getAa0202() {
		return aa0202;
	}

	public void setAa0202(String aa0202) {
		this.aa0202 = aa0202;
	}

	public String getAa0208() {
		return aa0208;
	}

	public void setAa0208(String aa0208) {
		this.aa0208 = aa0208;
	}

	public String getAa0215() {
		return aa0215;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setAa0215(String aa0215) {
		this.aa0215 = aa0215;
	}

	public List<News> getList() {
		return list;
	}

	public void setSubList(List<SubSystem> subList) {
		this.subList = subList;
	}

	public List<SubSystem> getSubList() {
		return subList;
	}

	public void setList(List<News> list) {
		this.list = list;
	}

	public String getAa0216() {
		return aa0216;
	}

	public void setAa0216(String aa0216) {
		this.aa0216 = aa0216;
	}

	public String getNews_defflag() {
		return news_defflag;
	}

	public void setNews_defflag(String news_defflag) {
		this.news_defflag = news_defflag;
	}

}
