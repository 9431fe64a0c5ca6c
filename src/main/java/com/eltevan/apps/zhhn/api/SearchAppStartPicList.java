/*
 * Fetches a list of pictures through the base class under the name "SearchAppStartPicList" and
 * keeps each entry of the reply's "root" list as an IntroItem. getInstance sends the screen width
 * and height and the app's identifiers by GET, then calls connect, which copies imgid, imgurl and
 * paracode from each entry. Unlike SearchAllSubApp, the context is not checked for null, so a null
 * context fails at getApplicationContext.
 */
package com.eltevan.apps.zhhn.api;

import android.app.Activity;
import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.IntroItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAppStartPicList extends CSDataDefault {

    private List<IntroItem> SubItems = new ArrayList<IntroItem>();

    protected SearchAppStartPicList() {
        super("SearchAppStartPicList");
    }

    public static SearchAppStartPicList getInstance(Context context) {
        SearchAppStartPicList SubApp = new SearchAppStartPicList();

        final ActApplication app = (ActApplication) context.getApplicationContext();
        // This needs an Activity, not just any Context. Index 0 is used as the width and index 1
        // as the height.
        final int[] screentmp = ActApplication.getDisplayMetrics((Activity) context);
        final int screenWidthTmp = screentmp[0];// 手机宽
        final int screenHeightTmp = screentmp[1];// 手机高

        SubApp.putParameter("phonewidth", Integer.toString(screenWidthTmp));		// 手机宽
        SubApp.putParameter("phoneheight", Integer.toString(screenHeightTmp));	// 手机高
        SubApp.setMethod(HttpData.Method.GET);
        SubApp.setContext(context);
        SubApp.putParameter("y0102", app.channelId);
        SubApp.putParameter("y0103", app.userPushId);
        SubApp.putParameter("y0105", "ANDROID");
        SubApp.connect();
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
                IntroItem map = new IntroItem();
                // A value that is not a String stops the setters after it, yet the item is still
                // appended. So size always equals the number of entries in "root".
                try {
                    map.setImgId((String) obj.get("imgid"));
                    map.setImgurl((String) obj.get("imgurl"));
                    map.setParacode((String) obj.get("paracode"));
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

    public IntroItem get(int index) {
        return SubItems.get(index);
    }

    /**
     * Only the parsed items are cleared; the parameters set in getInstance stay as they were.
     */
    public void DeleteAll() {
        SubItems.clear();
    }

}
