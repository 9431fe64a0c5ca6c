/*
 * Shows one special topic's news list in a swipe list view, loading pages on a worker thread and
 * merging them on the main thread. onCreate reads the ids and title from the intent, sets up the
 * title bar and the share button, and initView posts message 23 to mHandler. Message 23 shows a
 * loading dialog and starts ThreadGetZhuanTiList, which stores a page in the shared newsList field
 * and posts 24 so that setZhuanTiList merges it into arNewsItem. Reaching the bottom of the list
 * waits two seconds, raises CurrentPage and fetches again. Tapping an item raises its click count
 * and hands its fields to HomeOnClickEvent.
 */
package com.eltevan.apps.zhhn.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CardsAnimationAdapter;
import com.eltevan.apps.zhhn.adapter.NewsListtAdapter;
import com.eltevan.apps.zhhn.api.SearchSpecialListById;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.view.CustomSwipeToRefresh;
import com.eltevan.apps.zhhn.entry.NewsItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class ActSpecial extends ActBase{

	private SwipeListView mListView;
    NewsListtAdapter adapter;
    ArrayList<NewsItem> arNewsItem;
    View headView;
    
    /**
     * Page counter starting at 1. setZhuanTiList builds the adapter only while it is 1 and appends
     * for any higher value; the bottom listener raises it before each further fetch.
     */
    int CurrentPage = 1;
    String sNewsId = "";
    String sNewsClassId = "";
    String strMsg = "";
    /**
     * Never changed in the code shown, so setZhuanTiList always takes the merge branch.
     */
    boolean bReset = false;
    /**
     * Holds getab0302() of the last merged item and is passed back as the cursor argument on the
     * next fetch, so each request carries the position reached so far.
     */
    String lastCursor = "";
    
    /**
     * Written by the worker thread and read by setZhuanTiList on the main thread after message 24,
     * so each fetch overwrites the previous page.
     */
    SearchSpecialListById newsList;
    private CustomSwipeToRefresh mSwipeLayout;

    String title;
    
    private UmShare mUmShare = null;
    
    /**
     * 按钮点击事件
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_comment:
				// mUmShare is assigned in onCreate only after this listener is attached to
				// ivRight, so a click in that gap finds it null.
				if(mUmShare != null)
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
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special);
		
		sNewsId = getIntent().getStringExtra("news_id");
		// The "id" extra becomes the class id argument of each fetch and the aa0216 value of each
		// click; "news_id" is passed as the last fetch argument.
		sNewsClassId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("specialtitle"); 
		
		findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
		
		// A missing or empty title falls back to the fixed "专题" heading.
		if(!TextUtils.isEmpty(title)){
			initTitle(false, false, title, this,"",R.drawable.share_title);
		}else{
			initTitle(false, false, "专题", this,"",R.drawable.share_title);
		}
		ivRight.setOnClickListener(btnClickListener);
		mUmShare = UmShare.getInstance(this);
		mUmShare.setShareContent("", "", title, "");
		
		initView();
	}
	
	private void initView(){
		mListView = (SwipeListView) findViewById(R.id.listview);
		
		arNewsItem = new ArrayList<NewsItem>();
		
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network check runs after the 2000 ms delay, not at the click, and
				// CurrentPage is raised only when a fetch actually starts, so an offline scroll
				// does not skip a page.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(ActApplication.getInstance().hasNetWork()){ 
							CurrentPage++;
							ThreadGetZhuanTiList threadgetzhuantilist = new ThreadGetZhuanTiList();
							threadgetzhuantilist.start();
						}
						else
							Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
					}
				}, 2000);
			}
		});
		mHandler.sendEmptyMessage(23);
	}
	
	/**
	 * 主线程
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message codes: 6 shows the loading dialog, 7 hides it, 23 shows it and starts a
				// fetch, 24 merges the fetched page.
				case 6:
					showLoading(ActSpecial.this,"正在加载");
					break;
				case 7:
					hideLoading();
					break;	
				case 23:
					mHandler.sendEmptyMessage(6);
					ThreadGetZhuanTiList threadgetzhuantilist = new ThreadGetZhuanTiList();
					threadgetzhuantilist.start();
					
					break;
				case 24:
					setZhuanTiList();
					break;
			}
		}
	};
	
	/**
	 * 获取文章
	 *
	 */
	private class ThreadGetZhuanTiList extends Thread {
		public ThreadGetZhuanTiList() {
		}
		@Override
		public void run() {
			newsList = SearchSpecialListById.getInstance(getApplicationContext(),sNewsClassId,lastCursor,sNewsId);
			

			try {
					// On an empty result the list footer is hidden through runOnUiThread, because
					// views may only be touched on the main thread.
					if (newsList == null || newsList.size() == 0) {
						mHandler.sendEmptyMessage(7);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mListView.setFooterVisible(false);
								}
						});
						return;
					}
				mHandler.sendEmptyMessage(24);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Also runs after the early return and after an exception, so every fetch ends
				// with a request to close the loading dialog.
				mHandler.sendEmptyMessage(7);
			}
		}
	}	

	/**
	 * 设置图文列表
	 */
	private void setZhuanTiList(){
		mHandler.sendEmptyMessage(7);
		try {
			if (!bReset) {
				if (newsList.size() == 0 || newsList == null) {
					mListView.setFooterVisible(false);
					return;
				}
				if (newsList != null) {
					NewsItem item;
					
					
					// First page: every item is copied, which leaves lastCursor at the last item's
					// value, and the adapter is built, wrapped in the card animation and given the
					// item click listener.
					if (CurrentPage == 1) {
						for (int i = 0; i < newsList.size(); i++) {
							item = newsList.get(i);	
							lastCursor = item.getab0302();
							
							arNewsItem.add(item);
						}
						
						adapter = new NewsListtAdapter(this, arNewsItem,false);
						adapter.setIsZhuanTi(false);
						adapter.setIsInfomation(false);
						
						/*** 卡片翻转效果 */
						AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
						animationAdapter.setAbsListView(mListView);
						mListView.setAdapter(animationAdapter);
						mListView.setOnItemClickListener(onItemClickListener);
					} else {
						if (newsList != null) {
							// Later pages are appended only when the last id of the new page
							// differs from the last id already shown. For example, if the same
							// page comes back twice, both last ids match and nothing is added.
							NewsItem temp = newsList.get(newsList.size() - 1);
							NewsItem temp1 = arNewsItem.get(arNewsItem.size() - 1);
							if (temp.getId() != temp1.getId()) {
								for (int i = 0; i < newsList.size(); i++) {
									item = newsList.get(i);
									arNewsItem.add(item);
									lastCursor = item.getab0302();
								}
								adapter.notifyDataSetChanged();
								
								//底部刷新
								if(newsList.size()%10 != 0){
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
										}
									});
								}
							}
						}
					}
				}
			}
			// Ends the bottom-loading state after a merge; the empty-page return above hides the
			// footer instead.
			mListView.onBottomComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 选择条目时的点击事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.
			OnItemClickListener() {
		
		private Intent intent;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NewsItem item = null;
			int mPosition = position;
			// Positions include header views. Whenever any header is present, one is subtracted,
			// so with one header position 1 maps to arNewsItem[0].
			if (mListView.getHeaderViewsCount() > 0) {
				item = arNewsItem.get(position - 1);
				mPosition = position - 1;
			} else
				item = arNewsItem.get(position);
			
			// The click count is stored as text. A value that is not a decimal integer counts
			// as zero.
			item.setClickCount(Utils.addOne(item.getClickCount()));
			
			// The item is removed and reinserted at the same index, and the adapter is then
			// notified so that the raised click count is redrawn.
			arNewsItem.remove(mPosition);
			
			arNewsItem.add(mPosition, item);
			adapter.notifyDataSetChanged();
			
			
			if (item != null) {
				// Copies the item's fields into the module for HomeOnClickEvent; aa0216 takes this
				// screen's class id rather than a value from the item.
				HomeClickEventModule homeModult = new HomeClickEventModule();
				homeModult.setAd0101(item.getAd0101());
				homeModult.setAb0102(item.getTitle());
				homeModult.setNewstype(item.getNewsType());
				homeModult.setNewsid(item.getId());
				homeModult.setAd0106(item.getAd0106());
				homeModult.setSubject_sign(item.getSubject_sign());
				homeModult.setWeb_link(item.getWeb_link());
				homeModult.setAa0216(sNewsClassId);
				homeModult.setShare(item.getShare());
				homeModult.setList(item.getList());
				homeModult.setAb0117(item.getAb0117());
				homeModult.setmPic(item.getImgUrl());
				homeModult.setClassifyid(item.getClassifyid());
				HomeOnClickEvent.NewsCellOnClickEvent(mContext, homeModult);
			}
		}
	};

}
