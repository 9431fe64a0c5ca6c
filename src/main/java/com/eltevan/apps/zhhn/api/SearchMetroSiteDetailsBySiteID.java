/*
 * Fetches one station's details by "ah0201" with a limit of 999 and stores each "root" row as a
 * MetroItem. The item carries the stop name, English name, coordinates, a URL field, a transfer
 * field and the nested "LIST". getInstance completes the setup before connect(). Results are read
 * through size() and get(index).
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MetroItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroSiteDetailsBySiteID extends CSDataDefault {

	private List<MetroItem> Items = new ArrayList<MetroItem>();
	
	protected SearchMetroSiteDetailsBySiteID() {
		super("SearchMetroSiteDetailsBySiteID");
	}

	public static SearchMetroSiteDetailsBySiteID getInstance(Context context,String ah0201) {
		SearchMetroSiteDetailsBySiteID api = new SearchMetroSiteDetailsBySiteID();
        api.putParameter("ah0201", ah0201);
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
		// A missing "root" entry gives zero items.
		if (list != null) {
			for (Map<String, Object> obj : list) {
				MetroItem item = new MetroItem();
				// Every value is cast rather than converted, so absent keys become null. A
				// non-String value throws ClassCastException, and the catch drops only the setters
				// that follow it.
				try {
                    item.setMetroLineNo((String)obj.get("ah0201"));
                    item.setMetroStop((String)obj.get("ah0202"));
                    item.setMetroStopEn((String)obj.get("ah0203"));
                    item.setLatitude((String)obj.get("ah0205"));
                    item.setLongitude((String)obj.get("ah0204"));
                    item.setStopUrl((String)obj.get("ah0206"));
                    item.setHuanchengStop((String)obj.get("ah0207"));
                    // The raw nested list is kept as-is for callers to read.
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
