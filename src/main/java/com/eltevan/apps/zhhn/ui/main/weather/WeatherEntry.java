package com.eltevan.apps.zhhn.ui.main.weather;

import com.eltevan.apps.zhhn.ui.main.utils.Result;

import java.util.List;

/**
 * The weather answer (SearchWeatherByCity): its date and one result per city.
 */
public class WeatherEntry {

	private String date;
	private List<Result> results;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<Result> getResults() {
		return results;
	}

	public void setResults(List<Result> results) {
		this.results = results;
	}
}
