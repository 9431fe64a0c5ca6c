/*
 * Lists the customer's consumption records in a load-more list, ten per request. The bizid of the
 * last loaded record is sent as the cursor for the next request. After a 1 s delay, loadData
 * increments page and posts 1 to start the worker; on the first page it also posts 6 to show the
 * loading dialog. The callback parses the root JSON into xflist and posts 2. setData then hides
 * the dialog, advances the cursor, refreshes the adapter and turns loading more off when total is
 * under 10. An empty or failed response shows the empty view on page 1, or stops load-more on
 * later pages.
 */
package com.eltevan.apps.zhhn.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.xiaofei.pullview.PullFreshListView;
import com.eltevan.apps.zhhn.user.xiaofei.pullview.PullStickyListView;
import com.eltevan.apps.zhhn.user.xiaofei.pullview.XiaofeiListAdapter;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.vo.XiaofeiItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActXiaofeiList extends ActBase implements PullFreshListView.ListViewPlusListener{
	private PullStickyListView listView;
	private ArrayList<XiaofeiItem> xflist;
	private XiaofeiListAdapter adapter;
	
	/**
	 * Empty for the first request. After each render it holds the bizid of the last item in
	 * xflist.
	 */
	private String doparams2 = "";
	/**
	 * Starts at 0, so the first loadData makes it 1, and page 1 is what marks the first request.
	 */
	private int page = 0;//加载页数
	/**
	 * Taken from the server's total field and compared against 10 in setData.
	 */
	private int total = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_xiaofei_list);
		
		initView();
		
		//初始化标题
		initTitle(false, false, "消费清单", this, "", 0, "");
		xflist = new ArrayList<XiaofeiItem>();
		
		// Enabled at start. It is turned off when a later page comes back empty or fails, or when
		// total is under 10.
		listView.setLoadEnable(true);
		listView.setListViewPlusListener(this);
		
		adapter = new XiaofeiListAdapter(this, xflist);
		listView.setAdapter(adapter);
		
		loadData();
		
		listView.setVerticalScrollBarEnabled(false );
	}

	private void initView() {
		listView = (PullStickyListView) findViewById(R.id.mlist);
		
	}
	
	/**
	 * 1 starts a fetch, 2 renders xflist, 6 shows the loading dialog and 7 hides it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GetXiaofeiList getxiaofeilist = new GetXiaofeiList();
				getxiaofeilist.start();
				break;
			case 2:
				setData();
				break;
			case 6:
				showLoading(ActXiaofeiList.this, "加载中..");
				break;
			case 7:
				hideLoading();
				break;

			default:
				break;
			}
		};
	};
	
	public class GetXiaofeiList extends Thread {
		@Override
		public void run() {
			super.run();
			// Without a network only a toast is shown, and no request is sent.
			if (appS.hasNetWork()) {
				RequestParams params = new RequestParams();
				params.put("customerid", appS.customerId);
				params.put("doparams2", doparams2);
				// Fixed at 10, the same figure setData checks total against.
				params.put("limit", "10");
				VolleyRequest.post(appS, String.format("http://service.example:8686/zhhn/%s.action",
						"zhdRecord"),
						Root.class, params, new RequestJsonListener<Root>() {

							@Override
							public void requestSuccess(Root result) {
								if(result != null){
									String success = result.success;
									String root = result.root;
									if(result.total != null && !TextUtils.isEmpty(result.total)){
										total = Integer.parseInt(result.total);
									}
									
									boolean suc = Boolean.parseBoolean(success);
									if(suc){
										if(!TextUtils.isEmpty(root)){
											try {
												JSONArray jarray = new JSONArray(root);
												if(jarray.length()>0){
													for(int i = 0; i < jarray.length();i++){
														// A missing key or a non-string value throws inside
														// the loop. Rows added before that stay in xflist,
														// and the catch sends message 2 to show them.
														JSONObject jobjet = (JSONObject) jarray.get(i);
														String title = (String) jobjet.get("title");
														String Points_type = (String) jobjet.get("Points_type");
														String points = (String) jobjet.get("points");
														String content = (String) jobjet.get("content");
														String bizdate = (String) jobjet.get("bizdate");
														String reward = (String) jobjet.get("reward");
														String bizid = (String) jobjet.get("bizid");
														XiaofeiItem item = new XiaofeiItem(title, Points_type, points, content, bizdate, reward, bizid);
														
														xflist.add(item);
													}
													mHandler.sendEmptyMessage(2);
												}else{
													// 7 hides the dialog first. Page 1 then gets the
													// empty view; later pages get a toast and load-more
													// is switched off.
													mHandler.sendEmptyMessage(7);
													if(page == 1){
														mHandler.sendEmptyMessage(7);
														showEmpty();
													}else{
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																Toast.makeText(getApplicationContext(), "没有更多了", Toast.LENGTH_LONG).show();
																listView.setLoadEnable(false);
																listView.stopLoadMore();
															}
														});
														
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
												// Still posts 2, so any rows parsed before the
												// failure are shown.
												mHandler.sendEmptyMessage(2);
											}
										}
									}else{
										// A false success reports the server's message. Page 1
										// also swaps the list for the empty view.
										if(page == 1){
											mHandler.sendEmptyMessage(7);
											showEmpty();
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_LONG).show();
												}
											});
										}else{
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_LONG).show();
													listView.setLoadEnable(false);
													listView.stopLoadMore();
												}
											});
										}
									}
								}
							}

							@Override
							public void requestError(VolleyError e) {
								mHandler.sendEmptyMessage(7);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
										listView.stopLoadMore();
									}
								});
							}
						});
			}else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
					}
				});
			}
		}
	}
	/**
	 * The loop leaves doparams2 at the last item's bizid. For example, a total of 8 turns
	 * load-more off after the first page, while a total of 25 keeps it on.
	 */
	private void setData() {
		mHandler.sendEmptyMessage(7);
		for(XiaofeiItem item : xflist){
			doparams2 = item.bizid;
		}
		adapter.notifyDataSetChanged();
		if(total < 10){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listView.setLoadEnable(false);
					listView.stopLoadMore();
				}
			});
		}
	}

	private void loadData() {
		if(appS.hasNetWork()){
			// page is incremented before the messages are posted, so the handler and the callback
			// see the number of the request now starting.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					page++;
					// Clears the load-more footer before the next fetch begins.
					listView.stopLoadMore();
					mHandler.sendEmptyMessage(1);
					if(page == 1){
						mHandler.sendEmptyMessage(6);
					}
					adapter.notifyDataSetChanged(); 
				}
			}, 1000);
		}else{
			showEmpty();
			Toast.makeText(getApplicationContext(), "当前网络不流畅，请检查网络", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onLoadMore() {
		loadData();
	}

	/**
	 * Adds a new centred TextView to the list's parent and hides the list. Each call adds another
	 * view.
	 */
	private void showEmpty() {
		TextView emptyView = new TextView(this);
		emptyView.setText("暂无数据");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(params);
		emptyView.setTextSize(16);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.VISIBLE);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setVisibility(View.GONE);
	}
}
