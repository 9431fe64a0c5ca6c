/*
 * Serializable model of one channel with a tab id, name, image URL, order, selection flag and
 * category code. Identity rests on the name alone: equals and hashCode both use only name, so
 * items can key hash sets and maps, while compareTo imposes no order at all.
 */
package com.eltevan.apps.zhhn.vo;

import java.io.Serializable;

/**
 * 首页频道Item
 *
 */
public class ChannelItem implements Serializable, Comparable<ChannelItem> {

	private static final long serialVersionUID = -6465237897027410019L;
	/**
	 * tab_id
	 */
	public String id;
	/**
	 * 是否可以修改，"1" = 可改变 默认可改变，0为不可改变
	 */
	public String enable_change;
	/**
	 * 频道标，如"要闻"
	 */
	public String name;
	/**
	 * 图片地址
	 */
	public String imgUrl;
	/**
	 * 在数据库的排序
	 */
	public Integer orderId;
	/**
	 * 是否选中，0为未选中
	 */
	public Integer selected;
	/**
	 * 类别编码
	 */
	public String channelCode;

	/**
	 * Leaves every field null, including the Integer orderId that getOrderId unboxes.
	 */
	public ChannelItem() {

	}

	/**
	 * imgUrl and enable_change stay null here; the int arguments are boxed into the Integer
	 * fields.
	 */
	public ChannelItem(String channelCode, String id, String name, int orderId,
			int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.channelCode = channelCode;
	}

	/**
	 * Unlike the other constructor, channelCode stays null and the url argument goes into imgUrl.
	 */
	public ChannelItem(String id, String name, int orderId, int selected,
			String url) {
		this.id = id;
		this.name = name;
		this.imgUrl = url;
		this.orderId = orderId;
		this.selected = selected;
	}

	public String getId() {
		return this.id;
	}

	public String getEnable_change() {
		return this.enable_change;
	}

	public String getUrl() {
		return this.imgUrl;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Unboxes orderId, so calling this before orderId is set throws NullPointerException.
	 */
	public int getOrderId() {
		return this.orderId;
	}

	public String getChannelCode() {
		return this.channelCode;
	}

	public Integer getSelected() {
		return this.selected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEnable_change(String enable_change) {
		this.enable_change = enable_change;
	}

	public void setUrl(String url) {
		this.imgUrl = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "ChannelItem [channelCode=" + channelCode + ",id="
				+ this.id + ", name=" + this.name + ", enable_change="
				+ this.enable_change + ", img_url=" + this.imgUrl
				+ ",selected=" + this.selected + "]";
	}

	/**
	 * Two items with the same name are equal even if id, channelCode or orderId differ; two null
	 * names also count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ChannelItem)) {
			return false;
		}
		ChannelItem item = (ChannelItem) o;

		return this.getName() == null ? item.getName() == null
				: this.getName().equals(item.getName());
	}

	@Override
	public int hashCode() {
		return this.name == null ? 0 : this.name.hashCode();
	}

	/**
	 * Returns 0 for every pair, so a stable sort such as Collections.sort leaves the list in its
	 * existing order.
	 */
	@Override
	public int compareTo(ChannelItem another) {
		return 0;
	}
}
