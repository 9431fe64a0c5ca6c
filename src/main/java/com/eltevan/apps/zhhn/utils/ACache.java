/*
 * Keeps strings as UTF-8 files in an "ACache" folder under the app's cache folder, one file per
 * key. get returns one shared instance per folder path. put overwrites a key's file, getAsString
 * reads it back whole, and remove deletes it. Write errors are only logged, and read errors give
 * null, the same as a missing key.
 */
package com.eltevan.apps.zhhn.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Strings kept as files under the cache folder's "ACache", one file per key, so answers survive
 * a restart and show before the network answers.
 */
public class ACache {

	/**
	 * Keyed by absolute folder path, and guarded by the synchronized get.
	 */
	private static Map<String, ACache> instances = new HashMap<String, ACache>();

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		// The file name is the key's hashCode in decimal; for example, key "a" gives file "97". A
		// null key throws here.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		FileOutputStream out = null;
		try {
			// Recreated on each put, so clearing the cache folder does not break later writes.
			cacheDir.mkdirs();
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	/**
	 * null when nothing is kept under the key.
	 */
	public String getAsString(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized to the file's length, and the loop repeats short reads. If the
			// file ends early, only the bytes actually read are decoded.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
