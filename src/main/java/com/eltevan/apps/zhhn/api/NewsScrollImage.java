/*
 * Loads the scrolling images tied to an ab0101 id, turning each entry of the root array into a
 * MainImgItem with its image id, URL, type and news id. getInstance fills in placeholder channel
 * and push ids when needed, sends the GET request and parses the reply before returning. Callers
 * read the items through size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MainImgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsScrollImage extends CSDataDefault {

	private List<MainImgItem> ImgList = new ArrayList<MainImgItem>();

	protected NewsScrollImage() {

		super("SearchImgScrollList");
	}

	public static NewsScrollImage getInstance(Context mContext,String ab0101) {
		NewsScrollImage list = new NewsScrollImage();
		///添加请求参数    
		list.putParameter("ab0101", ab0101);
		ActApplication application=(ActApplication)mContext.getApplicationContext();
		// Falls back to "000000" for both the channel and push ids in the shared application, so
		// these values persist for later requests.
		if(TextUtils.isEmpty(application.channelId)){
			application.channelId ="000000";
			application.userPushId ="000000";
		}
		list.putParameter("y0102", application.channelId);		
		list.putParameter("y0103", application.userPushId);

		list.putParameter("y0105", "ANDROID");
		///设置请求类型    
		list.setMethod(HttpData.Method.GET);
		///设置上下文    
		list.setContext(mContext);
		///开始执行 获取数据    
		list.connect();
		return list;
	}

	@Override
	public void connect() {
		super.connect();

		List<Map<String, Object>> list = (List) super.get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				MainImgItem item = new MainImgItem();
				// A missing key gives null without error, while a non-string value throws
				// ClassCastException; either way the item is still added below.
				try {
					item.setImgid((String)obj.get("imgid"));
					item.setImgurl((String)obj.get("imgurl"));
					item.setImgtype((String)obj.get("imgtype"));
					item.setNewsid((String)obj.get("newsid"));
				} catch (Exception ex) {
					System.err.println("main scrol imageparsing error: " + ex);
				}
				ImgList.add(item);
			}
		}
	}

	public Integer size() {
		return ImgList.size();
	}

	public MainImgItem get(int index) {
		return ImgList.get(index);
	}
}
