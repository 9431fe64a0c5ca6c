/*
 * Queries sites by "Ah0202" and turns each "root" row into a BusSiteListItem holding number, name,
 * English name and two coordinate strings. getInstance sets the parameters, charset, method and
 * context, then connects. connect() appends to the list read by size() and get(index).
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.BusSiteListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroSiteList extends CSDataDefault {

    private List<BusSiteListItem> Items = new ArrayList<BusSiteListItem>();

    protected SearchMetroSiteList() {
        super("SearchMetroSiteList");
    }

    public static SearchMetroSiteList getInstance(Context context,String Ah0202, String code) {
        SearchMetroSiteList api = new SearchMetroSiteList();
        api.putParameter("Ah0202", Ah0202);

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
        // No "root" in the reply means no items.
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
        if (list != null) {
            for (Map<String, Object> obj : list) {
                BusSiteListItem item = new BusSiteListItem();
                // Each field is copied on its own; a missing value leaves only that field null.
                // For example, a missing "ah0203" still sets the coordinates. The item is still
                // added.
                try {
                    item.setStopNum(asString(obj.get("ah0201")));
                    item.setStopName(asString(obj.get("ah0202")));
                    item.setStopEnName(asString(obj.get("ah0203")));
                    item.setStopJingdu(asString(obj.get("ah0204")));
                    item.setStopWeidu(asString(obj.get("ah0205")));
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                Items.add(item);
            }
        }
    }

    /**
     * Returns toString of any non-null value, so a numeric value becomes its decimal text, and
     * null is returned as null rather than thrown on.
     */
    private static String asString(Object value) {
        return value == null ? null : value.toString();
    }

    public Integer size() {
        return Items.size();
    }
	public BusSiteListItem get (int index){
		return Items.get(index);
	}

}
