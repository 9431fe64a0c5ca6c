/*
 * Sends a GET query carrying "Ah0102", a limit of 999 and the app's channel and push ids, then
 * keeps the line name from each "root" row as a BusLineItem. getInstance sets everything before
 * calling connect(), so the returned object is already filled. size() and get(index) expose the
 * rows in reply order.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.BusLineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMetroLine extends CSDataDefault {

    private List<BusLineItem> Items = new ArrayList<BusLineItem>();

    protected SearchMetroLine() {
        super("SearchMetroLine");
    }

    public static SearchMetroLine getInstance(Context context,String Ah0102, String code) {
        SearchMetroLine api = new SearchMetroLine();
        api.putParameter("Ah0102", Ah0102);
        api.putParameter("limit", "999");

        // The caller's code string becomes the request charset.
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
        // A reply without "root" gives a null list and zero items. Items are appended and never
        // cleared, so a second connect() adds to the earlier ones.
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
        if (list != null) {
            for (Map<String, Object> obj : list) {
                BusLineItem item = new BusLineItem();
                // A row without "ah0102" throws inside toString. The exception is caught and the
                // item is added with no line name.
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
