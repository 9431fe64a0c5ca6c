/*
 * Shows a list of Weather_data days as rows with a date, an icon, the weather text, the
 * temperature and the wind. The constructor drops the first entry before any row is bound, so row
 * 0 shows the list's second day.
 */
package com.eltevan.apps.zhhn.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ctrl.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.weather.WeatherUtils;
import com.eltevan.apps.zhhn.ui.main.weather.Weather_data;

import java.util.List;

public class TodayWeatherApapter extends BaseAdapter {

    /**
     * This is the same list object the caller passed, so changes made through either reference
     * change the rows shown.
     */
    public List<Weather_data> mWeatherList = null;

    public TodayWeatherApapter(List<Weather_data> weatherList) {
        mWeatherList = weatherList;
        // remove(0) changes the caller's own list. An empty list makes it throw
        // IndexOutOfBoundsException, so at least one entry must be passed.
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
            // Inflated from the application context; the parent supplies layout params only.
            convertView = LayoutInflater.from(ActApplication.getContext()).inflate(R.layout.act_today_weather_item, parent, false);
        }

        TextView week = BaseViewHolder.get(convertView, R.id.today_week);
        ImageView weatherIco = BaseViewHolder.get(convertView, R.id.today_weather_ico);
        TextView today_weather = BaseViewHolder.get(convertView, R.id.today_weather);
        TextView today_weather_temperature = BaseViewHolder.get(convertView, R.id.today_weather_temperature);
        TextView today_weather_wind = BaseViewHolder.get(convertView, R.id.today_weather_wind);

        // getDate fills the week label. Every field is set on every bind, so recycled rows show
        // the current day.
        week.setText(mWeatherList.get(position).getDate());

        int[] resoure = WeatherUtils.getWeatherBg(false, mWeatherList.get(position));
        // An empty result or a zero id from getWeatherBg falls back to default_icon. The icon is set
        // as the background, not as the image.
        weatherIco.setBackgroundResource(resoure.length > 0 && resoure[0] != 0 ? resoure[0] : R.drawable.default_icon);
        today_weather.setText(mWeatherList.get(position).getWeather());
        today_weather_temperature.setText(mWeatherList.get(position).getTemperature());
        today_weather_wind.setText(mWeatherList.get(position).getWind());

        return convertView;
    }

}
