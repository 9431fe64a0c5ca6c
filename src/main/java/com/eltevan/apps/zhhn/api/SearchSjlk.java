/*
 * Fetches image records for one road page and keeps only those that have a url, turning the url's
 * file name into a display time. getInstance fills the request parameters, selects GET and calls
 * connect before returning, so the returned object already holds its items. connect runs the base
 * connect, reads the "datas" list and builds SjlkItem entries. size, get and getSjlkList then read
 * that same list.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.SjlkItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchSjlk extends CSDataDefault {

	/**
	 * Filled only by connect. Records without a url, or whose url parsing throws, never reach it.
	 */
	private List<SjlkItem> arItems = new ArrayList<SjlkItem>();

	protected SearchSjlk() {
		super("SearchSjlk");
	}

	public static SearchSjlk getInstance(Context context,String jk_road,String currpage) {
		SearchSjlk api = new SearchSjlk();
		api.putParameter("jk_road", jk_road);
		api.putParameter("start",currpage);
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
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("datas");
		if(list != null){
			for (Map<String, Object> obj : list) {
				SjlkItem item = new SjlkItem();
				try {
					item.setJKIMAGE_NAME((String) obj.get("JKIMAGE_NAME"));
					item.setJK_ROAD((String) obj.get("JK_ROAD"));
					item.setJKIMAGE_PICURL((String) obj.get("JKIMAGE_PICURL"));
					String strUrl=(String) obj.get("url");
					if(!TextUtils.isEmpty(strUrl)){
						item.setUrl((String) obj.get("url"));
						// Example: ".../201301131225.jpg" gives the last segment
						// "201301131225.jpg", which is cut at the first dot to "201301131225" and
						// then transformed to "2013-01-13 12:25". A segment with no dot makes
						// substring throw, so the catch drops the item.
						String [] arr=strUrl.split("/");
						strUrl=arr[arr.length-1];
						strUrl=strUrl.substring(0, strUrl.indexOf("."));
						strUrl=transform(strUrl);
						item.setTime(strUrl);
						arItems.add(item);
					}
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
			}
		}
	}
	/**
	 * 
	 * 格式:201301131225 >2013-01-13 12:25
	 */
	public String transform(String from){
		// Stays empty when from is shorter than twelve characters, because substring throws and
		// the catch leaves to unchanged. Characters after the twelfth are ignored.
		String to="";
		try{
			String year=from.substring(0,4);
			String mm=from.substring(4,6);
			String dd=from.substring(6,8);
			String min=from.substring(8,10);
			String ss=from.substring(10,12);
			to=year+"-"+mm+"-"+dd+" "+min+":"+ss;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return to;
	}
	public Integer size() {
		
		return arItems.size();
	}

	public List<SjlkItem> getSjlkList() {
		return arItems;
	}
	
	public SjlkItem get(int index){
		return arItems.get(index);
	}
}
