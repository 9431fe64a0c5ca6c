/*
 * Single-method callback: notifyUI with a needRepost flag and a customer ID.
 */
package com.eltevan.apps.zhhn.news.tuwen;

public interface CommentAdapterCallBack {
	public void notifyUI(boolean needRepost, String customerID);
}
