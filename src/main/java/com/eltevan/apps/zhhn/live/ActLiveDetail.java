/*
 * Shows one TV program's detail page, with a Vitamio video player above and a WebView of program
 * content below. onCreate reads the program id, either from the top-level extras or from a nested
 * "ActLiveFromDetail" bundle, and when there is a network it sends message 1 to mHandler. That
 * starts ThreadSearchTv, which posts message 2 to fill the page through setDetailData and
 * playVideo. Orientation changes switch between setPortraitLayout and setFullVideoLayout, with
 * isPortrait tracking the current mode. onPause and onResume save and restore playback. onDestroy
 * sets bUserCancel so that pending search work skips its UI updates.
 */
package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchPanelList;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PanelColumnItem;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.ActNewsVideoUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Receives player callbacks from ActNewsVideoUtils, which is built in onCreate with this activity
 * as its listener.
 */
public class ActLiveDetail extends ActBase implements ActNewsVideoUtils.NewsVideoInterface {

	ActApplication appS;
	String programeID;
	String strDate;
	String mainTitle;
	String videoUrl;
	String videoDefultImg;
	String videoContents;
	/**
	 * Starts empty so that, unless the nested bundle supplies a value, ThreadDelete is not
	 * started.
	 */
	String seq="";
	WebView wvContents;

	SharedPreferenceService mSharedPreferenceService;
	ArrayList<PanelColumnItem> arItem;// 电视栏目
	LinearLayout onVideoErrorLayout = null;
	LinearLayout video_loading = null;

	/**
	 * True while the portrait layout is shown; the back key and goBackEvent read it to choose
	 * between leaving the page and leaving full screen.
	 */
	boolean isPortrait = true;// 标识屏幕的方向
	ActNewsVideoUtils newsVideoUtils = null;
	SearchPanelList PaneList;

	private FrameLayout frameLayout;
	private RelativeLayout relativeLayout;
	private VideoView mVideoView;
	View flDetail;
	CustomProgressDialog dialog = null;

	/**
	 * Set only in onDestroy; the search thread and message 2 check it so a closed page is not
	 * updated.
	 */
	protected boolean bUserCancel = false;

	LinearLayout llWeb;
	String titleName = "";
	PanelItem itemInfo = null;

	@SuppressWarnings("static-access")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		setContentView(R.layout.act_live_detail);

		appS = ActApplication.getInstance();

		frameLayout = (FrameLayout) findViewById(R.id.fl_video);
		relativeLayout = (RelativeLayout) this.findViewById(R.id.rela);
		mVideoView = (VideoView) this.findViewById(R.id.surface_view);

