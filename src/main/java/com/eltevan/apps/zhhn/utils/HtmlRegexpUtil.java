package com.eltevan.apps.zhhn.utils;

public class HtmlRegexpUtil {

	/**
	 * The text without its HTML tags, e.g. "<p>a<br/>b</p>" gives "ab".
	 */
	public static String filterHtml(String str) {
		return str.replaceAll("<[^>]*>", "");
	}
}
