/*
 * Queries by "customerid", optionally with "aj0801", with a limit of 999. Each "root" row becomes
 * a MyBusReserveItem holding times, a stop count, seven day flags, two alarm fields and a nested
 * "LIST". Both getInstance overloads finish all setup before calling connect(). connect() appends
 * parsed rows to the list read by size() and get(index).
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.MyBusReserveItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchMyBusReserve extends CSDataDefault {

    private List<MyBusReserveItem> Items = new ArrayList<MyBusReserveItem>();

    protected SearchMyBusReserve() {
        super("SearchMyBusReserve");
    }

    /**
     * Sends only the customer id, with no "aj0801" parameter.
     */
    public static SearchMyBusReserve getInstance(Context context,String customerid) {
        SearchMyBusReserve api = new SearchMyBusReserve();
        api.putParameter("customerid", customerid);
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
    /**
     * Same as the two-argument form but also sends "aj0801". setContext comes earlier here, which
     * is fine because connect() still runs last.
     */
    public static SearchMyBusReserve getInstance(Context context, String customerid, String aj0801) {
        SearchMyBusReserve api = new SearchMyBusReserve();
        api.putParameter("customerid", customerid);
        api.putParameter("aj0801", aj0801);
        api.setContext(context);
        api.putParameter("limit", "999");
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");//设备标识
        api.setMethod(HttpData.Method.GET);
        api.connect();
        return api;
    }

    @Override
    public void connect() {
        super.connect();
        // A reply without "root" gives zero items, and rows from repeated connect() calls
        // accumulate.
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
        if (list != null) {
            for (Map<String, Object> obj : list) {
                MyBusReserveItem item = new MyBusReserveItem();
                // All values are cast, so absent keys become null. A non-String value throws
                // ClassCastException, and the catch skips the later setters while the item is
                // still added.
                try {
                    item.setResId((String) obj.get("aj0801"));
                    item.setBusID((String) obj.get("aj0201"));
                    item.setbusStop((String) obj.get("aj0202"));
                    item.setStartTime((String) obj.get("kssj"));
                    item.setendTime((String) obj.get("jzsj"));
                    item.setstopCount((String) obj.get("aj0804"));
                    item.setmonday((String) obj.get("aj0805"));
                    item.settues((String) obj.get("aj0806"));
                    item.setwed((String) obj.get("aj0807"));
                    item.setthu((String) obj.get("aj0808"));
                    item.setfri((String) obj.get("aj0809"));
                    item.setsat((String) obj.get("aj0810"));
                    item.setsun((String) obj.get("aj0811"));
                    item.setalarmStatas((String) obj.get("aj0812"));
                    item.setalarm((String) obj.get("aj0813"));
                    // The nested "LIST" is stored as a raw List without checking its contents.
                    item.setList((List) obj.get("LIST"));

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
	public MyBusReserveItem get (int index){
		return Items.get(index);
	}

}
