/*
 * Displays a list of roads and, for the selected road, a swipeable pager of images with dot
 * indicators, a name and time header, and buttons to add or cancel a favorite. With a network,
 * initData posts message 1 so ThreadGetData fetches the road list. setData then stores it under
 * the "lksj" cache key and posts 42, so ThreadGetRoadData fetches the selected road's images for
 * setSjlk to show and cache. Without a network, initData rebuilds SjlkList from that cache and the
 * SET_CACHE_DATA then SET_CACHE_SJLK messages show it. Worker threads only fetch and post codes to
 * mHandler, which does the view updates on the main thread; CurrentSel, SubSel and strCurrentRoad
 * hold the selection both paths read.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.MainPagerAdapter;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchSjlk;
import com.eltevan.apps.zhhn.api.SearchSjlkjkroad;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.db.SearchLogDB;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.entry.MainImgItem;
import com.eltevan.apps.zhhn.entry.MainPagerItem;
import com.eltevan.apps.zhhn.entry.SjlkItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ActLksj extends ActBase implements ViewPager.OnPageChangeListener,View.OnTouchListener{
	public static final int COUNT = 100;
	/**
	 * Codes for the offline path: SET_CACHE_DATA binds the road list from SjlkList, then
	 * SET_CACHE_SJLK builds the pager for strCurrentRoad from the cached image maps.
	 */
	public static final int SET_CACHE_DATA = 101;	
	public static final int SET_CACHE_SJLK = 102;	
	
	ViewPager Pager_Main;
	SjlkListtAdapter adapter;
	Thread ThPage = null;
	int cIndex = 0;
	int count = 0;
	public Handler handler = new Handler();
	
	PullToRefreshView prList;
	View llLoading,llFailure;
	ListView lvList;
	SearchSjlkjkroad Sjlkjkroad ;
	SearchSjlk Sjlk ;
	/**
	 * Roads shown in lvList; it is also the backing list of adapter, so clearing the adapter
	 * empties this same list.
	 */
	ArrayList<JtydpItem> SjlkList;
	ArrayList<MainImgItem> ImgList;
	 TextView tvRoadName, tvTime;
	 ImageView ivFav,ivFavCancel;
	 /**
	  * Name of the selected road; ThreadGetRoadData and both favorite threads send it with their
	  * requests, and setCacheSjlk matches cached rows against it.
	  */
	 String strCurrentRoad = "",strMsg;;
	 /**
	  * CurrentSel is the index of the selected row in SjlkList, starting at 0 so the first road is
	  * loaded first; SubSel is the pager page to restore whenever the pager is rebuilt.
	  */
	 int CurrentSel = 0, SubSel = 0;	
	 /**
	  * Static, so one loading dialog is shared; closePragressDialog nulls it, which makes repeated
	  * close messages harmless.
	  */
	 private static AlertDialog  customProgressDialog;
	 AddFavorites Favorites;
	 CancelFavorites cancelFav;
	 /**
	  * Dot views keyed by page index; the dot for the shown page is kept disabled and the others
	  * enabled.
	  */
	 private SparseArray<ImageView> arIndicator;
	 LinearLayout llPoint;
	 /**
	  * Image maps from the last online fetch, written to the cache by setSjlk.
	  */
	 private List<Map<String, Object>> list = null;	
	/**
	 * Created on the main thread, so every case runs there even when posted from worker threads.
	 * Codes: 1 fetch roads, 2 show them, 42 fetch images, 43 show them, 6 and 7 open and close the
	 * loading dialog, 27 and 28 add a favorite and report it, 29 and 30 cancel a favorite and
	 * report it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
				case 1:
					ThreadGetData getData = new ThreadGetData();
					getData.start();
					break;
				case 6: //正在载入中状态选择
					showLoading(getResources().getString(R.string.msg_sjlk_loading));
					break;
				case 7://载入完成				
					closePragressDialog();
						break;
					case SET_CACHE_DATA:
						setMerryCache();
				        break;
					case SET_CACHE_SJLK:
							setCacheSjlk();
					        break;					
					case 2:
						setData();
						break;
					case 43:
						setSjlk();
						break;
					case 29:
							ThreadCancelFavorites threadFavCancel = new ThreadCancelFavorites();
							threadFavCancel.start();
							break;						
					case 30:
						setCancelData();
						break;
					case 27:
						ThreadFavorites threadFav = new ThreadFavorites();
						threadFav.start();
						break;						
					case 28:
						// Only the first result is read; on success the selected row's flag
						// becomes "1" so re-selecting it later shows the cancel icon, and the
						// remove/add keeps the row at the same index.
						AddLogHistory Log = Favorites.get(0);
						if(Log.getSuccess())
						{
							JtydpItem item = SjlkList.get(CurrentSel);
							item.setbFav("1");
							SjlkList.remove(CurrentSel);
							SjlkList.add(CurrentSel,item);							
							strMsg =getResources().getString(R.string.msg_fav_sucess);
						}
						else{
							strMsg =getResources().getString(R.string.msg_fav_err);
						}		
						if(Log.getSuccess())
						{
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
					case 42:
					  	ThreadGetRoadData getRData = new ThreadGetRoadData();
						getRData.start();						
						break;
				}			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.act_lksj);		
		ActApplication.getInstance().addActivity(this);
		initTitle(false,false,"路况实景",this,"",0);
		TCAgent.onEvent(this, "路况实景");
		iv_Backup.setOnClickListener(btnClickListener);
		arIndicator = new SparseArray<ImageView>();
		SjlkList = new ArrayList<JtydpItem>();
		llPoint = (LinearLayout) findViewById(R.id.ll_point);
		Pager_Main = (ViewPager)findViewById(R.id.Pager_Main);
		llLoading = findViewById(R.id.ll_loading);	
		llFailure = findViewById(R.id.loading_failure_layout);
		ivFavCancel = (ImageView) findViewById(R.id.iv_fav_cancel);
		ivFav = (ImageView) findViewById(R.id.iv_fav);
		lvList =(ListView)findViewById(R.id.lv_lksj_list);	
		tvRoadName = (TextView)findViewById(R.id.tv_road_name);
		tvTime = (TextView)findViewById(R.id.tv_time);
		ivFavCancel.setOnClickListener(btnClickListener);
		ivFav.setOnClickListener(btnClickListener);
		// Runs after every view is found, because both the cached and the online path end by
		// updating those views.
		initData();
	}
		
	private void initData() {		
		if(!appS.hasNetWork()){
			SearchLogDB logDb = null;
			Cursor cursor = null;
			try{				
				logDb = new SearchLogDB();
				logDb.LogDB(this);
				logDb.open();
				// Reads the rows setData stored under "lksj"; an empty result shows the failure
				// view and posts nothing, so the list stays empty.
				cursor = logDb.fetchSearchJdydp("lksj","");
				if(cursor.getCount() == 0)
				{
					llFailure.setVisibility(View.VISIBLE);						
				}
				else
				{
					while(cursor.moveToNext())
					{
						JtydpItem jtpdItem = new JtydpItem();
			    		jtpdItem.setROAD_NAME(cursor.getString(cursor.getColumnIndex("road_name")));
			    		jtpdItem.setCount(cursor.getString(cursor.getColumnIndex("count")));
						jtpdItem.setTIME(cursor.getString(cursor.getColumnIndex("time")));						
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						// The yd_image_name, url and time columns hold parallel comma-separated
						// lists, one entry per image; for example "A,B", "u1,u2" and "t1,t2" give
						// two maps, {A, u1, t1} and {B, u2, t2}. The url and time lists need at
						// least as many entries as the names.
						String str =cursor.getString(cursor.getColumnIndex("yd_image_name")); 
						if(!TextUtils.isEmpty(str))
						{
				    		String[] yd_image_name = str.split(",");
				    		String[] url =  cursor.getString(cursor.getColumnIndex("url")).split(",");
				    		String[] time = cursor.getString(cursor.getColumnIndex("time")).split(",");
							for(int i = 0; i < yd_image_name.length; i++ )
							{				
								Map<String,Object> obj = new HashMap<String,Object>();
								obj.put("YDIMAGE_NAME", yd_image_name[i]);
								obj.put("URL",url[i]);					
								obj.put("TIME",time[i]);
								list.add(obj);								
							}						
							jtpdItem.setList(list);
							jtpdItem.setURL(cursor.getString(cursor.getColumnIndex("url")));	
					    }
						else
						{							
							// No image names were cached, so count placeholder pages are built
							// instead; a count of "3" gives three pages reading 数据未缓存 with empty
							// URLs and no TIME. The count column must hold a decimal integer.
							int count = Integer.valueOf(jtpdItem.getCount());
							for(int i = 0; i < count; i++ )
							{	
								 Map<String, Object> o = new HashMap<String, Object>();
								 o.put("YDIMAGE_NAME", "数据未缓存");	
								 o.put("URL", "");									 
								 list.add(o);
							}
							jtpdItem.setList(list);
							jtpdItem.setURL(cursor.getString(cursor.getColumnIndex("url")));
						}					
						if(SjlkList == null)
						{
							SjlkList = new ArrayList<JtydpItem>();
						}
						SjlkList.add(jtpdItem);
					}
					// Posted only when rows were read; the handler runs it on the main thread
					// after initData returns.
					mHandler.sendEmptyMessage(SET_CACHE_DATA); 
				}
			}
			catch(SQLException e){e.printStackTrace();}
			finally{
				if(cursor != null) cursor.close();
				if(logDb != null) logDb.close();
			}
		}
		else
		{
			// With a network, the fetch starts from the handler 100 ms later, once onCreate has
			// finished.
			mHandler.sendEmptyMessageDelayed(1, 100);
		}
	}
	private void showLoading(String strText)
	{
		// Back closes the dialog even though it is not cancelable; returning false reports the key
		// as not consumed.
		openPragressDialog(this, new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK)
					closePragressDialog();	
				return false;
			}
		}, strText);
	}
	private void openPragressDialog(Context context,DialogInterface.OnKeyListener keyListener,Object obj) 
	{
		try {
			// A new dialog is made only when none is showing, so a second loading message keeps
			// the dialog already up, with its text.
			if(customProgressDialog==null || !customProgressDialog.isShowing()){
			customProgressDialog = new AlertDialog.Builder(context).create();
			// The window feature has to be requested before the dialog is shown.
			customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customProgressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			customProgressDialog.show();
			// Set after show() because AlertDialog installs its own layout when first shown, which
			// would replace a content view set earlier.
			customProgressDialog.getWindow().setContentView(R.layout.loading);
			customProgressDialog.setCancelable(false);
			if (keyListener != null) {
				customProgressDialog.setOnKeyListener(keyListener);}
			TextView mLoadingTv = (TextView) customProgressDialog.findViewById(R.id.loadingTv);
			// An Integer is used as a string resource id and a String as literal text; any other
			// type leaves the layout's default text.
			if(obj instanceof Integer)
			{
			mLoadingTv.setText((Integer)obj);
			}
			else if(obj instanceof String)
			{
			mLoadingTv.setText((String)obj);
			}
			}
			} catch (Exception e) {}
	}
	private void closePragressDialog() {
		
		if (customProgressDialog != null) {
			customProgressDialog.cancel();
			customProgressDialog = null;
		}
	}
	/**
	 * Rebuilds the pager and dots from the cached image maps of the row named strCurrentRoad. The
	 * dots are removed first, so if no row matches, the dots are gone but the previous pager
	 * stays.
	 */
	private void setCacheSjlk()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				llPoint.removeAllViews();						
			}
		});
		if(SjlkList != null)
		{
			ArrayList<MainPagerItem> mainPagerItems = new ArrayList<MainPagerItem>();
			ImgList = new ArrayList<MainImgItem>();
			for(int i = 0; i < SjlkList.size(); i++)
			{
				if(SjlkList.get(i).getROAD_NAME().equals(strCurrentRoad))
				{	
					int j = 0;
					if(SjlkList.get(i).getList() != null)
					{
						
						for (Map<String,Object> mapN : SjlkList.get(i).getList()){
							
							// The first image fills the header, matching page 0, which the first
							// dot marks.
							if(j == 0)
							{
								tvRoadName.setText((String.valueOf(mapN.get("YDIMAGE_NAME")) == null?"数据未缓存":String.valueOf(mapN.get("YDIMAGE_NAME"))));
								tvTime.setText((String)mapN.get("TIME")== null ? "数据未缓存":(String)mapN.get("TIME"));
							}
							
							MainPagerItem PagerItem = new MainPagerItem((String)mapN.get("URL"),(String)mapN.get("YDIMAGE_NAME"));
							mainPagerItems.add(PagerItem);
							
							//动态生成图片
ImageView imgView = new ImageView(getBaseContext());
LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
param.leftMargin = 5;
param.bottomMargin = 6;
imgView.setLayoutParams(param);
imgView.setBackgroundResource(R.drawable.btn_point);
//保存到 SparseArray
arIndicator.put(j, imgView);
// Dot 0 starts disabled to mark the first page; onPageSelected moves this mark as pages change.
if (j == 0){
	arIndicator.get(0).setEnabled(false);
}
//将imageview对象加入到布局中
llPoint.addView(imgView);
j++;	
}
}
else
{
// A matching row without an image list gets placeholder headers and an empty pager.
tvRoadName.setText("数据未缓存");
tvTime.setText("数据未缓存");
}
MainPagerAdapter adapter = new MainPagerAdapter(getApplicationContext(), mainPagerItems,btnMainClickListener);
Pager_Main.setAdapter(adapter);
// Restores the previously chosen page; SubSel is 0 after a new row is picked.
Pager_Main.setCurrentItem(SubSel);
Pager_Main.setOnPageChangeListener(this);
}
}
					
			

	if(ThPage != null)
	{
	try{

	ThPage.interrupt();
	}
	catch(Exception e)
	{
	e.printStackTrace();
	}
	}
	}
	}

	/**
	 * Turns the online results in Sjlk into pager pages, dots and header text, and writes the same
	 * data as maps to the cache for the offline path. Empty results return before anything
	 * changes, so the previous pager and dots stay.
	 */
	private void setSjlk()
{						
	try{
		if(Sjlk == null || Sjlk.size() == 0 )
		 {
			 return;
		 }		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {					

				llPoint.removeAllViews();						
			}
		});
