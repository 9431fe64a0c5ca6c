/*
 * Builds a horizontally scrolling row of live-channel category tabs above a ViewPager that holds
 * one ActLiveStarFragment per category. initView posts GET_LIVECLASSIFY_ID, whose handler starts
 * ThreadGetLiveClassifyData; LiveConstants.getData then delivers the category list, and a
 * non-empty list posts SET_LIVECLASSIFY_ID. That message leads to initData on the UI thread, which
 * rebuilds the tabs, then the page fragments, then wires the pager. Tab views, fragments and
 * liveClassify share one index order. Tapping a tab or swiping a page keeps the pager position and
 * the selected tab in step.
 */
package com.eltevan.apps.zhhn.ui.main.frament.live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.FragmentViewPagerAdapter;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.utils.BaseTools;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.vo.ChannelItem;
import com.eltevan.apps.zhhn.wedget.ColumnHorizontalScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class LiveStarClassifyFragment extends BaseFragment {

	/**
	 * Handler message codes: GET starts the background request for categories, and SET builds the
	 * tabs and pages from liveClassify.
	 */
	public static final int GET_LIVECLASSIFY_ID = 0x1001;
	public static final int SET_LIVECLASSIFY_ID = 0x1002;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;
	public ImageView shade_left;
	public ImageView shade_right;
	// 底部分类数组
	private ArrayList<Subappitem> bottomClassify = null;
	/**
	 * Holds one page per entry of liveClassify, in the same order; initFragment clears and refills
	 * it.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	// 当前屏幕宽度
	private int mScreenWidth = 0;
	/**
	 * 每行的宽度
	 */
	
	private int mItemWidth = 0;

	private int columnSelectIndex = 0;


	/**
	 * 直播分类栏目
	 */

	private ArrayList<ChannelItem> liveClassify = new ArrayList<>();
	/**
	 * Holds only the most recently created page; all pages are kept in fragments.
	 */
	private Fragment livefragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width in pixels drives both the tab width in initTabColumn and the centering
		// scroll in selectTab.
		mScreenWidth = BaseTools.getWindowsWidth(this.getActivity());
		// The bottom category list is passed unchanged to every page fragment; it stays null when
		// there are no arguments.
		bottomClassify = getArguments() != null ? (ArrayList<Subappitem>) getArguments().get("cs_bottom_classify") : null;   //接收底部分类传进来的界面
	}
	@Override
	public void setContentView(ViewGroup container){
		rootView=mInflater.inflate(R.layout.act_live_star, container, false);
	}
	@Override
	public void initView() {
		Utils.SetEvent(getActivity(), getResources().getString(R.string.item_news_news_list_code));
		TCAgent.onEvent(getActivity(), "新闻资讯列表");
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mLiveColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) rootView.findViewById(R.id.mLiveRadioGroup_content);
		ll_more_columns = (LinearLayout) rootView.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) rootView.findViewById(R.id.rl_live_column);
		mViewPager = (ViewPager) rootView.findViewById(R.id.mLiveViewPager);
		shade_left = (ImageView) rootView.findViewById(R.id.shade_left);
		shade_right = (ImageView) rootView.findViewById(R.id.shade_right);
		fragments = new ArrayList<Fragment>();
		mHandler.sendEmptyMessage(GET_LIVECLASSIFY_ID);
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_LIVECLASSIFY_ID:
					ThreadGetLiveClassifyData getNewsData = new ThreadGetLiveClassifyData();
					getNewsData.start();
					break;

				case SET_LIVECLASSIFY_ID:
					setNewsClassData();
					break;
				default:
					break;
			}

		}

	};
	/**
	 * 设置新闻栏目资讯
	 */
	private void setNewsClassData() {
		try {
			// Only a non-empty list is built, which keeps initTabColumn from dividing by zero. The
			// build goes through runOnUiThread because it creates and attaches views.
			if (liveClassify != null && liveClassify.size() != 0) {
				if (liveClassify != null) {

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initData();
						}
					});

				}

			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initData() {
		try {

			// Tabs and fragments must both exist before initViewPager, which hands the filled
			// fragments list to the adapter and selects the first tab by index.
			setChangelView();
			initViewPager();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initViewPager() {
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getFragmentManager(), mViewPager, fragments);
		// A page change, for example from swiping, moves the pager and the tab highlight to the
		// new index and scrolls that tab into view.
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				//选中数据
				mViewPager.setCurrentItem(i);
				selectTab(i);
			}
		});
		// Starts on the first category; liveClassify is non-empty here, so tab 0 exists.
		selectTab(0);
		mViewPager.setCurrentItem(0);

	}

	/**
	 * 选择的Column里面的Tab
	 */

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

			// The scroll target centers the chosen tab: its left edge plus half its width, minus
			// half the screen. With a 1080 px screen and 270 px tabs, tab 5 at left 1350 gives
			// 1350 + 135 - 540 = 945. The first tab gives -405, which leaves the strip at its
			// start.
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 */

	public void setChangelView() {
		initColumnData();
	}

	/**
	 * 初始化Column栏目项
	 * */
	private void initColumnData() {
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始化Tab数据
	 */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = liveClassify.size();
		// Up to four categories share the screen width equally, and more than four get a quarter
		// each. On a 1080 px screen, 3 categories are 360 px wide and 6 are 270 px. liveClassify
		// is never empty here, so the divisor is never zero.
		if (count > 4) {
			mItemWidth = mScreenWidth / 4;
		} else
			mItemWidth = mScreenWidth / liveClassify.size();// 一个Tab页面的宽度
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < liveClassify.size(); i++) {
			ChannelItem item = liveClassify.get(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView columnTextView = new TextView(getActivity());
			columnTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.selector_tab);
			columnTextView.setGravity(Gravity.CENTER);
			// The view id equals the category index, which is also the position of its page in
			// fragments.
			columnTextView.setId(i);
			columnTextView.setText(item.getName());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));

			// A tap deselects every other tab, selects this one and moves the pager to its child
			// index.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);

		}
	}

	/**
	 * 选择的Column里面的Fragment
	 */

	private void initFragment() {
		// Cleared first so a rebuild does not append a second set of pages; fragments and tabs
		// then share indices.
		fragments.clear();
		int count = liveClassify.size();
		for (int i = 0; i < count; i++) {
			ChannelItem item = liveClassify.get(i);
			fragments.add(initFragment(item));
		}

	}

	/**
	 * 根据栏目项创建直播Fragment
	 */

	public Fragment initFragment(ChannelItem item) {
		// Each page receives the bottom category list and the category id, as a string, under
		// "telecasttypeid".
		livefragment = new ActLiveStarFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("cs_bottom_classify", bottomClassify);  // 传递底部分类
		bundle.putString("telecasttypeid", String.valueOf(item.getId()));        //传递id
		livefragment.setArguments(bundle);
		return livefragment;
	}

	private class ThreadGetLiveClassifyData extends  Thread{
		public ThreadGetLiveClassifyData() {}
		public void run() {
			LiveConstants.getData(getActivity(), new LiveConstants.GetLiveDataCallBack() {
				@Override
				public void onClassifySuccess(ArrayList<?> list, int count) {
					// The list is stored even when empty, but only a non-empty one triggers the
					// tab build; an empty result leaves the screen without tabs and shows no
					// message.
					liveClassify = (ArrayList<ChannelItem>) list;
					if (liveClassify.size() > 0)
						mHandler.sendEmptyMessage(SET_LIVECLASSIFY_ID);
				}

				@Override
				public void onError() {
					// Errors and missing network only show a toast, and only while the fragment
					// still has an activity; no retry is scheduled.
					final Activity activity = getActivity();
					if (activity == null)
						return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "服务器繁忙,请稍后再试", Toast.LENGTH_LONG).show();
						}
					});
				}

				@Override
				public void onNoNetWork() {
					final Activity activity = getActivity();
					if (activity == null)
						return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "当前网络不可用", Toast.LENGTH_LONG).show();
						}
					});
				}
			});
		}
	}

	/**
	 * Loading starts from initView, so nothing is bound here.
	 */
	@Override
	public void bindData() {

	}
}
