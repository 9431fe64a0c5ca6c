/*
 * A target that fastjson fills through the setters; any key missing from the answer leaves its
 * list or string null rather than empty.
 */
package com.eltevan.apps.zhhn.communication.web;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A list answer read with fastjson: the items under "root" (or "ViewNewsDetail"), "total" and
 * "num".
 */
public class JsonToObjectUtils<T> {

	private List<T> root;
	private String total;
	private String num;
	private List<T> viewNewsDetail;

	public List<T> getRoot() {
		return root;
	}

	public void setRoot(List<T> root) {
		this.root = root;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * The annotation on both getter and setter binds this property to the capitalised key for
	 * reading and for writing.
	 */
	@JSONField(name = "ViewNewsDetail")
	public List<T> getViewNewsDetail() {
		return viewNewsDetail;
	}

	@JSONField(name = "ViewNewsDetail")
	public void setViewNewsDetail(List<T> viewNewsDetail) {
		this.viewNewsDetail = viewNewsDetail;
	}
}
