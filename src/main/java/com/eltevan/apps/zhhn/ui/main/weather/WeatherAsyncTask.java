/*
 * Sends a city weather query through VolleyRequest and parses the response with
 * WeatherHttpUtils.fromJson. The callback runs only for a non-empty response that parses to a
 * non-null entry; request errors are just printed, so the caller gets no notice of a failure.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;

public class WeatherAsyncTask {
	/*** 回调函数，用于更新UI */
	private WeatherCallBack mCallBack = null;
	/*** 上下文对象 */
	private Context mContext = null;
	/*** 包装类 */
	private WeatherEntry mWeather = null;

	public interface WeatherCallBack {
		void updateWeatherView(WeatherEntry result);
	}

	public WeatherAsyncTask(WeatherCallBack callBack, Context context) {
		this.mCallBack = callBack;
		this.mContext = context;
	}

	public void getWeatherInfo() {
		RequestParams requestParams = new RequestParams();
		// The city key is sent as a POST parameter.
		requestParams.put("weathercity","hengnan");
		// The action name is put into the URL template with String.format.
		VolleyRequest.post(mContext, String.format("http://weather.example:8686/zhhn/%s.action","SearchWeatherByCity"), String.class, requestParams, new RequestJsonListener<String>() {
			@Override
			public void requestSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					// The parsed entry is kept in a field, and each new response replaces it.
					mWeather = WeatherHttpUtils.fromJson(response);
					if (mWeather != null) {
						mCallBack.updateWeatherView(mWeather);
					}
				}
			}

			@Override
			public void requestError(VolleyError e) {
				System.out.println(e.toString());
			}

		});

	}
}
