/*
 * Fetches the detail text for a parameter code through the RetrieveParaDetail method and wraps it
 * in a RetrieveParaItem. getInstance adds paracode along with the channel and push ids taken from
 * the application as they are, then connects. Callers read the item through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.RetrieveParaItem;

import java.util.ArrayList;
import java.util.List;

public class RetrieveParaDetail extends CSDataUser {
	private List<RetrieveParaItem> RetrieveItems = new ArrayList<RetrieveParaItem>();

	private RetrieveParaDetail() {
		super("RetrieveParaDetail");
	}

	public static RetrieveParaDetail getInstance(Context mContext, String paradetail) {
		RetrieveParaDetail detail = new RetrieveParaDetail();
		///添加请求参数  
		detail.putParameter("paracode", paradetail);
		
		///设置请求类型 
		detail.setMethod(HttpData.Method.GET);		
		///设置上下文  
		detail.setContext(mContext);
		ActApplication application=(ActApplication)mContext.getApplicationContext();
		detail.putParameter("y0102", application.channelId);
		detail.putParameter("y0103", application.userPushId);

		detail.putParameter("y0105", "ANDROID");
		///开始执行 获取数据  
		detail.connect();
		return detail;
	}

	@Override
	public void connect() {
		super.connect();

		// Exactly one item is added whenever responseData exists, even when the paradetail key is
		// missing and the setter never runs.
		if (responseData != null) {
			RetrieveParaItem item = new RetrieveParaItem();
			try {
				item.setParadetail(responseData.get("paradetail").toString());
			} catch (Exception ex) {
				System.err.println("News Detail Pasing error: " + ex);
			}
			RetrieveItems.add(item);
		}
	}

	public Integer size() {
		return RetrieveItems.size();
	}

	public RetrieveParaItem get(int index) {
		return RetrieveItems.get(index);
	}
}
