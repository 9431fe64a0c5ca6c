/*
 * Builds a news screen with a horizontal row of channel tabs above a ViewPager that holds one
 * NewsFragment per channel in newsClassify. bindData either shows the current list or posts
 * IMPORTCHANNEL. That message starts a thread that loads channels through NewsConstants.getData. A
 * non-empty result replaces newsClassify and otherClassify, and UPDATECHANNEL then rebuilds the
 * tabs and pages on the UI thread. The more button opens ChannelEdit, whose callback swaps in the
 * edited list and rebuilds; news_defflag carries a channel id to select after any rebuild, and
 * columnSelectIndex tracks the selected tab.
 */
package com.eltevan.apps.zhhn.ui.main.frament.news;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.FragmentViewPagerAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.main.frament.ActHomeFragment;
import com.eltevan.apps.zhhn.ui.main.frament.ActMineFragment;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.frament.news.channel.ChannelEdit;
import com.eltevan.apps.zhhn.ui.main.frament.news.channel.ChannelManage;
import com.eltevan.apps.zhhn.utils.BaseTools;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.vo.ChannelItem;
import com.eltevan.apps.zhhn.wedget.ColumnHorizontalScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻分类 Fragment
 */
public class ActNewsClassifyFragment extends BaseFragment {

	/**
	 * Static and shared by all instances: set to true when a server fetch in
	 * getChannelDataAsyncTask returns channels that differ from newsClassify, and cleared when
	 * UPDATECHANNEL rebuilds the screen.
	 */
	public static boolean uploadNewsClassify = false;
	public static ActHomeFragment mHomeFragment = null;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/** 用于包裹HorizontalScrollView */
	LinearLayout mRadioGroup_content;
	/** 用于包裹HorizontalScrollView */
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;
	/** 左阴影部分*/
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;
	/** 分类添加按钮*/
	private ImageButton button_more_columns;

	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	/**
	 * Passed to FragmentViewPagerAdapter; initFragment clears and refills this same list, so page
	 * i always matches tab i and newsClassify.get(i).
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/** 用户选择的新闻分类列表 */
	private List<ChannelItem> newsClassify = new ArrayList<ChannelItem>();
	/** 其他的新闻分类列表 */
	private List<ChannelItem> otherClassify = new ArrayList<ChannelItem>();
	private boolean mZX = true;
	private String myTitle = "";
	/** 当前选中的id 有些时候需要定位到某个栏目*/
	String news_defflag = "";
	/** bottom转换控制*/
    boolean bottomSwitch = false;
    FragmentViewPagerAdapter adapter = null;
    /** 频道编辑窗口是否已打开 */
    boolean openEditChannel = false;
	private NewsFragment newfragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments bundle each value falls back to an empty string or false; a bundle
		// that lacks a key yields null, which the TextUtils.isEmpty checks treat as empty.
		news_defflag = getArguments() != null ? getArguments().getString("id") : "";
		myTitle = getArguments() != null ? getArguments().getString("mytitle") : "";;
		mZX = getArguments() != null ? getArguments().getBoolean("zx") : false;
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// Publishes this instance through a static field on ActMineFragment; each newly created
		// instance overwrites it, and onDestroy clears it.
		ActMineFragment.newsClassifyFragment = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ActMineFragment.newsClassifyFragment == this)
			ActMineFragment.newsClassifyFragment = null;
	}
	
	/**
	 * Stores the id, then reloads the channels through the handler; once the reload rebuilds the
	 * screen, initViewPager selects the tab whose channel id matches.
	 */
	public void getNewsListByClassifyFragment(String id){
		news_defflag = id;
		mHandler.sendEmptyMessage(IMPORTCHANNEL);
	}
	// 里面设置的页签
	public void setCurrentTab(String id) {
		news_defflag = id;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			for (int j = 0; j < newsClassify.size(); j++) {
				ChannelItem mChannel = newsClassify.get(i);
				if (id.equals(mChannel.getId())) {// 滚动到第一个等于id
					columnSelectIndex = i;
					mViewPager.setCurrentItem(columnSelectIndex);
					selectTab(columnSelectIndex);
					return;
				} else {
					columnSelectIndex = 0;
					mViewPager.setCurrentItem(columnSelectIndex);
					selectTab(columnSelectIndex);
				}
			}
		}

	}

	/**
	 * 获取频道数据;若bottomSwitch未就绪,则4秒后再判断一次.
	 */
	public void loadNewsClassify(){
		// Waits only once: if bottomSwitch is still false after the 4 second sleep on the worker
		// thread, no fetch is made and nothing retries.
		if(bottomSwitch){		
			getChannelDataAsyncTask();
		}else{			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(4000);
						if(bottomSwitch){			
							getChannelDataAsyncTask();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.act_home_news, container, false);
	}
	
	@Override
	public void initView() {

		Utils.SetEvent(getActivity(),getResources().getString(R.string.item_news_news_list_code));//统计
		
		TCAgent.onEvent(getActivity(),"新闻资讯列表");//统计
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) rootView.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) rootView.findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout)rootView.findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout)rootView.findViewById(R.id.rl_column);
		button_more_columns = (ImageButton)rootView.findViewById(R.id.btn_more_columns);
		button_more_columns.setVisibility(View.VISIBLE);
		
		button_more_columns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// openEditChannel stops a second popup, and the index check keeps newsClassify.get
				// in range; with an empty list nothing opens.
				if (openEditChannel == false && otherClassify != null && columnSelectIndex < newsClassify.size()) {// 防止重复打开
					openEditChannel = true;
					ChannelItem mChannel = newsClassify.get(columnSelectIndex);
					button_more_columns.setVisibility(View.INVISIBLE);// 带有动画之前隐藏button
					new ChannelEdit(getActivity()).showPopupWindow(mChannel.getId(), columnSelectIndex, new ChannelEdit.ChannelUtils() {
						// 频道编辑完成
						@Override
						public void updateChannel(String id, final List<ChannelItem> newChannel) {
							openEditChannel = false;
							if (!TextUtils.isEmpty(id)) {
								news_defflag = id;
							} else {// 无选中id时定位到第一个栏目
								news_defflag = "";
								columnSelectIndex = 0;
							}
							newsClassify = newChannel;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									update();
									// update() has just rebuilt the fragments, so newfragment is
									// the page created for the last channel of the edited list. It
									// receives the id of the first channel, which requires the
									// edited list to be non-empty.
									newfragment.setAd0101(newsClassify.get(0).getId(), "");
									// Runs after update() so that the new adapter gets the
									// refilled fragments list and the rebuilt tabs.
									initViewPager();// 栏目fragment添加更新
								}
							});
						}
						// 关闭频道管理,恢复按钮
						@Override
						public void reBackIco() {
							openEditChannel = false;
							button_more_columns.setVisibility(View.VISIBLE);// 显示button
						}
					}, newsClassify, otherClassify);
				}
			}
		});// 点击弹出
		shade_left = (ImageView)rootView.findViewById(R.id.shade_left);// 左阴影部分
		shade_right = (ImageView)rootView.findViewById(R.id.shade_right);// 右阴影部分

	    /** 用于点击页签切换*/
		mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
		mViewPager.setOffscreenPageLimit(0);// 设置缓存数

		// 隐藏分类下划线
		rootView.findViewById(R.id.view_classify_line).setVisibility(View.GONE);
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// A fresh list each time the view is built; initFragment later fills this object in place.
		fragments = new ArrayList<Fragment>();
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. IMPORTCHANNEL starts a
	 * loader thread; UPDATECHANNEL rebuilds the screen, marks bottomSwitch ready and clears
	 * uploadNewsClassify.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IMPORTCHANNEL:
				ThreadGetNewsClassData getNewsData = new ThreadGetNewsClassData();
				getNewsData.start();
				break;
			case UPDATECHANNEL:
				setNewsClassData();
				bottomSwitch = true;
				uploadNewsClassify = false;
				break;
			default:
				break;
			}
		}
	};
	private static final int IMPORTCHANNEL = 34;// 获取数据列表
	private static final int UPDATECHANNEL = 35;// 刷新栏目
	/**
	 * 刷新新闻分类数据
	 */
	private void setNewsClassData() {
		try {
			// An empty list leaves the current views as they are. Any exception is printed, so a
			// failed rebuild also keeps the old tabs and pages.
			if (newsClassify != null && newsClassify.size() != 0) {
				if (newsClassify == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initData();// 新闻类别刷新了
					}
				});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 初始化数据
	 */
	void initData() {
		// Tabs and fragments must exist before initViewPager, because it hands fragments to the
		// adapter and selects among the tab views.
		try{
			setChangelView();
			initViewPager();			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	void update() {
		setChangelView();
	}

	private void initViewPager() {
		// Removes the old page views before a new adapter is built over the same ViewPager.
		if(mViewPager.getChildCount() > 0){
			mViewPager.removeAllViews();
		}		
		adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mViewPager, fragments);
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				mViewPager.setCurrentItem(i);
				selectTab(i);
			}
		});

		// Selects the tab of the first channel whose id equals news_defflag. If no channel
		// matches, no tab is selected here and columnSelectIndex keeps its value.
		if (!TextUtils.isEmpty(news_defflag)) {// 需定位到指定栏目
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				for (int j = 0; j < newsClassify.size(); j++) {
					ChannelItem mChannel = newsClassify.get(i);
					if (news_defflag.equals(mChannel.getId())) {// 滚动到第一个等于id
						columnSelectIndex = i;
						mViewPager.setCurrentItem(columnSelectIndex);
						selectTab(columnSelectIndex);
						return;
					}
				}
			}
		} else {// 正常切换
			selectTab(0);
		}
	}
	
	/**
	 * tab_postion must be a valid child index. The scroll x centres the tab on screen: left +
	 * width/2 - screenWidth/2; for example, left 288 and width 144 on a 720 px screen gives 288 +
	 * 72 - 360 = 0. Only that child is then marked selected.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// 滚动使选中栏目居中
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck = j == tab_postion ? true : false;
			checkView.setSelected(ischeck);
		}
		// After 5 ms, and only when the row is wider than the screen, it scrolls to (index - 2) *
		// itemWidth; for example, index 4 with 144 px items gives 288. It reads columnSelectIndex
		// when it runs, so a selection made in the meantime wins.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int count = mRadioGroup_content.getChildCount();
				if (mItemWidth * count > ScreenUtils.getScreenW(getActivity())) {
					int nextPosX = columnSelectIndex * mItemWidth - mItemWidth * 2;
					mColumnHorizontalScrollView.smoothScrollTo(nextPosX, 0);
				}
			}
		}, 5);
	}
	
	public void setChangelView(){
		initColumnData();
	}
	/**
	 * 初始化栏目及fragment
	 */
	private void initColumnData() {
		initTabColumn();// 头部
		initFragment();// 底部fragment
	}

	/**
	 * 初始化Column栏目项 head banner部分
	 */
	@SuppressWarnings("deprecation")
	private void initTabColumn() {
		// Clears the old tabs so that child index i always maps to newsClassify.get(i).
		mRadioGroup_content.removeAllViews();
		
		// With more than 5 channels each tab takes a fifth of the screen, otherwise a quarter; on
		// a 720 px screen, 8 channels give 144 px tabs and 4 channels give 180 px.
		if (newsClassify.size() > 5) {
			mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5
		} else {
			mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
		}
		
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		for (int i = 0; i < newsClassify.size(); i++) {
			ChannelItem item = newsClassify.get(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 1;
			params.rightMargin = 1;
			TextView columnTextView = new TextView(getActivity());
			columnTextView.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.selector_tab);
			columnTextView.setGravity(Gravity.CENTER);
			// The view id is the tab position.
			columnTextView.setId(i);
			columnTextView.setText(item.getName());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			// Tab 0 is marked selected only when no channel id is waiting to be selected;
			// otherwise initViewPager makes the choice.
			if (TextUtils.isEmpty(news_defflag)) {
				columnSelectIndex = 0;
				if (columnSelectIndex == i) {
					columnTextView.setSelected(true);
				}
			}
			// Clears the selection on each tab before the clicked one, then selects that tab and
			// switches the pager to the same index; tabs after it are not touched here.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView == v) {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
							break;
						}
						localView.setSelected(false);
					}
				}
			});
			// item位置
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}
	/**
	 * 选择的Column里面的Fragment
	 */
	private void initFragment() {
		fragments.clear();
		int count = newsClassify.size();
		for (int i = 0; i < count; i++) {
			ChannelItem item = newsClassify.get(i);
			fragments.add(initFragment(item));
		}
	}
	
	/**
	 * Builds the arguments for one channel page: "mytitle" is "zhuanti" only for the channel code
	 * matched here, and "isvideo" is set only for the matched id. Both getChannelCode and getId
	 * must be non-null. The page is also kept in newfragment, so after a full pass newfragment
	 * holds the last channel's page.
	 */
	public  Fragment initFragment(ChannelItem item) {
		newfragment = new NewsFragment();
		Bundle data = new Bundle();
		if (item.getChannelCode().equals("00000000050032")) {
			data.putString("mytitle", "zhuanti");
		} else {
			data.putString("mytitle", "");
		}
		if (item.getId().equals("1207")) {
			data.putBoolean("isvideo", true);// 视频栏目
		}
		data.putString("text", item.getName());
		data.putString("id", String.valueOf(item.getId()));// 栏目id
		newfragment.setArguments(data);
		return newfragment;
	}

	@Override
	public void bindData() {
		
			// bottomSwitch stays false until channels are shown; an existing non-empty list is
			// reused without a network call, and an empty or null list triggers a fetch.
			bottomSwitch = false;
			if (newsClassify != null) {
				if (newsClassify.size() > 0) {
					setNewsClassData();
					bottomSwitch = true;
				} else {// 列表为空时重新获取
					mHandler.sendEmptyMessage(IMPORTCHANNEL);
				}
			} else {
				mHandler.sendEmptyMessage(IMPORTCHANNEL);
			}
		}

	/**
	 * 获取频道数据,与当前列表比较判断是否有变更
	 */
	public void getChannelDataAsyncTask() {
		// Only onSuccess acts; on no network or an error uploadNewsClassify keeps its previous
		// value.
		new GetChannelListTask(new NewsConstants.GetDataCallBack() {
			
			@Override
			public void onSuccess(int total, List<?> list, List<?> list0) {
				// compare sorts both lists in place, so it is given copies and newsClassify keeps
				// its order.
				boolean boolRet = compare(new ArrayList<ChannelItem>(newsClassify), new ArrayList<ChannelItem>((List<ChannelItem>)list));
				// The comparison ignores order: the same channels returned in a different order
				// count as unchanged, and the flag stays false.
				if(!boolRet){
					uploadNewsClassify = true;
				}else{
					uploadNewsClassify = false;
				}
			}
			
			@Override
			public void onNoNetWork() {
				
			}
			
			@Override
			public void onError() {
				
			}
			
		}).execute();
	}
	/**
	 * 两list 的异同值判断(会对两个list排序)
	 * @param <T>
	 * @param a
	 * @param b
	 * @return
	 */
	public static <T extends Comparable<T>> boolean compare(List<T> a, List<T> b) {
	    // Lists of different sizes return false without sorting. Otherwise both lists are sorted
	    // in place and compared element by element with equals; for example, [b, a] against [a, b]
	    // returns true, and two empty lists return true.
	    boolean flag = true;
	    if (a.size() != b.size()) {
	        flag = false;
	    } else {
	        Collections.sort(a);
	        Collections.sort(b);
	        for (int i = 0; i < a.size(); i++) {
	            if (!a.get(i).equals(b.get(i))) {
	                flag = false;
	                return flag;
	            }
	        }
	    }
	    return flag;
	}

	/**
	 * Loads channels off the UI thread and posts the result to mHandler. An empty user list leaves
	 * both lists unchanged, and any exception inside the posted runnable is printed and dropped.
	 */
	private class ThreadGetNewsClassData extends Thread {
		@Override
		public void run() {
			NewsConstants.getData(getActivity() , ActApplication.getInstance().customerId, new NewsConstants.GetDataCallBack() {
				@Override
				public void onError() {
				}
		
				@Override
				public void onSuccess(int count, List<?> list, List<?> list2) {					
					final List<?> userList = list;
					final List<?> otherList = list2;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (userList.size() != 0) {
									// Both results must be ArrayList instances for these casts;
									// otherwise the exception is caught and the current lists
									// stay.
									newsClassify = (ArrayList<ChannelItem>)userList;
									otherClassify = (ArrayList<ChannelItem>)otherList;
									// dispatchMessage handles UPDATECHANNEL at once on this thread
									// instead of queueing it.
									mHandler.dispatchMessage(mHandler.obtainMessage(UPDATECHANNEL));
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}

				@Override
				public void onNoNetWork() {
					
				}
			});
		}
	}

	/**
	 * 获取资讯频道列表
	 */
	private class GetChannelListTask extends AsyncTask<Void, Integer, Integer> {
		public NewsConstants.GetDataCallBack mCallBack = null;

		public GetChannelListTask(NewsConstants.GetDataCallBack callBack) {
			this.mCallBack = callBack;
		}

		/**
		 * Does no work; the request is sent from onPostExecute on the UI thread.
		 */
		protected Integer doInBackground(Void... params) {
				return null;

		}
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			RequestParams pmParams = new RequestParams();
			pmParams.put("customerid",ActApplication.getInstance().customerId);
			pmParams.put("limit", "999");
			VolleyRequest.post(ActApplication.getInstance().getCurrentActivity(), String.format("http://news.example:8686/zhhn/%s.action", "SearchAllInformation"),
			Root.class, pmParams, new RequestJsonListener<Root>() {
				@Override
				public void requestSuccess(Root response) {
					// Entries in "all" and "my" map keys to channel fields through the setters.
					// Each entry must carry all four keys, since toString is called on every
					// value. A null root calls neither callback.
					if (response.root != null) {
						JSONObject jsonObjRoot = JSONObject.parseObject(response.root);
						@SuppressWarnings("unchecked")
						List<HashMap<String, Object>> listAll = (List<HashMap<String, Object>>) jsonObjRoot.get("all");
						@SuppressWarnings("unchecked")
						List<HashMap<String, Object>> listMy = (List<HashMap<String, Object>>) jsonObjRoot.get("my");
						List<ChannelItem> channelItemAllList = new ArrayList<ChannelItem>();
						List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
						String channelInfo = "";
						for (int i=0;i<listAll.size();i++) {
							Map<String, Object> mapObj = listAll.get(i);
							ChannelItem channelItem = new ChannelItem();
							channelItem.setName(mapObj.get("aa0202").toString());
							channelItem.setId(mapObj.get("aa0207").toString());
							channelItem.setEnable_change(mapObj.get(
									"enable_change").toString());
							channelItem.setChannelCode(mapObj.get("aa0201")
									.toString());
							channelItemAllList.add(channelItem);
							channelInfo = channelInfo
									+ mapObj.get("aa0207").toString() + ",";
						}
						for (int i=0;i<listMy.size();i++) {
							Map<String, Object> mapObj = listMy.get(i);
							ChannelItem channelItem = new ChannelItem();
							channelItem.setName(mapObj.get("aa0202").toString());
							channelItem.setId(mapObj.get("aa0207").toString());
							channelItem.setEnable_change(mapObj.get(
									"enable_change").toString());
							channelItem.setChannelCode(mapObj.get("aa0201")
									.toString());
							defaultUserChannels.add(channelItem);
						}
						
						// Other channels are those in the full list that are not among the
						// server's user channels, matched with contains and therefore with equals.
						List<ChannelItem> otherList = new ArrayList<ChannelItem>();
						for(int i =0;i<channelItemAllList.size();i++){
							ChannelItem channelItem = channelItemAllList.get(i);
							if(!defaultUserChannels.contains(channelItem)){
								otherList.add(channelItem);
							}
						}
						
						ChannelManage mChannelManage = ChannelManage
								.getManage(ActApplication
										.getInstance().getSQLHelper());
						// Read before the tables are rewritten; the branch that keeps the local
						// channels reports them, the others report defaultUserChannels.
						List<ChannelItem> localuserChannels = mChannelManage
								.getUserChannel();

						// The local tables are overwritten with the server lists when
						// isEditChannel returns 0, or when a customerId is present. Only a
						// non-zero result with an empty customerId keeps the locally saved user
						// channels.
						int boolRet = mChannelManage.isEditChannel();
						if (boolRet == 0) {

							// 变更通道
							mChannelManage.deleteAllChannel();
							mChannelManage.saveUserChannel(defaultUserChannels);
							mChannelManage.saveOtherChannel(otherList);
							if (mCallBack != null) {
								mCallBack.onSuccess(0, defaultUserChannels, otherList);
							}
						} else {
							if(!TextUtils.isEmpty(ActApplication.getInstance().customerId)){
								mChannelManage.deleteAllChannel();
								mChannelManage.saveUserChannel(defaultUserChannels);
								mChannelManage.saveOtherChannel(otherList);
								if (mCallBack != null) {
									mCallBack.onSuccess(0, defaultUserChannels, otherList);
								}
							}else{
								 // The other channels are recomputed against the local user
								 // channels; for example, all = {A, B, C} with local user channels
								 // {A, C} gives other = {B}.
								 otherList = new ArrayList<ChannelItem>();
								for(int i =0;i<channelItemAllList.size();i++){
									ChannelItem channelItem = channelItemAllList.get(i);
									if(!localuserChannels.contains(channelItem)){
										otherList.add(channelItem);
									}
								}
								mChannelManage.saveUserChannel(localuserChannels);
								mChannelManage.saveOtherChannel(otherList);
								if (mCallBack != null) {
									mCallBack.onSuccess(0, localuserChannels, otherList);
								}
							}
							
						}

					}
				}
	
				@Override
				public void requestError(VolleyError error) {
					// Volley failures reach the callback as onError.
					if (mCallBack != null) {
						mCallBack.onError();
					}
				}
			});

				
		}
		protected void onCancelled(Integer result) {
					super.onCancelled(result);
				}
			}
}
