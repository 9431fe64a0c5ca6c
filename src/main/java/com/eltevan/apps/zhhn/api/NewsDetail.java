/*
 * Loads one news article by its ab0101 id for a customer and maps the flat response into a single
 * NewsDetailItem. getInstance sets the request parameters, with placeholder channel and push ids
 * when the application has none, then runs the GET request through connect. After that, size
 * returns 0 or 1 and get(0) returns the article.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.NewsDetailItem;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail extends CSDataDetail {
	private List<NewsDetailItem> DetailItems = new ArrayList<NewsDetailItem>();

	private NewsDetail() {
		super("ViewNewsDetail");
	}

	public static NewsDetail getInstance(Context mContext, String id,String customerid) {
		NewsDetail detail = new NewsDetail();
		///添加请求参数   
		detail.putParameter("ab0101", id);
		detail.putParameter("customerid", customerid);
		ActApplication application=(ActApplication)mContext.getApplicationContext();
		// Same fallback as the other requests: when the application has no channel id, "000000" is
		// stored in both shared fields and sent.
		if(TextUtils.isEmpty(application.channelId)){
			application.channelId ="000000";
			application.userPushId ="000000";
		}
		detail.putParameter("y0102", application.channelId);		
		detail.putParameter("y0103", application.userPushId);

		detail.putParameter("y0105", "ANDROID");
		///设置请求类型   
		detail.setMethod(HttpData.Method.GET);
		///设置上下文   
		detail.setContext(mContext);
		///开始执行 获取数据   
		detail.connect();
		return detail;
	}

	@Override
	public void connect() {
		super.connect();

		// The item is added only at the end of the try block, so a cast failure leaves the list
		// empty rather than half filled.
		if (responseData != null) {
			NewsDetailItem item = new NewsDetailItem();
			try {
				
				String temp =(String)responseData.get("ab0102");
				// Server titles mark line breaks with the HTML tag, so each one becomes a newline
				// for display.
				if(!TextUtils.isEmpty(temp))
					temp=temp.replace("<br>", "\n");
				item.setTitle(temp);
				item.setImgUrl((String)responseData.get("ab0104"));
				item.setVideoUrl((String)responseData.get("ab0109"));
				item.setPlayTime((String)responseData.get("ab0110"));				
				item.setDate((String)responseData.get("aa0007"));
				item.setWrite((String)responseData.get("ab0203"));
				item.setSource((String)responseData.get("ab0204"));
				item.setContents((String)responseData.get("ab0205"));
				item.setIsfavorites((String)responseData.get("isfavorites"));
				item.setAb0117((String)responseData.get("ab0117"));
				item.setWeb_link((String)responseData.get("web_link"));				
				item.setNewstype((String)responseData.get("newstype"));	
				String strSharp=(String)responseData.get("share_link");
				item.setShareLink(strSharp);
				DetailItems.add(item);
			} catch (Exception ex) {
				System.err.println("News Detail Pasing error: " + ex);
			}
		}
	}

	public Integer size() {
		return DetailItems.size();
	}

	public NewsDetailItem get(int index) {
		return DetailItems.get(index);
	}
}
