// Stand-in for the Baidu map SDK (com.baidu.mapapi): hands a navigation on to the host, to an
// installed Baidu Maps app (its baidumap:// direction link, else
// BaiduMapAppNotSupportNaviException) or to the browser (the web direction page).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="
				+ point(option.startPoint, option.startName) + "&destination=" + point(option.endPoint, option.endName)
				+ "&mode=driving"));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			throw new BaiduMapAppNotSupportNaviException("no Baidu Maps app to navigate with");
		}
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin="
				+ point(option.startPoint, option.startName) + "&destination=" + point(option.endPoint, option.endName)
				+ "&mode=driving&output=html"));
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private static String point(LatLng p, String name) {
		String at = p == null ? "" : "latlng:" + p.latitude + "," + p.longitude;
		return Uri.encode(at + "|name:" + (name.isEmpty() ? at : name));
	}
}
