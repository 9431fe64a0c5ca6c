package com.eltevan.apps.zhhn.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The default preferences, e.g. the read marks of news ("1" under a news id).
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
