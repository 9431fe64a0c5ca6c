/*
 * Shows a points-task screen: a list whose header holds daily and one-time task rows and whose
 * footer holds a web view and the user's points total. onCreate posts handler messages that start
 * two background threads, one for the task query and one for the points query, and each posts a
 * request with the customer id. The task response fills dailyTask and foreverTask, and the handler
 * then draws them in ADD_MY_ARCTICLE. The points response stores cedit and signifrequency, and the
 * handler then shows the total and, when the SignFlag extra was true, a sign-in dialog. The
 * loading spinner is shown by LOADLINTERNET and hidden by REMOVELOADLINTERNET on every success or
 * failure path of the task query.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CommonAdapter;
import com.eltevan.apps.zhhn.adapter.PopMenuAdapter;
import com.eltevan.apps.zhhn.adapter.ViewHolder;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.qmtjz.utils.SignDialog;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.vo.PointTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint warning is suppressed because setMyWeb turns on JavaScript in the footer web view.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActPointTask extends ActBase {
	/**
	 * The adapter's own string list is never filled here, so the visible content comes only from
	 * the header and footer views.
	 */
	private ListView mListview;
	private List<String> list;
	private WebView myWeb;
	TextView tv_totalJf;
	/**
	 * Filled from the points response; the value "0" selects the seven-day wording in the sign-in
	 * dialog.
	 */
	private String signifrequency = "";
	/**
	 * Points total text from the points response, formatted into tv_totalJf and highlighted there.
	 */
	private String cedit = "";
	/**
	 * Optional page address from the launching intent, loaded into the footer web view when it is
	 * not empty.
	 */
	String shopurl="";
	private LinearLayout taskList1, taskList2;
	/**
	 * Filled by the task-query callback and read by the handler when drawing rows; entries are
	 * only appended, never cleared.
	 */
	private List<PointTask> dailyTask, foreverTask;
	private TextView tv_1, tv_2, tv_3, tv_4;
	/**
	 * Null whenever no menu is open; every dismiss path resets it to null so the title button can
	 * tell whether to open or close.
	 */
	PopupWindow popupWindow = null;
	View head, foot;
	/**
	 * First visible list position, recorded only when scrolling stops; the scroll listener checks
	 * it before jumping to the points page.
	 */
	public int mPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			// Translucent status bar
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.act_point_task_list);

		// Must be read before initView, because initView loads this address into the web view.
		shopurl=getIntent().getStringExtra("shopurl");

		// Read before any request is sent, so the flag is set by the time the points response
		// reaches QIANDAO_CEDIT_TOAST.
		isSign = getIntent().getBooleanExtra("SignFlag", false);
		initView();
		initMyTitle();
		// Order matters: the loading spinner is shown first, and REMOVELOADLINTERNET hides it
		// once tasks are drawn or a request fails.
		mHandler.sendEmptyMessage(LOADLINTERNET);
		// 网络请求
		mHandler.sendEmptyMessage(1);
		// The points query starts 600 ms after the task query, on its own thread.
		mHandler.sendEmptyMessageDelayed(49, 600);

		mHandler.sendEmptyMessage(69);

	}

	/**
	 * Sets or clears only the translucent-status bit in the window flags, using OR to set it and
	 * AND with the inverted bit to clear it, and leaves all other flags unchanged.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Sets the screen title and makes the comment icon toggle the popup menu.
	 */
	private void initMyTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		final ImageView iv_comment = (ImageView) findViewById(R.id.iv_comment);
		tvTitle.setText("积分任务");
		iv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				} else {
					showPop(iv_comment);
				}
			}
		});
	}

	/**
	 * Builds a one-item popup menu; tapping the item opens the login screen when the user is not
	 * logged in, or the consumption list when logged in. In both cases the popup is then
	 * dismissed.
	 */
	public void showPop(View view) {
		ArrayList<String> array = new ArrayList<String>();
		array.add("消费清单");
		LayoutInflater inflater = LayoutInflater.from(this);
		View bubbleView = inflater.inflate(R.layout.act_help_pop, null);
		ListView listView = (ListView) bubbleView
				.findViewById(R.id.menu_listview);
		PopMenuAdapter adapter = new PopMenuAdapter(this, array);
		adapter.setBoolXiaofei(true);
		adapter.setTextColor(Color.parseColor("#ff000000"));
		listView.setAdapter(adapter);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				switch (position) {

				// 消费列表
				case 0:
					if (!appS.bLogin) {
						intent = new Intent(ActPointTask.this, ActLogin.class);
						startActivity(intent);
					} else {

						Intent myIntent = new Intent(ActPointTask.this,
								ActXiaofeiList.class);
						startActivity(myIntent);
					}
					break;
				}

				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}

			}
		});
		// Height is fixed at 45 dp, which fits the single menu row.
		popupWindow = new PopupWindow(bubbleView,
				getResources()
						.getDimensionPixelSize(R.dimen.popmenu_helper_width2),
				ScreenUtils.dp2px(getApplicationContext(), 45));
		// A background drawable is needed for outside touches and the back key to dismiss the
		// popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the popup 25 dp to the left of the anchor's left edge and 32 dp below its top
		// edge, in screen coordinates.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
				- ScreenUtils.dp2px(getApplicationContext(), 25), location[1]
				+ ScreenUtils.dp2px(getApplicationContext(), 32));
	}

	/**
	 * The first back press only closes an open popup. The activity finishes only when no popup
	 * is showing.
	 */
	@Override
	public void onBackPressed() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Creates the task lists and wires up the header, the footer web view and the scroll
	 * behaviour; it must run after shopurl is read.
	 */
	private void initView() {
		mListview = (ListView) findViewById(R.id.myList);
		list = new ArrayList<String>();

		dailyTask = new ArrayList<PointTask>();
		foreverTask = new ArrayList<PointTask>();
		mListview.setAdapter(new CommonAdapter<String>(getApplicationContext(),
				list, R.layout.task_list_item) {

			@Override
			public void convert(ViewHolder helper, String item) {
			}
		});
		head = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.act_point_task, null);
		taskList1 = (LinearLayout) head.findViewById(R.id.task_list1);
		taskList2 = (LinearLayout) head.findViewById(R.id.task_list2);
		tv_1 = (TextView) head.findViewById(R.id.tv_1);
		tv_2 = (TextView) head.findViewById(R.id.tv_2);
		tv_3 = (TextView) head.findViewById(R.id.tv_3);
		tv_4 = (TextView) head.findViewById(R.id.tv_4);
		LinearLayout ll = (LinearLayout) head.findViewById(R.id.layout_left);

		// The back area in the header stops and destroys the web view before finishing, so no page
		// keeps loading after the screen closes.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭前释放WebView
				myWeb.stopLoading();
				myWeb.setWebChromeClient(null);
				myWeb.setWebViewClient(null);
				myWeb.destroy();
				myWeb = null;
				finish();

			}
		});

		mListview.addHeaderView(head);
		foot = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.act_point_task_foot, null);
		// The footer is configured here, but it is not attached to the list until the task rows
		// are drawn in ADD_MY_ARCTICLE.
		myWeb = (WebView) foot.findViewById(R.id.myweb);
		tv_totalJf = (TextView) foot.findViewById(R.id.tv_totalJf);
		setMyWeb();
		if (!TextUtils.isEmpty(shopurl)) {
			myWeb.loadUrl(shopurl);
		}
		
		mListview.setSelection(mPosition);
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// Only the idle state updates mPosition, so the value reflects where the user
				// stopped, not an intermediate fling position.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				} else {
					mPosition = mListview.getFirstVisiblePosition();

				}

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.i("Tag", "" + firstVisibleItem);

				// Any scroll closes an open menu so it does not float over moved content.
				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();
					popupWindow = null;
				}

				String isjump = appS.getPrefString("isJump", "no");

				// The jump happens at most once per stored preference: after "isJump" is set to
				// "yes", scrolling past the header no longer opens the points page.
				if (firstVisibleItem > 0 && !"yes".equals(isjump)) {
					if (appS.hasNetWork()) {
						// While mPosition is still 0, nothing happens. For example, the first
						// fling that moves the header off screen does nothing; once scrolling
						// stops at position 1, the next scroll event with firstVisibleItem above 0
						// opens ActCreditPoint and resets mPosition to 0.
						if (mPosition == 0) {

						} else
						{
							appS.setPrefString("isJump", "yes");

							Utils.SetEvent(getApplicationContext(),
									getString(R.string.item_car_duiba_code));

							
							Intent intent = new Intent();
							intent.setClass(ActPointTask.this,
									ActCreditPoint.class);
							intent.putExtra("navColor", "#ffffff");
							intent.putExtra("titleColor", "#000000");
							startActivity(intent);

							mPosition = 0;
						}
					} else {
						// Without a network the list is replaced by the timeout view, and a toast
						// asks the user to check the connection.
						setTimeOut();
						Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
					}

				}

			}
		});
	}

	/**
	 * Each pause starts GetListTask, whose only effect is to scroll the list back to the top on
	 * the main thread once its empty background step ends.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		GetListTask listTask = new GetListTask(getApplicationContext());
		listTask.execute();
	}

	/**
	 * AsyncTask with no background work; only onPostExecute acts, resetting the list to its first
	 * row.
	 */
	class GetListTask extends AsyncTask<Void, Integer, Integer> {

		GetListTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
		}

		@Override
		protected void onPostExecute(final Integer ints) {
			mListview.setSelection(0);// 返回到顶部
		}
	}

	/**
	 * Reads six fields as strings and converts the numeric ones with parseInt. A missing key, a
	 * non-string value or non-numeric text throws, the exception is printed, and null is returned,
	 * which callers skip. For example, taskid "3", reward "5", total "2" and make "1" give
	 * PointTask(3, content, 5, 2, 1, url); note the constructor takes reward, then total, then
	 * make.
	 */
	private PointTask getJsonObject(JSONObject jo) {
		String taskid = "0";
		String task_content = "";
		String reward = "0";
		String total = "0";
		String make = "0";
		String url = "";
		PointTask pointTask = null;
		try {
			taskid = (String) jo.get("taskid");
			task_content = (String) jo.get("task_content");
			reward = (String) jo.get("reward");
			total = (String) jo.get("total");
			make = (String) jo.get("make");
			url = (String) jo.get("url");

			pointTask = new PointTask(Integer.parseInt(taskid), task_content,
					Integer.parseInt(reward), Integer.parseInt(total),
					Integer.parseInt(make), url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointTask;
	}

	/**
	 * Inflates one task row into the given layout. Daily tasks are styled by whether make has
	 * reached total; one-time tasks show only the reward and hide the completion flag.
	 */
	private void addMyView(LinearLayout linearLayout, String item, int reward,
			int make, int total, boolean isForever, final String url) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.task_list_item, null);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		ImageView imageview = (ImageView) view.findViewById(R.id.iv_yuan);
		ImageView iv_flag = (ImageView) view.findViewById(R.id.iv_flag);

		Drawable drawable = UIUtils.roundedColorDrawable(
				getResources().getColor(R.color.orange_1),
				ScreenUtils.dp2px(getApplicationContext(), 12),
				ScreenUtils.dp2px(getApplicationContext(), 12));
		imageview.setImageDrawable(drawable);
		FrameLayout pop2 = (FrameLayout) view.findViewById(R.id.pop2);
		if (!isForever) {

			if (make < total) { // 每日任务没完成
				pop2.setBackground(getResources().getDrawable(
						R.drawable.task_complete1_bg));
				tv_text.setText(item);
				// Shows points earned over points possible. For reward 5, make 1 and total 2 the
				// text is "+5/10"; '+' is at 0 and '/' at 2, so the 20 dp span covers indexes 1 to
				// 3, which is "5/".
				tv_text1.setText("+" + reward * make + "/" + total * reward);
				Spannable span = new SpannableString(tv_text1.getText());
				int position = tv_text1.getText().toString().indexOf("+");
				int position1 = tv_text1.getText().toString().indexOf("/");
				span.setSpan(
						new AbsoluteSizeSpan(ScreenUtils.dp2px(
								getApplicationContext(), 20)), position + 1,
						position1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_text1.setText(span);
				tv_text.setTextColor(Color.parseColor("#b5b5b5"));
				tv_text1.setTextColor(Color.parseColor("#b5b5b5"));
				iv_flag.setImageDrawable(getResources().getDrawable(
						R.drawable.task_complete1));
			} else { // 每日任务已完成
				pop2.setBackground(getResources().getDrawable(
						R.drawable.task_complete_bg));
				tv_text.setText(item);
				// A finished daily task shows only the points earned. For reward 5 and make 2 the
				// text is "+10", and the span enlarges everything after the '+'.
				tv_text1.setText("+" + reward * make);
				Spannable span = new SpannableString(tv_text1.getText());
				int position = tv_text1.getText().toString().indexOf("+");
				span.setSpan(
						new AbsoluteSizeSpan(ScreenUtils.dp2px(
								getApplicationContext(), 20)), position + 1,
						tv_text1.getText().toString().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_text1.setText(span);
				tv_text.setTextColor(getResources().getColor(R.color.white));
				tv_text1.setTextColor(getResources().getColor(R.color.white));
				iv_flag.setImageDrawable(getResources().getDrawable(
						R.drawable.task_complete));
			}

		} else {// 一次性任务
			tv_text1.setTextColor(Color.parseColor("#b5b5b5"));
			tv_text.setTextColor(Color.parseColor("#b5b5b5"));
			iv_flag.setVisibility(View.INVISIBLE);
			tv_text.setText(item);
			tv_text1.setText("+" + reward);
			pop2.setBackground(getResources().getDrawable(
					R.drawable.task_complete1_bg));

		}
		// Tapping a row opens the task's url in ActAbout, marked as coming from the points screen;
		// without a network it shows the timeout view instead.
		pop2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appS.hasNetWork()) {
					Intent intent = new Intent(ActPointTask.this,
							ActAbout.class);
					intent.putExtra("detailurl", url);
					intent.putExtra("comefrom", "point");
					startActivity(intent);
				} else {
					setTimeOut();
					Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
				}

			}
		});
		linearLayout.addView(view);
	}

	/**
	 * Removes the header and footer, then adds a full-size timeout view to the list's parent and
	 * makes it the list's empty view; with the adapter list empty, that view is what remains
	 * visible. It also hides the loading spinner.
	 */
	private void setTimeOut() {
		View timeoutView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.act_time_out_layout, null);
		timeoutView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mListview.removeFooterView(foot);
		mListview.removeHeaderView(head);
		((ViewGroup) mListview.getParent()).addView(timeoutView);
		mListview.setEmptyView(timeoutView);
		mHandler.sendEmptyMessage(REMOVELOADLINTERNET);
	}

	/**
	 * Turns on JavaScript, zoom gestures without on-screen buttons, and wide-viewport overview
	 * scaling, and hooks progress, title and navigation callbacks.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void setMyWeb() {
		myWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		myWeb.getSettings().setDefaultTextEncodingName("utf-8");
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		myWeb.getSettings().setJavaScriptEnabled(true);
		// 设置是否支持Zoom
		myWeb.getSettings().setSupportZoom(true);
		// 设置是否JS在新窗口打开
		myWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否启用内置缩放
		myWeb.getSettings().setBuiltInZoomControls(true);
		// 设置是否显示缩放按钮
		myWeb.getSettings().setDisplayZoomControls(false);
		// 设置是否使用WideViewPort方式，默认false
		myWeb.getSettings().setUseWideViewPort(true);
		// 设置是否缩放至屏幕宽度,默认false
		myWeb.getSettings().setLoadWithOverviewMode(true);

		final ActPointTask task = this;
		// 设置webview的标题栏
		myWeb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports progress from 0 to 100, and Activity.setProgress uses a 0 to
				// 10000 scale, hence the factor of 100.
				task.setProgress(progress * 100);
			}

			public void onReceivedTitle(WebView view, String title) {
				task.setTitle(title);
			}
		});

		// 首次跳转在当前WebView中加载，之后的跳转打开积分页面
		myWeb.setWebViewClient(new WebViewClient() {
			// The first navigation loads inside the web view and sets beIn. Every later navigation
			// opens ActCreditPoint instead, or the timeout view when offline. Returning true means
			// the web view never follows a link by itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (beIn) {
					if (appS.hasNetWork()) {
						Utils.SetEvent(getApplicationContext(),
								getString(R.string.item_car_duiba_code));
						Intent intent = new Intent();
						intent.setClass(ActPointTask.this,
								ActCreditPoint.class);
						intent.putExtra("navColor", "#ffffff");
						intent.putExtra("titleColor", "#000000");

						startActivity(intent);

					} else {
						setTimeOut();
						Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
					}
				} else {
					beIn = true;
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});

	}

	/**
	 * beIn records whether the web view has already taken its first navigation; isSign holds the
	 * SignFlag extra.
	 */
	boolean beIn = false, isSign;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 查询任务查询
	private class GetPointTaskThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (appS.hasNetWork()) {
				RequestParams params = new RequestParams();
				params.put("customerid", appS.customerId);

				VolleyRequest.post(
						ActPointTask.this,
						String.format("http://api.example:8686/zhhn/%s.action",
								"searchetask"), Root.class, params,
						new RequestJsonListener<Root>() {

							@Override
							public void requestSuccess(Root result) {
								// A null result just hides the spinner and draws nothing.
								if (result == null) {
									mHandler.sendEmptyMessage(REMOVELOADLINTERNET);
								} else {
									String success = result.success;

									String root = result.root;
									if (!TextUtils.isEmpty(root)) {
										JSONArray jsonarray1, jsonarray2;
										JSONObject jo;
										try {

											JSONObject js = new JSONObject(root);
											if (js.has("daily")) {
												jsonarray1 = (JSONArray) js
														.get("daily");
												for (int i = 0; i < jsonarray1
														.length(); i++) {
													jo = (JSONObject) jsonarray1
															.get(i);

													PointTask daily = getJsonObject(jo);
													if (daily != null) {
														dailyTask.add(daily);
													}
												}
											}
											if (js.has("forever")) {
												jsonarray2 = (JSONArray) js
														.get("forever");
												// A missing or empty "forever" array hides the
												// one-time task section and its divider on the main
												// thread.
												if (jsonarray2 != null
														&& jsonarray2.length() != 0) {
													for (int j = 0; j < jsonarray2
															.length(); j++) {
														jo = (JSONObject) jsonarray2
																.get(j);
														PointTask forever = getJsonObject(jo);
														if (forever != null) {
															foreverTask.add(forever);
														}
													
													}
												}else{
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															findViewById(
																	R.id.ll_foreverTask)
																	.setVisibility(
																			View.GONE);
															findViewById(
																	R.id.line_forever)
																	.setVisibility(
																			View.GONE);
														}
													});
												}
													
													
											}else{
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														findViewById(
																R.id.ll_foreverTask)
																.setVisibility(
																		View.GONE);
														findViewById(
																R.id.line_forever)
																.setVisibility(
																		View.GONE);
													}
												});
											}

										} catch (Exception e) {
											
											// A parse failure hides the spinner, but the handler
											// below is still notified, so any tasks parsed before
											// the failure are drawn.
											mHandler.sendEmptyMessage(REMOVELOADLINTERNET);
											e.printStackTrace();
										}

										// Rows are drawn on the handler, not here, after both
										// lists have been filled.
										mHandler.sendEmptyMessage(ADD_MY_ARCTICLE);
									} else {
										// An empty root hides the spinner and shows a "no data"
										// toast; no footer is ever added on this path.
										mHandler.sendEmptyMessage(REMOVELOADLINTERNET);
										Toast.makeText(ActPointTask.this,
												"没有数据", Toast.LENGTH_LONG)
												.show();
									}
								}
							}

							@Override
							public void requestError(VolleyError e) {
								mHandler.sendEmptyMessage(REMOVELOADLINTERNET);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Utils.ShowToast(
												getApplicationContext(),
												"服务器繁忙，请稍后再试");

									}
								});

							}
						});
			} else {
				ActPointTask.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setTimeOut();
					}
				});
			}
		}
	}

	/**
	 * Posts the points query; the response root is a JSON array, and each element overwrites cedit
	 * and signifrequency, so the last element's values are kept.
	 */
	@SuppressWarnings("deprecation")
	private class FindPointThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (appS.hasNetWork()) {
				RequestParams params = new RequestParams();
				params.put("customerid", appS.customerId);

				VolleyRequest.post(
						ActPointTask.this,
						String.format("http://api.example:8686/zhhn/%s.action",
								"findcedit"), Root.class, params,
						new RequestJsonListener<Root>() {

							@Override
							public void requestSuccess(Root result) {
								if (result == null) {
								} else {
									String success = result.success;

									String root = result.root;
									if (!TextUtils.isEmpty(root)) {

										JSONArray json;
										try {
											json = new JSONArray(root);

											// An empty array, or a parse failure, returns without
											// notifying the handler, so neither the total nor the
											// sign-in dialog appears.
											if (json.length() <= 0)
												return;

											JSONObject jobjet;
											for (int i = 0; i < json.length(); i++) {

												jobjet = (JSONObject) json
														.get(i);
												cedit = (String) jobjet
														.get("cedit");
												signifrequency = (String) jobjet
														.get("signifrequency");

											}
										} catch (Exception e) {
											e.printStackTrace();
											return;
										}

										mHandler.sendEmptyMessage(QIANDAO_CEDIT_TOAST);
									} else {

										Toast.makeText(ActPointTask.this,
												"没有更多数据了", Toast.LENGTH_LONG)
												.show();
									}
								}
							}

							@Override
							public void requestError(VolleyError e) {
								Utils.ShowToast(getApplicationContext(),
										"服务器繁忙，请稍后再试");
							}
						});
			} else {
				ActPointTask.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setTimeOut();
					}
				});
			}
		}
	}

	/**
	 * Message codes handled by mHandler; the task query and the points query are started by the
	 * literal codes 1 and 49.
	 */
	private static final int ADD_MY_ARCTICLE = 50;
	private static final int QIANDAO_EXECUTE = 51;
	private static final int QIANDAO_CEDIT_TOAST = 2;
	public static final int LOADLINTERNET = 6;
	public static final int REMOVELOADLINTERNET = 7;

	/**
	 * Created as a field during construction on the main thread, so every message, including those
	 * sent from the request threads, is handled there.
	 */
	@SuppressLint("DefaultLocale")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QIANDAO_CEDIT_TOAST:
				// When the screen was opened with SignFlag, the sign-in dialog is queued before
				// the points total is shown.
				if (ActPointTask.this.isSign) {
					mHandler.sendEmptyMessage(QIANDAO_EXECUTE);
				}
				ActPointTask.this.runOnUiThread(new Runnable() {
					public void run() {
						// Formats the total into the string resource, then finds cedit in the
						// result and colours it. For example, if cedit is "120" and starts at
						// index 3, the colour span covers indexes 3 to 6.
						tv_totalJf.setText(String.format(
								getString(R.string.smart_dounum), cedit));
						String str = tv_totalJf.getText().toString().trim();
						int fstart = str.indexOf(cedit);
						int fend = fstart + cedit.length();
						SpannableStringBuilder style = new SpannableStringBuilder(
								str);
						style.setSpan(new ForegroundColorSpan(Color
								.parseColor("#ffa142")), fstart, fend,
								Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						tv_totalJf.setText(style);

					}
				});
				break;
			case 1: // 查询任务
				GetPointTaskThread getpointTask = new GetPointTaskThread();
				getpointTask.start();
				break;
			case 49: // 查询积分
				FindPointThread getpointthread = new FindPointThread();
				getpointthread.start();
				break;
			case QIANDAO_EXECUTE:// 签到
				SignDialog.Builder builder = new SignDialog.Builder(
						ActPointTask.this);
				// A frequency of "0" fills the message with 7; any other value is inserted as
				// received.
				if ("0".equals(signifrequency.trim())) {
					builder.setMessage(
							"签到成功!",
							String.format(
									getResources().getString(
											R.string.qiandao_toast1), "7"),
							getResources().getString(R.string.qiandao_toast2));
				} else {
					builder.setMessage(
							"签到成功!",
							String.format(
									getResources().getString(
											R.string.qiandao_toast1),
									signifrequency), getResources().getString(
									R.string.qiandao_toast2));
				}
				builder.setPositiveButton("朕知道了~",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				int signi = Integer.parseInt(signifrequency.trim());
				// For a zero frequency, the second content line mentions the seven-day bonus, and
				// its "100" is enlarged to 18 dp. The span runs from the index of "100" to that
				// index plus 3.
				if ((signi == 0) || ("0".equals(signifrequency.trim()))) {
					builder.setContent2("您连续签到7天额外获得 100 智慧豆!");
					String str = builder.getContent2().toString();
					int fstart = str.indexOf("100");
					int fend = fstart + "100".length();
					Spannable span = new SpannableString(str);
					span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(
							ActPointTask.this.getApplicationContext(), 18)),
							fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setContent2(span);
				}
				break;
			case ADD_MY_ARCTICLE:// add arcticle

				// Draws every daily and one-time row; only daily tasks count toward the summary.
				// For tasks with (reward 5, make 1, total 2) and (reward 10, make 0, total 1),
				// make sums to 5 and total to 20, giving "5/ " and "20".
				int make = 0;
				int total = 0;
				for (int i = 0; i < dailyTask.size(); i++) {
					addMyView(taskList1, dailyTask.get(i).getTask_content(),
							dailyTask.get(i).getReward(), dailyTask.get(i)
									.getMake(), dailyTask.get(i).getTotal(),
							false, dailyTask.get(i).getUrl());
					make += dailyTask.get(i).getReward()
							* dailyTask.get(i).getMake();
					total += dailyTask.get(i).getReward()
							* dailyTask.get(i).getTotal();

				}
				for (int i = 0; i < foreverTask.size(); i++) {
					addMyView(taskList2, foreverTask.get(i).getTask_content(),
							foreverTask.get(i).getReward(), foreverTask.get(i)
									.getMake(), foreverTask.get(i).getTotal(),
							true, foreverTask.get(i).getUrl());
				}
				// The spinner is hidden before the summary text is set and the footer is added.
				mHandler.sendEmptyMessage(REMOVELOADLINTERNET);
				tv_1.setText(make + "/ ");
				tv_2.setText(total + "");
				tv_3.setText("今日已获得" + make);
				tv_4.setText("/ 今日可获得" + total);
				// The footer, with the web view and the points total, is attached only after the
				// task rows exist, so it always appears below them.
				mListview.addFooterView(foot);
				break;
			case LOADLINTERNET:
				showLoading(ActPointTask.this, "正在加载");
				break;
			case REMOVELOADLINTERNET:
				hideLoading();
				break;
			default:
				break;
			}
		}
	};
}
