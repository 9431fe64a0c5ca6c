/*
 * Builds traffic guidance screen entries and flags the ones found in a favourites list. connect
 * makes two passes over the parent's data. It first collects "ab0101" values from "root", or from
 * the "root" inside "favorites" when the top-level one is missing. It then turns each "datas" row
 * into a JtydpItem and marks it when its road name equals a collected value. getInstance connects
 * before returning, and setJtydpItem can later replace the list that size and get read.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.JtydpItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：交通引导屏信息
 * 
 * @class SearchJtydp
 */
public class SearchJtydp extends CSDataDefault {

	private List<JtydpItem> arItems = new ArrayList<JtydpItem>();

	protected SearchJtydp() {
		super("SearchJtydp");
	}
	//交通引导屏新闻信息
	public static SearchJtydp getInstance(Context context, String customerid,
			String currpage) {
		SearchJtydp api = new SearchJtydp();
		api.putParameter("start", currpage);
		api.putParameter("customerid", customerid);
		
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
		if (list == null) {
			Map<String, Object> obj		= super.getObject("favorites");
			if (obj != null)
				list	= (List<Map<String, Object>>)obj.get("root");	
		}			

		// Stays empty when neither favourites source exists, and then no item is marked.
		List<String> arFav = new ArrayList<String>();
		if (list!= null) {
			for (Map<String, Object> it : list) {
				try {
					arFav.add((String) it.get("ab0101"));
				} catch (Exception err) {
					System.err.println("main scrol imageparsing error: " + err);
				}
			}
		}	
	
		list	= (List<Map<String, Object>>) super.get("datas");
		if (list != null) {
			for (Map<String, Object> it : list) {
				JtydpItem it_news = new JtydpItem();
				try {
					it_news.setCount((String) it.get("ROAD_NAME_COUNT"));
					it_news.setROAD_NAME((String) it.get("ROAD_NAME"));
					// A linear scan that stops at the first match. For example, with favourites
					// ["A","B"] and road name "B", the flag is set to "1" on the second
					// comparison, while unmatched items keep their default flag.
					for (int ii = 0; ii < arFav.size(); ii++) {
						if (it_news.getROAD_NAME().equals(arFav.get(ii))) {
							it_news.setbFav("1");
							break;
						}
					}
					// The nested "LIST" rows are kept as raw maps, not converted.
					it_news.setList((List<Map<String, Object>>) it.get("LIST"));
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
	
	/**
	 * Replaces the list reference itself, so later calls to size and get use the caller's list.
	 */
	public void setJtydpItem(List<JtydpItem> item){
	    arItems = item;
	}

	/* 数据获取 */
	public JtydpItem get(int index) {
		return arItems.get(index);
	}
}
