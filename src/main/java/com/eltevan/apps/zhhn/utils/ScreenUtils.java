package com.eltevan.apps.zhhn.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

	public static int dp2px(Context context, float dpValue) {
		return (int) (dpValue * getScreenDensity(context) + 0.5f);
	}

	/** A null context (an adapter asking before it has one) reads the system's density. */
	public static float getScreenDensity(Context context) {
		return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().density;
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
