/*
 * Queries by "ah0102" with a caller-chosen "start" and a limit of 99. Each "root" row becomes a
 * MetroLineByNameItem holding a number, a name, an English name and a direction. getInstance
 * finishes all setup before connect(), and connect() appends the parsed rows that size() and
 * get(index) later read.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MetroLineByNameItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroLineByName extends CSDataDefault {

	private List<MetroLineByNameItem> Items = new ArrayList<MetroLineByNameItem>();
	
	protected SearchMetroLineByName() {
		super("SearchMetroLineByName");
	}

	public static SearchMetroLineByName getInstance(Context context,String ah0102, String start, String code) {
		SearchMetroLineByName api = new SearchMetroLineByName();
        api.putParameter("ah0102", ah0102);
        // start is passed through unchanged, so moving to another page means a new getInstance
        // call with a different start.
        api.putParameter("start", start);
        api.putParameter("limit", "99");
		api.setRequestCharset(code);
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");//设备标识
        api.setMethod(HttpData.Method.GET);
        api.setContext(context);
		api.connect();
		return api;
	}
	
	@Override
	public void connect() {
		super.connect();
		List<Map<String,Object>> list = (List<Map<String, Object>>) super.get("root");
		// No "root" entry leaves the list empty.
		if (list != null) {
			for (Map<String, Object> obj : list) {
				MetroLineByNameItem item = new MetroLineByNameItem();
				// The setters run in key order ah0101 to ah0104, and the first missing key stops
				// the rest. A row lacking "ah0103" keeps its number and name, has no English name
				// or direction, and is still added.
				try {				
					item.setLineNum(obj.get("ah0101").toString());

					item.setLineName(obj.get("ah0102").toString());
					item.setLineEnName(obj.get("ah0103").toString());
					item.setLineFangxiang(obj.get("ah0104").toString());
				} catch (Exception e) {
					System.err.println("main scrol imageparsing error: " + e);
				}
				Items.add(item);
			}
		}
	}

	public Integer size() {
		return Items.size();
	}
	public MetroLineByNameItem get (int index){
		return Items.get(index);
	}
}
