/*
 * Wraps the private "setting" preferences file in one shared instance. It offers typed get and put
 * for int, String and boolean, and put commits each write at once.
 */
package com.eltevan.apps.zhhn.live;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceService {

	SharedPreferences sp;
	/**
	 * One editor is reused for every write and commit.
	 */
	SharedPreferences.Editor editor;
	private static SharedPreferenceService manager = null;

	public SharedPreferenceService(Context context) {
		this.sp = context.getSharedPreferences("setting",
				context.MODE_PRIVATE);
		this.editor = sp.edit();
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static SharedPreferenceService getInstance(Context context) {

		if (manager == null) {
			manager = new SharedPreferenceService(context);
		}

		return manager;
	}

	/**
	 * Removes every key in the "setting" file.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

	public  int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public  String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public  boolean  get(String key,boolean defValue){
		return sp.getBoolean(key, defValue);
	}
	public void put(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public  void put(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public  void put(String key,boolean value){
		editor.putBoolean(key, value);
		editor.commit();
	}
}
