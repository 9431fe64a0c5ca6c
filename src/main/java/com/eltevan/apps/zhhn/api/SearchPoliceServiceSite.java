/*
 * Queries service sites for a site type ah2702 near the coordinates jd and wd, with a start value.
 * getInstance also sends customerid and sets the request charset, fixes the method as GET and
 * calls connect before returning. connect lets the parent run, then maps every entry of the
 * response's "root" array onto a PoliceServiceSiteItem, keeping all fields as strings. A response
 * without "root" leaves the list empty.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PoliceServiceSiteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据服务站类型和坐标查询服务站列表
 *
 */
public class SearchPoliceServiceSite extends CSDataDefault {

    /**
     * The list grows on each connect call and is never cleared.
     */
    private List<PoliceServiceSiteItem> Items = new ArrayList<PoliceServiceSiteItem>();

    protected SearchPoliceServiceSite() {
        super("SearchPoliceServiceSite");
    }

    /**
     * All arguments are passed through unchanged as strings; nothing checks that jd, wd or start
     * are numeric.
     */
    public static SearchPoliceServiceSite getInstance(Context context,
                                                      String customerid,
                                                      String ah2702, String jd, String wd,
                                                      String start, String encodeTag) {
        SearchPoliceServiceSite articleList = new SearchPoliceServiceSite();
        articleList.putParameter("ah2702", ah2702);
        articleList.putParameter("customerid", customerid);
        articleList.putParameter("jd", jd);
        articleList.putParameter("wd", wd);
        articleList.putParameter("start", start);
        articleList.setRequestCharset(encodeTag);

        // The application context must be an ActApplication, otherwise the cast throws
        // ClassCastException.
        ActApplication app = (ActApplication) context.getApplicationContext();
        articleList.putParameter("y0102", app.channelId);
        articleList.putParameter("y0103", app.userPushId);
        articleList.putParameter("y0105", "ANDROID");
        articleList.setMethod(HttpData.Method.GET);
        articleList.setContext(context);
        articleList.connect();
        return articleList;
    }

    @Override
    public void connect() {
        super.connect();
        List<Map<String, Object>> root = (List<Map<String, Object>>) super
                .get("root");
        if (root != null){
	        for (Map<String, Object> mm : root) {
	            PoliceServiceSiteItem item = new PoliceServiceSiteItem();
	            // Fields are set in order by (String) casts. A missing key becomes null, and a
	            // non-string value throws ClassCastException, which stops the remaining fields
	            // from being set.
	            try {
                    item.setOfficeNo((String)mm.get("ah2701"));
                    item.setOfficeType((String)mm.get("ah2702"));
                    item.setOfficeAdd((String)mm.get("ah2703"));
                    item.setOfficePhone((String)mm.get("ah2704"));
                    item.setOfficeSmsNum((String)mm.get("ah2705"));
                    item.setOfficeJingdu((String)mm.get("ah2706"));
                    item.setOfficeWeidu((String)mm.get("ah2707"));
                    item.setOfficeName((String)mm.get("ah2708"));
                    item.setOfficeFav((String)mm.get("isfavorites"));
                    item.setOfficedistance((String)mm.get("distance"));
	            } catch (Exception e) {
	                System.err.println("main scrol imageparsing error: " + e);
	            }
	            // This line runs after the catch as well, so an entry whose parsing failed is
	            // still listed, with its earlier fields set and the rest left unset.
	            Items.add(item);
	        }
        }
    }

    public Integer size() {
        return Items.size();
    }

    public PoliceServiceSiteItem get(int index) {
        return Items.get(index);
    }
}
