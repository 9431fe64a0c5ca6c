/*
 * Shows a screen of full-size images for one road item passed in by the caller, with a swipeable
 * pager, a row of indicator dots and a title. onCreate reads the item, the list type and the start
 * page from the intent extras, then posts message 2 so that setData builds the pages and dots.
 * Background threads call the favorite add/cancel and search APIs and report back through
 * mHandler's numbered messages, which show and hide the loading dialog and apply the results. On
 * back, the possibly updated item and the current page index are returned to the caller as the
 * activity result.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.ImageDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The page-change callbacks drive the title and dots; onTouch returns false so touches are never
 * consumed, and both refresh callbacks do nothing.
 */
public class ActJtydpDetail extends ActBase implements ViewPager.OnPageChangeListener,
		View.OnTouchListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	ExtendedViewPager mViewPager; 
	/**
	 * Indicator dots keyed by page index, rebuilt by setData so that key i matches pager page i.
	 */
	private SparseArray<ImageView> arIndicator;
	LinearLayout llPoint;
	TextView tv_TpTitle;
	LayoutInflater li;
	SearchSjlk Sjlk;
	ArrayList<MainPagerItem> mainPagerItems;
	ArrayList<MainImgItem> ImgList;
	ActApplication appS;
	LinearLayout llContents;
	AddFavorites Favorites;
	CancelFavorites cancelFav;
	/**
	 * Taken from the item's road name; used as the screen title and as the key passed to the
	 * favorite and search requests.
	 */
	String strCurrentRoad;
	/**
	 * Written in a handler branch and read later by the toast runnable it posts, so it holds the
	 * most recent result message.
	 */
	String strMsg;
	String type;
	TextView tvFavCancel;
	/**
	 * Page index from the caller, updated as pages are selected and sent back in the result
	 * bundle.
	 */
	int position;
	JtydpItem item;
	/**
	 * Message codes: 1 starts ThreadGetData, 2 runs setData, 6 shows and 7 hides the loading
	 * dialog, 27 and 29 start the add and cancel favorite threads, 28 and 30 apply their results.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 2:
				setData();
				break;
			case 6:
				showLoading(ActJtydpDetail.this, getResources().getString(R.string.msg_sjlk_loading));
				break;
			case 7:
				hideLoading();
				break;
			case 27:
				ThreadFavorites threadFav = new ThreadFavorites();
				threadFav.start();
				break;
			case 28:
				  // Case 28 is only sent after ThreadFavorites found a non-empty list, so index 0
				  // exists; its success flag decides the item's bFav value and the message.
				  AddLogHistory Log =  Favorites.get(0);
				if(Log.getSuccess()){
					item.setbFav("1");
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							tvFavCancel.setText(getResources().getString(R.string.field_fav_cancel));
							
						}
					});
					
					strMsg = getResources().getString(R.string.msg_fav_sucess);
				}
				else{
					strMsg = getResources().getString(R.string.msg_fav_err);
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showToast(strMsg);
						
					}
				});
				
				break;
			case 29:
				
				ThreadCancelFavorites threadFavCancel = new ThreadCancelFavorites();
				threadFavCancel.start();
				
				break;
			case 30:
				
				setCancelData();
				break;	
			default:
				break;
			}
		}
	};
	/**
	 * Runs the cancel request off the main thread; the result list is stored in cancelFav for
	 * setCancelData, which message 30 triggers.
	 */
	public class ThreadCancelFavorites extends Thread{
		@Override
		public void run(){
			mHandler.sendEmptyMessage(6);
			cancelFav = CancelFavorites.getInstance(
					ActJtydpDetail.this, 
					strCurrentRoad,
					appS.customerId, 
					"JTYD", 
					"", 
					"", 
					"", 
					"");
			// The finally block sends 7 on every exit, including the early return, so the loading
			// dialog opened by message 6 is always asked to close.
			try {
				if(null == cancelFav || cancelFav.size() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							 
							showToast(
									getResources().getString(R.string.msg_cancel_fav_err));
						}
					});
					
					mHandler.sendEmptyMessage(7);
					return;
				}
				mHandler.sendEmptyMessage(30);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(7);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}

		}
	}
	/**
	 * Same flow as the cancel thread, but stores AddFavorites results in Favorites and sends 28
	 * when the list is non-empty; an empty or null result only shows the error toast.
	 */
	public class ThreadFavorites extends Thread {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(6);
			Favorites = AddFavorites.getInstance(
					ActJtydpDetail.this, 
					strCurrentRoad,
					appS.customerId, 
					"JTYD", 
					"", 
					"", 
					"", 
					"");
			try {
				if(null == Favorites || Favorites.size() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(
									getResources().getString(R.string.msg_fav_err) );
						}
					});
					
					mHandler.sendEmptyMessage(7);
					return;
				}
				mHandler.sendEmptyMessage(28);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(7);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}

		}
	}
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent;
			switch (v.getId()) {
			
			case R.id.iv_backup:

				// Type "00" returns to ActJtydp; any other value, including null, returns to
				// ActLksjFavorites.
				if("00".equals(type)){
					intent = new Intent(
							ActJtydpDetail.this,
							ActJtydp.class);
				}else{
					intent = new Intent(
							ActJtydpDetail.this,
							ActLksjFavorites.class);
				}
				
				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("list", item);
				bundleObject.putInt("position", position);
				intent.putExtras(bundleObject);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			

			default:
				break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lksj_detail);
		// With no extras, item, type and strCurrentRoad stay null and position stays 0.
		Bundle bundleObject = getIntent().getExtras();
		if (bundleObject != null) {
			item = (JtydpItem)bundleObject.getSerializable("list");
			type = bundleObject.getString("type");
			position = bundleObject.getInt("position");
			strCurrentRoad = item.getROAD_NAME();
			
		}
		ActApplication.getInstance().addActivity(this);
		appS = (ActApplication)getApplicationContext();
		tv_TpTitle = (TextView) findViewById(R.id.tv_tptitle);
		initTitle(
				false,
				false,
				strCurrentRoad,
				this, 
				"", 
				 0);
		iv_Backup.setOnClickListener(btnClickListener);
		arIndicator = new SparseArray<ImageView>();
		llPoint = (LinearLayout) findViewById(R.id.ll_point);
		li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llContents = (LinearLayout) findViewById(R.id.ll_content);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		// Posting message 2 with a 100 ms delay runs setData on the main thread after onCreate has
		// found all the views it uses.
		mHandler.sendEmptyMessageDelayed(2, 100);
	}
	// Returns the item and the current page position to the calling screen
	@Override
	public void onBackPressed() {
		Intent intent;
		if("00".equals(type)){
			intent = new Intent(
					ActJtydpDetail.this,
					ActJtydp.class);
		}else{
			intent = new Intent(
					ActJtydpDetail.this,
					ActLksjFavorites.class);
		}
		
		Bundle bundleObject = new Bundle();
		bundleObject.putSerializable("list", item);
		bundleObject.putInt("position", position);
		intent.putExtras(bundleObject);
		setResult(Activity.RESULT_OK, intent);
		finish();
		super.onBackPressed(); 
		
		 
	}
	@Override
	public void showToast(String msg) {
		Toast.makeText(ActJtydpDetail.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The title comes from the selected item's NEWS_ID field, while setData sets the first
		// title from YDIMAGE_NAME.
		tv_TpTitle.setText(mainPagerItems.get(position).NEWS_ID);
		for (int i = 0; i < arIndicator.size(); i++) {
			// The selected dot is disabled and all others are enabled; position is only updated
			// when the index matches an existing dot.
			if (position == i) {
				arIndicator.get(i).setEnabled(false);
				this.position = position;
			} else {
				arIndicator.get(i).setEnabled(true);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false; 
	}
	/**
	 * Clears the old dots and pages, then makes one MainPagerItem and one dot for each map in the
	 * item's list; any exception is only printed.
	 */
	private void setData() {
		try {
			llPoint.removeAllViews();
			arIndicator.clear();
			mViewPager.removeAllViews();
			List<Map<String, Object>> list = item.getList();
			mainPagerItems = new ArrayList<MainPagerItem>();
			ImgList = new ArrayList<MainImgItem>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> obj = list.get(i);
				if (i == 0) {
					tv_TpTitle.setText((String)obj.get("YDIMAGE_NAME"));
				}
				MainPagerItem PagerItem = new MainPagerItem((String)obj.get("URL"), (String)obj.get("YDIMAGE_NAME"));
				mainPagerItems.add(PagerItem);
				
				ImageView imgView = new ImageView(getBaseContext());
				// Each dot is a 3 by 3 pixel view with a 20 pixel left margin, so three pages give
				// a row of three spaced dots.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(3, 3);
				param.leftMargin = 20;
				param.bottomMargin = 6;
				imgView.setLayoutParams(param);
				imgView.setBackgroundResource(R.drawable.btn_point);
				arIndicator.put(i, imgView);
				// Example: with three maps and position 1, dot 1 is disabled and dots 0 and 2 stay
				// enabled, matching the page opened below.
				if (i == position) {
					arIndicator.get(position).setEnabled(false);
				}
				llPoint.addView(imgView);
			}
			mViewPager.setAdapter(new TouchImageAdapter(mainPagerItems));
			mViewPager.setOnPageChangeListener(this);
			// Opens on the caller's page; with an empty list there are no pages or dots and the
			// title is left unchanged.
			mViewPager.setCurrentItem(position);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reached only through message 30, after the cancel thread found a non-empty result; a success
	 * sets bFav to "0" and restores the favorite label.
	 */
	private void setCancelData() {
		 
		AddLogHistory Log =  cancelFav.get(0);
		if(Log.getSuccess()){
			item.setbFav("0");
			strMsg = getResources().getString(R.string.msg_cancel_fav_sucess);
		}
		else{
			strMsg = getResources().getString(R.string.msg_cancel_fav_err);
		}
		if(Log.getSuccess()){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					tvFavCancel.setText(getResources().getString(R.string.field_fav));
				}
			});
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showToast(strMsg);
				
			}
		});
		 
	 
	}
	/**
	 * Builds each page on demand from the list of MainPagerItem objects; the list is shared with
	 * the activity, not copied.
	 */
	static class TouchImageAdapter extends PagerAdapter {
		private ArrayList<MainPagerItem> mainPagerItems = null;
		private final ImageDownloader downloader = new ImageDownloader();

		public TouchImageAdapter(ArrayList<MainPagerItem> mainPagerItems) {

			this.mainPagerItems = mainPagerItems;
			this.mainPagerItems = mainPagerItems;
		}

		@Override
		public int getCount() {
			return mainPagerItems.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView img = new TouchImageView(container.getContext());
			// Images load only for a non-empty URL, with default_icon shown while loading and on
			// error; an empty URL leaves a blank TouchImageView.
			if (!TextUtils.isEmpty(mainPagerItems.get(position).IMG_URL) && container.getContext() != null) {
				  
                Glide.with(container.getContext())  
                        .load(mainPagerItems.get(position).IMG_URL)  
                        .placeholder(R.drawable.default_icon)  
                        .error(R.drawable.default_icon)  
                        .into(img);  
			}

			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough here.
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
	 * Started by message 1; a non-empty search result sends 2, and setData then rebuilds the pages
	 * from item's list, not from Sjlk.
	 */
	private class ThreadGetData extends Thread { 
		public ThreadGetData() {

		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(6);
			Sjlk =  SearchSjlk.getInstance(ActJtydpDetail.this, strCurrentRoad,"0");
			try {
				// An empty or null result returns early; the finally block still sends 7 to hide
				// the loading dialog.
				if(null == Sjlk || Sjlk.size() == 0) {
					return;
				}
				 
				mHandler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}
}
