/*
 * Shows a paged list of PoliceServiceSiteItem rows fetched through SearchMyJJDTFavorites with kind
 * "JJDT", ten per page, and gives each row buttons for map navigation, SMS, a phone call, a detail
 * screen and adding or removing its favourite mark. Network calls run on short-lived Thread
 * subclasses, and their results come back to the UI thread through mHandler by message number: 1
 * fetches a page and 2 merges it, 6 and 7 show and hide the loading dialog, 15 and 16 handle a
 * site search, and 27 to 30 add or cancel a favourite. Shared state lives in activity fields: the
 * API result objects written by the threads, arItem as the adapter's backing list, CurrentPage for
 * paging and mItem as the row being toggled. A footer pull advances CurrentPage and fetches again
 * only while the row count is a multiple of ten.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchMyJJDTFavorites;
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

/**
 * Implements both pull listeners so prList reports header and footer pulls to this activity; only
 * the footer pull leads to a new request.
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class ActOfficeWebsite extends ActBase implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	// Adapter over arItem for lvOffice; created by setData on page 1 and rebuilt in
	// onActivityResult when a list comes back.
	ListtAdapter adapter;
	// Adapter for lvSearch, created afresh by setSearchData each time a site search returns
	// results.
	ListtAdapter SearchAdapter;
	// Backing list of the main adapter; pages are appended to it, and the favourite handlers
	// replace or remove entries in place before calling notifyDataSetChanged.
	ArrayList<PoliceServiceSiteItem> arItem;
	ArrayList<PoliceServiceSiteItem> arSearchItem;
	ListView lvOffice;
	ListView lvSearch;
	MyEditText metSearchWord;

	PullToRefreshView prList;
	LayoutInflater li;

	// Result holders of the network calls; each is written by a worker thread and read later on
	// the UI thread once the matching handler message arrives.
	SearchPoliceServiceSiteByName PoliceServiceSiteByName;
	SearchPoliceServiceSite PoliceServiceSite;
	SearchMyJJDTFavorites MyFavorites;
	AddFavorites Favorites;
	CancelFavorites cancelFav;
	// One-based page number; every request sends the offset (CurrentPage - 1) * 10, so page 3 asks
	// from offset "20".
	int CurrentPage = 1;
	// Row whose favourite state is being changed; set by the row buttons and set again from
	// msg.obj by messages 28 and 30.
	PoliceServiceSiteItem mItem;
	// Toast text chosen by the favourite handlers and read later by the posted Runnable.
	String strMsg;
	// Stays "-1" unless the launching intent carries "ah2702"; passed to every site search.
	String OfficeNo="-1";
	// Footer row shown when no further page is expected.
	View loadFinishView;
	// Made visible only when onCreate finds no network.
	View llFailure;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_road_list);
		// Sets a default title from resources; it is replaced below when the launching intent has
		// extras.
		initTitle(false, false,
				getResources().getString(R.string.field_office_wangdian), this,
				"", 0);

		// 初始化控件
		li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it is only handed to addFooterView.
		loadFinishView = getLayoutInflater().inflate(R.layout.view_loadfinish, null);
		
		iv_Backup.setOnClickListener(btnClickListener);
		
		prList = (PullToRefreshView) findViewById(R.id.pr_list);
		prList.setOnHeaderRefreshListener(this);
		prList.setOnFooterRefreshListener(this);
		lvOffice = (ListView) findViewById(R.id.lv_cgs_list);
		// The footer makes the list one row longer than arItem, which is why the item click
		// handler ignores position arItem.size().
		lvOffice.addFooterView(loadFinishView);// 添加一个尾页
		arItem = new ArrayList<PoliceServiceSiteItem>();
		getResources().getStringArray(R.array.cgs_list);

		llFailure = findViewById(R.id.loading_failure_layout);
		
		// 获取传值，设置标题
		Bundle bundle = getIntent().getExtras();
		// When extras exist, the title is always reset from the "title" extra, whether or not
		// "ah2702" is present.
		if (bundle != null) {
			if (bundle.containsKey("ah2702"))
				OfficeNo = bundle.getString("ah2702");
			String strTitle=bundle.getString("title");
			initTitle(false, false, strTitle, this, "", 0);
		} 

		// 判断网络
		if (!appS.hasNetWork()) {
			// Without network no request is sent; otherwise message 1 starts ThreadGetData after
			// 100 ms.
			this.llFailure.setVisibility(View.VISIBLE);
		} else {
			// 访问服务器，获取列表
			mHandler.sendEmptyMessageDelayed(1, 100);
		}
	}

	// 注册返回事件
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are used; a row tap opens ActRoadDetail for result with arItem
		// under "list", and a list read back under that key replaces the shown rows.
		if (resultCode == RESULT_OK) {
			// 接收Bundle对象
			if (data != null) {
				// Any exception here, such as missing extras or another type under "list", is
				// printed and swallowed.
				try {
					Bundle bundle = data.getExtras();
					if (arItem != null) {
						arItem = (ArrayList<PoliceServiceSiteItem>) bundle.getSerializable("list");
						adapter.clear();
						// A new adapter is built because the old one is bound to the previous list
						// object.
						adapter = new ListtAdapter(getApplicationContext(), arItem);
						lvOffice.setAdapter(adapter);
						lvOffice.setOnItemClickListener(onItemClickListener);
					} else {
						arSearchItem = (ArrayList<PoliceServiceSiteItem>) bundle
								.getSerializable("list");
						SearchAdapter.items = arSearchItem;
						SearchAdapter.notifyDataSetChanged();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// While the inherited bEventBlock flag is set, row clicks are ignored.
			if (bEventBlock)
				return;
			// Position arItem.size() is the loadFinishView footer, which has no item behind it.
			if (position == arItem.size())
				return;
			PoliceServiceSiteItem item = arItem.get(position);
			Intent intent = new Intent(ActOfficeWebsite.this,
					ActOfficeDetail.class);
			Bundle bundleObject = new Bundle();
			// ActOfficeDetail gets the single tapped item under the key "list".
			bundleObject.putSerializable("list", item);
			intent.putExtras(bundleObject);
			startActivity(intent);
		}
	};

	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_backup:
				finish();
				break;
			}
		}

	};

	public void showToast(String paramString) {
		Toast.makeText(this, paramString, Toast.LENGTH_SHORT).show();
	}

	// 线程搜索网点
	public class ThreadSearch extends Thread {
		public ThreadSearch() {
		}

		/**
		 * Searches sites for the current page offset, sending the current location when appS.mll
		 * is set and the literal string "null" for both coordinates otherwise.
		 */
		@Override
		public void run() {
			mHandler.sendEmptyMessage(6);

			if (appS.mll != null) {
				// 有定位则按定位获取

				PoliceServiceSite = SearchPoliceServiceSite.getInstance(
						ActOfficeWebsite.this, appS.customerId, OfficeNo,
						Double.toString(appS.mll.longitude),
						Double.toString(appS.mll.latitude),
						Integer.toString((CurrentPage - 1) * 10), "");
			} else {
				PoliceServiceSite = SearchPoliceServiceSite.getInstance(
						ActOfficeWebsite.this, appS.customerId, OfficeNo,
						"null", "null",
						Integer.toString((CurrentPage - 1) * 10), "");
			}
			// The finally block sends 7 even after the early return, so the loading dialog is
			// hidden on the empty path too; on an exception 7 is sent twice.
			try {
				if (PoliceServiceSite == null
						|| PoliceServiceSite.size().intValue() == 0) {
					// Message 6 is sent again before the toast; the finally block below still
					// hides the dialog.
					mHandler.sendEmptyMessage(6);
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("没有找到信息");
						}
					});
					return;
				} else {
					// Message 15 makes setSearchData copy the results on the UI thread.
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

	// Copies every returned site into a fresh arSearchItem and swaps the visible list from
	// lvOffice to lvSearch with a new adapter; a null result leaves both lists as they are, and
	// any exception is printed.
	private void setSearchData() {
		try {
			if (PoliceServiceSite == null)
				return;
			arSearchItem = new ArrayList<PoliceServiceSiteItem>();
			if (PoliceServiceSite.size().intValue() > 0) {
				for (int ii = 0; ii < PoliceServiceSite.size().intValue(); ii++) {
					PoliceServiceSiteItem item = PoliceServiceSite.get(ii);
					arSearchItem.add(item);
				}
			}
			lvSearch = (ListView) findViewById(R.id.lv_search_list);
			lvSearch.setVisibility(View.VISIBLE);
			lvOffice.setVisibility(View.GONE);
			SearchAdapter = new ListtAdapter(getApplicationContext(),
					arSearchItem);
			lvSearch.setAdapter(SearchAdapter);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	class ThreadGetData extends Thread {

		public ThreadGetData() {

		}

		/**
		 * Fetches one page from SearchMyJJDTFavorites at offset (CurrentPage - 1) * 10, adding
		 * longitude and latitude as the last two arguments when a location is known; the call
		 * without location passes one argument fewer.
		 */
		@Override
		public void run() {
			// Shows the loading dialog after 100 ms; setData or the empty branch below hides it
			// again.
			mHandler.sendEmptyMessageDelayed(6, 100);
			
			if (appS.mll!=null) {
				MyFavorites = SearchMyJJDTFavorites.getInstance(
						ActOfficeWebsite.this, appS.customerId, Integer
								.toString((CurrentPage - 1) * 10), "JJDT", "", "", "",
						"", Double.toString(appS.mll.longitude), Double
								.toString(appS.mll.latitude));
			} else {
				MyFavorites = SearchMyJJDTFavorites.getInstance(
						ActOfficeWebsite.this, appS.customerId, Integer
								.toString((CurrentPage - 1) * 10), "JJDT", "", "", "",
						"", "");
			}
			try {
				// A missing or empty page hides the loading dialog and installs an empty-list view
				// instead of sending message 2.
				if (MyFavorites == null
						|| MyFavorites.size().intValue() == 0) {
					mHandler.sendEmptyMessageDelayed(7, 100);
					runOnUiThread(new Runnable() {
						public void run() {
							TextView emptyView = new TextView(ActOfficeWebsite.this);
							emptyView.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							emptyView.setText("暂无收藏信息");
							emptyView.setTextSize(16);
							emptyView.setTextColor(Color.BLACK);
							emptyView.setGravity(Gravity.CENTER);
							emptyView.setVisibility(View.GONE);
							// The getEmptyView check keeps repeated empty results from stacking
							// extra views; the view starts GONE, and ListView itself shows it
							// whenever the adapter is empty.
							if (lvOffice != null && lvOffice.getEmptyView() == null) {
								((ViewGroup) lvOffice.getParent())
										.addView(emptyView);
								lvOffice.setEmptyView(emptyView);
							}
						}
					});
					return;
				} else {
					// Message 2 runs setData on the UI thread, where arItem and the adapter may be
					// changed.
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class ThreadGetDataList extends Thread {

		public ThreadGetDataList() {

		}

		/**
		 * Runs the same site search as ThreadSearch but passes Java null rather than "null" for
		 * missing coordinates, and sends message 2 after it whether or not the result was empty.
		 */
		@Override
		public void run() {
			if (appS.mll != null) {
				PoliceServiceSite = SearchPoliceServiceSite.getInstance(
						ActOfficeWebsite.this, appS.customerId, OfficeNo,
						Double.toString(appS.mll.longitude),
						Double.toString(appS.mll.latitude),
						Integer.toString((CurrentPage - 1) * 10), "");
			} else {
				PoliceServiceSite = SearchPoliceServiceSite.getInstance(
						ActOfficeWebsite.this, appS.customerId, OfficeNo,
						null, null, Integer.toString((CurrentPage - 1) * 10),
						"");
			}

			try {
				if (PoliceServiceSite == null
						|| PoliceServiceSite.size().intValue() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							TextView emptyView = new TextView(
									ActOfficeWebsite.this);
							emptyView.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							emptyView.setText("暂无收藏信息");
							emptyView.setTextSize(16);
							emptyView.setTextColor(Color.BLACK);
							emptyView.setGravity(Gravity.CENTER);
							emptyView.setVisibility(View.GONE);
							((ViewGroup) lvOffice.getParent())
									.addView(emptyView);
							lvOffice.setEmptyView(emptyView);
						}
					});
				}

				mHandler.sendEmptyMessage(2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 线程加入收藏
	public class ThreadFavorites extends Thread {
		private final PoliceServiceSiteItem item = mItem;

		@Override
		public void run() {

			// mItem is set by the row's favourite or cancel button just before message 27 or 29,
			// and this thread keeps its own copy taken when it is created.
			Favorites = AddFavorites.getInstance(ActOfficeWebsite.this,
					item.getOfficeNo(), appS.customerId, "JJDT", "", "", "", "");
			try {
				// A missing or empty reply shows a failure toast; otherwise message 28 carries the
				// captured item back to the UI thread, where the first entry of Favorites decides
				// success.
				if (Favorites == null || Favorites.size().intValue() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("关注失败");
						}
					});
				} else {
					mHandler.obtainMessage(28, item).sendToTarget();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public class ThreadCancelFavorites extends Thread {
		/**
		 * Fixed when message 29 constructs this thread on the UI thread, so a later tap that
		 * changes mItem does not alter this request.
		 */
		private final PoliceServiceSiteItem item = mItem;

		@Override
		public void run() {

			cancelFav = CancelFavorites.getInstance(ActOfficeWebsite.this,
					item.getOfficeNo(), appS.customerId, "JJDT", "", "", "", "");
			try {
				// On a non-empty reply message 30 hands the captured item to setCancelData on the
				// UI thread.
				if (cancelFav == null || cancelFav.size().intValue() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("取消收藏失败");
						}
					});
				} else {
					mHandler.obtainMessage(30, item).sendToTarget();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// Reads success from the first entry of cancelFav; on success it marks the row whose OfficeNo
	// matches "0", removes that first match from arItem and refreshes the adapter, then toasts the
	// outcome.
	private void setCancelData() {
		AddLogHistory Log = cancelFav.get(0);
		try {
			if (Log.getSuccess() == true) {
				try {
					for (int i = 0; i < arItem.size(); i++) {
						PoliceServiceSiteItem temp = arItem.get(i);
						if (mItem.getOfficeNo() == temp.getOfficeNo()) {
							mItem.setOfficeFav("0");
							arItem.remove(i);
							break;
						}
					}
					if (adapter != null)
						adapter.notifyDataSetChanged();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				strMsg = "取消收藏成功";
			} else {

				strMsg = "取消收藏失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called from message 30, so this already runs on the UI thread and runOnUiThread executes
		// the Runnable at once.
		runOnUiThread(new Runnable() {
			public void run() {
				showToast(strMsg);

			}
		});
	}

	// Merges the page held in MyFavorites into arItem; page 1 also creates the adapter and item
	// listener, while later pages are appended to the existing list.
	private void setData() {
		try {
			if (MyFavorites == null)
				return;			
			if (CurrentPage == 1) {
				if (MyFavorites.size().intValue() > 0) {
					for (int ii = 0; ii < MyFavorites.size().intValue(); ii++) {
						PoliceServiceSiteItem item = MyFavorites.get(ii);
						arItem.add(item);
					}
				}
				// 判断是否有显示尾页图标
				if (arItem.size() % 10 != 0) {
					loadFinishView.setVisibility(View.VISIBLE);
				} else {
					loadFinishView.setVisibility(View.GONE);
				}
				adapter = new ListtAdapter(getApplicationContext(), arItem);
				lvOffice.setAdapter(adapter);
				lvOffice.setOnItemClickListener(onItemClickListener);
			} else {
				if (MyFavorites.size().intValue() > 0) {

					// Comparing the last OfficeNo of the list with that of the new page keeps the
					// same page from being appended twice; on a match only the finish footer is
					// shown.
					PoliceServiceSiteItem temp = arItem.get(arItem.size() - 1);
					PoliceServiceSiteItem temp1 = MyFavorites.get(MyFavorites
							.size().intValue() - 1);
					if (!temp.getOfficeNo().equals(temp1.getOfficeNo())) {
						for (int ii = 0; ii < MyFavorites.size().intValue(); ii++) {
							PoliceServiceSiteItem item = MyFavorites.get(ii);
							arItem.add(item);
						}

						// 判断是否有显示尾页图标
						if (arItem.size() % 10 == 0) {
							loadFinishView.setVisibility(View.GONE);
						} else {
							loadFinishView.setVisibility(View.VISIBLE);
						}

						adapter.notifyDataSetChanged();
					} else {
						loadFinishView.setVisibility(View.VISIBLE);
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Hides the loading dialog 100 ms later on every path, including the early return when
			// MyFavorites is null.
			mHandler.sendEmptyMessageDelayed(7, 100);
		}
	}

	private void setDataList() {
	}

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
				showLoading(ActOfficeWebsite.this, "正在加载。。。");
				break;
			case 7:
				hideLoading();
				break;
			case 15:
				setSearchData();
				break;
			case 16:
				ThreadSearch threadSearch = new ThreadSearch();
				threadSearch.start();
				break;
			case 27:
				ThreadFavorites threadCheck = new ThreadFavorites();
				threadCheck.start();
				break;
			case 28:
				// msg.obj is the item captured by ThreadFavorites, replacing whatever mItem was
				// set to since the request started.
				mItem = (PoliceServiceSiteItem) msg.obj;
				// Success is read only from the first entry of the reply.
				AddLogHistory Log = Favorites.get(0);
				if (Log.getSuccess() == true) {
					try {
						for (int i = 0; i < arItem.size(); i++) {
							PoliceServiceSiteItem temp = arItem.get(i);
							if (mItem.getOfficeNo() == temp.getOfficeNo()) {
								mItem.setOfficeFav("1");
								// Removing and re-adding at the same index keeps the row in its
								// place while swapping in the flagged item.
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
				// Already on the UI thread, so the toast Runnable runs immediately.
				runOnUiThread(new Runnable() {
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
				mItem = (PoliceServiceSiteItem) msg.obj;
				setCancelData();
				break;
			case 40:
				ThreadGetDataList getDataList = new ThreadGetDataList();
				getDataList.start();
				break;
			case 41:
				setDataList();
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView paramPullToRefreshView) {
		// CurrentPage advances on every pull, but a request goes out only when the count is a
		// multiple of ten; with 20 rows, page 3 is fetched from offset 20.
		CurrentPage += 1;
		if (arItem.size() % 10 == 0) {
			mHandler.sendEmptyMessageDelayed(1, 500);
		}

		// The pull indicator closes after a fixed 1 s, independent of the request.
		prList.postDelayed(new Runnable() {
			public void run() {
				prList.onFooterRefreshComplete();
			}
		}, 1000L);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView paramPullToRefreshView) {
		// A header pull reloads nothing; it only closes the indicator after 500 ms.
		prList.postDelayed(new Runnable() {
			public void run() {
				prList.onHeaderRefreshComplete();
			}
		}, 500L);
	}

	// Adapter over a caller-owned list: items is the same list handed to ArrayAdapter, so changes
	// made to arItem appear after notifyDataSetChanged.
	public class ListtAdapter extends ArrayAdapter<PoliceServiceSiteItem> {

		private ArrayList<PoliceServiceSiteItem> items;
		public HashMap<Integer, Boolean> isSelected;

		class ViewHolder { // 每行的相应控件
			LinearLayout llSms;
			LinearLayout llCall;
			Button ivGuide;
			Button ivSendSms;
			Button ivCall;
			Button ivFav;
			Button ivCancel;
			TextView tvTitle;// 单位名称
			TextView tvAddress;// 地址
			View view;
			TextView tvMid;
		}

		public ListtAdapter(Context context,
				ArrayList<PoliceServiceSiteItem> items) {
			super(context, R.layout.view_cgs_item, items);
			this.items = items;
		}

		public ListtAdapter(Context context, int textViewResourceId,
				ArrayList<PoliceServiceSiteItem> items, List<String> visibleIds) {
			super(context, textViewResourceId, items);
			this.items = items;

		}

		public ArrayList<PoliceServiceSiteItem> getArray() {
			return this.items;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// fresh listeners bound to its own item.
			View v = li.inflate(R.layout.view_banshiwangdan_item, null);
			holder = new ViewHolder();
			v.setTag(holder);

			final PoliceServiceSiteItem item = items.get(position);

			holder.tvTitle = (TextView) v.findViewById(R.id.tv_company);
			holder.tvAddress = (TextView) v.findViewById(R.id.tv_address);
			holder.tvMid = (TextView) v.findViewById(R.id.tv_mid);

			holder.ivGuide = (Button) v.findViewById(R.id.iv_addguide);
			holder.ivCancel = (Button) v.findViewById(R.id.iv_fav_cancel);
			holder.view = v.findViewById(R.id.ll_view_map);
			// officedistance is treated as metres: "1534.2" becomes 1.5342 and is shown as
			// "距离1.53km"; an empty value, a value of zero or less, or 20000000.0 shows the
			// no-location text.
			DecimalFormat df = new DecimalFormat("0.00");
			String str = item.getOfficedistance();
			if (!TextUtils.isEmpty(str)) {
				Double db = Double.parseDouble(str);
				if (db == 20000000.0 || db <= 0) {
					holder.tvMid.setText("没有定位");
				} else {
					db = db / 1000;
					String strMid = df.format(db);
					holder.tvMid.setText("距离" + strMid + "km");
				}
			} else {
				holder.tvMid.setText("没有定位");
			}

			holder.tvTitle.setText(item.getOfficeName());
			holder.tvAddress.setText(item.getOfficeAdd());
			holder.ivGuide.setTag(item);
			holder.ivGuide.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (appS.mll == null) {
						Toast.makeText(getApplicationContext(), "没有定位", Toast.LENGTH_LONG)
								.show();
					} else {
						PoliceServiceSiteItem temp = (PoliceServiceSiteItem) v
								.getTag();
						// LatLng takes latitude first, so getOfficeWeidu is used as latitude and
						// getOfficeJingdu as longitude of the destination, with the current
						// location as start.
						LatLng pt2 = new LatLng(Double.parseDouble(temp
								.getOfficeWeidu()), Double.parseDouble(temp
								.getOfficeJingdu()));
						LatLng pt1 = new LatLng(appS.mll.latitude,
								appS.mll.longitude);
						NaviParaOption para = new NaviParaOption();
						para.startPoint(pt1);
						para.endPoint(pt2);
						try {
							BaiduMapNavigation.openBaiduMapNavi(para,
									ActOfficeWebsite.this);
						} catch (BaiduMapAppNotSupportNaviException e) {
							e.printStackTrace();
							// When the map app cannot navigate, this dialog offers to fetch it
							// through OpenClientUtil; cancelling only closes the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ActOfficeWebsite.this);
							builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
							builder.setTitle("提示");
							builder.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											OpenClientUtil
													.getLatestBaiduMapApp(ActOfficeWebsite.this);
										}
									});

							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});

							builder.create().show();
						}
					}
				}
			});

			// The row's position is stored as the view id so the click below can look up the item
			// in arItem.
			holder.view.setId(position);
			holder.view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						PoliceServiceSiteItem item = arItem.get(v.getId());
						Intent intent = new Intent(ActOfficeWebsite.this,
								ActRoadDetail.class);
						Bundle bundleObject = new Bundle();
						// ActRoadDetail gets the whole list, the tapped item and sType "1";
						// request code 1 brings its result back to onActivityResult.
						bundleObject.putSerializable("list", arItem);
						bundleObject.putSerializable("item", item);
						bundleObject.putString("sType", "1");
						intent.putExtras(bundleObject);
						startActivityForResult(intent, 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			holder.ivSendSms = (Button) v.findViewById(R.id.iv_send_sms);
			holder.ivSendSms.setTag(item);
			holder.ivSendSms.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PoliceServiceSiteItem temp = (PoliceServiceSiteItem) v
							.getTag();
					// The number goes both into the smsto: URI and the "address" extra, with the
					// site name and address as the message body.
					Uri uri = Uri.parse("smsto:" + temp.getOfficeSmsNum());
					Intent localIntent = new Intent("android.intent.action.VIEW",
							uri);
					localIntent.putExtra("sms_body", temp.getOfficeName() + "\n"
							+ temp.getOfficeAdd());
					localIntent.putExtra("address", temp.getOfficeSmsNum());
					localIntent.setType("vnd.android-dir/mms-sms");
					startActivity(localIntent);
				}
			});

			holder.ivCall = (Button) v.findViewById(R.id.iv_call);
			holder.ivCall.setTag(item);
			holder.ivCall.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final PoliceServiceSiteItem temp = (PoliceServiceSiteItem) v
							.getTag();
					if (!TextUtils.isEmpty(temp.getOfficePhone())) {
						final String phone = "tel:" + temp.getOfficePhone();
						ContextThemeWrapper themedContext = null;
						// API 11 and above get a Holo dialog theme, older versions a light
						// no-title theme.
						if (Build.VERSION.SDK_INT >= 11) {
							themedContext = new ContextThemeWrapper(ActOfficeWebsite.this,
									android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						} else {
							themedContext = new ContextThemeWrapper(ActOfficeWebsite.this,
									android.R.style.Theme_Light_NoTitleBar);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
						builder.setMessage(temp.getOfficePhone());
						builder.setTitle("提示");
						builder.setPositiveButton("拨打",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// ACTION_CALL dials straight away, so this dialog is the
										// only confirmation; it needs the CALL_PHONE permission.
										Intent callIntent = new Intent(
												Intent.ACTION_CALL,
												Uri.parse(phone));
										startActivity(callIntent);
									}
								});

						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						builder.create().show();
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								showToast("没有联系方式");
							}
						});
					}
				}
			});

			holder.ivFav = (Button) v.findViewById(R.id.iv_fav);
			// Only "1" shows the cancel button; any other value, null included, shows the add
			// button.
			if ("1".equals(item.getOfficeFav())) {
				holder.ivCancel.setVisibility(View.VISIBLE);
				holder.ivFav.setVisibility(View.GONE);
			} else {
				holder.ivCancel.setVisibility(View.GONE);
				holder.ivFav.setVisibility(View.VISIBLE);
			}

			holder.ivFav.setTag(item);
			holder.ivFav.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mItem = (PoliceServiceSiteItem) v.getTag();
					// Only "1" is treated as already favourited and sends a cancel. Any other
					// value, including null, sends an add.
					if ("1".equals(mItem.getOfficeFav())) {
						mHandler.sendEmptyMessage(29);
					} else {
						mHandler.sendEmptyMessage(27);
					}

				}
			});

			holder.ivCancel.setTag(item);
			holder.ivCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mItem = (PoliceServiceSiteItem) v.getTag();
					// The cancel button always sends message 29, without checking the item's flag.
					mHandler.sendEmptyMessage(29);
				}
			});

			return v;
		}

	}

}
