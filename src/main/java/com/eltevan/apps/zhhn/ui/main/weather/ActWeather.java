/*
 * Activity that hosts a two-tab ViewPager for weather details, with tabs titled by weather_title.
 * Each tab is an ActTodayWeather fragment that receives the shared indicator, the divider view and
 * its tab position. initView also picks the screen background from a weather code, read from the
 * intent extras or, without extras, from a saved preference.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.Utils;

/**
 * 天气预报详细信息界面
 */
@SuppressLint("NewApi")
public class ActWeather extends ActBase {
	private LinearLayout mLayoutBg = null;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private View mView = null;
	/**
	 * The tab titles; their count also sets the number of pages and the modulo in getPageTitle.
	 */
	private static final String[] weather_title = { "今日天气", "生活指数" };

	/** 首次加载 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setNotificationColor(getResources().getColor(R.color.black));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tv_and_radio);
		initView();
		this.initTitle(false, false, "衡南县", this, "", 0);
		this.iv_Backup.setImageResource(R.drawable.backup);
		this.actTitle.setTextColor(Color.WHITE);
		Utils.SetEvent(this, getString(R.string.item_weather_code));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The title bar's background is removed so that it does not cover the weather background
		// chosen below.
		LinearLayout layout = this.getTitleLayout(this);
		if (layout != null) {
			layout.setBackground(null);
		}
		mLayoutBg = (LinearLayout) findViewById(R.id.layout_bg);
		mView = findViewById(R.id.act_view_line);
		mView.setVisibility(View.VISIBLE);

		indicator = (TabPageIndicator) findViewById(R.id.tv_and_radio_indicator);
		indicator.setBackground(null);

		pager = (ViewPager) findViewById(R.id.tv_and_radio_indicator_pager);
		// Runs after indicator and mView are assigned, because getItem copies both fields into
		// each fragment it creates.
		WeatherTabPageIndicatorAdapter adapter = new WeatherTabPageIndicatorAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		/***根据不同天气设置界面背景***/
		String weather_bg = "";
		// Extras take precedence even when they lack "weather_bg". In that case getString returns
		// null, TextUtils.isEmpty treats it as empty, and the default background is used.
		if (getIntent().getExtras() != null) {
			weather_bg = getIntent().getExtras().getString("weather_bg");
		} else {
			weather_bg = ActApplication.getInstance().getPrefString("message_weather_bg");
		}

		if (!TextUtils.isEmpty(weather_bg)) {
			// Codes are grouped into four backgrounds; a non-empty code that matches no group
			// leaves the layout's own background.
			if (weather_bg.equals("duoyun") || weather_bg.equals("yin") || weather_bg.equals("wu") || weather_bg.equals("mai")) {
				mLayoutBg.setBackgroundResource(R.drawable.weather_bg_yin);
			} else if (weather_bg.equals("qing")) {
				mLayoutBg.setBackgroundResource(R.drawable.weather_bg_qing);
			} else if (weather_bg.equals("xiaoyu") || weather_bg.equals("zhongyu") || weather_bg.equals("zhenyu") || weather_bg.equals("dayu") || weather_bg.equals("baoyu")
					|| weather_bg.equals("dongyu") || weather_bg.equals("leizhenyu")) {
				mLayoutBg.setBackgroundResource(R.drawable.weather_bg_yu);
			} else if (weather_bg.equals("xiaoxue") || weather_bg.equals("zhongxue") || weather_bg.equals("baoxue") || weather_bg.equals("zhenxue") || weather_bg.equals("binbao")
					|| weather_bg.equals("yujiaxue") || weather_bg.equals("daxue")) {
				mLayoutBg.setBackgroundResource(R.drawable.weather_bg_xue);
			}
		} else {
			mLayoutBg.setBackgroundResource(R.drawable.weather_bg_qing);
		}
	}

	/**
	 * 绑定viewpager与viewpagerindicate
	 * 
	 */
	class WeatherTabPageIndicatorAdapter extends FragmentPagerAdapter {

		public WeatherTabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built for each requested position, and the position goes into the
			// "arg" bundle that ActTodayWeather.initView reads.
			ActTodayWeather fragment = new ActTodayWeather();
			fragment.setIndicator(indicator);
			fragment.setmView(mView);
			Bundle bundle = new Bundle();
			bundle.putInt("arg", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the two-entry title array.
			return weather_title[position % weather_title.length];
		}

		@Override
		public int getCount() {
			return weather_title.length;
		}
	}
}
