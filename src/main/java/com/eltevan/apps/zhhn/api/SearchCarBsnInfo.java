/*
 * Looks up a customer's records under the name "SearchCarBsnInfo" and keeps them as CgsListItem
 * objects. getInstance sets the customer id, the start offset and the request charset, adds the
 * app's identifiers, and calls connect at once. connect then reads the "root" list of the reply
 * and copies the ah22xx fields from each entry. size and get read the result in the order the
 * reply gave it.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.CgsListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCarBsnInfo extends CSDataDefault {
    private List<CgsListItem> Items = new ArrayList<CgsListItem>();

    protected SearchCarBsnInfo() {
        super("SearchCarBsnInfo");
    }

    public static SearchCarBsnInfo getInstance(Context context, String customerid,
                                               String start, String code) {
        SearchCarBsnInfo customer = new SearchCarBsnInfo();
        customer.setMethod(HttpData.Method.GET);
        customer.putParameter("customerid", customerid);
        customer.putParameter("start", start);
        // code is handed to setRequestCharset and is not sent as a request parameter.
        customer.setRequestCharset(code);
        final ActApplication app = (ActApplication) context.getApplicationContext();
        customer.putParameter("y0102", app.channelId);
        customer.putParameter("y0103", app.userPushId);
        customer.putParameter("y0105", "ANDROID");
        // The method was already set to GET above, so setting it again here changes nothing.
        customer.setMethod(HttpData.Method.GET);
        customer.setContext(context);
        customer.connect();
        return customer;
    }

    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> List = (List<Map<String, Object>>) super.get("root");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                CgsListItem map = new CgsListItem();
                // If a field's value is not a String, the fields after it stay unset, but the item
                // is still added. Reading "ah2232" twice stores the same value both times.
                try {
                    map.setah2201((String) obj.get("ah2201"));
                    map.setah2203((String) obj.get("ah2203"));
                    map.setah2230((String) obj.get("ah2230"));
                    map.setah2231((String) obj.get("ah2231"));
                    map.setah2232((String) obj.get("ah2232"));
                    map.setah2232((String) obj.get("ah2232"));
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                Items.add(map);
            }
        }
    }

    /**
     * The count of entries read from "root", or 0 when the reply had none.
     */
    public Integer size() {
        return Items.size();
    }

    public CgsListItem get(int index) {
        return Items.get(index);
    }

}
