package com.eltevan.apps.zhhn.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;
import com.eltevan.apps.zhhn.db.SQLHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: login and device state shared by every screen, the preferences they are kept
 * in, and the list of open activities that exit() closes.
 */
public class ActApplication extends Application {

	public static final String PREF_NAME = "zhhn_pref";

	private static ActApplication instance;

	/**
	 * The application context, set in onCreate. A screen may put itself here (ActLiveDetail).
	 */
	public static Context mContext;

	private static final String[] SETUP_SOURCES = { "公司", "小米开放平台", "百度市场开放平台",
			"豌豆荚开放平台", "腾讯应用宝开放平台", "360手机助手开放平台", "安智市场开放平台", "搜狗助手",
			"金立易用汇", "UC安卓应用开放平台", "木蚂蚁应用市场开放平台", "机锋市场", "移动MM开发者平台",
			"Oppo可可应用开发者平台", "应用汇", "网易应用中心", "同步推", "N多市场", "魅族市场",
			"联想乐商店开放平台", "华为应用市场", "友盟更新", "历趣网", "应用酷" };

	// login, restored from the preferences in onCreate
	public boolean bLogin;
	public String userId = "";
	public String customerId = "";
	public String userName = "";
	public String jifen = "";
	public String sFileName = "";
	public String sIconFileName = "";
	public String ac0132 = "";
	public String ac0133 = "";
	public String graden = "";
	public String ispolice = "";
	public String isinoutmanger = "";
	public String isreporter = "";

	// push ids
	public String channelId = "";
	public String userPushId = "";
	public String appid = "";

	// location
	public LatLng mll;
	public String Weidu;
	public String Jingdu;
	public String Address;
	public String m_Address;

	// version check
	public boolean bTest;
	public String m_Version;
	public String m_DownUrl;

	public boolean bFirst;
	public boolean bPlay;
	public boolean isForground;
	public Context context;
	public Context Radiocontext;
	public Activity mActivity;

	private long lastMillionsHttp;
	private SQLHelper sqlHelper;
	private Activity currentActivity;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = getApplicationContext();

		bLogin = getPrefBoolean("prefLogin");
		userId = getPrefString("userId");
		customerId = getPrefString("customerId");
		userName = getPrefString("userName");
		jifen = getPrefString("jifen");
		sFileName = getPrefString("iconfile");
		sIconFileName = getPrefString("sIconFileName");
		ac0132 = getPrefString("ac0132");
		ac0133 = getPrefString("ac0133");
		graden = getPrefString("graden");
		ispolice = getPrefString("ispolice");
		isinoutmanger = getPrefString("isinoutmanger");
		isreporter = getPrefString("isreporter");
		channelId = getPrefString("channelId");
		userPushId = getPrefString("userPushId");
		appid = getPrefString("app_Id");
	}

	public static ActApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Forgets the logged-in user in memory; the callers blank the stored values themselves.
	 */
	public void ClearData() {
		bLogin = false;
		userId = "";
		customerId = "";
		userName = "";
		jifen = "";
		sFileName = "";
		sIconFileName = "";
		ac0132 = "";
		ac0133 = "";
		graden = "";
		ispolice = "";
		isinoutmanger = "";
		isreporter = "";
	}

	// preferences

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getPrefString(String key) {
		return getPrefString(key, "");
	}

	public String getPrefString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public void setPrefString(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}

	public boolean getPrefBoolean(String key) {
		return getPrefBoolean(key, false);
	}

	public boolean getPrefBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}

	public void setPrefBoolean(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}

	public int getPrefInt(String key) {
		return getPrefs().getInt(key, 0);
	}

	public void setPrefInt(String key, int value) {
		getPrefs().edit().putInt(key, value).commit();
	}

	// activities

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Closes every activity that registered itself.
	 */
	public void exit() {
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	// network and device

	public boolean hasNetWork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the active network is WiFi.
	 */
	public static boolean getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * "WIFI", the mobile network's subtype name (e.g. "LTE"), or "" without a network or a name for it.
	 */
	public String getCurrentNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String name = info.getSubtypeName() == null ? info.getTypeName() : info.getSubtypeName();
		return name == null ? "" : name;
	}

	/**
	 * The phone's device id, else the Android id.
	 */
	public String getDeviceID() {
		String deviceID = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceID = tm.getDeviceId();
		} catch (Exception e) {
			// no permission or no phone
		}
		if (TextUtils.isEmpty(deviceID)) {
			deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceID == null ? "" : deviceID;
	}

	/**
	 * The name of the store a build was published to, by its number (the string
	 * item_setup_source); an unknown number gives the first.
	 */
	public String getSetupSource(String temp) {
		int setup = 0;
		if (!TextUtils.isEmpty(temp)) {
			setup = Integer.parseInt(temp);
		}
		return setup >= 0 && setup < SETUP_SOURCES.length ? SETUP_SOURCES[setup] : SETUP_SOURCES[0];
	}

	public long getLastMillionsHttp() {
		return lastMillionsHttp;
	}

	public void setLastMillionsHttp(long millions) {
		lastMillionsHttp = millions;
	}

	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	// screen

	/**
	 * {width, height} of the activity's display in pixels.
	 */
	public static int[] getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * A play time "mm:ss" or "hh:mm:ss" in milliseconds; 0 when it does not read.
	 */
	public int GetPlayTime(String playTime) {
		int seconds = 0;
		try {
			for (String part : playTime.trim().split(":")) {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
		} catch (Exception e) {
			return 0;
		}
		return seconds * 1000;
	}
}
