/*
 * Shows the logged-in customer's favourite news items in a paged RecyclerView and opens an item on
 * tap. Handler messages carry the flow: 1 requests the current page, adding message 6 for a
 * loading dialog on a first non-refresh page. The network callback fills newsList and posts 2 and
 * then 7; 2 runs setData to build or extend the adapter, and 7 hides the dialog. CurrentPage,
 * newsList, TOTAL_COUNTER, mCurrentCounter and isErr are shared by the callbacks, the handler and
 * onLoadMoreRequested, which advances the page and decides whether to fetch more or end the list.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.NewsItem;
import com.eltevan.apps.zhhn.news.ActNewsVideo;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.frament.news.NewsConstants;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.PullToRefreshAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.RecycleViewDivider;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActFavorites extends ActBase implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Holds only the most recently fetched page. Each response replaces it before setData puts it
     * into or onto the adapter.
     */
    List<NewsItem> newsList = new ArrayList<>();

    /**
     * One-based page number. getData turns it into a row offset of (CurrentPage - 1) * 10, so page
     * 3 requests start 20.
     */
    int CurrentPage = 1;

    private PullToRefreshAdapter pullToRefreshAdapter;
    private RecyclerView mRecyclerView;


    /**
     * PAGE_SIZE gates load-more on the adapter's row count. TOTAL_COUNTER is replaced by the
     * server's count on each successful parse and compared with mCurrentCounter to end paging.
     */
    private int PAGE_SIZE = 10;
    private int TOTAL_COUNTER = 10;
    /**
     * While false, an empty first page rebuilds the adapter before the empty view is set.
     */
    private boolean mNoDataRoload = false;

    private boolean mLoadMoreEndGone = false;
    private int mCurrentCounter = 0;
    /**
     * Set true by every getData callback. onLoadMoreRequested fetches only while it is true;
     * otherwise it sets the flag and marks the footer failed, so the next load-more request
     * fetches.
     */
    private boolean isErr;
    public boolean isOnRefresh = false;
    /**
     * Position of the last tapped row, used by onActivityResult to remove that row.
     */
    private int currentSelectedPostion = 0;
    View notNetWork = null;
    RecycleViewDivider divider = null;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The loading dialog is shown only for the first page of a non-refresh load;
                    // later pages rely on the adapter's load-more footer.
                    if (CurrentPage == 1 && !isOnRefresh) {
                        mHandler.sendEmptyMessage(6);
                    }
                    getData();
                    break;
                case 2:
                    setData();
                    break;
                case 6:
                    showLoading(ActFavorites.this, "");
                    break;
                case 7:

                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.act_favorites, null, false));
        initTitle(false, false,
                getResources().getString(R.string.field_news), this, "", 0);
        initView();
    }

    View notDataView;

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.lv_fav);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the RecyclerView's parent without attaching, so the view gets that
        // parent's layout params and the adapter can show it in place of the list.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tips = (TextView) notDataView.findViewById(R.id.tv_empty_tips);
        tips.setText("暂无收藏信息");
        tips.setTextColor(Color.parseColor("#000000"));
        iv_Backup.setOnClickListener(btnClickListener);
        notNetWork = getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        // Tapping the no-network view retries. With a network it shows the loading view and posts
        // message 1. Without one it clears the list, shows the loading view, and swaps the
        // no-network view back on the next loop pass.
        notNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActApplication.getInstance().hasNetWork()) {
                    pullToRefreshAdapter.setEmptyView(R.layout.loading, (ViewGroup) mRecyclerView.getParent());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    }, 0);
                } else {
                    newsList = new ArrayList<>();
                    pullToRefreshAdapter.setEmptyView(R.layout.loading, (ViewGroup) mRecyclerView.getParent());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pullToRefreshAdapter.setEmptyView(notNetWork);
                        }
                    }, 0);
                }
            }
        });

        initData();

    }

    private void initData() {
        // 判断当前网络是否可用
        if (ActApplication.getInstance().hasNetWork()) {
            // The first request is posted 100 ms later as message 1. Offline, an empty adapter is
            // installed first, because setEmptyView is called on pullToRefreshAdapter, which is
            // still null before setAdapter.
            mHandler.sendEmptyMessageDelayed(1, 100);
        } else {
            newsList = new ArrayList<NewsItem>();
            setAdapter();
            pullToRefreshAdapter.setEmptyView(notNetWork);
        }


    }

    /**
     * Page 1 replaces the data: a new adapter on first load, setNewData on pull refresh. Later
     * pages append, and mCurrentCounter is recomputed from the adapter. An empty page 1 shows the
     * no-network or no-data view depending on connectivity. An empty later page marks the
     * footer failed and shows a timeout toast.
     */
    private void setData() {
        if (newsList.size() > 0) {
            if (CurrentPage == 1) {
                if (!isOnRefresh) {
                    setAdapter();
                } else {
                    pullToRefreshAdapter.setNewData(newsList);
                }
            } else {
                if (newsList != null) {
                    // loadMoreComplete resets the footer, so the next scroll to the end can
                    // request another page.
                    pullToRefreshAdapter.addData(newsList);
                    mCurrentCounter = pullToRefreshAdapter.getData().size();
                    pullToRefreshAdapter.loadMoreComplete();
                }

            }


        } else {
            if (CurrentPage == 1) {

                if (!mNoDataRoload) {
                    setAdapter();
                }

                // The empty view depends on connectivity at the moment the empty page arrives, so
                // a request that failed while offline shows the retry view.
                if (!appS.hasNetWork()) {  //检查网络连接
                    pullToRefreshAdapter.setEmptyView(notNetWork);
                } else {
                    pullToRefreshAdapter.setEmptyView(notDataView);
                }

            } else {
                pullToRefreshAdapter.loadMoreFail();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActFavorites.this, "请求服务器超时", Toast.LENGTH_LONG).show();
                    }
                });

            }

        }


    }


    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_backup:
                    ActFavorites.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void setAdapter() {
        // Captured before the adapter is replaced, so the item touch listener below is added only
        // on the first build. Later builds keep that listener, which reads rows from the adapter
        // passed to each callback.
        boolean firstAdapter = pullToRefreshAdapter == null;
        // The divider is replaced only when there are rows, and removing the old one first keeps
        // rebuilds from stacking dividers.
        if (newsList.size() > 0) {
            if (divider != null) {
                mRecyclerView.removeItemDecoration(divider);
            }
            divider = new RecycleViewDivider(
                    mContext, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.subscribe_seperate_line));
            mRecyclerView.addItemDecoration(divider);
        }

        // A new PullToRefreshAdapter is built from newsList on every call, and mCurrentCounter is
        // reset from its data.
        pullToRefreshAdapter = new PullToRefreshAdapter(this, newsList);
        // Load-more is attached only when the list holds at least 10 rows, so a shorter first page
        // never asks for page 2.
        if (newsList.size() >= 10) {
            pullToRefreshAdapter.setOnLoadMoreListener(this);
        }
        pullToRefreshAdapter.setIsFav(true);
        mRecyclerView.setAdapter(pullToRefreshAdapter);
        mCurrentCounter = pullToRefreshAdapter.getData().size();
        if (firstAdapter) mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, int position) {
                currentSelectedPostion = position;

                NewsItem simpleBean = (NewsItem) adapter.getItem(position);
                if (simpleBean != null) {
                    // The click count is a string bumped locally, "12" becomes "13". A value that
                    // is not a decimal integer counts as zero.
                    simpleBean.setClickCount(Utils.addOne(simpleBean.getClickCount()));
                    adapter.notifyDataSetChanged();

                    HomeClickEventModule homeModult = new HomeClickEventModule();
                    homeModult.setAd0101(simpleBean.getAd0101());
                    homeModult.setAb0102(simpleBean.getTitle());
                    homeModult.setNewstype(simpleBean.getNewsType());
                    homeModult.setNewsid(simpleBean.getId());
                    homeModult.setAd0106("");
                    homeModult.setClassifyid(simpleBean.getClassifyid());
                    homeModult.setSubject_sign("1002");
                    homeModult.setWeb_link(simpleBean.getWeb_link());
                    homeModult.setAa0216("0");
                    homeModult.setShare(simpleBean.getShare());
                    homeModult.setList(simpleBean.getList());
                    homeModult.setAb0117(simpleBean.getAb0117());
                    homeModult.setImgUrl(simpleBean.getImgUrl());
                    homeModult.setmPic(simpleBean.getImgUrl());
                    //判断是否是视频 自定义去播放
                    if (simpleBean.getClassifyid().equals("1401")) {
                        Intent intent = new Intent(ActFavorites.this, ActNewsVideo.class);
                        intent.putExtra("ab0101", simpleBean.getId());
                        startActivityForResult(intent, 1);
                    } else {
                        HomeOnClickEvent.NewsCellOnClickEvent(ActFavorites.this, homeModult);
                    }

                }

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 1 that carries an Intent removes the row at
        // currentSelectedPostion, so that row must still sit where it was tapped.
        if (requestCode == 1 && data != null) {
            pullToRefreshAdapter.getData().remove(currentSelectedPostion);
            pullToRefreshAdapter.notifyItemRemoved(currentSelectedPostion);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (ActApplication.getInstance().hasNetWork()) {
            // CurrentPage advances on every request made with a network, before the checks below
            // decide whether a fetch happens.
            CurrentPage++;
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // These checks run on the next RecyclerView pass. Fewer rows than PAGE_SIZE,
                    // or a counter that has reached the server total, ends the list. For example,
                    // 10 rows out of 10 ends it, while 10 rows out of 25 fetches.
                    if (pullToRefreshAdapter.getData().size() < PAGE_SIZE) {
                        pullToRefreshAdapter.loadMoreEnd(mLoadMoreEndGone);
                        return;
                    }
                    if (mCurrentCounter >= TOTAL_COUNTER) {

                        pullToRefreshAdapter.loadMoreEnd(mLoadMoreEndGone);
                    } else {
                        if (isErr) {
                            mHandler.sendEmptyMessageDelayed(1, 100);
                        } else {
                            isErr = true;
                            pullToRefreshAdapter.loadMoreFail();
                        }
                    }
                }
            }, 0);

        } else {
            // Offline, the footer fails after one second with a toast, and isErr is set so the
            // next attempt fetches once the network returns.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isErr = true;
                    pullToRefreshAdapter.loadMoreFail();
                    Toast.makeText(ActFavorites.this, "当前网络不可用", Toast.LENGTH_LONG).show();
                }
            }, 1000);

        }

    }

    private void getData() {

        RequestParams params = new RequestParams();
        params.put("customerid", ActApplication.getInstance().customerId);
        params.put("start", Integer.toString((CurrentPage - 1) * 10));
        String urlsName = "SearchMyFavorites";
        VolleyRequest.post(this, String.format("http://news.example:8686/zhhn/%s.action", urlsName),
                Root.class, params, new RequestJsonListener<Root>() {


                    @Override
                    public void requestSuccess(Root result) {
                        // The list is reset before parsing, so a null result or a parser error
                        // leaves it empty and setData treats the response as an empty page.
                        newsList = new ArrayList<>();
                        if (result != null) {
                            NewsConstants.initNewsListData(result, new NewsConstants.GetDataCallBack() {
                                @Override
                                public void onSuccess(int counter, List<?> lst, List<?> notTopList) {
                                    TOTAL_COUNTER = counter;
                                    newsList = (List<NewsItem>) lst;

                                    try {
                                        isErr = true;
                                        // Message 2 is queued before message 7 so that setData
                                        // runs before the loading dialog is hidden; every callback
                                        // path here keeps that order.
                                        mHandler.sendEmptyMessage(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        mHandler.sendEmptyMessage(7);
                                    }
                                }

                                @Override
                                public void onError() {
                                    isErr = true;

                                    mHandler.sendEmptyMessage(2);
                                    mHandler.sendEmptyMessage(7);
                                }

                                @Override
                                public void onNoNetWork() {
                                    isErr = true;
                                    mHandler.sendEmptyMessage(2);
                                    mHandler.sendEmptyMessage(7);
                                }
                            });
                        } else {
                            isErr = true;
                            mHandler.sendEmptyMessage(2);
                            mHandler.sendEmptyMessage(7);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        isErr = true;
                        newsList = new ArrayList<>();
                        // A transport error is shown as an empty page. On page 1 that gives the
                        // no-network or no-data view; on later pages it gives a failed footer and
                        // a timeout toast.
                        mHandler.sendEmptyMessage(2);
                        mHandler.sendEmptyMessage(7);
                    }
                });


    }


}
