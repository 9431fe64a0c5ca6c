/*
 * Builds the home screen: a vertical RecyclerView whose header holds an image banner and a row of
 * subscribed-app icons, whose rows are news modules, and whose footer holds a three-column ad grid
 * and a visit-count button. One combined POST returns four sections (scroll images, subscribed
 * apps, a second app list and the news modules). Each section is parsed into shared fields and
 * cached in ACache under its section name, and the adapter is then bound or refreshed. With no
 * network, or at startup when a cached banner exists, the same parsers read the cached strings
 * instead. mHandler orders side work by message code: 1 loads from cache, 49 fetches the visit
 * count, 34 fetches footer ads and 35 binds them. onCreate publishes this instance through static
 * fields of three other classes, and onDestroy clears each of them only while it still points
 * here.
 */
package com.eltevan.apps.zhhn.ui.main.frament;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.HomeListViewAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.common.view.CustomSwipeToRefresh;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.entry.HeadMain;
import com.eltevan.apps.zhhn.entry.HomeNewInfo;
import com.eltevan.apps.zhhn.entry.News;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.module.ActModuleManager;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.special.updateSpecoalData;
import com.eltevan.apps.zhhn.ui.main.ctrl.GridViewGallery;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.frament.news.ActNewsClassifyFragment;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.RecycleViewDivider;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.viewgroup.BaseImageSwitcher;
import com.eltevan.apps.zhhn.viewgroup.ImageStringSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class ActHomeFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Main list. Its adapter carries one header view ahead of the news rows, so
     * reFreshNewsItemInfo reads mNewsInfo at adapter position minus one.
     */
    private RecyclerView mListView = null;
    // 存放从服务器读取到的数据信息
    private ArrayList<HomeNewInfo> mNewsInfo = null;
    /**
     * Inflated once in initData and added as the header of every adapter built later. It hosts
     * both viewpager (the banner) and ll_sub_ico (the icon gallery).
     */
    private LinearLayout mllHeadView = null;
    /**
     * Subscribed-app icons taken from SearchMySubApp and capped at five by getSubApp.
     */
    private List<SubSystem> mSubInfo = null;
    /**
     * Entries from SearchMySubAppGD, appended by setSubGDInfo; both lists are handed to each new
     * GridViewGallery.
     */
    private List<SubSystem> mSubAppGD = null;
    /**
     * Stays null until the first online success. The online path then reuses it, while the cache
     * and offline paths build a fresh adapter each time.
     */
    private HomeListViewAdapter adapter = null;
    // 滚动图片
    List<String> urlList;
    // 图片标签显示默认值
    List<String> labelpicList;
    // 图片标签文字显示
    List<String> labeltext;
    /**
     * Footer inflated in initData and added to every adapter. It holds mFootRecycleView and
     * mBtnCount.
     */
    private LinearLayout mllFootView = null;

    /**
     * Three-column grid bound to footNewsArray. It is hidden when headad_list returns an empty
     * list.
     */
    private RecyclerView mFootRecycleView = null;
    // 访问量
    private Button mBtnCount = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These static references let other classes call back into this fragment. onDestroy
        // removes them.
        ActNewsClassifyFragment.mHomeFragment = this;
        ActMineFragment.homeUpdateClassify = this;
        ActModuleManager.homeFragment = this;
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs the fragment. The message codes chain the startup work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 表示从缓存中获取数据
                case 1:
                    // Sent by bindData only when a cached SearchScrollList exists.
                    getFromCache();
                    break;
                // 更新底部图标
                case 34:
                    // A fresh thread is started for each message 34, so repeated refreshes issue
                    // repeated headad_list requests.
                    ThreadGetNewsClassData getNewsData = new ThreadGetNewsClassData();
                    getNewsData.start();
                    break;
                // Sent by ThreadGetNewsClassData once footNewsArray holds at least one item.
                case 35:
                    setFootData();
                    break;
                // Sent from initData and onRefresh to start a readnews_all request.
                case 49:
                    getReadAllCountData readCount = new getReadAllCountData();
                    readCount.start();
                    break;
            }
        }
    };

    @Override
    public void setContentView(ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the view is not
        // added to it here.
        rootView = mInflater.inflate(R.layout.act_home,
                container, false);
    }


    @Override
    public void initView() {
        initData();
    }


    /**
     * Re-requests only the subscribed-app list, sending the screen size in pixels along with the
     * customer id.
     */
    public void updateSubApp() {
        RequestParams params = new RequestParams();
        params.put("customerid", ActApplication.getInstance().customerId);
        params.put("phonewidth", String.valueOf(ScreenUtils.getScreenW(getActivity())));
        params.put("phoneheight", String.valueOf(ScreenUtils.getScreenH(getActivity())));
        params.put("sypictype", "1");

        VolleyRequest.post(getActivity(), String.format("http://app-server.example:8686/api/%s.action", "SearchMySubApp"), Root.class, params, new RequestJsonListener<Root>() {
            @Override
            public void requestSuccess(Root result) {
                // Passing null as the second list sends getSubApp into its branch that uses
                // result.root directly and takes the second app list from cache. The icons are not
                // written back to cache on this path.
                getSubApp(result.root, null, true);
            }

            // Errors are ignored, so the icons already shown stay in place.
            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    /**
     * 初始化界面控件数据
     *
     * @return void
     */
    private void initData() {

        mListView = (RecyclerView) rootView.findViewById(R.id.act_news_type);
        // A linear layout manager is needed because reFreshNewsItemInfo casts the layout manager
        // to LinearLayoutManager to find visible rows.
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 下拉刷新控件
        mSwipeLayout = (CustomSwipeToRefresh) rootView.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this); // 设置下拉刷新的监听
        // Colour of the pull-to-refresh spinner.
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // Both inflations are skipped when the fragment is not attached to an activity.
        if (getActivity() != null)
            mllHeadView = (LinearLayout) View.inflate(getActivity(),
                    R.layout.act_home_headview, null);

        if (getActivity() != null) {
            mllFootView = (LinearLayout) View.inflate(getActivity(), R.layout.act_main_footview, null);
                // The delays queue the visit-count request (10 ms) ahead of the footer ad request
                // (80 ms). onRefresh repeats the same pair.
                mHandler.sendEmptyMessageDelayed(49, 10);
                mHandler.sendEmptyMessageDelayed(34, 80);
        }
        if (mllHeadView != null) {
            // Returning false leaves every touch unconsumed, so events still reach the header's
            // children and the list.
            mllHeadView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // ll_sub_ico receives the GridViewGallery in getSubApp, and viewpager receives mSwitcher
        // in initViewPager.
        ll_sub_ico = (LinearLayout) mllHeadView.findViewById(R.id.ll_sub_ico);
        viewpager = (LinearLayout) mllHeadView.findViewById(R.id.viewpager);

        mFootRecycleView = (RecyclerView) mllFootView.findViewById(R.id.main_foot_recycleview);
        mFootRecycleView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // Adds a 1 dp divider in #f2f2f2 between grid cells.
        mFootRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, ScreenUtils.dp2px(getActivity(), 1.0f), Color.parseColor("#f2f2f2")));

        mFootRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This grid has no header, so position indexes footNewsArray directly.
                HeadMain item = footNewsArray.get(position);
                // An empty web_url shows a toast. A non-empty web_url with an empty headadtype
                // does nothing.
                if (!TextUtils.isEmpty(item.getWeb_url())) {
                    if (!TextUtils.isEmpty(item.getHeadadtype())) {
                        switch (item.getHeadadtype()) {
                            // 新闻
                            case "1001":
                                // Type "1001" opens ActNewsWebDetail with a module carrying the
                                // ad's connid as news id and newstype set to "url".
                                HomeClickEventModule homeModult = new HomeClickEventModule();
                                homeModult.setNewsid(item.getConnid());
                                homeModult.setAb0102(item.getHeadadname());
                                homeModult.setWeb_link(item.getWeb_url());
                                homeModult.setNewstype("url");
                                startActivity(new Intent(getActivity(), ActNewsWebDetail.class)
                                        .putExtra("newsItem", homeModult));
                                break;
                            // app
                            case "1002":
                                // Type "1002" wraps connid, web_url and headadname in a
                                // SubInfoTemp and opens the same detail screen.
                                HomeClickEventModule homeModult2 = new HomeClickEventModule();
                                SubInfoTemp subInfo = new SubInfoTemp();
                                subInfo.setOther_fun_id(item.getConnid());
                                subInfo.setWeb_link(item.getWeb_url());
                                subInfo.setAa0202(item.getHeadadname());
                                homeModult2.setSubInfo(subInfo);
                                startActivity(new Intent(getActivity(), ActNewsWebDetail.class)
                                        .putExtra("newsItem", homeModult2));
                                break;
                            // Any other headadtype is ignored without feedback.
                            default:
                                break;
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无广告内容", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Visit-count button, updated only by getReadAllCountData.
        mBtnCount = (Button) mllFootView.findViewById(R.id.btn_count);

        // Created once here. initViewPager reconfigures this same switcher and re-adds it to
        // viewpager on every call.
        mSwitcher = new ImageStringSwitcher(getActivity());
    }

    /**
     * Replaced on each headad_list response that parses to a non-null wrapper. Both
     * footSubIcoAdapter and the footer click handler read it.
     */
    List<HeadMain> footNewsArray = null;


    private void initFootView() {

    }

    /*
     * 下载底部图标
     */
    private class ThreadGetNewsClassData extends Thread {

        public ThreadGetNewsClassData() {
            super();
        }
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            // Posts headad_list with empty parameters and asks for the raw response string, which
            // is parsed below.
            VolleyRequest.post(getActivity(),
                    String.format("http://app-server.example:8686/api/%s.action", "headad_list"),
                    String.class,
                    params,
                    "",
                    new RequestJsonListener<String>() {
                        @Override
                        public void requestSuccess(String result) {
                            if(!TextUtils.isEmpty(result)){
                                // fastjson reads the response into a wrapper whose root list holds
                                // HeadMain items.
                                JsonToObjectUtils<HeadMain> chatArray = JSON.parseObject(result, new TypeReference<JsonToObjectUtils<HeadMain>>() {
                                });
                                // When parsing yields null, footNewsArray keeps its previous
                                // contents.
                                if (chatArray != null) {footNewsArray = chatArray.getRoot();
                                }
                                // A non-empty list shows the grid and asks mHandler to bind it
                                // through message 35. An empty result string changes nothing at
                                // all.
                                if (footNewsArray != null && footNewsArray.size() > 0) {
                                    mFootRecycleView.setVisibility(View.VISIBLE);
                                    mHandler.sendEmptyMessage(35);
                                } else {
                                    mFootRecycleView.setVisibility(View.GONE);
                                }
                            }

                        }

                        @Override
                        public void requestError(VolleyError e) {
                            Log.e("222", "------------------"+e.toString());
                        }
                    });
        }
    }



    private void setFootData(){
        // The adapter swap is posted to the UI thread. Each call builds a new adapter over the
        // current footNewsArray.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFootRecycleView.setAdapter(new footSubIcoAdapter());
            }
        });
    }
    /**
     * Binds each HeadMain to one grid cell containing a single cropped image.
     */
    private class footSubIcoAdapter extends BaseQuickAdapter<HeadMain,BaseViewHolder>{

        public footSubIcoAdapter() {
            // Uses whatever list footNewsArray points to at construction time.
            super(R.layout.act_main_foot_gridview,footNewsArray);
        }
        @Override
        protected void convert(BaseViewHolder helper, HeadMain item, int positions) {
            CropImageView imgView = (CropImageView) helper.getView(R.id.new_sub_gird_image);
            imgView.setCropType(6);
            // An empty pic_url sets the default drawable directly. Otherwise Glide loads the URL
            // and uses the same drawable as placeholder and on error.
            if(!TextUtils.isEmpty(item.getPic_url())){
                // When the fragment is detached, loading is skipped and the view keeps its current
                // image.
                if(getActivity()!=null){
                    Glide.with(getActivity()).load(item.getPic_url()).placeholder(R.drawable.reply_mdefault).error(R.drawable.reply_mdefault).into(imgView);
                }

            }else{
                imgView.setImageResource(R.drawable.reply_mdefault);
            }

        }

    }


    /**
     * Raw banner entries in the same order as urlList, labelpicList and labeltext. The banner
     * click handler indexes all of them by true_position.
     */
    List<Map<String, Object>> imageInfo;

    /*
     * 初始化图片数据
     */
    private void initViewPager() {
        // Removes the previously added switcher so repeated calls do not stack banners.
        if (viewpager != null && viewpager.getChildCount() > 0)
            viewpager.removeAllViews();

        mSwitcher.setIndicaterVisible(View.VISIBLE);
        mSwitcher.setScreenRate(16, 7);
        mSwitcher.setIndicaterLocation(12);
        // The switcher's maximum count follows the number of parsed banner URLs.
        mSwitcher.setMaxCount(urlList.size());
        // The three lists are parallel: index i in each comes from imageInfo entry i.
        mSwitcher.setData(urlList, labelpicList, labeltext);
        mSwitcher.setBannersOnItemClickListener(new BaseImageSwitcher.OnBannersItemClickListener() {

            @Override
            public boolean onBannersItemClick(AdapterView<?> parent, View view, int position, long id, int true_position) {
                // true_position indexes both imageInfo and urlList. A null entry does nothing, and
                // the handler always returns false.
                Map<String, Object> param = imageInfo.get(true_position);
                if (param != null) {
                    HomeClickEventModule homeModule = new HomeClickEventModule();
                    homeModule.setAd0101((String) param.get("ad0101"));
                    homeModule.setNewstype((String) param.get("newstype"));
                    homeModule.setNewsid((String) param.get("newsid"));
                    homeModule.setAd0106((String) param.get("ad0106"));
                    homeModule.setSubject_sign((String) param.get("subject_sign"));
                    homeModule.setWeb_link((String) param.get("web_link"));
                    // Optional keys are copied only when present, so the module keeps its own
                    // defaults otherwise.
                    if (param.containsKey("ab0117"))
                        homeModule.setAb0117((String) param.get("ab0117"));
                    // aa0216 is always sent as an empty string for banner clicks.
                    homeModule.setAa0216("");
                    homeModule.setAb0102((String) param.get("ab0102"));
                    homeModule.setShare((String) param.get("share_link"));
                    homeModule.setList((List) param.get("list"));
                    if (param.containsKey("ab0104"))
                        homeModule.setmPic((String) param.get("ab0104"));
                    // When ab0104 is missing or empty, the banner's own image URL at the same
                    // position becomes the picture.
                    if (homeModule.getmPic() == null || TextUtils.isEmpty(homeModule.getmPic()))
                        homeModule.setmPic(urlList.get(true_position));

                    if (param.containsKey("classifyid"))
                        homeModule.setClassifyid((String) param.get("classifyid"));
                    // HomeOnClickEvent decides which screen to open from the filled module.
                    HomeOnClickEvent.NewsCellOnClickEvent(getActivity(), homeModule);
                }
                return false;
            }
        });
        viewpager.addView(mSwitcher);
    }

    /**
     * Pull-to-refresh container. Every network and cache path toggles its spinner through post so
     * the change runs on the UI thread.
     */
    private CustomSwipeToRefresh mSwipeLayout;
    /**
     * Replaced by a new GridViewGallery on every getSubApp call.
     */
    private GridViewGallery mGallery;
    private LinearLayout ll_sub_ico;
    LinearLayout viewpager;

    ImageStringSwitcher mSwitcher;

    @Override
    public void bindData() {

        // Allocates every shared list before any parser runs. getScrooImg, getSubApp and
        // getNewsList call clear() on them first and would fail on null.
        mNewsInfo = new ArrayList<>();
        mSubInfo = new ArrayList<>();
        mSubAppGD = new ArrayList<>();
        urlList = new ArrayList<String>();
        labelpicList = new ArrayList<String>();
        labeltext = new ArrayList<String>();
        initFootView();
        // Any exception from cache access or the first request is swallowed here, leaving the
        // screen empty.
        try {
            if (getActivity() != null) {
                if (ACache.get(getActivity()) != null) {
                    String SearchScrollList = ACache.get(getActivity())
                            .getAsString("SearchScrollList");
                    // Only the cached banner section decides the path. With none cached, the
                    // network is queried directly. Otherwise message 1 shows the cache first, and
                    // getFromCache then starts GetListTask, which also calls getHomePage.
                    if (TextUtils.isEmpty(SearchScrollList)){
                        getHomePage();

                    }else {
                        isACache = true;
                        mHandler.sendEmptyMessage(1);
                    }

                }
            }

        } catch (Exception e) {
        }
    }

    boolean isACache = false;

    @Override
    public void onRefresh() {
        // Offline, the refresh stops immediately and nothing is reloaded.
        if (!ActApplication.getInstance().hasNetWork()) {
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "当前网络不可用",Toast.LENGTH_LONG).show();
            return;
        }else {
            // Scrolls to the top, restarts the visit-count and footer-ad requests, then reloads
            // the home page 30 ms later through a Handler on the current thread.
            mListView.scrollToPosition(0);
            mSwipeLayout.setRefreshing(true);
                mHandler.sendEmptyMessageDelayed(49, 10);
                mHandler.sendEmptyMessageDelayed(34, 80);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHomePage();
                }
            },30);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each static reference is cleared only when it still points here, so a newer instance
        // that registered in the meantime keeps its entry.
        if (ActNewsClassifyFragment.mHomeFragment == this)
            ActNewsClassifyFragment.mHomeFragment = null;
        if (ActMineFragment.homeUpdateClassify == this)
            ActMineFragment.homeUpdateClassify = null;
        if (ActModuleManager.homeFragment == this)
            ActModuleManager.homeFragment = null;
    }

    /**
     * 获取滚动图片数据
     * <p>
     * json
     */
    private void getScrooImg(String root, boolean bNetwork) {
        // The three banner lists are cleared before either branch so they never mix old and new
        // entries.
        urlList.clear();
        labeltext.clear();
        labelpicList.clear();
        if (bNetwork) {
            // A network string is a wrapper whose root field holds the list. Only that inner root
            // is cached, which is why the cache branch parses the string directly.
            Root resApp = FastJsonUtil.fromJson(root, Root.class);
            imageInfo = FastJsonUtil.getListMap(resApp.root);
            ACache.get(getActivity()).put("SearchScrollList", resApp.root);
        } else
            imageInfo = FastJsonUtil.getListMap(root);

        // 组合List
        for (int i = 0; i < imageInfo.size(); i++) {
            Map<String, Object> param = imageInfo.get(i);
            // String.valueOf turns a missing key into the text "null"; for example, an entry
            // without labelpic adds "null" to labelpicList.
            String url = String.valueOf(param.get("imgurl"));
            labelpicList.add(String.valueOf(param.get("labelpic")));
            labeltext.add(String.valueOf(param.get("labeltext")));
            urlList.add(url);
        }

        initViewPager();
    }

    /**
     * Rebuilds the icon gallery from two lists, and each lies in one of three forms. With bNetwork
     * true and a second list, both arguments are wrappers: they are unwrapped and cached. With
     * bNetwork true and no second list, root is already an inner list and the second list comes
     * from cache. With bNetwork false, both are cached inner strings.
     */
    private void getSubApp(String root, String MySubAppGD, boolean bNetwork) {
        List<Map<String, SubSystem>> subIcoList;
        List<Map<String, SubSystem>> subGDIcoList;
        mSubInfo.clear();
        mSubAppGD.clear();
        if (bNetwork) {
            if (!TextUtils.isEmpty(MySubAppGD)) {
                Root appGD = FastJsonUtil.fromJson(MySubAppGD, Root.class);
                subGDIcoList = FastJsonUtil.getListMap(appGD.root);
                Root resApp = FastJsonUtil.fromJson(root, Root.class);
                subIcoList = FastJsonUtil.getListMap(resApp.root);
                // An empty network icon list falls back to the cached list instead of overwriting
                // the cache with nothing.
                if (subIcoList.size() == 0) {
                    String SearchMySubApp = ACache.get(getActivity()).getAsString("SearchMySubApp");
                    subIcoList = FastJsonUtil.getListMap(SearchMySubApp);
                } else {

                    ACache.get(getActivity()).put("SearchMySubApp", resApp.root);
                }
                // The second app list is cached on every wrapped network call, even when it is
                // empty.
                ACache.get(getActivity()).put("SearchMySubAppGD", appGD.root);
            } else {
                subIcoList = FastJsonUtil.getListMap(root);
                String SearchMySubAppGD = ACache.get(getActivity()).getAsString("SearchMySubAppGD");
                subGDIcoList = FastJsonUtil.getListMap(SearchMySubAppGD);
            }
        } else {
            subIcoList = FastJsonUtil.getListMap(root);
            subGDIcoList = FastJsonUtil.getListMap(MySubAppGD);
        }

        // When the second list parses to null, mSubAppGD stays empty after the clear above.
        if (subGDIcoList != null) {
            setSubGDInfo(subGDIcoList);
        }
        // 组合List
        int size = 0;
        // Caps the icons at five: seven parsed entries give size 5, three give 3.
        if (subIcoList.size() > 5 || subIcoList.size() == 5)
            size = 5;
        else
            size = subIcoList.size();
        for (int i = 0; i < size; i++) {
            Map<String, SubSystem> params = subIcoList.get(i);
            SubSystem systemSub = new SubSystem();
            systemSub.setAa0201(String.valueOf(params.get("aa0201")));
            systemSub.setAa0202(String.valueOf(params.get("aa0202")));
            systemSub.setAa0208(String.valueOf(params.get("aa0208")));
            systemSub.setAa0213(String.valueOf(params.get("aa0213")));
            systemSub.setAa0216(String.valueOf(params.get("aa0216")));
            systemSub.setBtn_type(String.valueOf(params.get("btn_type")));
            systemSub.setWeb_link(String.valueOf(params.get("web_link")));

            // other_fun_id is set only when present, so an absent key leaves the SubSystem default
            // rather than "null".
            if (params.containsKey("other_fun_id"))
                systemSub.setOther_fun_id(String.valueOf(params.get("other_fun_id")));
            systemSub.setIsuseneedlogin(String.valueOf(params.get("isuseneedlogin")));
            mSubInfo.add(systemSub);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // A new gallery replaces any previous child of ll_sub_ico, and the layout params make it
        // fill the container.
        mGallery = new GridViewGallery(getActivity(), mSubInfo, mSubAppGD);

        if (ll_sub_ico.getChildCount() > 0)
            ll_sub_ico.removeAllViews();
        ll_sub_ico.addView(mGallery, params);


    }

    /**
     * Appends to mSubAppGD without clearing, so it relies on getSubApp having cleared the list
     * first. Unlike the main icons, these entries also carry labeladd and intro.
     */
    private void setSubGDInfo(List<Map<String, SubSystem>> subGDIcoList) {
        for (int j = 0; j < subGDIcoList.size(); j++) {
            Map<String, SubSystem> params = subGDIcoList.get(j);
            SubSystem systemSub = new SubSystem();
            systemSub.setAa0201(String.valueOf(params.get("aa0201")));
            systemSub.setAa0202(String.valueOf(params.get("aa0202")));
            systemSub.setAa0208(String.valueOf(params.get("aa0208")));
            systemSub.setAa0213(String.valueOf(params.get("aa0213")));
            systemSub.setAa0216(String.valueOf(params.get("aa0216")));
            systemSub.setBtn_type(String.valueOf(params.get("btn_type")));
            systemSub.setWeb_link(String.valueOf(params.get("web_link")));
            systemSub.setLabeladd(String.valueOf(params.get("labeladd")));
            systemSub.setIntro(String.valueOf(params.get("intro")));
            if (params.containsKey("other_fun_id"))
                systemSub.setOther_fun_id(String.valueOf(params.get("other_fun_id")));
            systemSub.setIsuseneedlogin(String.valueOf(params.get("isuseneedlogin")));

            mSubAppGD.add(systemSub);
        }
    }

    /**
     * 获取传递的新闻数据
     * <p>
     * void
     */
    private void getNewsList(String root, boolean bNetwork) {
        List<Map<String, Object>> homeNewsInfo = null;
        // Cleared first, so a null or empty response leaves the list empty rather than stale.
        mNewsInfo.clear();
        if (bNetwork) {
            Root result = FastJsonUtil.fromJson(root, Root.class);
            // A null inner root skips both parsing and caching, and the method then returns
            // through the null check below.
            if (result.root != null) {
                homeNewsInfo = FastJsonUtil.getListMap(result.root);
                ACache.get(getActivity()).put("SearchModuleNewsList", result.root);
            }

        } else
            homeNewsInfo = FastJsonUtil.getListMap(root);
        if (homeNewsInfo == null)
            return;
        for (Map<String, Object> map : homeNewsInfo) {
            HomeNewInfo newsInfo = new HomeNewInfo();
            newsInfo.setAa0201(String.valueOf(map.get("aa0201")));
            newsInfo.setAa0202(String.valueOf(map.get("aa0202")));
            newsInfo.setAa0208(String.valueOf(map.get("aa0208")));
            newsInfo.setAa0215(String.valueOf(map.get("aa0215")));
            newsInfo.setNews_defflag(String.valueOf(map.get("news_defflag")));
            newsInfo.setImgurl(String.valueOf(map.get("imgurl")));
            // Each module map is expected to carry an applist array and a list array; both are
            // iterated directly.
            @SuppressWarnings("unchecked")
            /****subList*****/
                    List<Map<String, SubSystem>> listMap3 = (List<Map<String, SubSystem>>) map
                    .get("applist");
            List<SubSystem> SubList = new ArrayList<>();
            for (Map<String, SubSystem> newsMap : listMap3) {
                SubSystem item = new SubSystem();
                item.setAa0201(String.valueOf(newsMap.get("aa0201")));
                item.setAa0202(String.valueOf(newsMap.get("aa0202")));
                item.setAa0208(String.valueOf(newsMap.get("aa0208")));
                item.setAa0213(String.valueOf(newsMap.get("aa0213")));
                item.setAa0216(String.valueOf(newsMap.get("aa0216")));
                item.setBtn_type(String.valueOf(newsMap.get("btn_type")));

                if (newsMap.containsKey("other_fun_id"))
                    item.setOther_fun_id(String.valueOf(newsMap.get("other_fun_id")));
                SubList.add(item);
            }
            newsInfo.setSubList(SubList);
            /******************news list****************/
            @SuppressWarnings("unchecked")List<Map<String, News>> listMap2 = (List<Map<String, News>>) map.get("list");
            List<News> newsList = new ArrayList<News>();
            for (Map<String, News> newsMap : listMap2) {
                News news = new News();
                news.setImgid(String.valueOf(newsMap.get("imgid")));
                news.setImgurl(String.valueOf(newsMap.get("imgurl")));
                news.setImgtype(String.valueOf(newsMap.get("imgtype")));
                news.setNewsid(String.valueOf(newsMap.get("newsid")));
                news.setNewstype(String.valueOf(newsMap.get("newstype")));
                news.setAb0302(String.valueOf(newsMap.get("ab0302")));
                news.setAb0102(String.valueOf(newsMap.get("ab0102")));
                news.setAd0101(String.valueOf(newsMap.get("ad0101")));
                news.setAd0106(String.valueOf(newsMap.get("ad0106")));
                news.setCommentscount(String.valueOf(newsMap.get("commentscount")));
                news.setTime(String.valueOf(newsMap.get("time")));
                news.setTimesc(String.valueOf(newsMap.get("timesc")));
                // The category name comes from the ab0108 key.
                news.setClassify(String.valueOf(newsMap.get("ab0108")));
                news.setClassifyid(String.valueOf(newsMap.get("classifyid")));
                news.setAb0116(String.valueOf(newsMap.get("ab0116")));
                news.setCommentscount(String.valueOf(newsMap.get("commentscount")));
                news.setSubject_sign(String.valueOf(newsMap.get("subject_sign")));
                news.setWeb_link(String.valueOf(newsMap.get("web_link")));
                if (newsMap.containsKey("ab0110"))
                    news.setAb0110(String.valueOf(newsMap.get("ab0110")));
                if (newsMap.containsKey("ab0117"))
                    news.setAb0117(String.valueOf(newsMap.get("ab0117")));
                if (newsMap.containsKey("share_link"))
                    news.setShare_link(String.valueOf(newsMap.get("share_link")));
                if (newsMap.containsKey("ab0107"))
                    news.setAb0107(String.valueOf(newsMap.get("ab0107")));
                // 添加附件
                news.setList((List) newsMap.get("list"));
                newsList.add(news);
            }
            newsInfo.setList(newsList);
            mNewsInfo.add(newsInfo);
        }
    }

    /**
     * getHomePage(获取首屏参数)
     */
    private void getHomePage() {
        // One request asks for all four sections by name in searchaction. The limit of 9999 is
        // sent with the screen size and the customer id.
        if (ActApplication.getInstance().hasNetWork()) {

            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
            RequestParams params = new RequestParams();
            params.put("customerid", ActApplication.getInstance().customerId);
            params.put("searchaction",
                    "['SearchScrollList','SearchMySubApp','SearchModuleNewsList','SearchMySubAppGD']");
            params.put("aa0207", "1100");
            params.put("phonewidth", String.valueOf(ScreenUtils.getScreenW(getActivity())));
            params.put("phoneheight", String.valueOf(ScreenUtils.getScreenH(getActivity())));
            params.put("sypictype", "1");
            params.put("limit", "9999");
            VolleyRequest.post(getActivity(), String.format("http://app-server.example:8686/api/%s.action", "SearchHomePageMore"),
                    Root.class, params, new RequestJsonListener<Root>() {

                        @Override
                        public void requestSuccess(Root result) {
                            // The spinner is stopped before the null and detached checks, so it
                            // never stays on after a response.
                            mSwipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeLayout.setRefreshing(false);
                                }
                            });
                            // A detached fragment discards the response entirely, and nothing is
                            // parsed or cached.
                            if (result == null || getActivity() == null) {
                                return;
                            }
                            if (result.SearchScrollList != null)
                                getScrooImg(result.SearchScrollList, true);
                            // The icon section is handled only when both app lists are present;
                            // each of the other sections is handled on its own.
                            if (result.SearchMySubApp != null
                                    && result.SearchMySubAppGD != null)
                                getSubApp(result.SearchMySubApp, result.SearchMySubAppGD, true);

                            if (result.SearchModuleNewsList != null)
                                getNewsList(result.SearchModuleNewsList, true);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter == null) {
                                        // The first success builds the adapter, attaches the
                                        // shared header and footer views, and sets it on the list.
                                        adapter = new HomeListViewAdapter(mNewsInfo, getActivity(), new updateSpecoalData() {
                                            @Override
                                            public void update(int posion, int childPostion) {

                                            }

                                            @Override
                                            public void getNewsRefresh(String aa0201, String ab0302, int currentPos) {
                                                // A row's refresh action comes back here with its
                                                // adapter position, which includes the header.
                                                reFreshNewsItemInfo(aa0201, ab0302, currentPos);
                                            }
                                        });
                                        if (adapter.getHeaderLayoutCount() > 0)
                                            adapter.removeHeaderView(mllHeadView);
                                        if (adapter.getFooterLayoutCount() > 0)
                                            adapter.removeFooterView(mllFootView);
                                        if (adapter.getHeaderLayoutCount() == 0)
                                            adapter.addHeaderView(mllHeadView);
                                        if (adapter.getFooterLayoutCount() == 0)
                                            adapter.addFooterView(mllFootView);

                                        mListView.setAdapter(adapter);
                                    } else {
                                        // Later successes only notify, because mNewsInfo was
                                        // refilled in place.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            // On error only the spinner stops; data already bound stays visible.
                            mSwipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeLayout.setRefreshing(false);
                                }
                            });
                        }
                    });
        } else {
            // Offline, cached sections are shown. Unlike the online path, a new adapter is built
            // on every call.
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(false);
                }
            });
            Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
            if (ACache.get(getActivity()) != null) {
                String SearchScrollList = ACache.get(getActivity()).getAsString("SearchScrollList");
                if (!TextUtils.isEmpty(SearchScrollList))
                    getScrooImg(SearchScrollList, false);

                String SearchMySubApp = ACache.get(getActivity()).getAsString("SearchMySubApp");
                String SearchMySubAppGD = ACache.get(getActivity()).getAsString("SearchMySubAppGD");
                if (!TextUtils.isEmpty(SearchMySubApp))
                    getSubApp(SearchMySubApp, SearchMySubAppGD, false);

                String SearchModuleNewsList = ACache.get(getActivity()).getAsString("SearchModuleNewsList");
                if (!TextUtils.isEmpty(SearchModuleNewsList))
                    getNewsList(SearchModuleNewsList, false);

                String s = SearchScrollList + SearchMySubApp
                        + SearchModuleNewsList;
                // Built even when no section was cached, so the header and footer still appear.
                adapter = new HomeListViewAdapter(mNewsInfo, getActivity(), new updateSpecoalData() {
                    @Override
                    public void update(int posion, int childPostion) {

                    }

                    @Override
                    public void getNewsRefresh(String aa0201, String ab0302, int currentPos) {
                        reFreshNewsItemInfo(aa0201, ab0302, currentPos);
                    }
                });
                if (adapter.getHeaderLayoutCount() == 0)
                    adapter.addHeaderView(mllHeadView);
                if (adapter.getFooterLayoutCount() == 0)
                    adapter.addFooterView(mllFootView);
                mListView.setAdapter(adapter);
            }

        }

    }

    /**
     * @param
     * @return void
     * Description: 获取缓存数据
     */
    private void getFromCache() {
        // 从缓存中获取数据
        String SearchScrollList = ACache.get(getActivity()).getAsString("SearchScrollList");
        // Each cached section is optional and is parsed only when present.
        if (!TextUtils.isEmpty(SearchScrollList))
            getScrooImg(SearchScrollList, false);

        String SearchMySubApp = ACache.get(getActivity()).getAsString("SearchMySubApp");
        String SearchMySubAppGD = ACache.get(getActivity()).getAsString("SearchMySubAppGD");
        if (!TextUtils.isEmpty(SearchMySubApp))
            getSubApp(SearchMySubApp, SearchMySubAppGD, false);

        String SearchModuleNewsList = ACache.get(getActivity()).getAsString("SearchModuleNewsList");
        if (!TextUtils.isEmpty(SearchModuleNewsList))
            getNewsList(SearchModuleNewsList, false);

        String s = SearchScrollList + SearchMySubApp
                + SearchModuleNewsList;
        if (!TextUtils.isEmpty(s)) {
            // Replaces any existing adapter with one over the freshly parsed mNewsInfo, and header
            // and footer are added to the new instance.
            adapter = new HomeListViewAdapter(mNewsInfo, getActivity(), new updateSpecoalData() {
                @Override
                public void update(int posion, int childPostion) {

                }

                @Override
                public void getNewsRefresh(String aa0201, String ab0302, int currentPos) {
                    reFreshNewsItemInfo(aa0201, ab0302, currentPos);
                }
            });

            if (adapter.getHeaderLayoutCount() == 0)
                adapter.addHeaderView(mllHeadView);
            if (adapter.getFooterLayoutCount() == 0)
                adapter.addFooterView(mllFootView);
            mListView.setAdapter(adapter);
        }
        // After the cached content is bound, this task triggers the network reload.
        GetListTask tast = new GetListTask(getActivity());
        tast.execute();
    }

    /**
     * @return void
     * <p>
     * Description: 异步任务结束后请求首页数据
     */
    class GetListTask extends AsyncTask<Void, Integer, Integer> {
        GetListTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return null;

        }

        @Override
        protected void onPostExecute(Integer integer) {
            getHomePage();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * 新闻刷新
     *
     * @param aa0201
     * @param ab0302
     */
    private void reFreshNewsItemInfo(String aa0201, String ab0302, final int currentPos) {
        if (ActApplication.getInstance().hasNetWork()) {
            RequestParams params = new RequestParams();
            params.put("aa0201", aa0201);
            params.put("ab0302", ab0302);
            // limit asks for as many items as the module already shows. For example, currentPos 3
            // reads mNewsInfo.get(2), and four news items there give limit "4".
            params.put("limit", String.valueOf(mNewsInfo.get(currentPos - 1).getList().size()));

            VolleyRequest.post(getActivity(), String.format("http://app-server.example:8686/api/%s.action", "SearchRecoNewsLists"),
                    Root.class, params, new RequestJsonListener<Root>() {

                        @Override
                        public void requestSuccess(Root result) {
                            // Builds News objects from the same keys getNewsList uses for module
                            // items.
                            List<Map<String, Object>> reFreshList = FastJsonUtil.getListMap(result.root);
                            List<News> newsList = new ArrayList<>();
                            for (Map<String, Object> map : reFreshList) {
                                News news = new News();
                                news.setImgid(String.valueOf(map.get("imgid")));
                                news.setImgurl(String.valueOf(map.get("imgurl")));
                                news.setImgtype(String.valueOf(map.get("imgtype")));
                                news.setNewsid(String.valueOf(map.get("newsid")));
                                news.setNewstype(String.valueOf(map.get("newstype")));
                                news.setAb0302(String.valueOf(map.get("ab0302")));
                                news.setAb0102(String.valueOf(map.get("ab0102")));
                                news.setAd0101(String.valueOf(map.get("ad0101")));
                                news.setAd0106(String.valueOf(map.get("ad0106")));
                                news.setAb0116(String.valueOf(map.get("ab0116")));
                                news.setCommentscount(String.valueOf(map.get("commentscount")));
                                news.setTime(String.valueOf(map.get("time")));
                                news.setTimesc(String.valueOf(map.get("timesc")));
                                news.setClassify(String.valueOf(map.get("ab0108")));
                                news.setClassifyid(String.valueOf(map.get("classifyid")));
                                news.setSubject_sign(String.valueOf(map.get("subject_sign")));
                                news.setWeb_link(String.valueOf(map.get("web_link")));
                                if (map.containsKey("ab0110"))
                                    news.setAb0110(String.valueOf(map.get("ab0110")));
                                if (map.containsKey("ab0117"))
                                    news.setAb0117(String.valueOf(map.get("ab0117")));
                                if (map.containsKey("share_link"))
                                    news.setShare_link(String.valueOf(map.get("share_link")));
                                if (map.containsKey("ab0107"))
                                    news.setAb0107(String.valueOf(map.get("ab0107")));
                                news.setList((List) map.get("list"));
                                newsList.add(news);
                            }
                            // Waits 50 ms, then hands the replacement list to the adapter for the
                            // row at currentPos.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    adapter.updateCell(currentPos, mListView, newsList);
                                }
                            }, 50);
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                            // The row's view index is its adapter position minus the first visible
                            // position: currentPos 5 with position 3 first visible gives child 2.
                            // An off-screen row yields null and skips the animation stop.
                            LinearLayoutManager lm = (LinearLayoutManager) mListView.getLayoutManager();
                            View child = mListView.getChildAt(currentPos - lm.findFirstVisibleItemPosition());
                            if (child != null) {
                                ImageView image = (ImageView) child.findViewById(R.id.iv_refresh);
                                adapter.cancelAcimation(image);
                            }
                            // Resetting the flag lets the adapter accept another refresh request.
                            adapter.isRequest = false;
                        }
                    });
        } else {
            // Without network, the row's refresh icon animation is stopped and the flag reset
            // before the toast.
            LinearLayoutManager lm = (LinearLayoutManager) mListView.getLayoutManager();
            ImageView image = (ImageView) mListView.getChildAt(currentPos - lm.findFirstVisibleItemPosition()).findViewById(R.id.iv_refresh);
            adapter.cancelAcimation(image);
            adapter.isRequest = false;
            Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
        }
    }

    //访问量
    private class getReadAllCountData extends Thread {
        @Override
        public void run() {
            super.run();
            RequestParams params = new RequestParams();
            VolleyRequest.post(getActivity(),
                    String.format("http://app-server.example:8686/api/%s.action", "readnews_all"),
                    Root.class,
                    params,
                    "",
                    new RequestJsonListener<Root>() {
                        @Override
                        public void requestSuccess(Root result) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (result != null) {
                                            if (result.root != null) {
                                                List<Map<String, String>> readNewsCount = FastJsonUtil.getListMap(result.root);
                                                // Each entry overwrites the button, so the last
                                                // entry decides. For entries "10" then "", the
                                                // button ends up hidden.
                                                for (Map<String, String> map : readNewsCount) {
                                                    String count = map.get("sumnews");
                                                    if (!TextUtils.isEmpty(count)) {
                                                        mBtnCount.setText("访问量:" + count);
                                                        mBtnCount.setVisibility(View.VISIBLE);
                                                    } else {
                                                        mBtnCount.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // A null inner root hides the button, while a null
                                                // result leaves it unchanged.
                                                mBtnCount.setVisibility(View.GONE);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any parsing or cast failure hides the button instead of
                                        // showing a partial value.
                                        mBtnCount.setVisibility(View.GONE);
                                    }

                                }
                            });
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed request hides the button.
                                    mBtnCount.setVisibility(View.GONE);
                                }
                            });

                        }
                    });

        }
    }
}
