/*
 * Shows a paged list of service sites for one office number, or the results of a name search when
 * no office number arrives, and lets each row start navigation, an SMS, a call, or a favourite
 * toggle. Work runs through mHandler: integer message codes start worker threads that call the
 * site APIs, and those threads post codes back so list updates and the loading indicator run on
 * the main thread. Results pass through the shared fields PoliceServiceSite,
 * PoliceServiceSiteByName, Favorites and cancelFav, which a thread sets before posting the code
 * that reads them. CurrentPage sets each request's offset in steps of ten, and page results are
 * appended to arItem.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchPoliceServiceSite;
import com.eltevan.apps.zhhn.api.SearchPoliceServiceSiteByName;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ViewHolder" })
public class ActRoadList extends ActBase 
      implements PullToRefreshView.OnHeaderRefreshListener,
	 PullToRefreshView.OnFooterRefreshListener
{

	// Started in onCreate and stopped again by the listener after its first fix, as well as in
	// onDestroy.
	LocationClient mLocClient;
	// Last fix from MyLocationListenner. Only ThreadGetDataList reads it; the other request
	// threads use appS.mll.
	LatLng ll;
	View llFailure;
	View loadFinishView;
	LayoutInflater li;
	// Set by ThreadGetData when appS.mll is null. From then on every page of this screen is
	// requested with "null" coordinates, even if a location turns up later.
	boolean bLocation = false;
	AddFavorites Favorites;
	CancelFavorites cancelFav;
	String strMsg;
	// Row item that a favourite request acts on. Row buttons set it, and messages 28 and 30
	// overwrite it with the item the thread posts back.
	PoliceServiceSiteItem mItem;
	// One-based page. Requests send (CurrentPage - 1) * 10 as the offset, so page 3 sends "20".
	int CurrentPage = 1;
	MyEditText metSearchWord;
	SearchPoliceServiceSite PoliceServiceSite;
	SearchPoliceServiceSiteByName PoliceServiceSiteByName;
	PullToRefreshView prList;
	// Rows for office mode. The adapter holds this same list, so the list is changed in place and
	// then notifyDataSetChanged is called.
	ArrayList<PoliceServiceSiteItem> arItem;
	// Rows for search mode. setSearchData replaces this list on each non-empty result.
	ArrayList<PoliceServiceSiteItem> arSearchItem;
	ListView lvOffice;
	ListtAdapter adapter;
	ListtAdapter SearchAdapter;
	// An empty or null value selects name search mode, which uses strTitle as the search word.
	// When the intent has no extras it stays "-1", which selects office mode.
	String OfficeNo = "-1";
	String strTitle;

	boolean isFirstLoc = true;

	@Override
	protected void onDestroy() {
		// Also stops any location updates still running when the screen closes before the first
		// fix.
		mLocClient.stop();
		super.onDestroy();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_road_list);
		
		Bundle bundle = getIntent().getExtras();

		// If extras exist but "ah2702" is absent, getString gives null and the screen runs in
		// search mode.
		if(bundle!=null){
			OfficeNo = bundle.getString("ah2702");
			strTitle = bundle.getString("title");
		}
	
		llFailure = findViewById(R.id.loading_failure_layout);
		// With no network only the failure layout shows and no request is queued.
		if (!appS.hasNetWork()) {
			initTitle(false, false, strTitle, this, "", 0);
			llFailure.setVisibility(View.VISIBLE);
		} else {
			if(TextUtils.isEmpty(OfficeNo)){
				initTitle(false, false,"搜索结果", this, "", R.drawable.icon_map_2x);
				// The handler runs on the main thread, so messages 16 and 1 are handled only after
				// onCreate returns. By then arItem and the pull-to-refresh view below are set up.
				mHandler.sendEmptyMessageDelayed(16, 500L);
			}else {
				initTitle(false, false,strTitle, this,"", R.drawable.icon_map_2x);
				mHandler.sendEmptyMessageDelayed(1, 100L);
			}
			
		}
			
		li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ivRight.setOnClickListener(btnClickListener);	
		iv_Backup.setOnClickListener(btnClickListener);
		prList = (PullToRefreshView) findViewById(R.id.pr_list);
		prList.setOnHeaderRefreshListener(this);
		prList.setOnFooterRefreshListener(this);
		loadFinishView = getLayoutInflater().inflate(R.layout.view_loadfinish, null);
		arItem = new ArrayList<PoliceServiceSiteItem>();
		
        // Asks for fixes every 1000 ms in bd09ll coordinates with GPS on. The listener stops the
        // client after the first fix, so in practice one fix is taken.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
	}

	
	@SuppressLint("ShowToast")
	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// Each call builds a fresh adapter, so a new search page replaces the shown rows instead of
	// adding to them. When the result is empty, arSearchItem keeps its previous contents.
	private void setSearchData() {
		PoliceServiceSiteItem item;
		if (PoliceServiceSiteByName != null) {
			if (PoliceServiceSiteByName.size() > 0) {
				arSearchItem = new ArrayList<PoliceServiceSiteItem>();
				for (int ii = 0; ii < PoliceServiceSiteByName.size(); ii++) {
					item = PoliceServiceSiteByName.get(ii);
					arSearchItem.add(item);
				}
			}
			// The item click listener is not set here, so in search mode only the row's own views
			// react to taps.
			lvOffice = (ListView) findViewById(R.id.lv_cgs_list);
			lvOffice.setVisibility(View.VISIBLE);

			SearchAdapter = new ListtAdapter(getApplicationContext(),arSearchItem);
			lvOffice.setAdapter(SearchAdapter);
		}

	}

	// Runs on the main thread from message 30. It finds the row in arItem with the same OfficeNo,
	// marks the item as not a favourite ("0") and puts it in that slot. getView then shows the add
	// button again.
	private void setCancelData() {

		// Only the first entry of the reply is read; its success flag decides the toast.
		AddLogHistory Log = cancelFav.get(0);

		if (Log.getSuccess() == true) {
			PoliceServiceSiteItem temp;
			try {

				for (int i = 0; i < arItem.size(); i++) {
					temp = arItem.get(i);
					if (TextUtils.equals(mItem.getOfficeNo(), temp.getOfficeNo())) {
						mItem.setOfficeFav("0");
						arItem.remove(i);
						arItem.add(i, mItem);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			strMsg = "取消收藏成功";

		} else {
			strMsg = "取消收藏失败";
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(strMsg);
			}
		});

	}

	// The detail screen may return an edited "list". Its entries replace the contents of the shown
	// list, which the adapter draws from, so getView draws the returned entries.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bundle bundle = data.getExtras();
				// Copied first: the returned list may be the shown list itself.
				ArrayList<PoliceServiceSiteItem> list = new ArrayList<PoliceServiceSiteItem>(
						(ArrayList<PoliceServiceSiteItem>) bundle.getSerializable("list"));
				if (!TextUtils.isEmpty(OfficeNo)) {
					arItem.clear();
					arItem.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					arSearchItem.clear();
					arSearchItem.addAll(list);
					SearchAdapter.notifyDataSetChanged();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// Removes the favourite for mItem, which the row button set before posting 29; the thread keeps
	// its own copy. On success it posts 30 with that item so the list update runs on the main thread.
	public class ThreadCancelFavorites extends Thread {
		/**
		 * Field initialisers run when the thread object is built, which is inside handler case 29
		 * on the main thread, so this captures mItem as it was then.
		 */
		private final PoliceServiceSiteItem item = mItem;

		public void run() {
			mHandler.sendEmptyMessage(6);
			cancelFav = CancelFavorites.getInstance(
					ActRoadList.this ,item.getOfficeNo(),
					appS.customerId, "JJDT", "",
					item.getOfficeName(), item.getOfficeAdd(),
					item.getOfficePhone());
			try {
				// On an empty reply the thread hides the loader and reports failure itself;
				// message 30 is never posted.
				if (cancelFav == null || cancelFav.size() == 0) {
					mHandler.sendEmptyMessage(7);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("取消收藏失败");
						}
					});
					return;
				} else {
					mHandler.obtainMessage(30, item).sendToTarget();
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	// Runs on the main thread from message 2, after a request thread has filled PoliceServiceSite.
	// Page 1 appends the results and builds the adapter; later pages append and notify it.
	private void setData() {
		PoliceServiceSiteItem item;
		try {
			// This only warns; the list is still filled from results that ThreadGetData requested
			// without coordinates.
			if (appS.mll == null) {
					ActRoadList.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("没有定位");
						}
					});
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (PoliceServiceSite != null) {
			if (CurrentPage == 1) {
				if (PoliceServiceSite.size() > 0)
					for (int ii = 0; ii < PoliceServiceSite.size(); ii++) {
						item = PoliceServiceSite.get(ii);
						arItem.add(item);
					}

				lvOffice = (ListView) findViewById(R.id.lv_cgs_list);
				// The footer is added before setAdapter, so it sits after the last row at position
				// arItem.size().
				lvOffice.addFooterView(loadFinishView);
				// A count that is not a multiple of ten means the last page came back short, so
				// the end footer shows. For example, 23 rows show it and 20 rows hide it.
				if(arItem.size()%10 !=0){
					loadFinishView.setVisibility( View.VISIBLE);
				}else {
					loadFinishView.setVisibility( View.GONE);
				}

				adapter = new ListtAdapter(getApplicationContext(), arItem);

				lvOffice.setAdapter(adapter);
				lvOffice.setOnItemClickListener(onItemClickListener);
			} else {
				if (PoliceServiceSite.size() > 0) {
					// The last shown row is compared with the last returned row. When their
					// OfficeNo values match, the page is taken as one already shown and nothing is
					// appended.
					item = arItem.get(arItem.size() - 1);
					PoliceServiceSiteItem temp = PoliceServiceSite.get(PoliceServiceSite.size() - 1);
					if (!item.getOfficeNo().equals(temp.getOfficeNo())) {
						for (int ii = 0; ii < PoliceServiceSite.size(); ii++) {
							item = PoliceServiceSite.get(ii);
							arItem.add(item);
						}
						if(arItem.size() % 10 == 0)
							loadFinishView.setVisibility( View.GONE);
						else loadFinishView.setVisibility( View.VISIBLE);
					}else loadFinishView.setVisibility( View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	// Opens ActOfficeDetail with the tapped item under the "list" key. bEventBlock, from the base
	// class, suppresses the tap when set.
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position check skips the footer row, whose position equals arItem.size().
			if (!bEventBlock && position < arItem.size()) {
				PoliceServiceSiteItem item = arItem.get(position);
				Intent intent = new Intent(ActRoadList.this, ActOfficeDetail.class);
				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable("list", item);
				intent.putExtras(bundleObject);
				startActivity(intent);
			}

		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// CurrentPage goes up even when no request follows.
		CurrentPage++;
		// A request is made only when the row count is a whole number of pages. For example, 20
		// rows lead to a request for page 3 at offset 20, while 23 rows lead to none.
		if (arItem.size() % 10 == 0) {
			if(TextUtils.isEmpty(OfficeNo)){
				
				mHandler.sendEmptyMessageDelayed(16, 500L);
			}else {
				mHandler.sendEmptyMessageDelayed(1, 100L);
			}
		}
		// The footer spinner is closed after a fixed second, whatever the request does.
		prList.postDelayed(new Runnable() {
			@Override
			public void run() {
				prList.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		prList.postDelayed(new Runnable() {
			@Override
			public void run() {
				prList.onHeaderRefreshComplete();
			}
		}, 500);
	}

	// Message codes: 1 and 40 load a page of sites (1 with appS.mll, 40 preferring ll), 2 shows
	// it, 6 and 7 show and hide the loader, 16 runs the name search and 15 shows it, 27 and 28 add
	// a favourite, 29 and 30 cancel one.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				ThreadGetData mThreadGetData = new ThreadGetData();
				mThreadGetData.start();
			}
				break;
			case 2: {
				setData();
			}
				break;
			case 6:
				showLoading(ActRoadList.this, "正在请求");
				break;
			case 7:
				hideLoading();
				break;
			case 15: {
				setSearchData();
			}
			    break;
            case 16:{
            	ThreadSearch mThreadSearch = new ThreadSearch();
            	mThreadSearch.start();
            }
            	break;
             case 27: {
				ThreadFavorites mThreadFavorites = new ThreadFavorites();
				mThreadFavorites.start();
			}
				break;
			// Handled on the main thread after ThreadFavorites succeeds. It marks the matching
			// arItem row as a favourite ("1") so getView shows the cancel button.
			case 28: {
				mItem = (PoliceServiceSiteItem) msg.obj;
				final AddLogHistory Log = Favorites.get(0);
				if (Log.getSuccess() == true) {
					PoliceServiceSiteItem temp;
					try {
						for (int i = 0; i < arItem.size(); i++) {
							temp = arItem.get(i);
							if (TextUtils.equals(mItem.getOfficeNo(), temp.getOfficeNo())) {
								mItem.setOfficeFav("1");
								arItem.remove(i);
								arItem.add(i, mItem);
								break;
							}
						}
						adapter.notifyDataSetChanged();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
                   strMsg = "收藏成功";
				} else {
					strMsg = "收藏失败";
				}
				// runOnUiThread runs the action right away here, because the handler is already on
				// the main thread.
				ActRoadList.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(strMsg);
					}
				});
			}
				break;
			case 29: {
				ThreadCancelFavorites mThreadCancelFavorites = new ThreadCancelFavorites();
				mThreadCancelFavorites.start();
			}
				break;
			case 30:
				mItem = (PoliceServiceSiteItem) msg.obj;
				setCancelData();
				break;
			case 40: {
				ThreadGetDataList GetDataList = new ThreadGetDataList();
				GetDataList.start();
			}
				break;

			}
		}

	};

	// Loads one page of sites for OfficeNo and posts 2 with results or 7 without. It sends
	// coordinates only when appS.mll is known and bLocation is still false.
	class ThreadGetData extends Thread {
		public ThreadGetData() {

		}

		public void run() {
			mHandler.sendEmptyMessageDelayed(6, 100L);
			if (appS.mll != null) {
				if (bLocation) {
					PoliceServiceSite = SearchPoliceServiceSite
							.getInstance(ActRoadList.this ,appS.customerId, OfficeNo, "null", "null",
									Integer.toString((CurrentPage - 1) * 10),
									"");
				} else {
					PoliceServiceSite = SearchPoliceServiceSite
							.getInstance(ActRoadList.this,appS.customerId, OfficeNo,
									Double.toString(appS.mll.longitude),
									Double.toString(appS.mll.latitude),
									Integer.toString((CurrentPage - 1) * 10),
									"");
				}
			} else {
				bLocation = true;
				PoliceServiceSite = SearchPoliceServiceSite.getInstance(ActRoadList.this,
						appS.customerId, OfficeNo, "null", "null",
						Integer.toString((CurrentPage - 1) * 10),
						"");
			}
			try {
				if (PoliceServiceSite == null
						|| PoliceServiceSite.size() == 0) {
					// On an empty first page a centred text view is added next to the list and set
					// as its empty view. The list then shows that text while the adapter has no
					// rows.
					if (CurrentPage == 1) {
						ActRoadList.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// the list view is only looked up once data has arrived
								if (lvOffice == null) {
									lvOffice = (ListView) findViewById(R.id.lv_cgs_list);
								}
								TextView emptyView = new TextView(ActRoadList.this);
								emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
								emptyView.setText("暂无信息");
								emptyView.setGravity(Gravity.CENTER);
								emptyView.setVisibility(ViewGroup.GONE);
								((ViewGroup) lvOffice.getParent()).addView(emptyView);
								lvOffice.setEmptyView(emptyView);
							}
						});
					}

					mHandler.sendEmptyMessageDelayed(7, 100L);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessageDelayed(7, 100L);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessageDelayed(7, 100L);
			}
		}
	}

	// Same request as ThreadGetData, but it prefers this screen's own fix ll over appS.mll, and it
	// posts only 2, never the loader messages.
	class ThreadGetDataList extends Thread {
		public ThreadGetDataList() {

		}

		public void run() {
			if (ll != null) {
				PoliceServiceSite = SearchPoliceServiceSite
						.getInstance(ActRoadList.this,appS.customerId, OfficeNo,
								Double.toString(ll.longitude),
								Double.toString(ll.latitude),
								Integer.toString((CurrentPage - 1) * 10),
								"");
			} else if(appS.mll != null){
				PoliceServiceSite = SearchPoliceServiceSite
						.getInstance(ActRoadList.this,appS.customerId, OfficeNo,
								Double.toString(appS.mll.longitude),
								Double.toString(appS.mll.latitude),
								Integer.toString((CurrentPage - 1) * 10),
								"");
			}else{
				PoliceServiceSite = SearchPoliceServiceSite.getInstance(ActRoadList.this,appS.customerId, OfficeNo,
						"null", "null",
								Integer.toString((CurrentPage - 1) * 10),"");
			}
			try {
				if (PoliceServiceSite != null
						&& PoliceServiceSite.size() != 0) {
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}


	private OnClickListener btnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_backup:
				finish();
				break;
			// Opens ActRoadDetail with the whole shown list (the search list in search mode) and
			// the title. The edited list comes back through onActivityResult under request code 1.
			case R.id.iv_comment: {
				Intent intent = new Intent(ActRoadList.this, ActRoadDetail.class);
				Bundle bundleObject = new Bundle();
				bundleObject.putSerializable(
						"list", TextUtils
								.isEmpty(OfficeNo) ? arSearchItem
								: arItem);
				bundleObject.putSerializable("title", strTitle);
				intent.putExtras(bundleObject);
				startActivityForResult(intent, 1);
			}

				break;
			}
		}
	};

	public class ThreadFavorites extends Thread {
		private final PoliceServiceSiteItem item = mItem;

		public void run() {
			mHandler.sendEmptyMessage(6);
			Favorites = AddFavorites.getInstance(ActRoadList.this,
					item.getOfficeNo(), appS.customerId, "JJDT", "",
					"", "", "");
			try {
				if (Favorites == null || Favorites.size() == 0) {
					mHandler.sendEmptyMessage(7);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("关注失败");
						}
					});
					return;
				} else {
					mHandler.obtainMessage(28, item).sendToTarget();
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	public class ThreadSearch extends Thread {
		public void run() {
			mHandler.sendEmptyMessage(6);
			if (appS.mll != null) {
				PoliceServiceSiteByName = SearchPoliceServiceSiteByName
						.getInstance(ActRoadList.this ,strTitle, appS.customerId,
								Double.toString(appS.mll.longitude),
								Double.toString(appS.mll.latitude),
								Integer.toString((CurrentPage - 1) * 10),"");
			} else {
				PoliceServiceSiteByName = SearchPoliceServiceSiteByName
						.getInstance(ActRoadList.this ,strTitle,appS.customerId,
								"", "",
								Integer.toString((CurrentPage - 1) * 10),"");
			}
			try {
				if (PoliceServiceSiteByName == null
						|| PoliceServiceSiteByName.size() == 0) {
					mHandler.sendEmptyMessage(6);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("没有找到信息");
						}
					});
					return;
				} else {
					mHandler.sendEmptyMessage(15);

				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	// Binds PoliceServiceSiteItem rows to view_banshiwangdan_item. Each row gets buttons for
	// navigation, SMS, call and favourite, and the item itself is kept in each button's tag.
	@SuppressLint("InflateParams")
	public class ListtAdapter extends ArrayAdapter<PoliceServiceSiteItem> {

		private ArrayList<PoliceServiceSiteItem> items;
		public HashMap<Integer, Boolean> isSelected;

		public ListtAdapter(Context context, ArrayList<PoliceServiceSiteItem> objects) {

			super(context, R.layout.view_cgs_item, objects);
			// items is the same list the caller passes in, so the caller's changes to it show
			// after notifyDataSetChanged.
			this.items = objects;
		}

		public ListtAdapter(Context context, int textViewResourceId,
				ArrayList<PoliceServiceSiteItem> objects, List<String> tag) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		public ArrayList<PoliceServiceSiteItem> getArray() {
			return items;
		}
		/**
		 * A new row is inflated on every call and convertView is never reused. The row position is
		 * stored as the view id so click handlers can find the item again.
		 */
		public View getView(int position, View convertView, final ViewGroup parent) {
				convertView = li.inflate(R.layout.view_banshiwangdan_item, null);

			 final PoliceServiceSiteItem item = items.get(position);
			ViewHolder holder = new ViewHolder();
			convertView.setTag(holder);	
				
			convertView.setId(position);
			holder.view = convertView.findViewById(R.id.ll_view_map);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvMid = (TextView) convertView.findViewById(R.id.tv_mid);
			holder.ivGuide = (Button) convertView.findViewById(R.id.iv_addguide);
			holder.ivCancel = (Button) convertView.findViewById(R.id.iv_fav_cancel);
			holder.view.setId(position);
			holder.tvTitle.setText(item.getOfficeName());
			holder.tvAddress.setText(item.getOfficeAdd());
			holder.ivGuide.setTag(item);
			DecimalFormat   df   =   new   DecimalFormat("0.00");
			String str = item.getOfficedistance();
			// The distance string is read as metres and shown in km with two decimals. For
			// example, "2500" becomes 2.5 and shows as 2.50 km. A distance that fails to parse
			// throws out of getView.
			Double db = Double.parseDouble(str);
			// This exact value shows the same text as the no-location toast instead of a distance.
			if(db == 20000000.0){
				holder.tvMid.setText("没有定位");
			}else{
				db = db/1000;  
				String strMid = df.format(db);
				holder.tvMid.setText("距离"+strMid+"km");
			}
	        
	
			holder.view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// The row id set above is the position, so this picks the same item that
						// was bound to the row.
						PoliceServiceSiteItem item = items.get(view.getId());
						Intent intent = new Intent(ActRoadList.this,
								ActRoadDetail.class);
						Bundle bundleObject = new Bundle();
						bundleObject.putSerializable("list", items);
						bundleObject.putSerializable("item", item);
						intent.putExtras(bundleObject);
						startActivityForResult(intent, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			});
			
		   
			holder.ivGuide.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(appS.mll==null){
						ActRoadList.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("没有定位");
							}
						});
					}else{
					
					try {
						
						final PoliceServiceSiteItem temp = (PoliceServiceSiteItem)view.getTag();
						
						// LatLng takes latitude first, so OfficeWeidu is used as latitude and
						// OfficeJingdu as longitude, and the route starts at appS.mll.
						LatLng pt2  = new LatLng(Double.parseDouble(temp.getOfficeWeidu()),
								Double.parseDouble(temp.getOfficeJingdu()));
						LatLng pt1  = new LatLng(appS.mll.latitude,appS.mll.longitude);
						NaviParaOption para = new NaviParaOption();  
						para.startPoint(pt1);
						para.startName("从这里开始");
						para.endPoint(pt2);
						para.endName("到这里结束");
						
						try {  

							// When this throws the map-app exception, a dialog offers to fetch the
							// map app through OpenClientUtil.
							BaiduMapNavigation.openWebBaiduMapNavi(para, ActRoadList.this);

						} catch (BaiduMapAppNotSupportNaviException e) {  
							e.printStackTrace();  
							AlertDialog.Builder builder = new AlertDialog.Builder(ActRoadList.this);  
							builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");  
							builder.setTitle("提示");  
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
								@Override  
								public void onClick(DialogInterface dialog, int which) {  
									dialog.dismiss();  
									OpenClientUtil.getLatestBaiduMapApp(ActRoadList.this);  
								}  
							});  
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
							@Override  
								public void onClick(DialogInterface dialog,   
										int which) {  
								dialog.dismiss();  
							}  
							});  
							builder.create().show();  

						}  
						
						
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				  }
				
				}
			});
			
	     	holder.ivSendSms = (Button) convertView.findViewById(R.id.iv_send_sms);
	     	holder.ivSendSms.setTag(item);
	     	holder.ivSendSms.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {				
						try {
							 PoliceServiceSiteItem temp = (PoliceServiceSiteItem) view.getTag();

							// The message body is the site name, address and phone, each on its
							// own line, and the number also goes in the "address" extra.
							Uri uri = Uri.parse("smsto:" + temp.getOfficeSmsNum());
							Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
							localIntent.putExtra("sms_body", temp.getOfficeName()+"\n"+temp.getOfficeAdd()+"\n"+temp.getOfficePhone());
							localIntent.setType("vnd.android-dir/mms-sms");	
							localIntent.putExtra("address", temp.getOfficeSmsNum());
							startActivity(localIntent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	     	
	     	holder.ivCall = (Button) convertView.findViewById(R.id.iv_call);
	     	holder.ivCall.setTag(item);
	     	holder.ivCall.setOnClickListener(new OnClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View view) {				
					try {
						 final PoliceServiceSiteItem temp = (PoliceServiceSiteItem)view.getTag();
						 // With no phone number a toast is shown and no dialog appears.
						 if(!TextUtils.isEmpty(temp.getOfficePhone())){
							
							 final String phone = "tel:" + temp.getOfficePhone() ;
								
							 ContextThemeWrapper themedContext;  
							 // Android 3.0 (API 11) added the Holo themes; older devices get the
							 // plain light theme.
							 if(Build.VERSION.SDK_INT>=11){
					                themedContext = new ContextThemeWrapper( ActRoadList.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );  
					            }else{  
					                themedContext = new ContextThemeWrapper( ActRoadList.this, android.R.style.Theme_Light_NoTitleBar );  
					            }  
						        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);  
						        builder.setMessage(temp.getOfficePhone());  
						        builder.setTitle("提示");  
								builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {  
									@Override  
									public void onClick(DialogInterface dialog, int which) {  
										dialog.dismiss();  
										
										 // ACTION_CALL places the call without opening the dialer,
										 // which on Android needs the CALL_PHONE permission.
										 Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse(phone));
							             startActivity(callIntent); 
									}  
								});  
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
								@Override  
									public void onClick(DialogInterface dialog,   
											int which) {  
									dialog.dismiss();  
								}  
								});  
								builder.create().show(); 
						 }else{
							 ActRoadList.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("没有联系方式");
								}
							});
							 
						 }
						 
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				
				}
			});
	     	
	     	holder.ivFav = (Button) convertView.findViewById(R.id.iv_fav);
	     	// Only "1" counts as a favourite; any other value, null included, shows the add
	     	// button.
	     	if("1".equals(item.getOfficeFav())){
	     		holder.ivCancel.setVisibility(View.VISIBLE);
	     		holder.ivFav.setVisibility(View.GONE);
	     	}else {
	     		holder.ivCancel.setVisibility(View.GONE);
	     		holder.ivFav.setVisibility(View.VISIBLE);
			}
	     	holder.ivFav.setTag(item);
	     	holder.ivFav.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {				
					try {
						 mItem = (PoliceServiceSiteItem)view.getTag();
						 // Only "1" sends the cancel request. Any other value, null included,
						 // adds a favourite.
						 if("1".equals(mItem.getOfficeFav())){
							 mHandler.sendEmptyMessage(29);
						 }else {
							 mHandler.sendEmptyMessage(27);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				
				}
			});
	     	holder.ivCancel.setTag(item);
	     	holder.ivCancel.setOnClickListener(new OnClickListener() {
	     			@Override
	     			public void onClick(View view) {				
	     				try {
	     					 mItem = (PoliceServiceSiteItem)view.getTag();
							// Unlike the add button, this one always sends the cancel request,
							// whatever the item's flag says.
							mHandler.sendEmptyMessage(29);
	     				} catch (Exception ex) {
	     					ex.printStackTrace();
	     				}
	     			
	     			}
	     		});
	     	
			return convertView;
		}

		class ViewHolder {
			View view;
			TextView tvTitle;
			TextView tvAddress;
			TextView tvMid;
			Button ivGuide;
			Button ivSendSms;
			Button ivCall;
			Button ivFav;
			Button ivCancel;
			LinearLayout llSms;
			LinearLayout llCall;
		}
	}
	
	
	// Stores the first fix in ll and then stops the client, so the scan span set in onCreate
	// yields a single update per start. A null location is ignored and updates keep coming.
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			ll = new LatLng(location.getLatitude(), location.getLongitude());
			mLocClient.stop();
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
}
