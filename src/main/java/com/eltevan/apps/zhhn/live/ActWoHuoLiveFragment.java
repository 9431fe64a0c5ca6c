/*
 * Shows a pull-to-refresh, bottom-paged list of live items for the telecast type id passed in its
 * arguments. Loading runs through messages: loadData posts message 73, which turns on the refresh
 * spinner and starts a thread that fetches one ten-item page and posts message 74 tagged with that
 * page number. Message 74 hands the result to setWoHuoLive, which replaces the list on page 1 and
 * appends otherwise, setting isTotal once the reported total is reached. The bottom listener
 * advances CurrentPage and pull-to-refresh resets it to 1, and both wait two seconds before
 * reloading. Message 90 separately loads sub-entries into bottomClassify.
 */
package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CommonAdapter;
import com.eltevan.apps.zhhn.adapter.ViewHolder;
import com.eltevan.apps.zhhn.api.SearchSubAppByParentID;
import com.eltevan.apps.zhhn.api.WoHuoLiveList;
import com.eltevan.apps.zhhn.common.view.CustomSwipeToRefresh;
import com.eltevan.apps.zhhn.common.view.LoadingFragment;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.utils.InitView;
import com.eltevan.apps.zhhn.vo.WoHuoLiveItem;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

@SuppressLint("ValidFragment")
public class ActWoHuoLiveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Root view inflated in onCreateView; initView looks up the list and refresh layout inside it,
	 * so initView must run after inflation.
	 */
	private View contextView;
	Bundle mBundle = null;
	private SwipeListView lv_items;
	private CustomSwipeToRefresh swipeContainer ;	
	/**
	 * dmWidth is the screen width in pixels, read once in initView; width and height are
	 * recomputed from it for each row's image.
	 */
	private int dmWidth, width, height, lastVisibleItemPosition;
	/**
	 * Image aspect ratio of 16:7 applied to every row; setting either value to -1 leaves the
	 * image's layout size untouched.
	 */
	private int widthRat = 16, heightRat = 7;
	private List<WoHuoLiveItem> wohuoliveitems;
	private SearchSubAppByParentID subInfo = null;
	private CommonAdapter<WoHuoLiveItem> myAdapter;
	WoHuoLiveList wohuolivelist;
	LoadingFragment dialog;
	/**
	 * 1-based page index. Each fetch thread captures it, and message 74 compares it with the page
	 * the reply was for, so only the latest requested page is shown.
	 */
	int CurrentPage = 1;
	/**
	 * Set after a fetch returns nothing, so the footer is hidden only once; onRefresh clears it
	 * and shows the footer again.
	 */
	boolean bRemove = false;
	/**
	 * Total item count reported with the last page; it is cast to int when compared with list
	 * sizes.
	 */
	long total;
	/**
	 * True once every item up to total is loaded. It stops the bottom listener from advancing
	 * CurrentPage or loading again, until onRefresh clears it.
	 */
	boolean isTotal = false;
	String telecasttypeid;
	private ArrayList<Subappitem> bottomClassify = null;
	private boolean scrollFlag = false;
	@SuppressLint("ValidFragment")
	public ActWoHuoLiveFragment(){
		
	}
	/**
	 * A fragment recreated by the system goes through the no-argument constructor, so indicator is
	 * set only on instances built by the pager adapter.
	 */
	@SuppressLint("ValidFragment")
	public ActWoHuoLiveFragment(TabPageIndicator indicator) {
		this.indicator = indicator;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		contextView = inflater.inflate(R.layout.act_wohuo_live_frag, null);
		mBundle = getArguments();
		if(mBundle != null){
			// Without arguments, telecasttypeid stays null and is passed to the request as it is.
			telecasttypeid = mBundle.getString("telecasttypeid");
		}
		initView();
		TCAgent.onEvent(getActivity() , "喔嚯直播列表") ;
		// The first load starts here with CurrentPage at 1, so setWoHuoLive replaces the list and
		// attaches the adapter.
		loadData("");
		return contextView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	private void initView(){
		bottomClassify = new ArrayList<Subappitem>();
		wohuoliveitems = new ArrayList<WoHuoLiveItem>();
		lv_items = (SwipeListView)contextView.findViewById(R.id.lv_wojuo_frag);
		swipeContainer = (CustomSwipeToRefresh)contextView.findViewById(R.id.swipe_container);
		InitView.instance().initSwipeRefreshLayout(swipeContainer);
		InitView.instance().initListView(lv_items, getActivity());
		swipeContainer.setOnRefreshListener(this);
		
		DisplayMetrics metric = new DisplayMetrics(); 
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric); 
        // Used in initAdapter to size each row image to the full screen width.
        dmWidth = metric.widthPixels;
        
        InitView.instance().initListView(lv_items, getActivity());
        lv_items.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once isTotal is set, the page counter stays put and the delayed task below loads
				// nothing, so bottom hits after the last page do nothing.
				if(!isTotal) {
					CurrentPage ++ ;
				}
				// The two-second delay and the background task only schedule loadData; the request
				// itself still goes through message 73 after a further 800 ms.
				new Handler().postDelayed(new Runnable() {
    				
                    public void run() {
                    	BackgroundExecutor.execute(new BackgroundExecutor.Task("" , 0 , "") {
         				   
         		            public void execute() {
         		            	try {
         		            		if(!isTotal) {
         		            			loadData("");
         		            		}
         		            	} catch(final Throwable e) { 
         		            		// Errors are forwarded to the thread's default
         		            		// uncaught-exception handler.
         		            		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
         		            	}
         		            } 
         		        }) ;
                    }
                }, 2000);
			}
		});
        
        mHandler.sendEmptyMessageDelayed(90, 200); // 获取子栏目数据
	}
	
	@Override
	public void onRefresh() {
		// Paging is reset before the reload is scheduled, so replies for a higher page that is
		// still in flight fail the page check in message 74 and are dropped.
		new Handler().postDelayed(new Runnable() {
			
            public void run() {
            	CurrentPage = 1;
            	isTotal = false;
            	// Shows the footer again only if an empty fetch had hidden it.
            	if(bRemove){
					bRemove = false;
					lv_items.setFooterVisible(true);
				}
            	
            	BackgroundExecutor.execute(new BackgroundExecutor.Task("" , 0 , "") {
  				   
        		    public void execute() {
        		      	try {
        		      		// While stopped (mCancel set by onStop), a refresh does not reload.
        		      		if(!mCancel) {
        		      			loadData("");
        		      		}
        		      			
        		       	} catch(final Throwable e) { 
        		      		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e) ;
        		      	}
        		     } 
        		 }) ;
            }
        }, 2000);
	}
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Messages 6 and 7 drive the refresh spinner only on page 1; later pages rely on the
			// list footer and onBottomComplete instead.
			case 6:
				if(CurrentPage == 1) {
					swipeContainer.post(new Runnable() {
				                @Override
				                public void run() {
				                    swipeContainer.setRefreshing(true);
				                }
				            }
				    );
				}
				break;
			case 7:
				if(CurrentPage == 1) {
					swipeContainer.post(new Runnable() {
				                @Override
				                public void run() {
				                    swipeContainer.setRefreshing(false);
				                }
				            }
				    );
					// setRefreshing(false) runs both right away and through post, so it also lands
					// after a setRefreshing(true) runnable that message 6 already queued.
					swipeContainer.setRefreshing(false);
				}
				break;
			case 73: {
				ThreadWoHuoLiveData threadwohuolivedata;
				// Spinner on first, then a new thread per request; the thread captures CurrentPage
				// when it is constructed here, on the handler's thread.
				mHandler.sendEmptyMessage(6);
				threadwohuolivedata = new ThreadWoHuoLiveData();
				threadwohuolivedata.start();
				break;
			}
			case 74: {
				mHandler.sendEmptyMessage(7);
				// arg1 holds the page the thread requested. Example: page 3 is in flight, the user
				// refreshes so CurrentPage becomes 1, and the page-3 reply is discarded instead of
				// being appended to the fresh list.
				if(msg.arg1 == CurrentPage) {
					wohuolivelist = (WoHuoLiveList) msg.obj;
					setWoHuoLive();
				}
				break;
			}
			case 90: {
				// Starts the sub-entry load that initView schedules 200 ms after setup.
				getLiveInfo getData = new getLiveInfo();
				getData.start();
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Set true in onStop and false in onStart; only the refresh task reads it.
	 */
	boolean mCancel = false;
	@Override
	public void onStart() {
		super.onStart();
		mCancel = false;
	}
	@Override
	public void onStop() {
		super.onStop();
		mCancel = true;
	}
	
	/**
	 * 关闭进度条
	 */
	public void hideLoading() {
		if (dialog != null && dialog.getShowsDialog()) {
			dialog.dismiss();
		}
	}
	
	
	private void setWoHuoLive(){
		// An empty or missing result only hides the footer; the current items and isTotal stay as
		// they are.
		if(wohuolivelist == null || wohuolivelist.size() == 0){
			lv_items.setFooterVisible(false);
			return;
		}
		total = wohuolivelist.getTotal();
		// Page 1 rebuilds the item list and creates a new adapter; later pages append to the same
		// list and notify the existing adapter.
		if(CurrentPage == 1){
			if(wohuoliveitems.size() > 0){
				wohuoliveitems.clear();
			}
			if (wohuolivelist.getList() != null) {
				for (int i = 0; i < wohuolivelist.getList().size(); i++) {
					wohuoliveitems.add(wohuolivelist.getList().get(i));
				}
			}
			initAdapter(wohuoliveitems);
			lv_items.setAdapter(myAdapter);
			int tol = (int)total;
			// Page 1 is already complete when it holds every item, for example total 7 with 7
			// items returned.
			if(wohuolivelist.getList().size() == tol) {
				isTotal = true;
				lv_items.setFooterVisible(false);
			}
			
		}else{
			int tol = (int)total;
			if (wohuolivelist.getList() != null) {
				for (int i = 0; i < wohuolivelist.getList().size(); i++) {
					wohuoliveitems.add(wohuolivelist.getList().get(i));
					// Appending stops at total. Example: 20 items shown, total 23, page 3 returns
					// 10; after 3 more the size reaches 23, the loop breaks and the footer hides.
					if(wohuoliveitems.size() >= tol) {
						lv_items.setFooterVisible(false);
						isTotal = true;
						break;
					}
				}
			}
			if(wohuoliveitems != null){
				myAdapter.notifyDataSetChanged();
			}
		}
		
		// Tells the list that the bottom load finished, on both the page-1 path and the append
		// path.
		lv_items.onBottomComplete();
	}
	
	private void initAdapter(List<WoHuoLiveItem> list) {

		// The adapter wraps wohuoliveitems itself, so items appended for later pages appear after
		// notifyDataSetChanged.
		myAdapter = new CommonAdapter<WoHuoLiveItem>(getActivity() ,
				list, R.layout.act_wohuo_live_list_item) {
			@Override
			public void convert(ViewHolder helper,final WoHuoLiveItem item) {
				if (!TextUtils.isEmpty(item.getTitle())) {
					helper.setText(R.id.tv_title, item.getTitle());
				}
				// 观看人数
				if (!TextUtils.isEmpty(item.getOnline_number())) {
					helper.setText(R.id.tv_onlineNum,TextUtils.isEmpty(item.getOnline_number())?"看过0":("看过" + item.getOnline_number()));
				}
				// 图片
				if (!TextUtils.isEmpty(item.getImgUrl().trim())) {
					Glide.with(mContext).load(item.getImgUrl().trim())
					.placeholder(R.drawable.default_icon)
					.error(R.drawable.default_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into((ImageView)helper.getView(R.id.iv_content));
				}
				
				// 直播状态
				if (!TextUtils.isEmpty(item.getPlay_sign())) {
					TextView tv_playing = ((TextView) helper.getView(R.id.tv_playing));
					TextView tv_back = ((TextView) helper.getView(R.id.tv_back));;
					// play_sign 1001 shows tv_playing and 1002 shows tv_back; any other value
					// leaves the recycled row's visibility as it was.
					if("1001".equals(item.getPlay_sign())){
						tv_playing.setVisibility(View.VISIBLE);
						tv_back.setVisibility(View.GONE);
					}else if("1002".equals(item.getPlay_sign())){
						tv_playing.setVisibility(View.GONE);
						tv_back.setVisibility(View.VISIBLE);
					}
				}
				ImageView iv_content = ((ImageView) helper.getView(R.id.iv_content));
				if (widthRat != -1 && heightRat != -1) {
					width = dmWidth;
					// Height keeps the 16:7 ratio of the screen width: on a 1080-pixel-wide
					// screen, 1080 / 16 * 7 = 472.5, truncated to 472.
					height = (int)(dmWidth * 1.0f / widthRat * heightRat);
					ViewGroup.LayoutParams rl_param = iv_content.getLayoutParams();
					// A view without layout params gets new RelativeLayout params; otherwise the
					// existing params are resized in place.
					if (rl_param == null) {
						rl_param = new RelativeLayout.LayoutParams(width,height);
					} else {
						rl_param.width = width;
						rl_param.height = height;
					}
					iv_content.setLayoutParams(rl_param);
				}
				helper.getView(R.id.iv_content).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View view) {
						if(item.getPlaylink_type() != null && item.getPlaylink_type() != "null" 
								&& !TextUtils.isEmpty(item.getPlaylink_type())){
							
							// playlink_type picks the screen: 1001 opens ActOHuoLiveDetail, 1002
							// opens ActAiErMuLive, and any other value does nothing. Both get the
							// item's ad0101 as news_id and the image URL with a 200x200 size query
							// appended.
							if(item.getPlaylink_type().equals("1001")){
								Intent intent = new Intent(getActivity(), ActOHuoLiveDetail.class);							
								intent.putExtra("news_id", item.getAd0101());
								intent.putExtra("img", item.getImgUrl()+"?h=200&w=200");
								intent.putExtra("ismessage", item.getIsmessage());
								startActivity(intent);
							}else if(item.getPlaylink_type().equals("1002")){
								Intent intent = new Intent(getActivity(), ActAiErMuLive.class);
								intent.putExtra("news_id", item.getAd0101());
								intent.putExtra("img", item.getImgUrl()+"?h=200&w=200");
								intent.putExtra("ismessage", item.getIsmessage());
								startActivity(intent);
							}
						}
					}
				});
			}
		};
	}
	private void loadData(String url) {
		// The url argument is not used; every load reads CurrentPage and telecasttypeid through
		// the fetch thread.
		mHandler.sendEmptyMessageDelayed(73, 800);
    }
	private class ThreadWoHuoLiveData extends Thread {
		/**
		 * Captured when message 73 creates the thread object, so a later change to CurrentPage
		 * does not alter this request.
		 */
		private final int page = CurrentPage;
		@Override
		public void run() {
			// This runs off the main thread. The offset is (page - 1) * 10, so page 3
			// requests offset "20" with page size "10". The result is read on the main thread once
			// message 74 arrives.
			final WoHuoLiveList result = WoHuoLiveList.getInstance(getActivity() ,"1003",
					"", telecasttypeid, "10",
					Integer.toString((page - 1) * 10));
			try {
				// An empty page hides the footer once, with bRemove guarding repeats, and sends no
				// message 74, so isTotal and the list stay unchanged; the finally block still
				// sends the stop message.
				if (result == null || result.size() == 0) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!bRemove){
								bRemove = true;
								lv_items.setFooterVisible(false);
							}
						}
					});
					return;
				} else {
					mHandler.sendEmptyMessage(7);
					// The page travels in arg1 so that message 74 can check it against
					// CurrentPage.
					mHandler.obtainMessage(74, page, 0, result).sendToTarget();
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(7);
				e.printStackTrace();
			}finally{
				// Runs on every path, including the early return, so the page-1 spinner always
				// gets a stop message.
				mHandler.sendEmptyMessage(7);
			}
			super.run();
		}
	}
	
	private TabPageIndicator indicator;
	
	/**
	 * 获取子栏目的数据
	 * 
	 */
	private class getLiveInfo extends Thread {
		@Override
		public void run() {
			super.run();

			// Fetches the sub-entries for a fixed parent id on this background thread.
			subInfo = SearchSubAppByParentID.getInstance(getActivity() ,
					"00000000010001");
			
			try {
				if (subInfo != null && subInfo.size() != 0) {
					// bottomClassify is cleared first so a reload does not duplicate entries; only
					// entries whose labeladd equals 1004 are kept.
					if(bottomClassify != null) {
						bottomClassify.clear();
					}
					for ( int i = 0; i < subInfo.size(); i ++ )  {
						Subappitem item = subInfo.get(i) ;
						if(item.getLabeladd().equals("1004")) {
							if(bottomClassify != null) {
								bottomClassify.add(item);
							}
							
						}
					}
					// Posted only when the fetch returned at least one entry.
					mHandler.sendEmptyMessage(100);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
