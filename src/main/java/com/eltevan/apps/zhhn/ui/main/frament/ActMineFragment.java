/*
 * Fragment for the "me" tab. It shows the signed-in user's name and avatar, or a log-in prompt,
 * and opens feedback, help, about, favourites, cache-clearing and update-check actions. Login
 * state is read from ActApplication preferences in init and updateLogin. It is refreshed from
 * login results in onActivityResult and from the app's own login/logout broadcasts, which
 * messageReceiver catches. Background work (avatar download, version lookup, log-out
 * unregistration) runs in small Thread subclasses that report back by message code through two
 * Handlers.
 */
package com.eltevan.apps.zhhn.ui.main.frament;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchVersion;
import com.eltevan.apps.zhhn.api.UnRegYunMSG;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.entry.VersionItem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomToast;
import com.eltevan.apps.zhhn.ui.base.ScreenUtils;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.frament.news.ActNewsClassifyFragment;
import com.eltevan.apps.zhhn.ui.main.utils.GlideCircleTransform;
import com.eltevan.apps.zhhn.user.ActAbout;
import com.eltevan.apps.zhhn.user.ActFankui;
import com.eltevan.apps.zhhn.user.ActFavorites;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.ActMyNewsList;
import com.eltevan.apps.zhhn.userstyle.biz.BroadcastReceiverListener;
import com.eltevan.apps.zhhn.userstyle.biz.OnLoginListener;
import com.eltevan.apps.zhhn.userstyle.biz.UserIcoUtlis;
import com.eltevan.apps.zhhn.utils.DataCleanManager;
import com.eltevan.apps.zhhn.utils.HttpUtil;
import com.eltevan.apps.zhhn.utils.NoDoubleClickListener;
import com.eltevan.apps.zhhn.utils.Utils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @description 移动平台“我”窗口Fragment
*/

public class ActMineFragment extends BaseFragment implements OnLoginListener, OnClickListener, BroadcastReceiverListener{

	/**
	 * Shared application object holding login flags, user fields and preference access; it is set
	 * in onCreate, so every other method relies on onCreate having run first.
	 */
	ActApplication appS;

	ScrollView mScrollView = null;

	LinearLayout ll_logout;
	LinearLayout ll_login;

	Button btn_Logout;

	TextView tv_Name;
	TextView msgFloat = null;
	TextView cacheSizeTextView;
	TextView tv_Version;

	View view;
	/**
	 * Static links to other fragments that are refreshed after a login here; each refresh is
	 * skipped while its field is null.
	 */
	public static ActNewsClassifyFragment newsClassifyFragment = null;
	public static ActHomeFragment homeUpdateClassify = null;
	
	Map<String, Object> responseData;

	CustomToast customtoast;
	/**
	 * Set true in onStop and false in onStart; ThreadGetVersion and setData check it so a version
	 * result that arrives after the fragment stopped is dropped.
	 */
	private boolean isCancel = false;

	private VersionItem item = null;
	private UserIcoUtlis mIcoUtils = null;
	ImageView iv_User_icon;

	/**
	 * Written by ThreadGetVersion on its worker thread and read by setData after message 2 moves
	 * control back to mHandler.
	 */
	private SearchVersion version;
	
	/**
	 * Optional title bar from the second constructor; init and updateLogin hide it when present.
	 */
	LinearLayout mTitle = null;
	
	UnRegYunMSG unRegYun;
	
	String userName = "";
	
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static ActMineFragment mineFragment = null;
	
	public ActMineFragment(){
		
	}
	
