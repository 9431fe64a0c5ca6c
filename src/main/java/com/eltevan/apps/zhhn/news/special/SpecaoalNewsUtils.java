package com.eltevan.apps.zhhn.news.special;

// 用于存放专题所需新闻公用方法
public interface SpecaoalNewsUtils {
	/**
	 * 修改视频的点击数
	 * 
	 * @param aa0201
	 */
	public void updateClickCount(String aa0201);

}
