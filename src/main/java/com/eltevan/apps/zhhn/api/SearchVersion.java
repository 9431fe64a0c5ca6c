/*
 * Requests version information, always with codetype 1001, and stores it as a single VersionItem.
 * Unlike the list-based requests, connect reads version, downloadurl and version_test straight
 * from the top level of responseData.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.VersionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取版本信息
 * 
 * 
 */
public class SearchVersion extends CSDataVersion {
	private List<VersionItem> Items = new ArrayList<VersionItem>();

	private SearchVersion() {
		
		super("SearchVersion");
		
	}
	
	/**
	 * 
	 * @param context
	 * @param codetype 未使用，固定请求 1001
	 * @param code
	 * @return
	 */
	public static SearchVersion getInstance(Context context, String codetype,String code) {
		SearchVersion api = new SearchVersion();
		api.putParameter("codetype", "1001");
		api.setRequestCharset(code);
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();

		// size is 0 when responseData is null and 1 otherwise. A missing key stops the setters at
		// that field, but the item is still added.
		if (responseData != null) {
			VersionItem detailItem = new VersionItem();
			try {

				detailItem.setVersion(responseData.get("version").toString());
				detailItem.setDownUrl(responseData.get("downloadurl").toString());
				detailItem.setversion_test(responseData.get("version_test").toString());

			} catch (Exception e) {
				System.err.println("News Detail Pasing error: " + e);
			}
			Items.add(detailItem);
		}
	}
	
	public Integer size() {

		return Items.size();
	}
	public VersionItem get(int index) {
		return Items.get(index);
	}
}
