package com.eltevan.apps.zhhn.utils;

import android.content.Context;

public class ScreenUtils {

	public static int dp2px(Context context, float dpValue) {
		return (int) (dpValue * getScreenDensity(context) + 0.5f);
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
