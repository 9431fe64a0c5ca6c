/*
 * Sends a GET request through the base class under the name "SearchAllSubApp" and turns each map
 * in the reply's "root" list into a Subappitem held in SubItems. getInstance sets the screen size
 * and the app's channel and push identifiers, then calls connect, so the object it returns already
 * holds its items. size, get and DeleteAll then read or empty that list. With a null context no
 * parameters are set and connect never runs, so the object returned has zero items.
 */
package com.eltevan.apps.zhhn.api;

import android.app.Activity;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.Subappitem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAllSubApp extends CSDataDefault {

    private List<Subappitem> SubItems = new ArrayList<Subappitem>();

    protected SearchAllSubApp() {
        super("SearchAllSubApp");
    }

    public static SearchAllSubApp getInstance(Context context) {
        SearchAllSubApp SubApp = new SearchAllSubApp();
        if(context!=null){
        final ActApplication app = (ActApplication) context
                .getApplicationContext();
        // The context is cast to Activity, so an application or service context throws
        // ClassCastException here. Width is taken from index 0 and height from index 1.
        final int[] screentmp = ActApplication.getDisplayMetrics((Activity) context);
        final int screenWidthTmp = screentmp[0];// 手机宽
        final int screenHeightTmp = screentmp[1];// 手机高

        SubApp.putParameter("phonewidth", Integer.toString(screenWidthTmp));		// 手机宽
		SubApp.putParameter("phoneheight", Integer.toString(screenHeightTmp));	// 手机高
		SubApp.putParameter("sypictype", "0");	// 首页图片格式

        SubApp.setMethod(HttpData.Method.GET);
        SubApp.setContext(context);
        SubApp.putParameter("y0102", app.channelId);
        SubApp.putParameter("y0103", app.userPushId);
        SubApp.putParameter("y0105", "ANDROID");
        // connect is called last so that every parameter and the context are already in place when
        // the request goes out.
        SubApp.connect();
        }
        return SubApp;
    }

    @Override
    public void connect() {
        super.connect();
        // 在这里执行请求数据的操作
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> List = (List<Map<String, Object>>) super.get("root");
        if (List != null) {
            for (Map<String, Object> obj : List) {
                Subappitem map = new Subappitem();
                // The outer catch covers the four String casts. A value that is not a String skips
                // the setters after it, but the partly filled item is still added below.
                try {
                    map.setAa0201((String) obj.get("aa0201"));
                    map.setAa0202((String) obj.get("aa0202"));
                    map.setAa0216((String) obj.get("aa0216"));
                    map.setIntro((String) obj.get("intro"));
                    // "list" has its own catch. If that value is not a List, the four fields
                    // already set are kept and the item is still added.
                    try {
                        map.setList((List<Map<String, Object>>) obj.get("list"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                SubItems.add(map);
            }
        }
    }

    /**
     * 获取listViewItems的Error对象,如果有必要的话
     */
    @Override
    public HttpData.Error getError() {
        return super.getError();
    }

    public Integer size() {
        return SubItems.size();
    }

    public Subappitem get(int index) {
        return SubItems.get(index);
    }

    /**
     * Only SubItems is emptied. Request parameters are left untouched, so size returns 0 until
     * another connect refills the list.
     */
    public void DeleteAll() {
        SubItems.clear();
    }

}
