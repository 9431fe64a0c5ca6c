/*
 * Fetches the progress steps of one record, picked by customerid and ah2201, under the name
 * "SearchCarBsnProgressInfo", and keeps them as BlProgItem objects. getInstance builds the GET
 * request with a start offset, a fixed limit, the request charset and the app's identifiers, then
 * calls connect. connect fills Items from the reply's "root" list, copying ah2401 to ah2403 from
 * each entry. getItemsSize, size and get read that list.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.vo.BlProgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchCarBsnProgressInfo extends CSDataDefault {
    private List<BlProgItem> Items = new ArrayList<BlProgItem>();

    protected SearchCarBsnProgressInfo() {
        super("SearchCarBsnProgressInfo");
    }

    public static SearchCarBsnProgressInfo getInstance(Context context,
                                                       String customerid, String ah2201, String start, String code) {

        SearchCarBsnProgressInfo customer = new SearchCarBsnProgressInfo();
        customer.setMethod(HttpData.Method.GET);
        customer.putParameter("customerid", customerid);
        customer.putParameter("ah2201", ah2201);
        customer.putParameter("start", start);
        // The limit is fixed at "9999" and is sent with the caller's start value, so each request
        // asks for up to 9999 rows.
        customer.putParameter("limit","9999");
        final ActApplication app = (ActApplication) context.getApplicationContext();
        customer.putParameter("y0102", app.channelId);
        customer.putParameter("y0103", app.userPushId);
        customer.putParameter("y0105", "ANDROID");
        customer.setContext(context);
        customer.setRequestCharset(code);
        customer.connect();
        return customer;
    }


    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> List = (List<Map<String, Object>>) super
                .get("root");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                BlProgItem map = new BlProgItem();
                // A value that is not a String at any of the three keys stops the rest of that
                // entry's copy. The entry is still added, so the count always matches "root".
                try {
                    map.setah2401((String) obj.get("ah2401"));
                    map.setah2402((String) obj.get("ah2402"));
                    map.setah2403((String) obj.get("ah2403"));
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                Items.add(map);
            }
        }
    }

    /**
     * Returns the same count as size, but as a primitive int, so the caller gets no boxing.
     */
    public int getItemsSize() {
        return Items.size();
    }

    public Integer size() {
        return Items.size();
    }

    public BlProgItem get(int index) {
        return Items.get(index);
    }

}
