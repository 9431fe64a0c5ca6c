/*
 * Service list page with pull-to-refresh that loads all sub-apps on a worker thread and shows them
 * in a ListView. bindData and onRefresh start an empty mArrayList and send HANDLER_LOADDATA. The
 * handler then starts ThreadGetData, which stores the query result in AllSubApp and sends
 * INIT_ACTIVITY_INFO when the result is non-empty. Handling that message stops the spinner, copies
 * AllSubApp into mArrayList and sets a new ListViewAdapter over it. Every path of the thread also
 * sends HANDLER_CLOSE_LOAD, which stops the spinner.
 */
package com.eltevan.apps.zhhn.ui.main.frament;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.ListViewAdapter;
import com.eltevan.apps.zhhn.api.SearchAllSubApp;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.Subappitem;
import com.eltevan.apps.zhhn.ui.main.frament.base.BaseFragment;
import com.eltevan.apps.zhhn.utils.ACache;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 首页服务界面
 */
@SuppressLint("HandlerLeak")
public class ActServicesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefresh = null;//刷新动画
    private ListViewAdapter mListViewAdapter;
    /**
     * Assigned by the worker thread and read by setData after INIT_ACTIVITY_INFO arrives.
     */
    private SearchAllSubApp AllSubApp;
    /**
     * Adapter backing list; replaced by an empty list before each load, so setData's appends start
     * from zero.
     */
    private ArrayList<Subappitem> mArrayList;

    @Override
    public void setContentView(ViewGroup container) {
        rootView = mInflater.inflate(R.layout.act_sevice, container, false);
    }

    @Override
    public void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_service_rl);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mListView = (ListView) rootView.findViewById(R.id.lv_service);

    }

    @Override
    public void bindData() {
        mArrayList = new ArrayList<Subappitem>();
        // Only warns; the load below still runs without a network.
        if (!ActApplication.getInstance().hasNetWork()) {
            Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();

        }
        // Records an analytics event named 服务列表 on every bindData.
        TCAgent.onEvent(getActivity(), "服务列表");

        //浸入式刷新， 下拉刷新后让列表项出现
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        //启动线程获取服务列表数据
        handler.sendEmptyMessage((int) HANDLER_LOADDATA);

    }

    private void init() {
        // A new adapter over the current list on every call, replacing the previous one.
        mListViewAdapter = new ListViewAdapter(mArrayList, getActivity());
        mListView.setAdapter(mListViewAdapter);
    }


    /**
     * Message codes, stored as long and cast to int wherever they are sent or matched.
     */
    private final static long HANDLER_LOADDATA = 0X01;
    private final static long INIT_ACTIVITY_INFO = 0X02;
    private final static long HANDLER_ACTIVITY_LOADING = 0X06;
    private final static long HANDLER_CLOSE_LOAD = 0X07;

    /**
     * 计时异步查询handler
     */
    @SuppressWarnings("unchecked")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case (int) HANDLER_LOADDATA:
                    ThreadGetData getData = new ThreadGetData();
                    getData.start();
                    break;
                case (int) HANDLER_CLOSE_LOAD:
                    mSwipeRefresh.setRefreshing(false);
                    break;
                case (int) INIT_ACTIVITY_INFO:
                    mSwipeRefresh.setRefreshing(false);
                    setData();
                    break;
            }
        }

    };


    private class ThreadGetData extends Thread {


        public ThreadGetData() {
            super();
        }

        @Override
        public void run() {
            handler.sendEmptyMessage((int) HANDLER_ACTIVITY_LOADING);
            // Blocking query; a null or empty result sends only HANDLER_CLOSE_LOAD, so the
            // ListView keeps its current adapter.
            AllSubApp = SearchAllSubApp.getInstance(getActivity());
            try {
                if (AllSubApp == null || AllSubApp.size() == 0) {
                    handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
                    return;
                }
                // INIT_ACTIVITY_INFO is queued before the close messages, so setData runs first.
                handler.sendEmptyMessage((int) INIT_ACTIVITY_INFO);
                handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
            } catch (Exception ex) {
                handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
                ex.printStackTrace();
            } finally {
                handler.sendEmptyMessage((int) HANDLER_CLOSE_LOAD);
            }
        }
    }


    private void setData() {
        try {
            // Copies every item into the current list; a refresh replaced that list beforehand, so
            // items are not doubled.
            if (AllSubApp != null && AllSubApp.size() != 0) {
                for (int i = 0; i < AllSubApp.size(); i++) {
                    Subappitem item = AllSubApp.get(i);
                    mArrayList.add(item);
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        init();
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        //下拉更新重新发送请求，刷新
        if (ActApplication.getInstance().hasNetWork()) {
            // Drops the cached entry stored under this key, then starts an empty list so the
            // reload replaces the old items rather than appending to them.
            ACache.get(getActivity()).remove("SearchAllSubApp.action");
            mArrayList = new ArrayList<Subappitem>();
            handler.sendEmptyMessage((int) HANDLER_LOADDATA);
        } else {
            // Offline: nothing is reloaded, and the spinner started by the pull gesture is stopped
            // here.
            Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
            mSwipeRefresh.setRefreshing(false);
        }
    }
}
