package com.eltevan.apps.zhhn.utils;

import android.graphics.Bitmap;

public class FileUtils {

	/**
	 * The bytes the bitmap's pixels take; 0 for none.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : bitmap.getByteCount();
	}
}
