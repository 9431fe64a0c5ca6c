/*
 * Loads a customer's news channels, paged news lists and carousel images from an HTTP service
 * through VolleyRequest, and reports each result through a GetDataCallBack. Channels are read
 * first from the local ChannelManage store; the server is asked only when no user channel list is
 * stored, and its answer replaces the stored rows. News lists and carousel images are fetched when
 * the application reports a network, and their raw response text is saved in ACache under keys
 * built from the action name, page index and customer id. When there is no network, that cached
 * text is parsed again through the same item-building code. The static fields aa0207 and ab0302
 * are overwritten by every news-list call, so they hold the values from the most recent one.
 */
package com.eltevan.apps.zhhn.ui.main.frament.news;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.MainImgItem;
import com.eltevan.apps.zhhn.entry.NewsItem;
import com.eltevan.apps.zhhn.ui.main.frament.news.channel.ChannelManage;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;
import com.eltevan.apps.zhhn.vo.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Http Request News Data
 * 请求新闻数据
 */
public class NewsConstants {
    /**
     * Shared by all three kinds of request, so the arguments of onSuccess depend on the caller:
     * channels pass (0, user channels, other channels), news lists pass (server total, NewsItem
     * list, null), and carousels pass (0, MainImgItem list, null).
     */
    public interface GetDataCallBack {
        void onSuccess(int total, List<?> o1, List<?> o2);
        void onError();
        void onNoNetWork();
    }
    /**
     * Set from the request params by getNewsList and GetNewsListTask on every call; the last
     * call's values win.
     */
    static String aa0207 = "";
    static String ab0302 = "";
    /**
     * 请求获取分类新闻主题--需要有缓存
     * @param context
     * @param aa0207 客户id
     * @param callBack
     */
    public static void getData(Context context, String aa0207, GetDataCallBack callBack) {
        // With a null context nothing runs and the callback is never invoked.
        if (context != null) {
            List<ChannelItem> userList = (ArrayList<ChannelItem>) ChannelManage.getManage(ActApplication.getInstance().getSQLHelper()).getUserChannel();
            List<ChannelItem> otherList = (ArrayList<ChannelItem>) ChannelManage.getManage(ActApplication.getInstance().getSQLHelper()).getOtherChannel();
            // Any non-null stored list counts as a cache hit, even an empty one; only null falls
            // through to the network request.
            if (userList != null) {
                if (callBack != null) {
                    callBack.onSuccess(0, userList, otherList);
                }
            }else {
                boolean hasNetWork = ActApplication.getInstance().hasNetWork();
                if (hasNetWork) {
                    // Online with nothing stored: the server's answer is saved to ChannelManage
                    // before the callback gets it.
                    GetNewsClassifyTask(context, aa0207, callBack);
                }else {
                    if (callBack != null) {
                        callBack.onNoNetWork();
                    }
                }
            }
        }
    }

