/*
 * Fetches the stops of one line from a "start" offset with a limit of 99. It maps each "root" row
 * to a MetroSiteByLineItem carrying stop number, name, first, last, mileage and stop id.
 * getInstance performs all setup before connect(). connect() parses into the list that size() and
 * get(index) read.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MetroSiteByLineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroSiteByLine extends CSDataDefault {

	private List<MetroSiteByLineItem> Items = new ArrayList<MetroSiteByLineItem>();

	protected SearchMetroSiteByLine() {
		super("SearchMetroSiteByLine");
	}

	public static SearchMetroSiteByLine getInstance(Context context,String Ah0101, String start, String code) {
		SearchMetroSiteByLine api = new SearchMetroSiteByLine();
        api.putParameter("Ah0101", Ah0101);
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
		// A reply without "root" yields no items.
		if (list != null) {
			for (Map<String, Object> obj : list) {
				MetroSiteByLineItem item = new MetroSiteByLineItem();
				try {				
					// The five toString calls throw on a missing key, while the final cast of
					// "ah0201" only gives null. That cast throws ClassCastException if the value
					// is not a String. Because the steps run in order, a row lacking "ah0402"
					// keeps only its stop number and name.
					item.setStopNum(obj.get("ah0401").toString());
					item.setStopName(obj.get("ah0202").toString());
                    item.setLineFirst(obj.get("ah0402").toString());
                    item.setLineLast(obj.get("ah0403").toString());
                    item.setLineLicheng(obj.get("ah0404").toString());
					item.setMetroStopNo((String)obj.get("ah0201"));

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
	public MetroSiteByLineItem get (int index){
		return Items.get(index);
	}
}
