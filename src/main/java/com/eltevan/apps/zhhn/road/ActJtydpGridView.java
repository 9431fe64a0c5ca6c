/*
 * Shows the live scene pictures of one road as a grid and lets the user add or cancel that road as
 * a favorite. onCreate takes a JtydpItem from the launching Intent, and every later step runs
 * through the message codes of mHandler: worker threads make the blocking API calls, then post a
 * code back so views are only touched on the handler's thread. Code 2 builds the grid from the
 * item's list, 6 and 7 show and hide the loading view, 27 and 29 start the add and cancel threads,
 * and 28 and 30 apply their results. Tapping a picture opens ActJtydpDetail with the item and that
 * picture's index.
 */
package com.eltevan.apps.zhhn.road;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.SearchSjlk;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.JtydpItem;
import com.eltevan.apps.zhhn.entry.MainPagerItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实时路况的实景图
 *
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ActJtydpGridView extends ActBase {

	private GridView gv_Real;
	// Road record from the Intent extras; setData reads its picture maps, both favorite calls send
	// its road name, and the favorite results set its bFav flag to "1" or "0".
	JtydpItem item;
	int position;
	// Grid entries built by setData; the adapter copies them into Picture objects when it is
	// created.
	List<MainPagerItem> Items;
	SearchSjlk Sjlk;
	View llLoading;
	View llFailure;
	// Toast text shared between the result handling and the Runnable that shows it, so it is
	// assigned before that Runnable is posted.
	String strMsg;
	String strCurrentRoad;
	AddFavorites Favorites;
	CancelFavorites cancelFav;

	/** 按钮点击事件 */
	private OnClickListener btnClickListener = new OnClickListener() {
		/**
		 * v：事件源对象
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_backup:
				finish();
				break;
			case R.id.tv_reg:
				// The right title text picks the action: if it reads the R.string.field_fav text
				// the road is added (27), any other text cancels (29); each successful result
				// swaps this text, so taps alternate between the two.
				if ((actTitleRight.getText().toString())
						.equals(getResources().getString(R.string.field_fav))) {
					mHandler.sendEmptyMessage(27);
				} else {
					mHandler.sendEmptyMessage(29);
				}
			default:
				break;
			}
		}
	};

	/** 重新加载按钮事件 */
	private OnClickListener btnReLoadClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!appS.hasNetWork()) {
				llFailure.setVisibility(View.VISIBLE);
			} else {
				llFailure.setVisibility(View.GONE);
				llLoading.setVisibility(View.VISIBLE);
				// Code 23 runs ThreadGetData, which shows loading, queries the road and rebuilds
				// the grid only when the query returns entries.
				mHandler.sendEmptyMessageDelayed(23, 500);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_road_gridview);

		Bundle bundleObject = getIntent().getExtras();
		if (bundleObject != null) {
			item = (JtydpItem) bundleObject.getSerializable("list");
			position = bundleObject.getInt("position");
			strCurrentRoad = item.getROAD_NAME();
		}

		// The right title button starts with the literal 取消收藏 text, so btnClickListener treats a
		// first tap as a cancel unless that literal matches R.string.field_fav.
		initTitle(false, true, strCurrentRoad, this, "取消收藏", 0);
		actTitleRight.setOnClickListener(btnClickListener);

		Items = new ArrayList<MainPagerItem>();
		ActApplication.getInstance().addActivity(this);

		iv_Backup.setOnClickListener(btnClickListener);

		gv_Real = (GridView) findViewById(R.id.gridview);
		llLoading = findViewById(R.id.ll_loading);
		llFailure = findViewById(R.id.loading_failure_layout);
		llFailure.setOnClickListener(btnReLoadClickListener);

		// Without a network only the failure layout appears, and tapping it retries through
		// btnReLoadClickListener; with a network the grid is built from the Intent data after 500
		// ms, with no request.
		if (!appS.hasNetWork()) {
			llFailure.setVisibility(View.VISIBLE);
		} else {
			mHandler.sendEmptyMessageDelayed(2, 500);
		}
	}

	/**
	 * 
	 * @Title: setCancelData
	 * @Description: 取消收藏
	 */
	private void setCancelData() {
		// Only the first entry of the cancel response is read; ThreadCancelFavorites posts code 30
		// only when the response is non-empty.
		AddLogHistory Log = cancelFav.get(0);
		if (Log.getSuccess()) {
			item.setbFav("0");
			strMsg = getResources().getString(
					R.string.msg_cancel_fav_sucess);
		} else {
			strMsg = getResources().getString(
					R.string.msg_cancel_fav_err);
		}
		// On success bFav is already "0" and the title button goes back to the R.string.field_fav
		// text, so the next tap adds the road.
		if (Log.getSuccess()) {
			runOnUiThread(new Runnable() {
				public void run() {
					initTitle(false, true, strCurrentRoad,
							ActJtydpGridView.this, getResources()
									.getString(R.string.field_fav), 0);
				}
			});
		}

		runOnUiThread(new Runnable() {
			public void run() {
				showToast(strMsg);
			}
		});
	}

	// Created while the activity is constructed, so it handles messages on the main thread; the
	// worker threads only send codes to it.
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				setData();
				break;
			case 6:
				llLoading.setVisibility(View.VISIBLE);
				break;
			case 7:
				llLoading.setVisibility(View.INVISIBLE);
				break;
			case 23:
				ThreadGetData thread = new ThreadGetData();
				thread.start();
				break;
			case 27:
				ThreadFavorites threadFav = new ThreadFavorites();
				threadFav.start();
				break;
			// Add result: success of the first entry sets bFav to "1" and switches the title
			// button to the cancel text, so the next tap cancels.
			case 28:
				AddLogHistory Log = Favorites.get(0);
				if (Log.getSuccess()) {
					item.setbFav("1");
					runOnUiThread(new Runnable() {
						public void run() {
							initTitle(false, true, strCurrentRoad,
									ActJtydpGridView.this, getResources()
											.getString(R.string.field_fav_cancel), 0);
						}
					});
					strMsg = getResources().getString(
							R.string.msg_fav_sucess);
				} else {
					strMsg = getResources().getString(
							R.string.msg_fav_err);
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

	private class ThreadGetData extends Thread {

		public ThreadGetData() {
		}

		public void run() {
			// Loading shows before the blocking SearchSjlk call; the finally sends 7 on every
			// exit, including the early return.
			mHandler.sendEmptyMessage(6);

			Sjlk = SearchSjlk.getInstance(ActJtydpGridView.this,
					strCurrentRoad, "0");

			try {
				// A null or empty result leaves the grid as it is.
				if (Sjlk == null || Sjlk.size() == 0) {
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

	public class ThreadFavorites extends Thread {

		public void run() {
			mHandler.sendEmptyMessage(6);

			// Blocking request with the road name, the customer id and the type "JTYD", made off
			// the main thread.
			Favorites = AddFavorites.getInstance(ActJtydpGridView.this,
					item.getROAD_NAME(), appS.customerId, "JTYD", "", "", "", "");

			try {
				// Null or empty responses show the add error toast and never reach code 28.
				if (Favorites == null || Favorites.size() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getResources().getString(
									R.string.msg_fav_err));
						}
					});

					mHandler.sendEmptyMessage(7);
					return;
				}

				mHandler.sendEmptyMessage(28);
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				// The finally sends 7 on every path, so the loading view always ends hidden, even
				// after the earlier sends of 7.
				mHandler.sendEmptyMessage(7);
			}
		}
	}
	
	/**
	 * 
	 * @ClassName: ThreadCancelFavorites
	 * @Description: 取消收藏
	 */
	public class ThreadCancelFavorites extends Thread {

		public void run() {
			mHandler.sendEmptyMessage(6);

			cancelFav = CancelFavorites.getInstance(ActJtydpGridView.this,
					item.getROAD_NAME(), appS.customerId, "JTYD", "", "", "", "");

			try {
				if (cancelFav == null || cancelFav.size() == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getResources().getString(
									R.string.msg_cancel_fav_err));
						}
					});

					mHandler.sendEmptyMessage(7);
					return;
				}

				mHandler.sendEmptyMessage(30);
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(7);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(7);
			}
		}
	}
	
	private void setData() {
		// Each map supplies its "URL" and "YDIMAGE_NAME" values to a MainPagerItem; entries are
		// appended to Items, and each call sets a new adapter on the grid.
		List<Map<String, Object>> list = item.getList();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> obj = list.get(i);
			MainPagerItem PagerItem = new MainPagerItem((String) obj.get("URL"),
					(String) obj.get("YDIMAGE_NAME"));
			Items.add(PagerItem);
		}

		GridviewRoadAdapter adapter = new GridviewRoadAdapter(Items,
				ActJtydpGridView.this);
		gv_Real.setAdapter(adapter);
	}

	public class GridviewRoadAdapter extends BaseAdapter {

		private List<Picture> pictures;
		private LayoutInflater inflater;
		Context context;

		public GridviewRoadAdapter(List<MainPagerItem> items, Context context) {
			this.context = context;
			pictures = new ArrayList<Picture>();
			inflater = LayoutInflater.from(context);
			// Reads the activity's Items field, so the grid shows everything appended to it so
			// far.
			for (int i = 0; i < Items.size(); i++) {
				MainPagerItem item = Items.get(i);
				Picture picture = new Picture(item);
				pictures.add(picture);
			}
		}

		class ViewHoder {
			public ImageView images;
			public TextView title;
		}

		class Picture {
			private String title;
			private String imageId;
			private String Id;

			public Picture() {

			}

			/**
			 * title comes from NEWS_ID and imageId from IMG_URL of the given MainPagerItem.
			 */
			public Picture(MainPagerItem item) {
				this.title = item.NEWS_ID;
				this.imageId = item.IMG_URL;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setId(String id) {
				this.Id = id;
			}

			public String getId() {
				return this.Id;
			}

			public String getImageId() {
				return imageId;
			}

			public void setImageId(String imageId) {
				this.imageId = imageId;
			}
		}

		@Override
		public int getCount() {
			return pictures != null ? pictures.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder;
			// Views are recycled: a row is inflated only when convertView is null, and its
			// ViewHoder is kept in the tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_item, null);
				viewHoder = new ViewHoder();
				viewHoder.images = (ImageView) convertView
						.findViewById(R.id.images);
				viewHoder.title = (TextView) convertView
						.findViewById(R.id.titles);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			// The ImageView's id carries the grid position; the click listener reads it back
			// through v.getId() as the "position" extra, so tapping the third picture sends 2.
			viewHoder.images.setId(position);
			// 添加点击事件
			viewHoder.images.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ActJtydpGridView.this,
							ActJtydpDetail.class);
					Bundle bundleObject = new Bundle();
					bundleObject.putSerializable("list", item);
					bundleObject.putInt("position", v.getId());
					intent.putExtras(bundleObject);
					startActivityForResult(intent, 1);
				}
			});

			// Once the ImageView has been laid out, its width and height are appended as the w
			// and h query parameters of the image URL.
			final String imageId = pictures.get(position).getImageId();
			final ImageView imageView = viewHoder.images;
			// Skipped for an empty URL or a null context, so no image request is made.
			if (!TextUtils.isEmpty(imageId) && context != null) {
				imageView.post(new Runnable() {
					public void run() {
						// A view laid out at 240 by 180 pixels loads imageId + "?w=240&h=180";
						// default_icon shows while loading and on error.
						String img = imageId + "?w=" + imageView.getWidth()
								+ "&h=" + imageView.getHeight();
						Glide.with(context).load(img)
								.placeholder(R.drawable.default_icon)
								.error(R.drawable.default_icon).into(imageView);
					}
				});
			}

			viewHoder.title.setText(pictures.get(position).getTitle());
			return convertView;
		}
	}

}