if(Sjlk != null ){
ArrayList<MainPagerItem> mainPagerItems = new ArrayList<MainPagerItem>();
ImgList = new ArrayList<MainImgItem>();
list  = new ArrayList<Map<String, Object>>();								
for(int i = 0; i < Sjlk.size(); i++)
{
SjlkItem item = Sjlk.get(i);
if(i == 0)
{
tvRoadName.setText(item.getJKIMAGE_NAME());
tvTime.setText(item.getTime());
}
// These map keys match those initData builds and onPageSelected reads.
Map<String,Object> obj = new HashMap<String,Object>();
obj.put("YDIMAGE_NAME", item.getJKIMAGE_NAME());
obj.put("URL", item.getUrl());
obj.put("ROAD_NAME",item.getJK_ROAD());	
obj.put("TIME",item.getTime());	
list.add(obj);		
MainPagerItem PagerItem = new MainPagerItem(item.getUrl(),item.getJKIMAGE_NAME());
mainPagerItems.add(PagerItem);	

//动态生成图片
ImageView imgView = new ImageView(getBaseContext());
LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
param.leftMargin = 5;
param.bottomMargin = 6;
imgView.setLayoutParams(param);
imgView.setBackgroundResource(R.drawable.btn_point);
//保存到 SparseArray
arIndicator.put(i, imgView);
if (i == 0) 
arIndicator.get(0).setEnabled(false);
//将imageview对象加入到布局中
llPoint.addView(imgView);								
}
// A failed cache write is only logged, and the pager is still built below.
SearchLogDB db = null;
try{
db = new SearchLogDB();
db.LogDB(this);
db.open();
db.updateJtydP(list);
}catch(Exception ex){ex.printStackTrace();}
finally{db.close();}


MainPagerAdapter adapter = new MainPagerAdapter(getApplicationContext(), mainPagerItems,btnMainClickListener);
Pager_Main.setAdapter(adapter);
Pager_Main.setCurrentItem(SubSel);
Pager_Main.setOnPageChangeListener(this);

}

