/*
 * Shows a web page, or an HTML snippet passed in the "appweb" extra, inside a WebView under a
 * title bar whose share button and close and back controls this activity handles. onCreate
 * configures the WebView through setMyWeb, chooses how to load the extra, and registers five
 * JavaScript bridges. Through them the page can open login, read stored user info, read the app
 * version, and read or set a share counter. The counter mycount is shared between the share
 * callback in onClick and those bridges. Links clicked in the page are routed by
 * shouldOverrideUrlLoading, and the back key and both close controls leave through redirectTo.
 */
package com.eltevan.apps.zhhn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;

public class ActAppWebLink extends ActBase implements View.OnClickListener {
	private WebView mywebview;
	private UmShare mUmShare = null;
	private String wlTitle="";
	View inputview=null;
	InputMethodManager inputmanger=null;
	ImageView iv_back;
	TextView tv_left;
	/**
	 * Share count kept for the page: incremented when a share succeeds in onClick, read by the
	 * getmysharecount bridge and overwritten by the setmysharecount bridge.
	 */
	int mycount=0;
	private String appLink;
	/**
	 * Only the value "decode" makes redirectTo simply finish; any other value, including a missing
	 * extra (null), returns to the main activity.
	 */
	String comefrom="";//从哪里过来的
	  private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
	  private static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_app_weblink);
		initTitle(false, false, "", this, "", R.drawable.share_white,"关闭");
		mywebview = (WebView) findViewById(R.id.mywebview);
		
		mUmShare = UmShare.getInstance(this);				
		ProgressDialog progressDialog=new ProgressDialog(this);
		progressDialog.setTitle("正在跳转");
		progressDialog.setMessage("请稍候");
		// The share library is handed this progress dialog, with its display switch set to false.
		Config.dialog=progressDialog;
		Config.dialogSwitch=false;
		
		
		// peekDecorView returns null when no decor view exists yet, and in that case hideInput
		// does nothing.
		inputview=getWindow().peekDecorView();
		// Runs before any load below so JavaScript and both clients are already in place for the
		// first page.
		setMyWeb();
		findViewById(R.id.iv_comment).setOnClickListener(this);	
		tv_left=(TextView)findViewById(R.id.tv_left);
		appLink = this.getIntent().getStringExtra("appweb");
		comefrom= this.getIntent().getStringExtra("comefrom");
		iv_back = (ImageView) findViewById(R.id.iv_backup);
		iv_back.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		// A null extra leaves the WebView empty. Any value starting with "http" ignoring case,
		// which also covers "https", is loaded as a URL; anything else is rendered as HTML markup.
		if (this.appLink != null) {
			if (this.appLink.toLowerCase(Locale.CHINA).startsWith("http")
					|| this.appLink.toLowerCase(Locale.CHINA).startsWith(
							"https")) {
				// Payment links on this host are never loaded: the WeChat package is launched if
				// installed, otherwise the WeChat public page is shown instead.
				if(this.appLink.startsWith("https://wx.tenpay.com")){
					 if (Utils.hasInstalledAlipayClient(getApplicationContext(), WEIXIN_PACKAGE_NAME)){
			                Utils.doStartApplicationWithPackageName(getApplicationContext(), WEIXIN_PACKAGE_NAME);
			            }else{
			            	mywebview.loadUrl("http://weixin.qq.com");
			            }
				}else{
				mywebview.loadUrl(this.appLink);
				}
			} else {
				// Markup is rendered with about:blank as its base URL; onReceivedTitle skips
				// updating the bar when the reported title is "about:blank".
				mywebview.loadDataWithBaseURL("about:blank", this.appLink,
						"text/html", "utf-8", null);
				mywebview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			}
		}
				// Bridge "getuserinfo": when the page passes "yes" and no user is logged in, the
				// login screen opens; any other argument, or a logged-in user, does nothing.
				mywebview.addJavascriptInterface(new MyUserInfo() {
					@Override
					@JavascriptInterface
					public void getUserInfo(String islogin) {
						// 跳到登录页面
						if ("yes".equals(islogin)) {
							if (!appS.bLogin) {
								startActivity(new Intent(ActAppWebLink.this,
										ActLogin.class));
							} 
						} 
					}
				}, "getuserinfo");
				//获取当前用户
				mywebview.addJavascriptInterface(new GetMyUser() {
					@Override
					@JavascriptInterface
					public String getUserInfo() {
						// Result rules: logged in with a stored "myuserinfo" gives that string;
						// logged in without it gives ""; logged out gives the JSON text with
						// loginStatus "0"; an exception returns whatever was assigned so far, ""
						// at worst.
						String getUserInforeturn = null;
						try {
							
							getUserInforeturn = "";
							if(appS.bLogin){
							if(!TextUtils.isEmpty(appS.getPrefString("myuserinfo"))){
								getUserInforeturn=appS.getPrefString("myuserinfo");
							}
							}else{
								Object jb_userinfo = JSON.toJSON("{\"loginStatus\":\"0\"}");
								getUserInforeturn=jb_userinfo.toString();
							}
							
						} catch (Exception e) {

						}
						return getUserInforeturn;
					}
				}, "getmyuser");
				//获得软件版本 
				mywebview.addJavascriptInterface(new MyVersion() {
					@Override
					@JavascriptInterface
					public String getVer() {
						return Utils.getPackageVer(getApplicationContext());
					}
				}, "getmyversion");
				//获得分享数量 
				mywebview.addJavascriptInterface(new GetShareCount() {
					@Override
					@JavascriptInterface
					public int getShareCount() {
						// Returns the counter as last set by the page or raised by successful
						// shares.
						return mycount;
					}
				}, "getmysharecount");
				//给h5传递分享数量 
				mywebview.addJavascriptInterface(new SetShareCount() {
					@Override
					@JavascriptInterface
					public void setShareCount(int count) {
						Log.i("webview",count+"");
						// The page's value replaces the counter outright; later successful shares
						// add to it.
						mycount=count;
					}
				}, "setmysharecount");
	}
	  @SuppressLint("SetJavaScriptEnabled")
		private void setMyWeb() {
			mywebview.setScrollBarStyle(1);
			mywebview.getSettings().setPluginState(WebSettings.PluginState.ON); // 支持插件
			mywebview.getSettings().setDefaultTextEncodingName("utf-8"); // 设置编码
			mywebview.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
			mywebview.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
			mywebview.getSettings().setDisplayZoomControls(false);
			mywebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			mywebview.getSettings().setUseWideViewPort(true);
			mywebview.getSettings().setLoadWithOverviewMode(true);
			mywebview.getSettings().setAllowFileAccess(true);
			mywebview.getSettings().setGeolocationEnabled(false);
			mywebview.getSettings().setDomStorageEnabled(true);
			mywebview.getSettings().setSaveFormData(true);// 保存表单数据
			mywebview.getSettings().setSupportZoom(true); // 支持缩放
			mywebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// Activity reference the chrome client uses to update window progress and title.
			final Activity link = this;
			mywebview.setWebChromeClient(new WebChromeClient() // 应用缩放、设置web窗口标题、处理JS对话框、网站图标、网站标题等。
					{
						public void onProgressChanged(WebView view, int progress) {
							// WebView reports 0 to 100 while the window progress scale runs 0 to
							// 10000, so 100 becomes 10000, the value at which the progress bar
							// counts as complete.
							link.setProgress(progress * 100); // 允许进度条在网页打开的时候显示进度，页面加载完成进度条消失，下面一个同样的道理
						}

						@Override
						public void onReceivedTitle(WebView view, String title) {
							// 通过获得的RECEIVED_TITLE方法来给activity设置其title
							link.setTitle(title);										
							// The raw title is kept for sharing even when it is "about:blank" or
							// "error"; only the title bar update is skipped for those two.
							wlTitle=title;
							if (!"about:blank".equals(title)&&!"error".equalsIgnoreCase(title)) {
								initTitle(false, false,title, ActAppWebLink.this, "", R.drawable.share_white,"关闭");
							}
						}
					});
			mywebview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// true tells the WebView the app handled the URL and it must not load it
					// itself; every branch returns true except the same-host link.
					boolean isfinish = true;
					Log.i("mwebviewUrl:",url);
					Uri uri = Uri.parse(url);
					// Phone links open the dialer with the number filled in rather than placing a
					// call.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(
								Intent.ACTION_DIAL, uri);
						ActAppWebLink.this.startActivity(intent);
						return isfinish;
					} else if (url.endsWith(".apk")
							|| url.contains(".apk?")) {
						// APK links, with or without a query string, are handed to the system to
						// open outside the WebView.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								uri);
						ActAppWebLink.this.startActivity(intent);
						return isfinish;
					}else if(url.startsWith("https://mobilecodec.alipay.com"))
					{
						 // Launches Alipay when installed; otherwise the URL is parsed as an
						 // intent URI, limited to browsable targets with any explicit component
						 // cleared, and started. Failures are ignored and the URL still counts as
						 // handled.
						 try {
					            if (Utils.hasInstalledAlipayClient(getApplicationContext(), ALIPAY_PACKAGE_NAME)){
					                Utils.doStartApplicationWithPackageName(getApplicationContext(), ALIPAY_PACKAGE_NAME);
					            }else{
					            	 Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);//关键代码
					                 intent.addCategory("android.intent.category.BROWSABLE");//关键代码
					                 intent.setComponent(null);
					          
					                 startActivity(intent);
					            }				           
				           } catch (Exception e) {
				                
				        }
					}else if(url.startsWith("http://weixin.qq.com")){
						if (Utils.hasInstalledAlipayClient(getApplicationContext(), WEIXIN_PACKAGE_NAME)){
			                Utils.doStartApplicationWithPackageName(getApplicationContext(), WEIXIN_PACKAGE_NAME);
			            }else{
			            	// Without WeChat installed, the public page is loaded in this WebView
			            	// from here.
			            	view.loadUrl("http://weixin.qq.com");
			            }
					}
					else {
						// Case-insensitive host match against the starting link: a link on the
						// same host as appLink stays in this WebView, a link on any other host
						// goes to an external app, and a null host for appLink sends every such
						// link outside.
						String appHost = appLink == null ? null : Uri.parse(appLink).getHost();
						if (appHost != null && appHost.equalsIgnoreCase(uri.getHost())) {
							// 同一站点在当前webView中打开url
							view.loadUrl(url);
							return !isfinish;
						}
						// An exception here, such as no app able to open the URI, is swallowed and
						// the link is still reported as handled.
						try {
							// 其他站点交给外部浏览器打开
							ActAppWebLink.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (Exception e) {
						}
					}
					return isfinish;
				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

				}
			});
		}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back always leaves through redirectTo, so the WebView's own history is never used to
	        // step back a page.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            redirectTo();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	 
	 private void redirectTo() {
	        if("decode".equals(comefrom))
	        {
	            this.finish();
	        }else
	        {
	            // The main activity is started before this one finishes, so the user lands there
	            // instead of on whatever was below.
	            Intent intent = new Intent(this, ActMainActivity.class);
	            startActivity(intent);
	            finish();
	        }
	    }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			redirectTo();
			break;
		case R.id.iv_backup:
			redirectTo();
			break;
		case R.id.iv_comment:
			// Passes appLink and the last received page title, given twice, to the share helper
			// before the share panel opens.
			mUmShare.setShareContent(appLink, "", wlTitle, wlTitle);
			hideInput();			
			if(mUmShare!=null){
				// Only a successful share raises mycount; errors and cancellations leave it
				// unchanged.
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						mycount++;
						Log.i("webview",mycount+"");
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
		default:
			break;
		}
	}
	
	private void hideInput(){
		if(inputview!=null){
			// "input_method" is the string value of Context.INPUT_METHOD_SERVICE.
			inputmanger = (InputMethodManager)getSystemService("input_method");
			inputmanger.hideSoftInputFromWindow(inputview.getWindowToken(), 0);
		}
	}
	
	/** 提供给webview调用的接口 */
	interface MyUserInfo {
		// 是否登录当前用户
		@JavascriptInterface
		public void getUserInfo(String isLoginUser);
	}

	
	/** 提供给webview调用的接口 */
	interface GetMyUser {
		// 当前用户
		@JavascriptInterface
		public String getUserInfo();
	}
	
	/** 提供给webview调用的接口 */
	interface MyVersion {
		@JavascriptInterface
		public String getVer();
	}
	/** 提供给webview调用的接口 */
	interface GetShareCount {
		@JavascriptInterface
		public int getShareCount();
	}
	/** 提供给webview调用的接口 */
	interface SetShareCount {
		@JavascriptInterface
		public void setShareCount(int count);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the share library can complete share flows that return from other
		// apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
