package com.eltevan.apps.zhhn.utils;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;

public class HttpUtil {

	/**
	 * True when the active network is WiFi.
	 */
	public static boolean isWifiDataEnable(Context context) {
		return ActApplication.getNetworkType(context);
	}
}
