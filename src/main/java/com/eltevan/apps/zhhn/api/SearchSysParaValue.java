/*
 * Fetches the value of system parameter paracode, sending the request in the charset named by
 * code. Each "root" row's paravalue is stored as the share link of a ShareParaItem. connect runs
 * inside getInstance, so the items are ready on return.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ShareParaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取系统参数值（分享链接）
 * 
 * 
 */

public class SearchSysParaValue extends CSDataDefault {
	private List<ShareParaItem> Items = new ArrayList<ShareParaItem>();

	private SearchSysParaValue() {
		super("SearchSysParaValue");
	}

	public static SearchSysParaValue getInstance(Context context,	String paracode,String code) {
		SearchSysParaValue api = new SearchSysParaValue();
		api.putParameter("paracode", paracode);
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
		List<Map<String, Object>> list = (List<Map<String, Object>>) super
				.get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				ShareParaItem item = new ShareParaItem();
				try {
					// A missing or null paravalue throws here. The item is still added, with no
					// link set.
					item.setShareLink(obj.get("paravalue").toString());
				
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				Items.add(item);
			}
		}
	}

	public Integer size() {
		return Items.size();
	}

	@Override
	public HttpData.Error getError() {
		return super.getError();
	}

	/**
	 * Reads the "msg" field from the response through the base getString.
	 */
	public String GetErrString() {
		return super.getString("msg");
	}

	public ShareParaItem get(int index) {
		return Items.get(index);
	}
}
