/*
 * Looks up motor-vehicle records by card type, card number and engine-code fragment and maps each
 * row to a JDCInfoItem. Two getInstance overloads build the request, and the longer one adds
 * "isdisplayall". Both set the charset, GET method and context and call connect before returning.
 * connect reads the parent's "datas" list and copies each row field by field. size and get expose
 * the collected items, and GetErrString reads the parent's "msg" value for error text.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.JDCInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于机动车信息列表
 *
 */
public class SearchJdcInfo extends CSDataJdcDefault {

    /**
     * Filled only by connect, and empty when "datas" is absent.
     */
    private List<JDCInfoItem> histories = new ArrayList<JDCInfoItem>();

    /**
     * Private, so instances come only from getInstance, and both overloads connect before
     * returning.
     */
    private SearchJdcInfo() {
        super("jdc_info");
    }

    public static SearchJdcInfo getInstance(Context context, String cardtype,
                                            String card, String fdjhm, String code) {
        SearchJdcInfo api = new SearchJdcInfo();

        api.putParameter("cardtype", cardtype);
        api.putParameter("card", card);
        // The fdjhm argument is sent under the key "last5enginecode", and its length is not
        // checked here.
        api.putParameter("last5enginecode", fdjhm);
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

    /**
     * Same as the overload above plus the "isdisplayall" parameter, which is passed through
     * unchanged.
     */
    public static SearchJdcInfo getInstance(Context context, String cardtype,
                                            String card, String fdjhm, String isdisplayall, String code) {
        SearchJdcInfo api = new SearchJdcInfo();

        api.putParameter("cardtype", cardtype);
        api.putParameter("card", card);
        api.putParameter("last5enginecode", fdjhm);
        api.putParameter("isdisplayall", isdisplayall);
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

    /* 获取错误信息 */
    public String GetErrString() {
        // Reads "msg" from the parent's parsed data, so it gives a result only after connect,
        // which getInstance has already run.
        return super.getString("msg");
    }

    /* 连接 */
    @Override
    public void connect() {
        super.connect();
        super.get("datas");
        List<Map<String, Object>> list = (List<Map<String, Object>>) super
                .get("datas");

        if (list != null) {
            for (Map<String, Object> it : list) {
                JDCInfoItem it_news = new JDCInfoItem();
                // Every key is cast to String. A non-String value throws ClassCastException, and
                // the catch prints it and skips the remaining setters. The partly filled item is
                // still added, so size counts every row of "datas".
                try {
                    it_news.setxh((String) it.get("xh"));
                    it_news.sethpzl((String) it.get("hpzl"));
                    it_news.sethphm((String) it.get("hphm"));
                    it_news.setclpp1((String) it.get("clpp1"));
                    it_news.setclxh((String) it.get("clxh"));
                    it_news.setsyxz((String) it.get("syxz"));
                    it_news.setfdjh((String) it.get("fdjh"));
                    it_news.setclsbdh((String) it.get("clsbdh"));
                    it_news.setcsys((String) it.get("csys"));
                    it_news.setcllx((String) it.get("cllx"));
                    it_news.setsyr((String) it.get("syr"));
                    it_news.setccdjrq((String) it.get("ccdjrq"));
                    it_news.setyxqz((String) it.get("yxqz"));
                    it_news.setqzbfqz((String) it.get("qzbfqz"));
                    it_news.setzt((String) it.get("zt"));

                    // A missing key only yields null for that field and throws nothing.
                    it_news.setfdjxh((String) it.get("fdjxh"));
                    it_news.setrlzl((String) it.get("rlzl"));
                    it_news.setpl((String) it.get("pl"));
                    it_news.setgl((String) it.get("gl"));

                    it_news.setzs((String) it.get("zs"));
                    it_news.setzj((String) it.get("zj"));
                    it_news.setqlj((String) it.get("qlj"));
                    it_news.sethlj((String) it.get("hlj"));
                    it_news.setzzl((String) it.get("zzl"));
                    it_news.setzbzl((String) it.get("zbzl"));
                    it_news.sethdzzl((String) it.get("hdzzl"));
                    it_news.sethdzk((String) it.get("hdzk"));
                    it_news.setccrq((String) it.get("ccrq"));
                } catch (Exception err) {
                    System.err.println("main scrol imageparsing error: " + err);
                }
                histories.add(it_news);
            }
        }
    }

    /* 数据数量 */
    public Integer size() {
        return histories.size();
    }

    /* 数据获取 */
    public JDCInfoItem get(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
        return histories.get(index);
    }
}
