/*
 * Requests the rows for an ad0101 and sdate pair and maps each row to a PanelColumnItem.
 * getInstance adds both values and the app's channel and push ids, sets GET and the context, and
 * calls connect, so the result is loaded on return. connect appends one item per root row, and
 * size and get read them back.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PanelColumnItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取栏目列表
 */
public class SearchPanelColumnList extends CSDataDefault {

	/**
	 * Appended to by connect and never cleared.
	 */
	private List<PanelColumnItem> Items = new ArrayList<PanelColumnItem>();
	
	protected SearchPanelColumnList() {
		super("SearchPanelColumnList");
	}
		
	/**
	 * The application context must be an ActApplication, or the cast throws before connect runs.
	 */
	public static SearchPanelColumnList getInstance(Context context, String ad0101, String sdate) {
		
		SearchPanelColumnList api = new SearchPanelColumnList();
		api.putParameter("ad0101", ad0101);
		api.putParameter("sdate", sdate);
		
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
				PanelColumnItem nitem = new PanelColumnItem();
				// Every field is cast to String; the first non-string value ends the copying, yet
				// the item is still added with the fields set so far.
				try {
					 nitem.setLiveID((String) obj.get("ad1701"));
					 nitem.setProgramID((String) obj.get("ad1601"));
					 nitem.setColumnNo((String) obj.get("ad0201"));
					 nitem.setColumnName((String) obj.get("ad0202"));
					 nitem.setRunndingDate((String) obj.get("ad1603"));
					 nitem.setStartTime((String) obj.get("ad1702"));
					 nitem.setEndTime((String) obj.get("ad1703"));
					 nitem.setProgramImg((String) obj.get("ad1704"));
					 nitem.setProgramDesc((String) obj.get("ad1705"));
					 nitem.setMaster((String) obj.get("ad1706"));
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				Items.add(nitem);
			}
		}
	}

	public Integer size() {
		return Items.size();
	}

	/**
	 * index must be from 0 to size() minus 1; this overloads the base get(String) used in connect.
	 */
	public PanelColumnItem get(int index) {
		return Items.get(index);
	}
}
