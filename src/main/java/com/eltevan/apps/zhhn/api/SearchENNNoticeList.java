/*
 * Searches notices with one free search parameter and maps each row of the parent's "root" list to
 * an ENNNoticeItem. getInstance fills the parameters, uses GET and calls connect before returning,
 * so callers can read the items through size and get right away. No request charset is set for
 * this request.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ENNNoticeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：用于通知列表
 * 
 * @class SearchENNNoticeList
 */
public class SearchENNNoticeList extends CSDataDefault {

    private List<ENNNoticeItem> Items = new ArrayList<ENNNoticeItem>();

    protected SearchENNNoticeList() {
        super("SearchENNNoticeList");
    }

    public static SearchENNNoticeList getInstance(Context context, String searchpara) {
        SearchENNNoticeList api = new SearchENNNoticeList();
        api.putParameter("searchpara", searchpara);

        ActApplication app = (ActApplication) context.getApplicationContext();
        api.putParameter("y0102", app.channelId);
        api.putParameter("y0103", app.userPushId);
        api.putParameter("y0105", "ANDROID");

        api.setMethod(HttpData.Method.GET);
        api.setContext(context);
        api.connect();
        return api;
    }

    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");

        if (list != null) {
            for (Map<String, Object> it : list) {
                ENNNoticeItem it_ENN = new ENNNoticeItem();
                try {
                    // Keys are read as they stand. A value of another type throws
                    // ClassCastException, which is swallowed, so the item keeps the fields set so
                    // far and is still added.
                    it_ENN.setId((String) it.get("af0101"));
                    it_ENN.setTitle((String) it.get("af0102"));
                    it_ENN.setDate((String) it.get("af0105"));
                    it_ENN.setStatus((String) it.get("af0106"));
                    
                    String af0107 = (String) it.get("af0107");
                    
                    // isEmpty covers both null and the empty string, so replace never runs on
                    // null. For example, "line1<br>line2" becomes "line1\nline2", so the
                    // description holds real line breaks.
                    if (!TextUtils.isEmpty(af0107)){
                    	af0107 = af0107.replace("<br>", "\n");
                    }
                    it_ENN.setDesc(af0107);
                    
                    it_ENN.setWord((String) it.get("af0111"));
                    it_ENN.setRecodeNo((String) it.get("af0113"));
                    // The type comes from the "af0113_desc" key and the number from "af0113".
                    it_ENN.setReCodeType((String) it.get("af0113_desc"));
                    it_ENN.setUrl((String) it.get("url"));
                    
                } catch (Exception e) {
                }
                Items.add(it_ENN);
            }
        }
    }

    /* 数据数量 */
    public Integer size() {
        return Items.size();
    }

    /* 数据获取 */
    public ENNNoticeItem get(int index) {
        return Items.get(index);
    }
}
