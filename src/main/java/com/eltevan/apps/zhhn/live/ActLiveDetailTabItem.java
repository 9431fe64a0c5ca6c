/*
 * Drives one tab page of a live-broadcast detail screen, picking its content from the "arg"
 * argument: 0 shows a chat list and fetches the current prize draws, 1 fetches the broadcast's
 * panel and shows its caption page or notice HTML in a WebView, and 2 lists live-now and
 * recommended broadcasts. Fetches run on worker threads and report back through mHandler message
 * codes, which fill the views on the main thread; strMsg carries error text between those threads.
 * The host must call setIndicator before the view is created, because onCreateView uses the
 * indicator directly, and stop and bUserCancel are raised on teardown to hold back late work.
 */
package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.api.SearchPanelList;
import com.eltevan.apps.zhhn.api.SearchPanelListById;
import com.eltevan.apps.zhhn.api.SearchRecoPanelList;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.HtmlRegexpUtil;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActLiveDetailTabItem extends Fragment {

	/**
	 * Host callback; every use below checks it for null, so without one the tab still loads but
	 * skips handing over the chat list, the online-count view, page changes and in-place video
	 * switching.
	 */
	LiveDetailInterface callBackMethod;
	private String title = "";
	private String ad0101;
	private String content;
	RelativeLayout mLocation = null;
	ImageView img_live_head = null;

	/**
	 * eyeslist1 receives live-now items and eyeslist2 recommended items; each non-empty one is
	 * appended as a section of list, which is what MyLiveItemAdapter shows.
	 */
	private List<PanelItem> eyeslist1, eyeslist2;
	private List<List<PanelItem>> list;
	MyLiveItemAdapter commonAdapter;
	private TabPageIndicator indicator;
	private WebView wvContents = null;

	private String imageUrl = "";
	private String shareUrl = "";

	private ListView lv_shijiao;
	private View contextView;

	private CustomProgressDialog mDialog = null;
	private String videoContents = "";

	ActApplication app;
	protected boolean bUserCancel;
	/**
	 * These three fetch results are written on worker threads and read later by the handler-driven
	 * setData, setDataRecommand and setDataLiving.
	 */
	SearchPanelList PaneList = null;

	SearchPanelListById searchpanellistbyid = null;
	SearchRecoPanelList searchrecopanellist = null;

	/**
	 * Playback kind of the current screen, compared with each tapped item's kind ("1001" or
	 * "1002") to decide between switching the video in place and opening another activity.
	 */
	private String myplaylinktype = "";

	Bundle mBundle = null;
	/**
	 * Tab index from the "arg" argument; onCreateView switches on it, and values other than 0, 1
	 * and 2 load nothing.
	 */
	int position = 0;
	List<Sweepstakes> SweepstakesArray;
	ActChatLotteryPop chatDraw = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Both helpers are built here, before onCreateView, because setData later hands mUmShare
		// to chatDraw and the chat request drives chatDraw.
		super.onCreate(savedInstanceState);
		mUmShare = UmShare.getInstance(getActivity());
		chatDraw = new ActChatLotteryPop(getActivity());
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.livedetail_broadcast, null);
		// Arguments are kept in mBundle so the setters further down can write new values back into
		// them.
		mBundle = getArguments();
		if (mBundle != null) {
			position = mBundle.getInt("arg");
			ad0101 = mBundle.getString("ad0101");
			myplaylinktype = mBundle.getString("playlink_type");
		}
		wvContents = (WebView) contextView.findViewById(R.id.webView);
		eyeslist1 = new ArrayList<PanelItem>();
		eyeslist2 = new ArrayList<PanelItem>();
		list = new ArrayList<List<PanelItem>>();
		app = (ActApplication) getActivity().getApplication();
		bUserCancel = false;

		WebSettings localWebSettings = wvContents.getSettings();

		// The WebView has file access, geolocation, form saving and zoom support turned off, with
		// JavaScript on so the page can call the bridges added at the end of this method.
		localWebSettings.setLoadWithOverviewMode(true);

		localWebSettings.setAllowFileAccess(false);
		localWebSettings.setGeolocationEnabled(false);// 定位
		localWebSettings.setSaveFormData(false);// 自动保存表单
		localWebSettings.setSupportZoom(false);// 缩放
		localWebSettings.setJavaScriptEnabled(true);// 支持js

		// No-cache mode together with clearCache in onPageFinished makes each load come from the
		// network.
		localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		localWebSettings.setAppCacheEnabled(false);
		wvContents.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String fallingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.clearCache(true);
			}
		});
		wvContents.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
		wvContents.setScrollBarStyle(1);
		wvContents.getSettings().setJavaScriptEnabled(true);
		wvContents.getSettings().setBuiltInZoomControls(true);
		// indicator must have been set through setIndicator before the view is created, or this
		// line throws; the selected page index is passed on to the host callback.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (callBackMethod != null) {
					callBackMethod.getPosition(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Clears the backgrounds of the indicator's views at indexes 0, 1 and 2, so the indicator
		// needs at least three tabs.
		indicator.getCurrView(1).setBackground(null);
		indicator.getCurrView(0).setBackground(null);
		indicator.getCurrView(2).setBackground(null);

		// Tab 1 goes through the handler (code 1) so its fetch thread is started from the message
		// loop; tab 2 queues its own messages inside getEyesLive.
		switch (position) {
		case 0:
			getChat();
			break;
		case 1:
			mHandler.sendEmptyMessage(1);
			break;
		case 2:
			getEyesLive();
			break;
		default:
			break;
		}

		// Bridge exposed to page scripts as "getuserinfo": a call with "yes" opens the login
		// screen, but only when the app is not logged in already.
		wvContents.addJavascriptInterface(new MyUserInfo() {
			@Override
			@JavascriptInterface
			public void getUserInfo(String login) {

				if ("yes".equals(login) && !app.bLogin) {
					startActivity(new Intent(getActivity(), ActLogin.class));
				}

			}
		}, "getuserinfo");

		// Bridge "getmyuser": returns the stored "myuserinfo" text when logged in, an empty string
		// when logged in with nothing stored or on any exception, and a loginStatus "0" payload
		// when logged out.
		wvContents.addJavascriptInterface(new GetMyUser() {
			@Override
			@JavascriptInterface
			public String getUserInfo() {
				String s = null;
				try {
					s = "";
					if (app.bLogin) {
						if (!TextUtils.isEmpty(app.getPrefString("myuserinfo"))) {

							s = app.getPrefString("myuserinfo");
						}
					} else {
						s = JSON.toJSON("{\"loginStatus\":\"0\"}").toString();
					}
				} catch (Exception e) {

				}
				return s;
			}
		}, "getmyuser");

		// Bridge "getmyversion": returns Utils.getPackageVer for the application context.
		wvContents.addJavascriptInterface(new MyVersion() {
			@Override
			@JavascriptInterface
			public String getVer() {
				return Utils.getPackageVer(getActivity()
						.getApplicationContext());
			}
		}, "getmyversion");

		return contextView;
	}

	/**
	 * Hides the chat and live layouts and shows the list. Live-now is requested at once and
	 * recommended 500 ms later; each result appends its own section, so the section order is the
	 * order in which the two result messages arrive.
	 */
	private void getEyesLive() {
		contextView.findViewById(R.id.ll_live).setVisibility(View.GONE);
		contextView.findViewById(R.id.ll_chat).setVisibility(View.GONE);
		lv_shijiao = (ListView) contextView.findViewById(R.id.lv_shijiao);
		lv_shijiao.setVisibility(View.VISIBLE);
		lv_shijiao.setDivider(null);

		mHandler.sendEmptyMessage(49);
		mHandler.sendEmptyMessageDelayed(48, 500);

	}

	/**
	 * A new adapter is built over the shared list on every call, so the second finished fetch
	 * redisplays both sections.
	 */
	private void setEyesLiveAdapter(List<List<PanelItem>> list2, ListView lv) {
		commonAdapter = new MyLiveItemAdapter(getActivity(), list2);
		lv.setAdapter(commonAdapter);
	}

	/**
	 * Chat tab: the head image stays hidden until at least one prize draw arrives, and the chat
	 * ListView is handed to the host to fill.
	 */
	private void getChat() {
		contextView.findViewById(R.id.ll_live).setVisibility(View.GONE);
		ListView lv_chat = (ListView) contextView.findViewById(R.id.lv_chat);
		img_live_head = (ImageView) contextView.findViewById(R.id.img_live_head);
		img_live_head.setVisibility(View.GONE);
		lv_chat.setDivider(null);
		contextView.findViewById(R.id.ll_chat).setVisibility(View.VISIBLE);
		if (callBackMethod != null) {
			callBackMethod.getList(lv_chat);
		}
		// start 0 with limit 9999 asks the draw service for the whole list in one page.
		RequestParams params = new RequestParams();
		params.put("ad0101", ad0101);
		params.put("userid", ActApplication.getInstance().customerId);
		params.put("start", "0");
		params.put("limit", "9999");
		if (!stop) {
			VolleyRequest.post(getActivity(),
					String.format("http://live.example:8686/server_draw/%s.action", "ShowGet"),
					String.class, params, new RequestJsonListener<String>() {
						@Override
						public void requestSuccess(String result) {
							// stop is checked again here because the response can come back after
							// onDestroy.
							if (!stop && result != null) {
								JsonToObjectUtils<Sweepstakes> products = JSON
										.parseObject(
												result,
												new TypeReference<JsonToObjectUtils<Sweepstakes>>() {
												});
								if (products != null) {
									SweepstakesArray = products.getRoot();
									// An empty draw list leaves the head image hidden and without
									// a click handler.
									if (SweepstakesArray.size() > 0 && img_live_head != null) {
										img_live_head.setVisibility(View.VISIBLE);
										// chatDraw reports the image of the current draw through
										// the callback, possibly off the main thread, so the Glide
										// load is posted to the UI thread; an empty URL keeps the
										// previous image, and a failed load shows the banner
										// drawable.
										chatDraw.getCurrentDrawInfo(SweepstakesArray,
														new ActChatLotteryPop.ChatDrawCallBack() {

															@Override
															public void setCurrentDrawImgeView(
																	final String imgUrl) {
																getActivity()
																		.runOnUiThread(
																				new Runnable() {
																					@Override
																					public void run() {
																						if (!TextUtils
																								.isEmpty(imgUrl) ) {
																							Glide.with(
																									getActivity())
																									.load(imgUrl)
																									.error(R.drawable.banner)
																									.into(img_live_head);
																						}
																					}
																				});

															}

														});
										// Tapping the head image sends logged-out users to login;
										// logged-in users get the draw popup anchored at
										// mLocation, which setmLocation must have supplied.
										img_live_head.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if(!ActApplication.getInstance().bLogin){
													startActivity(new Intent(getActivity(),ActLogin.class));
												}else{
													chatDraw
													.showPopWindow(
															mLocation,
															SweepstakesArray);
												}
											}
										});
									}
								}
							}
						}

						@Override
						public void requestError(VolleyError e) {
							if (!stop) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getActivity(),"服务器通讯超时", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					});
		}
	}

	/**
	 * Set in onDestroy; chat requests are not sent, and their results are dropped, once it is
	 * true.
	 */
	private boolean stop = false;
	public UmShare mUmShare = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		stop = true;
	}

	public void setIndicator(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	/**
	 * Anchor view for the prize-draw popup opened from the head image.
	 */
	public void setmLocation(RelativeLayout mLocation) {
		this.mLocation = mLocation;
	}

	public void setCallBackMethod(LiveDetailInterface callBackMethod) {

		this.callBackMethod = callBackMethod;

	}

	/**
	 * 联网下载推荐直播的数据
	 */
	public class ThreadRecommendLives extends Thread {

		/**
		 * Fetches recommended broadcasts with fixed arguments "1003" and "", then posts code 50 on
		 * success; bUserCancel is checked only once, before the fetch starts.
		 */
		@Override
		public void run() {

			if (!bUserCancel) {
				searchrecopanellist = SearchRecoPanelList.getInstance(
						getActivity(), "1003", "");
				try {
					// An empty or missing result is treated as a failure and ends the thread after
					// showing a message.
					if (searchrecopanellist == null
							|| searchrecopanellist.size() == 0) {
						HttpData.Error err = searchrecopanellist.getError();
						// Error NONE with no data means the server replied without items, so its
						// own error text is shown; TIMEOUT gets a timeout text, HTTP and
						// INVALID_URL share a connection-failure text, and any other error gets an
						// unknown-error text.
						if (err == HttpData.Error.NONE) {
							strMsg = searchrecopanellist.GetErrString();
						} else {
							try {
								if (err == HttpData.Error.TIMEOUT) {
									strMsg = "连接超时";
								} else if (err == HttpData.Error.HTTP) {
									strMsg = "服务器连接失败";
								} else if (err == HttpData.Error.INVALID_URL) {
									strMsg = "服务器连接失败";
								} else {
									strMsg = "未知错误";
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
						// Toasts must be shown on the main thread, hence the post; strMsg is read
						// there after being set here.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(strMsg)) {
									Toast.makeText(getActivity(), strMsg,
											Toast.LENGTH_LONG).show();
								}
							}
						});
						if (mDialog != null) {
							mDialog.hideProgressDialog();
						}
						return;
					} else {
						mHandler.sendEmptyMessage(50);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
				}
				super.run();
			}
		}
	}

	/**
	 * 联网下载直播的数据
	 */
	public class ThreadGetLiving extends Thread {
		/**
		 * Same pattern as ThreadRecommendLives, but fetches the broadcasts for ad0101 and posts
		 * code 51 on success.
		 */
		@Override
		public void run() {
			if (!bUserCancel) {
				searchpanellistbyid = SearchPanelListById.getInstance(
						getActivity(), ad0101, "");
				try {
					if (searchpanellistbyid == null
							|| searchpanellistbyid.size() == 0) {
						HttpData.Error err = searchpanellistbyid.getError();
						if (err == HttpData.Error.NONE) {
							strMsg = searchpanellistbyid.GetErrString();
						} else {
							try {
								if (err == HttpData.Error.TIMEOUT) {
									strMsg = "连接超时";
								} else if (err == HttpData.Error.HTTP) {
									strMsg = "服务器连接失败";
								} else if (err == HttpData.Error.INVALID_URL) {
									strMsg = "服务器连接失败";
								} else {
									strMsg = "未知错误";
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(strMsg)) {
									Toast.makeText(getActivity(), strMsg,
											Toast.LENGTH_LONG).show();
								}
							}
						});
						if (mDialog != null) {
							mDialog.hideProgressDialog();
						}
						return;
					} else {
						mHandler.sendEmptyMessage(51);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
				}
				super.run();
			}
		}
	}

	/**
	 * Error or loading text shared between worker threads and the main thread; a later failure
	 * overwrites an earlier one.
	 */
	String strMsg;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				ThreadSearchYohuoInfo thread = new ThreadSearchYohuoInfo();
				thread.start();
				break;
			case 2:

				setData();
				break;
			// Codes 6 and 7 show and hide the host's loading view with strMsg as its text; the
			// host activity must be an ActBase, or the cast throws.
			case 6:
				((ActBase)(getActivity())).showLoading(getActivity(), strMsg);
				break;
			case 7:
				((ActBase)(getActivity())).hideLoading();
				break;
			case 48:
				// 拿推荐直播集合
				ThreadRecommendLives threadrecommendlives = new ThreadRecommendLives();
				threadrecommendlives.start();
				break;
			case 49:
				// 拿正在直播集合
				ThreadGetLiving threadgetliving = new ThreadGetLiving();
				threadgetliving.start();
				break;
			// Codes 50 and 51 are skipped when the fragment has no activity, so a result that
			// comes back after detaching does not touch the views.
			case 50:
				if (getActivity() == null) {
					break;
				}
				setDataRecommand();
				setEyesLiveAdapter(list, lv_shijiao);
				break;
			case 51:
				if (getActivity() == null) {
					break;
				}
				setDataLiving();
				setEyesLiveAdapter(list, lv_shijiao);
				break;
			}

		}
	};

	/**
	 * The section heading is stored on the first item because the adapter reads each section's
	 * title from its first element.
	 */
	private void setDataRecommand() {

		if (searchrecopanellist.size() != 0) {
			// 获取搜索列表
			eyeslist2 = searchrecopanellist.getLiveItems();
			eyeslist2.get(0).setBigTitle("精彩推荐");
			list.add(eyeslist2);
		}
	}

	private void setDataLiving() {
		if (searchpanellistbyid.size() != 0) {
			// 获取搜索列表
			eyeslist1 = searchpanellistbyid.getLiveItems();
			eyeslist1.get(0).setBigTitle("正在直播");
			list.add(eyeslist1);
		}

	}

	/**
	 * Fetches the panel for ad0101 for tab 1 and posts code 2 on success; on failure it shows the
	 * mapped message the same way the other fetch threads do.
	 */
	public class ThreadSearchYohuoInfo extends Thread {
		@Override
		public void run() {
			if (!bUserCancel) {

				PaneList = SearchPanelList.getInstance(getActivity(), "",
						ad0101, "");
				try {
					if (PaneList == null || PaneList.size() == 0) {
						HttpData.Error err = PaneList.getError();
						if (err == HttpData.Error.NONE) {
							strMsg = PaneList.GetErrString();
						} else {
							try {
								if (err == HttpData.Error.TIMEOUT) {
									strMsg = "连接超时";
								} else if (err == HttpData.Error.HTTP) {
									strMsg = "服务器连接失败";
								} else if (err == HttpData.Error.INVALID_URL) {
									strMsg = "服务器连接失败";
								} else {
									strMsg = "未知错误";
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(strMsg)) {
									Toast.makeText(getActivity(), strMsg,
											Toast.LENGTH_LONG).show();
								}
							}
						});
						if (mDialog != null) {
							mDialog.hideProgressDialog();
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
				}
			}

		}
	}

	/**
	 * 设置webview
	 */
	@SuppressWarnings("unchecked")
	private void setData() {
		// Only the first panel item and the first entry of its live list are used; any exception
		// in this method is printed and swallowed, so the views may be only partly filled.
		try {
			if (PaneList.size() == 0) {
				return;
			}
			PanelItem newsitem = PaneList.get(0);

			Map<String, Object> obj = newsitem.getLive()
					.get(0);

			// String.valueOf turns a missing value into the text "null", which is why
			// videoContents and shareUrl are compared with "null" below.
			title = String.valueOf(obj.get("ad0102"));    
			shareUrl = String.valueOf(obj.get("share_link"));
			content = String.valueOf(obj.get("ad0105"));
			// A size query is appended for the share thumbnail; with ad0103 missing this gives
			// "null?h=200&w=200".
			imageUrl = obj.get("ad0103") + "?h=200&w=200";
			String.valueOf(obj.get("online_number"));
			videoContents = String.valueOf(obj.get("caption_link"));
			// A caption link hides the notice area and loads that page; without one, the raw
			// notice HTML in content is rendered instead.
			if (!TextUtils.isEmpty(videoContents)
					&& !videoContents.equals("null")) {
				contextView.findViewById(R.id.fl_zhibogongao).setVisibility(View.GONE);
				wvContents.loadUrl(videoContents);
			} else {
				wvContents.loadDataWithBaseURL(
						"http://live.example:8686/zhhn/%s.action", content, "text/html",
						"utf-8", null);
			}

			TextView tit = (TextView) contextView.findViewById(R.id.yohuo_title);
			tit.setText(title.toString());

			TextView count = (TextView) contextView.findViewById(R.id.yohuo_count);
			// content is stripped of tags and "&nbsp;" only after the WebView has taken the raw
			// HTML, so the page keeps its markup while the share text is plain.
			if (!TextUtils.isEmpty(content)) {
				content = HtmlRegexpUtil.filterHtml(content).trim();
				content = content.replace("&nbsp;", "");
			}

			if (shareUrl.equals("null")) {
				shareUrl = "";
			}
			if (mUmShare != null) {
				mUmShare.setShareContent(shareUrl,
					imageUrl, title, content);
			}
			// chatDraw receives the share settings only once this panel has loaded, so it has none
			// before then.
			chatDraw.setUmShare(mUmShare);
			if (callBackMethod != null) {
				callBackMethod.getOnlineTextView(count);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Before onCreateView runs, mBundle is null and only the field changes; onCreateView then
	 * replaces the field with the argument value when arguments exist. Afterwards the arguments
	 * are updated as well, so a recreated view reads the new value.
	 */
	public void setAd0101(String ad0101) {
		this.ad0101 = ad0101;

		if (mBundle != null) {
			mBundle.putString("ad0101", ad0101);
		}
	}

	/**
	 * Same write-through rule as setAd0101, for the playback kind.
	 */
	public void setPlaylink_type(String playlink_type) {
		myplaylinktype = playlink_type;

		if (mBundle != null) {
			mBundle.putString("playlink_type", playlink_type);
		}
	}

	/**
	 * Same write-through rule as setAd0101, for the tab index.
	 */
	public void setPosition(int arg) {
		position = arg;

		if (mBundle != null) {
			mBundle.putInt("arg", arg);
		}
	}

	/**
	 * Thread form of the draw request in getChat, with the same parameters and result handling but
	 * without the chat layout setup.
	 */
	private class ShowGetThread extends Thread {

		public ShowGetThread() {
		}

		@Override
		public void run() {
			RequestParams params = new RequestParams();
			params.put("ad0101", ad0101);
			params.put("userid", ActApplication.getInstance().customerId);
			params.put("start", "0");
			params.put("limit", "9999");
			if (!stop) {
				VolleyRequest.post(getActivity(),
						String.format("http://live.example:8686/server_draw/%s.action", "ShowGet"),
						String.class, params, new RequestJsonListener<String>() {
							@Override
							public void requestSuccess(String result) {
								if (!stop && result != null) {
									JsonToObjectUtils<Sweepstakes> products = JSON
											.parseObject(
													result,
													new TypeReference<JsonToObjectUtils<Sweepstakes>>() {
													});
									if (products != null) {
										SweepstakesArray = products.getRoot();
										if (SweepstakesArray.size() > 0&& img_live_head != null) {
											img_live_head.setVisibility(View.VISIBLE);
											chatDraw
													.getCurrentDrawInfo(
															SweepstakesArray,
															new ActChatLotteryPop.ChatDrawCallBack() {

																@Override
																public void setCurrentDrawImgeView(
																		final String imgUrl) {
																	getActivity()
																			.runOnUiThread(
																					new Runnable() {
																						@Override
																						public void run() {
																							if (!TextUtils
																									.isEmpty(imgUrl) ){
																								Glide.with(
																										getActivity())
																										.load(imgUrl)
																										.error(R.drawable.banner)
																										.into(img_live_head);
																							}
																						}
																					});

																}

															});
											img_live_head.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if(!ActApplication.getInstance().bLogin){
														startActivity(new Intent(getActivity(),ActLogin.class));
													}else{
														chatDraw
														.showPopWindow(
																mLocation,
																SweepstakesArray);
													}
												}
											});
										}
									}
								}
							}

							@Override
							public void requestError(VolleyError e) {
								if (!stop) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(getActivity(),"服务器通讯超时", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						});
			}
		}
	}

	interface GetMyUser {
		@JavascriptInterface
		public String getUserInfo();
	}

	interface MyUserInfo {
		@JavascriptInterface
		public void getUserInfo(String login);
	}

	interface MyVersion {
		@JavascriptInterface
		public String getVer();
	}

	@Override
	public void onDestroyView() {
		// bUserCancel stops fetch threads that have not begun, and clearing the handler drops
		// queued work such as the delayed code 48.
		bUserCancel = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Each row of the list is one section, a list of PanelItem shown as a heading plus a strip of
	 * item cells.
	 */
	public class MyLiveItemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext = null;
		private List<List<PanelItem>> mMarkerData = null;

		public MyLiveItemAdapter(Context context,
				List<List<PanelItem>> markerItems) {
			mContext = context;
			mMarkerData = markerItems;
			mInflater = LayoutInflater.from(context);
		}

		public void setMarkerData(List<List<PanelItem>> markerItems) {
			mMarkerData = markerItems;
		}

		/**
		 * Returns 0 while no data is set, and otherwise the number of sections.
		 */
		public int getCount() {
			int count = 0;
			if (mMarkerData != null) {
				count = mMarkerData.size();
			}
			return count;
		}

		public List<PanelItem> getItem(int position) {
			List<PanelItem> item = null;
			if (mMarkerData != null) {
				item = mMarkerData.get(position);
			}
			return item;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh row and fresh cells on every call, without reusing convertView, so cells
		 * are never added twice to the same row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view1 = mInflater.inflate(R.layout.live_tuijian_item, null);

			TextView tv_bigTitle = (TextView) view1
					.findViewById(R.id.tv_bigTitle);
			LinearLayout liveItems = (LinearLayout) view1
					.findViewById(R.id.id_liveItem);

			List<PanelItem> markerItem = getItem(position);
			if (markerItem != null) {
				// The heading comes from the first item, where setDataRecommand and setDataLiving
				// placed it.
				tv_bigTitle.setText(markerItem.get(0).getBigTitle());
			}

			for (int i = 0; i < markerItem.size(); i++) {
				View view2 = mInflater.inflate(
						R.layout.live_tuijian_horizontal_item, null);
				ImageView iv_mydrawable = (ImageView) view2
						.findViewById(R.id.iv_mydrawable);
				TextView tv_myTitle = (TextView) view2
						.findViewById(R.id.tv_myTitle);
				// Blank image URLs leave the cell without a picture; other URLs are trimmed,
				// loaded with a default icon as placeholder and fallback, and cached on disk.
				if (!TextUtils.isEmpty(markerItem.get(i).getImgUrl().trim())) {
					Glide.with(mContext).load(markerItem.get(i).getImgUrl().trim()).placeholder(R.drawable.default_icon)
					.error(R.drawable.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_mydrawable);
				}

				tv_myTitle.setText(markerItem.get(i).getTitle());
				final PanelItem item = markerItem.get(i);
				iv_mydrawable.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Routing by kinds: when the item's kind matches the screen's ("1001" with
						// "1001", "1002" with "1002"), the host drops its socket and switches
						// video in place, using the video URL or the web-play link respectively.
						// When they differ, the matching detail activity opens and this one
						// finishes; items whose kind is null or empty do nothing.
						if (item.getPlaylink_type() != null
								&& item.getPlaylink_type() != "null"
								&& !TextUtils.isEmpty(item.getPlaylink_type())) {
							if (item.getPlaylink_type().equals("1001")) {
								if ("1001".equals(myplaylinktype)) {
									if (callBackMethod != null) {
										callBackMethod.disConnectSocket();
										callBackMethod.setVideoUrl(
												item.getVideoUrl(),
												item.getId(), item.getTitle(),
												item.getIsmessage());
									}
								} else if ("1002".equals(myplaylinktype)) {
									Intent intent = new Intent(getActivity(),
											ActOHuoLiveDetail.class);
									intent.putExtra("news_id", item.getId());
									intent.putExtra("ismessage", item
											.getIsmessage());
									startActivity(intent);
									getActivity().finish();
								}
							} else if (item.getPlaylink_type().equals("1002")) {
								if ("1001".equals(myplaylinktype)) {
									Intent intent = new Intent(getActivity(),
											ActAiErMuLive.class);
									intent.putExtra("news_id", item.getId());
									intent.putExtra("ismessage", item
											.getIsmessage());
									startActivity(intent);
									getActivity().finish();
								} else if ("1002".equals(myplaylinktype)) {
									if (callBackMethod != null) {
										callBackMethod.disConnectSocket();
										callBackMethod.setVideoUrl(
												item.getWebplay_link(),
												item.getId(), item.getTitle(),
												item.getIsmessage());
									}
								}
							}
						}
					}
				});
				// Each cell is appended to the row's horizontal container in item order.
				liveItems.addView(view2);
			}
			return view1;

		}

	}

}
