package com.eltevan.apps.zhhn.bar;

/**
 * Bar隐藏/显示 类型
 */
public enum BarHide {
	/**
	 * 状态栏隐藏类型
	 */
	FLAG_HIDE_STATUS_BAR,
	/**
	 * 导航栏隐藏类型
	 */
	FLAG_HIDE_NAVIGATION_BAR,
	/**
	 * 状态栏和导航栏都隐藏的类型
	 */
	FLAG_HIDE_BAR,
	/**
	 * 状态栏和导航栏都显示的类型
	 */
	FLAG_SHOW_BAR;
}
