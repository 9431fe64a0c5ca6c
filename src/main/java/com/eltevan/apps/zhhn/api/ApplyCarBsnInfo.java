/*
 * Builds and sends a multipart POST carrying the caller's parameters, device and app details,
 * location read from preferences, a timestamp with a key derived from it, and any listed files,
 * then returns the reply body as text. The caller's map is filled in place before the body is
 * built, so it holds the added entries afterwards. Timestamps keep rising across calls because the
 * last one is stored on the ActApplication singleton. Two private helpers resolve a hardware
 * identifier and turn a numeric code into a label.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.utils.Utils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ApplyCarBsnInfo {

	/**
	 * Returns the body for any status code. "Post" means building, sending or reading the request
	 * threw. "" means an earlier step failed, such as a null map or an application context that is
	 * not an ActApplication.
	 */
	public static String doPost(Context context, String RequestUrl,
			Map<String, String> params, ArrayList<String> uploadFilePahtList) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			try {
				ActApplication appS = (ActApplication) context.getApplicationContext();
				// An empty or "000000" channelId counts as no device ID and is replaced by a
				// lookup. An empty userPushId is sent as "000000". Errors in the block below are
				// ignored.
				String deviceID = appS.channelId;
				String channel = appS.userPushId;
				try {
					if (TextUtils.isEmpty(deviceID) || "000000".equals(deviceID)) {
						deviceID = appS.getDeviceID();
					}

					if (TextUtils.isEmpty(channel)) {
						channel = "000000";
					}
				} catch (Exception e) {
				}

				params.put("y0102", deviceID);
				params.put("y0103", channel);
				params.put("y0105", "ANDROID");
				String keySalt = "KEY_SALT_PLACEHOLDER";
				long ll_currentMillion = System.currentTimeMillis();
				ActApplication zhcsApp = ActApplication.getInstance();
				long lastMillions = zhcsApp.getLastMillionsHttp();
				// keep timestamps of consecutive requests distinct
				if (lastMillions == 0) {
					zhcsApp.setLastMillionsHttp(ll_currentMillion);
				} else {
					// Example: if the last value is 1000 and the clock reads 1000, or 990 after a
					// clock change, the request uses 1001 and stores it, so each timestamp exceeds
					// the one before.
					if (ll_currentMillion <= lastMillions) {
						ll_currentMillion = lastMillions + 1;
					}
					zhcsApp.setLastMillionsHttp(ll_currentMillion);
				}
				params.put("timestamp", ll_currentMillion + "");
				// The key depends on the adjusted timestamp, the salt and the resolved device ID,
				// so it must be computed after the adjustment to match the timestamp actually
				// sent.
				String value = Utils.getGeneralKey(String.valueOf(ll_currentMillion), keySalt, deviceID);
				params.put("key", value);
				String osversion = "android" + Build.VERSION.RELEASE;
				String appversion = "";
				String connecttype = "";
				try {
					PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					appversion = pi.versionName;
				} catch (Exception e) {
					// On failure appversion stays empty and the empty-value check below leaves it
					// out; connecttype behaves the same way.
					e.printStackTrace();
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

				params.put("osversion", osversion);
				params.put("appversion", appversion);
				params.put("connecttype", connecttype);
				params.put("setupsource", appS.getSetupSource(context.getString(R.string.item_setup_source)));
				
				// Empty location preferences fall back to a fixed label, so these three parts are
				// never dropped by the empty-value check.
				String localprovince = appS.getPrefString("localprovince", "");
				if(TextUtils.isEmpty(localprovince)) {
					localprovince = "未知";
				}
				String localcity = appS.getPrefString("localcity", "");
				if(TextUtils.isEmpty(localcity)) {
					localcity = "未知";
				}
				String localcounty = appS.getPrefString("localcounty", "");
				if(TextUtils.isEmpty(localcounty)) {
					localcounty = "未知";
				}
				params.put("localprovince", localprovince);
				params.put("localcity", localcity);
				params.put("localcounty", localcounty);

				try {
					Set<Entry<String, String>> entry = params.entrySet();
					Iterator<Entry<String, String>> iterator = entry.iterator();
					MultipartEntity mEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);

					while (iterator.hasNext()) {
						Entry<String, String> mentry = iterator.next();
						String key = mentry.getKey();
						String val = mentry.getValue();
						// Null or empty values are skipped, not sent blank.
						if (!TextUtils.isEmpty(val)) {
							mEntity.addPart(key, new StringBody(val, Charset.forName(HTTP.UTF_8)));
						}
					}

					// Each file adds a "fileName" part with its name and a "myfile" part with its
					// content, so several files repeat both names in list order. A null list ends
					// in "Post".
					for (int i = 0; i < uploadFilePahtList.size(); i++) {
						File file = new File(uploadFilePahtList.get(i));
						mEntity.addPart("fileName", new StringBody(file.getName(), Charset.forName(HTTP.UTF_8)));
						mEntity.addPart("myfile", new FileBody(file));
					}

					HttpPost httppost = new HttpPost(RequestUrl);
					httppost.setEntity(mEntity);
					HttpResponse response = httpclient.execute(httppost);
					// Both branches read the body as UTF-8, so the return value alone does not
					// reveal the status.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						return (EntityUtils.toString(entity, "UTF-8"));
					} else {
						HttpEntity entity = response.getEntity();
						return (EntityUtils.toString(entity, "UTF-8"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					return ("Post");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			} finally {
				// Runs after either return above, so the client's connections are shut down on
				// every path.
				httpclient.getConnectionManager().shutdown();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when creating the client, or shutting it down, throws.
		return "";
	}
	
	/**
	 * Returns the telephony device ID, or the Wi-Fi MAC address when that is null or empty. A null
	 * context gives "", and a missing Wi-Fi service leaves the first result as it is.
	 */
	private String getDeviceID(Context ctxt) {
	    String deviceID = "";
	        if (ctxt != null) {
	            final TelephonyManager mTelephony = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
	            deviceID = mTelephony.getDeviceId();
	            if(null == deviceID || deviceID.length() ==0 ){
	            	final WifiManager mWifi = (WifiManager) ctxt.getSystemService(Context.WIFI_SERVICE);
	            	if(mWifi != null)
	            		deviceID = mWifi.getConnectionInfo().getMacAddress();
	            }
	    }
	    return deviceID;
	}
	
	/**
	 * Null or empty input counts as 0. Codes 1 to 23 each pick their own label, and any other
	 * number keeps the code-0 label; for example "5" selects case 5 and "42" matches "0".
	 * Non-numeric text makes Integer.parseInt throw.
	 */
	private static String getSetupSource(String temp) {
		String str = "公司";
		int setup = 0;
		if(!TextUtils.isEmpty(temp)) {
			setup = Integer.parseInt(temp);
		}
		switch (setup) {
		case 0:
			str = "公司";
			break;
		case 1:
			str = "小米开放平台";
			break;
		case 2:
			str = "百度市场开放平台";
			break;
		case 3:
			str = "豌豆荚开放平台";
			break;
		case 4:
			str = "腾讯应用宝开放平台";
			break;
		case 5:
			str = "360手机助手开放平台";
			break;
		case 6:
			str = "安智市场开放平台";
			break;
		case 7:
			str = "搜狗助手";
			break;
		case 8:
			str = "金立易用汇";
			break;
		case 9:
			str = "UC安卓应用开放平台";
			break;
		case 10:
			str = "木蚂蚁应用市场开放平台";
			break;
		case 11:
			str = "机锋市场";
			break;
		case 12:
			str = "移动MM开发者平台";
			break;
		case 13:
			str = "Oppo可可应用开发者平台";
			break;
		case 14:
			str = "应用汇";
			break;
		case 15:
			str = "网易应用中心";
			break;
		case 16:
			str = "同步推";
			break;
		case 17:
			str = "N多市场";
			break;
		case 18:
			str = "魅族市场";
			break;
		case 19:
			str = "联想乐商店开放平台";
			break;
		case 20:
			str = "华为应用市场";
			break;
		case 21:
			str = "友盟更新";
			break;
		case 22:
			str = "历趣网";
			break;
		case 23:
			str = "应用酷";
			break;
		}
		return str;
	}
}
