/*
 * Serializable holder for fragment argument values: a channel id, a tab title, a zx flag and a
 * LinearLayout, each with a plain getter and setter; the values start as empty strings, false and
 * null.
 */
package com.eltevan.apps.zhhn.ui.main.frament.news;

import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * Fragment 参数的序列化存储类
 */
public class ArgumentsUtils implements Serializable{

	/** 传入新闻栏目ID */
	private String id = "";
	/** 传入新闻栏目TAB */
	private String mytitle = "";
	/** 是否为政协*/
	private boolean zx = false;
	/** 整体布局 */
	private LinearLayout title = null;
	public void setId(String id) {
		this.id = id;
	}
	public void setMytitle(String mytitle) {
		this.mytitle = mytitle;
	}
	public void setTitle(LinearLayout title) {
		this.title = title;
	}
	public void setZx(boolean zx) {
		this.zx = zx;
	}
	public LinearLayout getTitle() {
		return title;
	}
	public String getId() {
		return id;
	}

	public String getMytitle() {
		return mytitle;
	}
	

	public boolean getZx() {
		return zx;
	}
}
