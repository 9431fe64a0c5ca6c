package com.eltevan.apps.zhhn.ui.main.utils;

/**
 * No-argument hook; the implementer starts the live screen itself.
 */
public interface LiveCallBack {
	public void startLiveActivity();
}
