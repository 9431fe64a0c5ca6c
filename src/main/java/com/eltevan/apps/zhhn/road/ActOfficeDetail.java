/*
 * Shows one police service site on a Baidu map, along with its name, phone and address. onCreate
 * centres the map on a fixed Changsha point and sets up the location layer. It then reads a
 * PoliceServiceSiteItem from the "list" extra and places a marker at the item's coordinates. The
 * activity's pause, resume and destroy calls are forwarded to the MapView, and the marker icon
 * bitmap is released on destroy.
 */
package com.eltevan.apps.zhhn.road;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchCodePara;
import com.eltevan.apps.zhhn.entry.CodeItem;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.util.ArrayList;

public class ActOfficeDetail extends ActBase {
	// 地图初始中心点（长沙）
	private static final LatLng GEO_CHANGSHA = new LatLng(28.12, 112.59);
	PopupWindow PopMenu;
	ImageView ivMenu;
	LayoutInflater inflater;
	
	View view;	
	SearchCodePara CodeParaList;
	ArrayList<CodeItem> arItem;	

	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	LocationClient mLocClient;
	boolean isFirstLoc = true;
	BitmapDescriptor mCurrentMarker = null;
	MapStatusUpdate locationMs = null;
	MyLocationData locData = null;
	int zIndex = 0;
	/**
	 * Created when the activity is constructed and used as the icon of the site marker, then
	 * recycled in onDestroy.
	 */
	BitmapDescriptor bdMy = BitmapDescriptorFactory.fromResource(R.drawable.lbs_icon_poi_2x);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_office_detail);
		initTitle(false, false, getResources().getString(R.string.msg_road_titile), this, "", 0);
		mMapView = (MapView) findViewById(R.id.road_bmapsView);
		// Only moves the map centre; zoom is left at the MapView's default.
		MapStatusUpdate muChangsha = MapStatusUpdateFactory.newLatLng(GEO_CHANGSHA);
		mBaiduMap = mMapView.getMap();
		arItem = new ArrayList<CodeItem>();
		mBaiduMap.setMapStatus(muChangsha);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL; // 定位模式设置为普通模式
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);
		// NORMAL mode with direction enabled, using the launcher icon as the my-location marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		iv_Backup.setOnClickListener(btnClickListener);
		if (ivMenu != null) {
			ivMenu.setOnClickListener(btnClickListener);
		}

		Bundle b = getIntent().getExtras();
		// Without extras or a "list" item, the map stays on Changsha and the text fields keep
		// their layout values.
		if (b != null) {
			PoliceServiceSiteItem item = (PoliceServiceSiteItem) b.getSerializable("list");
			if (item != null) {
				// 构建Marker图标
				LatLng llA = new LatLng(Double.parseDouble(item.getOfficeWeidu()),
						Double.parseDouble(item.getOfficeJingdu()));
				// zIndex 9 draws the marker above overlays with lower zIndex, and the marker
				// cannot be dragged.
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdMy).zIndex(9).draggable(false);
				Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				mMarkerA.setTitle(item.getOfficeName());

				TextView tvName = (TextView) findViewById(R.id.tv_name);
				TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
				TextView tvAddress = (TextView) findViewById(R.id.tv_address);

				tvName.setText(item.getOfficeName());
				tvPhone.setText(item.getOfficePhone());
				tvAddress.setText(item.getOfficeAdd());

			}

		}

	}

	/**
	 * 返回按钮点击处理
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_backup:
				ActOfficeDetail.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * activity生命周期调用mMapView.onPause
	 */
	@Override
	protected void onPause() {
		// The MapView is paused before the activity's own onPause runs.
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * activity生命周期调用mMapView.onResume
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * activity生命周期调用mMapView.onDestroy
	 */
	@Override
	protected void onDestroy() {
		// The map is destroyed before super.onDestroy, and only afterwards is the marker bitmap
		// recycled, so the map is no longer drawing it.
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdMy.recycle();
	}

}
