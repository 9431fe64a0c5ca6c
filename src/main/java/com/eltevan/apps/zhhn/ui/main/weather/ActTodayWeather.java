/*
 * Fragment that shows one of two weather pages, chosen by the "arg" position in its arguments:
 * page 0 fills today's conditions, air quality and a forecast grid, and page 1 fills the dressing
 * and life index list. setIndicator and setmView must be called before initView, because initView
 * registers a page listener on that shared indicator and repaints the shared view from it.
 * initView binds the views and then starts at most one request while isRequest is set. The
 * request's callback branches on position to show one panel, hide the other and fill it.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.utils.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 今日天气
 */
@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ActTodayWeather extends BaseFragment {
	/**
	 * Tab indicator shared with the host activity and the other page's fragment; must be set
	 * before initView runs.
	 */
	private TabPageIndicator indicator = null;
	private TextView mWeather_date; //日期
	private TextView mWeather_week; //星期
	private TextView mCurrent_temperature = null; //当前温度
	private ImageView mCurrent_weather_ico; //天气图标
	private TextView mCurrent_weather_info = null; //天气
	private TextView mCurrent_weather_info_fengsu = null; //风速
	private MySeekBar mProgresss = null; //空气质量刻度条
	private GridView gv_weather_info = null; //三日天气预报
	/**
	 * Set when a request starts and cleared only when the callback delivers a result, so initView
	 * does not send a second request while one is pending.
	 */
	private boolean isRequest = false;
	private List<Weather_data> listResult = null;
	private com.eltevan.apps.zhhn.ui.main.adapter.TodayWeatherApapter mApapter = null;

	private TextView mPm_value; //空气质量
	private int mPm25;
	private TextView weather_pm_status; //PM2.5状态
	private ListView mHomeListView = null;
	private LinearLayout mTodayWeatherInfo = null;
	private LinearLayout mDressingIndexInfo = null;
	private int position = 0;

	private TextView mDressingDate = null;
	private TextView mDressing_week = null;
	private TextView mDressingTemperatur = null;
	private TextView mDressingWeather = null;
	private TextView mCurrent_weather_range;
	private String dateNowStr = null;
	private Date currentDate = null;
	private String mWeek = null;

	private View mView = null;

	public void setIndicator(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	public void setmView(View view) {
		this.mView = view;
	}

	@Override
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.act_today_weaher, container, false);
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		// The host pager puts 0 or 1 here, and the request callback later uses it to choose which
		// panel to fill.
		position = bundle.getInt("arg");
		currentDate = new Date();

		// The pattern gives zero-padded year-month-day text, shown by setDate and captured once
		// when the view is built.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 获取当前时间
		dateNowStr = sdf.format(currentDate);

		mTodayWeatherInfo = (LinearLayout) rootView.findViewById(R.id.act_today_weather);
		mDressingIndexInfo = (LinearLayout) rootView.findViewById(R.id.lv_layout);
		mHomeListView = (ListView) rootView.findViewById(R.id.lv_dressing_index);
		mWeather_date = (TextView) rootView.findViewById(R.id.weather_date);
		mWeather_week = (TextView) rootView.findViewById(R.id.weather_week);
		mCurrent_temperature = (TextView) rootView.findViewById(R.id.current_temperature);
		mCurrent_weather_ico = (ImageView) rootView.findViewById(R.id.current_weather_ico);
		mCurrent_weather_info = (TextView) rootView.findViewById(R.id.current_weather_info);
		mCurrent_weather_range = (TextView) rootView.findViewById(R.id.current_weather_range);
		mCurrent_weather_info_fengsu = (TextView) rootView.findViewById(R.id.current_weather_info_fengsu);
		mPm_value = (TextView) rootView.findViewById(R.id.pm_value);
		weather_pm_status = (TextView) rootView.findViewById(R.id.weather_pm_status);
		mProgresss = (MySeekBar) rootView.findViewById(R.id.progresss);
		gv_weather_info = (GridView) rootView.findViewById(R.id.gv_three_weather_info);
		// A transparent ColorDrawable (color 0) removes the pressed and selected highlight from
		// the grid and list rows.
		gv_weather_info.setSelector(new ColorDrawable(0));
		mHomeListView.setSelector(new ColorDrawable(0));
		mDressingDate = (TextView) rootView.findViewById(R.id.dressing_date);
		mDressing_week = (TextView) rootView.findViewById(R.id.dressing_week);
		mDressingTemperatur = (TextView) rootView.findViewById(R.id.dressing_temperatur);
		mDressingWeather = (TextView) rootView.findViewById(R.id.dressing_weather);

		// Swaps the background of the shared view when the user changes pages; pages other than 0
		// and 1 leave it unchanged.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				switch (page) {
				case 0:
					mView.setBackgroundResource(R.drawable.weather_line_today);
					break;
				case 1:
					mView.setBackgroundResource(R.drawable.weather_dressing_index);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Clears the backgrounds of both tabs, indices 0 and 1, to match the host's two page
		// titles.
		indicator.getCurrView(0).setBackground(null);
		indicator.getCurrView(1).setBackground(null);

		TextView tab1 = (TextView) indicator.getCurrView(0);
		TextView tab2 = (TextView) indicator.getCurrView(1);
		tab1.setTextAppearance(getActivity(), R.style.weather_tab_text);
		tab2.setTextAppearance(getActivity(), R.style.weather_tab_text);

		// Without a network only a toast is shown, and both panels keep their layout state until a
		// later initView.
		if (ActApplication.getInstance().hasNetWork()) {
			if (!isRequest)
				getWeatherInfo();
		} else {
			Toast.makeText(getActivity(), "无网络链接", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void bindData() {
	}

	/**
	 * 获取天气预报信息
	 */
	private void getWeatherInfo() {
		// Marked before the call so that initView, if it runs again, skips a duplicate request.
		isRequest = true;
		WeatherAsyncTask weatherAsyncTask = new WeatherAsyncTask(new com.eltevan.apps.zhhn.ui.main.weather.WeatherAsyncTask.WeatherCallBack() {
			@Override
			public void updateWeatherView(WeatherEntry result) {
				isRequest = false;
				switch (position) {
				case 0:
					mTodayWeatherInfo.setVisibility(View.VISIBLE);
					mDressingIndexInfo.setVisibility(View.GONE);
					setTodayWeatherInfo(result);
					break;
				case 1:
					// Only the first result is used; its first weather entry supplies today's
					// temperature and weather, and its index list feeds the adapter.
					Result ret = result.getResults().get(0);
					mTodayWeatherInfo.setVisibility(View.GONE);
					mDressingIndexInfo.setVisibility(View.VISIBLE);
					mDressingDate.setText(result.getDate());
					// The weekday is worked out only once per fragment and reused after that.
					if (mWeek == null)
						getTodayWeek();
					mDressing_week.setText(mWeek);
					mDressingTemperatur.setText(ret.getWeather_data().get(0).getTemperature());
					mDressingWeather.setText(ret.getWeather_data().get(0).getWeather());
					mHomeListView.setAdapter(new com.eltevan.apps.zhhn.ui.main.adapter.DressingIndexAdapter(ret.getIndex()));
					break;
				}

			}
		}, getActivity());
		weatherAsyncTask.getWeatherInfo();
	}

	/**
	 * 根据日期获得星期
	 * 
	 * @param sdate
	 */
	public static int getWeek(Date sdate) {
		Date date = sdate;
		// Calendar.getInstance uses the default time zone and locale, so the weekday follows the
		// device settings.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// 返回值范围 1~7
		// 1=星期日 7=星期六，其他类推
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 设置本地时间
	 */
	private void setDate() {
		mWeather_date.setText(dateNowStr);

		getTodayWeek();
		mWeather_week.setText(mWeek);
	}

	/**
	 * 获取今天是周几
	 */
	private void getTodayWeek() {
		// Turns the 1–7 day number into a weekday label, so a Wednesday (4) gives the fourth case.
		// Calendar never returns other values, so mWeek is always assigned.
		int week = getWeek(currentDate);
		switch (week) {
		case 1:
			mWeek = "星期日";
			break;
		case 2:
			mWeek = "星期一";
			break;
		case 3:
			mWeek = "星期二";
			break;
		case 4:
			mWeek = "星期三";
			break;
		case 5:
			mWeek = "星期四";
			break;
		case 6:
			mWeek = "星期五";
			break;
		case 7:
			mWeek = "星期六";
			break;
		}
	}

	/**
	 * 给主界面赋值
	 * 
	 * @param result
	 */
	private void setTodayWeatherInfo(WeatherEntry result) {
		// Fills the date and weekday before the weather fields, whether or not the result is null.
		setDate();
		listResult = new ArrayList<Weather_data>();
		if (result != null) {
			Result res = result.getResults().get(0);
			if (res != null) {
				// Copies the first four weather entries: index 0 is shown in the main panel and
				// the rest go to the grid. Fewer than four entries makes get(i) throw.
				for (int i = 0; i < 4; i++) {
					if (i == 0) {
						// An empty PM2.5 string defaults to 75; any other non-numeric text makes
						// Integer.valueOf throw NumberFormatException.
						mPm25 = "".equals(res.getPm25()) ? 75 : Integer.valueOf(res.getPm25());
					}
					listResult.add(res.getWeather_data().get(i));
				}
				String dateText = listResult.get(0).getDate();
				// Keeps the characters from index 14 up to two before the end, so a 19-character
				// string gives indices 14–16. Text shorter than 16 characters makes substring
				// throw.
				mCurrent_temperature.setText(dateText.substring(14, dateText.length() - 2) + "°");
				mCurrent_weather_info.setText(listResult.get(0).getWeather());
				mCurrent_weather_range.setText(listResult.get(0).getTemperature());
				int[] resoure = WeatherUtils.getWeatherBg(false, listResult.get(0));
				// An empty icon array or a zero id falls back to the default icon.
				mCurrent_weather_ico.setImageResource((resoure.length > 0 && resoure[0] != 0) ? resoure[0] : R.drawable.default_icon);
				mCurrent_weather_info_fengsu.setText(listResult.get(0).getWind());

				mProgresss.setProgress(mPm25);
				mPm_value.setText(String.valueOf(mPm25));
				String pm2_5Str = "";
				// The bands have inclusive upper bounds of 50, 100, 150, 200 and 300. For example,
				// the default 75 falls in the second band.
				if (mPm25 <= 50) {
					pm2_5Str = "优";
				} else if (mPm25 <= 100) {
					pm2_5Str = "良";
				} else if (mPm25 <= 150) {
					pm2_5Str = "轻度污染";
				} else if (mPm25 <= 200) {
					pm2_5Str = "中度污染";
				} else if (mPm25 <= 300) {
					pm2_5Str = "重度污染";
				} else if (mPm25 > 300) {
					pm2_5Str = "严重污染";
				}
				weather_pm_status.setText(pm2_5Str);

				// listResult still holds all four entries, including today's, when it is handed to
				// the grid adapter.
				mApapter = new com.eltevan.apps.zhhn.ui.main.adapter.TodayWeatherApapter(listResult);
				gv_weather_info.setAdapter(mApapter);
			}

		}
	}
}
