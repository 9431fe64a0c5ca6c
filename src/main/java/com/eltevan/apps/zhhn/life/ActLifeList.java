/*
 * Shows a screen of channel tabs over swipeable pages, built from a NewsClass loaded for the
 * type_code extra. onCreate reads the intent extras, binds the views and posts a message to
 * mHandler. The handler starts a worker thread that loads newsClass and, when it holds at least
 * one channel, posts a completion message back. setNewsClassData then sizes each tab from the
 * screen width, and initView builds one TextView tab and one NewsFragment per channel and gives
 * the fragments to a FragmentViewPagerAdapter. Tab clicks and page changes keep the tab highlight
 * and the ViewPager's current item in step.
 */
package com.eltevan.apps.zhhn.life;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.FragmentViewPagerAdapter;
import com.eltevan.apps.zhhn.api.NewsClass;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.frament.news.NewsFragment;
import com.eltevan.apps.zhhn.utils.BaseTools;
import com.eltevan.apps.zhhn.vo.ChannelItem;
import com.eltevan.apps.zhhn.wedget.ColumnHorizontalScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public class ActLifeList extends ActBase implements HasViews, OnViewChangedListener {

	/**
	 * Static, so shared by every instance; onActivityResult rebuilds tabs and pages only while it
	 * is true, then resets it to false.
	 */
	public static boolean isChange=false;
	protected ColumnHorizontalScrollView mColumnHorizontalScrollView;
	protected LinearLayout mRadioGroup_content;
	protected LinearLayout ll_more_columns;
	protected RelativeLayout rl_column;
	protected ImageView button_more_columns;
	protected ViewPager mViewPager;
	protected ImageView shade_left;
	protected ImageView shade_right;
	
	protected static ArrayList<ChannelItem> userChannelLists;
	/**
	 * One NewsFragment per channel in newsClass order, so fragment i, tab i and page i all refer
	 * to the same channel.
	 */
	private ArrayList<Fragment> fragments;
	private Fragment newfragment;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
	private int mScreenWidth = 0;
	/**
	 * Stays 0 until setNewsClassData sets it, so tabs must not be built before that runs.
	 */
	private int mItemWidth = 0;
	/**
	 * Starts at 0, so the first tab is highlighted when tabs are first built unless news_defflag
	 * picks another.
	 */
	private int columnSelectIndex = 0;
	
	NewsClass newsClass;
	String typeCode="";
	String myTitle = "";
	/**
	 * Optional channel id from the intent; initViewPager uses it to preselect the matching tab.
	 */
	private String news_defflag;
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_backup:
				finish();
				break;
			}
		}
	};
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is swapped in only around super.onCreate; the previous one is
		// restored before setContentView.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		super.onCreate(savedInstanceState);
		String title = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			typeCode = bundle.getString("type_code");
			title = bundle.getString("title");
			news_defflag = bundle.getString("news_defflag");
			myTitle = bundle.getString("mytitle");
		}
		
		// getString returns null for an absent key, so myTitle is null only when extras exist
		// without mytitle; each of the three branches logs a different TCAgent event.
		if(myTitle != null){
			if(myTitle.equals("zhuanti")){
				TCAgent.onEvent(ActLifeList.this, "专题列表");
			}else{
				TCAgent.onEvent(ActLifeList.this, "生活列表");
			}
		}else{
			TCAgent.onEvent(ActLifeList.this, "新闻资讯列表");
		}
		
		getWindow().setFlags( WindowManager.LayoutParams. FLAG_HARDWARE_ACCELERATED , WindowManager.LayoutParams. FLAG_HARDWARE_ACCELERATED );
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.act_life_list);
		
		initTitle(false, false, title, this, "", 0);
		iv_Backup.setOnClickListener(btnClickListener);
		
		mColumnHorizontalScrollView=(ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content=(LinearLayout)findViewById(R.id.mRadioGroup_content);
		ll_more_columns=(LinearLayout)findViewById(R.id.ll_more_columns);
		rl_column=(RelativeLayout)findViewById(R.id.rl_column);
		button_more_columns=(ImageView)findViewById(R.id.button_more_columns);
		shade_left=(ImageView)findViewById(R.id.shade_left);
		shade_right=(ImageView)findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Screen width is read before any tab width is derived from it.
		mScreenWidth = BaseTools.getWindowsWidth(this);
		userChannelLists = new ArrayList<>();
		fragments = new ArrayList<>();
		// Loading is asynchronous, so every view must already be bound here, before the completion
		// message can arrive.
		mHandler.sendEmptyMessage(MSG_WHAT_GET_NEWSCLASS);
	}
	
	
	/** 刷新频道栏目 */
	void initView(){
		// Any exception while building tabs or pages is printed and not rethrown.
		try {
			setChangelView();
			initViewPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViewPager() {
		// The adapter gets the pager and the fragment list; its extra callback moves the pager and
		// re-highlights the tab at the selected index.
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mViewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				mViewPager.setCurrentItem(i);
				selectTab(i);
			}
		});
		
		// With a default channel id, the first tab whose channel id equals it is selected and
		// shown, and the method returns on that match; with no match the selection stays as built.
		if (!TextUtils.isEmpty(news_defflag)) {
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				View localView = mRadioGroup_content.getChildAt(i);
				for (int j = 0; j < newsClass.size(); j++) {
					ChannelItem channelItem = newsClass.get(i);
					if (news_defflag.equals(channelItem.getId())) {
						columnSelectIndex = i;
						localView.setSelected(true);
						mViewPager.setCurrentItem(i);
						// With four or more channels four tabs fill the screen, so a tab past
						// index 3 may be off screen; 5 ms later the strip scrolls so that tab's
						// left edge reaches the start.
						if (columnSelectIndex > 3) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									int width= mRadioGroup_content.getChildAt(
											columnSelectIndex).getLeft();
									mColumnHorizontalScrollView.smoothScrollTo(width, 0);
								}
							}, 5);
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Scroll callbacks are ignored; only a completed page selection updates the pager and tab
	 * highlight.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};
	
	/** 选择的Column里面的Tab */
	private void selectTab(final int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll target centres the tab: left + half its width − half the screen, e.g. left
			// 810, width 270, screen 1080 gives 810 + 135 − 540 = 405.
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

	
	
	/*
	 * 初始化Column栏目项
	 */
	public void setChangelView() {
		initColumnData();
	}
	
	private void initColumnData() {
		// More than one channel gets a tab strip; exactly one hides the strip and its divider
		// line, and fragments are built in both cases.
		if (newsClass.size() > 1) {
			initTabColumn();
		}
		if (newsClass.size() == 1) {
			findViewById(R.id.ll_column).setVisibility(View.GONE);
			findViewById(R.id.category_line).setVisibility(View.GONE);
		}
		initFragment();
	}
	
	private void initTabColumn() {
		// The strip is rebuilt from scratch, so a second call leaves no stale tabs.
		mRadioGroup_content.removeAllViews();
		int count = newsClass.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			ChannelItem channel = newsClass.get(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 1;
			params.rightMargin = 1;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView
					.setBackgroundResource(R.drawable.selector_tab);
			columnTextView.setGravity(Gravity.CENTER);
			// The view id is the channel's index in newsClass.
			columnTextView.setId(i);
			columnTextView.setText(channel.getName());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Rebuilds keep the highlight on whatever index columnSelectIndex holds.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			// The clicked tab is selected, all others cleared, and the pager moved to its index;
			// columnSelectIndex is not changed here.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content
							.getChildCount(); i++) {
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
	
	private void initFragment() {
		// Cleared first, so a rebuild replaces the pages instead of appending to them.
		fragments.clear();
		int count = newsClass.size();
		for (int i = 0; i < count; i++) {
			ChannelItem channel = newsClass.get(i);
			fragments.add(initFragment(channel));
		}
	}
	
	/**
	 * Both getChannelCode and getId are dereferenced, so a channel with either null throws;
	 * newfragment always holds the most recently built fragment.
	 */
	public Fragment initFragment(ChannelItem item) {
		newfragment = new NewsFragment();
		Bundle data = new Bundle();
		if (item.getChannelCode().equals("00000000050032")) {
			data.putString("mytitle", "zhuanti");
		}else{
			data.putString("mytitle", "");
		}
		
		if (item.getId().equals("1207")) {
			data.putBoolean("isvideo", true);
		}
		
		data.putString("text", item.getName());
		data.putString("id", String.valueOf(item.getId()));
		newfragment.setArguments(data);
		return newfragment;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request and result codes are ignored; only isChange decides whether tabs and pages
			// are rebuilt.
			if(isChange){
				setChangelView();
				isChange = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	@Override
	public void onViewChanged(HasViews hasViews) {
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
	
	/**
	 * Message codes for mHandler: the first starts the loader thread, the second applies the
	 * loaded channels.
	 */
	private static final int MSG_WHAT_GET_NEWSCLASS = 34;
	private static final int MSG_WHAT_GET_NEWSCLASS_COMPLETE = 35;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_GET_NEWSCLASS:
				ThreadGetNewsClassData getNewsData = new ThreadGetNewsClassData();
				getNewsData.start();
				break;
			case MSG_WHAT_GET_NEWSCLASS_COMPLETE:
				setNewsClassData();
				break;
			default:
				break;
			}
		}
	};
	
	private class ThreadGetNewsClassData extends Thread {
	
		public ThreadGetNewsClassData() {
		}
	
		@Override
		public void run() {
			// newsClass is written on this worker thread and read on the main thread after the
			// completion message; a null or empty result sends nothing, leaving the screen without
			// tabs or pages.
			newsClass = NewsClass.getInstance(ActLifeList.this, typeCode);
			try {
				if (newsClass != null && newsClass.size() != 0) {
					mHandler.sendEmptyMessage(MSG_WHAT_GET_NEWSCLASS_COMPLETE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	
	private void setNewsClassData() {
		try {
			if (newsClass != null && newsClass.size() != 0) {
				// Four tabs span the screen at most, e.g. 1080 px with 6 channels gives 270 px
				// tabs, with 3 channels 360 px each.
				if (newsClass.size() >= 4) {
					mItemWidth = mScreenWidth / 4;
				} else {
					mItemWidth = mScreenWidth / newsClass.size();
				}
				if (newsClass != null) {
					// This already runs on the handler's main thread, so runOnUiThread calls
					// initView at once.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							initView();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
