/*
 * Fetches one page of a customer's saved news items from the server and turns each row of the
 * response into a NewsItem. Each getInstance adds the request parameters, sets the context and
 * calls connect before it returns, so callers get an object that is already loaded. The first two
 * also set GET and add the app's channel and push ids. connect runs the base request, reads the
 * total count and the root rows, and appends one NewsItem per row to a list that size and get(int)
 * read back. The third getInstance returns a NewsList rather than this type.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMyFavorites extends CSDataDefault {
	/**
	 * Filled only by connect and never cleared, so a second connect call appends to the rows
	 * already held.
	 */
	private List<NewsItem> NewsItems = new ArrayList<NewsItem>();
	/**
	 * Set from the response's total value rather than counted from the rows, so it need not equal
	 * size().
	 */
	private int total;

	public int getTotal() {
		return total;
	}

	protected SearchMyFavorites() {
		
		super("SearchMyFavorites");
	}

	public static SearchMyFavorites getInstance(Context context,
			String customerid, String start,String ab0706,String ab0707,
			String ab0708,String ab0709,String ab0710 ,String code) {
		SearchMyFavorites api = new SearchMyFavorites();
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		api.putParameter("ab0706", ab0706);
		api.putParameter("ab0707", ab0707);
		api.putParameter("ab0708", ab0708);
		api.putParameter("ab0709", ab0709);
		api.putParameter("ab0710", ab0710);
		
		// code is handed to the base class as the request charset; like every parameter it has to
		// be set before the connect call at the end.
		api.setRequestCharset(code);
		
		// The application context must be an ActApplication; any other type makes this cast throw
		// ClassCastException before connect runs.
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
	 * Same request as the previous factory, but without the ab0706 to ab0710 parameters.
	 */
	public static SearchMyFavorites getInstance(Context context, String customerid, String start ,String code) {
		SearchMyFavorites api = new SearchMyFavorites();
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		api.setRequestCharset(code);
		api.setContext(context);
		ActApplication  app = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", app.channelId);    // channelId
		api.putParameter("y0103", app.userPushId);    // userId
		api.putParameter("y0105", "ANDROID");   // DeviceType
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	// Queries a news list filtered by the given parameter key
	public static NewsList getInstance(Context context, String key, String aa0207, String start ,String code) {
		// Builds a NewsList, not a SearchMyFavorites; key names the parameter and aa0207 is its
		// value, and no method, app ids or device type are set.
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
		// Each row of root is a map from field codes to values.
		List<Map<String, Object>> list = (List<Map<String, Object>>) get("root");
		// String.valueOf then Integer.valueOf turns a numeric value into an int, e.g. a Long 25
		// becomes "25" and then 25; a missing total becomes "null", which, like "25.0", fails to
		// parse and makes connect throw NumberFormatException.
		total = Integer.valueOf(String.valueOf(get("total")));
		if (list != null) {
			for (Map<String, Object> obj : list) {
				NewsItem nitem = new NewsItem();
				// A failing cast stops filling this item, but the catch still lets the item be
				// added, so the later fields keep their defaults.
				try {
					 nitem.setId((String) obj.get("ab0101"));
					 nitem.setTitle((String) obj.get("ab0102"));
					 nitem.setImgUrl((String) obj.get("ab0104"));
					 nitem.setContents((String) obj.get("ab0107"));
					 nitem.setDate((String) obj.get("aa0007"));
					 nitem.setVideoUrl((String) obj.get("ab0109"));
					 nitem.setFrom((String) obj.get("ab0204"));
					 nitem.setab0701((String) obj.get("ab0701"));
					 
					 nitem.setaj0201((String) obj.get("aj0201"));
					 nitem.setbusNum((String) obj.get("aj0101"));
					 nitem.setbusLine((String) obj.get("aj0102"));
					 nitem.setbusEnd((String) obj.get("aj0105"));
					 nitem.setaj0104((String) obj.get("aj0104"));
					 nitem.setaj0301((String) obj.get("aj0301"));
					 nitem.settimes((String) obj.get("times"));
					 
					 nitem.setaj0202((String) obj.get("aj0202"));
					 nitem.setaj0105((String) obj.get("aj0105"));
					 
					 nitem.setNewsType((String) obj.get("newstype"));
					 nitem.setBusreserve((String) obj.get("busreserve"));
					 nitem.setFavorites((String) obj.get("favorites"));
					 nitem.setShare((String) obj.get("share_link"));
					if (obj.containsKey("ab0110")) {
						// String.valueOf accepts non-string values such as numbers, which a
						// (String) cast would reject.
						nitem.setAb0110(String.valueOf(obj.get("ab0110")));
					}
					if (obj.containsKey("subject_sign")) {
						// If the key is present with a null value, toString throws and the outer
						// catch skips the remaining fields.
						nitem.setSubject_sign(obj.get("subject_sign").toString());
					}
					// Has its own try, so a bad type or click count does not skip the ab0117,
					// web_link and list fields that follow.
					try {
						nitem.setType((String) obj.get("ab0116"));
						nitem.setClickCount((String) obj.get("ab0402"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj.containsKey("ab0117")) {
						nitem.setAb0117(obj.get("ab0117").toString());
					}
					if (obj.containsKey("web_link")) {
						nitem.setWeb_link(obj.get("web_link").toString());
					}
					
					 // Nested rows are passed on as a list of maps, without being converted.
					 List<Map<String, Object>> temps =  (List<Map<String, Object>>) obj.get("list");
					 nitem.setList(temps);
					 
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
	 * Overloads the base get(String) that connect uses for response values; index must be from 0
	 * to size() minus 1.
	 */
	public NewsItem get(int index) {
		return NewsItems.get(index);
	}
}
