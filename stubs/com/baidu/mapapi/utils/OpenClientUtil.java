// Stand-in for the Baidu map SDK (com.baidu.mapapi): sends the user to the app store's Baidu Maps page.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap"))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
