package com.eltevan.apps.zhhn.utils;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

	/**
	 * The bytes the bitmap's pixels take; 0 for none.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getByteCount();
	}

	/**
	 * Closes c if it is not null; a failure to close is only logged.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