    /**
     * 请求分类新闻
     * @param context
     * @param aa0207
     * @param callBack
     */
    public static void GetNewsClassifyTask(Context context, String aa0207, final GetDataCallBack callBack) {
        // Filled inside the async listener and passed to the callback from there, so they are
        // final for capture by the anonymous class.
        final List<ChannelItem> defaultUserChannels = new ArrayList<>();
        final List<ChannelItem> defaultOtherChannels = new ArrayList<>();
        RequestParams params = new RequestParams();
        params.put("customerid", aa0207);
        // Asks for up to 999 channels so the whole set arrives in one response.
        params.put("limit", "999");
        VolleyRequest.post(context, String.format("http://news.example:8686/zhhn/%s.action", "SearchAllInformation"), Root.class, params, new RequestJsonListener<Root>() {
            @Override
            public void requestSuccess(Root result) {
                // A null root ends the request silently: neither onSuccess nor onError is called.
                if (result.root != null) {
                    JSONObject jsonObjRoot = JSONObject.parseObject(result.root);
                    // The body must hold both an "all" and a "my" array; if either key is missing,
                    // size() below throws inside the success handler.
                    List<HashMap<String, Object>> listAll = (List<HashMap<String, Object>>) jsonObjRoot.get("all");
                    List<HashMap<String, Object>> listMy = (List<HashMap<String, Object>>) jsonObjRoot.get("my");

                    List<ChannelItem> channelItemAllList =new ArrayList<ChannelItem>();

                    for (int i = 0; i < listAll.size(); i++) {
                        Map<String, Object> map = listAll.get(i);
                        ChannelItem channelItem = new ChannelItem();
                        // Each channel map needs the aa0202, aa0207, enable_change and aa0201
                        // keys, since toString() on a missing value throws.
                        channelItem.setName(map.get("aa0202").toString());
                        channelItem.setId(map.get("aa0207").toString());
                        channelItem.setEnable_change(map.get("enable_change").toString());
                        channelItem.setChannelCode(map.get("aa0201").toString());
                        channelItemAllList.add(channelItem);
                    }
                    for (int i = 0; i < listMy.size(); i++) {
                        Map<String, Object> map = listMy.get(i);
                        ChannelItem channelItem = new ChannelItem();
                        channelItem.setName(map.get("aa0202").toString());
                        channelItem.setId(map.get("aa0207").toString());
                        channelItem.setEnable_change(map.get("enable_change").toString());
                        channelItem.setChannelCode(map.get("aa0201").toString());
                        defaultUserChannels.add(channelItem);
                    }
                    // Other channels are the "all" list minus the user's list; contains() compares
                    // by ChannelItem.equals, so the split depends on how that class defines
                    // equality.
                    List<ChannelItem> otherChannelList = new ArrayList<>();
                    for (int i = 0; i < channelItemAllList.size(); i++) {
                        ChannelItem channelItem = channelItemAllList.get(i);
                        if(!defaultUserChannels.contains(channelItem)){
                            otherChannelList.add(channelItem);
                        }
                    }

                    ChannelManage manage = ChannelManage.getManage(ActApplication.getInstance().getSQLHelper());
                    // The store is cleared first so it holds only this response's split, not rows
                    // left from an earlier one.
                    manage.deleteAllChannel();
                    manage.saveUserChannel(defaultUserChannels);
                    manage.saveOtherChannel(otherChannelList);
                    if (callBack != null) {
                        callBack.onSuccess(0, defaultUserChannels, otherChannelList);
                    }
                }
            }
            @Override
            public void requestError(VolleyError e) {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        });
    }

    /**
     * 请求主题的新闻列表
     * @param context
     * @param getAll
     * @param params
     * @param callBack
     */
    public static void getNewsList(Context context, final boolean getAll, final int pageIndex ,RequestParams params, final GetDataCallBack callBack) {
        if (context != null) {
            // Online calls go straight to the server; the cache is read only when there is no
            // network.
            boolean hasNetWork = ActApplication.getInstance().hasNetWork();
            if(hasNetWork){
                GetNewsListTask(context, getAll, pageIndex, params, callBack);
            }else {
                aa0207 = "";
                ab0302 = "";
                // Relies on parameter order: index 0 must be the ab0302 value and index 2 the
                // aa0207 value, so params needs at least three entries in that order.
                List<BasicNameValuePair> list = params.getParamsList();
                ab0302 = list.get(0).getValue();
                aa0207 = list.get(2).getValue();
                // Must match the key GetNewsListTask writes; for getAll true, page 2 and aa0207
                // "c1" the key is "Getallnews_2_c1", and with getAll false it is
                // "SearchNewsList_2_c1".
                String SearchScrollList = ACache.get(context).getAsString(getAll ? "Getallnews_"+pageIndex+"_"+aa0207 : "SearchNewsList_"+pageIndex+"_"+aa0207);
                if(!TextUtils.isEmpty(SearchScrollList)){
                    Root root = new Root();
                    root.root = SearchScrollList;
                    // The cached text holds only the item array, not the count, so the total is
                    // reported as 0 when offline.
                    root.total = "0";
                    initNewsListData(root, callBack);
                }else {
                    // Offline with no cached page for this key, the caller is told there is no
                    // network instead of getting an empty list.
                    if (callBack != null) {
                        callBack.onNoNetWork();
                    }

                }
            }
        }
    }

    /**
     * Parses result.root as a JSON array of objects and reports one NewsItem per object, together
     * with result.total parsed as an int.
     */
    public static void initNewsListData(Root result,GetDataCallBack callBack){
        ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();

        List<Map<String, NewsItem>> itemList = FastJsonUtil.getListMap(result.root);
        // The total is parsed before any item, so a null or non-numeric total throws here and no
        // callback is made.
        int total = Integer.valueOf(result.total);
        if(itemList.size() > 0){
            for (int i = 0; i < itemList.size(); i++) {
                Map<String, NewsItem> obj = itemList.get(i);

                NewsItem item = new NewsItem();
                // String.valueOf turns a missing key into the text "null" rather than throwing, so
                // most fields are always set.
                try {
                    item.setId(String.valueOf(obj.get("ab0101")));
                    // Server line breaks written as <br> become CRLF for display; the contents
                    // text gets the same treatment.
                    String Title = String.valueOf(obj.get("ab0102")).replace("<br>", "\r\n");
                    item.setTitle(Title);
                    String Contents = String.valueOf(obj.get("ab0107")).replace("<br>", "\r\n");
                    item.setImgUrl(String.valueOf(obj.get("ab0104")));
                    item.setContents(Contents);
                    item.setDate(String.valueOf(obj.get("aa0007")));
                    item.setVideoUrl(String.valueOf(obj.get("ab0109")));
                    item.setNewsType(String.valueOf(obj.get("newstype")));
                    // Only photo and virtualphoto items carry an attached list; for the other
                    // types the list is never set.
                    if("photo".equals(String.valueOf(obj.get("newstype"))) || "virtualphoto".equals(String.valueOf(obj.get("newstype")))){
                        item.setList((List) obj.get("list"));
                    }
                    item.setFrom(String.valueOf(obj.get("ab0204")));
                    item.setType(String.valueOf(obj.get("ab0116")));
                    item.setClickCount(String.valueOf(obj.get("ab0402")));
                    item.setShare(String.valueOf(obj.get("share_link")));
                    item.setab0302(String.valueOf(obj.get("ab0302")));
                    item.setAd0106(String.valueOf(obj.get("ad0106")));
                    item.setAd0101(String.valueOf(obj.get("ad0101")));
                    item.setAb0117(String.valueOf(obj.get("ab0117")));
                    if (obj.containsKey("classifyid")){
                        item.setClassifyid(String.valueOf(obj.get("classifyid")));
                    }
                    if (obj.containsKey("ab0110")) {
                        item.setAb0110(String.valueOf(obj.get("ab0110")));
                    }
                    if (obj.containsKey("paravalue")) {
                        item.setParavalue(String.valueOf(obj.get("paravalue")));
                    }
                    if (obj.containsKey("subject_sign")) {
                        item.setSubject_sign(String.valueOf(obj.get("subject_sign")));
                    }
                    if (obj.containsKey("web_link")) {
                        item.setWeb_link(String.valueOf(obj.get("web_link")));
                    }
                    // Unlike the other optional keys, a missing time is set to an empty string
                    // instead of being left unset.
                    if (obj.containsKey("time")) {
                        item.setTime(String.valueOf(obj.get("time")));
                    }else {
                        item.setTime("");
                    }
                    if (obj.containsKey("timesc")) {
                        item.setTimesc(String.valueOf(obj.get("timesc")));
                    }
                    if (obj.containsKey("classify")) {
                        item.setClassify(String.valueOf(obj.get("classify")));
                    }

                } catch (Exception e) {
                    // A parse failure is only logged; the partly filled item is still added on the
                    // next line.
                    System.err.println("main scrol imageparsing error: " + e);
                }
                newsList.add(item);
            }
        }
        if (callBack != null) {
            // The second list is always null for news lists.
            callBack.onSuccess(total, newsList, null);
        }
    }

    /**
     * 请求新闻的线程
     * @param context
     * @param getAll
     * @param pageIndex
     * @param params
     * @param callBack
     */
    public static void GetNewsListTask(final Context context,final boolean getAll, final int pageIndex, RequestParams params, final GetDataCallBack callBack) {
        final List<ChannelItem> defaultUserChannels = new ArrayList<>();
        aa0207 = "";
        ab0302 = "";
        List<BasicNameValuePair> list = params.getParamsList();
        ab0302 = list.get(0).getValue();
        aa0207 = list.get(2).getValue();
        // The key is computed before the request so the listener caches under this call's page and
        // customer, even if the static fields change before the response arrives.
        final String cacheKey = getAll ? "Getallnews_"+pageIndex+"_"+aa0207 : "SearchNewsList_"+pageIndex+"_"+aa0207;
        // getAll selects the action: Getallnews for the whole feed, SearchNewsList for a filtered
        // search.
        VolleyRequest.post(context, String.format("http://news.example:8686/zhhn/%s.action", getAll ? "Getallnews" : "SearchNewsList"), Root.class, params, new RequestJsonListener<Root>() {
            @Override
            public void requestSuccess(Root result) {
                if (result.root != null) {
                    // The raw root text is cached before parsing, so an offline replay through
                    // initNewsListData sees exactly what the server sent.
                    ACache.get(context).put(cacheKey, result.root);
                    initNewsListData(result, callBack);
                } else if (callBack != null) {
                    callBack.onError();
                }
            }
            @Override
            public void requestError(VolleyError e) {
                if (callBack != null) {
                    callBack.onError();
                }
            }
        });
    }

    /**
     * Get top image
     * 请求获取轮播图 -- 需要有缓存
     * @param context
     * @param aa0207
     * @param callBack
     */
    public static void getTopScrollList(Context context, String aa0207, GetDataCallBack callBack) {
        if (context != null) {
            boolean hasNetWork = ActApplication.getInstance().hasNetWork();
            if (hasNetWork) {
                GetTopScrollListTask(context, aa0207, callBack);
            }else {
                // Cached carousel data is keyed only by customer id, with no page index.
                String SearchScrollList = ACache.get(context).getAsString("SearchScrollList_"+aa0207);
                getCacheTopScrollList(SearchScrollList, callBack);
                // onNoNetWork is called even after cached data was delivered, so the callback may
                // get onSuccess followed by onNoNetWork.
                if (callBack != null) {
                    callBack.onNoNetWork();
                }
            }
        }
    }

    /**
     * Builds MainImgItem entries from cached carousel text; null or empty text produces no
     * callback at all.
     */
    private static void getCacheTopScrollList(String root ,GetDataCallBack callBack){
        ArrayList<MainImgItem> pagerList = new ArrayList<MainImgItem>();
        if(!TextUtils.isEmpty(root)){
            List<Map<String, Object>> itemList = FastJsonUtil.getListMap(root);
            for (int i = 0; i < itemList.size(); i++) {
                Map<String, Object> obj = itemList.get(i);
                MainImgItem item = new MainImgItem();
                try {
                    // These nine keys are required: toString() on a missing one throws, the rest
                    // of the item is skipped, and the partial item is still added.
                    item.setImgid(obj.get("imgid").toString());
                    item.setImgurl(obj.get("imgurl").toString());
                    item.setImgtype(obj.get("imgtype").toString());
                    item.setNewsid(obj.get("newsid").toString());
                    item.setNewstype(obj.get("newstype").toString());
                    item.setAb0102(obj.get("ab0102").toString());
                    item.setAb0117(obj.get("ab0117").toString());
                    item.setAd0101(obj.get("ad0101").toString());
                    item.setAd0106(obj.get("ad0106").toString());
                    if (obj.containsKey("subject_sign")) {
                        item.setSubject_sign(obj.get("subject_sign").toString());
                    }
                    if (obj.containsKey("web_link")) {
                        item.setWeb_link(obj.get("web_link").toString());
                    }
                    if("photo".equals(obj.get("newstype").toString()) || "virtualphoto".equals(obj.get("newstype").toString())){
                        item.setList((List) obj.get("list"));
                    }
                    // When both are present, share_link overwrites the web_link value set above.
                    if (obj.containsKey("share_link")) {
                        item.setWeb_link(obj.get("share_link").toString());
                    }
                } catch (Exception e) {
                    System.err.println("main scrol imageparsing error: " + e);
                }
                pagerList.add(item);
            }
            if (callBack != null) {
                callBack.onSuccess(0, pagerList, null);
            }
        }
    }

    /**
     * 请求获取轮播图
     * @param context
     * @param aa0207
     * @param callBack
     */
    private static void GetTopScrollListTask(final Context context, final String aa0207, final GetDataCallBack callBack) {
        // A fresh list is created for each call, so results from separate requests never mix.
        final ArrayList<MainImgItem> pagerList = new ArrayList<MainImgItem>();

        RequestParams params = new RequestParams();
        // The customer id is sent under the key aa0207 here, while the channel request sends it as
        // customerid.
        params.put("aa0207", aa0207);
        VolleyRequest.post(context, String.format("http://news.example:8686/zhhn/%s.action", "SearchScrollList"), Root.class, params, new RequestJsonListener<Root>() {
            @Override
            public void requestSuccess(Root result) {
                // A null root gives no callback here, unlike GetNewsListTask, which reports
                // onError.
                if (result.root != null) {
                    // Written under the same key that getTopScrollList reads when offline.
                    ACache.get(context).put("SearchScrollList_"+aa0207, result.root);
                    List<Map<String, Object>> itemList = FastJsonUtil.getListMap(result.root);
                    for (int i = 0; i < itemList.size(); i++) {
                        Map<String, Object> obj = itemList.get(i);
                        MainImgItem item = new MainImgItem();
                        try {
                            item.setImgid(obj.get("imgid").toString());
                            item.setImgurl(obj.get("imgurl").toString());
                            item.setImgtype(obj.get("imgtype").toString());
                            item.setNewsid(obj.get("newsid").toString());
                            item.setNewstype(obj.get("newstype").toString());
                            item.setAb0102(obj.get("ab0102").toString());
                            item.setAb0117(obj.get("ab0117").toString());
                            item.setAd0101(obj.get("ad0101").toString());
                            item.setAd0106(obj.get("ad0106").toString());
                            if (obj.containsKey("subject_sign")) {
                                item.setSubject_sign(obj.get("subject_sign").toString());
                            }
                            if (obj.containsKey("web_link")) {
                                item.setWeb_link(obj.get("web_link").toString());
                            }
                            if("photo".equals(obj.get("newstype").toString()) || "virtualphoto".equals(obj.get("newstype").toString())){
                                item.setList((List) obj.get("list"));
                            }
                            if (obj.containsKey("share_link")) {
                                item.setWeb_link(obj.get("share_link").toString());
                            }
                        } catch (Exception e) {
                            System.err.println("main scrol imageparsing error: " + e);
                        }
                        pagerList.add(item);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(0, pagerList, null);
                    }
                }
            }
            @Override
            public void requestError(VolleyError e) {
                // Network failure yields onError only; the cached carousel is not used as a
                // fallback on this path.
                if (callBack != null) {
                    callBack.onError();
                }
            }
        });
    }

}
