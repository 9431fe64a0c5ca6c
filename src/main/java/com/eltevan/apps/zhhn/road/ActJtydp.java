/*
 * Shows traffic guidance screen images grouped by road: a list of roads, plus a ViewPager with dot
 * indicators for the selected road's images. With network, a worker thread fetches the roads,
 * stores them in the local database and shows them. Without network, the last stored rows are read
 * back and shown instead. Every step after loading runs through mHandler message codes: some start
 * worker threads for fetching and favourite changes, others apply their results on the main
 * thread. SjlkList is the shared state; CurrentSel drives the favourite actions and currentIndex
 * drives the pager, and row taps set both to the tapped index.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.JtydpPagerAdapter;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchJtydp;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.db.SearchLogDB;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.entry.MainImgItem;
import com.eltevan.apps.zhhn.entry.MainPagerItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActJtydp extends ActBase implements ViewPager.OnPageChangeListener,
		View.OnTouchListener {
	Thread ThPage = null;
	private ViewPager Pager_Main = null;
	LinearLayout llPoint;
	View llLoading;
	View llFailure;
	ListView lvList;
	PullToRefreshView prList;
	TextView tvCompany;
	ImageView ivFav;
	ImageView ivFavCancel;
	SjlkListtAdapter adapter;
	TextView tvRoadName;
	TextView tvYD;
	ArrayList<JtydpItem> SjlkList;
	SearchJtydp Sjlk;
	int count = 0;
	public Handler handler = new Handler();
	/**
	 * Delay in milliseconds before the first server load starts.
	 */
	public static final int COUNT = 100;
	/**
	 * Index in SjlkList of the highlighted row; favourite results update the item at this index.
	 */
	int CurrentSel = 0;
	String strCurrentRoad;
	ArrayList<MainImgItem> ImgList;
	public static final int SET_CACHE_DATA = 101;
	AddFavorites Favorites;
	CancelFavorites cancelFav;
	String strMsg;
	/**
	 * Index in SjlkList of the road whose images the pager shows.
	 */
	int currentIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lksj);
		initTitle(false, false,
				getResources().getString(R.string.field_jiaotongdaoping), this,
				"", 0);
		// Records an analytics event for opening this screen.
		TCAgent.onEvent(ActJtydp.this, "交通诱导屏");
		ActApplication.getInstance().addActivity(this);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvCompany.setText(getResources().getString(R.string.jiaotongyoudaoping));
		iv_Backup.setOnClickListener(btnClickListener);
		arIndicator = new SparseArray<ImageView>();
		SjlkList=new ArrayList<JtydpItem>();
		llPoint=(LinearLayout)findViewById(R.id.ll_point);
		Pager_Main = (ViewPager) findViewById(R.id.Pager_Main);
		llLoading = findViewById(R.id.ll_loading);
		llFailure = findViewById(R.id.loading_failure_layout);
		ivFav = (ImageView) findViewById(R.id.iv_fav);
		ivFavCancel = (ImageView) findViewById(R.id.iv_fav_cancel);
		ivFav.setOnClickListener(btnClickListener);
		ivFavCancel.setOnClickListener(btnClickListener);
		lvList = (ListView) findViewById(R.id.lv_lksj_list);
		tvRoadName = (TextView) findViewById(R.id.tv_road_name);
		tvYD = (TextView) findViewById(R.id.tv_time);
		if(!appS.hasNetWork()){
			// Offline: load the cached list from the local database
			SearchLogDB logDb = null;
			Cursor cursor = null;
			try {
				logDb = new SearchLogDB();
				logDb.LogDB(ActJtydp.this);
				logDb.open();
				cursor = logDb.fetchSearchJdydp("jtpd", "");
				// With no cached rows the method returns early; the finally block still closes
				// cursor and database, and no list is shown.
				if (cursor.getCount() == 0) {
					return;
				}
				
				while (cursor.moveToNext()) {
					jtpdItem = new JtydpItem();	
				
					jtpdItem.setROAD_NAME(cursor.getString(cursor
							.getColumnIndex("road_name")));
					jtpdItem.setCount(cursor.getString(cursor
							.getColumnIndex("count")));
					List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
					String str=cursor.getString(cursor
							.getColumnIndex("yd_image_name"));
					// yd_image_name and url hold parallel comma-separated lists, and entry i of
					// each forms one image map, so "a,b" with "u1,u2" gives two maps; if url has
					// fewer entries the indexing throws and the catch block posts 7 instead of
					// showing the list.
					String[] yd_image_name=str.split(",");
					String[] url=cursor.getString(cursor
							.getColumnIndex("url")).split(",");
					for(int i=0;i<yd_image_name.length;i++){
						Map<String, Object> object=new HashMap<String ,Object>();
						object.put("YDIMAGE_NAME", yd_image_name[i]);
						object.put("URL", url[i]);
						list.add(object);
					}
					jtpdItem.setList(list);
					// The item also keeps the whole comma-joined url string.
					jtpdItem.setURL(cursor.getString(cursor
							.getColumnIndex("url")));
					if (SjlkList == null)
						SjlkList = new ArrayList<JtydpItem>();
					SjlkList.add(jtpdItem);
				}
				// Showing happens through the handler, which runs setMerryCacheData on the main
				// thread.
				mHandler.sendEmptyMessage(SET_CACHE_DATA);
			} catch (Exception e) {
				// Code 7 hides the loading view.
				mHandler.sendEmptyMessage(7);
				e.printStackTrace();
				Log.e(e.toString());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				logDb.close();
			}
		}else{
			// With network, code 1 starts ThreadGetData after COUNT milliseconds.
			mHandler.sendEmptyMessageDelayed(1, COUNT);
		}
	}
	/**
	 * Row being built in the offline cache loop of onCreate.
	 */
	private JtydpItem jtpdItem=null;
	/**
	 * 取消收藏
	 */
	public class ThreadCancelFavorites extends Thread {
		@Override
		public void run() {
			// Runs on the worker thread: sends the cancel request for strCurrentRoad with type
			// JTYD; a null or empty result shows the error toast on the UI thread, otherwise code
			// 30 passes the result to setCancelData.
			cancelFav = CancelFavorites.getInstance(ActJtydp.this,
					strCurrentRoad, appS.customerId, "JTYD", "", "", "", "");
			try {
				if (cancelFav == null
						|| cancelFav.size().intValue() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(getResources().getString(
									R.string.msg_cancel_fav_err));
						}
					});
				} else {
					mHandler.sendEmptyMessage(30);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reads the first cancel result; on success the selected item's bFav becomes "0" and the add
	 * icon replaces the cancel icon, and the toast shows success or error either way. It runs from
	 * mHandler, so runOnUiThread here executes at once.
	 */
	private void setCancelData(){
		AddLogHistory Log = cancelFav.get(0);
		if (Log.getSuccess()) {
			strMsg = getResources().getString(
					R.string.msg_cancel_fav_sucess);
		} else {
			strMsg = getResources().getString(R.string.msg_cancel_fav_err);
		}
		if (Log.getSuccess()) {
			JtydpItem item = SjlkList
					.get(CurrentSel);
			item.setbFav("0");
			// Removing and re-inserting at the same index keeps the changed item in place; list
			// size and order stay the same.
			SjlkList.remove(CurrentSel);
			SjlkList.add(CurrentSel, item);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ivFav.setVisibility(View.VISIBLE);
					ivFavCancel.setVisibility(View.GONE);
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
	// 添加收藏
		public class ThreadFavorites extends Thread {
			@Override
			public void run() {
				// Same flow as cancelling, with the add request; a non-empty result posts 28.
				Favorites = AddFavorites.getInstance(ActJtydp.this, strCurrentRoad, appS.customerId,
						"JTYD", "", "", "", "");
				try {
					if (Favorites == null
							|| Favorites.size().intValue() == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(getResources().getString(
										R.string.msg_fav_err));
							}
						});
					} else {
						mHandler.sendEmptyMessage(28);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	
		/**
		 * Worker threads post codes here so views and SjlkList change only on the thread that
		 * created the handler. Codes 1, 27 and 29 start worker threads; 2, 28, 30, 43 and
		 * SET_CACHE_DATA apply results; 6 and 7 show and hide the loading view.
		 */
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// load list from server
					ThreadGetData thGetInfo = new ThreadGetData();
					thGetInfo.start();
					break;
				case 2:// 缓存数据
					setData();
					break;
				case 28:// add favourite result
					// ThreadFavorites posts 28 only after a non-empty result, so entry 0 exists
					// here.
					AddLogHistory Log = Favorites.get(0);
					if (Log.getSuccess()) {
						strMsg = getResources().getString(R.string.msg_fav_sucess);
					} else {
						strMsg = getResources().getString(R.string.msg_fav_err);
					}
					if (Log.getSuccess()) {
						JtydpItem item=SjlkList
								.get(CurrentSel);
						// "1" marks a favourite; onItemClick reads it to choose which icon to
						// show.
						item.setbFav("1");
						SjlkList.remove(CurrentSel);
						SjlkList.add(CurrentSel,item);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ivFav.setVisibility(View.GONE);
								ivFavCancel.setVisibility(View.VISIBLE);
							}
						});

					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(strMsg);
						}
					});
					break;
				case 27:// add favourite
					ThreadFavorites thFav = new ThreadFavorites();
					thFav.start();
					break;
				case 29:// cancel favourite
					ThreadCancelFavorites thFavCancel=new ThreadCancelFavorites();
					thFavCancel.start();
					break;
				case 30://取消收藏
					setCancelData();
					break;
				case 43:// show pager of the selected road
					setJtydp();
					break;
				case SET_CACHE_DATA:
					setMerryCacheData();
					break;
				case 6:// show loading
					showLoading(ActJtydp.this, "正在加载");
					break;
				case 7:// hide loading
					hideLoading();
					break;
				}
			};
		};
	   @Override
		protected void onDestroy() {
		   System.gc();
			super.onDestroy();
		}
	   /**
	    * Rebuilds the pager for SjlkList[currentIndex]: one MainPagerItem and one indicator dot
	    * per image map, showing the road name and first image name. For a road with three images,
	    * three dots are added and dot 0 is disabled to mark the first page. An empty list returns
	    * without change; any exception is printed and the pager keeps its state.
	    */
	   private void setJtydp(){
		   try{
		   if(SjlkList==null||SjlkList.size()==0){
				return;
			}
		   runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clears the previous road's dots; setJtydp runs on the UI thread, so
					// runOnUiThread executes this before the new dots are added.
					llPoint.removeAllViews();
				}
			});
			if (SjlkList != null) {
			ArrayList<MainPagerItem> mainPagerItems = new ArrayList<MainPagerItem>();
			ImgList = new ArrayList<MainImgItem>();
			JtydpItem item = SjlkList.get(currentIndex);
			// Also sets the road used by the favourite actions.
			strCurrentRoad=item.getROAD_NAME();
			List<Map<String, Object>> list=item.getList();
			
			for (int i=0;i<list.size();i++) {
				Map<String, Object> obj=list.get(i);
				if(i==0){
					tvRoadName.setText(item.getROAD_NAME());
					tvYD.setText((String)obj.get("YDIMAGE_NAME"));
				}
				MainPagerItem PagerItem = new MainPagerItem((String)obj.get("URL"),
						 (String)obj.get("YDIMAGE_NAME"));
				mainPagerItems.add(PagerItem);
				
				ImageView imgView = new ImageView(getBaseContext());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				param.leftMargin = 5;
				param.bottomMargin = 6;
				imgView.setLayoutParams(param);
				imgView.setBackgroundResource(R.drawable.btn_point);
				// arIndicator maps page index to dot; onPageSelected toggles dots by this key.
				arIndicator.put(i, imgView);
				if (i == 0) {
					arIndicator.get(0).setEnabled(false);
				}
				llPoint.addView(imgView);
			}
			JtydpPagerAdapter adapter = new JtydpPagerAdapter(
					getApplicationContext(), mainPagerItems, btnMainClickListener);
			Pager_Main.setAdapter(adapter);
			Pager_Main.setCurrentItem(0);

			// Lets onPageSelected update the dots and the image name as pages change.
			Pager_Main.setOnPageChangeListener(this);
			}
			
			if (ThPage != null) {
				try {
					ThPage.interrupt();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		   }catch(Exception ex){
			   ex.printStackTrace();
		   }
	   }
	   /**
	    * Shows rows already read from the cache: marks the first one selected, binds the list and
	    * posts 43 to show its images; unlike setData it writes nothing back to the database.
	    */
	   private void setMerryCacheData(){
		   if (SjlkList == null)
				return;
			for (int i = 0; i < SjlkList.size(); i++) {
				JtydpItem item = SjlkList.get(i);
				if (i == 0) {
					item.setbSel(true);
				}

			}
			adapter = new SjlkListtAdapter(getApplicationContext(), SjlkList);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(onItemClickListener);
			
			mHandler.sendEmptyMessage(43);
	   }
	/**
	 * Moves the server result from Sjlk into SjlkList with the first row marked selected, stores
	 * the whole list under "jtpd" so the offline branch of onCreate can read it back, then binds
	 * the list and posts 43. Items are appended, so a load adds to whatever SjlkList already
	 * holds.
	 */
	private void setData() {
		try {
			if (Sjlk == null || Sjlk.size() == 0) {
				return;
			}
			if (Sjlk == null)
				return;
			for (int i = 0; i < Sjlk.size(); i++) {
				JtydpItem item = Sjlk.get(i);
				if (i == 0) {
					item.setbSel(true);
				}
				SjlkList.add(item);
			}
			SearchLogDB Log = null;
			try {
				Log = new SearchLogDB();
				Log.LogDB(ActJtydp.this);
				Log.open();
				Log.InsterJtydp("jtpd",SjlkList);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Log.close();
			}
				adapter = new SjlkListtAdapter(getApplicationContext(), SjlkList);
				lvList.setAdapter(adapter);
				lvList.setOnItemClickListener(onItemClickListener);
				mHandler.sendEmptyMessage(43);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Fetches the road list off the main thread unless bUserCancel is set. Code 6 shows loading
	 * first; once the fetch returns, the finally block posts 7 on both the empty-result return and
	 * the success path, and a non-empty result also posts 2, which runs setData.
	 */
	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}

		@Override
		public void run() {
			if (!bUserCancel) {
				mHandler.sendEmptyMessage(6);
				Sjlk = SearchJtydp.getInstance(
						ActJtydp.this, appS.customerId, "0");
				
				try {

					if (Sjlk == null || Sjlk.size() == 0)
						return;
						mHandler.sendEmptyMessage(2);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(7);
				}
			}
		}
	}

	/**
	 * Tapping a pager image opens ActJtydpDetail with the whole selected road item, type "00" and
	 * the current page; request code 1 lets onActivityResult move the pager to the page the detail
	 * screen returns.
	 */
	private View.OnClickListener btnMainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Pager_Main != null) {
				try {
					int index = Pager_Main.getCurrentItem();
					JtydpItem item = SjlkList.get(currentIndex);
					Intent intent = new Intent(ActJtydp.this,
							ActJtydpDetail.class);
					Bundle bundleObject = new Bundle();
					bundleObject.putSerializable("list", item);
					bundleObject.putString("type", "00");
					bundleObject.putInt("position", index);
					intent.putExtras(bundleObject);
					startActivityForResult(intent, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	// 内部方法实现按钮的点击，并且判断点击的是哪个按钮
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.iv_fav_cancel:
				// Both favourite actions need the prefLogin flag; without it the login screen
				// opens and no request is sent.
				if (!appS.getPrefBoolean("prefLogin")) {
					Intent intent = new Intent(ActJtydp.this, ActLogin.class);
					startActivity(intent);
				} else {
					mHandler.sendEmptyMessage(29);
				}
				break;
			case R.id.iv_fav:

				if (!appS.getPrefBoolean("prefLogin")) {
					Intent intent = new Intent(ActJtydp.this, ActLogin.class);
					startActivity(intent);
				} else {
					// Adding needs a road name, which setJtydp and row taps set.
					if(TextUtils.isEmpty(strCurrentRoad)){
						Toast.makeText(getApplicationContext(), "请选择路段", Toast.LENGTH_LONG).show();
					}else{
						mHandler.sendEmptyMessage(27);
					}
				}
				break;
			case R.id.iv_backup:
				finish();
					break;
			}

		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				Bundle bundleObject = data.getExtras();
				if (bundleObject != null) {
					// Moves the pager to the page the detail screen reports; extras without a
					// position give getInt's default of 0.
					int index = bundleObject.getInt("position");
					Pager_Main.setCurrentItem(index);
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private SparseArray<ImageView> arIndicator;
	@Override
	public void onPageSelected(int position) {
		// Disables only the selected page's dot and enables the rest, so btn_point marks the
		// current page; then shows that page's image name. position indexes the current road's
		// image list, which holds one map per page.
		for (int i = 0; i < arIndicator.size(); i++) {
			if (position == i) {
				arIndicator.get(i).setEnabled(false);
			} else {
				arIndicator.get(i).setEnabled(true);
			}
		}
		JtydpItem item = SjlkList.get(currentIndex);
		List<Map<String, Object>> list=item.getList();
		Map<String, Object> obj=list.get(position);
		tvRoadName.setText(item.getROAD_NAME());
		tvYD.setText((String)obj.get("YDIMAGE_NAME"));

	}
	/**
	 * Binds road rows; both places that create it pass SjlkList, the same list getView reads from.
	 */
	public class SjlkListtAdapter extends ArrayAdapter<JtydpItem> {
		private ArrayList<JtydpItem> items;
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public SjlkListtAdapter(Context context, ArrayList<JtydpItem> items) {
			super(context, R.layout.view_news_list_item, items);
			this.items = items;
		}

		public SjlkListtAdapter(Context context, int textViewResourceId,
				ArrayList<JtydpItem> items, List<String> listTitle) {
			super(context, textViewResourceId, items);
			this.items = items;

		}

		public ArrayList<JtydpItem> getArray() {
			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, so no recycled view carries over the
			// highlight colour.
			View view = li.inflate(R.layout.view_lksj_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			JtydpItem item = SjlkList.get(position);
			holder.tvRoadName = (TextView) view.findViewById(R.id.tv_road_name);
			holder.tvCount = (TextView) view.findViewById(R.id.tv_count);
			// Selected rows get blue text; other rows keep the layout's default colour.
			if (item.isbSel()) {
				holder.tvRoadName
						.setTextColor(Color.rgb(0x03, 0xad, 0xea));
				holder.tvCount
						.setTextColor(Color.rgb(0x03, 0xad, 0xea));
			}
			holder.tvRoadName.setText(item.getROAD_NAME());
			holder.tvCount.setText(item.getCount());

			return view;

		}
		class ViewHolder {
			TextView tvRoadName;
			TextView tvCount;
		}
	}

	/**
	 * Selects the tapped row: sets its bSel, shows the favourite icon matching bFav, clears bSel
	 * on the previous CurrentSel row, refreshes the list and posts 43 to show the tapped road's
	 * images. Tapping row 2 while row 0 is selected highlights row 2, clears row 0, and sets
	 * CurrentSel and currentIndex to 2.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position,
				long id) {
			JtydpItem item = SjlkList.get(position);

			item.setbSel(true);
			SjlkList.remove(position);
			SjlkList.add(position, item);
			strCurrentRoad=item.getROAD_NAME();
			if("1".equals(item.getbFav())){
				ivFav.setVisibility(View.GONE);
				ivFavCancel.setVisibility(View.VISIBLE);
			}else{
				ivFav.setVisibility(View.VISIBLE);
				ivFavCancel.setVisibility(View.GONE);
			}
			// A repeat tap on the selected row skips clearing, so its highlight stays.
			if (CurrentSel != position) {
				JtydpItem item1 = SjlkList.get(CurrentSel);
				item1.setbSel(false);
				SjlkList.remove(CurrentSel);
				SjlkList.add(CurrentSel, item1);
				CurrentSel = position;
				
			}
			adapter.notifyDataSetChanged();
			currentIndex=position;
			mHandler.sendEmptyMessage(43);
			
		}
	};
}
