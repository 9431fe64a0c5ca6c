/*
 * Shows one news category as a paged list in a RecyclerView, with pull-to-refresh and load-more.
 * bindData, refresh, load-more and the empty-view tap all reach loadData. That sends message 23,
 * and the handler then starts a ThreadGetNewsList that asks NewsConstants.getNewsList for one
 * page. Its callback stores the page in newsList and the total in TOTAL_COUNTER, then sends 24 to
 * render it through setListData and 7 to stop the spinner. CurrentPage, isOnRefresh, isErr, ab0302
 * and newsList are shared between the worker thread and the handler, and they steer which branch
 * each step takes.
 */
package com.eltevan.apps.zhhn.ui.main.frament.news;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.entry.NewsItem;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.PullToRefreshAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.RecycleViewDivider;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */

public class NewsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;//资讯列表
    public SwipeRefreshLayout swipeLayout;//下拉动画

    private View notDataView;//加载失败的布局
    private int PAGE_SIZE = 10;
    /**
     * Starts at PAGE_SIZE and is overwritten by the count from each successful response;
     * onLoadMoreRequested compares it with mCurrentCounter to decide whether anything is left.
     */
    private int TOTAL_COUNTER = PAGE_SIZE;//总条数
    private PullToRefreshAdapter pullToRefreshAdapter;
    private boolean mLoadMoreEndGone = false;//加载到底时是否隐藏底部视图
    /**
     * Every response, success or failure, sets this true, and onRefresh clears it. A load-more
     * while it is false only shows the failed footer and sets it, so the next attempt fetches.
     */
    private boolean isErr;
    boolean isHome;
    public boolean isOnRefresh =false;
    /**
     * Number of items the adapter holds. It is recounted when a page is appended or the adapter is
     * rebuilt.
     */
    private int mCurrentCounter = 0;//已加载条数
    private int delayMillis = 1000;

    ArrayList<NewsItem> newsList=new ArrayList<NewsItem>();
    String sNewsClassId = ""; //新闻分类的Item id
    String ab0302 = "";
    boolean mIsVideo = false ;
    /**
     * One-based page number; the request offset is (CurrentPage - 1) * 10, so page 3 asks for
     * start "20".
     */
    int CurrentPage = 1;
    boolean bReset = false;
    boolean mZX = true;	//专题还是资讯
    /**
     * Set once the empty view has been tapped; after that an empty first page reuses the existing
     * adapter instead of rebuilding it.
     */
    private  boolean mNoDataRoload = false ;
    String myTitle = "";
    boolean animation = false;
    Bundle mBundle = null;
    RecycleViewDivider divider=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        sNewsClassId = mBundle!=null? mBundle.getString("id") :"";
        mIsVideo = mBundle!=null? mBundle.getBoolean("isvideo") : false;
        mZX = mBundle!=null? mBundle.getBoolean("zx") : false;
        myTitle = mBundle!=null?mBundle.getString("mytitle") : "";
        animation = getArguments()!=null? getArguments().getBoolean("animation") : false;
        isHome = getArguments()!=null? getArguments().getBoolean("isHome") : false;
        Utils.SetEvent(getActivity(),sNewsClassId);
    }
    @Override
    public void setContentView(ViewGroup container) {
        rootView = mInflater.inflate(R.layout.act_news, container,false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        notDataView = getActivity().getLayoutInflater().inflate(R.layout.loading_view, container, false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoDataRoload = true;
                // Relies on pullToRefreshAdapter already existing, which holds because this view
                // is only shown by setListData after an adapter was set.
                pullToRefreshAdapter.setEmptyView(R.layout.loading,(ViewGroup) mRecyclerView.getParent());
                loadData("");
            }
        });
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        //刷新的颜色
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void bindData() {
        // First load: CurrentPage is 1 and isOnRefresh is false, so the handler also shows the
        // refresh spinner.
        loadData("");
    }

    /**
     * Only changes the category id and title used by the next request, and writes them into the
     * arguments bundle so a recreated fragment reads them in onCreate. It does not reload by
     * itself.
     */
    public void setAd0101(String Ad0101 ,String zhuanTitle){
            sNewsClassId = Ad0101;
            myTitle = zhuanTitle;
             if(mBundle!=null){
                 mBundle.putString("id",Ad0101);
                 mBundle.putString("mytitle",zhuanTitle);
             }
    }

    @Override
    public void onLoadMoreRequested() {
        if(ActApplication.getInstance().hasNetWork()){
        CurrentPage++;
        isOnRefresh=false;
        swipeLayout.setEnabled(false);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setEnabled(true);
                // The whole list is shorter than one page, for example 7 items against 10, so
                // there can be no further page and the footer ends.
                if (pullToRefreshAdapter.getData().size() < PAGE_SIZE) {
                    pullToRefreshAdapter.loadMoreEnd(true);
                } else {
                    // For example, 20 loaded items against a TOTAL_COUNTER of 20 ends paging using
                    // mLoadMoreEndGone.
                    if(mCurrentCounter >= TOTAL_COUNTER){
                        //数据已经全部加载，之后不再进行上拉加载请求了
                        pullToRefreshAdapter.loadMoreEnd(mLoadMoreEndGone);
                    }else {
                        // Fetches the already-advanced page only when isErr is set; otherwise the
                        // failed footer is shown and the flag set, so the next attempt fetches.
                        if (isErr) {
                            loadData("");

                        } else {
                            isErr = true;
                            pullToRefreshAdapter.loadMoreFail();
                        }
                    }
                }
            }
        },delayMillis);
    } else {
            //没网络时的处理
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isErr = true;
                    pullToRefreshAdapter.loadMoreFail();
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
                }
            }, 1000);
    }

    }
    @Override
    public void onRefresh() {
        // Resets the page and the ab0302 value so the next request starts from the top with an
        // empty value.
        isOnRefresh = true;
        //重置为第一页
        CurrentPage = 1;
        ab0302 ="";
        //禁用上拉加载功能
        if(pullToRefreshAdapter!=null)
        pullToRefreshAdapter.setEnableLoadMore(false);
        //下拉刷新完毕之前拉到底部禁止刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadData("");
                isErr = false;
                // The refresh path replaces data without recounting, so this value stands until a
                // later page is appended and recounts.
                mCurrentCounter = PAGE_SIZE;
                if(pullToRefreshAdapter!=null)
                pullToRefreshAdapter.setEnableLoadMore(true);
            }
        },delayMillis);
    }
    /**
     * Builds a new adapter around the current newsList every time. The old divider is removed
     * before a new one is added so decorations do not pile up.
     */
    private void setAdapter() {
        if(newsList.size()>0) {
            mRecyclerView.removeItemDecoration(divider);
            divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#E2E2E2"));
            mRecyclerView.addItemDecoration(divider);
        }
        // Taken before setAdapter replaces the adapter; the item touch listener is added only on
        // the first bind so one tap does not open an item several times.
        boolean firstBind = mRecyclerView.getAdapter() == null;
        pullToRefreshAdapter = new PullToRefreshAdapter(getActivity(), newsList);
        if(getActivity()!=null){
            // A title of "zhuanti" switches the adapter into its subject mode, with mIsVideo
            // passed either way.
            if("zhuanti".equals(myTitle)){
                pullToRefreshAdapter.setIsZhuanTi(true,mIsVideo);
            }else{
                pullToRefreshAdapter.setIsZhuanTi(false,mIsVideo);
            }
        }
        pullToRefreshAdapter.setIsFav(false);
        pullToRefreshAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mCurrentCounter = pullToRefreshAdapter.getData().size();
        if (firstBind) mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsItem mItem = (NewsItem) adapter.getItem(position);
                if (mItem != null) {
                        // The click count is kept as a string, so it is parsed (a value that is
                        // not a decimal integer counts as zero), raised by one and stored back
                        // before the list redraws.
                        mItem.setClickCount(Utils.addOne(mItem.getClickCount()));
                        adapter.notifyDataSetChanged();
                    // Copies the tapped item's fields, plus this list's category id as aa0216,
                    // into a HomeClickEventModule and hands it to HomeOnClickEvent.
                    HomeClickEventModule homeModult = new HomeClickEventModule();
                    homeModult.setAd0101(mItem.getAd0101());
                    homeModult.setAb0102(mItem.getTitle());
                    homeModult.setNewstype(mItem.getNewsType());
                    homeModult.setNewsid(mItem.getId());
                    homeModult.setClassifyid(mItem.getClassifyid());
                    homeModult.setAd0106(mItem.getAd0106());
                    homeModult.setSubject_sign(mItem.getSubject_sign());
                    homeModult.setWeb_link(mItem.getWeb_link());
                    homeModult.setAa0216(sNewsClassId);
                    homeModult.setShare(mItem.getShare());
                    homeModult.setList(mItem.getList());
                    homeModult.setAb0117(mItem.getAb0117());
                    homeModult.setImgUrl(mItem.getImgUrl());
                    homeModult.setContent(mItem.getContents());
                    homeModult.setNewstype(mItem.getNewsType());
                    homeModult.setmPic(mItem.getImgUrl());
                    HomeOnClickEvent.NewsCellOnClickEvent(getActivity(), homeModult);
                }
            }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }
    /**
     * 获取数据
     */
    public void loadData(String url){
        //加载数据
        mHandler.sendEmptyMessage(23);
    }
    /**
     * Runs on the worker thread. For a later page the handler decrements CurrentPage and marks the
     * footer failed, so a retry asks for the same page. For the first page it renders whatever
     * newsList still holds.
     */
    private void onLoadFailed() {
        if (CurrentPage > 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CurrentPage--;
                    pullToRefreshAdapter.loadMoreFail();
                }
            });
        } else {
            mHandler.sendEmptyMessage(24);
        }
    }
    /**
     * Renders the page held in newsList according to CurrentPage and isOnRefresh. Nothing happens
     * while bReset is true.
     */
    private void setListData() {
        try {
            if (!bReset) {
                 if(newsList.size()>0) {
                     // The last item's ab0302 value is kept and sent with the next request.
                     ab0302 = newsList.get(newsList.size() - 1).getab0302();
                    if (CurrentPage == 1) {
                        // A first load, or a refresh before any adapter exists, builds the
                        // adapter; a refresh with an adapter only replaces its data.
                        if (!isOnRefresh || pullToRefreshAdapter == null) {

                            setAdapter();
                        } else {
                            pullToRefreshAdapter.setNewData(newsList);
                        }
                    } else {
                        // A later page is appended to the adapter, since newsList holds only the
                        // latest page.
                        if (newsList != null) {
                            pullToRefreshAdapter.addData(newsList);
                            mCurrentCounter = pullToRefreshAdapter.getData().size();
                            pullToRefreshAdapter.loadMoreComplete();
                        }
                    }
                }else {
                    if(CurrentPage ==1) {
                        //第一页没有数据时显示空布局
                        //绑定数据 空布局
                        if(!mNoDataRoload) {
                            setAdapter();
                        }
                        mRecyclerView.removeItemDecoration(divider);
                        pullToRefreshAdapter.setNewData(null);
                        pullToRefreshAdapter.setEmptyView(notDataView);
                    }
                    else {
                        //currentPage >1上拉加载没有数据了。
                        pullToRefreshAdapter.loadMoreEnd(mLoadMoreEndGone);
                    }
                }
            }
        }catch (Exception e){
            // Any exception while rendering is printed and swallowed, so the list keeps its
            // previous state.
            e.printStackTrace();
        }
    }
    /**
     * Fetches one page on a background thread and reports back only through mHandler messages or
     * posts.
     */
    private class ThreadGetNewsList extends Thread {
        public ThreadGetNewsList(){
        }
        @Override
        public void run() {
            com.eltevan.apps.zhhn.communication.web.RequestParams params = new com.eltevan.apps.zhhn.communication.web.RequestParams();
            params.put("aa0207", sNewsClassId);
            params.put("ab0302", ab0302);
            // Offset of the first item of the page, for example "0" for page 1 and "10" for page
            // 2.
            params.put("start", Integer.toString((CurrentPage - 1) * 10));
            NewsConstants.getNewsList(getActivity(), mZX , (CurrentPage - 1) * 10, params, new NewsConstants.GetDataCallBack() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(int count,List<?> newslist,List<?> newsimg) {
                    // Replaces the field with just the received page; accumulation happens inside
                    // the adapter.
                    newsList = (ArrayList<NewsItem>) newslist;
                    TOTAL_COUNTER =  count;
                    try {
                        isErr = true;
                        // Message 24 renders before 7 stops the spinner, and the finally sends 7
                        // even if sending 24 throws.
                        mHandler.sendEmptyMessage(24);//展示列表
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mHandler.sendEmptyMessage(7);//动画停止
                    }
                }

                @Override
                public void onError() {
                    // Failure and no-network are handled alike: mark the error, roll back or
                    // re-render via onLoadFailed, stop the spinner.
                    isErr = true;
                    onLoadFailed();
                    mHandler.sendEmptyMessage(7);
                }
                @Override
                public void onNoNetWork() {
                    isErr = true;
                    onLoadFailed();
                    mHandler.sendEmptyMessage(7);
                }
            });
        }
    }

    /**
     * Codes: 23 starts a fetch, 24 renders newsList, 7 stops the refresh spinner.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 23:
                    // The spinner is forced on only for a first-page load that is not a
                    // pull-to-refresh, since a pull already shows it and load-more uses the
                    // footer.
                    if(CurrentPage == 1 && !isOnRefresh) {
                        swipeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeLayout.setRefreshing(true);
                            }
                        });
                    }
                    ThreadGetNewsList mThreadSearchList= new ThreadGetNewsList();
                    mThreadSearchList.start();
                    break;
                case 24:
                    setListData();
                    break;
                case 7:
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if(swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    });
                    // Stops the spinner at once as well as in the posted runnable, so it ends
                    // whether or not a pending start post runs first.
                    swipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

}
