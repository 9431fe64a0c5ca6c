/*
 * Shows a pushed message as a dialog-style screen that can turn the screen on over the lock
 * screen, then acts on the "type" extra of the launching intent. onCreate copies the extras into
 * fields (sType, url, content, newsId, notifyId, seq, typeCode), and the OK and cancel click
 * listeners branch on those fields later. For type "2", onCreate starts a download through
 * BroadcastHandler, Beginning and loadFile; progress and the result come back as messages to
 * handler1 on the main thread. For type "9", mHandler starts ThreadUnReg, which reports success
 * back to mHandler to clear the login state. A wake lock and keyguard lock are taken only when the
 * keyguard is up, and IsKeyguard records this so the click handlers and onDestroy can re-enable
 * the keyguard.
 */
package com.eltevan.apps.zhhn.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.EffectPlayer;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.StopTodayMyBusReserve;
import com.eltevan.apps.zhhn.api.UnRegYunMSG;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.entry.PushItem;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.live.ActLiveRadio;
import com.eltevan.apps.zhhn.live.ActOHuoLiveDetail;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.service.DownloadService;
import com.eltevan.apps.zhhn.ui.main.AppStart;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.FileUtils;
import com.eltevan.apps.zhhn.utils.LiveUtilsInterface;
import com.eltevan.apps.zhhn.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PushActivity extends Activity {
	private PowerManager pm;
	private PowerManager.WakeLock wakeLock;
	KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	/**
	 * True only while this screen has disabled the keyguard in onCreate, so the keyguard is
	 * re-enabled only when it was actually disabled here.
	 */
	public boolean IsKeyguard = false;
	ActApplication appS;
	Handler handler = new Handler();
	String mustUpdate = "";
	/**
	 * Filled only for type "2", in onCreate and in the OK branch. A non-empty value makes the
	 * cancel button open the download dialog.
	 */
	String downloadUrl = "";
	String newsId = "";
	private Dialog downloadDialog;
	private ProgressBar progressBar;
	private boolean stopDownloadFlag = false;
	/**
	 * Static paths assigned only in the type "2" OK branch; downloadApk and installApk read them.
	 */
	private static String savePath = "";
	private static String saveFileName = "";
	/**
	 * Written by the downloadApk worker thread and read by the runnables it posts to the main
	 * thread.
	 */
	private int progress;
	Button btnOk;
	
	UnRegYunMSG unRegYun;
	Button btnCancel;
	TextView tvMsg;
	String url;
	String content;
	String sType;
	String seq;
	String typeCode;
	private ProgressBar pb;
	/**
	 * Last percentage handled by handler1, kept statically so it outlives this instance.
	 */
	public static int loading_process;
	private TextView tv;
	/**
	 * Id of the notification to cancel; it is 0 when the extra is missing.
	 */
	int notifyId;
	String CustomId="";
	String channelId="";
	String userId="";
	/**
	 * Set by the type "6" lookup callback; if it is still null after the switch, a toast is shown
	 * instead of starting an activity.
	 */
	private Intent intent = null;
	/**
	 * push内容列表更新事件
	 */
	public final static String ACTION_PUSH_LIST = "com.eltevan.apps.zhhn.push.list";
	@Override
	protected void onDestroy() {
		// Clears the flag that onCreate and the type "0" OK branch set while a message screen is
		// showing.
		appS.setPrefBoolean("bPushShow", false);
		// Checked with isHeld because the click handlers may already have released the lock before
		// the activity is destroyed.
		if (null != wakeLock && wakeLock.isHeld())
			wakeLock.release();
		if (IsKeyguard) {
			mKeyguardLock.reenableKeyguard();
			IsKeyguard = false;
		}
		// The receiver is registered only for type "0", so for other types this unregister throws,
		// and the exception is swallowed.
		try {
			unregisterReceiver(messageReceiver);
		} catch (IllegalArgumentException e) {
			// receiver was not registered
		}
		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request is rejected.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
	              WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
	             WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		setContentView(R.layout.dialog_push);
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
	    // The wake lock and keyguard lock are taken only when the device is locked; otherwise both
	    // stay null and IsKeyguard stays false.
	    if(mKeyguardManager.inKeyguardRestrictedInputMode())
	       {
	            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
	                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	                    | PowerManager.FULL_WAKE_LOCK, "Gank");
	            wakeLock.acquire();
	            mKeyguardLock = mKeyguardManager.newKeyguardLock("Gank");
	            mKeyguardLock.disableKeyguard();
	            IsKeyguard = true;
	       }
		// Window type set after the content view so the screen shows as a system dialog.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		btnOk = (Button) findViewById(R.id.btn_push_ok);
		btnCancel = (Button) findViewById(R.id.btn_push_close);
		appS = (ActApplication) getApplication();
		Bundle bundle = getIntent().getExtras();
		CustomId = appS.getPrefString("customerId"); 
		appS.bLogin=appS.getPrefBoolean("prefLogin");
		
		if (null != bundle) {
			sType = bundle.getString("type");
			url = bundle.getString("msg_url");
			content = bundle.getString("msg_contents");
			newsId = bundle.getString("news_id");
			// Defaults to 0 so a missing extra still gives a valid id to cancel.
			notifyId = bundle.getInt("notifyId",0);
			seq=bundle.getString("seq");
			typeCode=bundle.getString("type_content");
			// For type "2", the cancel button is hidden, leaving only OK. The posted message runs
			// Beginning on the main thread, which then starts loadFile on another thread.
			if ("2".equals(sType)) {
				pb.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				downloadUrl = url;
				new Thread() {
					public void run() {
						Message msg = BroadcastHandler.obtainMessage();
						BroadcastHandler.sendMessage(msg);
					}
				}.start();
			}else if ("9".equals(sType)) {
				// Login and push identifiers are re-read here for ThreadUnReg, which message 47
				// starts through mHandler.
				CustomId = appS.getPrefString("customerId"); 
				userId=appS.getPrefString("userPushId"); 
				channelId=appS.getPrefString("channelId");
				mHandler.sendEmptyMessage(47);
			}else if("1".equals(sType)){
				btnOk.setText("现在更新");
				btnCancel.setText("以后再说");
			}else if("0".equals(sType)){
				// Only a typeCode of "5" relabels the buttons; any other value keeps the layout's
				// labels.
				if(!TextUtils.isEmpty(typeCode)){
					if("5".equals(typeCode)){
						btnOk.setText("继续提醒");
						btnCancel.setText("取消提醒");
					}
				}
				// Each type "0" message is recorded in arItme, and the receiver is registered so
				// later ACTION_PUSH_LIST broadcasts can replace the text.
				appS.setPrefBoolean("bPushShow", true);
				PushItem item = new PushItem();
				item.setContents(content);
				item.setType(sType);
				arItme.add(item);
				IntentFilter filter = new IntentFilter();
		        filter.addAction(PushActivity.ACTION_PUSH_LIST);           
		        registerReceiver(messageReceiver, filter);
			}
		}

		// 添加对应的内容
		tvMsg.setText(content);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logout path: clears the stored user fields, broadcasts the login action, then
				// finishes and opens the login screen. The final finish check leaves this type out
				// because this branch already finishes.
				if("9".equals(sType)){
					appS.setPrefBoolean("prefLogin", false);
					appS.setPrefString("userId", "");
					appS.setPrefString("customerId", "");
					appS.setPrefString("jifen", "");
					appS.setPrefString("userName", "");
					appS.setPrefString("iconfile", "");
					appS.setPrefString("myuserinfo", "");
					appS.setPrefString("sIconFileName", "");
					appS.setPrefString("isBundlePolice", "");
					appS.setPrefString("policeNumber", "");
					appS.setPrefString("policeName", "");
					appS.setPrefString("policeIdNo", "");
					appS.setPrefString("upurl", "");
					appS.setPrefString("sgroup", "");
					appS.setPrefString("sitemtype", "");
					appS.setPrefString("pushTotalNumber", "");
					appS.setPrefString("pushCommentsNumber", "");
					appS.setPrefString("pushSxNumber", "");
					appS.setPrefString("pushShowDialog", "");
					appS.setPrefString("isbundle", "");
					appS.ClearData();
					Intent intTemp = new Intent();
					intTemp.setAction("com.eltevan.apps.zhhn.login.login");
					getApplicationContext().sendBroadcast(intTemp);
					appS.ClearData();
					finish();
					startActivity(new Intent(PushActivity.this,ActLogin.class));
				}else if ("3".equals(sType)) {
					// Opens the news detail for newsId and removes its notification.
					Intent intent = new Intent(PushActivity.this,
							ActNewsWebDetail.class);
					HomeClickEventModule newsItem = new HomeClickEventModule();
					newsItem.setNewsid(newsId);
					intent.putExtra("newsItem", newsItem);
					startActivity(intent);
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nm.cancel(notifyId);
				} else if("6".equals(sType)){
					// Asynchronous lookup by newsId; the callback builds the intent from the first
					// map of the result and starts it from this activity.
					HomeOnClickEvent.SearchLiveTypeById(PushActivity.this, newsId, new LiveUtilsInterface() {
						
						@Override
						public void update(List<Map<String, Object>> obj) {
							if (obj != null) {
								//视频直播
								Map<String, Object> map = obj.get(0);
								if(!TextUtils.isEmpty((String)map.get("ad0106"))){
									// ad0106 is parsed as an int, so a non-numeric value throws
									// here. Only 1001, 1002 and 1003 build an intent; any other
									// code falls through and leaves intent unchanged.
									switch (Integer.valueOf((String)map.get("ad0106"))) {
									case 1001:
										Utils.SetEvent(PushActivity.this,
												getString(R.string.item_live_list_code));
										intent = new Intent(PushActivity.this,
												ActLiveDetail.class);
										Bundle bundle = new Bundle();
										bundle.putString("programeID",
												(String) map.get("ad0101"));
										bundle.putString("liveType", "0");
										bundle.putString("mainTitle",
												(String) map.get("ad0102"));
										
										// If decryption fails, videoUrl is sent as an empty string
										// instead of aborting.
										String ad0107 = "";
										try {
											ad0107 = DesUtil
													.decrypt((String) map.get("ad0107"));
										} catch (Exception e) {
											System.out.println("解密失败");
											e.printStackTrace();
										}
										bundle.putString("videoUrl", ad0107);
										bundle.putString("videoDefultImg",
												(String) map.get("ad0103"));
										// A non-empty caption_link takes priority over ad0105 as
										// videoContents.
										if (TextUtils
												.isEmpty((String) map.get("caption_link"))) {
											bundle.putString("videoContents",
													(String) map.get("ad0105"));
										} else {
											bundle.putString("videoContents", 
													(String) map.get("caption_link"));
										}
										
										bundle.putString("type", "video");
										intent.putExtras(bundle);
										break;
									case 1002:
										Utils.SetEvent(PushActivity.this,
												getString(R.string.item_live_list_code));
										Bundle bundle2 = new Bundle();
										bundle2.putString("programeID",
												(String) map.get("ad0101"));
										bundle2.putString("liveType", "0");
										bundle2.putString("mainTitle",
												(String) map.get("ad0102"));
										
										// Same extras as case 1001, but the intent targets the
										// radio screen.
										String ad01072 = "";
										try {
											ad01072 = DesUtil
													.decrypt((String) map.get("ad0107"));
										} catch (Exception e) {
											System.out.println("解密失败");
											e.printStackTrace();
										}
										bundle2.putString("videoUrl", ad01072);
										bundle2.putString("videoDefultImg",
												(String) map.get("ad0103"));
										if (TextUtils
												.isEmpty((String) map.get("caption_link"))) {
											bundle2.putString("videoContents",
													(String) map.get("ad0105"));
										} else {
											bundle2.putString("videoContents", 
													(String) map.get("caption_link"));
										}
										
										bundle2.putString("type", "video");
										intent = new Intent(PushActivity.this,
												ActLiveRadio.class);
										intent.putExtras(bundle2);
										break;
									case 1003:
										// 链接类型 1001:o火网络直播  1002：艾尔木网络直播
										String playLinkType = (String) obj.get(0).get("playlink_type");
										// playlink_type picks the target: "1001" opens
										// ActOHuoLiveDetail and "1002" opens ActAiErMuLive. Any
										// other value or an empty one builds no intent.
										if(!TextUtils.isEmpty(playLinkType)){
											if(playLinkType.equals("1001")){
												intent = new Intent(PushActivity.this,ActOHuoLiveDetail.class);
												intent.putExtra("news_id", (String)obj.get(0).get("ad0101"));
												intent.putExtra("sType", "1003");
												intent.putExtra("ismessage", (String)obj.get(0).get("ismessage"));
											}else if(playLinkType.equals("1002")){
												intent = new Intent(PushActivity.this,ActAiErMuLive.class);
												intent.putExtra("news_id", (String)obj.get(0).get("ad0101"));
												intent.putExtra("sType", "1003");
												intent.putExtra("ismessage", (String)obj.get(0).get("ismessage"));
											}
										}
										break;
									default:
										break;
									}
								}
								
							}
							if(null!=intent){
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else{
								// The toast is formatted with newsId and a second argument.
								Toast.makeText(PushActivity.this, String.format(getResources().getString(R.string.act_shelves_tips), newsId,"视频"),Toast.LENGTH_LONG).show();
							}
							
						
						}
					});
				}else if ("0".equals(sType)) {
					// Stops the playing sound effect; a failure there is only printed, so the
					// notification is still cancelled.
					appS.setPrefBoolean("bPushShow", true);
					try {
						EffectPlayer.stop();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nm.cancel(notifyId);
				} else if ("1".equals(sType)) {
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// Cancels the fixed id 1001 rather than notifyId.
					nm.cancel(1001);
					try {
						url = url.trim();
						if(!url.contains("http://") && !url.contains("https://")){
							url="http://"+url;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(PushActivity.this, "更新地址有误", Toast.LENGTH_LONG)
								.show();
					}
				} else if ("2".equals(sType)) {
					// Download is handed to DownloadService. saveFileName is also set here, to
					// zhcs.apk under the external storage root, for later use by installApk.
					savePath = Environment.getExternalStorageDirectory()
							.toString() + "/";
					saveFileName = savePath + "zhcs.apk";
					downloadUrl = url;

					Intent intent = new Intent(PushActivity.this,
							DownloadService.class);
					intent.putExtra("url", url);
					startService(intent);

					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nm.cancel(notifyId);
					if (null != wakeLock)
						wakeLock.release();
					if (IsKeyguard)
						mKeyguardLock.reenableKeyguard();
					finish();
				} else {
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nm.cancel(notifyId);
				}
				// Shared cleanup for every type. For type "6", this runs before the asynchronous
				// callback fires, and the activity stays open.
				if (null != wakeLock && wakeLock.isHeld())
					wakeLock.release();
				if (IsKeyguard)
					mKeyguardLock.reenableKeyguard();
				// Types "9" and "6" are absent here: "9" finishes itself, and "6" stays open so
				// its callback can start the chosen screen.
				if ("0".equals(sType) || "3".equals(sType)
						|| "2".equals(sType) || "1".equals(sType)|| "5".equals(sType))
					finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (null != wakeLock)
					wakeLock.release();
				if (IsKeyguard)
					mKeyguardLock.reenableKeyguard();
				try {
					EffectPlayer.stop();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.cancel(notifyId);
				// downloadUrl is filled only for type "2", and onCreate hides that type's cancel
				// button.
				if (!TextUtils.isEmpty(downloadUrl))
					showDownloadDialog();
				try {
					// Started in a try so a failure to start the thread still reaches finish.
					ThreadAlarm alarm = new ThreadAlarm();
					alarm.start();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				finish();
			}
		
		
		});
		// Runs for every push shown, passing the push's seq with the customer id read from
		// preferences.
		ThreadDelete thread = new ThreadDelete();
		thread.start();
	}
	/**
	 * 判断程序在前台（是否被最小化）
	 */
	public boolean isApplicationBrought() {
		// Returns true only when the top activity of the front task belongs to this package. An
		// empty task list gives false.
		boolean bReturn=false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			String packagame = this.getPackageName();
			if (topActivity.getPackageName().equals(packagame)) {
				return true;
			}else
			bReturn=false;
		}else
		bReturn=false;
		return bReturn;
	}

	public boolean isRun() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		 // Scans up to 100 tasks and matches either the top or the base activity against the
		 // hard-coded package string.
		 List<RunningTaskInfo> list = mActivityManager.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = "com.eltevan.apps.zhhn";// 包名
		for (RunningTaskInfo info : list) { 
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) { 
				isAppRunning = true;
				// find it, break
				break;
			} 
		} 
		return isAppRunning;
	} 
	/**
	 * 判断程序在后台（是否被最小化）
	 */
	public boolean isApplicationBroughtToBackground() {
		// Returns true when another package's activity is on top. An empty task list also gives
		// false, so this method is not always the negation of isApplicationBrought.
		boolean bReturn=false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			String packagame = this.getPackageName();
			if (!topActivity.getPackageName().equals(packagame)) {
				return true;
			}else
			bReturn=false;
		}else
		bReturn=false;

		return bReturn;
	}

	public void startAPP(String appPackageName) {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// For each of up to 20 tasks whose top activity is in appPackageName and outside the push
		// package, that activity is brought back to the front with a launcher intent.
		List<ActivityManager.RunningTaskInfo> task_info = activityManager.getRunningTasks(20);
		for (int i = 0; i < task_info.size(); i++) {
			if (appPackageName.equals(task_info.get(i).topActivity
					.getPackageName())) {

				String className = task_info.get(i).topActivity.getClassName();
				if(!className.contains("com.eltevan.apps.zhhn.push"))
				{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
	
						try {
							intent.setComponent(new ComponentName(
									getApplicationContext(), Class.forName(className)));
							
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						startActivity(intent);
				}
			}
		}
	}

	public class ThreadAlarm extends Thread {
		@Override
		public void run() {
			// Customer id is re-read from preferences on this worker thread before it is passed
			// with seq.
			CustomId = appS.getPrefString("customerId"); 
			StopTodayMyBusReserve otherPlaces = StopTodayMyBusReserve.getInstance(PushActivity.this, CustomId, seq);
			
		}
	}

	/**
	 * Created on the main thread, so Beginning runs there, and it must start its own thread before
	 * doing network work.
	 */
	private Handler BroadcastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Beginning();
		}
	};

	public void Beginning() {
		new Thread() {
			public void run() {
				loadFile(downloadUrl);
			}
		}.start();
	}

	public void loadFile(String url) {

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// Kept as a float so the percentage below is not cut by integer division; for example,
			// 512000 of 1024000 bytes gives 100*512000/1024000 = 50.
			float length = entity.getContentLength();
			is = entity.getContent();
			if (is != null) {
				File file = new File(Environment.getExternalStorageDirectory(),
						"zhcs.apk");
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int ch = -1;
				float count = 0;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					// One progress message is sent per 1024-byte chunk read, so handler1 receives
					// many updates.
					sendMsg(1, (int) (100 * count / length));
				}
			}
			// Message 2 makes handler1 open the installer for the saved file.
			sendMsg(2, 0);
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			// Any failure is reported as what -1 with the exception text, which handler1 shows as
			// a toast.
			Message msg = new Message();
			msg.what = -1;
			Bundle data = new Bundle();
			data.putString("error", e.toString());
			msg.setData(data);
			handler1.sendMessage(msg);
		} finally {
			FileUtils.closeQuietly(fileOutputStream);
			FileUtils.closeQuietly(is);
			// The finally block closes both streams and shuts down the client's connection manager
			// on every path.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Receives the messages that loadFile sends from its worker thread: 1 is progress in arg1, 2
	 * is finished, and -1 is an error with the text in the data bundle.
	 */
	private Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					pb.setProgress(msg.arg1);
					loading_process = msg.arg1;
					break;
				case 2:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "zhcs.apk")),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(PushActivity.this, error, Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Wraps a what code and a single int argument for handler1.
	 */
	private void sendMsg(int flag, int c) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		handler1.sendMessage(msg);

	}
	/**
	 * 显示下载框
	 */
	private void showDownloadDialog() {
		ContextThemeWrapper themedContext;
		 // Holo dialog theme from API 11 onward, with an older light theme otherwise.
		 if (Build.VERSION.SDK_INT >= 11) {
		      themedContext = new ContextThemeWrapper( this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		  }else{
		      themedContext = new ContextThemeWrapper( this,android.R.style.Theme_Light_NoTitleBar ); 
		  };
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		builder.setTitle("软件版本更新-下载");

		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialog_progressbar, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		builder.setView(v);

		// The dialog is not cancelable, so this button is the only way to stop. It stops the loop
		// in downloadApk, finishes, and schedules AppStart.
		builder.setNegativeButton("终止下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopDownloadFlag = true;
				dialog.dismiss();
				finish();
				loadOnSystem();
			}
		});
		downloadDialog = builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		// The download starts right after the dialog is shown, so progressBar is already set when
		// progress posts arrive.
		downloadApk();
	}
	private void loadOnSystem() {
		// Starts AppStart 3000 ms later through handler, after finish has already been called.
		handler.postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(PushActivity.this, AppStart.class));
				finish();
			}
		}, 3000);
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(savePath);
					if (!file.exists()) {
						// Creates only the last level of savePath when it is missing.
						file.mkdir();
					}
					File apkFile = new File(saveFileName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					do {
						// Progress is count/length*100; for example, 3072 bytes read of 10240
						// gives 30.
						int numread = is.read(buf);
						count += numread;
						progress = (int) (((float) count / length) * 100);
						handler.post(new Runnable() {
							public void run() {
								progressBar.setProgress(progress);
							}
						});
						
						// A read of 0 or -1 ends the download: the dialog is dismissed, the
						// activity finishes, and the installer is launched on the main thread.
						if (numread <= 0) {
							handler.post(new Runnable() {
								public void run() {
									downloadDialog.dismiss();
									finish();
									installApk();
								}
							});
							break;
						}
						fos.write(buf, 0, numread);
					} while (!stopDownloadFlag);
					fos.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Errors dismiss the dialog and show a failure toast on the main thread.
					handler.post(new Runnable() {
						public void run() {
							downloadDialog.dismiss();
							Toast.makeText(PushActivity.this, "下载失败", Toast.LENGTH_LONG).show();
						}
					});
				} finally {
					FileUtils.closeQuietly(fos);
					FileUtils.closeQuietly(is);
				}
			}
		}).start();
	}

	private void installApk() {
		File apkFile = new File(saveFileName);
		// Does nothing if the file is absent. A failure to cancel the notification is printed and
		// does not stop the install.
		if (apkFile.exists()) {
			try{
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(notifyId);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
		}
	}

	public class ThreadDelete extends Thread {
		@Override
		public void run() {
			CustomId = appS.getPrefString("customerId"); 
			// Runs on a worker thread with the customer id from preferences, the push's seq and
			// the fixed list "1,2".
			UpdateMyMessage otherPlaces = UpdateMyMessage.getInstance(PushActivity.this, CustomId, seq, "1,2");
		}
	}

	/**
	 * 47 starts ThreadUnReg. 51, sent by ThreadUnReg on success, clears the login fields,
	 * broadcasts the login action, and hides the cancel button so only OK remains.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 47:
				ThreadUnReg unThread = new ThreadUnReg();
				unThread.start();
				break;
			case 51:
				appS.setPrefBoolean("prefLogin", false);
				appS.setPrefString("userId", "");
				appS.setPrefString("customerId", "");
				appS.setPrefString("jifen", "");
				appS.setPrefString("userName", "");
				appS.setPrefString("iconfile", "");
				appS.setPrefString("myuserinfo", "");
				appS.setPrefString("sIconFileName", "");
				Intent intTemp = new Intent();
				intTemp.setAction("com.eltevan.apps.zhhn.login.login");
				getApplicationContext().sendBroadcast(intTemp);
				appS.ClearData();
				btnCancel.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	public class ThreadUnReg extends Thread {
		@Override
		public void run() {
			// Falls back to the stored customer id; with none, no request is made and unRegYun
			// keeps any earlier value.
			if(TextUtils.isEmpty(appS.customerId)){
				appS.customerId = appS.getPrefString("customerId");
			}
			if(!TextUtils.isEmpty(appS.customerId)){
				unRegYun = UnRegYunMSG.getInstance(PushActivity.this, appS.customerId, channelId, userId);
			}
			 try {
				// Message 51 is sent only for a non-null result with a non-zero size; exceptions
				// are printed and nothing is sent.
				if (unRegYun != null && unRegYun.size().intValue() != 0) {
					 mHandler.sendEmptyMessage(51);
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 列表
	 */
	ArrayList<PushItem> arItme;
	{
		arItme = new ArrayList<PushItem>();
	};

	 /**
	  * Appends each ACTION_PUSH_LIST broadcast to arItme and shows the newest content in place of
	  * the previous text.
	  */
	 private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	                if (intent.getAction().equalsIgnoreCase(ACTION_PUSH_LIST)) {
	                        String content = intent.getStringExtra("content");
	                        String sType = intent.getStringExtra("sType");
	                        PushItem item = new PushItem();
	        				item.setContents(content);
	        				item.setType(sType);
	        				arItme.add(item);
	                        tvMsg.setText(content);
	                        
	                }
	        }
	    };
}
