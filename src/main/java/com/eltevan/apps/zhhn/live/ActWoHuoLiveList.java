/*
 * Loads the live categories on a background thread and turns them into ViewPager tabs, one
 * ActWoHuoLiveFragment per category. onCreate posts message 1, which shows a loading dialog
 * through message 6 and starts ThreadGetClassData. On success that thread posts message 2, which
 * hides the dialog and builds the tab titles and ids; on failure it shows a toast and only hides
 * the dialog. The category result, titles, ids and message are static, so every instance of this
 * activity shares them and they outlive it.
 */
package com.eltevan.apps.zhhn.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.api.WoHuoLiveClass;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.vo.ChannelItem;
import com.tendcloud.tenddata.TCAgent;

public class ActWoHuoLiveList extends ActBase {
	private ViewPager pager;
	private TabPageIndicator indicator;
	private static WoHuoLiveClass wohuoliveclass = null;
	/**
	 * Tab titles and category ids are filled from the same index, so ids[i] belongs to tabs[i].
	 */
	private static String[] tabs = null;
	private LinearLayout ll_main;
	private static String[] ids = null; // 给page传递直播类型id
	private static String strMsg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_wohuo_other_live);
		
		String title = getIntent().getStringExtra("title");
		initTitle(false, false, title, this,"",0);
		
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		
		mHandler.sendEmptyMessage(1);
		TCAgent.onEvent(this , "喔嚯直播") ;
	}
	
	private void initView() {
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.indicator_pager);
		// With one tab or none, the indicator strip is hidden and only the pager shows.
		if(tabs != null && tabs.length <= 1) {
			indicator.setVisibility(View.GONE);
		}
		
	}

	private void initTab() {
		TabPageIndicatorAdapter indicatorAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		if (pager != null && indicatorAdapter != null) {
			pager.setAdapter(indicatorAdapter);
		}
		if(indicator != null && pager != null) {
			indicator.setViewPager(pager);
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 列表数据
				mHandler.sendEmptyMessage(6);
				ThreadGetClassData threadgetclassdata = new ThreadGetClassData();
				threadgetclassdata.start();
				break;
			case 2: {
				mHandler.sendEmptyMessage(7);
				setClassTab();

				break;
			}
			case 6:
				showLoading(ActWoHuoLiveList.this, "请稍候");
				break;
			case 7:
				hideLoading();
				break;
			default:
				break;
			}
		}
	};

	private class ThreadGetClassData extends Thread {
		@Override
		public void run() {
			wohuoliveclass = WoHuoLiveClass.getInstance(getApplicationContext());
			HttpData.Error err = wohuoliveclass.getError();
			// On success, strMsg takes the server's message but nothing is shown; only the error
			// branches display a toast.
			if (err == HttpData.Error.NONE) {
				strMsg = wohuoliveclass.GetErrString();

			} else {
				try {
					if (err == HttpData.Error.TIMEOUT)
						strMsg = "连接超时"; // 连接超时
					else if (err == HttpData.Error.HTTP)
						strMsg = "服务器连接异常"; // 连接异常
					else if (err == HttpData.Error.INVALID_URL)
						strMsg = "服务器连接异常";
					else
						strMsg = "连接异常";

					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
						}
					});
					// The error path posts only message 7 and returns, so message 2 never builds
					// the tabs.
					mHandler.sendEmptyMessage(7);
					return;
				} catch (Exception ex) {
					mHandler.sendEmptyMessage(7);
					ex.printStackTrace();
				}
			}
			// Also reached when building the error message throws, so in that case the tabs are
			// built anyway.
			mHandler.sendEmptyMessage(2);			
			super.run();
		}
	}

	private void setClassTab() {
		// The tab arrays are rebuilt only when categories came back. Otherwise they keep their
		// previous static values, which are null if never set and give zero pages. The layout is
		// shown either way.
		if(wohuoliveclass.size() != 0 && wohuoliveclass != null) {
			tabs = new String[wohuoliveclass.size()];
			ids = new String[wohuoliveclass.size()];
			for (int i = 0; i < wohuoliveclass.size(); i++) {
				ChannelItem item = wohuoliveclass.get(i);
				tabs[i] = item.getName();
				ids[i] = String.valueOf(item.getId());
			}
			ll_main.setVisibility(View.VISIBLE);
			initView();
			initTab();
		}else {
			ll_main.setVisibility(View.VISIBLE);
			initView();
			initTab();
		}
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// A new fragment is created for each position. Its telecasttypeid argument is the id
			// at the same index as the tab title, or empty when there are no ids.
			Fragment frag = new ActWoHuoLiveFragment(indicator);
			Bundle args = new Bundle();
			if(ids != null && ids.length != 0){
				args.putString("telecasttypeid", ids[position]);
			}else{
				args.putString("telecasttypeid", "");
			}
			
			frag.setArguments(args);
			return frag;
		}

		@Override
		public int getCount() {
			// The page count follows tabs, so the pager stays empty until setClassTab fills them.
			return tabs != null ? tabs.length:0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside tabs.
			return tabs != null && tabs.length > 0 ? tabs[position % tabs.length]:null;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed and rebuild it whenever
			// the adapter is notified.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
