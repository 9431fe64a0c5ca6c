/*
 * A bean for one city's weather result: the pm25 string, its Index list and its Weather_data days.
 * The JSON reader fills it through the setters, and every field is null until set.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import com.eltevan.apps.zhhn.ui.main.weather.Weather_data;

import java.util.List;

/**
 * A city's weather: pm2.5, its indexes and the coming days.
 */
public class Result {

	private String pm25;
	private List<Index> index;
	private List<Weather_data> weather_data;

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public List<Index> getIndex() {
		return index;
	}

	public void setIndex(List<Index> index) {
		this.index = index;
	}

	public List<Weather_data> getWeather_data() {
		return weather_data;
	}

	public void setWeather_data(List<Weather_data> weather_data) {
		this.weather_data = weather_data;
	}
}
