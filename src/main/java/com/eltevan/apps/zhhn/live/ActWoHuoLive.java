/*
 * Shows a live-streaming screen with a banner carousel above a two-column grid of live items, both
 * loaded from the network. initView sends message 1 to mHandler, which shows a loading dialog and
 * starts ThreadWoHuoMainImg to fetch the banner list for "1003". On success, message 2 runs
 * setMainImg, which builds the carousel and, one second later, sends 73 to start ThreadWoHuoLive;
 * message 74 then fills the grid through setWoHuoLive. The threads share mainList, wohuolivelist
 * and strMsg with the UI thread, and message 7 hides the dialog.
 */
package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CommonAdapter;
import com.eltevan.apps.zhhn.adapter.ViewHolder;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.api.LiveMainImgList;
import com.eltevan.apps.zhhn.api.WoHuoLiveList;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.view.CustomSwipeToRefresh;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.viewgroup.BaseImageSwitcher;
import com.eltevan.apps.zhhn.viewgroup.ImageStringSwitcher;
import com.eltevan.apps.zhhn.vo.WoHuoLiveItem;
import com.eltevan.apps.zhhn.vo.WoHuoLiveMainItem;
import com.eltevan.apps.zhhn.wheel.widget.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the swipe-refresh listener, so a pull gesture reloads the banners and, through
 * them, the list.
 */
