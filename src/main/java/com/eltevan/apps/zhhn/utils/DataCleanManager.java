/*
 * Adds up the byte sizes of the internal and external cache folders and formats the total, or
 * empties both folders. Both walks are recursive, and a null or missing folder counts as empty.
 */
package com.eltevan.apps.zhhn.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal and external): their size and clearing them.
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir can be null, for example with no external storage; that folder then
		// adds 0.
		size += getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * Depth-first, so each folder is emptied before its own delete. The top folder itself is kept.
	 */
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteContents(f);
				f.delete();
			}
		}
	}

	/**
	 * E.g. "0K", "512.5KB", "1.25MB".
	 */
	private static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1) {
			return "0K";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		int i = 0;
		// Example: 1310720 bytes is 1280 KB, which is ≥ 1024, so it becomes 1.25 MB and prints
		// "1.25MB". Anything under 1024 bytes prints "0K".
		while (kb >= 1024 && i < units.length - 1) {
			kb /= 1024;
			i++;
		}
		return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[i];
	}
}
