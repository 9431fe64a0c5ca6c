package com.eltevan.apps.zhhn.news.tuwen.widget;

/**
 * Interface for views that use {@link #getPinnedTag()} to indicate whether that
 * view is currently the "pinned section".
 */
public interface Pinnable {

	public boolean isPanned();

	public String getPinnedTag();
	
}
