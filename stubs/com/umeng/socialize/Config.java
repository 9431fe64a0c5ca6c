// Stand-in for the Umeng share SDK (com.umeng.socialize): its global settings, kept as set.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

	public static String REDIRECT_URL = "";
	public static Dialog dialog;
	public static boolean dialogSwitch = true;
}
