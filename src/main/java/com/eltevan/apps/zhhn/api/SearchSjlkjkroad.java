/*
 * Loads per-road counts and marks which roads appear in the user's favorites. Both getInstance
 * overloads set paging with a limit of 999 plus the shared channel parameters, then call connect
 * so the result is ready on return. connect first gathers favorite ids from "root", or from "root"
 * inside "favorites" when the top level has none. It then walks "datas" and builds one JtydpItem
 * per entry, flagging the entry when its road name matches a gathered id. getObject and getArray
 * recursively copy json-simple objects and arrays into plain maps and lists.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.JtydpItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SearchSjlkjkroad extends CSDataDefault {

	private ArrayList<JtydpItem> arItems = new ArrayList<JtydpItem>();
	

	protected SearchSjlkjkroad() {
		super("SearchSjlkjkroad");		
	}

	public static SearchSjlkjkroad getInstance(Context context,String currpage) {
		SearchSjlkjkroad api = new SearchSjlkjkroad();
		api.putParameter("start", currpage);
		api.putParameter("limit", "999");
		
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setMethod(HttpData.Method.GET);
		api.setContext(context);
		api.connect();
		return api;
	}
	/**
	 * Differs from the two-argument overload only by also sending customerid.
	 */
	public static SearchSjlkjkroad getInstance(Context context,String customerid ,String currpage) {
		SearchSjlkjkroad api = new SearchSjlkjkroad();
		api.putParameter("start", currpage);
		api.putParameter("customerid", customerid);
		api.putParameter("limit", "999");
		
		ActApplication app=(ActApplication) context.getApplicationContext();		
		api.putParameter("y0102", app.channelId);		
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.setContext(context);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
	
	private Map<String, Object> getObject(JSONObject object) {
		Map<String, Object> result = new HashMap<String, Object>();

		for (Object key : object.keySet()) {
			Object value = object.get(key);

			if (value == null) {
				result.put(key.toString(), null);
			} else if (value.getClass() == JSONObject.class) {
				result.put(key.toString(), this.getObject((JSONObject) value));
			} else if (value.getClass() == JSONArray.class) {
				result.put(key.toString(), this.getArray((JSONArray) value));
			} else {
				result.put(key.toString(), value);
			}
		}

		return result;
	}
	private List<Object> getArray(JSONArray array) {
		List<Object> result = new ArrayList<Object>();

		for (Object value : array) {
			if (value == null) {
				result.add(null);
			} else if (value.getClass() == JSONObject.class) {
				result.add(this.getObject((JSONObject) value));
			} else if (value.getClass() == JSONArray.class) {
				result.add(this.getArray((JSONArray) value));
			} else {
				result.add(value);
			}
		}

		return result;
	}

	@Override
	public void connect() {
		super.connect();
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// The favorites list may arrive at the top level or nested under "favorites". When neither
		// exists, list stays null and no item is marked.
		if(list == null)
		{
			Map<String, Object> obj=super.getObject("favorites");
			if(obj!=null)
			list = (List<Map<String, Object>>) obj.get("root");//获取获取收藏列表
		}		
		ArrayList<String> arFav= new ArrayList<String>();
		if(list != null){
			for (Map<String, Object> map : list) {
				try {
					// A non-String ab0101 throws ClassCastException here. The catch skips only
					// that id and the loop continues.
					arFav.add((String)map.get("ab0101"));//获取获取收藏列表ab0101
				} catch (Exception e) {					
					System.err.println("main scrol imageparsing error: " + e);
				}				
			}	
		}	
		
		list = (List<Map<String, Object>>) super.get("datas");
		if(list != null){
			for (Map<String, Object> obj : list) {
				JtydpItem item = new JtydpItem();
				try {
					item.setCount((String) obj.get("JK_ROAD_COUNT"));
					item.setROAD_NAME((String) obj.get("JK_ROAD"));
					// Linear scan per item, so 999 rows against n favorites means up to 999·n
					// comparisons. A null ROAD_NAME throws NullPointerException here, which is
					// caught below, and the item stays unmarked.
					for (int ii=0; ii<arFav.size(); ii++){//判断是否收藏				
						if(item.getROAD_NAME().equals(arFav.get(ii))){
							item.setbFav("1");
							break;
						}						
					}
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				// Added even when parsing threw, so the list keeps one entry per "datas" row,
				// possibly with some fields left unset.
				arItems.add(item);
			}
		}
	}
	

	public Integer size() {
		return arItems.size();
	}

	public ArrayList<JtydpItem> getJtydpItem() {
		return arItems;
	}
	
	public JtydpItem get(int index){
		return arItems.get(index);
	}
}
