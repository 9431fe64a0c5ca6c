/*
 * A paged live-stream list with pull-to-refresh and load-more. bindData, onRefresh and the list's
 * bottom listener all call loadData, which posts GET_LIVE_LIST to handler. handler then shows the
 * spinner and starts a ThreadGetNewsList that requests one page for CurrentPage and
 * telecasttypeid. The callback stores the page in liveItems and the total in mTotal, then queues
 * SET_LIVE_IST, which makes setWoHuoLive replace or extend wohuoliveitems, and SET_LIVE_LIST_DATA,
 * which stops the spinner. CurrentPage, isTotal, bRemove, liveItems and mTotal are shared between
 * the request thread, background tasks and the handler.
 */
package com.eltevan.apps.zhhn.ui.main.frament.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.CardsAnimationAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.ui.main.adapter.ActLiveStartAdapter;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.utils.InitView;
import com.eltevan.apps.zhhn.vo.WoHuoLiveItem;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class ActLiveStarFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message that shows the refresh spinner and starts a fetch thread.
     */
    public static final int GET_LIVE_LIST = 0x1003;
    /**
     * Message that merges the last fetched page into the displayed list.
     */
    public static final int SET_LIVE_IST = 0x1004;

    /**
     * Built anew each time page 1 is merged; later pages only notify this same instance.
     */
    private ActLiveStartAdapter myAdapter;
    private String telecasttypeid;
    private SwipeListView lv_items;
    /**
     * The most recent page from the server, replaced by each callback and read later by
     * setWoHuoLive on the handler's thread.
     */
    ArrayList<WoHuoLiveItem> liveItems = new ArrayList<WoHuoLiveItem>();
    /**
     * Accumulated items backing the adapter; grows page by page until it reaches mTotal.
     */
    ArrayList<WoHuoLiveItem> wohuoliveitems;  //卧或直播列表数据

    ArrayList<Subappitem> bottomClassify = null;// 头部底部分类数据
    /**
     * One-based page index; the request offset is (CurrentPage - 1) * 10.
     */
    int CurrentPage = 1;
    /**
     * Set once every item up to mTotal has been loaded; while set, the bottom listeners stop
     * advancing CurrentPage.
     */
    boolean isTotal = false;
    long mTotal;// 总数
    /**
     * Set when a page came back empty, so onRefresh knows to show the footer again.
     */
    boolean bRemove = false;
    TextView emptyView = null;
    protected SwipeRefreshLayout swipeLayout;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Without arguments, the classify list is null and telecasttypeid is empty.
        bottomClassify = (ArrayList<Subappitem>) (mBundle != null ? mBundle.get("cs_bottom_classify") : null);
        telecasttypeid = (mBundle != null ? mBundle.getString("telecasttypeid") : "");
        // Must exist before the first SET_LIVE_IST message, since setWoHuoLive clears and appends
        // to it.
        wohuoliveitems = new ArrayList<>();
    }

    @Override
    public void setContentView(ViewGroup container) {
        // rootView must be inflated here because initView looks up all its views from it.
        rootView = mInflater.inflate(R.layout.act_wohuo_live_frag, container, false);
    }

    @Override
    public void initView() {
        TCAgent.onEvent(getActivity(), "喔嚯直播列表");
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty_live);
        lv_items = (SwipeListView) rootView.findViewById(R.id.lv_wojuo_frag);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(lv_items, getActivity());
        swipeLayout.setOnRefreshListener(this);
        // First bottom listener; it is replaced in setWoHuoLive once page 1 loads.
        lv_items.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTotal) {
                    CurrentPage++;
                }
                // loadData only posts a delayed message, so this background task just schedules
                // the fetch; the real request runs in ThreadGetNewsList.
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            if (!isTotal) {
                                loadData("");
                            }
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bindData() {
        // The initial load uses CurrentPage 1.
        loadData("");
    }

    // 停止刷新动画
    private static final int SET_LIVE_LIST_DATA = 0x0007;

    /**
     * Delays the fetch by 800 ms; the argument is not read.
     */
    private void loadData(String url) {
        handler.sendEmptyMessageDelayed(GET_LIVE_LIST, 800);
    }

    /**
     * 直播列表数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LIVE_LIST:
                    // The spinner is turned on through the layout's own queue, so this happens
                    // after any pending layout work.
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(true);
                        }
                    });

                    ThreadGetNewsList th = new ThreadGetNewsList();
                    th.start();
                    break;
                case SET_LIVE_IST:
                    setWoHuoLive();
                    break;
                // Stops the spinner both through the layout's queue and immediately.
                case SET_LIVE_LIST_DATA:
                    swipeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(false);
                        }
                    });
                    swipeLayout.setRefreshing(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * process直播列表数据
     */
    private class ThreadGetNewsList extends Thread {
        public ThreadGetNewsList() {
        }

        @Override
        public void run() {
            // The request always asks for 10 items from a fixed category code plus the chosen
            // telecasttypeid.
            LiveConstants.LiveRequestParams params = LiveConstants.getLiveRequestParams();
            params.setAd0101("");
            params.setAd0106("1003");

            //直播分类
            params.setTelecasttypeid(telecasttypeid);

            params.setLimit("10");// 每页条数
            // Example: CurrentPage 3 gives start "20", skipping the first two pages.
            params.setStart(Integer.toString((CurrentPage - 1) * 10));// 除去前N条记录

            LiveConstants.getLiveData(getActivity(), params, new LiveConstants.GetLiveDataCallBack() {

                @SuppressWarnings("unchecked")
                @Override
                public void onClassifySuccess(ArrayList<?> list, int total) {
                    liveItems = (ArrayList<WoHuoLiveItem>) list;
                    mTotal = total;

                    try {

                        // For an empty page the spinner stops, the empty view is shown on the UI
                        // thread, bRemove is set and no merge message is sent. The finally block
                        // still sends a second stop message.
                        if (liveItems == null || liveItems.size() == 0) {// 数据为空
                            handler.sendEmptyMessage(SET_LIVE_LIST_DATA);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emptyView.setVisibility(View.VISIBLE);
                                    if (!bRemove) {
                                        bRemove = true;
                                    }
                                }
                            });
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        // Queued before the finally's stop message, so the handler merges the page
                        // before it stops the spinner.
                        handler.sendEmptyMessage(SET_LIVE_IST);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        handler.sendEmptyMessage(SET_LIVE_LIST_DATA);
                    }
                }

                @Override
                public void onNoNetWork() {
                    stopLoading("当前网络不可用");
                }

                @Override
                public void onError() {
                    stopLoading("服务器繁忙,请稍后再试");
                }
            });
        }

        /**
         * Used for both network and server failures. It stops the spinner, then on the handler's
         * thread ends the footer's loading state and toasts through the application context.
         */
        private void stopLoading(final String message) {
            handler.sendEmptyMessage(SET_LIVE_LIST_DATA);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lv_items.onBottomComplete();
                    Toast.makeText(ActApplication.getInstance(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // After a 2 s delay, the list restarts from page 1 and the footer is shown again if it was
        // hidden because the list was complete or a page came back empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CurrentPage = 1;
                if (isTotal) {
                    isTotal = false;
                    lv_items.setFooterVisible(true);
                }
                if (bRemove) {
                    bRemove = false;
                    lv_items.setFooterVisible(true);
                }
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            loadData("");
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * 卧或直播列表
     */

    private void setWoHuoLive() {
        //卧或直播列表
        if (liveItems != null && liveItems.size() != 0) {
            // Page 1 replaces the whole list and installs a new adapter wrapped in the card
            // animation adapter.
            if (CurrentPage == 1) {
                if (wohuoliveitems.size() > 0)
                    wohuoliveitems.clear();
                if (liveItems.size() > 0) {
                    for (int i = 0; i < liveItems.size(); i++) {
                        wohuoliveitems.add(liveItems.get(i));
                    }
                    myAdapter = new ActLiveStartAdapter(getActivity(), wohuoliveitems);
                    AnimationAdapter animationAdapter = new CardsAnimationAdapter(myAdapter);
                    animationAdapter.setAbsListView(lv_items);
                    lv_items.setAdapter(animationAdapter);
                    // Example: mTotal 7 with 7 items on the first page marks the list complete and
                    // hides the footer.
                    if (liveItems.size() == mTotal) {
                        isTotal = true;
                        lv_items.setFooterVisible(false);
                    }
                    // Replaces the initView listener; this one calls loadData directly on the UI
                    // thread and hides the footer once the list is complete.
                    lv_items.setOnBottomListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isTotal) {
                                CurrentPage++;
                            }
                            if (!isTotal) {
                                loadData("");
                            } else {
                                lv_items.setFooterVisible(false);
                            }
                        }
                    });
                }
            } else {
                // Later pages are appended until the total is reached. Example: mTotal 25 with 20
                // shown and a page of 10 adds 5 items, then breaks.
                if (liveItems.size() > 0) {
                    for (int i = 0; i < liveItems.size(); i++) {
                        wohuoliveitems.add(liveItems.get(i));
                        if (wohuoliveitems.size() >= mTotal) {
                            isTotal = true;
                            break;
                        }
                    }
                }
                if (wohuoliveitems != null)
                    myAdapter.notifyDataSetChanged();
            }
            // Ends the footer's loading state so another bottom event can fire.
            lv_items.onBottomComplete();
        } else {
            // A null or empty page hides the footer.
            lv_items.setFooterVisible(false);
        }
    }
}
