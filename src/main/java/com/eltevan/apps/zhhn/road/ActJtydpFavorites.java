/*
 * Shows the user's saved favorite road entries in a list, loading them off the main thread and
 * drawing them on it. onStart posts message 1 after 500 ms, and mHandler then starts
 * ThreadGetData. That thread fetches the entries for the customer, sends 6 and 7 to show and hide
 * the loading dialog, and sends 2 to run setData, which keeps only entries flagged "1" and binds
 * them through SjlkListtAdapter. Tapping a row opens ActJtydpGridView, and onActivityResult drops
 * the row if it comes back flagged "0". Messages 27 and 29 run the add-favorite and
 * cancel-favorite threads on the shared item field, and their results return as messages 28 and
 * 30.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchJtydp;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class ActJtydpFavorites extends ActBase implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	ListView lvList;
	SjlkListtAdapter adapter;
	LayoutInflater li;
	boolean bDataLoad = false;
	// Page number passed to SearchJtydp; ThreadGetData turns it into a row offset of ten per page,
	// so page 1 gives "0" and page 3 would give "20".
	int CurrentPage = 1;
	// Backing list of the shown favorites; the adapter is built on this same list, and
	// onActivityResult removes from it by position, so list and rows must stay in step.
	ArrayList<JtydpItem> SjlkList;
	LinearLayout llContents;
	SearchJtydp MySjlkjkroad;
	CancelFavorites cancelFav;
	// Entry from the last tap; both favorite threads and cases 28 and 30 act on it, so it must be
	// set before message 27 or 29 is sent.
	JtydpItem item;
	View loadFinishView;
	AddFavorites Favorites;
	String strMsg;

	@Override
	protected void onStart() {
		// Reloads each time the activity starts, so coming back from the detail screen fetches the
		// list again.
		mHandler.sendEmptyMessageDelayed(1, 500);
		super.onStart();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ThreadGetData myThread = new ThreadGetData();
				myThread.start();
				break;
			case 2:
				setData();
				break;

			case 6:
				showLoading(ActJtydpFavorites.this, "正在加载");
				break;
			case 7:
				hideLoading();
				break;
			case 27:
				ThreadFavorites threadFav = new ThreadFavorites();
				threadFav.start();
				break;
			case 28:
				// Only the first result's success flag decides the outcome; on success the local
				// flag becomes "1" so the entry counts as a favorite again.
				AddLogHistory Log = Favorites.get(0);
				if (Log.getSuccess()) {
					item.setbFav("1");
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});
					strMsg = getResources().getString(R.string.msg_fav_sucess);
				} else {
					strMsg = getResources().getString(R.string.msg_fav_err);
				}
				runOnUiThread(new Runnable() {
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
			}
		}
	};

	public class ThreadFavorites extends Thread {
		public ThreadFavorites() {
		}

		public void run() {
			// Message 6 shows the loading dialog before the blocking call, and the finally block
			// always sends 7, so the dialog is hidden even after an exception.
			mHandler.sendEmptyMessage(6);
			Favorites = AddFavorites.getInstance(ActJtydpFavorites.this,
					item.getROAD_NAME(), appS.customerId, "JTYD", "", "", "",
					"");
			try {
				if (Favorites == null || Favorites.size() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getResources().getString(
									R.string.msg_fav_err));
						}
					});

					mHandler.sendEmptyMessage(7);
				} else {
					mHandler.sendEmptyMessage(28);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(7);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	public class ThreadCancelFavorites extends Thread {
		public ThreadCancelFavorites() {
		}

		public void run() {
			mHandler.sendEmptyMessage(6);
			cancelFav = CancelFavorites.getInstance(ActJtydpFavorites.this,
					item.getROAD_NAME(), appS.customerId, "JTYD", "", "", "",
					"");
			try {
				if (cancelFav == null || cancelFav.size() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getResources().getString(R.string.msg_cancel_fav_err));
						}
					});

					mHandler.sendEmptyMessage(7);
				} else {
					mHandler.sendEmptyMessage(30);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(7);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}

	private void setCancelData() {
		// Runs on the main thread through message 30; on success the entry's flag becomes "0", the
		// same value onActivityResult treats as no longer a favorite.
		AddLogHistory Log = cancelFav.get(0);
		if (Log.getSuccess()) {
			item.setbFav("0");
			strMsg = getResources().getString(R.string.msg_cancel_fav_sucess);
		} else {
			strMsg = getResources().getString(R.string.msg_cancel_fav_err);
		}

		if (Log.getSuccess()) {
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
		runOnUiThread(new Runnable() {
			public void run() {
				showToast(strMsg);
			}
		});
	}

	private void setData() {

		try {
			if (MySjlkjkroad == null || MySjlkjkroad.size() == 0) {

				return;
			}

			// Clears both the list and the adapter before refilling them; the adapter was built on
			// this same list, so no stale rows remain.
			if (SjlkList.size() >= 0) {
				SjlkList.clear();
				if (adapter != null) {
					adapter.clear();
				}
			}

			JtydpItem element;
			String strFac = "1";

			if (MySjlkjkroad != null) {
				// keep only the entries marked as favorites
				for (int i = 0; i < MySjlkjkroad.size(); i++) {
					element = MySjlkjkroad.get(i);
					// strFac is the receiver, so an entry whose flag is null is skipped instead of
					// throwing.
					if (strFac.equals(element.getbFav())) {
						SjlkList.add(element);
					}
				}

				if (SjlkList != null) {
					if (SjlkList.size() > 0) {
						// A new adapter is built on each load rather than refilling the old one.
						adapter = new SjlkListtAdapter(getApplicationContext(),
								SjlkList);

						lvList.setAdapter(adapter);
						lvList.setOnItemClickListener(onItemClickListener);
						mHandler.sendEmptyMessage(42);
					} else {
						// When no entry is flagged, a centered message is registered as the list's
						// empty view; AdapterView then sets its visibility itself, which is why it
						// starts as GONE.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								TextView tvMsgNull = new TextView(
										ActJtydpFavorites.this);
								tvMsgNull.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));
								tvMsgNull.setText("暂无收藏信息");
								tvMsgNull.setTextSize(16);
								tvMsgNull.setGravity(Gravity.CENTER);
								tvMsgNull.setVisibility(View.GONE);
								// Any earlier empty view is removed from the parent first, so
								// repeated loads do not stack several messages.
								View oldMsg = lvList.getEmptyView();
								if (oldMsg != null) {
									((ViewGroup) lvList.getParent()).removeView(oldMsg);
								}
								((ViewGroup) lvList.getParent())
										.addView(tvMsgNull);
								lvList.setEmptyView(tvMsgNull);
							}
						});

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// the last position is the footer view
			if (!bEventBlock && position != SjlkList.size()) {
				item = SjlkList.get(position);
				Intent intent = new Intent(ActJtydpFavorites.this,
						ActJtydpGridView.class);

				Bundle bundleObject = new Bundle();
				// The entry and its position go to the detail screen and are read back under the
				// same keys in onActivityResult.
				bundleObject.putSerializable("list", item);
				bundleObject.putInt("position", position);
				intent.putExtras(bundleObject);
				startActivityForResult(intent, 1);
			}
		}
	};

	class ThreadGetData extends Thread {
		public ThreadGetData() {
		}

		public void run() {

			if (!bUserCancel) {
				mHandler.sendEmptyMessage(6);
				// Blocking call made on this worker thread; the result is kept in a field so that
				// setData can read it after message 2.
				MySjlkjkroad = SearchJtydp.getInstance(
						ActJtydpFavorites.this,
						appS.customerId,
						Integer.toString((CurrentPage - 1) * 10));

				try {
					if (MySjlkjkroad == null || MySjlkjkroad.size() == 0) {
						mHandler.sendEmptyMessage(7);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								TextView tvMsgNull = new TextView(
										ActJtydpFavorites.this);
								tvMsgNull.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));
								tvMsgNull.setText("暂无收藏信息");
								tvMsgNull.setTextSize(16);
								tvMsgNull.setGravity(Gravity.CENTER);
								tvMsgNull.setVisibility(View.GONE);
								View oldMsg = lvList.getEmptyView();
								if (oldMsg != null) {
									((ViewGroup) lvList.getParent()).removeView(oldMsg);
								}
								((ViewGroup) lvList.getParent())
										.addView(tvMsgNull);
								lvList.setEmptyView(tvMsgNull);
							}
						});
					} else {
						// Sends 7 before 2 so the dialog is hidden before setData runs; both
						// messages are handled in order on the main thread.
						mHandler.sendEmptyMessage(7);
						mHandler.sendEmptyMessage(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(7);
				}
			}
		}
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_backup:
				finish();
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	public void showCustomToast(String message) {
		Toast.makeText(this.getApplication(), message, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lksj_favorites);
		initTitle(false, false,
				getResources().getString(R.string.field_jtyd), this, "", 0);

		SjlkList = new ArrayList<JtydpItem>();
		loadFinishView = getLayoutInflater().inflate(R.layout.view_loadfinish,
				null);
		ActApplication.getInstance().addActivity(this);
		lvList = (ListView) findViewById(R.id.lv_fav);
		lvList.addFooterView(loadFinishView);

		li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llContents = (LinearLayout) findViewById(R.id.ll_content);
		iv_Backup.setOnClickListener(btnClickListener);
	}

	public class SjlkListtAdapter extends ArrayAdapter<JtydpItem> {
		private ArrayList<JtydpItem> items;
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public SjlkListtAdapter(Context context, ArrayList<JtydpItem> items) {
			super(context, R.layout.view_news_list_item, items);
			this.items = items;
		}

		public SjlkListtAdapter(Context context, int resId,
				ArrayList<JtydpItem> items, List<String> iconList) {
			super(context, resId, items);
			this.items = items;
		}

		public ArrayList<JtydpItem> getArray() {
			return items;
		}

		@Override
		public android.view.View getView(int index, View view,
				android.view.ViewGroup parent) {
			// Inflates a fresh row on every call without reusing view, and reads from the outer
			// SjlkList, the same list this adapter was given.
			view = li.inflate(R.layout.view_lksj_item, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);

			JtydpItem item = SjlkList.get(index);

			holder.tvRoadName = ((TextView) view
					.findViewById(R.id.tv_road_name));
			holder.tvCount = ((TextView) view.findViewById(R.id.tv_count));

			// Selected entries get both texts colored RGB(3, 173, 234); rows are never reused, so
			// no reset to the default color is needed.
			if (item.isbSel()) {
				holder.tvRoadName.setTextColor(Color.rgb(3, 173, 234));
				holder.tvCount.setTextColor(Color.rgb(3, 173, 234));
			}
			holder.tvRoadName.setText(item.getROAD_NAME());

			return view;
		}

		class ViewHolder {
			TextView tvRoadName, tvCount;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the call in onItemClickListener, and only RESULT_OK replies are
		// handled.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Bundle b = data.getExtras(); // data为B中回传的Intent
			if (b != null) {
				JtydpItem itemFav = (JtydpItem) b.getSerializable("list");
				int ori = b.getInt("position");

				// drop the entry if it is no longer a favorite
				String strFav = "0";
				// "0" is the flag setCancelData assigns after a successful cancel; any other value
				// keeps the row, and the adapter is refreshed either way.
				if (strFav.equals(itemFav.getbFav())) {
					SjlkList.remove(ori);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
