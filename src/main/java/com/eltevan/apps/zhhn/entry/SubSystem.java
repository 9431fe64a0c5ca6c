/*
 * Serializable description of one grid entry: string codes aa0201 to aa0216, a web link, button
 * type, intro, login and label values, an extra function id, an int resource value and a click
 * callback. It can be built empty and filled through setters, or built with aa0201, aa0202, the
 * int, aa0213 and btn_type set in one call. The nested interface lets each entry carry its own
 * handler for a View click.
 */
package com.eltevan.apps.zhhn.entry;

import android.view.View;

import java.io.Serializable;

public class SubSystem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String aa0201;
	private String aa0202;
	private String aa0208;
	private String aa0216;
	private String aa0213;
	private String web_link;
	/**
	 * The only int field; it is set by the five-argument constructor or by setmMoreResoure, and
	 * stays 0 after the no-argument constructor.
	 */
	private int mMoreResoure;
	private String btn_type;
	private String intro;
	/**
	 * Stored as an ordinary field, so serializing a SubSystem also serializes this listener; an
	 * implementation that is not Serializable makes that throw NotSerializableException.
	 */
	private onGridViewItemClickListener onClickListener;
	private String other_fun_id;
	
	private String isuseneedlogin;
	private String labeladd;
	
	public void setOther_fun_id(String other_fun) {
		this.other_fun_id = other_fun;
	}
	
	public void setLabeladd(String labeladd) {
		this.labeladd = labeladd;
	}
	
	public String getLabeladd() {
		return labeladd;
	}
	
	public String getIsuseneedlogin() {
		return isuseneedlogin;
	}
	
	public void setIsuseneedlogin(String isuseneedlogin) {
		this.isuseneedlogin = isuseneedlogin;
	}

	/**
	 * Leaves aa0208, aa0216, web_link, intro, isuseneedlogin, labeladd, other_fun_id and the
	 * listener null.
	 */
	public SubSystem(String aa0201, String aa0202, int moreResoure,
			String aa0213, String btn_type) {
		super();
		this.aa0201 = aa0201;
		this.aa0202 = aa0202;
		this.mMoreResoure = moreResoure;
		this.aa0213 = aa0213;
		this.btn_type = btn_type;
	}

	public String getBtn_type() {
		return btn_type;
	}

	public void setBtn_type(String btn_type) {
		this.btn_type = btn_type;
	}

	public String getWeb_link() {
		return web_link;
	}

	public void setWeb_link(String web_link) {
		this.web_link = web_link;
	}

	/**
	 * Leaves every field at its default: all strings and the listener null, mMoreResoure 0.
	 */
	public SubSystem() {
	}

	public String getAa0216() {
		return aa0216;
	}

	public void setAa0216(String aa0216) {
		this.aa0216 = aa0216;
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

	public String getAa0213() {
		return aa0213;
	}

	public void setAa0213(String aa0213) {
		this.aa0213 = aa0213;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return intro;
	}

	public int getmMoreResoure() {
		return mMoreResoure;
	}

	public void setmMoreResoure(int mMoreResoure) {
		this.mMoreResoure = mMoreResoure;
	}
	
	public onGridViewItemClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(onGridViewItemClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public String getOther_fun_id() {
		return other_fun_id;
	}
	
	/**
	 * Callback stored per item and given only the clicked View, with no index, so a handler that
	 * needs item data must reach it through the instance it was set on.
	 */
	public interface onGridViewItemClickListener{
		public void ongvItemClickListener(View v);
	}
}
