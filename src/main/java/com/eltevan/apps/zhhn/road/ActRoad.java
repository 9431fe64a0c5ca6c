/*
 * Android screen that lists categories of service sites, searches sites by keyword with a stored
 * search history, and opens result screens for a category or a keyword. On creation it fetches the
 * category codes on a worker thread (message 40) when the network is up, and it starts a location
 * client whose first fix is kept in the application object for distances and navigation. Worker
 * threads hand view work to the main thread by posting integer codes to mHandler or through
 * runOnUiThread; codes 6 and 7 show and hide the loading indicator. Focus, touch, keyboard state
 * and the flags bFocus and bExitReady decide whether the category list or the history panel is
 * visible. Site rows offer navigation, SMS, calling and favorite toggling, and the tapped item
 * reaches the favorite threads through mItem.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eltevan.apps.zhhn.KeyboardListenRelativeLayout;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchCodePara;
import com.eltevan.apps.zhhn.api.SearchPoliceServiceSite;
import com.eltevan.apps.zhhn.api.SearchPoliceServiceSiteByName;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.db.SearchLogDB;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.CodeItem;
import com.eltevan.apps.zhhn.entry.CustomerCarItem;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class ActRoad extends ActBase implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Rows are search history entries read by ThreadSearchGetData; the list sits inside llSearch,
	 * so hiding llSearch hides it too.
	 */
	SwipeMenuListView lSearchList;		//侧滑列表
	LinearLayout llSearch;

	/*------------------------------- 搜索--------------------------------*/
	ArrayList<CustomerCarItem> arLocationItem;
	/**
	 * Built anew by setLocationSearchData each time the history is non-empty; the clear button
	 * refreshes it after emptying arLocationItem.
	 */
	MySearchListtAdapter searchAdapter;
	/*------------------------------- 储存数据--------------------------------*/
	ActApplication appS;
	/*------------------------------- 网点--------------------------------*/
	ArrayList<PoliceServiceSiteItem> arSearchItem;
	/**
	 * Rows are drawn from arSearchItem; the favorite results and onActivityResult call
	 * notifyDataSetChanged on it after replacing entries.
	 */
	ListSearchAdapter SearchAdapter;
	/*------------------------------- ListView--------------------------------*/
	ListView lvOffice,lvJiashizheng;
	ListtAdapter adapter;
	/**
	 * One entry per category code, appended by setDataList in the order of CodeParaList, so a row
	 * position also indexes CodeParaList.
	 */
	ArrayList<ListData> arItem;
	/*------------------------------- 搜索按钮、关键字、加载视图--------------------------------*/
	Button btnClear;
	ImageView ivSearch;
	MyEditText metSearchWord;
	View llFailure;
	
	boolean bShow = false;
	boolean bFirst = false;
	SearchCodePara CodePara;		//场景
	SearchCodePara CodeParaList;	//地点
	SearchPoliceServiceSiteByName PoliceServiceSiteByName;
	SearchPoliceServiceSite PoliceServiceSite;
	/**
	 * Category picked in the list; ThreadOfficeGetData reads its code for the request and its code
	 * and description for the ActRoadList extras.
	 */
	CodeItem mCodeItem;
	String OfficeNo = "";
	boolean bSearch = false;
	/**
	 * True for one second after a touch on the search box, so further touches in that window do
	 * not start another history read; exitHandler sets it back to false.
	 */
	boolean bExitReady = false;
	
	LayoutInflater li ;
	KeyboardListenRelativeLayout relativeLayout;
	/**
	 * Site whose favorite or cancel button was tapped; it is set on the main thread before message
	 * 27 or 29 is posted, then read by the favorite threads and by the result handling.
	 */
	PoliceServiceSiteItem mItem;
	AddFavorites Favorites;
	CancelFavorites cancelFav;
	
	/**
	 * Assigned before a toast runnable is posted; the runnable reads the field when it runs, not a
	 * copy.
	 */
	String strMsg;
	/**
	 * Keyword captured before the search box is cleared; it becomes the ActRoadList title and the
	 * search term for ThreadSearch.
	 */
	String searchWord ;
	/**
	 * One-based page; requests send the offset (CurrentPage - 1) * 10, so page 1 sends "0" and
	 * page 3 sends "20". onFooterRefresh raises it and keyword searches reset it to 1.
	 */
	int CurrentPage = 1;	// 初始化页数
	
	/*--------------------------------- 定位参数--------------------------*/
	boolean bFocus = false;
	private Dialog dialog;
	LocationClient mLocClient;
	public BDLocation location;
	/**
	 * Only the first non-null fix is stored; the listener then stops the client, so later fixes
	 * are never received.
	 */
	boolean isFirstLoc = true;
	public MapStatusUpdate locationMs = null;
	public MyLocationData locData = null;
	public double mJingdu = 0.0;
	public double mWeidu  = 0.0;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * System back only closes the screen while the category list is visible; while the history
	 * panel replaces it the key has no effect, and the toolbar back button in btnClickListener
	 * restores the list instead.
	 */
	@Override
	public void onBackPressed() {
		if(lvOffice.getVisibility()==View.VISIBLE){
			finish();
			super.onBackPressed();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_road);
		initTitle(false, false,"办事网点",this,"",0);
		// Analytics event logged once per creation of the screen.
		TCAgent.onEvent(ActRoad.this, "公安地图");
		/*----------------------------------- 搜索部分-----------------------------------*/
		btnClear = (Button)findViewById(R.id.btn_clear);
		lSearchList = (SwipeMenuListView) findViewById(R.id.lv_location_search_list);		// 侧滑搜索记录的listView
		arLocationItem = new ArrayList<CustomerCarItem>();		// 存储搜索记录的Item
		llSearch = (LinearLayout)findViewById(R.id.ll_search_car);
		// The history panel stays hidden until the search box gains focus or is touched.
		llSearch.setVisibility(View.GONE);
		appS = (ActApplication) this.getApplication();
		/*--------------------------------------------------------------------------------*/
		arSearchItem = new ArrayList<PoliceServiceSiteItem>();
		lvOffice = (ListView) findViewById(R.id.lv_cgs_list);

		metSearchWord = (MyEditText) findViewById(R.id.met_office_search);   // 搜索关键字
		// Acts only on ACTION_DOWN of Enter, so one key press triggers one search; returning false
		// lets the edit text keep its default key handling.
		metSearchWord.setOnKeyListener(new View.OnKeyListener() {					// 搜索关键字点击搜索事件
			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && arg1 == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = 
                    		(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
                    if (getCurrentFocus() != null)   
                    imm.hideSoftInputFromWindow(
                    		getCurrentFocus().getWindowToken(), 0);
				 	searchRoadList();
				}
				return false;
			}
		});
		/* 点击搜索框获得焦点 */
		metSearchWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Gaining focus swaps the category list for the history panel and reloads the
					// history through message 38; losing focus changes nothing here.
					if(hasFocus)
					{
						bFocus = true;
						llSearch.setVisibility(View.VISIBLE);
						lvOffice.setVisibility(View.GONE);
						btnClear.setVisibility(View.VISIBLE);
						mHandler.sendEmptyMessage(38);
					}
				}
		});
		ivSearch = (ImageView) findViewById(R.id.iv_office_search);		//查询点击事件，获取数据；跳转界面
		btnClear.setOnClickListener(btnClickListener);
		ivSearch.setOnClickListener(btnClickListener);
		iv_Backup.setOnClickListener(btnClickListener);
		li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arItem = new ArrayList<ListData>();
		getResources().getStringArray(R.array.cgs_list);
		llFailure = findViewById(R.id.loading_failure_layout);
		// Every touch swaps in the history panel; returning false lets the edit text still receive
		// the touch for cursor placement and focus.
		metSearchWord.setOnTouchListener(new View.OnTouchListener() {				// 点击搜索框显示搜索记录
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				bFocus = true;
				llSearch.setVisibility(View.VISIBLE);
				lvOffice.setVisibility(View.GONE);
				btnClear.setVisibility(View.VISIBLE);
				// The first touch opens a one-second window by posting message 8 to exitHandler
				// after 1000 ms; touches inside that window skip the history reload.
				if(!bExitReady){
					bExitReady = true;
					lSearchList.setVisibility(View.VISIBLE);
					exitHandler.sendEmptyMessageDelayed(8, 1000);
					mHandler.sendEmptyMessage(38);			// 获取搜索记录
				}
				return false;
			}
		});
		relativeLayout = (KeyboardListenRelativeLayout) this.findViewById(R.id.msg_detail1);
		relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				// When bFocus is true this callback skips the switch entirely, which keeps the
				// panel opened by focus, touch or search from being closed by the keyboard event
				// that follows.
				if(!bFocus){
					switch (state){
					case -3:		// 键盘隐藏
						if(lvOffice.getVisibility()!=View.VISIBLE){
							if( btnClear.getVisibility()==View.VISIBLE){
								// With the keyboard hidden and the history panel shown: if site
								// results exist, the history list and clear button hide; otherwise
								// the category list comes back.
								if(arSearchItem!=null&&arSearchItem.size()>0)
								{
									bSearch = false;
									lSearchList.setVisibility(View.GONE);
									btnClear.setVisibility(View.GONE);
								}else{
									ivSearch = (ImageView) findViewById(R.id.iv_office_search);
									lvOffice.setVisibility(View.VISIBLE);
									btnClear.setVisibility(View.GONE);
								}
							}else
							{
								ivSearch = (ImageView) findViewById(R.id.iv_office_search);
								lvOffice.setVisibility(View.VISIBLE);
								btnClear.setVisibility(View.GONE);
							}
						}
						break;
					case -2:		// 键盘初始状态
						if(lvOffice.getVisibility()!=View.VISIBLE){
							ivSearch = (ImageView) findViewById(R.id.iv_office_search);
							lvOffice.setVisibility(View.VISIBLE);
							btnClear.setVisibility(View.GONE);
						}
						break;
					}
				}
				bFocus = false;
			}
			@Override
			public void onSoftKeyboardShown(boolean isShowing) {}
		});
		// Without a network the failure view shows and the category fetch never starts; otherwise
		// message 40 fires after 500 ms.
		if (!appS.hasNetWork()) {
			llFailure.setVisibility(View.VISIBLE);
		} else {
			mHandler.sendEmptyMessageDelayed(40, 500);
		}
		/*------------------------百度定位相关部分-------------------------*/
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener( myListener );//注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		// Asks for a fix every 10000 ms with bd09ll coordinates; the periodic requests end once
		// the listener stops the client after the first fix.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates that are still running when no fix arrived before the screen
		// closes.
		mLocClient.stop();
		super.onDestroy();
	}

	/***
	 * 显示搜索记录侧滑列表
	 */
	private void setLocationSearchData() {
		try{
			// An empty history hides the whole panel and leaves the old adapter in place;
			// otherwise a fresh adapter is bound and the row click handler attached.
			if(arLocationItem.size() == 0)				//  没有搜索记录时隐藏搜索布局
			{
				llSearch.setVisibility(View.GONE);
			}else{
				searchAdapter = new MySearchListtAdapter(getApplicationContext(), arLocationItem);		//  适配器获取搜索记录数据
				lSearchList.setAdapter(searchAdapter);			// 		设置适配器
				lSearchList.setOnItemClickListener(onSearchItemClickListener);		// 侧滑列表点击事件
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/***
	 * 按关键字搜索，记录搜索历史并跳转网点列表界面
	 */
	private void searchRoadList() {
		// An empty keyword only shows a toast; no history entry is written and no screen opens.
		if(TextUtils.isEmpty(metSearchWord.getText().toString()))
		{
			Toast.makeText(ActRoad.this, "请输入关键字", Toast.LENGTH_LONG).show();
		}else{
			bFocus = true;
			bSearch = true;
			// The keyword must be read here because the box is cleared a few steps later, before
			// the intent is built.
			searchWord = metSearchWord.getText().toString();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm. toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			SearchLogDB logDb = new SearchLogDB() ;
			logDb.LogDB(ActRoad.this);
			logDb.open();
			// Stored as history type 3, the same type ThreadSearchGetData reads and the clear
			// button deletes.
			logDb.InsterListMap(3, metSearchWord.getText().toString(), "00", "3");
			logDb.close();
			llSearch.setVisibility(View.GONE);
			CurrentPage = 1;
			metSearchWord.setText("");
			Intent intentRoadList = new Intent(ActRoad.this, ActRoadList.class);
			// An empty category extra with the keyword as title; the keyword reaches ActRoadList
			// only through the title extra.
			intentRoadList.putExtra("ah2702", "");
			intentRoadList.putExtra("title", searchWord);
			startActivity(intentRoadList);
		}
	}

	/**
	 * Runs on the main thread from message 30 and reads the first entry of cancelFav. On success
	 * it marks mItem as not favorite ("0"), puts it back at its index in arSearchItem and
	 * refreshes the adapter; a toast reports the outcome either way.
	 */
	private void setCancelData() {
		AddLogHistory Log = cancelFav.get(0);
		if(Log.getSuccess()==true)
		{
			try{
				PoliceServiceSiteItem temp =null;
				for(int i=0;i<arSearchItem.size();i++){
					temp = arSearchItem.get(i);
					if(mItem.getOfficeNo() == temp.getOfficeNo())
					{
						mItem.setOfficeFav("0");
						arSearchItem.remove(i);
						arSearchItem.add(i,mItem);
						break;
					}
				}
				SearchAdapter.notifyDataSetChanged();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			strMsg = "取消收藏成功";
		}else{
			strMsg = "取消收藏失败";
		}
		// Already on the main thread here, so the runnable runs at once with the strMsg just set.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(strMsg);
			}
		});
	}
	
	@Override
	public void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void setData() {
	}
	// 重置搜索框点击状态
	private Handler exitHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 8:
				bExitReady = false;
					break;
			}
		}
	};	
	@SuppressLint("Recycle")
	private void setDataList() {
		TypedArray ar = getResources().obtainTypedArray(R.array.cgs_list_images);
		if(CodeParaList!=null)
		{
			if(CodeParaList.size()>0)
			{
				for(int ii=0;ii<CodeParaList.size();ii++)
				{
					CodeItem temp = CodeParaList.get(ii);
					ListData item = new ListData(ar.getResourceId(ii, 0),temp.getcodevaluedesc(),temp.getcodevalue());
					arItem.add(item);
				}
			}
			adapter = new ListtAdapter(getApplicationContext(), arItem);
			lvOffice.setAdapter(adapter);
			lvOffice.setOnItemClickListener(onItemClickListener);
		}
	}
	
	/**
	 * Only the title is stored; the icon id and code arguments are not kept, and ListtAdapter
	 * shows the title alone.
	 */
	private class ListData
	{
		String title;
		public ListData(int id,String strTitle,String Code)
		{
			title = strTitle;
		}
		
	}
	
	// 点击分类查询网点
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() { 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The clicked position indexes CodeParaList directly because arItem was built from it
			// in the same order; message 23 then starts ThreadOfficeGetData.
			mCodeItem = CodeParaList.get(position);
			mHandler.sendEmptyMessage(23);
		}
	};
	
	// 点击搜索记录跳转网点列表界面
	private AdapterView.OnItemClickListener onSearchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Same launch as searchRoadList but the keyword comes from the history row's car
			// number field, which holds the stored keyword; no new history entry is written.
			CustomerCarItem item = arLocationItem.get(position);
			if(item != null)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(llSearch.getWindowToken(), 0);
				llSearch.setVisibility(View.GONE);
				searchWord = item.getCarNum();
				CurrentPage = 1;
				metSearchWord.setText("");
				Intent intentRoadList = new Intent(ActRoad.this, ActRoadList.class);
				intentRoadList.putExtra("ah2702", "");
				intentRoadList.putExtra("title", searchWord);
				startActivity(intentRoadList);
			}
		}
	};
	
	@SuppressLint("ViewHolder")
	public class ListSearchAdapter extends ArrayAdapter<PoliceServiceSiteItem> {
		 private ArrayList<PoliceServiceSiteItem> items;		// 地址信息
		 public HashMap<Integer, Boolean> isSelected;
	     public ListSearchAdapter(Context ctx, ArrayList<PoliceServiceSiteItem> data) {
	          super(ctx, R.layout.view_cgs_item, data);
	          this.items = data;
	     }

	     public ListSearchAdapter(Context context, int textViewResourceId, ArrayList<PoliceServiceSiteItem> data, List<String> tag) {
	          super(context, textViewResourceId, data);
	          this.items = data;
	     }
	    
	     public ArrayList<PoliceServiceSiteItem> getArray() {
	    	 return this.items;
	     }
	     
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = li.inflate(R.layout.view_banshiwangdan_item,null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			final PoliceServiceSiteItem item = arSearchItem.get(position);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_company);
			holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
			holder.tvMid = (TextView) view.findViewById(R.id.tv_mid);
			holder.ivGuide = (Button) view.findViewById(R.id.iv_addguide);
			holder.ivCancel = (Button) view.findViewById(R.id.iv_fav_cancel);
			holder.view = view.findViewById(R.id.ll_view_map);
			
			holder.tvTitle.setText(item.getOfficeName());
			holder.tvAddress.setText(item.getOfficeAdd());
			holder.ivGuide.setTag(item);
			// The row position is stored as the view id, so the click handler can look the item up
			// in arSearchItem at click time. The detail screen gets the whole list and is opened
			// with request code 1, and onActivityResult takes the returned list back.
			holder.view.setId(position);
			holder.view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
						PoliceServiceSiteItem item = arSearchItem.get(v.getId());
						Intent intent = new Intent(ActRoad.this,ActRoadDetail.class);
						Bundle bundleObject = new Bundle();
						bundleObject.putSerializable("list", arSearchItem);
						bundleObject.putSerializable("item", item);
						bundleObject.putString("sType", "2");
						intent.putExtras(bundleObject);
						
						startActivityForResult(intent,1);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
			// The distance string is parsed, divided by 1000 and formatted with two decimals: 2500
			// gives 2.5 and then "2.50", shown as a km value. Exactly 20000000.0 shows a fixed
			// text instead of a distance.
			DecimalFormat df = new DecimalFormat("0.00");
			String distanceStr=item.getOfficedistance();
			Double db = Double.parseDouble(distanceStr);
			if (db == 20000000.0) {
				holder.tvMid.setText("没有定位");
			} else {
				db = db / 1000;
				String strMid = df.format(db);
				holder.tvMid.setText("距离" + strMid + "km");
			}
			holder.ivGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Navigation needs the stored first fix. The destination takes its latitude
					// from the site's weidu field and its longitude from jingdu; if the Baidu map
					// app cannot navigate, a dialog offers to get the latest version.
					if(appS.mll == null){
						Toast.makeText(getApplicationContext(), "没有定位", Toast.LENGTH_LONG).show();
					}else{
						PoliceServiceSiteItem temp = (PoliceServiceSiteItem) v.getTag();
		    			LatLng pt2 = new LatLng(Double.parseDouble(temp.getOfficeWeidu()),
		    					Double.parseDouble(temp.getOfficeJingdu()));	
		    			LatLng pt1 = new LatLng(appS.mll.latitude,appS.mll.longitude);
		    			NaviParaOption para = new NaviParaOption();
		    			para.startPoint(pt1);
		    			para.endPoint(pt2);
		
		    			try {
		    				BaiduMapNavigation.openBaiduMapNavi(para, ActRoad.this);
		    			} catch (BaiduMapAppNotSupportNaviException e) {
		    				e.printStackTrace();
		    				AlertDialog.Builder builder = new AlertDialog.Builder(ActRoad.this);  
		    		        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");  
		    		        builder.setTitle("提示");  
		    		        builder.setPositiveButton("确认", 
		    		                new DialogInterface.OnClickListener() {  
		    		            @Override  
		    		            public void onClick(DialogInterface dialog, int which) {  
		    		                dialog.dismiss();  
		    		                OpenClientUtil.getLatestBaiduMapApp(ActRoad.this);  
		    		            }  
		    		        });  
		    		        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {  
		    		            @Override  
		    		            public void onClick(DialogInterface dialog, int which) {  
		    		                dialog.dismiss();  
		    		            }  
		    		        });  
		    		        builder.create().show();  
		    			}
					}
				}
			});
			holder.ivSendSms = (Button)view.findViewById(R.id.iv_send_sms);
			holder.ivSendSms.setTag(item);
			holder.ivSendSms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
					// Opens an SMS composer addressed to the site's SMS number, with the site name
					// and address on two lines as the body.
					Uri uri = Uri.parse("smsto:" + temp.getOfficeSmsNum()); // 网点短信号码
					Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
					localIntent.putExtra("sms_body", temp.getOfficeName()+ "\n" + temp.getOfficeAdd()); // 发送内容
					startActivity(localIntent);
				}
			});
			holder.ivCall = (Button) view.findViewById(R.id.iv_call);
			holder.ivCall.setTag(item);
			holder.ivCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
					// An empty phone number only shows a toast; otherwise a confirm dialog, themed
					// according to API level, dials the number with ACTION_CALL.
					if(!TextUtils.isEmpty(temp.getOfficePhone())){
						final String  phone = "tel:" + temp.getOfficePhone();
						ContextThemeWrapper themedContext;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						    themedContext = new ContextThemeWrapper(ActRoad.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						else
						    themedContext = new ContextThemeWrapper(ActRoad.this, android.R.style.Theme_Light_NoTitleBar);
						AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);  
				        builder.setMessage(temp.getOfficePhone());  
				        builder.setTitle("提示");  
				        builder.setPositiveButton("拨打", 
				                new DialogInterface.OnClickListener() {  
				            @Override  
				            public void onClick(DialogInterface dialog, int which) {  
				                dialog.dismiss();  
				                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));  
				           	 	startActivity(callIntent);  
				            }  
				        });  
				        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {  
				            @Override  
				            public void onClick(DialogInterface dialog, int which) {  
				                dialog.dismiss();  
				            }  
				        });  
				        builder.create().show(); 
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("没有联系方式"); 
							}
						});
					}
				}
			});
			holder.ivFav = (Button)view.findViewById(R.id.iv_fav);
			// A favorite value of "1" shows the cancel button; any other value, null included,
			// shows the add button.
			if("1".equals(item.getOfficeFav())){
				holder.ivCancel.setVisibility(View.VISIBLE);
				holder.ivFav.setVisibility(View.GONE);
			}else{
				holder.ivCancel.setVisibility(View.GONE);
				holder.ivFav.setVisibility(View.VISIBLE);
			}
			holder.ivFav.setTag(item);
			holder.ivFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItem = (PoliceServiceSiteItem)v.getTag();
					// Any value other than "0", null included, sends message 29 to cancel; only
					// "0" sends message 27 to add. mItem is set first because both threads read
					// it.
					if(!"0".equals(mItem.getOfficeFav()))
					{
						mHandler.sendEmptyMessage(29);
					}else{
						mHandler.sendEmptyMessage(27);
					}
				}
			});
			holder.ivCancel.setTag(item);
			holder.ivCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItem = (PoliceServiceSiteItem)v.getTag();
					mHandler.sendEmptyMessage(29);
				}
			});
			return view;
		}
	
		class ViewHolder
		{
			TextView tvTitle;
			TextView tvAddress;
			TextView tvMid;
			Button ivGuide;
			Button ivCall;
			Button ivSendSms;
			Button ivFav;
			Button ivCancel;
			View view;
			LinearLayout llSms,llCall;
		}
	}
	/**
     * 百度定位
     */
    public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
	        // Null results are ignored; the first real fix is stored as appS.mll, which the rows
	        // and ThreadSearch read for distance, navigation and search coordinates.
	        if (location == null)
	            return ; 
			if (isFirstLoc){
	            appS.mll = new LatLng(location.getLatitude(), location.getLongitude());
	            isFirstLoc = false;
	            mLocClient.stop();
			}

		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
		
	
	}
    
	/***
	 * 侧滑列表数据显示
	 *
	 */
	public class MySearchListtAdapter extends ArrayAdapter<CustomerCarItem> {
		 public HashMap<Integer, Boolean> isSelected;
		 LayoutInflater li =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     public MySearchListtAdapter(Context ctx, ArrayList<CustomerCarItem> data) {
	          super(ctx, R.layout.view_cy_car, data);
	     }
	     public MySearchListtAdapter(Context context, int textViewResourceId, ArrayList<CustomerCarItem> data, List<String> tag) {
	          super(context, textViewResourceId, data);
	     }
	     public ArrayList<CustomerCarItem> getArray() {
	    	 return arLocationItem;
	     }
	     @SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = li.inflate(R.layout.view_search_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final CustomerCarItem item = arLocationItem.get(position);
			holder.tvChepai = (TextView) convertView.findViewById(R.id.tv_stop);
			holder.tvChepai.setText(item.getCarNum());
			
			return convertView;
		}
	
		class ViewHolder
		{
			TextView tvData;
			TextView tvChepai;
		}
	}
	@SuppressLint("InflateParams")
	public class ListtAdapter extends ArrayAdapter<ListData> {
		 private ArrayList<ListData> items;
		 public HashMap<Integer, Boolean> isSelected;
	     public ListtAdapter(Context ctx, ArrayList<ListData> data) {
	          super(ctx, R.layout.view_cgs_item, data);
	          this.items = data;
	     }

	     public ListtAdapter(Context context, int textViewResourceId, ArrayList<ListData> data, List<String> tag) {
	          super(context, textViewResourceId, data);
	          this.items = data;
	     }
	    
	     public ArrayList<ListData> getArray() {
	    	 return this.items;
	     }
	     
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = li.inflate(R.layout.view_cgs_item,null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			final ListData item = items.get(position);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.ivIcon  = (ImageView) view.findViewById(R.id.iv_icon);
			holder.ivIcon.setVisibility(View.GONE);
			
			holder.tvTitle.setText(item.title);
			return view;
		}
	
		class ViewHolder
		{
			TextView tvTitle;
			ImageView ivIcon;
		}
	}
	
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Deletes every type 3 history entry, empties the shown list and returns to the
			// category list; the catch block also closes the database so a failure does not leave
			// it open.
			case R.id.btn_clear:							// 清除搜索记录
				SearchLogDB log = new SearchLogDB();
				try {
					log.LogDB(ActRoad.this);
					log.open();
					log.deleteLogList(3);
					log.close();
					arLocationItem.clear();
					if (searchAdapter != null) {
						searchAdapter.notifyDataSetChanged();
					}
					llSearch.setVisibility(View.GONE);
					lvOffice.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					log.close();
				}
				break;
			case R.id.met_office_search:					// 点击搜索关键字
				llSearch.setVisibility(View.VISIBLE);
				lvOffice.setVisibility(View.GONE);
				break;
			case R.id.iv_backup:							// 返回
				// The toolbar back button closes the screen only when the category list is
				// showing; otherwise it restores the list, and in both cases the keyboard is
				// hidden.
				if(lvOffice.getVisibility()==View.VISIBLE)
				{
					ActRoad.this.finish();
				}
				else
				{
					lvOffice.setVisibility(View.VISIBLE);
					llSearch.setVisibility(View.GONE);
				}
				InputMethodManager imma = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imma.hideSoftInputFromWindow(lvOffice.getWindowToken(), 0); 	 
				break;
			case R.id.iv_office_search:							// 关键字搜索查询
				searchRoadList();
				break;
					
			}
		}
	};

   @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Codes posted by threads and listeners: 1, 23, 27, 29, 38 and 40 start worker
			// threads, while 2, 28, 30, 39 and 41 apply their results on the main thread; 6 and 7
			// show and hide the loader.
			switch(msg.what)
			{
			case 1:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 2:
				setData();
				break;
			case 6:
				showLoading(ActRoad.this,"正在请求");
				break;
				
			case 7:
				hideLoading();
				break;
			case 27:
				ThreadFavorites threadCheck = new ThreadFavorites();
				threadCheck.start();
				break;
			case 23:
				ThreadOfficeGetData OfficeData = new ThreadOfficeGetData();
				OfficeData.start();
				break;
			case 38:
				ThreadSearchGetData searchThread = new ThreadSearchGetData();
				searchThread.start();
				break;
			case 39:
				setLocationSearchData();
				break;
			case 40:
				ThreadGetDataList getDataList = new ThreadGetDataList();
				getDataList.start();
				break;
			case 28:
				// Runs on the main thread after ThreadFavorites succeeds and mirrors
				// setCancelData, but marks mItem as favorite ("1") when the first result entry
				// reports success.
				AddLogHistory Log = Favorites.get(0);
				if(Log.getSuccess()==true)
				{
					try{
						PoliceServiceSiteItem temp =null;
						for(int i=0;i<arSearchItem.size();i++){
							temp = arSearchItem.get(i);
							if(mItem.getOfficeNo() == temp.getOfficeNo())
							{
								mItem.setOfficeFav("1");
								arSearchItem.remove(i);
								arSearchItem.add(i,mItem);
								break;
							}
						}
						SearchAdapter.notifyDataSetChanged();
					}catch(Exception ex){
						ex.printStackTrace();
					}
					strMsg = "收藏成功";
				}else{
					strMsg = "收藏失败";
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(strMsg);
					}
				});
				break;
			case 29:
				ThreadCancelFavorites Cancel = new ThreadCancelFavorites();
				Cancel.start();
				break;
			case 30:
				setCancelData();
				break;
			case 41:
				setDataList();
				break;
			}
		}
	};
	

		/***
		 * 按名称搜索网点
		 *
		 */
		public class ThreadSearch extends Thread{
			public void run()
			{
				// Shows the loader, then searches by name with the stored fix as longitude and
				// latitude strings, or with null coordinates when no fix exists, at the offset
				// from CurrentPage. An empty result clears arSearchItem on the main thread and
				// shows a toast; the finally block always posts 7, so the loader hides on every
				// path.
				mHandler.sendEmptyMessage(6);
				if(appS.mll != null){
					PoliceServiceSiteByName = SearchPoliceServiceSiteByName.getInstance(ActRoad.this,searchWord,appS.customerId,
							Double.toString(appS.mll.longitude),Double.toString(appS.mll.latitude),
							Integer.toString((CurrentPage - 1) * 10),"");
				}else{
					PoliceServiceSiteByName = SearchPoliceServiceSiteByName.getInstance(ActRoad.this,searchWord,appS.customerId,
							null,null,
							Integer.toString((CurrentPage - 1) * 10),"");
				}
				try{
					if(PoliceServiceSiteByName!=null&&PoliceServiceSiteByName.size()!=0)
					{
						mHandler.sendEmptyMessage(15);
					}else{
						mHandler.sendEmptyMessage(7);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try{
									arSearchItem.clear();
								}catch(Exception ex){
									ex.printStackTrace();
								}
								showToast("没有找到信息");
							}
						});
					}
				}catch(Exception ex){
					mHandler.sendEmptyMessage(7);
					ex.printStackTrace();
				}finally{
					mHandler.sendEmptyMessage(7);
				}
			}
		}
 
	/***
	 * 收藏
	 *
	 */
	public class ThreadFavorites extends Thread{
		public void run()
		{
			// Network call built from mItem and the customer id with the fixed type "JJDT"; a
			// non-empty result posts 28 for the main thread, and an empty one shows a toast.
			Favorites = AddFavorites.getInstance(ActRoad.this, mItem.getOfficeNo(), appS.customerId,
					"JJDT", "", mItem.getOfficeName(),mItem.getOfficeAdd(), mItem.getOfficePhone());
			try{
				if (Favorites != null && Favorites.size() != 0) {
					mHandler.sendEmptyMessage(28);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("关注失败");
						}
					});
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/***
	 * 取消收藏
	 *
	 */
	public class ThreadCancelFavorites extends Thread{
		public void run()
		{
			// Same shape as ThreadFavorites for removal; a non-empty result posts 30 so
			// setCancelData runs on the main thread.
			cancelFav = CancelFavorites.getInstance(ActRoad.this,mItem.getOfficeNo(),appS.customerId,"JJDT","",mItem.getOfficeName(),mItem.getOfficeAdd(),mItem.getOfficePhone());
			try{
				if (cancelFav != null && cancelFav.size() != 0) {
					mHandler.sendEmptyMessage(30);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("取消收藏失败");
						}
					});
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/***
	 * 获取网点分类列表
	 */
	class ThreadGetDataList extends Thread
	{
		public ThreadGetDataList()
		{}
		
		public void run()
		{
			// Shows the loader, fetches the codes for "AH2702" and posts 41 so setDataList builds
			// the category list; the finally block always posts 7 to hide the loader.
			mHandler.sendEmptyMessage(6);
			CodeParaList = SearchCodePara.getInstance(ActRoad.this, "AH2702","");
			try{
				if(CodeParaList!=null&&CodeParaList.size()!=0)
				{
					mHandler.sendEmptyMessage(41);
				}else{
					mHandler.sendEmptyMessage(7);
				}
			}catch(Exception ex){
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			}finally{
				mHandler.sendEmptyMessage(7);
			}
		}
	}
	
	
	
	

	class ThreadGetData extends Thread
	{
		public ThreadGetData()
		{}
		
		public void run()
		{
			// Fetches the codes for "AH2202" into CodePara and posts 2 when any arrive; it shows
			// no loader and reports nothing on failure.
			CodePara = SearchCodePara.getInstance(ActRoad.this, "AH2202","");
			try{
				if(CodePara!=null&&CodePara.size()!=0)
				{
					mHandler.sendEmptyMessage(2);
				}
			}catch(Exception ex){
				
				ex.printStackTrace();
			}
		}
	}
	
	class ThreadSearchGetData extends Thread{
		public void run()
		{
			// The history is read into a local list on this worker thread. The shown list is
			// emptied and refilled on the main thread, which then posts message 39.
			final ArrayList<CustomerCarItem> list = new ArrayList<CustomerCarItem>();
			try{
				SearchLogDB logDb = new SearchLogDB();
				logDb.LogDB(ActRoad.this);
				logDb.open();
				Cursor cursor = logDb.fetchLogListMap(3);
				// Columns 1, 2 and 3 of each history row map to the car number, car type and
				// engine number fields; the adapter only displays the first.
				while(cursor.moveToNext()) {
					CustomerCarItem item = new CustomerCarItem();
					item.setCarNum(cursor.getString(1));
					item.setCarType(cursor.getString(2));
					item.setFadongjiNum(cursor.getString(3));
					list.add(item);
				}
				if (cursor != null) {
				    cursor.close();
				}
				logDb.close();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						arLocationItem.clear();
						arLocationItem.addAll(list);
						mHandler.sendEmptyMessage(39);
					}
				});
			}catch(Exception ex){	
				ex.printStackTrace();
			}
		}
	}
	
	class ThreadOfficeGetData extends Thread
	{
		public ThreadOfficeGetData()
		{}
		
		public void run()
		{
			// The loader appears after 100 ms; the request passes the literal string "null" for
			// both coordinates and the offset from CurrentPage.
			mHandler.sendEmptyMessageDelayed(6, 100);
			PoliceServiceSite = SearchPoliceServiceSite.getInstance(ActRoad.this, appS.customerId,mCodeItem.getcodevalue(),
					"null", "null",Integer.toString((CurrentPage - 1) * 10),"");
			try{
				if(PoliceServiceSite == null||PoliceServiceSite.size()==0){
					// On an empty first page an empty view is attached to the history list's
					// parent; the getEmptyView check keeps a second attempt from adding another
					// one.
					if(CurrentPage==1){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (lSearchList.getEmptyView() != null)
									return;
								TextView emptyView = new TextView(ActRoad.this);
								emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
								emptyView.setText("暂无信息");
								emptyView.setGravity(Gravity.CENTER);
								emptyView.setVisibility(View.GONE);
								((ViewGroup)lSearchList.getParent()).addView(emptyView);
								lSearchList.setEmptyView(emptyView);
							}
						});
					}
					mHandler.sendEmptyMessageDelayed(7, 100);
				}else{
					// A non-empty result only opens ActRoadList with the category code and
					// description; the fetched sites themselves are not passed along.
					Intent intent = new Intent(ActRoad.this,ActRoadList.class);
					intent.putExtra("ah2702", mCodeItem.getcodevalue());
					intent.putExtra("title", mCodeItem.getcodevaluedesc());
					startActivity(intent);
				}
			}catch(Exception ex){
				mHandler.sendEmptyMessageDelayed(7, 100);
				ex.printStackTrace();
			}finally{
				mHandler.sendEmptyMessageDelayed(7, 100);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only raises the page number; later requests use it through the (CurrentPage - 1) * 10
		// offset.
		CurrentPage++;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result that carries data is used: arSearchItem is replaced by the returned
		// "list" and the adapter's items point to the same list before the refresh.
		if ( resultCode == RESULT_OK && data != null ) {
			try{
				Bundle bundle = data.getExtras();
				if(arSearchItem!=null){
					arSearchItem = (ArrayList<PoliceServiceSiteItem>)bundle.getSerializable("list");
					SearchAdapter.items = arSearchItem;
					SearchAdapter.notifyDataSetChanged();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
