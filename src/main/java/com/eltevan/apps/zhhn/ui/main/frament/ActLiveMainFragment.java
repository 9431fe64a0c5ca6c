/*
 * Live-streaming tab page that fetches the child categories of one parent id on a worker thread.
 * It splits them into a top list used for tabs and a bottom list, then builds a pager of at most
 * three child fragments bound to a tab strip. Control runs from bindData or updateData to a
 * delayed HANDLER_LOADDATA on the handler, then the getLiveInfo thread, then an INIT_DATE_FINISH
 * message carrying both lists, then setData and init. MyPagerAdapter reads topClassify and
 * bottomClassify whenever it builds a page or title, so those fields must hold the worker's lists
 * first.
 */
package com.eltevan.apps.zhhn.ui.main.frament;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchSubAppByParentID;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.ui.main.ctrl.NoScrollViewPager;
import com.eltevan.apps.zhhn.ui.main.ctrl.PagerSlidingTabStrip;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.frament.live.LiveRadioFragment;
import com.eltevan.apps.zhhn.ui.main.frament.live.LiveStarClassifyFragment;

import java.util.ArrayList;

/**
 *
 *  直播主页面
 *
 */
public class ActLiveMainFragment extends BaseFragment {


	private MyPagerAdapter adapter;

	private NoScrollViewPager pager;
	/**
	 * Static: getTopLayout returns the strip from whichever instance ran initView last, or null
	 * once that instance is destroyed.
	 */
	private static  PagerSlidingTabStrip tabs;

	/**
	 * Last query result, assigned on the worker thread.
	 */
	private SearchSubAppByParentID subInfo=null;
	/**
	 * Tab entries; replaced wholesale when INIT_DATE_FINISH is handled, then read by
	 * MyPagerAdapter.
	 */
	private ArrayList<Subappitem> topClassify=null;
	private ArrayList<Subappitem> bottomClassify=null;



