/*
 * Fetches a customer's saved police service sites and turns each response row into a
 * PoliceServiceSiteItem. Each factory that returns this type adds parameters, sets the context and
 * calls connect, so the object is loaded on return. connect runs the base request, reads total and
 * the root rows, and appends items that getItems, size and get(int) expose. The constructor passes
 * the same name string to the base class as SearchMyFavorites does, and the last getInstance
 * builds a NewsList instead.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMyJJDTFavorites extends CSDataDefault {
	/**
	 * Stays 0 unless the response contains a root list; see connect.
	 */
	private int totalSize = 0;
	private List<PoliceServiceSiteItem> Items = new ArrayList<PoliceServiceSiteItem>();

	/**
	 * Returns the list itself, so changes the caller makes show in size and get.
	 */
	public List<PoliceServiceSiteItem> getItems() {
		return Items;
	}

	protected SearchMyJJDTFavorites() {
		super("SearchMyFavorites");
	}

	public static SearchMyJJDTFavorites getInstance(Context context,
			String customerid, String start, String ab0706, String ab0707, String ab0708, String ab0709, String ab0710, String code) {
		SearchMyJJDTFavorites api = new SearchMyJJDTFavorites();
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		api.putParameter("ab0706", ab0706);
		api.putParameter("ab0707", ab0707);
		api.putParameter("ab0708", ab0708);
		api.putParameter("ab0709", ab0709);
		api.putParameter("ab0710", ab0710);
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
	 * Variant that also sends jd and wd and sets no request charset.
	 */
	public static SearchMyJJDTFavorites getInstance(Context context,
			String customerid, String start, String ab0706, String ab0707, String ab0708, String ab0709, String ab0710, String jd, String wd) {
		SearchMyJJDTFavorites api = new SearchMyJJDTFavorites();
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		api.putParameter("ab0706", ab0706);
		api.putParameter("ab0707", ab0707);
		api.putParameter("ab0708", ab0708);
		api.putParameter("ab0709", ab0709);
		api.putParameter("ab0710", ab0710);
		
		api.putParameter("jd", jd);
		api.putParameter("wd", wd);
		api.setContext(context);
		ActApplication  app = (ActApplication) context.getApplicationContext();
		
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	/**
	 * Asks for up to 9999 rows in one response, and adds no app ids, device type or request
	 * method.
	 */
	public static SearchMyJJDTFavorites getInstance(Context context,
			String customerid, String start, String code) {
		SearchMyJJDTFavorites api = new SearchMyJJDTFavorites();
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		api.putParameter("limit", "9999");
		api.setRequestCharset(code);
		api.setContext(context);
		api.connect();
		return api;
	}

	/**
	 * Builds and loads a NewsList keyed by the given parameter name, not an instance of this
	 * class.
	 */
	public static NewsList getInstance(Context context, String key, String aa0207, String start ,String code) {
		NewsList api = new NewsList();
		api.putParameter(key, aa0207);
		api.putParameter("start", start);
		api.setRequestCharset(code);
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
			// Read only when root exists, so a response without rows leaves totalSize at 0; with
			// root present, a missing total parses as "null" and throws NumberFormatException.
			totalSize = Integer.valueOf(String.valueOf(get("total")));
			for (Map<String, Object> obj : list) {
				PoliceServiceSiteItem nitem = new PoliceServiceSiteItem();
				// A failing cast leaves the remaining fields unset, but the item is still added.
				try {
					nitem.setOfficeNo((String) obj.get("ah2701"));
					nitem.setOfficeType((String) obj.get("ah2702"));
					nitem.setOfficeAdd((String) obj.get("ah2703"));
					nitem.setOfficePhone((String) obj.get("ah2704"));
					nitem.setOfficeSmsNum((String) obj.get("ah2705"));
					nitem.setOfficeJingdu((String) obj.get("ah2706"));
					nitem.setOfficeWeidu((String) obj.get("ah2707"));
					nitem.setOfficeName((String) obj.get("ah2708"));
					// isfavorites and distance are cast to String, so a numeric value here ends
					// the copying for this item.
					nitem.setOfficeFav((String) obj.get("isfavorites"));
					nitem.setOfficedistance((String) obj.get("distance"));
					nitem.setTime((String) obj.get("ah2710"));
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				Items.add(nitem);
			}
		}
	}

	public int getTotalSize() {
		return totalSize;
	}

	public Integer size() {
		return Items.size();
	}

	/**
	 * index must be from 0 to size() minus 1; this overloads the base get(String) that connect
	 * uses.
	 */
	public PoliceServiceSiteItem get(int index) {
		return Items.get(index);
	}
}