if(ThPage != null)
{
try{

ThPage.interrupt();
}
catch(Exception e)
{
e.printStackTrace();
}
}
}catch(Exception e){e.printStackTrace();}

}
	
	@Override
	protected void onDestroy() 
	{
		System.gc();
		super.onDestroy();
	}	
	/**
	 * Reports the first cancel-favorite result; on success the selected row's flag becomes "0" and
	 * the add icon replaces the cancel icon.
	 */
	private void setCancelData()
	{
		 AddLogHistory Log = cancelFav.get(0);
		 if(Log.getSuccess())
			{
				strMsg =getResources().getString(R.string.msg_cancel_fav_sucess);
			}
			else{
				strMsg =getResources().getString(R.string.msg_cancel_fav_err);
			}	
		 if(Log.getSuccess())
		 {
			 JtydpItem item = SjlkList.get(CurrentSel);
			 item.setbFav("0");
			 SjlkList.remove(CurrentSel);
			 SjlkList.add(CurrentSel,item);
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
	/**
	 * Offline counterpart of setData: it marks the CurrentSel row as selected, records its name in
	 * strCurrentRoad, sets the favorite icons from its flag and binds the list. It then posts
	 * SET_CACHE_SJLK so the pager is built from that row's cached images.
	 */
	private void setMerryCache()
	{
		
		if(SjlkList != null)
		{
			if(adapter != null)
			{				
				adapter.clear();
			}
			JtydpItem item;
			for(int i = 0; i < SjlkList.size(); i++)
			{
				item= SjlkList.get(i);
				if(i == CurrentSel)
				{
					strCurrentRoad = item.getROAD_NAME();
					item.setbSel(true);
					if("1".equals(item.getbFav()))
					{
						ivFav.setVisibility(View.GONE);
						ivFavCancel.setVisibility(View.VISIBLE);
					}
					else
					{
						ivFav.setVisibility(View.VISIBLE);
						ivFavCancel.setVisibility(View.GONE);
					}
				}
			}				
			adapter = new SjlkListtAdapter(getApplicationContext(), SjlkList);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(onItemClickListener);
			mHandler.sendEmptyMessage(SET_CACHE_SJLK);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try{
						// Any exception while restoring SubSel falls back to the first page.
						Pager_Main.setCurrentItem(SubSel);
					}
					catch(Exception ex)
					{
						Pager_Main.setCurrentItem(0);
						ex.printStackTrace();
					}
				}
			});				
		}
	}
	/**
	 * Replaces SjlkList with the fetched roads, keeping the selection at index CurrentSel. An
	 * empty fetch returns before anything is cleared, so the shown list is kept.
	 */
	private void setData()
	{		
		try{
			if(Sjlkjkroad == null || Sjlkjkroad.size() == 0 )
			 {
				 return;
			 }
			if(SjlkList != null && SjlkList.size() > 0)
			{
				SjlkList.clear();
			}
			if(adapter != null)
			{				
				adapter.clear();
			}		
if(Sjlkjkroad != null ){
JtydpItem item;
for(int i = 0; i < Sjlkjkroad.size(); i++)
{
item= Sjlkjkroad.get(i);
if(i == CurrentSel)
{
strCurrentRoad = item.getROAD_NAME();
item.setbSel(true);
if("1".equals(item.getbFav()))
{
ivFav.setVisibility(View.GONE);
ivFavCancel.setVisibility(View.VISIBLE);
}
else
{
ivFav.setVisibility(View.VISIBLE);
ivFavCancel.setVisibility(View.GONE);
}
}
SjlkList.add(item);				
				
}
SearchLogDB db = null;
try{
db = new SearchLogDB();
db.LogDB(this);
db.open();
// Stores the road list under "lksj", the key initData reads when there is no network.
db.InsterJtydp("lksj",SjlkList);									}
catch(Exception ex){ex.printStackTrace();}
finally{db.close();}				
adapter = new SjlkListtAdapter(getApplicationContext(), SjlkList);
lvList.setAdapter(adapter);
lvList.setOnItemClickListener(onItemClickListener);
// Fetches the images for the road at CurrentSel, now that strCurrentRoad has been set above.
mHandler.sendEmptyMessage(42);
runOnUiThread(new Runnable() {
@Override
public void run() {
try{
Pager_Main.setCurrentItem(SubSel);
}
catch(Exception ex)
{
Pager_Main.setCurrentItem(0);
ex.printStackTrace();
}
}
});			
						 				
}
}catch(Exception e){e.printStackTrace();}
}	

	/**
	 * Background fetch of the road list. Code 6 opens the loading dialog and 2 shows the result;
	 * the finally block posts 7 even after the early return on an empty result, so the dialog
	 * closes whenever a fetch was attempted.
	 */
	private class ThreadGetData extends Thread 
	{		
		public  ThreadGetData(){
		}
		@Override
		public void run() 
		{
			if (!bUserCancel) 
			{
			mHandler.sendEmptyMessage(6);
			Sjlkjkroad = SearchSjlkjkroad.getInstance(ActLksj.this,appS.customerId,"0");
			try {
				if (Sjlkjkroad == null || Sjlkjkroad.size() == 0) {
					return;
				}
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
	 * Fetches images for strCurrentRoad as it stands when the thread runs. On an empty result, 7
	 * is posted and then posted again by the finally block; the second close finds no dialog and
	 * does nothing.
	 */
	private class ThreadGetRoadData extends Thread 
	{		
		public  ThreadGetRoadData(){
		}
		@Override
		public void run() 
		{
			if (!bUserCancel) 
			{
			mHandler.sendEmptyMessage(6);
			Sjlk = SearchSjlk.getInstance(ActLksj.this,strCurrentRoad,"0");
			try {
				if (Sjlk == null || Sjlk.size() == 0) 
				{
					mHandler.sendEmptyMessage(7);						
					return;
				}
				mHandler.sendEmptyMessage(43);
				} catch (Exception ex) 
				{
					ex.printStackTrace();
				}
				finally{mHandler.sendEmptyMessage(7);}
			}
		}
	}
	/**
	 * The favorite buttons open ActLogin while the prefLogin flag is false. Otherwise they post
	 * the cancel or add code, and adding also needs a non-empty road name.
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_backup:
					finish();
				break;
			case R.id.iv_fav_cancel:
				if(!appS.getPrefBoolean("prefLogin"))
				{
					startActivity(new Intent(ActLksj.this, ActLogin.class));
				}
				else{
					mHandler.sendEmptyMessage(29);
				}			
				break;
				case R.id.iv_fav:
				if(!appS.getPrefBoolean("prefLogin"))
				{
					startActivity(new Intent(ActLksj.this, ActLogin.class));
				}
				else{
					if(!TextUtils.isEmpty(strCurrentRoad))
					{
						mHandler.sendEmptyMessage(27);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "请选择路段", Toast.LENGTH_LONG).show();
					}

				}			
				break;
			}
		}
	};
/**
 * 轮播图事件处理（按钮事件）
 */
private View.OnClickListener btnMainClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {		
		ViewPager viewpager_main = Pager_Main;
		try
		{
			if (viewpager_main != null) 
			{
				// The tapped page is taken to be the pager's current page, and it is remembered in
				// SubSel so rebuilds return to it.
				int index = Pager_Main.getCurrentItem();	
				SubSel = index;
				JtydpItem item;
				// Offline passes the whole cached row with its image list; online passes a new
				// item holding only the road name of the tapped image. Request code 1 lets
				// onActivityResult return to the page viewed last.
				if(!appS.hasNetWork())
				{
					item = SjlkList.get(CurrentSel);
				}
				else{
					SjlkItem sjlk = Sjlk.get(index);
					item = new JtydpItem();
					item.setROAD_NAME(sjlk.getJK_ROAD());
				}	
				Intent intent=new Intent(ActLksj.this, ActLksjDetail.class);
				Bundle bundleObject=new Bundle();
				bundleObject.putSerializable("list", item);
				bundleObject.putString("type","00");
				bundleObject.putInt("position",index);
		        intent.putExtras(bundleObject);  
		        startActivityForResult(intent, 1);			
				
				
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
};

/**
 * Inflates a fresh row view on every call, so no view is reused and unselected rows never need
 * their colour reset. Rows are read from the activity's SjlkList, the same list this adapter is
 * created with here.
 */
public class SjlkListtAdapter extends ArrayAdapter<JtydpItem>
{
LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
private ArrayList<JtydpItem> items;
public SjlkListtAdapter(Context ctx,ArrayList<JtydpItem> data){
super(ctx, R.layout.view_news_list_item, data);
items=data;
}

public SjlkListtAdapter(Context context, int textViewResourceId,
ArrayList<JtydpItem> objects,List<String> catenameList) {
super(context, textViewResourceId, objects);
items = objects;
}

public ArrayList<JtydpItem> getArray(){
return items;
}
@SuppressLint("ViewHolder")
@Override
public View getView(int position, View convertView, ViewGroup parent){
convertView = li.inflate(R.layout.view_lksj_item, null);
ViewHolder holder = new ViewHolder();
convertView.setTag(holder);
JtydpItem item = SjlkList.get(position);
holder.tvRoadName = (TextView) convertView.findViewById(R.id.tv_road_name);
holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
if(item.isbSel())
{
	// The selected row's text gets the highlight colour; other rows keep the layout's default
	// colour.
	holder.tvRoadName.setTextColor(Color.rgb(0x03, 0xAD, 0xEA));
	holder.tvCount.setTextColor(Color.rgb(0x03, 0xAD, 0xEA));
}
holder.tvRoadName.setText(item.getROAD_NAME());
holder.tvCount.setText(item.getCount());
return convertView;
}
class ViewHolder{
TextView tvRoadName,tvCount;
}
}
@Override
@SuppressLint("ClickableViewAccessibility")
public boolean onTouch(View view, MotionEvent event) {
// Never consumes touch events.
return false;
}
 /**
  * Moves the selection to the tapped row. For example, with CurrentSel 0, tapping row 2 marks row
  * 2 selected, unmarks row 0 and sets CurrentSel to 2; tapping the selected row only marks it
  * again. SubSel resets so the new road opens at page 0, then the pager is rebuilt from the cache
  * offline or fetched with code 42 online.
  */
 private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			SubSel = 0;
			JtydpItem item = SjlkList.get(position);
			item.setbSel(true);
			SjlkList.remove(position);
			SjlkList.add(position, item);
			if("1".equals(item.getbFav()))
			{
				ivFav.setVisibility(View.GONE);
				ivFavCancel.setVisibility(View.VISIBLE);
			}
			else{
				ivFav.setVisibility(View.VISIBLE);
				ivFavCancel.setVisibility(View.GONE);
			}
			strCurrentRoad = item.getROAD_NAME();
			if(CurrentSel != position){
				item = SjlkList.get(CurrentSel);
				item.setbSel(false);
				SjlkList.remove(CurrentSel);
				SjlkList.add(CurrentSel, item);
				CurrentSel = position;			
			}		
			adapter.notifyDataSetChanged();
			if(!appS.hasNetWork())
			{
				mHandler.sendEmptyMessage(SET_CACHE_SJLK);
			}
			else
			{
				mHandler.sendEmptyMessage(42);
			}

		}
	};
	
/**
 * Sends the cancel request for strCurrentRoad with type "LKSJ". An empty result shows the error
 * toast here; otherwise code 30 lets setCancelData read cancelFav on the main thread.
 */
public class ThreadCancelFavorites extends Thread {

			
			@Override
			public void run() 
			{

				cancelFav =  CancelFavorites.getInstance(ActLksj.this,strCurrentRoad,appS.customerId,"LKSJ","","","","");
					try {
						if (cancelFav == null || cancelFav.size() == 0) 
						{
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {		
									showToast(getResources().getString(R.string.msg_cancel_fav_err));
								}
							});
					
						}
						else
						{			
							mHandler.sendEmptyMessage(30);
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}				

			}
		}	
/**
 * Sends the add request for strCurrentRoad with type "LKSJ". An empty result shows the error toast
 * here; otherwise code 28 reads Favorites on the main thread.
 */
public class ThreadFavorites extends Thread {

		
		@Override
		public void run() 
		{

			Favorites =  AddFavorites.getInstance(ActLksj.this,strCurrentRoad,appS.customerId,"LKSJ","","","","");
				try {
					if (Favorites == null || Favorites.size() == 0) 
					{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {		
								showToast(getResources().getString(R.string.msg_fav_err));
							}
						});
				
					}
					else
					{			
						mHandler.sendEmptyMessage(28);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}				

		}
	}	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	//选中页面时状态设置
	@Override
	public void onPageSelected(int position) {
		// Disables the dot at the shown page and enables every other dot.
		for(int i= 0 ; i < arIndicator.size();i++){
			if(position == i)
			arIndicator.get(i).setEnabled(false);
			else
				arIndicator.get(i).setEnabled(true);
			}
		try{
			// The header comes from the cached maps offline and from Sjlk online; an exception,
			// such as an index beyond the list, is only logged.
			if(!appS.hasNetWork())
			{
				JtydpItem item = SjlkList.get(CurrentSel);
				String name = (String)(((Map)item.getList().get(position)).get("YDIMAGE_NAME")== null?"数据未缓存":((Map)item.getList().get(position)).get("YDIMAGE_NAME"));
				String time =(String) (((Map)item.getList().get(position)).get("TIME")== null ? "数据未缓存":((Map)item.getList().get(position)).get("TIME"));
				tvRoadName.setText(name);
				tvTime.setText(time);
			}
			else{
				SjlkItem item = Sjlk.get(position);
				tvRoadName.setText(item.getJKIMAGE_NAME());
				tvTime.setText(item.getTime());	
			}
			Pager_Main.setCurrentItem(position);
		}catch(Exception e){e.printStackTrace();}		
		}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	    // Only results from the detail screen opened with request code 1 move the pager, to the
	    // position it returns.
	    if(resultCode==RESULT_OK && requestCode == 1)
	    {
	    	Bundle bundle=intent.getExtras();
	    	if(bundle!=null)
			{
	    		int position = bundle.getInt("position");
	    		Pager_Main.setCurrentItem(position);			
			}
	    }
	}	

	
};
