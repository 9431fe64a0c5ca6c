/*
 * Grid adapter for forecast days. Its constructor drops the first entry of the list it is given,
 * and every remaining entry becomes one cell showing the date, a weather icon, the weather, the
 * temperature and the wind. The icon comes from WeatherUtils.getWeatherBg and falls back to a
 * default.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;

import java.util.List;

public class TodayWeatherApapter extends BaseAdapter {
	/**
	 * This is the caller's own list object, so removing an entry here also changes it for the
	 * caller.
	 */
	public List<Weather_data> mWeatherList = null;

	public TodayWeatherApapter(List<Weather_data> list) {
		this.mWeatherList = list;
		// Removes the first entry in place, so a four-entry list leaves three cells. With an
		// ArrayList, an empty list makes remove(0) throw.
		mWeatherList.remove(0);
	}

	@Override
	public int getCount() {
		return mWeatherList.size();
	}

	@Override
	public Object getItem(int position) {
		return mWeatherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ActApplication.getContext()).inflate(R.layout.act_today_weather_item, parent, false);
		}

		TextView week = BaseViewHolder.get(convertView, R.id.today_week);//周
		ImageView weatherIco = BaseViewHolder.get(convertView, R.id.today_weather_ico);//天气图标
		TextView today_weather = BaseViewHolder.get(convertView, R.id.today_weather); //天气
		TextView today_weather_temperature = BaseViewHolder.get(convertView, R.id.today_weather_temperature);//温度
		TextView today_weather_wind = BaseViewHolder.get(convertView, R.id.today_weather_wind);//风速

		// The entry's date text fills the weekday label.
		week.setText(mWeatherList.get(position).getDate());
		int[] resoure = WeatherUtils.getWeatherBg(false, mWeatherList.get(position));
		// The icon is set as the background. An empty array or a zero id falls back to the default icon.
		weatherIco.setBackgroundResource((resoure.length > 0 && resoure[0] != 0) ? resoure[0] : R.drawable.default_icon);
		today_weather.setText(mWeatherList.get(position).getWeather());
		today_weather_temperature.setText(mWeatherList.get(position).getTemperature());
		today_weather_wind.setText(mWeatherList.get(position).getWind());
		return convertView;
	}

}
