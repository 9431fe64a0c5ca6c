/*
 * Plain holder for one order row. It has five string fields, each with a getter and a setter that
 * do no checks, so a field stays null until it is set.
 */
package com.eltevan.apps.zhhn.user.recharge.entry;

/**
 * A recharge order of the order list.
 */
public class OrderEntry {

	private String id;
	private String payType;
	private String title;
	private String date;
	/**
	 * The price is kept as the text it was given, with no parsing into a number.
	 */
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
