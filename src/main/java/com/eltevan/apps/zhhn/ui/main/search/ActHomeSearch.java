/*
 * Runs a home-page search against a web service and shows the results as a sectioned list in a
 * full-width popup placed below an anchor view. searchNewsList posts the query, caches the three
 * returned JSON strings and passes them to setData, while getCacheNewsList rebuilds the same input
 * from that cache. setData turns the strings into MySection entries (service functions, number
 * directory, news) and hands them to the adapter through updateListInfo, or shows the empty view.
 * showPopupWindow creates the adapter and empty view, so results reach the screen only once it has
 * run; until then they wait in the list field. The class is also the list's touch listener: a
 * child click opens ActPhoneNumTong, and scrolling to the end asks the host to hide the keyboard.
 */
package com.eltevan.apps.zhhn.ui.main.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.search.entity.MySection;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchApp;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchNews;
import com.eltevan.apps.zhhn.ui.main.search.entity.SearchNum;
import com.eltevan.apps.zhhn.user.ActPhoneNumTong;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActHomeSearch extends OnItemClickListener {
    private LinearLayoutManager mLinearLayoutManager;
    private PopupWindow popupWindow;
    private RecyclerView mRecyclerView;
    private View layout;
    private View mLocation = null;
    private Context mContext = null;
    /**
     * Sections built by setData; each call assigns a new list rather than changing the one the
     * adapter already holds.
     */
    List<MySection> list = null;
    /**
     * Host hooks; the adapter receives whatever value this holds when showPopupWindow creates it,
     * so set it before that call.
     */
    ClickEventCallBack callBack = null;
    SectionAdapter sectionAdapter = null;
    /**
     * Empty-state view inflated in showPopupWindow and attached through setEmptyView when a result
     * yields no sections.
     */
    private View notDataView;

    /**
     * The context is cast to Activity in several methods, so it must be an Activity.
     */
    public ActHomeSearch(Context context, View location) {
        mContext = context;
        mLocation = location;
    }

    public void setCallBack(ClickEventCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * homeNewsSearch=false 时附加 searchnews 参数
     */
    public void searchNewsList(final String searchContent, final boolean homeNewsSearch) {
        // Request carries the query, the screen size and a fixed sypictype of "0"; index 0 of the
        // display metrics is sent as width and index 1 as height.
        RequestParams params = new RequestParams();
        params.put("searchpara", searchContent);
        int[] screenSize = ActApplication.getDisplayMetrics((Activity) mContext);
        params.put("phonewidth", Integer.toString(screenSize[0]));
        params.put("phoneheight", Integer.toString(screenSize[1]));
        params.put("sypictype", "0");
        if (!homeNewsSearch) {
            params.put("searchnews", "1");
        }
        VolleyRequest.post(mContext, String.format("http://app.service.example:8686/app/%s.action", "SearchHomePageByPara"),
                Root.class, params, "正在加载...", new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // A null result leaves the cache and the list unchanged, so the popup
                        // keeps showing the previous results.
                        if (result == null) {
                            return;
                        }
                        // Each success overwrites the three cached strings under fixed keys, which
                        // getCacheNewsList reads back.
                        ACache.get(mContext).put("home_search_applist", result.applist);
                        ACache.get(mContext).put("home_search_newlist", result.newlist);
                        ACache.get(mContext).put("home_search_numlist", result.numlist);
                        setData(homeNewsSearch, result, searchContent);
                    }

                    // On failure nothing changes: the list and the cache keep their previous
                    // contents.
                    @Override
                    public void requestError(VolleyError e) {

                    }
                });
    }

    public void getCacheNewsList(View location) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds a Root from the cached strings and runs setData on the UI thread;
                // homeNewsSearch is true so the service section is included, and the empty query
                // keeps the stored search title from being replaced.
                String strAppList = ACache.get(mContext).getAsString("home_search_applist");
                String strNewsList = ACache.get(mContext).getAsString("home_search_newlist");
                String strNumList = ACache.get(mContext).getAsString("home_search_numlist");
                Root root = new Root();
                root.applist = strAppList;
                root.newlist = strNewsList;
                root.numlist = strNumList;
                setData(true, root, "");
            }
        });
    }

    public void showPopupWindow(View location) {
        // Builds the list view from scratch on every call, so a second call creates a new adapter
        // and popup.
        layout = LayoutInflater.from(mContext).inflate(R.layout.act_home_search_recycle, null);
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.rv_home_search_list);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Inflated against the list's parent only for layout params, not attached; setData
        // attaches it later through setEmptyView.
        notDataView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.empty_view,
                (ViewGroup) mRecyclerView.getParent(), false);
        if (mRecyclerView != null) {
            // The adapter starts with the current list, which is null before any result and holds
            // earlier results if setData ran first.
            sectionAdapter = new SectionAdapter(mContext, R.layout.act_home_search_child, R.layout.act_home_search_item, list, callBack);
            mRecyclerView.setAdapter(sectionAdapter);
        }
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the keyboard once the last item is visible: with 3 visible rows starting
                // at position 7 of 10, 7 + 3 >= 10 holds. A list short enough to fit entirely on
                // screen meets the test on every scroll.
                visibleItemCount = mLinearLayoutManager.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (callBack != null) {
                        callBack.hideSoftInputFromWindow();
                    }
                }
            }
        });
        // This object receives the list's item touches, which reach onItemChildClick below.
        mRecyclerView.addOnItemTouchListener(this);
        // The popup fills the width and height and accepts no outside touches; because it is not
        // focusable the host window keeps focus, so its text field keeps taking typing while
        // results show.
        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置弹出窗体的背景
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//窗体width
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//窗体height
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setOutsideTouchable(false);//外部不可触
        popupWindow.setFocusable(false);
        popupWindow.setContentView(layout);//设置布局
        // On API 24 and up the popup is placed explicitly below the anchor instead of using
        // showAsDropDown.
        if (Build.VERSION.SDK_INT >= 24) {
            int yoff = 0;
            int[] locationOnScreen = new int[2];
            // Anchor's top position in its window, used for the vertical placement.
            location.getLocationInWindow(locationOnScreen);
            // On API 25 and up the height is cut to what remains below the anchor: screen 1920,
            // anchor top 100, height 120 and Y 100 give 1920 - 100 - 120 - 100 = 1600, and the
            // popup is shown at y = 100 + 120 + 100 = 320. On API 24 itself yoff stays 0 and the
            // height stays MATCH_PARENT.
            if (Build.VERSION.SDK_INT >= 25) {
                WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int screenHeight = wm.getDefaultDisplay().getHeight();
                yoff = (int) location.getY();
                popupWindow.setHeight(screenHeight - locationOnScreen[1] - location.getHeight() - yoff);
            }
            // Horizontal offset is the anchor's X inside its parent.
            int xoff = (int) location.getX();
            popupWindow.showAtLocation(location, Gravity.NO_GRAVITY, xoff, locationOnScreen[1] + location.getHeight() + yoff);
        } else {
            popupWindow.showAsDropDown(location);
        }
    }

    /**
     * True only when a popup has been created and is currently on screen.
     */
    public boolean getPopWindowIsShow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Dismisses and drops the popup only while it is showing; afterwards getPopWindowIsShow
     * returns false until showPopupWindow runs again.
     */
    public void closePpupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Does nothing before showPopupWindow has created the adapter. The posted task reads the list
     * field when it runs, so if setData has run again by then, the newer list is shown.
     */
    public void updateListInfo() {
        if (sectionAdapter != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    sectionAdapter.setNewData(list);
                }
            });
        }
    }

    /**
     * Taps on an item row itself do nothing; only child views react.
     */
    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Any child click, whatever its position, opens the number directory screen with a title and
     * source extra, then asks the host to close the popup.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, ActPhoneNumTong.class);
        intent.putExtra("title", "号码通");
        intent.putExtra("from", "home_search");
        mContext.startActivity(intent);
        if (callBack != null) {
            callBack.onClosePoup();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Sections are added in a fixed order: service functions, number directory, news. Each is a
     * header MySection followed by one MySection whose HomeSearchNews carries only that section's
     * list.
     */
    private void setData(boolean homeNewsSearch, Root result, String searchContent) {
        list = new ArrayList<MySection>();
        // The service section is built only in home-search mode, which comes from getCacheNewsList
        // or from searchNewsList called with true.
        if (homeNewsSearch && !TextUtils.isEmpty(result.applist)) {
            // Each cached string is itself JSON; its root field holds the array that getListMap
            // turns into maps.
            Root AppRoot = FastJsonUtil.fromJson(result.applist, Root.class);
            if (AppRoot != null) {
                List<Map<String, Object>> appListMap = FastJsonUtil.getListMap(AppRoot.root);
                if (appListMap.size() > 0) {
                    list.add(new MySection(true, "服务功能", false));
                    List<SearchApp> appList = new ArrayList<SearchApp>();
                    for (int i = 0; i < appListMap.size(); i++) {
                        Map<String, Object> appObject = appListMap.get(i);
                        SearchApp appInfo = new SearchApp();
                        // String.valueOf turns a missing key into the text "null", not a null
                        // reference.
                        appInfo.setAa0201(String.valueOf(appObject.get("aa0201")));
                        appInfo.setAa0202(String.valueOf(appObject.get("aa0202")));
                        appInfo.setAa0208(String.valueOf(appObject.get("aa0208")));
                        appInfo.setAa0216(String.valueOf(appObject.get("aa0216")));
                        appInfo.setBtn_type(String.valueOf(appObject.get("btn_type")));
                        appInfo.setWeb_link(String.valueOf(appObject.get("web_link")));
                        appInfo.setOther_fun_id(String.valueOf(appObject.get("other_fun_id")));
                        appInfo.setIsuseneedlogin(String.valueOf(appObject.get("isuseneedlogin")));
                        appInfo.setIsuselogincst(String.valueOf(appObject.get("isuselogincst")));
                        appList.add(appInfo);
                    }
                    // All matching services go into a single list item.
                    list.add(new MySection(new HomeSearchNews(appList, null, null)));
                }
            }

        }
        if (!TextUtils.isEmpty(result.numlist)) {
            Root numRoot = FastJsonUtil.fromJson(result.numlist, Root.class);
            if (numRoot != null) {
                List<Map<String, Object>> numList = FastJsonUtil.getListMap(numRoot.root);
                if (numList.size() > 0) {
                    list.add(new MySection(true, "号码通", true));
                    List<SearchNum> numArray = new ArrayList<SearchNum>();
                    // 没有新闻时最多显示10条号码，否则最多3条
                    int size = TextUtils.isEmpty(result.newlist) ? 10 : 3;
                    // Caps the count at the list size: 5 numbers with news present gives min(5, 3)
                    // = 3, and without news gives 5. The cap tests the raw news string, so news
                    // that parses to an empty array still limits it to 3.
                    size = numList.size() < size ? numList.size() : size;
                    for (int i = 0; i < size; i++) {
                        Map<String, Object> newsObject = numList.get(i);
                        SearchNum numItem = new SearchNum();
                        numItem.setId(String.valueOf(newsObject.get("id")));
                        numItem.setDep_name(String.valueOf(newsObject.get("dep_name")));
                        numItem.setNumber(String.valueOf(newsObject.get("number")));
                        numItem.setParent_id(String.valueOf(newsObject.get("parent_id")));
                        numItem.setBtn_enable(String.valueOf(newsObject.get("btn_enable")));
                        numItem.setAbstractInfo((String.valueOf(newsObject.get("abstract"))));
                        numItem.setPicurl(String.valueOf(newsObject.get("picurl")));
                        numItem.setBtn_order(String.valueOf(newsObject.get("btn_order")));
                        numArray.add(numItem);
                    }

                    // Number entries beyond the cap are dropped and never shown.
                    list.add(new MySection(new HomeSearchNews(null, null, numArray)));
                }
            }
        }

        // News entries are not capped; every parsed entry is added.
        if (!TextUtils.isEmpty(result.newlist)) {
            Root NewsRoot = FastJsonUtil.fromJson(result.newlist, Root.class);
            if (NewsRoot != null) {
                List<Map<String, Object>> NewsList = FastJsonUtil.getListMap(NewsRoot.root);
                if (NewsList.size() > 0) {
                    list.add(new MySection(true, "新闻资讯", false));
                    List<SearchNews> newsArray = new ArrayList<SearchNews>();
                    for (int i = 0; i < NewsList.size(); i++) {
                        Map<String, Object> newsObject = NewsList.get(i);
                        SearchNews newsInfo = new SearchNews();
                        newsInfo.setAb0101(String.valueOf(newsObject.get("ab0101")));
                        newsInfo.setAb0102(String.valueOf(newsObject.get("ab0102")));
                        newsInfo.setAb0104(String.valueOf(newsObject.get("ab0104")));
                        newsInfo.setAb0107(String.valueOf(newsObject.get("ab0107")));
                        newsInfo.setAa0007(String.valueOf(newsObject.get("aa0007")));
                        newsInfo.setAb0109(String.valueOf(newsObject.get("ab0109")));
                        newsInfo.setNewstype(String.valueOf(newsObject.get("newstype")));
                        newsInfo.setCommentscount(String.valueOf(newsObject.get("commentscount")));
                        newsInfo.setAb0203(String.valueOf(newsObject.get("ab0203")));
                        newsInfo.setAb0204(String.valueOf(newsObject.get("ab0204")));
                        newsInfo.setShare_link(String.valueOf(newsObject.get("share_link")));
                        newsInfo.setAb0302(String.valueOf(newsObject.get("ab0302")));
                        newsInfo.setAb0116(String.valueOf(newsObject.get("ab0116")));
                        newsInfo.setAb0402(String.valueOf(newsObject.get("ab0402")));
                        newsInfo.setAb0117(String.valueOf(newsObject.get("ab0117")));
                        newsInfo.setAd0101(String.valueOf(newsObject.get("ad0101")));
                        newsInfo.setAd0106(String.valueOf(newsObject.get("ad0106")));
                        newsInfo.setSubject_sign(String.valueOf(newsObject.get("subject_sign")));
                        newsInfo.setWeb_link(String.valueOf(newsObject.get("web_link")));
                        // classifyid is set only when the key exists, so otherwise the field keeps
                        // its default instead of the text "null".
                        if (newsObject.containsKey("classifyid")) {
                            newsInfo.setClassifyid(String.valueOf(newsObject.get("classifyid")));
                        }
                        newsArray.add(newsInfo);
                    }

                    list.add(new MySection(new HomeSearchNews(null, newsArray, null)));
                }
            }
        }

        // Remembers the last non-empty query; a reload from cache passes "" and keeps the earlier
        // one.
        if (!TextUtils.isEmpty(searchContent)) {
            ACache.get(mContext).put("search_news_title", searchContent);
        }
        // With no sections, clears the adapter and shows the empty view on the UI thread; if the
        // popup was never built, nothing is shown.
        if (list.size() == 0) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sectionAdapter == null) {
                        return;
                    }
                    sectionAdapter.setNewData(null);
                    sectionAdapter.setEmptyView(notDataView);
                }
            });
        } else {
            updateListInfo();
        }

    }

    /**
     * Scratch values refreshed on each onScrolled call for the end-of-list test.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;

    /**
     * Implemented by the host: onClosePoup runs after a child click opens the number directory,
     * and hideSoftInputFromWindow runs when the list is scrolled to its end.
     */
    public interface ClickEventCallBack {
        void onClosePoup();

        void hideSoftInputFromWindow();
    }
}
