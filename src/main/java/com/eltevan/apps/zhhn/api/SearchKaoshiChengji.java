/*
 * Runs one GET query through the inherited request code and turns each row of the reply's "datas"
 * list into a SearchKaoshiItem kept in memory. getInstance sets the parameters, charset, method
 * and context, then calls connect(). connect() lets the superclass run first and then reads the
 * decoded list back with super.get. Callers read results only through size() and get(index), in
 * reply order.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.SearchKaoshiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchKaoshiChengji extends CSDataJdcDefault {

    private List<SearchKaoshiItem> histories = new ArrayList<SearchKaoshiItem>();

    /**
     * Private, so instances come only from getInstance, which has always connected before it
     * returns.
     */
    private SearchKaoshiChengji() {
        super("kscj_info");
    }

    public static SearchKaoshiChengji getInstance(Context context, String sfzmc, String sfzmhm,String kskm,String code) {
        SearchKaoshiChengji api = new SearchKaoshiChengji();
        api.putParameter("sfzmc", sfzmc);
        api.putParameter("sfzmhm", sfzmhm);
        api.putParameter("kskm", kskm);
        api.setRequestCharset(code);
        // Throws ClassCastException if the application object is not an ActApplication.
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
        // When the reply has no "datas" entry the list is null and the results stay empty.
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("datas");
        if (list != null) {
            for (Map<String, Object> obj : list) {
                SearchKaoshiItem item = new SearchKaoshiItem();
                // A missing key makes toString throw NullPointerException, which is caught and
                // skips the later setters. The item is still added, so a row without "kscj" yields
                // an item with only its name set.
                try {
                    item.setName(obj.get("xm").toString());
                    item.setScore(obj.get("kscj").toString());
                    item.setDate(obj.get("ksrq").toString());
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                histories.add(item);
            }
        }
    }

    public Integer size() {
        return histories.size();
    }
	public SearchKaoshiItem get (int index){
		return histories.get(index);
	}

}
