/*
 * Shows one special topic in a list. onCreate reads the title and the "news_id" extra, then
 * getSpecoalNewsListById posts that id as ab0101. On success it fills urlList for the header image
 * switcher and groupList for the list adapter, and attaches the header to the ListView once. Share
 * content is set from the first returned map both after loading and on every onResume, so
 * whichever happens later fills it in. A null result or a network error adds a centred TextView
 * over the content and makes it the list's empty view.
 */
package com.eltevan.apps.zhhn.news.special;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.viewgroup.ImageStringSwitcher;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @类名称: ActSpecoalNewsListById
 * @类描述: 根据专题Id加载内容
 */
public class ActSpecoalNewsListById extends ActBase implements View.OnClickListener {
	/** 列表控件 */
	private ListView mListView = null;
	/** 列表header */
	private LinearLayout mllHeadView = null;
	/** 滚动图片 */
	private LinearLayout viewpager = null;
	/** 滚动图片控件 */
	private ImageStringSwitcher mSwitcher;

	/** 根据专题Id提交的参数 */
	private String ab0101;
	/** 标题 */
	private String mTitle = null;

	/** header数据 */
	private List<Map<String, Object>> map = null;
	/** 滚动图片Url */
	private List<String> urlList;
	/** 专题子list */
	List<Map<String, Object>> groupList = null;

	/** 专题列表适配器 */
	ActSpecoalNewsListAdapter adapter = null;
	/** 分享 */
	private UmShare mUmShare = null;

