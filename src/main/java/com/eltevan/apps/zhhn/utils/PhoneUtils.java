/*
 * Asks ActivityManager whether a package has a running process and whether the top task belongs to
 * another package.
 */
package com.eltevan.apps.zhhn.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class PhoneUtils {

	/**
	 * True when a process of the package runs.
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Exact name match, so a process named with a ":" suffix after the package does
				// not count.
				if (info.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the top task's activity belongs to another package than this app.
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; an empty or null list, or no top activity, gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
