/*
 * An activity that shows the images of one road as a swipeable pager, with a row of dot indicators
 * beneath it. onCreate reads the road item, start index and caller type from the intent extras. It
 * then posts to the Handler, which builds the pages either from the item's cached list (no
 * network) or from a SearchSjlk fetch run on a worker thread. Worker threads write shared fields
 * (Sjlk, Favorites, cancelFav) and then send a message code, so the Handler reads those fields on
 * the main thread only after they are set. Going back returns the item, with its favourite flag,
 * and the current index to the calling screen.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchSjlk;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.ExtendedViewPager;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.ctrl.TouchImageView;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.entry.MainImgItem;
import com.eltevan.apps.zhhn.entry.MainPagerItem;
import com.eltevan.apps.zhhn.entry.SjlkItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.ImageDownloader;

import java.util.ArrayList;
import java.util.Map;

/**
 * Page selection drives the title and indicator updates; the touch and pull-to-refresh callbacks
 * are no-ops, and onTouch returns false so events are not consumed.
 */
public class ActLksjDetail extends ActBase implements ViewPager.OnPageChangeListener,View.OnTouchListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	ActApplication appS;
	AddFavorites Favorites;
	CancelFavorites cancelFav;
	SearchSjlk Sjlk;
	String type;
	/**
	 * Index of the current image: read from the extras, used as the first page and disabled dot,
	 * updated on each page change, and sent back on exit.
	 */
	int position;
	public static final int SET_CACHE_DATA = 0x68;
	/**
	 * One dot ImageView per page, keyed 0..n-1; the disabled dot marks the current page.
	 */
	private SparseArray<ImageView> arIndicator;    
	ArrayList<MainPagerItem> mainPagerItems = null;
	ArrayList<MainImgItem> ImgList = null;
	String strCurrentRoad;
	TextView tv_TpTitle;
	JtydpItem item;
	ExtendedViewPager mViewPager;
	LinearLayout llContents, llPoint;
	LayoutInflater li = null;
	String strMsg;
	TextView tvFavCancel;//，收藏或取消收藏
	
	/**
	 * Handler() binds to the looper of the thread creating the activity, so these cases run on the
	 * main thread. Codes: 1 starts the fetch, 2 builds pages from Sjlk, 6/7 show and hide loading,
	 * SET_CACHE_DATA builds from cache, 27/28 add a favourite and 29/30 cancel one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1:
					ThreadGetData threadSjlk = new ThreadGetData();
					threadSjlk.start();
					break;
				case 2:
					setData();
					break;
				case 6:
					showLoading(ActLksjDetail.this,getResources().getString(R.string.msg_sjlk_loading));
					break;
				case 7:
					hideLoading();
					break;
				case SET_CACHE_DATA:
					setMerryCacheData();
					break;
					//------------------收藏开始-----------------
					case 27:
						ThreadFavorites threadFav = new ThreadFavorites();
						threadFav.start();
						break;
					case 28:
						// Message 28 is sent only after Favorites is found non-null and non-empty,
						// so element 0 exists here.
						AddLogHistory Log = Favorites.get(0);
						if(Log.getSuccess()){
							item.setbFav("1");//--是否被收藏过，0为未收藏，1为已经收藏--
							runOnUiThread(new Runnable()
							{
								public void run()
								{
									tvFavCancel.setText(getResources().getString(R.string.field_fav_cancel));
								}
							});
							strMsg = getResources().getString(R.string.msg_fav_sucess);
						}else{
							strMsg = getResources().getString(R.string.msg_fav_err);
						}
						// strMsg is assigned before this Runnable is posted, and the Runnable runs
						// on the main thread, so the toast shows the message just chosen.
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								showToast(strMsg);
							}
						});
						break;
					//------------------收藏结束-----------------
					//------------------取消收藏开始-----------------
					case 29:
						ThreadCancelFavorites threadFavCancel = new ThreadCancelFavorites();
						threadFavCancel.start();
						break;
				    case 30:
				    	setCancelData();
						break;
					//------------------取消收藏结束-----------------
			}
		}
	};
	
	/**
	 * A type of "00" returns to the ActLksj list, any other value to the favourites list. The
	 * result code -1 equals RESULT_OK, and the item carries the possibly changed bFav flag so the
	 * caller can update the row at position.
	 */
	@Override
	public void onBackPressed() {
		Intent intent;
		if("00".equals(type)){
			intent = new Intent(ActLksjDetail.this,ActLksj.class);
		}else{
			intent = new Intent(ActLksjDetail.this,ActLksjFavorites.class);
		}
		Bundle bundleObject = new Bundle();
		bundleObject.putSerializable("list", item);
		bundleObject.putInt("position", position);
		intent.putExtras(bundleObject);
		setResult(-1,intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lksj_detail);
		// strCurrentRoad is the key for the image search and both favourite requests.
		Bundle bundleObject = getIntent().getExtras();
	    if (bundleObject != null)
	    {
	    	type = bundleObject.getString("type");
	    	item = (JtydpItem)bundleObject.getSerializable("list");
	    	position = bundleObject.getInt("position");
			strCurrentRoad = item.getROAD_NAME();
	    	initTitle(false,false,strCurrentRoad,ActLksjDetail.this,"",0);
	    }
		ActApplication.getInstance().addActivity(ActLksjDetail.this);
		appS = (ActApplication)getApplicationContext();
		tv_TpTitle = (TextView)findViewById(R.id.tv_tptitle);
		initTitle(false,false,getResources().getString(R.string.msg_tupian_news_detail), this,"",0);
		iv_Backup.setOnClickListener(btnClickListener);
		arIndicator = new SparseArray<ImageView>();
		llPoint = (LinearLayout)findViewById(R.id.ll_point);
		li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llContents = (LinearLayout)findViewById(R.id.ll_content);
		mViewPager = (ExtendedViewPager)findViewById(R.id.view_pager);
		// Both branches go through the Handler after 100 ms, so page building always runs on the
		// main thread.
		if(!appS.hasNetWork()){
			mHandler.sendEmptyMessageDelayed(SET_CACHE_DATA, 100);
		}else{
			mHandler.sendEmptyMessageDelayed(1, 100);
		}
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(ActLksjDetail.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
		// The title shows NEWS_ID and Date of the newly selected page.
		tv_TpTitle.setText(mainPagerItems.get(index).NEWS_ID+ "\n" + mainPagerItems.get(index).Date);
		// Only the selected dot is disabled. Example: with 3 dots and index 1, dots 0 and 2 are
		// enabled, dot 1 is disabled, and position becomes 1.
		for (int i = 0; i < arIndicator.size(); i++) {
			if (index == i) {
				arIndicator.get(i).setEnabled(false);
				position = index;
			} else {
				arIndicator.get(i).setEnabled(true);
			}
		}
		
	}
	
	/**
	 * Runs the image search off the main thread. Message 6 shows loading first, and 2 is sent only
	 * when results exist. The finally block sends 7 on every path, including an exception.
	 */
	private class ThreadGetData extends Thread{
		
		public ThreadGetData(){
			
		}
		
		@Override
		public void run()
		{
			// Sjlk is assigned on this worker thread; setData reads it only after message 2
			// arrives.
			mHandler.sendEmptyMessage(6);
			Sjlk = SearchSjlk.getInstance(ActLksjDetail.this,strCurrentRoad,"0");
			try{
				if(Sjlk != null&&Sjlk.size()!=0){
					mHandler.sendEmptyMessage(2);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				mHandler.sendEmptyMessage(7);
			}
		}
	};
	
	/**
	 * Builds the pages from the maps cached in item.getList(), using the URL, YDIMAGE_NAME and
	 * TIME keys. A missing name or time is replaced by the fixed "数据未缓存" text, both in the pager
	 * item and in the title.
	 */
	private void setMerryCacheData(){
		// Old dots, keys and pages are cleared first, so a rebuild does not append to the previous
		// set.
		llPoint.removeAllViews();
		arIndicator.clear();
		mViewPager.removeAllViews();
		if(item.getList()!=null){
			mainPagerItems = new ArrayList<MainPagerItem>();
			ImgList = new ArrayList<MainImgItem>();
			String image_name,s;
			int i=0;
			for (Map<String, Object> obj : item.getList()) {
				MainPagerItem PagerItem = new MainPagerItem((String)obj.get("URL"),
						(String)obj.get("YDIMAGE_NAME") == null?"数据未缓存":(String)obj.get("YDIMAGE_NAME"),
						(String)obj.get("TIME") == null?"数据未缓存":(String)obj.get("TIME"));
				// Only the first entry sets the title, which covers the case where the pager stays
				// on page 0 and no page-change callback fires.
				if(i==0){
					image_name=(String)obj.get("YDIMAGE_NAME") == null?"数据未缓存":(String)obj.get("YDIMAGE_NAME");
					s=(String)obj.get("TIME") == null?"数据未缓存":(String)obj.get("TIME");
					tv_TpTitle.setText(image_name+ "\n" + s);
					System.out.println(tv_TpTitle.getText().toString());
				}
				mainPagerItems.add(PagerItem);
				ImageView imgView = new ImageView(getBaseContext());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param.leftMargin = 6;
				param.bottomMargin = 6;
				imgView.setLayoutParams(param);
				imgView.setBackgroundResource(R.drawable.btn_point);  
				arIndicator.put(i, imgView);
				// Marks the starting dot. If position is not below the entry count, no dot is
				// disabled.
				if(i == position ){
					arIndicator.get(position).setEnabled(false);
				}
				llPoint.addView(imgView);
				i++;
			}
			// The listener is attached before setCurrentItem, so jumping to a non-zero position
			// fires onPageSelected, which updates the title and dots for that page.
			mViewPager.setAdapter(new TouchImageAdapter(mainPagerItems));
			mViewPager.setOnPageChangeListener(ActLksjDetail.this);
			mViewPager.setCurrentItem(position);
		}
	}
	
	/**
	 * Builds the pager from the SearchSjlk results in the same way as setMerryCacheData. It
	 * returns early on null or empty results; any exception is printed, and the views may then be
	 * left half rebuilt.
	 */
	private void setData()
	{
		try{
			if(Sjlk == null || Sjlk.size() == 0){
				return;
			}else{
				llPoint.removeAllViews();
				arIndicator.clear();
				mViewPager.removeAllViews();
				if(Sjlk != null){
					mainPagerItems = new ArrayList<MainPagerItem>();
					ImgList = new ArrayList<MainImgItem>();
					for (int i = 0; i < Sjlk.size(); i++) {
						// This local item hides the JtydpItem field, which stays unchanged here.
						SjlkItem  item = Sjlk.get(i);
						MainPagerItem PagerItem = new MainPagerItem(item.getUrl(), item.getJKIMAGE_NAME(), item.getTime());
						if(i==0){
							tv_TpTitle.setText(item.getJKIMAGE_NAME()+ "\n" + item.getTime());
						}
						mainPagerItems.add(PagerItem);
						ImageView imgView = new ImageView(getBaseContext());
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						param.leftMargin = 6;
						param.bottomMargin = 6;
						imgView.setLayoutParams(param);
						imgView.setBackgroundResource(R.drawable.btn_point);  
						arIndicator.put(i, imgView);
						if(i == position ){
							arIndicator.get(position).setEnabled(false);
						}
						llPoint.addView(imgView);
					}
					mViewPager.setAdapter(new TouchImageAdapter(mainPagerItems));// 动态设置适配器
					mViewPager.setOnPageChangeListener(ActLksjDetail.this);// 设置页卡切换监听
					mViewPager.setCurrentItem(position);// 设置当前显示的Item
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reached through message 30, which is sent only when cancelFav holds at least one entry, so
	 * get(0) is safe to call. On success the flag becomes "0" and the label switches back to the
	 * add-favourite text.
	 */
	private void setCancelData(){
		AddLogHistory Log = cancelFav.get(0);
		if(Log.getSuccess()){
			item.setbFav("0");
			strMsg = getResources().getString(R.string.msg_cancel_fav_sucess);
		}else{
			strMsg = getResources().getString(R.string.msg_cancel_fav_err);
		}
		if(Log.getSuccess()){
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					tvFavCancel.setText(getResources().getString(R.string.field_fav));
				}
			});
		}
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				showToast(strMsg);
			}
		});
	}
	/***
	 * 添加收藏信息
	 *
	 */
	public class ThreadFavorites extends Thread{

		/**
		 * Posts 6, then calls AddFavorites with the road, customerId and the "LKSJ" category. An
		 * empty reply shows the error toast and sends 7; otherwise 28 reports the outcome. The
		 * finally block sends 7 again, so loading is hidden on every path.
		 */
		@Override
		public void run() {
			mHandler.sendEmptyMessage(6);
			Favorites = AddFavorites.getInstance(ActLksjDetail.this,strCurrentRoad,appS.customerId,"LKSJ","","","","");
			try {
				 if (Favorites == null || Favorites.size() == 0) {
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								showToast(getResources().getString(R.string.msg_fav_err));
							}
						});
						mHandler.sendEmptyMessage(7);
						return;
					}else{
						mHandler.sendEmptyMessage(28);
					}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
		
	}	
	/***
	 * 取消收藏信息
	 *
	 */
	public class ThreadCancelFavorites extends Thread{

		/**
		 * Mirrors ThreadFavorites with CancelFavorites; a non-empty reply leads to message 30 and
		 * setCancelData.
		 */
		@Override
		public void run() {
			mHandler.sendEmptyMessage(6);
			cancelFav = CancelFavorites.getInstance(ActLksjDetail.this,strCurrentRoad,appS.customerId,"LKSJ","","","","");
			try {
				 if (cancelFav == null || cancelFav.size() == 0) {
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								showToast(getResources().getString(R.string.msg_cancel_fav_err));
							}
						});
						mHandler.sendEmptyMessage(7);
						return;
					}else{
						mHandler.sendEmptyMessage(30);
					}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
		
	}	
	
	/**
	 * A static nested class, so it keeps no reference to the activity; it renders each
	 * MainPagerItem as a zoomable TouchImageView.
	 */
	static class TouchImageAdapter extends PagerAdapter {
		private ArrayList<MainPagerItem> mainPagerItems = null;
		private final ImageDownloader downloader = new ImageDownloader();

		public TouchImageAdapter(ArrayList<MainPagerItem> mainPagerItems) {
			this.mainPagerItems = mainPagerItems;
		}

		@Override
		public int getCount() {
			return mainPagerItems.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView img = new TouchImageView(container.getContext());
			img.setImageResource(R.drawable.default_icon);
			String path = mainPagerItems.get(position).IMG_URL;
			if (!TextUtils.isEmpty(path)) {
				if (path.contains("http:") || path.contains("https:")) {
					Glide.with(container.getContext())
					.load(path)
					.placeholder(R.drawable.default_icon)
					.error(R.drawable.default_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(img);
					} else {
					if (!TextUtils.isEmpty("file:/" + path)) {
						Glide.with(container.getContext())
						.load((path.startsWith("/") ? "file://" : "file:/") + path)
						.placeholder(R.drawable.default_icon)
						.error(R.drawable.default_icon)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(img);
					}
				}
			}
			// The view itself is the page key, so isViewFromObject compares by identity and
			// destroyItem removes the same view.
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
	}
	/**
	 * The back icon sends the same result as onBackPressed, but only finishes the activity,
	 * without calling super.onBackPressed().
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			case R.id.iv_backup:
				if("00".equals(type)){
					intent = new Intent(ActLksjDetail.this,ActLksj.class);
				}else{
					intent = new Intent(ActLksjDetail.this,ActLksjFavorites.class);
				}
				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("list", item);
				bundleObject.putInt("position", position);
				intent.putExtras(bundleObject);
				setResult(-1,intent);
				finish();
				break;
			}
		}
	};
}
