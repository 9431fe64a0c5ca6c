/*
 * Loads a page of traffic-management news items of one type and keeps them as JTDTItem objects.
 * getInstance sets the paging parameters, charset and GET method and calls connect before
 * returning. connect reads the parent's "root" list, and size and get expose the items.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.JTDTItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于交管动态列表
 * 
 * @class SearchJgdt
 */
public class SearchJgdt extends CSDataDefault {

	private List<JTDTItem> arItems = new ArrayList<JTDTItem>();

	protected SearchJgdt() {
		super("jgdt");
	}
	//交管动态新闻信息
	public static SearchJgdt getInstance(Context context, String xxlx,
			String currpage, String Pagerecord,String code) {
		SearchJgdt api = new SearchJgdt();
		api.putParameter("xxlx", xxlx);
		// The page argument is sent under the key "start".
		api.putParameter("start", currpage);
		api.putParameter("Pagerecord", Pagerecord);
		api.setRequestCharset(code);
		
		ActApplication app = (ActApplication) context.getApplicationContext();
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
		List<Map<String, Object>> list	= (List<Map<String, Object>>) super.get("root");

		if (list != null) {
			for (Map<String, Object> it : list) {
				JTDTItem it_news = new JTDTItem();
				try {
					it_news.setTitle((String) it.get("title"));
					it_news.setText((String) it.get("text"));
					// The "gxrq" value goes into setData and "share_url" into setSharp. A failed
					// cast is printed and the partly filled item is still added.
					it_news.setData((String) it.get("gxrq"));
					it_news.setSharp((String) it.get("share_url"));
				} catch (Exception err) {
					System.err.println("main scrol imageparsing error: " + err);
				}
				arItems.add(it_news);
			}
		}
		
	}
	
	/* 数据数量 */
	public Integer size() {
		return arItems.size();
	}

	/* 数据获取 */
	public JTDTItem get(int index) {
		return arItems.get(index);
	}
}
