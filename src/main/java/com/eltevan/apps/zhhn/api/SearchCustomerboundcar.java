/*
 * Fetches the vehicles bound to one customer under the name "SearchCustomerboundcar" and keeps
 * each as a CustomerCarItem. getInstance sets the customerid and the charset, adds the app's
 * identifiers, and sends a GET through connect. connect copies ah0701 to ah0706 from each map in
 * "root". Those values go through toString rather than a cast, so numbers are accepted as well as
 * strings.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.CustomerCarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCustomerboundcar extends CSDataDefault {
    private List<CustomerCarItem> histories = new ArrayList<CustomerCarItem>();

    /**
     * The constructor is private, so an instance only comes from getInstance, already filled.
     */
    private SearchCustomerboundcar() {
        super("SearchCustomerboundcar");
    }

    public static SearchCustomerboundcar getInstance(Context context,
                                                     String customerid, String code) {
        SearchCustomerboundcar customerboundcar = new SearchCustomerboundcar();
        customerboundcar.putParameter("customerid", customerid);
        customerboundcar.setRequestCharset(code);
        final ActApplication app = (ActApplication) context.getApplicationContext();
        customerboundcar.putParameter("y0102", app.channelId);
        customerboundcar.putParameter("y0103", app.userPushId);
        customerboundcar.putParameter("y0105", "ANDROID");
        customerboundcar.setMethod(HttpData.Method.GET);
        customerboundcar.setContext(context);
        customerboundcar.connect();
        return customerboundcar;
    }

    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> List = (List<Map<String, Object>>) super
                .get("root");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                CustomerCarItem map = new CustomerCarItem();
                // A missing key returns null, and calling toString on it throws
                // NullPointerException, which the catch below takes. For example, with "ah0703"
                // absent, the id and car type are set, the later four fields stay unset, and the
                // item is still added.
                try {
                    map.setId((obj.get("ah0701")).toString());
                    map.setCarType((obj.get("ah0702")).toString());
                    map.setCarNum((obj.get("ah0703")).toString());
                    map.setCarMan((obj.get("ah0704")).toString());
                    map.setDate((obj.get("ah0705")).toString());
                    map.setFadongjiNum((obj.get("ah0706")).toString());
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                histories.add(map);
            }
        }
    }

    /**
     * The count equals the number of entries in "root", even for entries whose copy stopped early.
     */
    public Integer size() {
        return histories.size();
    }

    public CustomerCarItem get(int index) {
        return histories.get(index);
    }
}