	/**
	 * A null title leaves mTitle null, so the hide steps in init and updateLogin are skipped.
	 */
	public ActMineFragment(LinearLayout title){
		if(title != null){
			mTitle = title;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appS = ActApplication.getInstance();

		// Both static handles point at this instance; onDestroy clears only the ActivityBox one,
		// and only while it still points here.
		mineFragment = this;
		ActivityBox.ActMineFragment = this;
		
		customtoast = new CustomToast(getActivity());
		if(!TextUtils.isEmpty(appS.userName)){
			// Names whose Utils.calculateLength exceeds 22 are cut to the prefix length that
			// Utils.getNickNameLength returns; the same rule repeats wherever the name is
			// displayed.
			if(Utils.calculateLength(appS.userName) > 22){
				userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
			}else{
				userName = appS.userName;
			}
		}
	}
	
	/**
	 * Re-reads the login fields from preferences and redraws the header; it uses the views bound
	 * in init, so it must not run before initView.
	 */
	public void updateLogin(){
		appS.bLogin = appS.getPrefBoolean("prefLogin");
		appS.userName = appS.getPrefString("userName");
		appS.jifen = appS.getPrefString("jifen");
		appS.sIconFileName = appS.getPrefString("iconfile");
		
		if (mTitle != null) {
			mTitle.setVisibility(View.GONE);
		}
		
		if (appS.bLogin) {
			ll_logout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(appS.userName)){
				if(Utils.calculateLength(appS.userName) > 22){
					userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
				}else{
					userName = appS.userName;
				}
			}
			tv_Name.setText(userName);
		}

		// Puts the logout action in the receiver filter; registerLoginReceiver merges it with the
		// actions already held, so repeated calls do not add it twice.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltevan.apps.zhhn.login.logout");
		registerLoginReceiver(filter);

		if (appS.bLogin) {
			if(!TextUtils.isEmpty(appS.userName)){
				if(Utils.calculateLength(appS.userName) > 22){
					userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
				}else{
					userName = appS.userName;
				}
			}
			tv_Name.setText(userName);
			// Avatar source order: a stored icon file name starts the download thread through
			// handler message 1; otherwise Glide loads sFileName, as-is when it starts with http
			// and prefixed with the server path when relative.
			if (!TextUtils.isEmpty(appS.sIconFileName)) {
				handler.sendEmptyMessage(1);
			} else if(!TextUtils.isEmpty(appS.sFileName)) {
				String url = "";
				if (appS.sFileName.startsWith("http")) {
					url = appS.sFileName;
				}else{
					url = "http://server.example:8686/app" + appS.sFileName;
				}
				iv_User_icon.setImageDrawable(null);
				Glide.with(getActivity())
				.load(url)
				.placeholder(R.drawable.man)
				.error(R.drawable.man)
				.transform(new GlideCircleTransform(getActivity(), 
						1, 
						getActivity().getResources().getColor(R.color.white)))
				.into(iv_User_icon);
			}
		}
		
		// The cache size is written but kept INVISIBLE; failures from the size or version lookup
		// are only logged.
		try{
			cacheSizeTextView.setText(DataCleanManager.getTotalCacheSize(getActivity()));
			cacheSizeTextView.setVisibility(View.INVISIBLE);
			tv_Version.setText(Utils.getPackageVer(getActivity()));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Starts the version lookup thread through mHandler message 79 after 200 ms.
		mHandler.sendEmptyMessageDelayed(79, 200);
	}
	
	/**
	 * Puts the screen in its logged-out state and sets each stored user preference to an empty
	 * string, then clears app data, has the main activity rebuild its message view and hides the
	 * unread badge.
	 */
	public void upDateUnLogin(){
		ll_logout.setVisibility(View.GONE);
		tv_Name.setText("立即登录");
		iv_User_icon.setImageDrawable(null);
		iv_User_icon.setImageBitmap(null);
		iv_User_icon.setImageResource(R.drawable.man);
		appS.setPrefBoolean("prefLogin", false);
		appS.setPrefString("userId", "");
		appS.setPrefString("customerId", "");
		appS.setPrefString("jifen", "");
		appS.setPrefString("userName", "");
		appS.setPrefString("iconfile", "");
		appS.setPrefString("ac0133", "");
		appS.setPrefString("graden", "");
		appS.setPrefString("attestation", "");
		appS.setPrefString("sIconFileName", "");
		appS.setPrefString("isinoutmanger", "");
		appS.setPrefString("isreporter", "");
		appS.setPrefString("myuserinfo", "");
		appS.setPrefString("isbundle", "");
		appS.setPrefString("isBundlePolice", "");
		appS.setPrefString("policeNumber", "");
		appS.setPrefString("policeName", "");
		appS.setPrefString("policeIdNo", "");
		appS.setPrefString("upurl", "");
		appS.setPrefString("sgroup", "");
		appS.setPrefString("sitemtype", "");
		appS.setPrefString("pushTotalNumber", "");
		appS.setPrefString("pushCommentsNumber", "");
		appS.setPrefString("pushShowDialog", "");
		appS.setPrefString("pushSxNumber", "");
		
		appS.ClearData();
		ActivityBox.ActMainActivity.initMessageView();
		updateMsgFloat();
		
	}
	
	@Override
	public void setContentView(ViewGroup container) {
		// Inflates the layout without attaching it; init looks up every view from this root, so
		// this must run before initView.
		rootView = mInflater.inflate(R.layout.act_user_detail, container, false);
	}

	@Override
	public void initView() {
		init();
	}

	@Override
	public void bindData() {
	}
	
	/**
	 * Binds views and listeners, then applies the login display logic that updateLogin repeats,
	 * plus the isbundle check and the badge update.
	 */
	private void init(){
		responseData = new HashMap<String, Object>();
		view = rootView.findViewById(R.id.ll_user);
		msgFloat = (TextView) rootView.findViewById(R.id.system_msg_float);
		
		mScrollView = (ScrollView) rootView.findViewById(R.id.mine_scrollview);

		iv_User_icon = (ImageView) rootView
				.findViewById(R.id.iv_user_icon);
		btn_Logout = (Button) rootView.findViewById(R.id.btn_logout);
		tv_Name = (TextView) rootView.findViewById(R.id.tv_name);
		ll_login = (LinearLayout) rootView.findViewById(R.id.ll_login);
		ll_logout = (LinearLayout) rootView
				.findViewById(R.id.ll_logout);
		cacheSizeTextView = (TextView) rootView.findViewById(R.id.tv_size);
		tv_Version = (TextView) rootView.findViewById(R.id.tv_version);

		// The login row and avatar share btnClickListener, favourites and the list row use
		// nodoubleClick, and the remaining rows go to this fragment's onClick.
		ll_login.setOnClickListener(btnClickListener);

		rootView.findViewById(R.id.ll_user_feedback)
				.setOnClickListener(this);
		rootView.findViewById(R.id.ll_user_help)
				.setOnClickListener(this);
		rootView.findViewById(R.id.ll_about)
				.setOnClickListener(this);
		rootView.findViewById(R.id.ll_memory)
				.setOnClickListener(this);
		rootView.findViewById(R.id.ll_version)
				.setOnClickListener(this);
		rootView.findViewById(R.id.ll_fav).setOnClickListener(nodoubleClick);
		rootView.findViewById(R.id.ll_myjfen).setOnClickListener(nodoubleClick);

		iv_User_icon.setOnClickListener(btnClickListener);
		btn_Logout.setOnClickListener(btnClickListener);
		Log.i("bLogin", appS.getPrefBoolean("prefLogin")+"---------------");
		appS.bLogin = appS.getPrefBoolean("prefLogin");
		appS.userName = appS.getPrefString("userName");
		appS.jifen = appS.getPrefString("jifen");
		appS.sIconFileName = appS.getPrefString("iconfile");
		
		if (mTitle != null) {
			mTitle.setVisibility(View.GONE);
		}
		
		// A stored isbundle of exactly "no" forces the logged-out display even when prefLogin is
		// true; any other value, including empty, leaves bLogin as read.
		String isbundle = appS.getPrefString("isbundle");
		if((isbundle != null && !TextUtils.isEmpty(isbundle)) && "no".equals(isbundle)){
			appS.bLogin = false;
		}
		
		if (appS.bLogin) {
			ll_logout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(appS.userName)){
				if(Utils.calculateLength(appS.userName) > 22){
					userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
				}else{
					userName = appS.userName;
				}
				tv_Name.setText(userName);
			}
		}else{
			tv_Name.setText("立即登录");
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltevan.apps.zhhn.login.logout");
		registerLoginReceiver(filter);

		if (appS.bLogin) {
			if(!TextUtils.isEmpty(appS.userName)){
				if(Utils.calculateLength(appS.userName) > 22){
					userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
				}else{
					userName = appS.userName;
				}
				tv_Name.setText(userName);
			}
			if (!TextUtils.isEmpty(appS.sIconFileName)) {
				handler.sendEmptyMessage(1);
			} else if(!TextUtils.isEmpty(appS.sFileName)) {
				String url = "";
				if (appS.sFileName.startsWith("http")) {
					url = appS.sFileName;
				}else{
					url = "http://server.example:8686/app" + appS.sFileName;
				}
				iv_User_icon.setImageDrawable(null);
				Glide.with(getActivity())
				.load(url)
				.placeholder(R.drawable.man)
				.error(R.drawable.man)
				.transform(new GlideCircleTransform(getActivity(), 
						1, 
						getActivity().getResources().getColor(R.color.white)))
				.into(iv_User_icon);
			}
		}else{
			tv_Name.setText("立即登录");
		}
		
		try{
			cacheSizeTextView.setText(DataCleanManager.getTotalCacheSize(getActivity()));
			cacheSizeTextView.setVisibility(View.INVISIBLE);
			tv_Version.setText(Utils.getPackageVer(getActivity()));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		mHandler.sendEmptyMessageDelayed(79, 200);
		// updateMsgFloat needs msgFloat, which is bound at the top of init.
		updateMsgFloat();
	}
	
	/**
	 * Refreshes the cache size from outside; the null check covers calls made before init has
	 * bound the view.
	 */
	public void updateCacheSize(){
		try{
			if (cacheSizeTextView != null) {
				cacheSizeTextView.setText(DataCleanManager.getTotalCacheSize(getActivity()));
				cacheSizeTextView.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_about:
			Intent intent = new Intent(getActivity(),
					ActAbout.class); 
			// About and help open the same activity and differ only in the msg_about extra, "0" or
			// "1".
			intent.putExtra("msg_about", "0");
			startActivity(intent);
			break;
		case R.id.ll_user_help:
			Intent intent1 = new Intent(getActivity(),
					ActAbout.class); 
			intent1.putExtra("msg_about", "1");
			
			startActivity(intent1);
			break;
		case R.id.ll_user_feedback:
			Intent intentFeedback = new Intent(getActivity(),
					ActFankui.class);
			startActivity(intentFeedback);
			break;
		case R.id.ll_memory:
			// Data is cleared at once; the success toast and the hide-loading message 7 both
			// follow 1000 ms later. The toast is wrapped because getActivity can be null if the
			// fragment has detached by then.
			DataCleanManager.cleanApplicationData(getActivity());
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					try{
						Toast.makeText(getActivity(), "缓存清除成功", Toast.LENGTH_LONG).show();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}, 1000);
			mHandler.sendEmptyMessageDelayed(7, 1000);
			break;
		case R.id.ll_version:
			try{
				// The update-check listener receives either onUpdateAvailable with a result
				// string, parsed into an AppBean, or onNoUpdateAvailable, which shows a short
				// up-to-date toast.
				PgyUpdateManager.register(getActivity(),new UpdateManagerListener() {
					@Override
					public void onUpdateAvailable(final String result) {
						final AppBean appBean = getAppBeanFromString(result);
						final AlertDialog myDialog = new AlertDialog.Builder(getActivity()).create();
						// show() runs first so that the layout set on the window afterwards
						// replaces the dialog's default content instead of being overwritten when
						// the dialog is created.
						myDialog.show();
						myDialog.getWindow().setContentView(R.layout.act_update_dialog);
						// A default ColorDrawable is transparent, so only the custom layout's own
						// background is visible.
						myDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
						((ImageView)myDialog.getWindow().findViewById(R.id.umeng_update_wifi_indicator)).setVisibility(HttpUtil.isWifiDataEnable(getActivity())? View.GONE: View.VISIBLE);
						((TextView)myDialog.getWindow().findViewById(R.id.umeng_update_content)).setText("最新版本:"+appBean.getVersionName()+"\n\n更新内容\n"+appBean.getReleaseNote()+"\n");
						// The Wi-Fi indicator above is shown only when not on Wi-Fi. OK starts
						// downloading the AppBean's URL and leaves the dialog open; cancel only
						// dismisses it.
						myDialog.getWindow().findViewById(R.id.umeng_update_id_ok).setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								startDownloadTask(getActivity(), appBean.getDownloadURL());
							}
						});
						//取消按钮
						myDialog.getWindow().findViewById(R.id.umeng_update_id_cancel).setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								if(myDialog != null){
									myDialog.dismiss();
								} 
							}
						});
					}
					
					public void onNoUpdateAvailable() {
						Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
					}
					
				});
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			break;
		}
	}

	/**
	 * Copies the first version item into the application: the test version when bTest is set, the
	 * normal version otherwise, plus the download URL. It runs on mHandler after message 2 and
	 * rechecks isCancel because the fragment may have stopped after the thread posted.
	 */
	private void setData() {
		if (isCancel || version == null) {
			return;
		}
		if (version != null && version.size() > 0) {
			item = version.get(0);
			if(this.appS.bTest){
				appS.m_Version = item.getversion_test();
			}else{
				appS.m_Version = item.getVersion();
			}
			appS.m_DownUrl = item.getDownUrl();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Avatar handler: 1 starts ImageDownload, 6 and 7 show and hide the loading indicator, and 10
	 * draws the downloaded file. It is built without a Looper, so it binds to the thread that
	 * constructs the fragment; this is how ImageDownload posts UI steps from its worker thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ImageDownload down = new ImageDownload();
				down.start();
				break;
			case 6:
				showLoading(getActivity(), "正在加载，请稍后");
				break;
			case 7:
				hideLoading();
				break;
			case 10:// 显示已下载的头像
			try{
				iv_User_icon.setImageDrawable(null);
				// The cache file is named from the MD5 of sIconFileName plus ".jpge", the same
				// name ImageDownload writes, so both must change together.
				File cacheFile = new File(getActivity().getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge");
				Glide.with(getActivity())
				.load(cacheFile)
				.placeholder(R.drawable.man)
				.error(R.drawable.man)
				.transform(new GlideCircleTransform(getActivity(), 
						1, 
						getActivity().getResources().getColor(R.color.white)))
				.into(iv_User_icon);
				// Hides the loading indicator that message 6 showed once the load has been queued.
				handler.sendEmptyMessage(7);
			}catch(Exception ex){
				ex.printStackTrace();
			}
				break;
			default:
				break;
			}
			// Returning false lets Handler.handleMessage run as well after this callback.
			return false;
		}
	});

	/** 
	 * 读取输入流的全部字节
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams;
		// an empty stream yields a zero-length array.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		outSteam.close();
		inStream.close();
		return outSteam.toByteArray();
	}

	// 下载网络图片的线程
	private class ImageDownload extends Thread {
		@Override
		public void run() {
			// Shows loading (6) first; the outer finally sends 7, so the indicator is hidden
			// whether the download succeeds or fails.
			try {
				handler.sendEmptyMessage(6);
				StringBuffer param = new StringBuffer();
				String idkey = "";
				// y0102 and idkey use the channel ID, falling back to the device ID when it is
				// empty; idkey also feeds the request key.
				if (TextUtils.isEmpty(appS.channelId)) {
					param.append("y0102=" + URLEncoder.encode(appS.getDeviceID(),"UTF-8") + "&");
					idkey = URLEncoder.encode(appS.getDeviceID(),"UTF-8");
				} else {
					param.append("y0102=" + URLEncoder.encode(appS.channelId,"UTF-8") + "&");
					idkey = URLEncoder.encode(appS.channelId,"UTF-8");
				}
				
				// A missing push ID is sent as a fixed default value instead of an empty
				// parameter.
				if(TextUtils.isEmpty(appS.userPushId)){
					param.append("y0103=" + URLEncoder.encode("000000","UTF-8") + "&");
				}else{
					param.append("y0103=" + URLEncoder.encode(appS.userPushId,"UTF-8") + "&");
				}
				param.append("y0105=" + URLEncoder.encode("ANDROID","UTF-8") + "&");
				
				// One millisecond reading is sent as timestamp and also hashed into key together
				// with idkey, so both must come from this same value.
				long ll_currentMillion = System.currentTimeMillis();
				param.append("timestamp="+ll_currentMillion+"&");
				param.append("key="+Utils.getGeneralKey(String.valueOf(ll_currentMillion), "YOUR_GENERAL_KEY", idkey)+"&");
				// 设备信息
				String osversion = "android" + android.os.Build.VERSION.RELEASE;
				String appversion = "";
				String connecttype = "";
				// Version name and network type are optional; if a lookup fails, the value stays
				// an empty string and the request still goes out.
				try {
					PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
					appversion = pi.versionName;
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				try {
					connecttype = appS.getCurrentNetworkType();
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				param.append("osversion="+URLEncoder.encode(osversion,"UTF-8") + "&");
				param.append("appversion="+URLEncoder.encode(appversion,"UTF-8") + "&");
				param.append("connecttype="+URLEncoder.encode(connecttype,"UTF-8") + "&");
				// 手机型号
				param.append("phonetype="+URLEncoder.encode(android.os.Build.MODEL,"UTF-8") + "&");

				param.append("setupsource="
						+ URLEncoder.encode(appS.getSetupSource(
								getString(R.string.item_setup_source)),"UTF-8") + "&");
				
				// Location preferences that are missing are sent as the unknown-marker text
				// instead of empty values.
				String localprovince = appS.getPrefString("localprovince", "");
				if(TextUtils.isEmpty(localprovince)){
					localprovince = "未知";
				}
				String localcity = appS.getPrefString("localcity", "");
				if(TextUtils.isEmpty(localcity)){
					localcity = "未知";
				}
				String localcounty = appS.getPrefString("localcounty", "");
				if(TextUtils.isEmpty(localcounty)){
					localcounty = "未知";
				}
				param.append("localprovince="+URLEncoder.encode(localprovince,"UTF-8") + "&");
				param.append("localcity="+URLEncoder.encode(localcity,"UTF-8") + "&");
				param.append("localcounty="+URLEncoder.encode(localcounty,"UTF-8"));
				
				String MethodName = String.format("http://server.example:8686/app/%s.action", "downloadMyPhoto");
				// customerid is appended unencoded; fileName matches the local cache name, which
				// ties the server file to handler case 10.
				MethodName += "?customerid="+appS.customerId + "&" + param.toString()+"&fileName="+MD5.md5(appS.sIconFileName)+".jpge";
				URL url = new URL(MethodName);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
				// Connect timeout is 5 s; any response other than 200 skips the write and falls
				// through to the finally blocks, leaving the current icon in place.
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == 200) {
					InputStream inStream = conn.getInputStream();
					byte[] Imagebyte;
					try {
						Imagebyte = readStream(inStream);
					} finally {
						inStream.close();
					}
					// Writes the bytes to the cache, then decodes the file again; the bitmap
					// serves only as a check that the data is a readable image before message 10
					// displays it.
					FileOutputStream outStream = new FileOutputStream(new File(getActivity().getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));
					try {
						outStream.write(Imagebyte);
					} finally {
						outStream.close();
					}
					FileInputStream fis = new FileInputStream(new File(getActivity().getCacheDir(), MD5.md5(appS.sIconFileName)+".jpge"));
					if (fis != null) {
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(fis);
						} finally {
							fis.close();
						}
						if (bitmap != null) {
							handler.sendEmptyMessage(10);
						}else{
							// 下载失败画上默认头像
							getActivity().runOnUiThread(new Runnable() {
								@SuppressWarnings("deprecation")
								@Override
								public void run() {
									if (!TextUtils.isEmpty(appS.sFileName)&&appS.sFileName != null) {
										String iconurl = "";
										if (appS.sFileName.startsWith("http")) {
											iconurl = appS.sFileName;
										}else{
											iconurl = "http://server.example:8686/app" + appS.sFileName;
										}
										iv_User_icon.setImageDrawable(null);
										Glide.with(getActivity())
										.load(iconurl)
										.placeholder(R.drawable.man)
										.error(R.drawable.man)
										.transform(new GlideCircleTransform(getActivity(), 
												1, 
												getActivity().getResources().getColor(R.color.white)))
										.into(iv_User_icon);
									} else {
										iv_User_icon.setImageDrawable(null);
										Glide.with(getActivity())
										.load(R.drawable.man)
										.placeholder(R.drawable.man)
	                        			.error(R.drawable.man)
	                        			.transform(new GlideCircleTransform(getActivity(), 
	                        					1, 
	                        					getActivity().getResources().getColor(R.color.white)))
	                        			.into(iv_User_icon);
										
										
									}
								}
							});
						}
					}
				}
				} finally {
					conn.disconnect();// 关闭连接
				}
			} catch (Exception exp) {
				handler.sendEmptyMessage(7);
				exp.printStackTrace();
			}finally{
				handler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * Takes a centred square whose side is the shorter edge and draws the source into a fixed
	 * 220×220 ARGB_8888 bitmap; any exception is logged and null is returned.
	 */
	private Bitmap cropImage(Bitmap paramBitmap)
	{
		try
		{
			int nWidth = paramBitmap.getWidth();
			int nHeight = paramBitmap.getHeight();
			System.out.println("W: " + nWidth + ", H:" + nHeight);
			
			// 按较短边截取居中的正方形区域
			double dblInputAspectRatio = (double)nWidth / (double)nHeight;
			double dblOutputAspectRatio = 1;
			int nDrawX = 0;
			int nDrawY = 0;
			int nDrawWidth = 0;
			int nDrawHeight = 0;
			// Example: 400×300 gives a ratio of 1.33 > 1, so nDrawX = (400-300)/2 = 50, nDrawY = 0
			// and the side is 300; 300×400 takes the else branch with nDrawY = 50.
			if (dblInputAspectRatio > dblOutputAspectRatio)
			{
				nDrawX = (nWidth - nHeight) / 2;
				nDrawY = 0;
				nDrawWidth = nHeight;
				nDrawHeight = nHeight;
			}
			else
			{
				nDrawX = 0;
				nDrawY = (nHeight - nWidth) / 2;
				nDrawWidth = nWidth;
				nDrawHeight = nWidth;
			}
			
			Bitmap resizeBmp = Bitmap.createBitmap(220, 220,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(resizeBmp);
			canvas.drawBitmap(paramBitmap, new Rect(nDrawX, nDrawY, nDrawWidth, nDrawHeight), new Rect(0, 0, resizeBmp.getWidth(), resizeBmp.getHeight()),new Paint());
			
			return resizeBmp;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	public void showToast(String paramString) {
		Toast.makeText(getActivity(), paramString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Logout goes through mHandler message 47. Both login branches start ActLogin for request 100
	 * with fragment=true; only the logged-out path adds sType "1".
	 */
	private OnClickListener btnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_logout:
				mHandler.sendEmptyMessage(47);
				break;
			case R.id.ll_login:
			case R.id.iv_user_icon:
				if (appS.bLogin != true) {
					Intent intent = new Intent(getActivity(),
							ActLogin.class).putExtra("fragment", true);
					intent.putExtra("sType", "1");
					startActivityForResult(intent,100);
				} else {
					startActivityForResult(new Intent(getActivity(),
									ActLogin.class).putExtra("fragment", true), 100);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a map from a response JSON: result "OK", msg and success, plus ac0125 when present.
	 * msg and success are both read before any put, so if either is missing the map comes back
	 * empty; example: {"msg":"x"} with no success yields {}. A missing ac0125 alone is ignored.
	 */
	private Map<String, Object> getObject(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try{
			String msg = json.getString("msg");
			boolean success = json.getBoolean("success");
			map.put("result", "OK");
			map.put("msg", msg);
			map.put("success", success);
			try {
				msg = json.getString("ac0125");
				map.put("ac0125", msg);
			} catch (Exception ex) {
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Branches on appS.bLogin as it stands when the result returns. Every request code, handled or
	 * not, is forwarded to UMShareAPI at the end.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			try{
				if (appS.bLogin) {
					if(!TextUtils.isEmpty(appS.userName)){
						if(Utils.calculateLength(appS.userName) > 22){
							userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
						}else{
							userName = appS.userName;
						}
						tv_Name.setText(userName);
					}
					// Resets the icon to the default before message 1 starts a fresh avatar
					// download.
					iv_User_icon.setImageDrawable(null);
					iv_User_icon.setImageBitmap(null);
					iv_User_icon.setImageResource(R.drawable.man);
					ll_logout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(1);
					ActivityBox.ActMainActivity.initMessageView();
					updateMsgFloat();
					// A successful login reloads the news categories and the home sub-apps in the
					// linked fragments.
					if(newsClassifyFragment != null){
						newsClassifyFragment.loadNewsClassify();
					}
					if(homeUpdateClassify != null){
						homeUpdateClassify.updateSubApp();
					}
				}else{
					upDateUnLogin();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		// Requests 1001 and 200 only redraw the header; 200 also restores the logout row and name
		// when logged in.
		case 1001:
			try {
				if (appS.bLogin != true) {
					tv_Name.setText("立即登录");
					ll_logout.setVisibility(View.GONE);
					iv_User_icon
							.setImageResource(R.drawable.man);
					iv_User_icon.setBackgroundDrawable(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200:
			try {
				if (appS.bLogin != true) {
					tv_Name.setText("立即登录");
					ll_logout.setVisibility(View.GONE);
					iv_User_icon
							.setImageResource(R.drawable.man);
					iv_User_icon.setBackgroundDrawable(null);
				}else{
					ll_logout.setVisibility(View.VISIBLE);
					try{
						if(!TextUtils.isEmpty(appS.userName)){
							if(Utils.calculateLength(appS.userName) > 22){
								userName = appS.userName.substring(0, Utils.getNickNameLength(appS.userName));
							}else{
								userName = appS.userName;
							}
							tv_Name.setText(userName);
						}
					}catch(Exception ex){
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The badge is visible only when logged in and ScreenUtils.getMsgToatal() is above zero, and
	 * hidden otherwise; msgFloat must already be bound by init.
	 */
	public void updateMsgFloat(){
		if(ActApplication.getInstance().bLogin){
			if(ScreenUtils.getMsgToatal() > 0){
				if(msgFloat.getVisibility() == View.GONE){
					msgFloat.setVisibility(View.VISIBLE);
				}
			}else{
				msgFloat.setVisibility(View.GONE);
			}
		}else{
			msgFloat.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles the app's logout and login actions. Logout clears state and adds the login action to
	 * the filter so the next login is caught; login refreshes the linked fragments, re-adds logout
	 * and redraws the name and avatar. Any exception, including a null action, is swallowed.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action
						.equalsIgnoreCase("com.eltevan.apps.zhhn.login.logout")) {
					upDateUnLogin();

					// registerLoginReceiver unregisters this same receiver and registers it again
					// with the merged filter, so {logout} becomes {logout, login}.
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.eltevan.apps.zhhn.login.login");
					registerLoginReceiver(filter);
					tv_Name.setText("立即登录");
					ll_logout.setVisibility(View.GONE);
					iv_User_icon.setImageDrawable(null);
					iv_User_icon.setImageResource(R.drawable.man);
				} else if (action
						.equalsIgnoreCase("com.eltevan.apps.zhhn.login.login")) {
					if(newsClassifyFragment != null){
						newsClassifyFragment.loadNewsClassify();
					}
					if(homeUpdateClassify != null){
						homeUpdateClassify.updateSubApp();
					}
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.eltevan.apps.zhhn.login.logout");
					registerLoginReceiver(filter);
					ll_logout.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(appS.userName)){
						if(Utils.calculateLength(appS.userName) > 22){
							tv_Name.setText(appS.userName.substring(0, Utils.getNickNameLength(appS.userName)));
						}else{
							tv_Name.setText(appS.userName);
						}
					}
					// Uses the same avatar source order as updateLogin.
					if (!TextUtils.isEmpty(appS.sIconFileName)) {
						handler.sendEmptyMessage(1);
					} else if(!TextUtils.isEmpty(appS.sFileName)) {
						String url = "";
						if (appS.sFileName.startsWith("http")) {
							url = appS.sFileName;
						}else{
							url = "http://server.example:8686/app" + appS.sFileName;
						}
						iv_User_icon.setImageDrawable(null);
						Glide.with(getActivity())
						.load(url)
						.placeholder(R.drawable.man)
						.error(R.drawable.man)
						.transform(new GlideCircleTransform(getActivity(), 
								1, 
								getActivity().getResources().getColor(R.color.white)))
						.into(iv_User_icon);
					}
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Favourites opens directly when logged in; otherwise the login screen is started from this
	 * fragment for request 100.
	 */
	private NoDoubleClickListener nodoubleClick = new NoDoubleClickListener(){
		@Override
		public void onNoDoubleClick(View v) {
			switch(v.getId()) {
			case R.id.ll_fav:
				if (appS.bLogin) {
					Intent intentVersion = new Intent(getActivity(),
							ActFavorites.class);
					startActivity(intentVersion);
				} else {
					Intent intent = new Intent(getActivity(),
							ActLogin.class).putExtra("fragment", true);
					intent.putExtra("sType", "1");
					startActivityForResult(intent,100);
				}
				break;
			case R.id.ll_myjfen:
				if (appS.bLogin) {
					Intent intentPush = new Intent(getActivity(),
							ActMyNewsList.class);
					// This row starts both activities from the host activity, so the results for
					// 101 and 100 reach the activity's onActivityResult, not this fragment's.
					getActivity().startActivityForResult(intentPush, 101);
				}else{
					Intent intent = new Intent(getActivity(),
							ActLogin.class).putExtra("fragment", true);
					intent.putExtra("sType", "1");
					getActivity().startActivityForResult(intent,100);
				}
				break;
			case R.id.iv_qiandao:
				mHandler.sendEmptyMessage(6);
				if(appS.bLogin){
					mHandler.sendEmptyMessage(49);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Screen-level handler: 47 starts ThreadUnReg, 51 applies the logged-out state it requests, 79
	 * starts ThreadGetVersion, 2 runs setData, and 6 and 7 show and hide loading.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 51:
				// Scrolls to the top, then clears largely the same preference keys as
				// upDateUnLogin and notifies the main activity and badge.
				mScrollView.fullScroll(ScrollView.FOCUS_UP);
				ll_logout.setVisibility(View.GONE);
				tv_Name.setText("立即登录");
				iv_User_icon.setImageDrawable(null);
				iv_User_icon.setImageBitmap(null);
				iv_User_icon.setImageResource(R.drawable.man);
				appS.setPrefBoolean("prefLogin", false);
				appS.setPrefString("userId", "");
				appS.setPrefString("customerId", "");
				appS.setPrefString("jifen", "");
				appS.setPrefString("userName", "");
				appS.setPrefString("iconfile", "");
				appS.setPrefString("ac0133", "");
				appS.setPrefString("graden", "");
				appS.setPrefString("sIconFileName", "");
				appS.setPrefString("isinoutmanger", "");
				appS.setPrefString("isreporter", "");
				appS.setPrefString("myuserinfo", "");
				appS.setPrefString("isBundlePolice", "");
				appS.setPrefString("policeNumber", "");
				appS.setPrefString("policeName", "");
				appS.setPrefString("policeIdNo", "");
				appS.setPrefString("upurl", "");
				appS.setPrefString("sgroup", "");
				appS.setPrefString("sitemtype", "");
				appS.setPrefString("pushTotalNumber", "");
				appS.setPrefString("pushCommentsNumber", "");
				appS.setPrefString("pushShowDialog", "");
				appS.setPrefString("pushSxNumber", "");
				appS.setPrefString("isbundle", "");
				appS.ClearData();
				ActivityBox.ActMainActivity.initMessageView();
				updateMsgFloat();
				break;
			case 6:
				showLoading(getActivity(), "正在加载，请稍后");
				break;
			case 7:
				hideLoading();
				break;
			case 47:
				ThreadUnReg unThread = new ThreadUnReg();
				unThread.start();
				break;
			case 2:
				setData();
				break;
			case 79:
				ThreadGetVersion version = new ThreadGetVersion();
				version.start();
				break;
			default:
				break;
			}
		};
	};


	@Override
	public void onStart() {
		super.onStart();
		// Re-enables the version lookup each time the fragment becomes visible.
		isCancel = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		isCancel = true;
	}

	//获取版本线程
	public class ThreadGetVersion extends Thread {
		@Override
		public void run() {
			if (isCancel) {
				return;
			}
			// Queries with "1001" and an empty string; a null or empty result posts nothing, so
			// the stored version fields stay unchanged.
			version = SearchVersion.getInstance(getActivity(), "1001", "");
			try{
				if (version == null || version.size() == 0) {
					return;
				}
				mHandler.sendEmptyMessage(2);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	//注销第一步
	public class ThreadUnReg extends Thread {
		@Override
		public void run() {
			// 如果客户号为空则再去缓存取
			if (TextUtils.isEmpty(appS.customerId)) {
				appS.customerId = appS
						.getPrefString("customerId");
			}
			if (!TextUtils.isEmpty(appS.customerId)) {
				Log.i("UnRegYunMSG", "appS.customerId:"+appS.customerId+"PREF_CHANNELID:"+appS.getPrefString("channelId")+"PREF_PUSH_USER_ID:"+appS.getPrefString("userPushId"));
				unRegYun = UnRegYunMSG.getInstance(getActivity(),
						appS.customerId, appS.getPrefString("channelId"),
						appS.getPrefString("userPushId"));
			}
			try{
				mHandler.sendEmptyMessage(51);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onLogin(int requestCode, int resultCode, Intent data) {
		// Routes login results delivered through OnLoginListener through the same handling as
		// activity results.
		onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * loginFilter gathers every action ever registered and never drops one; loginReceiverContext
	 * records the context holding the current registration so it can be undone.
	 */
	private IntentFilter loginFilter = new IntentFilter();
	private Context loginReceiverContext = null;

	private void registerLoginReceiver(IntentFilter filter) {
		// Merges new actions into loginFilter, skipping any it already has, so only one
		// registration with the union of actions exists at a time.
		for (int i = 0; i < filter.countActions(); i++) {
			if (!loginFilter.hasAction(filter.getAction(i))) {
				loginFilter.addAction(filter.getAction(i));
			}
		}
		if (loginReceiverContext != null) {
			loginReceiverContext.unregisterReceiver(messageReceiver);
			loginReceiverContext = null;
		}
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(messageReceiver, loginFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(messageReceiver, loginFilter);
		}
		loginReceiverContext = getActivity();
	}

	@Override
	public void onDestroy() {
		// Unregisters through the context that registered the receiver, since unregistering
		// through a different one would not match.
		if (loginReceiverContext != null) {
			loginReceiverContext.unregisterReceiver(messageReceiver);
			loginReceiverContext = null;
		}
		if (ActivityBox.ActMineFragment == this)
			ActivityBox.ActMineFragment = null;
		super.onDestroy();
	}

	@Override
	public void BroadcastReceiver(Intent intent) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltevan.apps.zhhn.login.logout");
		// Makes sure the logout action is registered whenever this callback fires.
		registerLoginReceiver(filter);
	}

}
