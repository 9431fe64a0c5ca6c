/*
 * Shows a pushed message in a WebView that is built at runtime and added to ll_web. It loads
 * msg_url when it starts with http; otherwise it renders the message HTML, or the url text itself,
 * as inline HTML. On creation it starts ThreadDelete to report the message seq to UpdateMyMessage
 * and registers JavaScript bridges. Through these the page can request login, read stored user
 * info and the app version, and read or write the share counter mycount, which the share callback
 * also increments. mHandler drives a second path: message 1 starts ThreadGetData, whose result
 * posts message 2 so setData loads the first item's share link.
 */
package com.eltevan.apps.zhhn.push;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.RetrieveParaDetail;
import com.eltevan.apps.zhhn.api.SearchSysParaValue;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ShareParaItem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

public class ActCFDetail extends ActBase {
	/**
	 * Empty unless assigned elsewhere; ThreadGetData does nothing while it is empty.
	 */
	String sType = "";
	WebView wvContents;
	LinearLayout llWeb;

	SearchSysParaValue ParaValue;
	RetrieveParaDetail Retrieve;
	String sCode = "";
	String url = "";
	ActApplication app;
	private UmShare mUmShare = null;
	Dialog dialog;
	/**
	 * Written by the page through setmysharecount, read through getmysharecount, and incremented
	 * by a successful share, so the page and the share flow see one count.
	 */
	int mycount = 0;
	String message = "";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		app = ((ActApplication) getApplicationContext());
		ActApplication.getInstance().addActivity(this);
		llWeb = (LinearLayout) findViewById(R.id.ll_web);
		String title = "";

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With a default of "", url is never null from this key, and stays "" when there are
			// no extras, so the toLowerCase check below always has a string.
			url = bundle.getString("msg_url", "");
			seq = bundle.getString("seq");
			title = bundle.getString("title");
			message = bundle.getString("message");
			// Falls back to the messagepushseq key. For example, extras holding only
			// messagepushseq "42" give seq "42" for ThreadDelete.
			if (TextUtils.isEmpty(seq)) {
				seq = bundle.getString("messagepushseq");
			}
		}
		if (TextUtils.isEmpty(title)) {
			title = "推送消息";
		}
		// The share icon and the "关闭" text are shown only when a url exists, because the share
		// action sends url.
		if (!TextUtils.isEmpty(url)) {
			initTitle(false, false, title, this, "", R.drawable.share_white,
					"关闭");
		} else {
			initTitle(false, false, title, this, "", 0);
		}
		// Refreshes the login flag from preferences so the JavaScript bridges below check the
		// current state.
		appS.bLogin = appS.getPrefBoolean("prefLogin");
		wvContents = new WebView(this);
		mUmShare = UmShare.getInstance(this);

		wvContents.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		WebSettings setting = wvContents.getSettings();
		setting.setDefaultTextEncodingName("utf-8");

		setting.setJavaScriptEnabled(true);
		setting.setPluginState(WebSettings.PluginState.ON);

		wvContents.setScrollBarStyle(1);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSaveFormData(true);
		setting.setDomStorageEnabled(true);

		// 启用支持多窗口
		setting.setSupportMultipleWindows(true);

		// 支持缩放
		setting.setSupportZoom(true);
		setting.setDisplayZoomControls(false);

		// 指定support_multiple_windows状态下，打开新窗口。就得实现WebChromeClient#onCreateWindow
		setting.setJavaScriptCanOpenWindowsAutomatically(true);

		wvContents.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 加载进度
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 接收网页请求到的title
			}
		});

		wvContents.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String host = Uri.parse(ActCFDetail.this.url).getHost();
				if (host != null && host.equalsIgnoreCase(uri.getHost())) {
					// 同一站点在当前webView中打开url
					return false;
				}
				try {
					// 其他站点交给外部浏览器打开
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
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
				// Clearing the cache on every finished page keeps later loads from reusing stored
				// copies. hideLoading closes the dialog opened after loading starts.
				view.clearCache(true);
				hideLoading();
			}
		});

		llWeb.addView(wvContents);

		// Any url starting with http, https included, is loaded remotely. Otherwise message HTML
		// takes priority, and only when it is empty is the url text rendered as HTML.
		if (url.toLowerCase(Locale.CHINA).startsWith("http")
				|| url.toLowerCase(Locale.CHINA).startsWith("https")) {
			wvContents.loadUrl(url);
		} else {
			if (!TextUtils.isEmpty(message)) {
				wvContents.loadDataWithBaseURL("about:blank", message,
						"text/html", "utf-8", null);
				wvContents.getSettings().setTextSize(WebSettings.TextSize.LARGER);
				wvContents.setInitialScale(1);
			} else {
				wvContents.loadDataWithBaseURL("about:blank", url, "text/html",
						"utf-8", null);
			}
			wvContents.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		}

		showLoading(this, "正在加载");
		// Reports the message seq on a separate thread so the UpdateMyMessage call stays off the
		// main thread.
		ThreadDelete thread = new ThreadDelete();
		thread.start();

		findViewById(R.id.iv_comment).setOnClickListener(btnlistenner);
		findViewById(R.id.tv_left).setOnClickListener(btnlistenner);
		wvContents.addJavascriptInterface(new MyUserInfo() {
			@Override
			@JavascriptInterface
			public void getUserInfo(String login) {
				// The page passes "yes" to ask for login; ActLogin opens only when the user is not
				// already logged in.
				if ("yes".equals(login)) {
					if (!appS.bLogin) {
						startActivity(new Intent(ActCFDetail.this,
								ActLogin.class));
					}
				}
			}
		}, "getuserinfo");
		wvContents.addJavascriptInterface(new GetMyUser() {
			@Override
			@JavascriptInterface
			public String getUserInfo() {
				String s = "";
				try {
					// Logged in: returns the stored myuserinfo string, or "" when none is stored.
					// Logged out: returns the loginStatus "0" JSON text passed through
					// JSON.toJSON. Any exception yields "".
					if (appS.bLogin) {
						if (!TextUtils
								.isEmpty(appS.getPrefString("myuserinfo"))) {
							s = appS.getPrefString("myuserinfo");
						}
					} else {
						s = "{\"loginStatus\":\"0\"}";
						s = JSON.toJSON(s).toString();
					}
				} catch (Exception e) {
				}
				return s;
			}
		}, "getmyuser");

		// 获取版本号
		wvContents.addJavascriptInterface(new MyVersion() {
			@Override
			@JavascriptInterface
			public String getVer() {
				return Utils.getPackageVer(getApplicationContext());
			}
		}, "getmyversion");
		// 获取H5分享次数
		wvContents.addJavascriptInterface(new GetShareCount() {
			@Override
			@JavascriptInterface
			public int getShareCount() {
				return mycount;
			}
		}, "getmysharecount");
		// 传递分享次数
		wvContents.addJavascriptInterface(new SetShareCount() {
			@Override
			@JavascriptInterface
			public void setShareCount(int count) {
				mycount = count;
				Log.i("webview", count + "");
			}
		}, "setmysharecount");

	}

	interface MyUserInfo {
		@JavascriptInterface
		void getUserInfo(String login);
	}

	interface GetMyUser {
		@JavascriptInterface
		String getUserInfo();
	}

	interface GetShareCount {
		@JavascriptInterface
		int getShareCount();
	}

	interface SetShareCount {
		@JavascriptInterface
		void setShareCount(int count);
	}

	interface MyVersion {
		@JavascriptInterface
		String getVer();
	}

	/*********************
	 * 按钮 事件
	 ************************/
	private View.OnClickListener btnlistenner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_left:
				ActCFDetail.this.finish();
				break;
			case R.id.iv_comment:
				// When message is present it supplies the share text fields. A successful share
				// adds 1 to mycount, which the page can read back.
				if (!TextUtils.isEmpty(message)) {
					mUmShare.setShareContent(url, "", message, message);
				} else {
					mUmShare.setShareContent(url, "", "", "");
				}
				if (mUmShare != null) {
					mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {

						@Override
						public void onResult(SHARE_MEDIA platform) {
							mycount += 1;
						}

						@Override
						public void onError(SHARE_MEDIA platform) {

						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {

						}
					});
				}
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 starts a background fetch; what 2 applies its result on the main thread,
			// where the WebView may be touched.
			switch (msg.what) {
			case 1:
				// 取数据
				ThreadGetData thread = new ThreadGetData();
				thread.start();
				break;
			case 2:
				setData();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private void setData() {
		// Skips when the user cancelled or the fetch gave no items; otherwise only the first
		// item's share link is loaded.
		if (bUserCancel)
			return;
		if (ParaValue == null || ParaValue.size() <= 0) {
			return;
		}

		ShareParaItem Item = ParaValue.get(0);
		wvContents.loadUrl(Item.getShareLink());
	}

	public class ThreadGetData extends Thread {
		@Override
		public void run() {
			// Posts 2 only for a non-empty result, so setData never runs after an empty fetch from
			// this thread.
			if (bUserCancel || "".equals(sType))
				return;

			ParaValue = SearchSysParaValue.getInstance(ActCFDetail.this, sCode,
					"");
			try {
				if (ParaValue != null) {
					if (ParaValue.size() != 0) {
						mHandler.sendEmptyMessage(2);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the share SDK receives callbacks returning from platform apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	String seq;

	public class ThreadDelete extends Thread {
		@Override
		public void run() {
			// Uses the customerId preference and the "1,2" argument, with the seq read in onCreate
			// before this thread starts.
			final String CustomId = app.getPrefString("customerId");
			UpdateMyMessage.getInstance(ActCFDetail.this, CustomId, seq, "1,2");
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy, and both happen before
		// super.onDestroy.
		llWeb.removeView(wvContents);
		wvContents.destroy();
		super.onDestroy();
	}
}
