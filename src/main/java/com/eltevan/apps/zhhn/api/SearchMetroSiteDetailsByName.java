/*
 * Looks up stations by "ah0102" with a limit of 999. It builds one MetroItem per "root" row,
 * holding the line id, stop name, coordinates and the nested "LIST". Unlike the queries that take
 * a code argument, getInstance sets no request charset. All setup precedes connect(), which fills
 * the list behind size() and get(index).
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MetroItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroSiteDetailsByName extends CSDataDefault {

	private List<MetroItem> Items = new ArrayList<MetroItem>();
	
	protected SearchMetroSiteDetailsByName() {
		super("SearchMetroSiteDetailsByName");
	}

	public static SearchMetroSiteDetailsByName getInstance(Context context,String ah0102) {
		SearchMetroSiteDetailsByName api = new SearchMetroSiteDetailsByName();
        api.putParameter("ah0102", ah0102);
        api.putParameter("limit", "999");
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
		// No "root" entry leaves the result empty.
		if (list != null) {
			for (Map<String, Object> obj : list) {
				MetroItem item = new MetroItem();
				try {
                    // Plain casts turn a missing key into null instead of an exception. Only a
                    // value of another type, for example a number, throws ClassCastException,
                    // which is caught and skips the remaining setters while the item is still
                    // added.
                    item.setMetroLineNo((String)obj.get("ah0201"));
                    item.setMetroStop((String)obj.get("ah0202"));
                    item.setLatitude((String)obj.get("ah0205"));
                    item.setLongitude((String)obj.get("ah0204"));
                    // The nested "LIST" is stored as a raw List with no check of its element type.
                    item.setList((List)obj.get("LIST"));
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
	public MetroItem get (int index){
		return Items.get(index);
	}
}
