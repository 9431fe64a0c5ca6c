/*
 * Shows a list of service sites as markers on a Baidu map and highlights one of them. A detail
 * panel shows the highlighted site's name, address and distance, with buttons for navigation, SMS,
 * calling and favourites. onCreate reads the site list and an optional chosen site from the intent
 * extras, draws one marker per site, centres on the chosen or first site, and installs a marker
 * click listener that moves the highlight and rebinds the panel. Favourite add and cancel run
 * through mHandler: a click stores the site in mItem and sends 27 or 29, a worker thread calls the
 * remote API, and the result comes back as 28 or 30 to update items and the buttons. Leaving by
 * the back button or the back key returns items in the result intent, so the caller sees changed
 * favourite flags.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchCodePara;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.CodeItem;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实现网点分布的详细页：
 *    1.显示所选点的位置
 *    2.显示目标的位置及详细信息，从列表或是详细页中回传的对象数据中解析得到
 */
@SuppressLint({ "HandlerLeak", "CutPasteId" })
public class ActRoadDetail extends ActBase implements OnGetGeoCoderResultListener{

 	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	LinearLayout llDetail;
 
	//定位声明
	boolean isFirstLoc = true;// 是否首次定位
	// Started in onCreate with a 1000 ms scan span and stopped first in onDestroy; its listener
	// writes locData on every fix and ll on the first one.
	LocationClient mLocClient;
	// Application object read for two fields: mll, the start point for navigation and a fallback
	// map centre, and customerId, which identifies the user to the favourite APIs.
	ActApplication appS;
	
	//其他声明
	BitmapDescriptor mCurrentMarker = null;
	View view;
	MapStatusUpdate locationMs = null;
	// Latest device fix built by MyLocationListenner; null until the first callback, and while it
	// is null the my-location button only shows a failure toast.
	MyLocationData locData = null;
	
