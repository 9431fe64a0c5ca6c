/*
 * Shows the points mall in a WebView with JavaScript and DOM storage on, with a title that follows
 * each loaded page. The back button and the system back key share one path. That path first walks
 * the WebView's history and only then closes the activity. When the comefrom extra is web, it
 * opens the news detail again with the same newsItem before finishing.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;

/**
 * 积分商城（兑吧）：WebView 打开 extra "url"，没有时打开商城首页；标题栏背景和文字颜色取自 extra
 * navColor / titleColor。从新闻页来的（comefrom "web"）返回时回到那条新闻（newsItem）。
 */
public class ActCreditPoint extends Activity {

	/** 商城首页 */
	public static final String MALL_URL = "http://portal.example:8686/mall.html";

	/** 商城页面的分享、登录、复制券码和刷新积分交给打开它的页面 */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView webView, String currentUrl);

		void onCopyCode(WebView webView, String code);

		void onLocalRefresh(WebView webView, String credits);
	}

	/**
	 * Static, so it is set from outside and shared by every instance of this activity.
	 */
	public static CreditsListener creditsListener;

	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_credit_point);
		Intent intent = getIntent();
		final TextView title = (TextView) findViewById(R.id.credit_title);
		TextView back = (TextView) findViewById(R.id.credit_back);
		// Each colour must be a string Color.parseColor accepts, such as #RRGGBB; any other
		// non-empty value throws IllegalArgumentException.
		if (!TextUtils.isEmpty(intent.getStringExtra("navColor"))) {
			findViewById(R.id.credit_nav).setBackgroundColor(Color.parseColor(intent.getStringExtra("navColor")));
		}
		if (!TextUtils.isEmpty(intent.getStringExtra("titleColor"))) {
			title.setTextColor(Color.parseColor(intent.getStringExtra("titleColor")));
			// The back button takes the title colour too.
			back.setTextColor(Color.parseColor(intent.getStringExtra("titleColor")));
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mWebView = (WebView) findViewById(R.id.credit_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every link itself instead of handing it to
				// another app.
				return false;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String text) {
				title.setText(text);
			}
		});
		String url = intent.getStringExtra("url");
		// A missing or empty url opens the mall home page.
		mWebView.loadUrl(TextUtils.isEmpty(url) ? MALL_URL : url);
	}

	@Override
	public void onBackPressed() {
		// Page history is used up first; the activity closes only when none is left.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
		if ("web".equals(getIntent().getStringExtra("comefrom"))) {
			Intent intent = new Intent(this, ActNewsWebDetail.class);
			// Passes the newsItem extra on unchanged, or null when it is absent.
			intent.putExtra("newsItem", getIntent().getSerializableExtra("newsItem"));
			startActivity(intent);
		}
		// Finishes in both cases, so this page leaves the back stack.
		finish();
	}
}
