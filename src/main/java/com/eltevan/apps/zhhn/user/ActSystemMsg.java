/*
 * Shows the signed-in customer's station letters in a pull-to-refresh RecyclerView and lets a long
 * press delete one. onCreate registers this screen in ActivityBox, clears the stored unread count
 * and asks the other registered screens to redraw their message badges. loadData then posts
 * message 1 to mHandler, which starts a worker thread. The network callback replaces msgArray with
 * the parsed page, sorts it by plan time, then posts 2 to render it and 7 to stop the spinner.
 * CurrentPage chooses between rebuilding the list and inserting the fetched items at the top.
 */
package com.eltevan.apps.zhhn.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.SystemMsgAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.SystemMsgItem;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.widget.ActionSheetDialog;
import com.eltevan.apps.zhhn.widget.RecyclerItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 系统消息
 */
public class ActSystemMsg extends ActActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * A value of 1 means a fresh load: the spinner is shown, ab0302 is sent empty, the total is
	 * re-read and the adapter is rebuilt. Any larger value inserts the results at position 0.
	 */
	int CurrentPage = 1;
	private int PAGE_SIZE = 10;
	/**
	 * Set only from the first page's total field, and defaults to 10 when that field is empty.
	 */
	private int TOTAL_COUNTER = PAGE_SIZE;
	// 判断是否接收出错信息
	private boolean isErr;
	/**
	 * When true, a first-page load does not turn the spinner on.
	 */
	public boolean isOnRefresh = false;
	public SwipeRefreshLayout swipeLayout;
	private RecyclerView mRecyclerView;
	private SystemMsgAdapter adapter;
	private int mCurrentCounter = 0;
	private int delayMillis = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_pub_recyclerview);
		
		// Lets other screens reach this instance. onDestroy clears it only while it still points
		// here, so a newer instance's registration is kept.
		ActivityBox.mActSystemMsg = this;

		this.setTitleLeft(R.drawable.backup, "");
		this.setTitleMid("站内信");

		this.setTitleRight(0, "");
		initView();
		// The count is reset to "0" before the other screens are asked to refresh, so their badges
		// read the cleared value.
		ActApplication.getInstance().setPrefString("pushSxNumber", "0");
		if(ActivityBox.ActMineFragment != null){
			ActivityBox.ActMineFragment.updateMsgFloat();
		}
		if(ActivityBox.ActMyNewsList != null){
			ActivityBox.ActMyNewsList.initSiXinMessage();
		}
		if(ActivityBox.ActMainActivity != null){
			ActivityBox.ActMainActivity.initMessageView();
		}
	}

	@Override
	protected void onDestroy() {
		if (ActivityBox.mActSystemMsg == this)
			ActivityBox.mActSystemMsg = null;
		super.onDestroy();
	}

	private View notDataView;


	private void initView() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
		// Inflated against the RecyclerView's parent without attaching it, so the adapter can show
		// it as its empty view.
		notDataView=getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(),false);
		((TextView)notDataView.findViewById(R.id.tv_empty_tips)).setText("暂无数据");
		((TextView)notDataView.findViewById(R.id.tv_empty_tips)).setTextSize(14);
		((TextView)notDataView.findViewById(R.id.tv_empty_tips)).setTextColor(Color.BLACK);
		swipeLayout.setOnRefreshListener(this);
		// 设置刷新时旋转圆圈的颜色
		swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		loadData();
	}

	/**
	 * 刷新数据
	 */
	public void reLoadData() {
		// Resetting to 1 makes the next load replace the list rather than insert at the top.
		CurrentPage = 1;
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Runs on the main thread: 1 starts a fetch, 2 renders msgArray and 7 stops the spinner. The
	 * worker's callback posts here instead of touching views itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 判断是否为第一页,不是第一页的时候不出现进度条
				if (CurrentPage == 1 && !isOnRefresh) {
					swipeLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(true);
						}
					});

				}
				ThreadGetSystemMsgList getNewsList = new ThreadGetSystemMsgList();
				getNewsList.start();
				break;
			case 2:
				setListData();
				break;
			case 7:
				// The posted check runs after any setRefreshing(true) queued by case 1, so the
				// spinner still ends up off. The direct call below stops it at once.
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						if (swipeLayout.isRefreshing()) {
							swipeLayout.setRefreshing(false);
						}
					}
				});
				swipeLayout.setRefreshing(false);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * With items on page 1, the adapter is rebuilt and the view scrolls to the last row after 200
	 * ms. On later pages the items go in at position 0. An empty page 1 shows notDataView, and an
	 * empty later page only shows a toast. Exceptions are printed and swallowed.
	 */
	private void setListData() {
		try {
			if (msgArray.size() > 0) {
				// 判断数据是否为第一页
				if (CurrentPage == 1) {
					setAdapter();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
						}
					}, 200);

				} else {
					if (msgArray != null) {
						adapter.addData(0, msgArray);
						mCurrentCounter = adapter.getData().size();
					}

				}
			} else {
				// 判断数据是否为第一页
				if (CurrentPage == 1) {
					// A fresh adapter is made only when there is none or it holds no rows.
					// setNewData(null) then clears it so the empty view shows.
					if(adapter==null){
						setAdapter();
					}else if(adapter.getData().size()==0){
						setAdapter();
					}
					adapter.setNewData(null);

					adapter.setEmptyView(notDataView);
				} else {
					Toast.makeText(ActSystemMsg.this, "已加载完毕",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置列表
	 *
	 */
	private void setAdapter() {
		// The touch listener is added only with the first adapter. Without this check, each page-1
		// rebuild would stack another listener, and one long press would open several delete
		// dialogs.
		boolean firstAdapter = adapter == null;
		// The adapter is given msgArray itself, the list the last response produced.
		adapter = new SystemMsgAdapter(this,msgArray);

		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setNestedScrollingEnabled(false);
		mCurrentCounter = adapter.getData().size();
		if (firstAdapter) mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
			@Override public void onItemClick(View view, final int position) {
			}

			@Override public void onItemLongClick(View view, final int position) {
				new ActionSheetDialog(ActSystemMsg.this).builder()
						.setTitle("确定删除此条信息吗?")
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("删除",  ActionSheetDialog.SheetItemColor.BLACK,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										RequestParams params = new RequestParams();
										params.put("customerid", ActApplication.getInstance().customerId);
										// position is the row index captured at long-press time,
										// and it is used again below to remove the row locally.
										params.put("messagepushseq", adapter.getData().get(position).getMessagepushseq());
										params.put("updatetype", "3");
										VolleyRequest.post(ActApplication.getInstance().getCurrentActivity(), String.format("http://service.example:8686/zhhn/%s.action","UpdateMyMessage"),
												Root.class, params, new RequestJsonListener<Root>() {
													@Override
													public void requestSuccess(Root result) {
														if (result!=null){
															// An empty success field counts as failure and shows
															// the server's message. "true" removes the row
															// without reloading, and shows the empty view once
															// the last row is gone.
															if(TextUtils.isEmpty(result.success)){
																Toast.makeText(ActSystemMsg.this,result.msg, Toast.LENGTH_LONG).show();
															}else {
																if (Boolean.parseBoolean(result.success)){
																	adapter.getData().remove(position);
																	adapter.notifyDataSetChanged();
																	if(adapter.getData().size()==0){
																		adapter.setNewData(null);
																		adapter.setEmptyView(notDataView);
																	}
																}else{
																	Toast.makeText(ActSystemMsg.this,result.msg, Toast.LENGTH_LONG).show();
																}
															}
														}
													}
													@Override
													public void requestError(VolleyError e) {
														Toast.makeText(ActSystemMsg.this, "服务器异常", Toast.LENGTH_LONG).show();
													}
												});
									}
								}).show();
			}
		}));
	}

	/**
	 * Each successful response replaces this list; it is never appended to.
	 */
	List<SystemMsgItem> msgArray = new ArrayList<SystemMsgItem>();

	/**
	 * 获取站内信列表的线程
	 */
	private class ThreadGetSystemMsgList extends Thread {
		/**
		 * 构造函数
		 */
		public ThreadGetSystemMsgList() {
		}

		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.put("customerid", ActApplication.getInstance().customerId);
			// Page 1 sends an empty value. Later pages send the push sequence of the first row
			// shown, which is the newest insertion because extra pages go in at index 0.
			params.put("ab0302",CurrentPage==1?"":adapter.getData().get(0).getMessagepushseq());
			VolleyRequest.post(ActSystemMsg.this, String.format("http://service.example:8686/zhhn/%s.action","stationletterList"),
					String.class, params, new RequestJsonListener<String>() {

						@Override
						public void requestSuccess(String result) {
							try {
								// Only NumberFormatException is caught. The finally block still
								// posts 7, so the spinner stops whether parsing succeeds, yields
								// null or throws.
								JsonToObjectUtils<SystemMsgItem> jsonArray = JSON.parseObject(result, new TypeReference<JsonToObjectUtils<SystemMsgItem>>(){});
								if (jsonArray!=null){
									// 加载更多获取总记录数
									if (CurrentPage==1){
										// For example, a total of "25" gives 25, and an empty
										// total gives 10.
										TOTAL_COUNTER = !TextUtils.isEmpty(jsonArray.getTotal())?Integer.valueOf(jsonArray.getTotal()):10;
									}
									// 解析获取的数据
									msgArray = jsonArray.getRoot();
									// 按发布时间排序
									if(msgArray.size() > 0) {
										MyComparator mc=new MyComparator();
										// Sorting is ascending by plan time, so the latest item
										// ends up last, which is the row page 1 scrolls to.
										Collections.sort(msgArray,mc);
									}
									mHandler.sendEmptyMessage(2);
								}


							} catch (NumberFormatException e) {
								e.printStackTrace();
							} finally {
								mHandler.sendEmptyMessage(7);
							}
						}

						@Override
						public void requestError(VolleyError e) {
							mHandler.sendEmptyMessage(7);
						}
					});
		}
	}

	/**
	 * CurrentPage advances only when rows are already shown, so pulling on an empty list fetches
	 * page 1 again. The load runs after delayMillis, which is 1000 ms.
	 */
	@Override
	public void onRefresh() {
		// 下拉时加载下一页; with no message shown yet, the first page is loaded again
		if (adapter != null && adapter.getData().size() > 0) CurrentPage++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
					loadData();
					isErr = false;
					mCurrentCounter=PAGE_SIZE;
			}
		}, delayMillis);
	}

	class MyComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			SystemMsgItem e1=(SystemMsgItem) o1;
			SystemMsgItem e2=(SystemMsgItem) o2;
			// Plan times that cannot be parsed become 0, so those items sort first.
			return timegetLong(e1.getPlantime())<timegetLong(e2.getPlantime())?-1:1;
		}

	}
	/** 
	 * 将时间字符串转换为毫秒数，解析失败时返回0
	 *  
	 * @param dateTime 
	 * @return 
	 */
	public long timegetLong(String dateTime) {
		// The pattern has minute precision. Parsing stops after the minutes, so any trailing
		// seconds are ignored. Null or unparsable input lands in the catch and returns 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = format.parse(dateTime);
			if (date != null) {
				return date.getTime();
			}
		} catch (Exception ex) {
		}
		return 0;
	}


	@Override
	protected void onLeftTitleClick() {
		super.onLeftTitleClick();
		finish();
	}

}