	public ActLiveMainFragment() {
        super();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public void setContentView(ViewGroup container) {
       rootView =mInflater.inflate(R.layout.act_main_live, container, false);
    }


	public static PagerSlidingTabStrip getTopLayout() {
		return tabs;
	}


	@Override
	public void initView() {
		topClassify= new ArrayList<>();
		bottomClassify=new ArrayList<>();

		tabs = (PagerSlidingTabStrip)rootView.findViewById(R.id.tabs);
		pager =(NoScrollViewPager)rootView.findViewById(R.id.pager);

	}

	@Override
	public void bindData() {
		// The 200 ms delay applies only to starting the load; the query itself runs on its own
		// thread.
		handler.sendEmptyMessageDelayed((int) HANDLER_LOADDATA, 200);
	}

	/**
	 * Reloads and returns to the first page; pager is assigned in initView, so this must not be
	 * called before it.
	 */
	public void updateData() {
		handler.sendEmptyMessageDelayed((int) HANDLER_LOADDATA, 200);
		pager.setCurrentItem(0);
	}

	/**
	 * Message codes, stored as long and cast to int wherever they are sent or matched; they must
	 * stay distinct because handleMessage switches on them.
	 */
	private final static long HANDLER_LOADDATA = 0X01;
	private final static long INIT_DATE_FINISH = 0X02;
	private final static long HANDLER_LOADING = 0X06;
	private final static long HANDLER_CLOSE_LOAD = 0X07;

	/**
	 * 计时异步查询handler
	 */
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case (int) INIT_DATE_FINISH:
					// lists[0] is the top list and lists[1] the bottom list, matching the order
					// getLiveInfo packs them.
					Object[] lists = (Object[]) msg.obj;
					topClassify = (ArrayList<Subappitem>) lists[0];
					bottomClassify = (ArrayList<Subappitem>) lists[1];
					setData();
					break;
				case (int) HANDLER_LOADING:
					showLoading(getActivity(),"正在加载");
					break;
				case (int) HANDLER_CLOSE_LOAD:
					hideLoading();
					break;
				case (int) HANDLER_LOADDATA:
					getLiveInfo getData = new getLiveInfo();
					getData.start();
					break;

			}
		}

	};

	//获取首页直播数据
	private class getLiveInfo extends Thread {
		@Override
		public void run() {
			super.run();
			// Blocking query for the children of this parent id; a null or empty result only
			// closes the loader, so no tabs are built.
			subInfo=SearchSubAppByParentID.getInstance(getActivity(),"00000000010001");
			try {
				if (subInfo != null && subInfo.size() != 0){
					// Filled here, then handed over with INIT_DATE_FINISH.
					ArrayList<Subappitem> topClassify = new ArrayList<>();
					ArrayList<Subappitem> bottomClassify = new ArrayList<>();

					// Example: entries labelled 1000 named 电视电台 and X, plus one labelled 1004
					// named Y, give top [电视直播, 电台直播, X] and bottom [Y]; entries with any other
					// label are dropped.
					for (int i = 0; i < subInfo.size(); i++) {
						Subappitem sub = subInfo.get(i);
						if (sub.getLabeladd().equals("1000")) {//顶部分类
							if(topClassify!=null) {
								// The combined entry becomes two tabs that share its id and differ
								// only in name; initFragment tells them apart by that name.
								if (sub.getAa0202().equals("电视电台")) {//电视直播
									Subappitem sub1 = new Subappitem();
									sub1.setAa0201(sub.getAa0201());
									sub1.setAa0202("电视直播");
									topClassify.add(sub1);

									//电台直播
									Subappitem sub2 = new Subappitem();
									sub2.setAa0201(sub.getAa0201());
									sub2.setAa0202("电台直播");
									topClassify.add(sub2);
								}else
									topClassify.add(sub);
							}
						} else if (sub.getLabeladd().equals("1004")) {//底部分类
							if(bottomClassify!=null)
								bottomClassify.add(sub);
						}
					}
					// Sending the lists in the message leaves every field write to the handler.
					handler.obtainMessage((int) INIT_DATE_FINISH,
							new Object[]{topClassify, bottomClassify}).sendToTarget();
					handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
				}else
					handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
			} catch (Exception e) {
				// Any exception, such as one from a null label, ends the scan without sending
				// INIT_DATE_FINISH; the loader is closed either way.
				handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
				e.printStackTrace();
			} finally {
				handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
			}


		}
	}

	private void setData(){
		try {
			// init is skipped when the top list is empty, so the pager keeps whatever adapter it
			// had.
			if (topClassify != null && topClassify.size() != 0)
				if (topClassify != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							init();
						}
					});

				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {

		// A new adapter on every init, built on the child fragment manager so the pages belong to
		// this fragment.
		adapter = new MyPagerAdapter(getChildFragmentManager());

		pager.setAdapter(adapter);

		// 4 dp converted to pixels for the current density, e.g. 12 px at density 3.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		pager.setNoScroll(false);
		pager.setCurrentItem(0);

		tabs.setUnderlineColor(Color.parseColor("#FFFFFF"));
		tabs.setTypeface(null, Typeface.NORMAL);
		// Bound after the adapter is set, since the strip reads the pager's page count and titles
		// when bound.
		tabs.setViewPager(pager);
	}



	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return topClassify.get(position).getAa0202();
		}

		@Override
		public int getCount() {
			// At most three pages: with five top entries, only the first three become tabs.
			return topClassify.size()>3?3:topClassify.size();
		}

		@Override
		public Fragment getItem(int position) {
			switch (position){
				case 0:
					return initFragment(topClassify.get(position));
				case 1:
					return initFragment(topClassify.get(position));
				case 2:
					return initFragment(topClassify.get(position));
				default:
					return initFragment(topClassify.get(position));
			}
		}

		private Fragment initFragment(Subappitem sub){
			// The star page is chosen by id; otherwise the name decides, because the split
			// TV/radio pair shares one id. Radio gets position 1 and every other entry gets 0.
			if(sub.getAa0201().equals("00000000011003")){//明星直播
				LiveStarClassifyFragment actLiveFragment=new LiveStarClassifyFragment();

				Bundle args = new Bundle();
				// bottomClassify is read when the page is created, so it must already hold the
				// worker's list.
				args.putSerializable("cs_bottom_classify",bottomClassify);
				actLiveFragment.setArguments(args);
				return actLiveFragment;
			}else{//电视、电台直播
				LiveRadioFragment actLiveFragment=new LiveRadioFragment();

				Bundle args = new Bundle();
				if(sub.getAa0202().equals("电台直播"))
					args.putInt("position",1);
				else
					args.putInt("position",0);
				actLiveFragment.setArguments(args);
				return actLiveFragment;
			}
		}



	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static strip only when it belongs to this instance, so a newer instance's
		// strip survives.
		if (rootView != null && tabs == rootView.findViewById(R.id.tabs))
			tabs = null;
	}

}
