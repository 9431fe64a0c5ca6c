/*
 * Holds decoded bitmaps in memory for Volley's ImageLoader, keyed by URL and evicted
 * least-recently-used first.
 */
package com.eltevan.apps.zhhn.communication.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class VolleyBitmapCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> cache;

	@SuppressLint("NewApi")
	public VolleyBitmapCache() {
		// The limit is counted in bytes, because sizeOf returns bytes. For example, a 100×100
		// ARGB_8888 bitmap has 400 row bytes × 100 rows = 40,000 bytes.
		int maxSize = 10 * 1024 * 1024;
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}

		};
	}

	@SuppressLint("NewApi")
	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);

	}

	@SuppressLint("NewApi")
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

}