		// Listeners and the orientation handler are started before any playback is requested, so
		// callbacks are in place when playVideo runs.
		newsVideoUtils = new ActNewsVideoUtils(this, mVideoView, this);
		newsVideoUtils.startListener();
		newsVideoUtils.orientationHandler();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			programeID = bundle.getString("programeID");
			mainTitle = bundle.getString("mainTitle");
			TCAgent.onEvent(this, "电视详情", mainTitle);
		}

		// Fallback path: when the top-level extras give no programeID, the nested
		// "ActLiveFromDetail" bundle must be present, since it is read without a null check.
		if (TextUtils.isEmpty(programeID)) {
			Bundle bun = getIntent().getBundleExtra("ActLiveFromDetail");
			programeID = bun.getString("programeID");
			mainTitle = bun.getString("mainTitle");
			videoUrl = bun.getString("videoUrl");
			videoDefultImg = bun.getString("videoDefultImg");
			videoContents = bun.getString("videoContents");
			seq = bun.getString("seq");
		}
		
		// A non-empty seq means the page was opened with a message sequence, so UpdateMyMessage is
		// called for it off the UI thread.
		if(!TextUtils.isEmpty(seq)){
			new ThreadDelete().start();
		}

		Utils.SetEvent(this, programeID);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		// 日期
		Calendar c = Calendar.getInstance();
		// Adding 0 days leaves the calendar at now, so strDate is today's date formatted as
		// year-month-day.
		c.add(Calendar.DATE, 0);
		Date mdate = c.getTime();
		String Date = new SimpleDateFormat("yyyy-MM-dd").format(mdate);
		strDate = Date;
		// 栏目
		arItem = new ArrayList<PanelColumnItem>();
		mSharedPreferenceService = new SharedPreferenceService(this);
		// 加入Aty
		ActApplication.getInstance().addActivity(this);

		// bPlay is cleared while the views are built and set again once initView has finished.
		appS.bPlay = false;

		ActApplication.mContext = this;
		appS.mActivity = this;
		appS.Radiocontext = this;
		initView();
		ActApplication.getInstance().bPlay = true;
		// With no network, message 1 is never sent, so no details are loaded and nothing is
		// played.
		if (appS.hasNetWork())
			mHandler.sendEmptyMessage(1);// 搜索

		// 保存到sharedPreference
		mSharedPreferenceService.put("play_name", mainTitle);
	}
	
	/**
	 * Runs the message update on a worker thread; if the customer id is missing from the
	 * application object, it is first reloaded from stored preferences.
	 */
	public class ThreadDelete extends Thread{
		
		@Override
		public void run() {
			
			if(appS.customerId==null||TextUtils.isEmpty(appS.customerId)){
				appS.customerId = appS.getPrefString("customerId");
			}
			UpdateMyMessage.getInstance(getApplicationContext(), appS.customerId, seq, "1,2");
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {

		video_loading = (LinearLayout) findViewById(R.id.video_loading);

		onVideoErrorLayout = (LinearLayout) findViewById(R.id.error_layout);

		// 详细内容
		flDetail = findViewById(R.id.fl_detail);
		llWeb = (LinearLayout) findViewById(R.id.ll_web);
		wvContents = new WebView(this);
		wvContents.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The content WebView keeps no cache, does not save form data and has file and geolocation
		// access turned off; JavaScript stays on for the loaded pages.
		WebSettings websettings = wvContents.getSettings();
		websettings.setLoadWithOverviewMode(true);

		websettings.setAllowFileAccess(false);
		websettings.setGeolocationEnabled(false);// 禁用地理位置支持
		websettings.setSaveFormData(false);// 禁止保存用户数据

		websettings.setSupportZoom(false);
		websettings.setJavaScriptEnabled(true);
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		websettings.setAppCacheEnabled(false);
		wvContents.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.clearCache(true);
			}

			// Returning false lets the WebView follow links itself instead of handing them to
			// another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在当前WebView中加载
				return false;
			}
		});
		llWeb.addView(wvContents);
		
		//设置视频地址错误
		((TextView) findViewById(R.id.error_text)).setText("视频源错误");
	}

	// 开始播放结果回调
	@Override
	public void videoStartPlay(boolean flag) {
		// Waits one second, then hides both the loading view and any earlier error view, whatever
		// flag is passed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (video_loading.getVisibility() == View.VISIBLE) {
					video_loading.setVisibility(View.GONE);
				}
				// 应对视频播放错误修复错误框
				if (onVideoErrorLayout.getVisibility() == View.VISIBLE) {
					onVideoErrorLayout.setVisibility(View.GONE);
				}
			}
		}, 1000);
	}

	// 视频播放界面按钮回调
	@Override
	public void onVideoBtnEvevt(boolean flag) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Pauses only when flag is false; the null check covers the case where onDestroy
				// has already cleared mVideoView before the 500 ms delay ends.
				if (!flag && mVideoView != null) {
					mVideoView.pause();
				}
			}
		}, 500);
	}

	// 视屏播放完成回调
	@Override
	public void onVideoCompletion() {

	}

	// 视屏播放错误回调
	@Override
	public void onVideoError() {
		// 应对视频加载错误处理
		if (video_loading.getVisibility() == View.VISIBLE) {
			video_loading.setVisibility(View.GONE);
			// bPlay is cleared only when the error comes while loading is still shown.
			appS.bPlay = false;
		}
		if (onVideoErrorLayout.getVisibility() == View.GONE) {
			onVideoErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickUiPortraitLayout() {
		if (isPortrait) {
			// Toggles orientation: 0 requests landscape and 1 requests portrait;
			// onConfigurationChanged then applies the matching layout.
			setRequestedOrientation(0);

		} else {
			setRequestedOrientation(1);
		}
	}

	@Override
	public void goBackEvent() {
		// In landscape the back action only returns to portrait; the page closes only from
		// portrait.
		if (isPortrait) {
			finish();
		} else {
			isPortrait = true;
			setPortraitLayout();
		}
	}

	@Override
	public void updatePlay() {
		// Stops the current stream, then starts again through playVideo, which waits one second
		// before reconnecting.
		mVideoView.stopPlayback();
		playVideo();
	}

	@Override
	public void rePlay() {
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

	// 详细页面handler消息处理
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ThreadSearchTv player = new ThreadSearchTv();
				player.start();
				break;
			case 2:// 更新详情消息
				if (!bUserCancel) {
					setDetailData();
				}
				break;
			case 6:
				showLoading(ActLiveDetail.this, "请您稍等");
				break;
			case 7:
				hideLoading();
				break;
			}
		}
	};

	public class ThreadSearchTv extends Thread {
		@Override
		public void run() {
			if (!bUserCancel) {
				// Blocking network search, kept off the UI thread.
				PaneList = SearchPanelList.getInstance(ActLiveDetail.this,
						"1001", programeID, "");
				try {
					// 详细信息
					if (PaneList == null || PaneList.size() == 0) {
					} else {
						// Details are posted only for a non-empty result; an empty or null list
						// leaves the page blank.
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Message 7 is sent in every case that reaches the try block, so a loading
					// dialog is hidden even after an exception.
					mHandler.sendEmptyMessage(7);
				}
			}

		}
	}

	/**
	 * Scans the whole result list for items whose id equals programeID, copies their title, URLs
	 * and content into the fields, and loads the content and the video for each match.
	 */
	private void setDetailData() {
		try {
			if (PaneList.size() != 0) {
				for (int i = 0; i < PaneList.size(); i++) {
					PanelItem newsitem = PaneList.get(i);
					if (programeID.equals(newsitem.getId())) {
						programeID = newsitem.getId();
						mainTitle = newsitem.getTitle();
						videoUrl = newsitem.getVideoUrl();
						videoDefultImg = newsitem.getImgUrl();
						videoContents = newsitem.getVideoVideoContents();

						if (!TextUtils.isEmpty(videoContents)) {
							if (videoContents.toLowerCase(Locale.CHINA)
									.startsWith("http")) {
								wvContents.loadUrl(videoContents);
							} else {
								wvContents
										.loadDataWithBaseURL(
												"http://media.example:8686/zhhn/%s.action",
												videoContents,
												"text/html", "utf-8", null);
							}
						}
						
						// 视频播放
						playVideo();
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@SuppressLint("HandlerLeak")
	private void playVideo() {
		// 视频加载
		if (video_loading.getVisibility() == View.GONE) {
			// The loading view is shown at once; the player is started only after one second,
			// using whatever videoUrl holds at that time.
			video_loading.setVisibility(View.VISIBLE);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				newsVideoUtils.playfunction(videoUrl, frameLayout);
				// 显示控制条
				newsVideoUtils.myOnClick();
			}
		}, 1000);
	}

	// 处理手机屏幕旋转效果的函数
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Landscape: the controller is switched to full-screen state first, and the layout change
		// is delayed 200 ms, after the rotation has been applied.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			isPortrait = false;
			if (newsVideoUtils != null) {
				newsVideoUtils.updateMcFullScreenState(true);
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setFullVideoLayout();
				}
			}, 200);

		} else {

			// Portrait: portrait is requested again and the orientation handler restarted before
			// the layout is restored.
			isPortrait = true;
			setRequestedOrientation(1);
			if (newsVideoUtils != null) {
				newsVideoUtils.orientationHandler();
				newsVideoUtils.updateMcFullScreenState(false);
			}
			setPortraitLayout();
		}
	}

	/**
	 * Records whether a video was playing when the page was paused, and at what position, for
	 * onResume.
	 */
	boolean moveTaskToBackPlayState = false;
	long mPosition = 0;

	@Override
	public void onPause() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				// The position is saved only while the controller shows a time; otherwise onResume
				// restarts the stream through playVideo instead of seeking.
				if (newsVideoUtils.getMc().isShowTime()) {
					mPosition = mVideoView.getCurrentPosition();
				}
				moveTaskToBackPlayState = true;
				mVideoView.pause();
			} else {
				moveTaskToBackPlayState = false;
			}
		}
		MobclickAgent.onPageEnd("电视详情");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _super = true;
		// The back key is always consumed (true is returned): it leaves landscape if active,
		// otherwise it closes the page.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!isPortrait) {
				setPortraitLayout();
			} else {
				finish();
			}
		} else {
			_super = super.onKeyDown(keyCode, event);
		}
		return _super;
	}

	@Override
	protected void onResume() {
		// Resumes only if something was playing at pause: it seeks to the saved position when a
		// time was shown, and reloads the stream otherwise.
		if (moveTaskToBackPlayState) {
			if (!newsVideoUtils.getMc().isShowTime()) {
				playVideo();
			} else {
				mVideoView.seekTo(mPosition);
				mVideoView.resume();
			}
		}
		MobclickAgent.onPageStart("电视详情");
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending search result or detail message from touching the views after
		// destruction.
		bUserCancel = true;
		appS.bPlay = false;
		if (wvContents != null) {
			// The WebView is detached from its parent before it is destroyed.
			llWeb.removeView(wvContents);
			wvContents.destroy();
		}
		if (mVideoView != null) {
			mVideoView.destroyDrawingCache();
			mVideoView.stopPlayback();
			mVideoView = null;
		}
		if (newsVideoUtils != null) {
			newsVideoUtils.stopListener();
			if (newsVideoUtils.getService() != null) {
				// Cancels the player's scheduled task without interrupting it, then shuts the
				// executor down and drops the reference so this runs only once.
				newsVideoUtils.getFuture().cancel(false);
				newsVideoUtils.getService().shutdown();
				newsVideoUtils.setService(null);
			}
		}
	}

	private void setPortraitLayout() {
		MediaController ctr = newsVideoUtils.getMc();
		if (ctr != null) {
			ctr.setFullScreenIconState(false);
		}
		setRequestedOrientation(1);
		if (newsVideoUtils != null) {
			newsVideoUtils.orientationHandler();
		}

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears the full-screen and no-limits window flags that setFullVideoLayout set.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		LinearLayout.LayoutParams playoutParams1 = (LinearLayout.LayoutParams) frameLayout
				.getLayoutParams();
		// Width -1 is MATCH_PARENT; height 0 with weight 3 makes the player share vertical space
		// with the detail area by weight.
		playoutParams1.width = -1;
		playoutParams1.height = 0;
		playoutParams1.weight = 3;

		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout
				.getLayoutParams();
		layoutParams1.width = -1;
		layoutParams1.height = -1;

		// The video view keeps its current pixel size, centered in its parent.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				mVideoView.getWidth(), mVideoView.getHeight());
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mVideoView.setLayoutParams(lp1);
		isPortrait = true;
	}

	@SuppressLint("NewApi")
	private void setFullVideoLayout() {

		WindowManager.LayoutParams attrs2 = getWindow().getAttributes();
		// Hides the status bar and lets the window extend past the screen decorations.
		attrs2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs2);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		MediaController ctr = newsVideoUtils.getMc();
		if (ctr != null) {
			ctr.setFullScreenIconState(true);
		}

		LinearLayout.LayoutParams playoutParams = (LinearLayout.LayoutParams) frameLayout
				.getLayoutParams();
		// Both video containers are set to MATCH_PARENT (-1) in both dimensions, so the player
		// fills the screen.
		playoutParams.width = -1;
		playoutParams.height = -1;

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout
				.getLayoutParams();
		layoutParams.width = -1;
		layoutParams.height = -1;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mVideoView.getWidth(), mVideoView.getHeight());
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mVideoView.setLayoutParams(lp);
		mVideoView.setVideoLayout(1, 0);
	}

	//加载对话框
	@Override
	public void showLoading(Context context, String message) {
		// Each call creates a new dialog and replaces the old reference.
		dialog = new CustomProgressDialog();
		if (dialog != null) {
			dialog.showProgressDialog(context, message);
		}
	}

	@Override
	public void hideLoading() {
		if (dialog != null) {
			dialog.hideProgressDialog();
			// Clearing the reference makes repeated hide calls do nothing.
			dialog = null;
		}
	}
}
