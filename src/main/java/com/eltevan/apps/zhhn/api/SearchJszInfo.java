/*
 * Looks up driving-licence records by identity number and file number and maps each row to a
 * JSZInfoItem. Two getInstance overloads build the request, and the longer one adds
 * "isdisplayall". Both set the charset, GET method and context and call connect before returning.
 * connect reads the parent's "datas" list and copies each row field by field, while size and get
 * expose the items. getError only passes the parent's error through, and GetErrString reads the
 * parent's "msg" value.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.JSZInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于驾驶证信息列表
 *
 */
public class SearchJszInfo extends CSDataJdcDefault {

    /**
     * Filled only by connect, and empty when the response has no "datas" list.
     */
    private List<JSZInfoItem> histories = new ArrayList<JSZInfoItem>();

    private SearchJszInfo() {
        super("jsz_info");
    }

    public static SearchJszInfo getInstance(Context context, String sfzmhm,
                                            String dabh, String code) {
        SearchJszInfo api = new SearchJszInfo();

        api.putParameter("sfzmhm", sfzmhm);
        // The dabh argument is sent under the key "dahm".
        api.putParameter("dahm", dabh);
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
     * Same as the overload above, with "isdisplayall" added as given.
     */
    public static SearchJszInfo getInstance(Context context, String sfzmhm,
                                            String dabh, String isdisplayall, String code) {
        SearchJszInfo api = new SearchJszInfo();

        api.putParameter("sfzmhm", sfzmhm);
        api.putParameter("dahm", dabh);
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
    @Override
    public HttpData.Error getError() {
        // Delegates unchanged, so it returns exactly what the parent's getError returns.
        return super.getError();
    }

    /* 获取错误信息 */
    public String GetErrString() {
        // Reads "msg" from the parsed data, so it needs connect to have run, which getInstance has
        // already done.
        return super.getString("msg");
    }

    /* 连接 */
    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("datas");

        if (list != null) {
            for (Map<String, Object> it : list) {
                JSZInfoItem it_news = new JSZInfoItem();
                // Each value is cast to String. A missing key just leaves null, but a non-String
                // value throws ClassCastException, which the catch prints before the later setters
                // are skipped. The partly filled item is still added, so size equals the number of
                // rows in "datas".
                try {
                    it_news.setsfzmmc((String) it.get("sfzmmc"));
                    it_news.setsfzmhm((String) it.get("sfzmhm"));
                    it_news.sethmcd((String) it.get("hmcd"));
                    it_news.setxm((String) it.get("xm"));
                    it_news.setxb((String) it.get("xb"));
                    it_news.setcsrq((String) it.get("csrq"));

                    it_news.setgj((String) it.get("gj"));
                    it_news.setdjzsxzqh((String) it.get("djzsxzqh"));
                    it_news.setdjzsxxdz((String) it.get("djzsxxdz"));
                    it_news.setlxzsxzqh((String) it.get("lxzsxzqh"));
                    it_news.setlxzsyzbm((String) it.get("lxzsyzbm"));
                    it_news.setlxdh((String) it.get("lxdh"));

                    it_news.setyxqz((String) it.get("yxqz"));
                    it_news.setsjhm((String) it.get("sjhm"));
                    it_news.setzt((String) it.get("zt"));
                    it_news.setdzyx((String) it.get("dzyx"));
                    it_news.setdabh((String) it.get("dabh"));
                    it_news.setzjcx((String) it.get("zjcx"));

                    it_news.setljjf((String) it.get("ljjf"));
                    it_news.setcclzrq((String) it.get("cclzrq"));
                    it_news.setjzqx((String) it.get("jzqx"));
                    it_news.setsyrq((String) it.get("syrq"));
                    it_news.setyxqs((String) it.get("yxqs"));
                    it_news.setxzqh((String) it.get("xzqh"));

                    it_news.setzzzm((String) it.get("zzzm"));
                    it_news.setgxsj((String) it.get("gxsj"));
                    it_news.setzxbh((String) it.get("zxbh"));
                    it_news.setfzjg((String) it.get("fzjg"));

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
    public JSZInfoItem get(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size()-1.
        return histories.get(index);
    }
}
