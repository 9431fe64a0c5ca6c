/*
 * A bean for one day's weather read from JSON. The date, picture url, weather, wind and
 * temperature are all kept as free-text strings and are null until set.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

/**
 * One day's weather; date is like "周三 04月12日 (实时：22℃)".
 */
public class Weather_data {

	private String date;
	private String dayPictureUrl;
	private String weather;
	private String wind;
	private String temperature;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public void setDayPictureUrl(String dayPictureUrl) {
		this.dayPictureUrl = dayPictureUrl;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
