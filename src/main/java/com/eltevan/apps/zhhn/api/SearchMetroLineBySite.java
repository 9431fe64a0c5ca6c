/*
 * Sends a GET query keyed by a site value and stores the line name from each "root" row as a
 * BusLineItem. getInstance sets the parameters, charset, method and context, then connects. The
 * filled list is read through size() and get(index).
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.BusLineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroLineBySite extends CSDataDefault {

    private List<BusLineItem> Items = new ArrayList<BusLineItem>();

    protected SearchMetroLineBySite() {
        super("SearchMetroLineBySite");
    }

    public static SearchMetroLineBySite getInstance(Context context,String Ah0202, String code) {
        SearchMetroLineBySite api = new SearchMetroLineBySite();
        // The argument Ah0202 is sent under the lowercase key "ah0202", and no limit is sent.
        api.putParameter("ah0202", Ah0202);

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
        // A null list, when the reply has no "root", means zero items.
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
        if (list != null) {
            for (Map<String, Object> obj : list) {
                BusLineItem item = new BusLineItem();
                // A missing "ah0102" throws, is caught, and leaves an item with a null line name
                // that is still appended.
                try {

                    item.setLineName(obj.get("ah0102").toString());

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
	public BusLineItem get (int index){
		return Items.get(index);
	}

}