	// Geocoder whose results come back to this activity through the OnGetGeoCoderResultListener
	// methods near the end of the class.
	GeoCoder mSearch = null;
	int zIndex = 0;
	// Normal icon for sites that are not highlighted; also drawn over the previous highlight when
	// another marker is tapped. Recycled in onDestroy.
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ditu_normal2x);
	// Highlight icon; the chosen or first site gets it in onCreate and initAdd, and each marker
	// tap adds a new marker with it at the tapped position.
	BitmapDescriptor bdMy = BitmapDescriptorFactory.fromResource(R.drawable.ditu_gaoliang2x);
	
	// Position of the highlighted site, set when the first or chosen site is drawn and on each
	// marker tap; the first location fix also overwrites it with the device position. A non-null
	// value tells the tap listeners there is a previous highlight to repaint with bdA, and the
	// my-location button centres on it.
	LatLng ll = null;
	
	//控件声明
	ImageView ivLuKuangOn,ivLuKuangOff,ivMenu,ivSearch,ivLocation;
	
	//对象声明
	private static final LatLng GEO_CHANGSHA = new LatLng(28.120000, 112.590000); //默认长沙
	ArrayList<CodeItem> arItem;
	LayoutInflater inflater;
	
	//声明百度地图外的其他控件
	View llLoading;
	View llFailure;
	
	//类别关系声明
	SearchCodePara CodeParaList;
	
	//声明对象
	Button ivFav,ivCancel;
	PopupWindow PopMenu;
	
	// Result list of the last add-favourite call, written by ThreadFavorites on a worker thread
	// and read by handler case 28 only after that thread has posted message 28.
	com.eltevan.apps.zhhn.api.AddFavorites Favorites;//添加搜藏
	// Result list of the last cancel call, written by ThreadCancelFavorites and read by
	// setCancelData after message 30.
	CancelFavorites cancelFav;//取消搜藏
	// Value "1" means the map screen and "2" the road screen (the back button only); anything else
	// means the list screen. "1" also makes a successful cancel remove the site from items and
	// redraw the map.
	String sType;//从哪个页面进入，为后续回传值判断
	
	// Toast text from the last favourite result; case 28 and setCancelData also compare it by
	// content to decide whether to swap the add and cancel buttons.
	String strMsg;
	// Site list from the "list" extra. Every marker is titled with its site's getOfficeNo, which
	// is how a tapped marker is matched back to its entry. The same list object is returned to the
	// caller on exit, carrying any changed favourite flags.
	ArrayList<PoliceServiceSiteItem> items;
	// Site shown in the panel and repainted with bdA on the next tap; favourite clicks overwrite
	// it with the button's tag before sending 27 or 29.
	PoliceServiceSiteItem mItem;
	// Site whose cancel call returned, taken from message 30, so setCancelData works on the object
	// the thread sent rather than on mItem, which later clicks may have changed.
	PoliceServiceSiteItem mCancelItem;
	// Back key: sType "1" returns to ActOfficeWebsite and every other value, "2" included, to
	// ActRoadList. items travels under "list" with RESULT_OK, like the back button in
	// btnClickListener.
	@Override
	public void onBackPressed() {
		Intent intent;
		if ("1".equals(sType)) {//从设施地图进入
			intent = new Intent(this, ActOfficeWebsite.class);
		}
		else {//从设施列表进入
			intent = new Intent(this, ActRoadList.class);
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", items);
		intent.putExtras(bundle);
		 
		// The result is set before finish so the caller receives the updated list with the
		// activity's result.
		setResult(RESULT_OK, intent);
		finish();   
		super.onBackPressed();
	}
	
	/**
	 * 初始化创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  // Set-up order: views, a default centre at GEO_CHANGSHA, location start, then the intent
	  // extras. The extras replace that centre with the chosen or first site, and the marker click
	  // listener is installed last.
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.act_road_detail);
	  // Default title; replaced below when the extras carry a non-empty "title".
	  initTitle(false,false,getResources().getString(R.string.msg_road_titile),this,"",0);
	  appS = (ActApplication) getApplication(); 
	  
	   llDetail = (LinearLayout) findViewById(R.id.ll_detail);
	   // The panel stays hidden until showPop or a marker tap makes it visible.
	   llDetail.setVisibility(View.GONE);
		// 初始化地图
	    mMapView = (MapView) findViewById(R.id.road_map_style_wbv); 
		MapStatusUpdate muChangsha = MapStatusUpdateFactory.newLatLng(GEO_CHANGSHA);
		mBaiduMap = mMapView.getMap();
		arItem = new ArrayList<CodeItem>();
		mBaiduMap.setMapStatus(muChangsha);
	    mBaiduMap.setMyLocationEnabled(true);
	    // 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, so onReceiveLocation keeps refreshing locData while the
		// client runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	    
		llLoading 	= findViewById(R.id.ll_loading);
		llFailure 	= findViewById(R.id.loading_failure_layout);
		
	    // 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		//控件初始化
		view = findViewById(R.id.rl_map);
		ivLocation = (ImageView) findViewById(R.id.road_my_location);
		ivSearch = (ImageView) findViewById(R.id.road_go_to_search);
		ivMenu = (ImageView) findViewById(R.id.iv_lukuang_off);
		ivLuKuangOff = (ImageView) findViewById(R.id.iv_lukuang_off);
		ivLuKuangOn = (ImageView) findViewById(R.id.iv_lukuang_on);
		
		// One shared listener dispatches by view id for the back, my-location and two traffic
		// buttons.
		iv_Backup.setOnClickListener(btnClickListener);
		ivSearch.setOnClickListener(btnClickListener);
		ivLocation.setOnClickListener(btnClickListener);
		ivLuKuangOff.setOnClickListener(btnClickListener);
		ivLuKuangOn.setOnClickListener(btnClickListener);
		
		// Without extras no markers are drawn, items stays null and the map keeps the default
		// centre.
		Bundle bundleObject = getIntent().getExtras();  
		if (bundleObject != null) {
			sType = bundleObject.getString("sType");
			String str = bundleObject.getString("title");
			if (!TextUtils.isEmpty(str)) {
				initTitle(false, false, str, this, "", 0);
			}
			
			// Site chosen on the previous screen; null means open on the first site of the list.
			PoliceServiceSiteItem temp = (PoliceServiceSiteItem) bundleObject.getSerializable("item");	
			items =  (ArrayList<PoliceServiceSiteItem>) bundleObject.getSerializable("list");
			// Each site gets one marker titled with its getOfficeNo. getOfficeWeidu is passed as
			// latitude and getOfficeJingdu as longitude through Double.parseDouble, so a null or
			// non-numeric value throws.
			for (int i = 0; i < items.size(); i++) {
			//存点
				PoliceServiceSiteItem item = items.get(i);
				// No chosen site: index 0 is highlighted with bdMy, centred and shown in the
				// panel, and every later index uses bdA.
				if (null == temp) {//若是第一次进入，则显示第一点及其详情
					if (i == 0) {
						PoliceServiceSiteItem p = items.get(i);
						mItem = p;
						LatLng llA = new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu()));
						ll = llA;
						MapStatusUpdate muChangsha1 = MapStatusUpdateFactory.newLatLng(llA);
						mBaiduMap.setMapStatus(muChangsha1);
						
						OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdMy).zIndex(8).draggable(false);
						Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
						mMarkerA.setTitle(p.getOfficeNo());
					   //显示pop
						showPop(p);	
					}else {
						PoliceServiceSiteItem p = items.get(i);
						LatLng llA = new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu()));
						
						OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(8).draggable(false);
						Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
						mMarkerA.setTitle(p.getOfficeNo());
					}					
				}else {//从详情传来的
					PoliceServiceSiteItem p = items.get(i);
					// Chosen site: it is matched by office number, and the match is highlighted
					// and shown through showPop, which leaves mItem pointing at the list entry p.
					// With no match nothing is highlighted, ll stays null and the panel stays
					// hidden.
					if (temp.getOfficeNo().equals(p.getOfficeNo())) {//找到传来的具体的某一点，加载到定位处
						mItem = temp;
						LatLng llA = new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu()));
						ll = llA;
						MapStatusUpdate muChangsha1 = MapStatusUpdateFactory.newLatLng(llA);
						mBaiduMap.setMapStatus(muChangsha1);
						
						OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdMy).zIndex(8).draggable(false);
						Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
						mMarkerA.setTitle(p.getOfficeNo());
					   //显示pop
						showPop(p);	
					}else {
						LatLng llA = new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu()));
						
						OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(8).draggable(false);
						Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
						mMarkerA.setTitle(p.getOfficeNo());
					}	
				}				
			}
		}
		
		// Runs on every marker tap and returns true to consume it. First the previous highlight
		// (mItem at ll) gets a new bdA marker drawn over it, then a bdMy marker is added at the
		// tapped spot. Markers are only ever added here, so repeated taps stack overlays at the
		// same positions.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				llDetail.setVisibility(View.VISIBLE);
				if (null != ll && null != mItem) {
					 LatLng llA = new LatLng(Double.parseDouble((mItem.getOfficeWeidu())),Double.parseDouble(mItem.getOfficeJingdu()));						
						OverlayOptions ooMay = new MarkerOptions().position(llA).icon(bdA).zIndex(8).draggable(false);
						Marker mMarkerMy = (Marker) mBaiduMap.addOverlay(ooMay);
						mMarkerMy.setTitle(mItem.getOfficeNo());
				}
				// ll now holds the tapped position, ready for the next tap's repaint.
				ll = marker.getPosition();
				OverlayOptions ooMay = new MarkerOptions().position(ll).icon(bdMy).zIndex(8).draggable(false);
				// This new highlight marker gets a title only when the tapped title matches a
				// site, so tapping it later still finds that site.
				Marker mMarkerMy = (Marker) mBaiduMap.addOverlay(ooMay);
				
				// Linear search by office number; break stops at the first match, so duplicate
				// numbers resolve to the earlier entry.
				for (int i = 0; i < items.size(); i++) {				
					PoliceServiceSiteItem p = items.get(i);
					if (p.getOfficeNo().equals(marker.getTitle())) {				
						mItem = p;
						mMarkerMy.setTitle(p.getOfficeNo());
						TextView tvTitle = (TextView) findViewById(R.id.tv_company);
						TextView tvAddress = (TextView) findViewById(R.id.tv_address);
						TextView tvMid = (TextView) findViewById(R.id.tv_mid);
						Button ivGuide = (Button) findViewById(R.id.iv_addguide);
						ivCancel = (Button)findViewById(R.id.iv_fav_cancel);
						
						tvTitle.setText(p.getOfficeName());
						tvAddress.setText(p.getOfficeAdd());
						ivGuide.setTag(p);
						// Two fixed decimals: a distance string "2500" parses to 2500.0, becomes
						// 2.5 after the division below and is shown as 2.50 km.
						DecimalFormat df = new DecimalFormat("0.00");
						//获取传递过来的距离
						String str = p.getOfficedistance();
						// Double.parseDouble throws on a null or non-numeric distance string.
						Double db = Double.parseDouble(str);
						
						//距离为20000000时表示没有定位
						if (db == 20000000) {
							tvMid.setText("没有定位");
						}else {							
							db = db/1000;
							String strMid= df.format(db);
							tvMid.setText("距离"+strMid+"km");
						}
						ivGuide.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Navigation needs appS.mll as its start point; without it a long
								// toast is shown and nothing opens.
								if(appS.mll==null){
									Toast.makeText(getApplicationContext(), "没有定位", Toast.LENGTH_LONG).show();
								}else {
									// 6 and 7 are queued to mHandler, which runs them on this same
									// main thread after the click returns, showing and then hiding
									// llLoading.
									mHandler.sendEmptyMessage(6);
									PoliceServiceSiteItem temp;
					    			temp = (PoliceServiceSiteItem) v.getTag();	
									LatLng pt2 = new LatLng(Double.parseDouble(temp.getOfficeWeidu()),Double.parseDouble(temp.getOfficeJingdu()));						
									LatLng pt1 = new LatLng(appS.mll.latitude,appS.mll.longitude);
									NaviParaOption para = new NaviParaOption();
									para.startPoint(pt1);
									para.endPoint(pt2);
									try {
										// This listener opens the web navigation variant; showPop
										// and initAdd's listener call openBaiduMapNavi instead.
										BaiduMapNavigation.openWebBaiduMapNavi(para, ActRoadDetail.this);
										mHandler.sendEmptyMessage(7);
									} catch (BaiduMapAppNotSupportNaviException e) {// 如果没安装百度APP或APP过低，提示安装
										mHandler.sendEmptyMessage(7);
										e.printStackTrace();
										// Offers to install the map app; the positive button calls
										// OpenClientUtil.getLatestBaiduMapApp and the negative one
										// only closes the dialog.
										AlertDialog.Builder builder = new AlertDialog.Builder(ActRoadDetail.this);
					    				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
					    				builder.setTitle("提示");
					    				
					    				builder.setPositiveButton("确认",
						    					new DialogInterface.OnClickListener() {
					    						@Override
						    					public void onClick(DialogInterface dialog, int which) {
					    						dialog.dismiss();
						    					OpenClientUtil.getLatestBaiduMapApp(ActRoadDetail.this);
						    				}});
					    				
					    				builder.setNegativeButton("取消",
						    					new DialogInterface.OnClickListener() {
					    						@Override
						    					public void onClick(DialogInterface dialog, int which) {
					    						dialog.dismiss();
						    				}});
					    				builder.create().show();
									}
									mHandler.sendEmptyMessage(7);
								}
							}
						});
						
						Button ivSendSms = (Button) findViewById(R.id.iv_send_sms);
						// Each panel button carries its site as the view tag, so a click acts on
						// the site bound at that time and not on a later mItem.
						ivSendSms.setTag(p);
						ivSendSms.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
								// The SMS intent targets getOfficeSmsNum and pre-fills the body
								// with the site's name, address and phone on three lines.
								Uri uri = Uri.parse("smsto:"+temp.getOfficeSmsNum());
								Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
								localIntent.putExtra("sms_body", temp.getOfficeName()+"\n"+temp.getOfficeAdd()+"\n"+temp.getOfficePhone());
								localIntent.setType("vnd.android-dir/mms-sms");
								localIntent.putExtra("address", temp.getOfficeSmsNum());
								startActivity(localIntent);
							}
						});
						//设施电话拨打
						Button ivCall = (Button) findViewById(R.id.iv_call);
						ivCall.setTag(p);
						ivCall.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
								// A null or empty phone gives a toast instead of a dialog.
								if (!TextUtils.isEmpty(temp.getOfficePhone())) {
									final String phone ="tel:"+ temp.getOfficePhone();
									Context themedContext;
									// The confirm dialog's theme depends on API level: a Holo
									// light dialog from level 11 up, a plain light theme below.
									if (Build.VERSION.SDK_INT >= 11) {  
										themedContext = new ContextThemeWrapper(ActRoadDetail.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
									} else {
										themedContext = new ContextThemeWrapper(ActRoadDetail.this, android.R.style.Theme_Light_NoTitleBar);
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
									builder.setMessage(temp.getOfficePhone());
									builder.setTitle("提示");
									builder.setPositiveButton("拨打",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,int which) {
													dialog.dismiss();
													// ACTION_CALL with the tel: URI dials directly once
													// the user confirms.
													Intent callIntent = new Intent("android.intent.action.CALL",Uri.parse(phone));
													startActivity(callIntent);
												}
											});
									builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,int which) {
													dialog.dismiss();
											}
									});
									builder.create().show();
								}else {
									// Clicks arrive on the main thread, so runOnUiThread runs the
									// toast at once.
									runOnUiThread(new Runnable() {										
										@Override
										public void run() {
											showToast("没有联系方式");
										}
									});
								}									
							}
						});
					
						//根据收藏判断显示的按钮
						ivFav = (Button) findViewById(R.id.iv_fav);
						// Flag "1" shows the cancel button; any other value, null included, shows
						// the add button.
						if ("1".equals(p.getOfficeFav())) {
							ivCancel.setVisibility(View.VISIBLE);
							ivFav.setVisibility(View.GONE);
						}else {
							ivCancel.setVisibility(View.GONE);
							ivFav.setVisibility(View.VISIBLE);
						}					
						
						ivFav.setTag(p);
						ivFav.setOnClickListener(new View.OnClickListener() {	
							public void onClick(View v) {
								// The worker thread copies mItem when message 27 creates it, so mItem is set
								// from the tag before message 27 is sent.
								mItem = (PoliceServiceSiteItem) v.getTag();
								mHandler.sendEmptyMessage(27);
							}
						});
						
						ivCancel.setTag(p);
						ivCancel.setOnClickListener(new View.OnClickListener() {	
							public void onClick(View v) {
								mItem = (PoliceServiceSiteItem) v.getTag();
								mHandler.sendEmptyMessage(29);
							}
						});
						// Stops after the first matching site so the panel is bound only once.
						break;
					}
					
				}
				return true;
			}
		});
	}
	// Redraws every site after the map is cleared. Index 0 is highlighted, centred and shown
	// through showPop, the rest get bdA, and the marker click listener is replaced. setCancelData
	// calls it after removing a site when sType is "1", so the first remaining site becomes the
	// selection. An empty list draws nothing and leaves the panel as it was.
	private void initAdd() {
		for (int i = 0; i < items.size(); i++) {
			PoliceServiceSiteItem item = items.get(i);
				if (i==0) {
					final PoliceServiceSiteItem p = items.get(i) ;
					LatLng llA = new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu()));
					ll = llA;
					MapStatusUpdate muChangsha1 = MapStatusUpdateFactory.newLatLng(llA);
					mBaiduMap.setMapStatus(muChangsha1);
					
					OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdMy).zIndex(8).draggable(false);
					Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
					// initAdd is reached only from setCancelData inside the handler, which already
					// runs on the main thread, so the posted showPop runs immediately.
					mMarkerA.setTitle(p.getOfficeNo());
				   //显示pop
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showPop(p);	
						}

					});
				}else {
					PoliceServiceSiteItem p = items.get(i);
					LatLng llA = new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu()));
					
					OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(8).draggable(false);
					Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
					mMarkerA.setTitle(p.getOfficeNo());
				}					
			}
		//步骤三：增加点击事件监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				llDetail.setVisibility(View.VISIBLE);
				
					// Only ll is checked here; mItem comes from showPop in initAdd or from an
					// earlier tap.
					if (null != ll) {
						LatLng llA = new LatLng(Double.parseDouble((mItem.getOfficeWeidu())),Double.parseDouble(mItem.getOfficeJingdu()));						
						OverlayOptions ooMay = new MarkerOptions().position(llA).icon(bdA).zIndex(8).draggable(false);
						Marker mMarkerMy = (Marker) mBaiduMap.addOverlay(ooMay);
						mMarkerMy.setTitle(mItem.getOfficeNo());
					}
					ll = marker.getPosition();
					OverlayOptions ooMay = new MarkerOptions().position(ll).icon(bdMy).zIndex(8).draggable(false);
					Marker mMarkerMy = (Marker) mBaiduMap.addOverlay(ooMay);
					
					for (int i = 0; i < items.size(); i++) {				
						PoliceServiceSiteItem p = items.get(i);
						if (p.getOfficeNo().equals(marker.getTitle())) {				
							mItem = p;
							mMarkerMy.setTitle(p.getOfficeNo());

							TextView tvTitle = (TextView) findViewById(R.id.tv_company);
							TextView tvAddress = (TextView) findViewById(R.id.tv_address);
							TextView tvMid = (TextView) findViewById(R.id.tv_mid);
							Button ivGuide = (Button) findViewById(R.id.iv_addguide);
							ivCancel = (Button)findViewById(R.id.iv_fav_cancel);
							
							tvTitle.setText(p.getOfficeName());
							tvAddress.setText(p.getOfficeAdd());
							ivGuide.setTag(p);
							DecimalFormat df = new DecimalFormat("0.00");
							//获取传递过来的距离
							String str = p.getOfficedistance();
							Double db = Double.parseDouble(str);
							
							//距离为20000000时表示没有定位
							if (db == 20000000) {
								tvMid.setText("没有定位");
							}else {							
								db = db/1000;
								String strMid= df.format(db);
								tvMid.setText("距离"+strMid+"km");
							}
							ivGuide.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(appS.mll==null){
										Toast.makeText(getApplicationContext(), "没有定位", Toast.LENGTH_LONG).show();
									}else {
										PoliceServiceSiteItem temp;
						    			temp = (PoliceServiceSiteItem) v.getTag();	
										LatLng pt2 = new LatLng(Double.parseDouble(temp.getOfficeWeidu()),Double.parseDouble(temp.getOfficeJingdu()));						
										LatLng pt1 = new LatLng(appS.mll.latitude,appS.mll.longitude);
										NaviParaOption para = new NaviParaOption();
										para.startPoint(pt1);
										para.endPoint(pt2);
										try {
											BaiduMapNavigation.openBaiduMapNavi(para, ActRoadDetail.this);		
										} catch (BaiduMapAppNotSupportNaviException e) {
											e.printStackTrace();
											AlertDialog.Builder builder = new AlertDialog.Builder(ActRoadDetail.this);
						    				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
						    				builder.setTitle("提示");
						    				
						    				builder.setPositiveButton("确认",
							    					new DialogInterface.OnClickListener() {
						    						@Override
							    					public void onClick(DialogInterface dialog, int which) {
						    						dialog.dismiss();
							    					OpenClientUtil.getLatestBaiduMapApp(ActRoadDetail.this);
							    				}});
						    				
						    				builder.setNegativeButton("取消",
							    					new DialogInterface.OnClickListener() {
						    						@Override
							    					public void onClick(DialogInterface dialog, int which) {
						    						dialog.dismiss();
							    				}});
						    				builder.create().show();
										}
									}
								
								}
							});
							
							Button ivSendSms = (Button) findViewById(R.id.iv_send_sms);
							ivSendSms.setTag(p);
							ivSendSms.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
									Uri uri = Uri.parse("smsto:"+temp.getOfficeSmsNum());
									Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
									localIntent.putExtra("sms_body", temp.getOfficeName()+"\n"+temp.getOfficeAdd()+"\n"+temp.getOfficePhone());
									localIntent.setType("vnd.android-dir/mms-sms");
									localIntent.putExtra("address", temp.getOfficeSmsNum());
									startActivity(localIntent);
								}
							});
							//设施电话拨打
							Button ivCall = (Button) findViewById(R.id.iv_call);
							ivCall.setTag(p);
							ivCall.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
									if (!TextUtils.isEmpty(temp.getOfficePhone())) {
										final String phone ="tel:"+ temp.getOfficePhone();
										Context themedContext;
										if (Build.VERSION.SDK_INT >= 11) {  
											themedContext = new ContextThemeWrapper(ActRoadDetail.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
										} else {
											themedContext = new ContextThemeWrapper(ActRoadDetail.this, android.R.style.Theme_Light_NoTitleBar);
										}
										AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
										builder.setMessage(temp.getOfficePhone());
										builder.setTitle("提示");
										builder.setPositiveButton("拨打",new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,int which) {
														dialog.dismiss();
														Intent callIntent = new Intent("android.intent.action.CALL",Uri.parse(phone));
														startActivity(callIntent);
													}
												});
										builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,int which) {
														dialog.dismiss();
												}
										});
										builder.create().show();
									}else {
										runOnUiThread(new Runnable() {										
											@Override
											public void run() {
												showToast("没有联系方式");
											}
										});
									}									
								}
							});
						
							//根据收藏判断显示的按钮				
							ivFav = (Button) findViewById(R.id.iv_fav);
							if ("1".equals(p.getOfficeFav())) {
								ivCancel.setVisibility(View.VISIBLE);
								ivFav.setVisibility(View.GONE);
							}else {
								ivCancel.setVisibility(View.GONE);
								ivFav.setVisibility(View.VISIBLE);
							}					
							
							ivFav.setTag(p);
							ivFav.setOnClickListener(new View.OnClickListener() {	
								public void onClick(View v) {
									mItem = (PoliceServiceSiteItem) v.getTag();
									mHandler.sendEmptyMessage(27);
								}
							});
							
							ivCancel.setTag(p);
							ivCancel.setOnClickListener(new View.OnClickListener() {	
								public void onClick(View v) {
									mItem = (PoliceServiceSiteItem) v.getTag();
									mHandler.sendEmptyMessage(29);
								}
							});
							break;
						}	
					}
				return true;
			}
		});
	}
	// Short toast on this activity; the worker threads reach it through runOnUiThread.
	@Override
	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	// Centres the map on p, makes the panel visible, sets mItem to p and rebinds every panel
	// button to p through view tags. It does not add or change markers; callers draw the highlight
	// before calling it.
	private void showPop(PoliceServiceSiteItem p) {
		//控制显示的中心点
		MapStatusUpdate muChangsha = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(p.getOfficeWeidu()),Double.parseDouble(p.getOfficeJingdu())));
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(muChangsha);	
		llDetail.setVisibility(View.VISIBLE);
		
		// mItem is what the next marker tap repaints with the normal icon.
		mItem = p;
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_company);
		TextView tvAddress = (TextView) findViewById(R.id.tv_address);
		TextView tvMid = (TextView) findViewById(R.id.tv_mid);
		Button ivGuide = (Button) findViewById(R.id.iv_addguide);
		ivCancel = (Button)findViewById(R.id.iv_fav_cancel);
		
		tvTitle.setText(p.getOfficeName());
		tvAddress.setText(p.getOfficeAdd());
		ivGuide.setTag(p);
		DecimalFormat df = new DecimalFormat("0.00");
		//获取传递过来的距离
		String str = p.getOfficedistance();
		Double db = Double.parseDouble(str);
		
		//距离为20000000时表示没有定位
		if (db == 20000000) {
			tvMid.setText("没有定位");
		}else {							
			db = db/1000;
			String strMid= df.format(db);
			tvMid.setText("距离"+strMid+"km");
		}
		ivGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(appS.mll==null){
					Toast.makeText(getApplicationContext(), "没有定位", Toast.LENGTH_LONG).show();
				}else {
					PoliceServiceSiteItem temp;
	    			temp = (PoliceServiceSiteItem) v.getTag();	
					LatLng pt2 = new LatLng(Double.parseDouble(temp.getOfficeWeidu()),Double.parseDouble(temp.getOfficeJingdu()));						
					LatLng pt1 = new LatLng(appS.mll.latitude,appS.mll.longitude);
					NaviParaOption para = new NaviParaOption();
					para.startPoint(pt1);
					para.endPoint(pt2);
					try {
						BaiduMapNavigation.openBaiduMapNavi(para, ActRoadDetail.this);		
					} catch (BaiduMapAppNotSupportNaviException e) {
						e.printStackTrace();
						AlertDialog.Builder builder = new AlertDialog.Builder(ActRoadDetail.this);
	    				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
	    				builder.setTitle("提示");
	    				
	    				builder.setPositiveButton("确认",
		    					new DialogInterface.OnClickListener() {
	    						@Override
		    					public void onClick(DialogInterface dialog, int which) {
	    						dialog.dismiss();
		    					OpenClientUtil.getLatestBaiduMapApp(ActRoadDetail.this);
		    				}});
	    				
	    				builder.setNegativeButton("取消",
		    					new DialogInterface.OnClickListener() {
	    						@Override
		    					public void onClick(DialogInterface dialog, int which) {
	    						dialog.dismiss();
		    				}});
	    				builder.create().show();
					}
				}
			
			}
		});
		
		Button ivSendSms = (Button) findViewById(R.id.iv_send_sms);
		ivSendSms.setTag(p);
		ivSendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
				Uri uri = Uri.parse("smsto:"+temp.getOfficeSmsNum());
				Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
				localIntent.putExtra("sms_body", temp.getOfficeName()+"\n"+temp.getOfficeAdd()+"\n"+temp.getOfficePhone());
				localIntent.setType("vnd.android-dir/mms-sms");
				localIntent.putExtra("address", temp.getOfficeSmsNum());
				startActivity(localIntent);
			}
		});
		//设施电话拨打
		Button ivCall = (Button) findViewById(R.id.iv_call);
		ivCall.setTag(p);
		ivCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PoliceServiceSiteItem temp = (PoliceServiceSiteItem)v.getTag();
				if (!TextUtils.isEmpty(temp.getOfficePhone())) {
					final String phone ="tel:"+ temp.getOfficePhone();
					Context themedContext;
					if (Build.VERSION.SDK_INT >= 11) {  
						themedContext = new ContextThemeWrapper(ActRoadDetail.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
						themedContext = new ContextThemeWrapper(ActRoadDetail.this, android.R.style.Theme_Light_NoTitleBar);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
					builder.setMessage(temp.getOfficePhone());
					builder.setTitle("提示");
					builder.setPositiveButton("拨打",new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,int which) {
									dialog.dismiss();
									Intent callIntent = new Intent("android.intent.action.CALL",Uri.parse(phone));
									startActivity(callIntent);
								}
							});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,int which) {
									dialog.dismiss();
							}
					});
					builder.create().show();
				}else {
					runOnUiThread(new Runnable() {										
						@Override
						public void run() {
							showToast("没有联系方式");
						}
					});
				}									
			}
		});
	
		//根据收藏判断显示的按钮
		ivFav = (Button) findViewById(R.id.iv_fav);
		// The add button is shown first; the favourited case then shows the cancel button
		// instead.
		ivCancel.setVisibility(View.GONE);
		ivFav.setVisibility(View.VISIBLE);
		if ("1".equals(p.getOfficeFav())) {
			// Called from the main thread, this runs at once, so the final button state matches
			// the flag before showPop returns.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ivCancel.setVisibility(View.VISIBLE);
					ivFav.setVisibility(View.GONE);
				}
			});
		}
		
		ivFav.setTag(p);
		ivFav.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				mItem = (PoliceServiceSiteItem) v.getTag();
				mHandler.sendEmptyMessage(27);
			}
		});
		
		ivCancel.setTag(p);
		ivCancel.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				mItem = (PoliceServiceSiteItem) v.getTag();
				mHandler.sendEmptyMessage(29);
			}
		});
	}
	
	/**
	 *  地图生命周期方法的重写
	 */
	@Override
	protected void onPause() {
		// The MapView follows the activity lifecycle; pause, resume and destroy are forwarded to
		// it.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stopping location first ends the 1000 ms callbacks before the map view they write into
		// is destroyed.
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		// Both icon descriptors, bdA and bdMy, are recycled only after the map view is destroyed,
		// since markers on the map use them.
		bdMy.recycle();
	}

	/**
	 * 定义监听点击事件
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		// Dispatches by view id; ids without a case reach default and do nothing.
		public void onClick(View v) {
			switch (v.getId()) {
			// Back button: sType "1" goes to ActOfficeWebsite, "2" to ActRoad and anything else to
			// ActRoadList; items returns under "list" with RESULT_OK before finish.
			case R.id.iv_backup://返回
				Intent intent;
				//根据不同类型跳转
				if ("1".equals(sType)) {//从设施地图进入
					intent = new Intent(ActRoadDetail.this, ActOfficeWebsite.class);
				}else if ("2".equals(sType)) {//从主页道路专业进入
					intent = new Intent(ActRoadDetail.this, ActRoad.class);

				} else {//从设施列表进入
					intent = new Intent(ActRoadDetail.this, ActRoadList.class);
				}			
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", items);
				intent.putExtras(bundle);				
				setResult(RESULT_OK, intent);
				finish();   
				break;
			// Needs locData from at least one fix, otherwise a long failure toast is shown. After
			// the device dot is shown, the centre is set to ll (the highlighted site, or the first
			// fix if nothing was highlighted); only when ll is null does it fall back to appS.mll,
			// and when that is null too the centre is left alone.
			case R.id.road_my_location:
				if (locData!=null) {
					mBaiduMap.setMyLocationData(locData);// 设置定位数据
					mBaiduMap.animateMapStatus(locationMs);// 中心点移到到我的位置
					if (null != ll) {
						MapStatusUpdate muChangsha1 = MapStatusUpdateFactory.newLatLng(ll);
						mBaiduMap = mMapView.getMap();
						mBaiduMap.setMapStatus(muChangsha1);
					}else {
						if(appS.mll!=null){
							MapStatusUpdate muChangsha1 = MapStatusUpdateFactory.newLatLng(appS.mll);
							mBaiduMap = mMapView.getMap();
							mBaiduMap.setMapStatus(muChangsha1);
						}
					}
									
				}else {
					Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
				}
				break;
			// Traffic toggle: the off icon enables the traffic layer and swaps to the on icon, and
			// the on icon reverses both. Exactly one of the two icons is visible at a time.
			case R.id.iv_lukuang_off:
				ivLuKuangOff.setVisibility(View.GONE);
				ivLuKuangOn.setVisibility(View.VISIBLE);
				mBaiduMap.setTrafficEnabled(true);
				break;
			case R.id.iv_lukuang_on:
				mBaiduMap.setTrafficEnabled(false);
				ivLuKuangOff.setVisibility(View.VISIBLE);
				ivLuKuangOn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null locations are ignored; locData keeps the previous fix.
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100, and the accuracy circle uses the fix radius.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Only the first fix writes ll, replacing any site position set in onCreate; later
			// fixes update locData only.
			if (isFirstLoc) {
				isFirstLoc = false;
				ll = new LatLng(location.getLatitude(),location.getLongitude());
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// Forward geocode results are ignored.
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Null or error results show a long toast and return early.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}else {
			 result.getLocation();
		}	
		
	}
	/**
	 * 手机屏幕分配布局
	 *
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Set only by the list constructor; every pager method below reads map instead.
		 */
		private List<GridView> array;
		private Map<Integer, GridView> map;

		public MyViewPagerAdapter(Context context, List<GridView> array) {
			super();
			this.array = array;
		}
		/**
		* 传入一个map用来填充ViewPager控件
		*/
		public MyViewPagerAdapter(Context context, Map<Integer, GridView> map) {
			super();
			this.map = map;
		}

		@Override
		public int getCount() {

			// Pages come from map keyed by position, so map must hold a GridView for every key
			// from 0 to size minus one.
			return map.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(map.get(position));
			return map.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
	}

	/**
	 * 获取地址类别关系表
	 * 
	 */
	class ThreadGetDataList extends Thread {
		public ThreadGetDataList() {
		
		}

		@Override
		public void run() {
			
			// Fetches the code list "AH2702" off the main thread. A non-empty result posts 41,
			// which has no case in mHandler and reaches default.
			CodeParaList = SearchCodePara.getInstance(ActRoadDetail.this,"AH2702","");
			try {
				if(null!=CodeParaList && CodeParaList.size()!=0){
					mHandler.sendEmptyMessage(41);
				}			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 搜藏设施点
	 * 		
	 */
	public class ThreadFavorites extends Thread {
		PoliceServiceSiteItem target = mItem;
		@Override
		public void run() {
			// Sends the target's office number and appS.customerId with the fixed type "JJDT"; a
			// non-empty result goes to case 28 with target as msg.obj.
			Favorites = AddFavorites.getInstance(ActRoadDetail.this,target.getOfficeNo(),appS.customerId,"JJDT","","","","");
			try {
				if(null!=Favorites && Favorites.size()!=0){
					mHandler.obtainMessage(28, target).sendToTarget();
				}else {
					// The failure toast goes through runOnUiThread because this code runs on the
					// worker thread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showToast("关注失败");
						}
					});
					
				}			
			} catch (Exception ex) {
				// Exceptions are only printed; the user sees no message.
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 取消收藏设施点
	 */
	public class ThreadCancelFavorites extends Thread {
		/**
		 * target is fixed when case 29 builds this thread, before any later click can change
		 * mItem.
		 */
		PoliceServiceSiteItem target = mItem;
		@Override
		public void run() {
			// Besides the office number, user id and type, it passes the site's name, address and
			// phone; a non-empty cancelFav leads to message 30 carrying target.
			cancelFav = CancelFavorites.getInstance(ActRoadDetail.this,target.getOfficeNo(),appS.customerId,"JJDT","",target.getOfficeName(),target.getOfficeAdd(),target.getOfficePhone());
			try {
				if(null!=cancelFav && cancelFav.size()!=0){
					mHandler.obtainMessage(30, target).sendToTarget();
				}else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showToast("取消收藏失败");
						}
					});	
				}			
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Handler机制
	 */
	Handler mHandler = new Handler() {

		// Created with the activity on the main thread, so cases can touch views and start worker
		// threads directly.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: //跳转前显示加载进度条
				llLoading.setVisibility(View.VISIBLE);
				break;
			case 7: // 隐藏加载进度条
				llLoading.setVisibility(View.INVISIBLE);
				break;
			// Cases 27 and 29 only start threads; their results return as 28 and 30.
			case 27://步骤一：启动添加收藏线程
				ThreadFavorites threadCheck = new ThreadFavorites();
				threadCheck.start();
				break;
			case 28://步骤二：入库成功或是失败的判断
				// 添加搜藏
				AddLogHistory addLogHistory = Favorites.get(0);
				// Only the first entry's success flag counts; message 28 is sent only when
				// Favorites is non-empty.
				if (addLogHistory.getSuccess()) {
					strMsg = "收藏成功";
				}else {
					strMsg = "收藏失败";
				}
				
				if (addLogHistory.getSuccess()) {
					// On success the matching site's flag becomes "1". Removing and re-adding the
					// same object at index i keeps the list order, and msg.obj is the thread's
					// target, not the current mItem.
					for (int i = 0; i < items.size(); i++) {
						PoliceServiceSiteItem item = items.get(i);
						if (item.getOfficeNo().equals(((PoliceServiceSiteItem) msg.obj).getOfficeNo())) {
							items.remove(i);
							item.setOfficeFav("1");
							items.add(i,item);
							break;
						}						
					}
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The buttons swap only on success, detected by the message text set
						// above.
						if (strMsg.equals("收藏成功")) {
							ivCancel.setVisibility(View.VISIBLE);
							ivFav.setVisibility(View.GONE);
						}
						showToast(strMsg);
					}
				});				
				break;
				
			case 29://步骤一：启动取消收藏线程
				ThreadCancelFavorites Cancel = new ThreadCancelFavorites();
				Cancel.start();
				break;
			case 30://步骤二：入库完成取消或是失败处理
				mCancelItem = (PoliceServiceSiteItem) msg.obj;
				setCancelData();
				break;
			default:
				break;
			}

		}

	};
	// Applies the result of a cancel request to items. This only runs after case 30, so cancelFav
	// holds at least one entry. Only the first entry's success flag counts. Only the first item
	// whose office number equals the cancelled item's is touched.
	private void setCancelData() {
		final AddLogHistory addLogHistory = cancelFav.get(0);
		if (addLogHistory.getSuccess()) {
			strMsg = "取消收藏成功";
		}else {
			strMsg = "取消收藏失败";
		}
		if (addLogHistory.getSuccess()) {
			for (int i = 0; i < items.size(); i++) {
				PoliceServiceSiteItem item = items.get(i);
				if (item.getOfficeNo().equals(mCancelItem.getOfficeNo())) {
					items.remove(i);
					// Map entry: the site leaves items for good, and the map is cleared and
					// redrawn by initAdd, so the selection moves to the first remaining site. List
					// entry: the same object goes back at index i with flag "0".
					if("1".equals(sType)){//若是地图进入，则清除覆盖物，重新增加
						mBaiduMap.clear();
						initAdd();
						break;
					}else {//从列表进入
						item.setOfficeFav("0");
						items.add(i, item);
						break;
					}
					
				}						
			}
		}
		
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The buttons are swapped only for a non-map entry, because on the map path
				// initAdd's showPop has already set them for the new first site.
				if (!"1".equals(sType)) {
					if (strMsg.equals("取消收藏成功")) {
						ivCancel.setVisibility(View.GONE);
						ivFav.setVisibility(View.VISIBLE);
					}
				}
				
				showToast(strMsg);
			}
		});
	}
	/**
	 * 功能描述：
	 *  遍历筛选项的编码值
	 */
	private void setDataList() {
		// Reads the first character of each code value as one digit; an empty value or a non-digit
		// first character throws.
		if(CodeParaList.size()>0){
			for (int ii = 0; ii < CodeParaList.size(); ii++) {
				CodeItem temp = CodeParaList.get(ii);
				int index = Integer.parseInt(temp.getcodevalue().substring(0, 1));
			}
		}
	}
}
