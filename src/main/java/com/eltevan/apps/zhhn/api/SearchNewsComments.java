/*
 * Loads the comments for one news entry and turns each response row into a NewsCommentsItem. Each
 * of the three getInstance factories adds ab0101 and the app's channel and push ids, sets GET and
 * the context, and calls connect. They differ in whether ab0606, start and a request charset are
 * sent. connect runs the base request and appends one item per root row to a list read through
 * size and get.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.NewsCommentsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchNewsComments extends CSDataDefault {
	private List<NewsCommentsItem> NewsItems = new ArrayList<NewsCommentsItem>();

	protected SearchNewsComments() {
		super("SearchNewsComments");
	}

	public static SearchNewsComments getInstance(Context context,
			String ab0101,String ab0606, String start,String code) {
		SearchNewsComments api = new SearchNewsComments();
		api.putParameter("ab0101", ab0101);
		api.putParameter("ab0606", ab0606);
		api.putParameter("start", start);
		api.setRequestCharset(code);
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}
	
	/**
	 * Sends no start parameter, so the request carries no paging offset.
	 */
	public static SearchNewsComments getInstance(Context context,
			String ab0101,String ab0606,String code) {
		SearchNewsComments api = new SearchNewsComments();
		api.putParameter("ab0101", ab0101);
		api.putParameter("ab0606", ab0606);
		api.setRequestCharset(code);
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setContext(context);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	/**
	 * Sends no ab0606 and sets no request charset.
	 */
	public static SearchNewsComments getInstance(Context context,
			String ab0101, String start) {
		SearchNewsComments api = new SearchNewsComments();
		api.putParameter("ab0101", ab0101);
		api.putParameter("start", start);
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) get("root");
		if (list != null) {
			for (Map<String, Object> obj : list) {
				NewsCommentsItem nitem = new NewsCommentsItem();
				try {
					// toString turns numeric ids into text; a null value throws, and the item is
					// then added with no fields set.
					nitem.setuserId(obj.get("ab0602").toString());
					String strContents = (String) obj.get("ab0604");
					// Turns each <br> into a newline, e.g. "a<br>b" becomes "a", newline, "b"; if
					// ab0604 is missing this line throws and the date and url are skipped.
					strContents = strContents.replace("<br>", "\n");
					nitem.setcomment(strContents);
					nitem.setcommentData(obj.get("ab0605").toString());
					nitem.setUrl((String) obj.get("ac0126"));
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				NewsItems.add(nitem);
			}
		}
	}

	public Integer size() {
		return NewsItems.size();
	}

	/**
	 * index must be from 0 to size() minus 1; this overloads the base get(String) that connect
	 * uses.
	 */
	public NewsCommentsItem get(int index) {
		return NewsItems.get(index);
	}
}
