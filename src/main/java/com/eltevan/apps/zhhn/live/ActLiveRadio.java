/*
 * Shows a live radio detail screen: it reads a program id (and, in one launch form, title, image,
 * contents and seq) from the intent, fetches the program's panel list on a worker thread, and
 * applies the first result on the main thread. mHandler carries the flow as message codes: 1
 * starts the fetch, 6 shows the loading dialog, 7 hides it, and 2 applies the fetched item to the
 * title, the WebView and playback. Audio runs in BroadcastService, started with play/url/mainTitle
 * extras and stopped on pause, on a tap of the spectrum image and in onDestroy. Two receivers keep
 * the play button in step with broadcasts and send the task back on the home key.
 */
package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchPanelList;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import io.vov.vitamio.LibsChecker;

import java.util.Locale;

public class ActLiveRadio extends ActBase implements View.OnClickListener{
	ImageView iv_play_radio=null, iv_pause_radio=null;
	/**
	 * Sequence id from the nested launch bundle; when non-empty it is handed to UpdateMyMessage by
	 * ThreadDelete.
	 */
	String seq = "";
	SharedPreferenceService mSharedPreferenceService;
	LinearLayout llWeb;
	WebView wvContents;
	ImageView imgGif;
	/**
	 * Written by ThreadSearchRdaio on a worker thread and read by setDetailData on the main thread
	 * only after message 2 is posted.
	 */
	SearchPanelList PaneList = null;
	/**
	 * Filled first from the intent, then overwritten by setDetailData from the first fetched
	 * PanelItem.
	 */
	String programeID, mainTitle, videoDefultImg, videoUrl;
	String videoContents;
	Intent localIntent3 = null;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 开启线程，异步加载网络数据
				Thread thread = new ThreadSearchRdaio();
				thread.start();
				break;
			case 2:
				// Loading is hidden before the data is applied, so the dialog does not stay up if
				// setDetailData fails.
				hideLoading();
				setDetailData();
				break;
			case 6:
				showLoading(ActLiveRadio.this, "正在加载");
				break;
			case 7:
				hideLoading();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the Vitamio native libraries are not ready, setup stops here with no views or
		// receivers created.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.act_radio_live_detail);
		// initView runs first so wvContents exists before message 2 can reach setDetailData, which
		// loads into it.
		initView();
		initBundleData();
		Utils.SetEvent(ActLiveRadio.this, programeID);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ActLiveRadio.ACTION_SHOW_PAUSE);
		filter.addAction(ActLiveRadio.ACTION_SHOW_PLAYER);
		// Both receivers registered here are unregistered in onDestroy.
		registerReceiver(messageReceiver, filter);

		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// Volume keys on this screen adjust the music stream that playback uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	private void initView(){
		llWeb = (LinearLayout) findViewById(R.id.ll_web);
		iv_play_radio = (ImageView)findViewById(R.id.iv_play_radio);
		iv_pause_radio = (ImageView)findViewById(R.id.iv_pause_radio);
		iv_pause_radio.setOnClickListener(this);
		iv_play_radio.setOnClickListener(this);
		
		// The WebView is built in code and added to llWeb, so onDestroy can detach and destroy it.
		wvContents = new WebView(this); 
		wvContents.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		WebSettings webSettings = wvContents.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setGeolocationEnabled(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		// Nothing is cached; onPageFinished also clears the cache after each load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		if (videoUrl != null)
			mHandler.sendEmptyMessage(6);
		// Returning false keeps every link inside this WebView; onPageFinished posts 7 to close
		// the loading dialog opened by 6.
		wvContents.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.clearCache(true);
				mHandler.sendEmptyMessage(7);
			}
		});
		llWeb.addView(wvContents);
		if (videoContents != null) {
	        String str = videoContents;
	        Locale local = Locale.CHINA;
	        str = str.toLowerCase(local);
	        if (str.startsWith("http")) {
	            wvContents.loadUrl(videoContents);
	        } else {
	            wvContents.loadDataWithBaseURL("http://app-host.example:8686/app/%s.action", videoContents, "text/html", "utf-8", null);
	        }
	    }
	}

	private void initBundleData() {
		// Two launch forms: a top-level programeID extra, or a nested bundle under "ActLiveRadio"
		// carrying title, image, contents and seq.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			programeID = bundle.getString("programeID");
			// videoUrl is set only by setDetailData, so on first entry it is null here and message
			// 1 starts the fetch.
			if (videoUrl == null) {
				mHandler.sendEmptyMessage(1);
			}
			mSharedPreferenceService = new SharedPreferenceService(ActLiveRadio.this);
			initTitle(false, false, mainTitle, this, "", 0);
			TCAgent.onEvent(ActLiveRadio.this, "电台详情", mainTitle);
			mSharedPreferenceService.put("play_name", mainTitle);
		}
		appS.bLogin = appS.getPrefBoolean("prefLogin");
		// Falls back to the nested bundle when the top-level programeID is empty, so such callers
		// must supply that bundle.
		if (TextUtils.isEmpty(programeID)) {
			Bundle bundle1 = getIntent().getBundleExtra("ActLiveRadio");
			programeID = bundle1.getString("programeID");
			mainTitle = bundle1.getString("mainTitle");
			videoDefultImg = bundle1.getString("videoDefultImg");
			videoContents = bundle1.getString("videoContents");
			seq = bundle1.getString("seq");
			if (videoUrl == null) {
			    mHandler.sendEmptyMessage(1);
			}
			mSharedPreferenceService = new SharedPreferenceService(ActLiveRadio.this);
			initTitle(false, false, mainTitle, this, "", 0);
			TCAgent.onEvent(ActLiveRadio.this, "电台详情", mainTitle);
			mSharedPreferenceService.put("play_name", mainTitle);
		}
		// ThreadDelete runs only when a seq came with the launch.
		if (!TextUtils.isEmpty(seq)) {
			Thread threaddelete = new ThreadDelete();
			threaddelete.start();
		}
		Utils.SetEvent(ActLiveRadio.this, programeID);
		iv_Backup.setVisibility(View.VISIBLE);
		iv_Backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back cancels notification 1 and finishes; onDestroy then stops the service.
				if (appS.context != null) {// 删除通知栏
					NotificationManager notifi = (NotificationManager) appS.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					if (notifi != null) {
						notifi.cancel(1);
					}
				}
				finish();
			}
		});
		imgGif = (ImageView) findViewById(R.id.iv_radio_bg);
		// Tapping the spectrum image acts like pause: notification cancelled, service stopped,
		// play button shown and the animation replaced by its static frame.
		imgGif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appS.context != null) {// 删除通知栏
					NotificationManager notifi = (NotificationManager) appS.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					if (notifi != null) {
						notifi.cancel(1);
					}
				}
				Intent localIntent3 = new Intent(ActLiveRadio.this, BroadcastService.class);
				stopService(localIntent3);
				iv_play_radio.setVisibility(View.VISIBLE);
				iv_pause_radio.setVisibility(View.GONE);
				imgGif.setImageResource(R.drawable.spectrum_default);
			}
		});
		// Animated spectrum GIF, not kept in memory cache, with the static frame as placeholder
		// and error image.
		Glide.with(this).load(R.drawable.spectrum).asGif()
		.placeholder(R.drawable.spectrum_default)
		.error(R.drawable.spectrum_default)
		.skipMemoryCache(true)  
		.diskCacheStrategy(DiskCacheStrategy.RESULT) 
		.into(imgGif);  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play_radio:
			iv_play_radio.setVisibility(View.GONE);
			iv_pause_radio.setVisibility(View.GONE);
			// Before the fetch sets videoUrl, a tap only hides the buttons and restarts the
			// animation.
			if (!TextUtils.isEmpty(videoUrl)) {
				// Playback starts after 100 ms; the Runnable reads videoUrl and mainTitle when it
				// runs.
				new Handler().postDelayed(new Runnable(){    
				    public void run() {    
				    	Intent localIntent3 = new Intent(ActLiveRadio.this, BroadcastService.class);
						localIntent3.putExtra("play", "play");
						localIntent3.putExtra("url", videoUrl);
						localIntent3.putExtra("mainTitle", mainTitle);
						startService(localIntent3);
				    }    
				 }, 100);
			}
			Glide.with(this).load(R.drawable.spectrum).asGif()
			.placeholder(R.drawable.spectrum_default)
			.error(R.drawable.spectrum_default)
			.skipMemoryCache(true)  
			.diskCacheStrategy(DiskCacheStrategy.RESULT) 
			.into(imgGif);  
			break;
		case R.id.iv_pause_radio:
			if (appS.context != null) {// 删除通知栏
			    NotificationManager notifi = (NotificationManager) appS.context
			            .getSystemService(Context.NOTIFICATION_SERVICE);
			    if (notifi != null) {
			        notifi.cancel(1);
			    }
			}
			Intent localIntent3 = new Intent(this, BroadcastService.class);
			stopService(localIntent3);
			iv_play_radio.setVisibility(View.VISIBLE);
			iv_pause_radio.setVisibility(View.GONE);
			imgGif.setImageResource(R.drawable.spectrum_default);
			break;
		}
	}
	public class ThreadSearchRdaio extends Thread {
		public void run() {
			// Skipped when the user cancelled loading.
			if (!bUserCancel) {
				ActLiveRadio.this.mHandler.sendEmptyMessage(6);// 显示loading
				try {
					// A failed fetch is swallowed, leaving PaneList as it was (null on the first
					// run).
					PaneList = SearchPanelList.getInstance(ActLiveRadio.this,"1002", programeID, "");
				} catch (Exception ex) {

				}
				try {
					// The return sits inside try, so the finally still posts 7 and the dialog
					// closes even with no results.
					if (PaneList == null || PaneList.size() == 0) {
						return;
					}
					ActLiveRadio.this.mHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ActLiveRadio.this.mHandler.sendEmptyMessage(7);
				}
			}
		}
	}
	protected static final String ACTION_SHOW_PAUSE = "com.eltevan.apps.zhcs.live.ShowPause";
	public static final String ACTION_SHOW_PLAYER = "com.eltevan.apps.zhcs.live.ShowPlayer";
	/**
	 * Listens for system-dialog closes; reason "homekey" sends the task to the background via
	 * moveTaskToBack(false), which acts only when this activity is the task root and does not
	 * finish it.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					ActLiveRadio.this.moveTaskToBack(false);
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

				}
			}
		}
	};
	/**
	 * ACTION_SHOW_PLAYER shows the play button and ACTION_SHOW_PAUSE hides it; actions are matched
	 * ignoring case.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase(ACTION_SHOW_PLAYER)) {
				iv_play_radio.setVisibility(View.VISIBLE);
			} else if (action.equalsIgnoreCase(ACTION_SHOW_PAUSE)) {
				iv_play_radio.setVisibility(View.GONE);
			}
		}
	};

	public class ThreadDelete extends Thread {
		public void run() {
			// An empty in-memory customerId is reloaded from preferences before the update call.
			if(appS.customerId == null || TextUtils.isEmpty(appS.customerId)) {
				appS.customerId = appS.getPrefString("customerId");
			}
			UpdateMyMessage.getInstance(getApplicationContext(), appS.customerId,
					seq, "1,2");
		}
	}
	
	/**
	 * Only the first item is used; any exception, such as PaneList still null, is printed and the
	 * screen keeps its intent data.
	 */
	private void setDetailData() {
		try {
			if (PaneList.size() != 0) {
				PanelItem newsitem = PaneList.get(0);// 获取已有列表的第一项
				
				programeID = newsitem.getId();
				mainTitle = newsitem.getTitle();
				videoUrl = newsitem.getVideoUrl();
				videoDefultImg = newsitem.getImgUrl();
				videoContents = newsitem.getVideoVideoContents();
				
				initTitle(false, false, mainTitle, this, "", 0);
				TCAgent.onEvent(ActLiveRadio.this, "电台详情", mainTitle);
				
				if (videoContents != null) {
			        String str = videoContents;
			        Locale local = Locale.CHINA;
			        str = str.toLowerCase(local);
			        if (str.startsWith("http")) {
			            wvContents.loadUrl(videoContents);
			        } else {
			            wvContents.loadDataWithBaseURL("http://app-host.example:8686/app/%s.action", videoContents, "text/html", "utf-8", null);
			        }
			    }

				
				// Saves play_name and starts the service 1 s later; without a URL nothing plays.
				if (!TextUtils.isEmpty(videoUrl)) {
					mSharedPreferenceService.put("play_name", mainTitle);
					new Handler().postDelayed(new Runnable(){    
					    public void run() {    
					    	Intent localIntent3 = new Intent(ActLiveRadio.this, BroadcastService.class);
							localIntent3.putExtra("play", "play");
							localIntent3.putExtra("url", videoUrl);
							localIntent3.putExtra("mainTitle", mainTitle);
							startService(localIntent3);
					    }    
					 }, 1000); //延迟1秒
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the service here ends audio when the screen goes; IllegalArgumentException is
		// caught for receivers that were never registered, as when onCreate returned early.
		Intent localIntent3 = new Intent(this, BroadcastService.class);
		stopService(localIntent3);
		try{
		 	unregisterReceiver(mHomeKeyEventReceiver);
			unregisterReceiver(messageReceiver);
		}catch(IllegalArgumentException e){
			
		}
		// The WebView is detached from its parent before destroy.
		llWeb.removeView(wvContents);
		wvContents.destroy();
		super.onDestroy();
	}
}
