/*
 * Queries driver records for one customer id and turns each returned row into a
 * CustomerDriversItem. getInstance is the only way to build the object: it sets the request
 * parameters, charset, GET method and context, then calls connect before returning, so the caller
 * gets an already loaded result. connect runs the parent's connect first and then reads its "root"
 * list. size and get only expose the list filled there, and GetErrString reads the parent's "msg"
 * value.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.CustomerDriversItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：驾驶员档案编号查询检验
 * 
 * @class SearchCustomerdriverslicense
 */
public class SearchCustomerdriverslicense extends CSDataDefault {

    /**
     * Filled only by connect, and stays empty when the response has no "root" list.
     */
    private List<CustomerDriversItem> histories = new ArrayList<CustomerDriversItem>();

    private SearchCustomerdriverslicense() {
        super("SearchCustomerdriverslicense");
    }

    /* 获取实例 */
    public static SearchCustomerdriverslicense getInstance(Context context,
            String customerid, String code) {
        SearchCustomerdriverslicense api = new SearchCustomerdriverslicense();
        api.putParameter("customerid", customerid);
        // Asks for up to 999 rows, so the result is not split into pages here.
        api.putParameter("limit", "999");
        api.setRequestCharset(code);
        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");
        api.setMethod(HttpData.Method.GET);
        api.setContext(context);
        api.connect();
        return api;
    }

    /* 连接 */
    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
        if (list != null) {
            for (Map<String, Object> it : list) {
                CustomerDriversItem it_news = new CustomerDriversItem();
                try {
                    // Each value goes through toString, so a missing key throws
                    // NullPointerException and the catch skips the remaining setters. For example,
                    // without "ah0804" the id, card number and name are set, the dangan number and
                    // driver type are not, and the item is still added.
                    it_news.setId(it.get("ah0801").toString());
                    it_news.setIdCardNum(it.get("ah0802").toString());
                    it_news.setuserName(it.get("ah0803").toString());
                    it_news.setDanganNum(it.get("ah0804").toString());
                    it_news.setDriverType(it.get("ah0805").toString());
                } catch (Exception err) {
                    System.err.println("main scrol imageparsing error: "
                            + err);
                }
                histories.add(it_news);
            }
        }
    }

    /* 获取错误信息 */
    public String GetErrString() {
        return super.getString("msg");
    }

    /* 数据数量 */
    public Integer size() {
        return histories.size();
    }

    /* 数据获取 */
    public CustomerDriversItem get(int index) {
        return histories.get(index);
    }
}