public class ActWoHuoLive extends ActBase implements SwipeRefreshLayout.OnRefreshListener{
	private HeaderGridView gridview;
	List<WoHuoLiveMainItem> mainImgItems;
	LiveMainImgList mainList;
	WoHuoLiveList wohuolivelist;
	/**
	 * Written by the banner thread and read by the Toast runnable it posts, so the message is set
	 * before that runnable runs.
	 */
	String strMsg = "";
	private List<WoHuoLiveItem> wohuoliveitems;
    private CustomSwipeToRefresh	mRefresh = null;
	/**
	 * Banner image URLs, index-aligned with mainList and mainImgItems; for example, three banner
	 * entries give three URLs and a carousel max count of 3.
	 */
	private List<String> urlList;
    private ImageStringSwitcher mSwitcher;
    LinearLayout viewpager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wohuo_live);
		initTitle(false, false, "喔嚯直播", this, "", 0);
        // initData must run first: the handler chain started at the end of initView clears and
        // fills these lists.
        initData();
        initView();
	}
    /**
     * 初始化数据
     */
    private void initData() {
    	wohuoliveitems = new ArrayList<WoHuoLiveItem>();
    	mainImgItems = new ArrayList<WoHuoLiveMainItem>();
        urlList = new ArrayList<String>();
    }

    /**
     * 初始化图片轮播
     */
    private void initViewPager() {
        // The same mSwitcher is re-added on every load; removing it first avoids adding a view
        // that already has a parent, which Android rejects.
        if (viewpager.getChildCount() > 0) {
            viewpager.removeAllViews();
        }
        mSwitcher.setIndicaterVisible(0);
        mSwitcher.setScreenRate(16, 7);
        mSwitcher.setIndicaterLocation(12);
        mSwitcher.setMaxCount(urlList.size());
        // Only image URLs are passed; the two null arguments leave any other per-banner data
        // unset.
        mSwitcher.setData(urlList, null, null);
        mSwitcher.setBannersOnItemClickListener(new BaseImageSwitcher.OnBannersItemClickListener() {
			// The list these banners were built from, kept so later loads do not change it.
			private final LiveMainImgList mainList = ActWoHuoLive.this.mainList;
			@Override
			public boolean onBannersItemClick(AdapterView<?> parent, View view, int position, long id, int true_position) {
				// true_position indexes the captured mainList. Only types "1001" and "1002" open a
				// screen, each receiving the banner's ad0101 as "news_id"; other types do nothing.
				if (mainList.get(true_position).getPlaylink_type()!=null && mainList.get(true_position).getPlaylink_type()!="null" && !TextUtils.isEmpty(mainList.get(true_position).getPlaylink_type()) ) {	
					if (mainList.get(true_position).getPlaylink_type().equals("1001")) {
						Intent oHuoLiveDetail = new Intent(ActWoHuoLive.this, ActOHuoLiveDetail.class);
						oHuoLiveDetail.putExtra("news_id", mainList.get(true_position).getAd0101());
						oHuoLiveDetail.putExtra("ismessage", mainList.get(true_position).getIsmessage());
						startActivity(oHuoLiveDetail);
					}else if (mainList.get(true_position).getPlaylink_type().equals("1002")) {
						Intent aiErMuLive = new Intent(ActWoHuoLive.this, ActAiErMuLive.class);
						aiErMuLive.putExtra("news_id", mainList.get(true_position).getAd0101());
						aiErMuLive.putExtra("ismessage", mainList.get(true_position).getIsmessage());
						startActivity(aiErMuLive);
					}
				}
				return false;
			}
		});
        // The carousel lives in headView's container, which setWoHuoLive attaches to the grid as
        // its header.
        viewpager.addView(mSwitcher);
    }
    View headView;
	private void initView() {
		// With a null root the inflated header is returned unattached, so it can be added to the
		// grid later.
		headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.act_head_view, null, true);
        viewpager = (LinearLayout) headView.findViewById(R.id.viewpager);
        mSwitcher = new ImageStringSwitcher(this);
		gridview = (HeaderGridView) findViewById(R.id.wohuo_gridview);
		mRefresh = (CustomSwipeToRefresh) findViewById(R.id.id_custom_refresh_ly);
		mRefresh.setOnRefreshListener(this);
		if (!ActApplication.getInstance().hasNetWork()) {
			Toast.makeText(getApplicationContext(), "当前网络不可用", Toast.LENGTH_LONG).show();
		}
		// Starts the load chain only after viewpager, mSwitcher, gridview and mRefresh exist,
		// because the later handler steps use them. It runs even when the network check fails.
		mHandler.sendEmptyMessage(1);
	}
    @SuppressLint("HandlerLeak")
   	private Handler mHandler = new Handler() {
   		@Override
   		public void handleMessage(Message msg) {
   			switch (msg.what) {
   			case 1: // load the banner images
   				// Message 6 is queued, so the dialog is shown on a later pass while the banner
   				// thread is already running.
   				mHandler.sendEmptyMessage(6);
   				ThreadWoHuoMainImg wohuomainthread = new ThreadWoHuoMainImg();
   				wohuomainthread.start();
   				break;
   			case 6: // show the loading dialog
   				showLoading(ActWoHuoLive.this, "正在加载");
   				break;
   			case 7: // hide the loading dialog
   				hideLoading();
   				break;
   			case 73: // load the live list
   				ThreadWoHuoLive threadwohuolive = new ThreadWoHuoLive();
   				threadwohuolive.start();
   				break;
   			case 2: // banner images loaded
   				setMainImg();
   				break;
   			case 74: // live list loaded
   				setWoHuoLive();
   				break;
   			}
   		}
   	};
	private class ThreadWoHuoMainImg extends Thread {
		public ThreadWoHuoMainImg() {
		}
		public void run() {
			mainList = LiveMainImgList.getInstance(getApplicationContext(), "1003");
			// The error is checked before the size, and only a result without error reaches
			// message 2 or the list load.
			if (mainList.getError() == HttpData.Error.NONE) {
				strMsg = mainList.GetErrString();
				try {
					// With no banners, the list is still loaded after the same one-second delay
					// that setMainImg uses.
					if (mainList == null || mainList.size() == 0) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mHandler.sendEmptyMessageDelayed(73, 1000);
								}
							});
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The three failure kinds map to a timeout, a server-connection or a generic
				// message. On this path the list is not loaded, and the dialog is hidden.
				HttpData.Error err = mainList.getError();
				try {
					if (err == HttpData.Error.TIMEOUT) {
						strMsg = "连接超时";
					} else if (err == HttpData.Error.HTTP) {
						strMsg = "服务器连接异常";
					} else if (err == HttpData.Error.INVALID_URL) {
						strMsg = "服务器连接异常";
					} else {
						strMsg = "连接异常";
					}
					// The Toast is shown from the UI thread because this worker thread has no
					// Looper.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG).show();
							mHandler.sendEmptyMessage(7);
						}
					});
				} catch (Exception e) {
					mHandler.sendEmptyMessage(7);
					e.printStackTrace();
				}
			}
		}
	}
	
	private class ThreadWoHuoLive extends Thread {
		public ThreadWoHuoLive() {
		}
		public void run() {
			// Fetches the list for "1003" with an empty second argument; an empty result sends no
			// 74, so the grid keeps its previous adapter.
			wohuolivelist = WoHuoLiveList.getInstance(getApplicationContext(), "1003", "");
				try {
					if (wohuolivelist == null || wohuolivelist.size() == 0) {
						// nothing to show
					} else {
						mHandler.sendEmptyMessage(74);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(7);
					e.printStackTrace();
				}finally{
					mHandler.sendEmptyMessage(7);
				}
		}

	}



    private void setWoHuoLive(){
		// Runs on the UI thread via message 74 and rebuilds wohuoliveitems from scratch, so a
		// reload replaces the items instead of appending.
		if (wohuolivelist!=null && wohuolivelist.size()!=0) {
			if (wohuoliveitems!= null && wohuoliveitems.size()>0) {
				wohuoliveitems.clear();
			}		
			// The dialog is hidden here as well as by the thread's finally block.
			mHandler.sendEmptyMessage(7);
			for (int i = 0; i < wohuolivelist.size(); i++) {
				WoHuoLiveItem wohuolivitem = new WoHuoLiveItem();	
				wohuolivitem.setImgUrl(wohuolivelist.get(i).getImgUrl());
				wohuolivitem.setTitle(wohuolivelist.get(i).getTitle());
				wohuolivitem.setOnline_number(wohuolivelist.get(i).getOnline_number());
				wohuolivitem.setAd0101(wohuolivelist.get(i).getAd0101());
				wohuolivitem.setAd0201(wohuolivelist.get(i).getAd0201());
				wohuolivitem.setAd0202(wohuolivelist.get(i).getAd0202());
				wohuolivitem.setAd1601(wohuolivelist.get(i).getAd1601());
				wohuolivitem.setAd1701(wohuolivelist.get(i).getAd1701());
				wohuolivitem.setAd1702(wohuolivelist.get(i).getAd1702());
				wohuolivitem.setAd1703(wohuolivelist.get(i).getAd1703());
				wohuolivitem.setAd1704(wohuolivelist.get(i).getAd1704());
				wohuolivitem.setCaption_link(wohuolivelist.get(i).getCaption_link());
				wohuolivitem.setIcon_path(wohuolivelist.get(i).getIcon_path());
				wohuolivitem.setProfile(wohuolivelist.get(i).getProfile());
				wohuolivitem.setUrl(wohuolivelist.get(i).getUrl());
				wohuolivitem.setUrlName(wohuolivelist.get(i).getUrlName());
				wohuolivitem.setPlaylink_type(wohuolivelist.get(i).getPlaylink_type());
				wohuolivitem.setWebplay_link(wohuolivelist.get(i).getWebplay_link());
				wohuolivitem.setIsmessage(wohuolivelist.get(i).getIsmessage());
				wohuoliveitems.add(wohuolivitem);
			}
			   // The header count keeps repeated loads from adding headView more than once.
			   if (gridview.getHeaderViewCount() == 0){
				    gridview.addHeaderView(headView);
			   }
				LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pp.setMargins(0,0, 0, 0);
				gridview.setLayoutParams(pp);
				gridview.setNumColumns(2);//设置列数量＝2
				gridview.setVerticalSpacing(10);//垂直间距
				gridview.setHorizontalSpacing(10);//水平间距
				// A new adapter is built on each load; convert binds the title, online count,
				// image and click target for each cell.
				gridview.setAdapter(new CommonAdapter<WoHuoLiveItem>(getApplicationContext(),wohuoliveitems, R.layout.act_wohuo_live_item) {
					@Override
					public void convert(ViewHolder helper, final WoHuoLiveItem item) {
						if (!TextUtils.isEmpty(item.getTitle())) {
							helper.setText(R.id.tv_title, item.getTitle());
						}
						if (!TextUtils.isEmpty(item.getOnline_number())) {
							helper.setText(R.id.tv_onlineNum, TextUtils.isEmpty(item.getOnline_number()) ? "0" : item.getOnline_number());
						}
						if (!TextUtils.isEmpty(item.getImgUrl())) {
							// Uses a trimmed URL and the default icon both while loading and on
							// failure, and caches on disk.
							Glide.with(ActWoHuoLive.this.mContext).
							load(item.getImgUrl().trim()).
							placeholder(R.drawable.default_icon).
							error(R.drawable.default_icon).
							diskCacheStrategy(DiskCacheStrategy.ALL).
							into((ImageView) helper.getView(R.id.iv_bg));
						}
						helper.getView(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								// The same type rules as the banners apply: "1001" and "1002" open
								// their screens, and any other type ignores the tap.
								if (item.getPlaylink_type()!=null && item.getPlaylink_type()!="null" && !TextUtils.isEmpty(item.getPlaylink_type())) {
									if (item.getPlaylink_type().equals("1001")) {
										Intent oHuoLiveDetail = new Intent(ActWoHuoLive.this, ActOHuoLiveDetail.class);
										oHuoLiveDetail.putExtra("news_id", item.getAd0101());
										// Unlike the banner path, grid taps also pass the image
										// URL with size query parameters appended.
										oHuoLiveDetail.putExtra("img", item.getImgUrl()+"?h=200&w=200");
										oHuoLiveDetail.putExtra("ismessage", item.getIsmessage());
										startActivity(oHuoLiveDetail);
									}else if (item.getPlaylink_type().equals("1002")) {
										Intent aiErMuLive = new Intent(ActWoHuoLive.this, ActAiErMuLive.class);
										aiErMuLive.putExtra("news_id", item.getAd0101());
										aiErMuLive.putExtra("img", item.getImgUrl()+"?h=200&w=200");
										aiErMuLive.putExtra("ismessage", item.getIsmessage());
										startActivity(aiErMuLive);
									}
								}
							}
						});
					}
				});
		}
	}
    private void setMainImg(){
		if (mainList!=null && mainList.size()!=0) {
			// Clears both lists together, so they stay index-aligned with the new mainList.
			if (urlList.size()>0) {
				urlList.clear();
				mainImgItems.clear();
			}		
			for (int i = 0; i < mainList.size(); i++) {
				WoHuoLiveMainItem oHuoLiveMainItem = new  WoHuoLiveMainItem();
				oHuoLiveMainItem.setAd0101(mainList.get(i).getAd0101());
				String ad0107="";
				try {
					// On decrypt failure ad0107 stays "", and the item is still added.
					ad0107 = DesUtil.decrypt(mainList.get(i).getAd0107());
					
				} catch (Exception e) {
					System.out.println("解密失败");
					e.printStackTrace();
				}
				oHuoLiveMainItem.setAd0107(ad0107);
				oHuoLiveMainItem.setIcon_path(mainList.get(i).getIcon_path());
				oHuoLiveMainItem.setImgpath(mainList.get(i).getImgpath());
				oHuoLiveMainItem.setOnline_number(mainList.get(i).getOnline_number());
				oHuoLiveMainItem.setTitle(mainList.get(i).getTitle());
				
				urlList.add(mainList.get(i).getImgpath());
				mainImgItems.add(oHuoLiveMainItem);
			}
			// The carousel is rebuilt only when there are banners; an empty mainList leaves the
			// previous carousel as it was.
			initViewPager();
			// The list load follows the banners after one second, so a refresh reloads both.
			mHandler.sendEmptyMessageDelayed(73, 1000);
		}
	}
 
    @Override  
    public void onRefresh() {  
    	if (ActApplication.getInstance().hasNetWork()) {
    		// Only the banner thread is started; message 6 is not sent here, so no loading dialog
    		// appears, although the later message 7 still hides one.
    		ThreadWoHuoMainImg wohuomainthread = new ThreadWoHuoMainImg();
			wohuomainthread.start();
		} else {
			Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
		}
    	
        // The spinner is stopped at once instead of waiting for the threads to finish.
        mRefresh.setRefreshing(false); 
    }  
	 
}
