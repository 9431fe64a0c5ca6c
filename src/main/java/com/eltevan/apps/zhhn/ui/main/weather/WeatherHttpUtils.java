package com.eltevan.apps.zhhn.ui.main.weather;

import com.eltevan.apps.zhhn.utils.FastJsonUtil;

/**
 * Reads the SearchWeatherByCity answer.
 */
public class WeatherHttpUtils {

	/** The answer as a WeatherEntry; null when it is not one. */
	public static WeatherEntry fromJson(String json) {
		try {
			return FastJsonUtil.fromJson(json, WeatherEntry.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