	public int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_special_list);
		// The title is reused as the share title, the share description and the error text; if the
		// extra is absent, getStringExtra gives null.
		mTitle = getIntent().getStringExtra("specialtitle");
		initTitle(false, false, mTitle, this, "", R.drawable.share_white);

		// getExtras() is dereferenced directly, so this activity must be started with an extras
		// bundle that carries "news_id".
		ab0101 = getIntent().getExtras().getString("news_id");
		initView();
		// Clicks on the right title icon go to onClick, which acts only on the iv_comment id.
		ivRight.setOnClickListener(this);
		// urlList must exist before the request starts, because the success callback clears it and
		// refills it.
		urlList = new ArrayList<String>();

		TCAgent.onEvent(this, "专题新闻");
		// The request starts last, so the ListView, header and switcher built in initView are
		// ready when the callback runs.
		getSpecoalNewsListById();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The load callback skips share setup while mUmShare is null. Fetching the helper here and
		// re-applying the content below covers either order of resume and response.
		mUmShare = UmShare.getInstance(this);
		if (mUmShare != null && map != null && !map.isEmpty()) {
			Map<String, Object> ret = map.get(0);
			if (ret != null) {
				// The image URL is ab0104 with "?h=200&w=200" appended, e.g. "a.jpg" becomes
				// "a.jpg?h=200&w=200".
				mUmShare.setShareContent((String) ret.get("share_link"), (String) ret.get("ab0104") + "?h=200&w=200", mTitle, mTitle);
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 是 header，故取 position - 1
				if (position == 0) {
					return;
				}
				// The header takes position 0, so list row i maps to groupList index i-1; a tap at
				// position 3 reads index 2.
				String id2 = (String) groupList.get(position - 1).get("id");
				// The adapter is set again after updateHideList so the list rebuilds from the
				// adapter's new state, and setSelection scrolls the tapped position back into
				// view.
				adapter.updateHideList(id2);
				mListView.setAdapter(adapter);
				mListView.setSelection(position);
			}
		});
		// The header is inflated without a parent so addHeaderView can attach it later; the
		// viewpager inside it hosts the switcher.
		mllHeadView = (LinearLayout) View.inflate(ActSpecoalNewsListById.this, R.layout.act_specoal_list_head, null);
		viewpager = (LinearLayout) mllHeadView.findViewById(R.id.specoal_viewpager);
		// One switcher is created per activity, and setScollImage re-adds it to viewpager on each
		// load.
		mSwitcher = new ImageStringSwitcher(ActSpecoalNewsListById.this);
	}

	/**
	 * 根据专题Id加载专题新闻
	 */
	private void getSpecoalNewsListById() {
		RequestParams params = new RequestParams();
		params.put("ab0101", ab0101);

		VolleyRequest.post(ActSpecoalNewsListById.this, String.format("http://api.example:8686/zhhn/%s.action", "SearchGroupNewsListById"), Root.class,
				params, "", new RequestJsonListener<Root>() {
					@Override
					public void requestSuccess(Root result) {
						if (result != null) {
							// Each element of root becomes a map; every map adds one image URL,
							// from ab0104.
							map = FastJsonUtil.getListMap(result.root);
							urlList.clear();
							groupList = null;
							// groupList is overwritten on each pass. With three maps, urlList gets
							// three URLs but groupList ends as the third map's grouplist, or null
							// if that map has none.
							for (Map<String, Object> obj : map) {
								urlList.add((String) obj.get("ab0104"));
								groupList = (List<Map<String, Object>>) obj.get("grouplist");
							}
							// The fallback hands the adapter a non-null list even when the last
							// map lacks grouplist.
							if (groupList == null) {
								groupList = new ArrayList<Map<String, Object>>();
							}
							setScollImage();
							// The count check stops the header from being added twice if the
							// request succeeds more than once.
							if (mListView.getHeaderViewsCount() == 0) {
								mListView.addHeaderView(mllHeadView);
							}
							if (mUmShare != null && map != null && !map.isEmpty()) {
								Map<String, Object> ret = map.get(0);
								mUmShare.setShareContent((String) ret.get("share_link"), (String) ret.get("ab0104") + "?h=200&w=200", mTitle, mTitle);
							}
							// The callback's methods have empty bodies, so update and
							// getNewsRefresh calls from the adapter have no effect in this
							// activity.
							adapter = new ActSpecoalNewsListAdapter(groupList, ActSpecoalNewsListById.this, new updateSpecoalData() {
								@Override
								public void update(int position, int postion2) {
								}

								@Override
								public void getNewsRefresh(String type1, String type2, int position) {
								}
							});
							mListView.setAdapter(adapter);
						} else {
							// A null result shows a centred message in textcolor_black_b3, added
							// over the content with addContentView and registered as the list's
							// empty view.
							TextView emptyView = new TextView(ActSpecoalNewsListById.this);
							emptyView.setGravity(Gravity.CENTER);
							emptyView.setTextSize(16);
							emptyView.setTextColor(mContext.getResources().getColor(R.color.textcolor_black_b3));
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							emptyView.setText("主播不在,先看看其他视频吧!");
							addContentView(emptyView, params);
							mListView.setEmptyView(emptyView);
						}
					}

					@Override
					public void requestError(VolleyError e) {
						TextView emptyView = new TextView(ActSpecoalNewsListById.this);
						emptyView.setGravity(Gravity.CENTER);
						emptyView.setTextSize(25);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						String s = getResources().getString(R.string.act_shelves_tips);
						// The act_shelves_tips format string is filled with mTitle as the first
						// argument and "新闻" as the second.
						String notNews = String.format(s, mTitle, "新闻");
						emptyView.setText(notNews);
						addContentView(emptyView, params);
						mListView.setEmptyView(emptyView);
					}
				});
	}

	/**
	 * 滚动图片的设置
	 */
	private void setScollImage() {
		// The old switcher is removed before being re-added, because a view can have only one
		// parent; removeAllViews also clears anything else in viewpager.
		if (viewpager.getChildCount() > 0) {
			viewpager.removeAllViews();
		}
		mSwitcher.setIndicaterVisible(0);
		mSwitcher.setScreenRate(16, 7);
		mSwitcher.setIndicaterLocation(12);// 设置小蓝点显示位置
		// The max count equals the number of image URLs, one per map returned.
		mSwitcher.setMaxCount(urlList.size());
		mSwitcher.setData(urlList, null, null);
		viewpager.addView(mSwitcher);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_comment:
			// The panel opens only once onResume has fetched the helper; its content comes from
			// onResume or the load callback, and all three result callbacks do nothing.
			if (mUmShare != null) {
				// 显示分享面板
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SHARE_MEDIA platform) {
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {

					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to UMShareAPI so that share flows returning through an activity
		// result can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
