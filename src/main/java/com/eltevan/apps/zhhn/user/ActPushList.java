/*
 * Lists the user's push messages with pull-to-refresh, paging, an edit mode for bulk deletion, and
 * routing from each message to a detail screen. A logged-out user first sees the rows cached in
 * the local message log. If the user is logged in, or that log is empty, a worker thread fetches a
 * page from the server, keyed by the sequence of the last loaded item. Worker threads and UI
 * callbacks coordinate through mHandler codes: 1 starts a fetch, 2 binds the fetched page, 6 and 7
 * show and hide the spinner, and 37 and 67 start single and bulk deletion. When online, opening a
 * message reports it to the server as seen, and leaving returns whether any unread message
 * remains.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchMyMessage;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.db.SearchLogDB;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.PushMessageItem;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.live.ActLiveRadio;
import com.eltevan.apps.zhhn.live.ActOHuoLiveDetail;
import com.eltevan.apps.zhhn.news.ActNewsVideo;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.special.ActSpecoalNewsListById;
import com.eltevan.apps.zhhn.news.tuwen.ActTuWenMain;
import com.eltevan.apps.zhhn.push.ActCFDetail;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.utils.InitView;
import com.eltevan.apps.zhhn.utils.LiveUtilsInterface;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;
import com.eltevan.apps.zhhn.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;

/**
 * 消息界面
 */
@SuppressLint({"InflateParams", "ViewHolder"})
public class ActPushList extends ActBase implements OnRefreshListener {
    /**
     * 判断是否为url正则
     */
    public static final String URL_PATTERN = "(([hH]ttp[s]{0,1}|ftp)://"
            + "[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" + "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|" + "(www."
            + "[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" + "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
    Dialog dialog;
    String messageType;
    boolean bDataLoad = false;
    // Value 1 means the next bind replaces the list, and anything higher means the fetched page is
    // appended. The server request is keyed by ab0302, not by this counter, so the counter only
    // chooses between replacing and appending and controls the spinner.
    int CurrentPage = 1;
    // Sequence of the last item bound from the server, passed to SearchMyMessage so the next
    // request continues after it. onRefresh resets it to "" so a reload starts again from the top.
    private String ab0302 = "";
    String seq = null;
    // True while checkboxes and the clear bar are shown. ThreadDeleteAll also reads it to decide
    // between sending the selected sequences and sending "-1".
    boolean bEdit = false;
    long total;
    // The adapter is built on this same list object, so the code changes the list here and then
    // calls notifyDataSetChanged to redraw.
    ArrayList<PushMessageItem> arItem;
    MessageListtAdapter adapter;
    SwipeRefreshLayout prList;
    String strMsg = "正在加载";
    Intent intent = null;
    int SelectIndex = 0;
    String[] arrType;
    // Position of the row whose clear button was last confirmed; ThreadDelete reads it to find and
    // remove that row.
    int mPos = -1;
    SearchMyMessage MyMessage;
    TextView tvClear;
    View llClear;
    View llLoading;
    UpdateMyMessage UpdateMessage;
    private SwipeListView mLvList;
    // Comma-joined sequences of the selected rows, rebuilt on every press of the clear bar and
    // sent by ThreadDeleteAll.
    String DelSeq;
    boolean mCancel = false;
    // Set when the server reports a total below 10 or a total of zero; while true, the bottom
    // listener stops requesting pages. onRefresh clears it.
    boolean isTotal = false;
    // Becomes true as soon as any loaded item has no seen time and is returned to the caller as
    // the "bSeeItem" extra; no code here sets it back to false.
    boolean bSeeItem = false;
    // Handles the title's edit toggle (tv_reg) and the clear bar; the back arrow's listener is
    // replaced later in onCreate.
    private View.OnClickListener btnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_backup:
                    finish();
                    break;
                case R.id.tv_reg:
                    if (bEdit) {
                        llClear.setVisibility(View.GONE);
                        bEdit = false;

                        // Leaving edit mode clears every selection, so re-entering starts with
                        // nothing checked; removing and reinserting each item at the same index
                        // keeps the order.
                        if (arItem != null && arItem.size() > 0) {
                            for (int ii = 0; ii < arItem.size(); ii++) {
                                PushMessageItem item = arItem.get(ii);
                                item.setSel(false);
                                arItem.remove(ii);
                                arItem.add(ii, item);
                            }
                        }

                    } else {
                        llClear.setVisibility(View.VISIBLE);
                        tvClear.setText("清除");
                        bEdit = true;
                    }
                    // The redraw is needed because getView decides checkbox visibility from bEdit.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.ll_clear:
                    if (bEdit) {
                        // 重新收集当前选中的消息
                        DelSeq = null;
                        // Example: if the rows with sequences 11 and 15 are checked, DelSeq
                        // becomes "11,15"; if nothing is checked, it stays null and the toast asks
                        // for a selection.
                        if (arItem != null) {
                            for (int i = 0; i < arItem.size(); i++) {
                                PushMessageItem item = arItem.get(i);
                                if (item.getSel()) {
                                    if (TextUtils.isEmpty(DelSeq)) {
                                        DelSeq = item.getMessagepushseq();
                                    } else {
                                        DelSeq = DelSeq + "," + item.getMessagepushseq();
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(DelSeq)) {
                            Toast.makeText(getApplicationContext(), "请选择删除内容 ", Toast.LENGTH_LONG).show();
                        } else {
                            CustomDialog.Builder builder = new CustomDialog.Builder(ActPushList.this);
                            builder.setMessage("确认要删除吗？");
                            builder.setTitle("");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Code 67 runs ThreadDeleteAll on a new thread; bEdit is still
                                    // true at this point, so that thread sends DelSeq rather than
                                    // "-1".
                                    mHandler.sendEmptyMessage(67);
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // isFreshing is true from the start of a pull refresh until page 1 is bound or found empty,
    // and isRefreshing is true from a bottom-of-list request until that page is bound. Each one
    // blocks the other: the bottom listener ignores the bottom while isFreshing is set, and
    // onRefresh skips both its reset and its delayed load while isRefreshing is set.
    boolean isFreshing = false;
    boolean isRefreshing = false;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 获取推送列表
                    ThreadGetData getData = new ThreadGetData();
                    getData.start();
                    break;
                case 2:
                    setData();
                    break;

                // Only the first page shows the pull spinner; later pages rely on the list footer
                // instead.
                case 6:
                    if (CurrentPage == 1) {
                        prList.post(new Runnable() {
                            @Override
                            public void run() {
                                prList.setRefreshing(true);
                            }
                        });
                    }
                    break;
                case 67:// 删除全部
                    ThreadDeleteAll threadDeleteAll = new ThreadDeleteAll();
                    threadDeleteAll.start();
                    break;
                case 37:// 删除
                    ThreadDelete threadDelete = new ThreadDelete();
                    threadDelete.start();
                    break;
                // Hides the pull spinner. Fetch and delete threads send this code on every exit
                // path, so the spinner is hidden even after an empty or failed request.
                case 7:
                    prList.post(new Runnable() {
                        @Override
                        public void run() {
                            prList.setRefreshing(false);
                        }
                    });
                    prList.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Clearing the flag re-enables the delayed loads from onRefresh, and the redraw shows any
        // change to item flags made while the screen was in the background.
        mCancel = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_list);
        initTitle(false, false, "官方推送", this, "编辑", 0);
        ActApplication.getInstance().addActivity(this);
        arItem = new ArrayList<PushMessageItem>();

        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvClear.setText("清除");
        actTitleRight.setOnClickListener(btnClickListener);
        iv_Backup.setOnClickListener(btnClickListener);
        llLoading = findViewById(R.id.ll_loading);
        llClear = findViewById(R.id.ll_clear);
        llClear.setVisibility(View.GONE);
        llClear.setOnClickListener(btnClickListener);

        // 下拉刷新
        prList = (SwipeRefreshLayout) findViewById(R.id.pr_list);
        mLvList = (SwipeListView) findViewById(R.id.lv_list);
        // 初始化组件
        InitView.instance().initSwipeRefreshLayout(prList);
        InitView.instance().initListView(mLvList, this);
        prList.setOnRefreshListener(this);

        arrType = getResources().getStringArray(R.array.message_list);
        ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.ctrl_sp_item,
                arrType);
        type_adapter.setDropDownViewResource(R.layout.ctrl_sp_text);
        messageType = "0";
        // Logged out: rows come from the local message log, with cursor columns 0 to 8 taken in a
        // fixed order (sequence, message, type code, type code description, content, content
        // description, plan time, receive time, seen time). If the log has rows, they are shown
        // and no fetch is sent; an empty log falls back to a server fetch, as a logged-in user
        // always gets.
        if (!appS.bLogin) {
            SearchLogDB logDb = new SearchLogDB();
            logDb.LogDB(this);
            logDb.open();
            Cursor cursor = logDb.fetchMessageLog();
            while (cursor.moveToNext()) {
                PushMessageItem item = new PushMessageItem();
                item.setMessagepushseq(cursor.getString(0));
                item.setMessage(cursor.getString(1));
                item.setTypeCode(cursor.getString(2));
                item.setTypeCodeDesc(cursor.getString(3));
                item.setTypeContent(cursor.getString(4));
                item.setTypeContentDesc(cursor.getString(5));
                item.setPlantime(cursor.getString(6));
                item.setApprecvtime(cursor.getString(7));
                item.setSeetime(cursor.getString(8));
                item.setSel(false);
                arItem.add(item);
            }
            if (cursor != null) {
                cursor.close();
            }
            logDb.close();

            if (arItem.size() > 0) {
                adapter = new MessageListtAdapter(getApplicationContext(), arItem);
                mLvList.setAdapter(adapter);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        } else {
            mHandler.sendEmptyMessage(1);
        }
        findViewById(R.id.tv_reg).setOnClickListener(btnClickListener);
        // Example: page 1 arrives with a total of 25, so isTotal stays false; reaching the bottom
        // sets CurrentPage to 2 and isRefreshing to true, then sends code 1, and ThreadGetData
        // requests the items after ab0302.
        mLvList.setOnBottomListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!appS.hasNetWork()) {
                    mLvList.setFooterVisible(false);
                    return;
                } else {
                    if (!isFreshing) {
                        if (!isTotal) {
                            CurrentPage++;
                            mLvList.setFooterVisible(true);
                            isRefreshing = true;
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mLvList.setFooterVisible(false);
                            return;
                        }
                    } else {
                        mLvList.setFooterVisible(false);
                        return;
                    }
                }
            }
        });

        // Replaces the btnClickListener registered on this view earlier in onCreate, so the back
        // arrow returns the unread flag in the same way as onBackPressed.
        findViewById(R.id.iv_backup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intentser = new Intent(ActPushList.this, ActMyNewsList.class);
                // The loop stops at the first item with an empty seen time, which is enough to
                // mark that unread messages remain.
                for (int i = 0; i < arItem.size(); i++) {
                    if (TextUtils.isEmpty(arItem.get(i).getSeetime())) {
                        bSeeItem = true;
                        break;
                    }
                }
                intentser.putExtra("bSeeItem", bSeeItem);
                ActPushList.this.setResult(Activity.RESULT_OK, intentser);
                ActPushList.this.finish();
            }
        });
    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed() {
        // Does not call super; it finishes directly after setting the result, so the caller always
        // receives the "bSeeItem" extra.
        final Intent intentser = new Intent(this, ActMyNewsList.class);
        for (int i = 0; i < arItem.size(); i++) {
            if (TextUtils.isEmpty(arItem.get(i).getSeetime())) {
                bSeeItem = true;
                break;
            }
        }
        intentser.putExtra("bSeeItem", bSeeItem);
        ActPushList.this.setResult(Activity.RESULT_OK, intentser);
        ActPushList.this.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume clears it again, so delayed refresh loads are skipped only while stopped.
        mCancel = true;
    }

    @Override
    public void onRefresh() {
        // Without a network, only a toast is shown and the spinner is stopped. With a network, the
        // paging state is reset only when no bottom-page load is running.
        if (ActApplication.getInstance().hasNetWork()) {
            if (!isRefreshing) {
                prList.setRefreshing(true);
                CurrentPage = 1;
                ab0302 = "";
                isTotal = false;
                isFreshing = true;

            }
            // After a 2000 ms delay the load runs through BackgroundExecutor, and the flags are
            // read again at that moment. A page load started during the delay, or an onStop,
            // therefore cancels this reload. loadData only sends code 1, so the fetch itself runs
            // on a new ThreadGetData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    BackgroundExecutor.execute(new Task("", 0, "") {
                        @Override
                        public void execute() {
                            try {
                                if (!isRefreshing && !mCancel) {
                                    loadData();
                                }
                            } catch (Throwable e) {
                                // Errors are passed to the default uncaught-exception handler
                                // instead of being dropped silently.
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    });
                }
            }, 2000);
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_LONG).show();
            prList.setRefreshing(false);
        }
    }

    private void loadData() {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 设置适配器数据
     */
    private void setData() {

        try {
            // An empty page only stops the footer and returns before binding, so the rows and the
            // click listener already in place stay unchanged.
            if (MyMessage.size().intValue() == 0) {
                mLvList.setFooterVisible(false);
                mLvList.onBottomComplete();
                return;
            }
            total = MyMessage.getTotal();
            int tol = (int) total;
            // Page 1 clears the list and builds a new adapter on it; after the loop, ab0302 holds
            // the sequence of the last item, ready for the next page.
            if (CurrentPage == 1) {
                if (mLvList != null) {
                    if (arItem != null && arItem.size() > 0) {

                        arItem.clear();
                    }
                    for (int i = 0; i < MyMessage.size().intValue(); i++) {
                        PushMessageItem item = MyMessage.get(i);
                        arItem.add(item);
                        ab0302 = item.getMessagepushseq();
                    }

                    adapter = new MessageListtAdapter(getApplicationContext(), arItem);
                    mLvList.setAdapter(adapter);
                }
                // Example: a total of 7 sets isTotal, hides the footer and stops further page
                // requests; a total of 25 leaves isTotal false.
                if (tol < 10) {
                    isTotal = true;
                    mLvList.setFooterVisible(false);
                }
                isFreshing = false;
            } else {
                // Later pages are appended to the existing list and adapter, and ab0302 moves on
                // to the new last item.
                if (MyMessage != null) {
                    for (int i = 0; i < MyMessage.size().intValue(); i++) {
                        PushMessageItem item = MyMessage.get(i);
                        ab0302 = item.getMessagepushseq();
                        arItem.add(item);
                    }
                    adapter.notifyDataSetChanged();

                }
                if (tol < 10) {
                    mLvList.setFooterVisible(false);
                    isTotal = true;
                }
                isRefreshing = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mLvList.setFooterVisible(false);
        mLvList.onBottomComplete();
        // Item clicks are registered again after every bind that reaches this point.
        setOnItemClick();
    }

    private void setOnItemClick() {
        mLvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline, the tap only shows a toast: no seen report is sent and no screen is
                // opened.
                if (appS.hasNetWork()) {
                    PushMessageItem item = arItem.get(position);
                    // 通知服务端消息已查看
                    new UpdateMessageAsyncTask().execute(item.getMessagepushseq());

                    item.setSeetime("view");
                    arItem.remove(position);
                    arItem.add(position, item);
                    adapter.notifyDataSetChanged();
                    // Only content that is non-empty and not purely digits is routed by type code;
                    // numeric content such as "1024" opens ActCFDetail as below. Code 3 is news,
                    // code 6 is live, and any other code also opens ActCFDetail.
                    if (item.getTypeContent() != null && !TextUtils.isEmpty(item.getTypeContent()) && !(isNumeric(item.getTypeContent()))) {
                        switch (Integer.valueOf(item.getTypeCode())) {
                            case 3:
                                // 新闻
                                HomeClickEventModule newsItem = new HomeClickEventModule();
                                // Without a mid, the news id is the text after the last '=':
                                // content ending in "id=8812" gives "8812". With no '=' at all,
                                // lastIndexOf returns -1, substring starts at 0, and the whole
                                // content becomes the id.
                                if (TextUtils.isEmpty(item.getMid())) {
                                    int charIndex = -1;
                                    String restult = "";
                                    charIndex = item.getTypeContent().lastIndexOf('=');
                                    restult = item.getTypeContent().substring(charIndex + 1, item.getTypeContent().length());
                                    newsItem.setNewsid(restult);
                                } else {
                                    newsItem.setNewsid(item.getMid());
                                }
                                newsItem.setAb0102(item.getMessage());
                                Pattern p = Pattern.compile(URL_PATTERN);
                                Matcher m = p.matcher(item.getTypeContent());
                                if (m.find()) {
                                    // Checks run in a fixed order: picture live, then classify id
                                    // 1401 (video by id), then subject sign 1001 with or without
                                    // "url" in the news type (web page or special list), then the
                                    // big-image and url types, which pass the content as the web
                                    // link. Anything else falls back to the plain web detail page.
                                    if ("piclivenew".equals(item.getNewstype()) || "1401".equals(item.getClassifyid())) {
                                        // 图文直播的web界面
                                        if ("piclivenew".equals(item.getNewstype())) {
                                            intent = new Intent(ActPushList.this,
                                                    ActTuWenMain.class);
                                            newsItem.setNewstype("piclivenew");
                                            newsItem.setmPic(item.getUrl());
                                            intent.putExtra("newsItem", newsItem);
                                        } else if ("1401".equals(item.getClassifyid())) {
                                            // 视频web界面
                                            intent = new Intent(ActPushList.this,
                                                    ActNewsVideo.class);
                                            intent.putExtra("ab0101", newsItem.getNewsid());
                                        }
                                    } else if (item.getNewstype().contains("url") && "1001".equals(item.getSubject_sign())) {
                                        // 跳H5界面
                                        intent = new Intent(ActPushList.this, ActNewsWebDetail.class);
                                        intent.putExtra("newsItem", newsItem);
                                    } else if (!item.getNewstype().contains("url") && "1001".equals(item.getSubject_sign())) {
                                        // 跳专题页面
                                        intent = new Intent(ActPushList.this, ActSpecoalNewsListById.class);
                                        intent.putExtra("news_id", newsItem.getNewsid());
                                        intent.putExtra("specialtitle", newsItem.getAb0102());
                                    } else if ("bigurlt".equals(item.getNewstype()) || "bigurl".equals(item.getNewstype()) || "url".equals(item.getNewstype())) {
                                        //大图跳H5界面
                                        intent = new Intent(ActPushList.this, ActNewsWebDetail.class);
                                        newsItem.setNewstype("url");
                                        newsItem.setWeb_link(item.getTypeContent());
                                        intent.putExtra("newsItem", newsItem);

                                    } else {
                                        intent = new Intent(ActPushList.this, ActNewsWebDetail.class);
                                        intent.putExtra("newsItem", newsItem);
                                    }
                                } else {
                                    intent = new Intent(ActPushList.this,
                                            ActCFDetail.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_url", item.getTypeContent());
                                    bundle.putString("message", item.getTypeContent());
                                    intent.putExtras(bundle);
                                }
                                startActivity(intent);

                                break;
                            case 6://直播
                                // The live program is looked up by mid, and the result arrives
                                // later through this callback. A null or empty result only shows
                                // the act_shelves_tips toast built from the message text.
                                HomeOnClickEvent.SearchLiveTypeById(ActPushList.this, item.getMid(), new LiveUtilsInterface() {
                                    @Override
                                    public void update(List<Map<String, Object>> obj) {
                                        if (obj != null) {
                                            if (obj.size() > 0) {
                                                Map<String, Object> map = obj.get(0);
                                                if (!TextUtils.isEmpty((String) map.get("ad0106"))) {
                                                    // The ad0106 value picks the screen: 1001 opens
                                                    // ActLiveDetail and 1002 opens ActLiveRadio, each
                                                    // with the same bundle, while 1003 chooses by
                                                    // playlink_type. Other values open nothing.
                                                    switch (Integer.valueOf((String) map.get("ad0106"))) {
                                                        case 1001:
                                                            Utils.SetEvent(ActPushList.this, getString(R.string.item_live_list_code));
                                                            intent = new Intent(ActPushList.this, ActLiveDetail.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("programeID", (String) map.get("ad0101"));
                                                            bundle.putString("liveType", "0");
                                                            bundle.putString("mainTitle", (String) map.get("ad0102"));
                                                            String ad0107 = "";
                                                            try {
                                                                // If decryption throws, the message is printed and
                                                                // videoUrl is passed as an empty string; the screen
                                                                // still opens.
                                                                ad0107 = DesUtil.decrypt((String) map.get("ad0107"));
                                                            } catch (Exception e) {
                                                                System.out.println("解密失败");
                                                                e.printStackTrace();
                                                            }
                                                            bundle.putString("videoUrl", ad0107);
                                                            bundle.putString("videoDefultImg", (String) map.get("ad0103"));
                                                            // caption_link, when present, takes the place of
                                                            // ad0105 as the video contents.
                                                            if (TextUtils.isEmpty((String) map.get("caption_link"))) {
                                                                bundle.putString("videoContents", (String) map.get("ad0105"));
                                                            } else {
                                                                bundle.putString("videoContents", (String) map.get("caption_link"));
                                                            }
                                                            bundle.putString("type", "video");
                                                            intent.putExtras(bundle);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            break;
                                                        case 1002:
                                                            Utils.SetEvent(ActPushList.this, getString(R.string.item_live_list_code));
                                                            Bundle bundle2 = new Bundle();
                                                            bundle2.putString("programeID", (String) map.get("ad0101"));
                                                            bundle2.putString("liveType", "0");
                                                            bundle2.putString("mainTitle", (String) map.get("ad0102"));
                                                            String ad01072 = "";
                                                            try {
                                                                ad01072 = DesUtil.decrypt((String) map.get("ad0107"));
                                                            } catch (Exception e) {
                                                                System.out.println("解密失败");
                                                                e.printStackTrace();
                                                            }
                                                            bundle2.putString("videoUrl", ad01072);
                                                            bundle2.putString("videoDefultImg", (String) map.get("ad0103"));
                                                            if (TextUtils.isEmpty((String) map.get("caption_link"))) {
                                                                bundle2.putString("videoContents", (String) map.get("ad0105"));
                                                            } else {
                                                                bundle2.putString("videoContents", (String) map.get("caption_link"));
                                                            }
                                                            bundle2.putString("type", "video");
                                                            intent = new Intent(ActPushList.this, ActLiveRadio.class);
                                                            intent.putExtras(bundle2);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            break;
                                                        case 1003:
                                                            // A playlink_type of 1001 opens ActOHuoLiveDetail
                                                            // and 1002 opens ActAiErMuLive, both keyed by
                                                            // ad0101. Any other or empty value opens nothing.
                                                            String playLinkType = (String) obj.get(0).get("playlink_type");
                                                            if (!TextUtils.isEmpty(playLinkType)) {
                                                                if (playLinkType.equals("1001")) {
                                                                    intent = new Intent(ActPushList.this, ActOHuoLiveDetail.class);
                                                                    intent.putExtra("news_id", (String) obj.get(0).get("ad0101"));
                                                                    intent.putExtra("sType", "1003");
                                                                    intent.putExtra("ismessage", (String) obj.get(0).get("ismessage"));
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                } else if (playLinkType.equals("1002")) {
                                                                    intent = new Intent(ActPushList.this, ActAiErMuLive.class);
                                                                    intent.putExtra("news_id", (String) obj.get(0).get("ad0101"));
                                                                    intent.putExtra("sType", "1003");
                                                                    intent.putExtra("ismessage", (String) obj.get(0).get("ismessage"));
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                            break;
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(ActPushList.this,
                                                        String.format(getResources().getString(R.string.act_shelves_tips), item.getMessage(), "视频"), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(ActPushList.this,
                                                    String.format(getResources().getString(R.string.act_shelves_tips), item.getMessage(), "视频"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                                break;
                            default:
                                // Other type codes open the generic detail screen, with the
                                // content as its URL and the message text as both title and
                                // message.
                                intent = new Intent(ActPushList.this,
                                        ActCFDetail.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_url", item.getTypeContent());
                                bundle.putString("seq", seq);
                                bundle.putString("title", item.getMessage());
                                bundle.putString("message", item.getMessage());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        intent = new Intent(ActPushList.this,
                                ActCFDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg_url", item.getTypeContent());
                        bundle.putString("seq", seq);
                        bundle.putString("title", item.getMessage());
                        bundle.putString("message", item.getMessage());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ActPushList.this, "当前网络不可用", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    // Binds each PushMessageItem to a message_item row, showing its read state, selection
    // checkbox, date and image. Rows are read from arItem, which is the same list this adapter was
    // built on.
    public class MessageListtAdapter extends ArrayAdapter<PushMessageItem> {

        private ArrayList<PushMessageItem> items;
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public MessageListtAdapter(Context ctx, ArrayList<PushMessageItem> data) {
            super(ctx, R.layout.view_news_list_item, data);
            this.items = data;
        }

        public MessageListtAdapter(Context context, int textViewResourceId, ArrayList<PushMessageItem> data,
                                   List<String> tag) {
            super(context, textViewResourceId, data);
            this.items = data;
        }

        public ArrayList<PushMessageItem> getArray() {
            return this.items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder kept as the view's tag.
            if (null == convertView) {
                convertView = li.inflate(R.layout.message_item, null);

                holder = new ViewHolder();
                holder.tvContents = (TextView) convertView.findViewById(R.id.tv_contents);
                holder.tvStatas = (TextView) convertView.findViewById(R.id.tv_statas);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.btnView = (Button) convertView.findViewById(R.id.btn_view);
                holder.btnClear = (Button) convertView.findViewById(R.id.btn_clear);
                holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_select);
                holder.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The checkbox is reset and then set from the item, so a recycled row never keeps the
            // previous row's check state.
            holder.cbCheck.setChecked(false);
            PushMessageItem item = arItem.get(position);

            holder.cbCheck.setChecked(item.getSel());
            // A non-empty seen time shows the row as read in gray; otherwise it shows as unread in
            // red.
            if (!TextUtils.isEmpty(item.getSeetime())) {
                holder.tvStatas.setText("已读");
                holder.tvStatas.setTextColor(Color.GRAY);
            } else {
                holder.tvStatas.setTextColor(Color.RED);
                holder.tvStatas.setText("未读");
            }
            if (bEdit) {
                holder.cbCheck.setVisibility(View.VISIBLE);
            } else {
                holder.cbCheck.setVisibility(View.GONE);
            }
            //有图片则加载显示
            if (item.getUrl() != null && !TextUtils.isEmpty(item.getUrl())) {
                Glide.with(ActApplication.getInstance().getCurrentActivity())
                        .load(item.getUrl())
                        .error(R.drawable.default_icon)
                        .dontAnimate()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.iv_news);
            } else {
                Glide.clear(holder.iv_news);
                holder.iv_news.setImageResource(R.drawable.push_list);
            }
            // The checkbox id holds the row position so its listener can find the item: the
            // checkbox in row 3 gets id 3 and reads arItem.get(3).
            holder.cbCheck.setId(position);
            holder.cbCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so isChecked is the new state, and
                    // the item's selection flag is copied from it.
                    CheckBox cb = (CheckBox) v;
                    PushMessageItem item = arItem.get(v.getId());
                    if (cb.isChecked()) {
                        cb.setChecked(true);
                        item.setSel(true);
                        arItem.remove(v.getId());
                        arItem.add(v.getId(), item);
                    } else {
                        cb.setChecked(false);
                        item.setSel(false);
                        arItem.remove(v.getId());
                        arItem.add(v.getId(), item);
                    }
                }
            });
            holder.tvStatas.setVisibility(View.VISIBLE);
            holder.tvContents.setText(item.getMessage());
            holder.tvDate.setText(item.getPlantime());
            // The per-row clear button is hidden. A click records the row position in mPos, and
            // confirming sends code 37 to start ThreadDelete.
            holder.btnClear.setVisibility(View.GONE);
            holder.btnClear.setId(position);
            holder.btnClear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPos = v.getId();
                    new AlertDialog(ActPushList.this).builder().setTitle("").setMsg("确认要删除吗?")
                            .setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                }
                            }).setPositiveButton("确定", new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mHandler.sendEmptyMessage(37);
                        }
                    }).show();

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tvContents;
            TextView tvStatas;
            TextView tvDate;
            Button btnView;
            Button btnClear;
            CheckBox cbCheck;
            ImageView iv_news;
        }
    }

    // Deletes the single row at mPos through UpdateMyMessage with action code "3". On success, the
    // UI thread removes the row from the local message log and from the list. A toast shows the
    // server's message whenever a response arrives.
    public class ThreadDelete extends Thread {

        public void run() {
            if (bUserCancel)
                return;
            strMsg = "正在删除";
            mHandler.sendEmptyMessage(6);
            // Read before the request is sent, so the row to delete is fixed even if the list
            // changes while the request runs.
            final PushMessageItem item = arItem.get(mPos);
            UpdateMessage = UpdateMyMessage.getInstance(ActPushList.this, appS.customerId, item.getMessagepushseq(), "3");
            if (UpdateMessage != null) {
                mHandler.sendEmptyMessage(7);
                final AddLogHistory log = UpdateMessage.get(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (log.getSuccess()) {
                            SearchLogDB logDb = new SearchLogDB();
                            logDb.LogDB(ActPushList.this);
                            logDb.open();
                            logDb.DeleteMessageLog(item.getMessagepushseq());
                            logDb.close();
                            arItem.remove(mPos);
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getApplicationContext(), log.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            mHandler.sendEmptyMessage(7);
        }
    }

    // Sends the selected sequences in edit mode, or "-1" outside it, with action code "3". On
    // success, the UI thread removes either the selected rows or all rows, then deletes DelSeq
    // from the local message log.
    public class ThreadDeleteAll extends Thread {

        public void run() {
            if (bUserCancel)
                return;
            strMsg = "正在删除";
            mHandler.sendEmptyMessage(6);
            if (bEdit) {
                UpdateMessage = UpdateMyMessage.getInstance(ActPushList.this, appS.customerId, DelSeq, "3");
            } else {
                UpdateMessage = UpdateMyMessage.getInstance(ActPushList.this, appS.customerId, "-1", "3");
            }
            if (UpdateMessage != null) {
                mHandler.sendEmptyMessage(7);
                final AddLogHistory log = UpdateMessage.get(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (log.getSuccess()) {
                            if (!bEdit) {
                                // Iterating from the end means removing by index never shifts the
                                // entries that have not been visited yet.
                                for (int ii = arItem.size() - 1; ii >= 0; ii--) {
                                    PushMessageItem item = arItem.get(ii);
                                    arItem.remove(ii);
                                    adapter.remove(item);
                                }
                            } else {
                                for (int ii = arItem.size() - 1; ii >= 0; ii--) {
                                    PushMessageItem item = arItem.get(ii);
                                    if (item.getSel()) {
                                        arItem.remove(ii);
                                        adapter.remove(item);
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();

                            SearchLogDB logDb = new SearchLogDB();
                            logDb.LogDB(ActPushList.this);
                            logDb.open();
                            logDb.DeleteMessageLog(DelSeq);
                            logDb.close();
                        }
                        Toast.makeText(getApplicationContext(), log.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            mHandler.sendEmptyMessage(7);
        }
    }

    // 发送更新消息请求
    private class UpdateMessageAsyncTask extends AsyncTask<String, Integer, UpdateMyMessage> {
        @Override
        protected UpdateMyMessage doInBackground(String... params) {
            // The result is handed to onPostExecute. The outcome is only logged, since the row is
            // already shown as read.
            return UpdateMyMessage.getInstance(ActPushList.this, appS.customerId, params[0], "2");
        }

        @Override
        protected void onPostExecute(UpdateMyMessage b) {
            super.onPostExecute(b);
            if (b != null) {
                // The outcome of the request is read from the first AddLogHistory entry in the
                // response.
                AddLogHistory log = b.get(0);
                if (log.getSuccess()) {
                    Log.d("ActPushList", "发送已查看请求给服务端");
                } else {

                    Log.d("ActPushList", "发送请求失败");
                }
            }
        }
    }

    // Runs the server fetch off the main thread. The result is stored in the MyMessage field, and
    // setData reads it on the main thread after code 2 arrives.
    public class ThreadGetData extends Thread {
        @Override
        public void run() {
            if (bUserCancel)
                return;
            strMsg = "正在加载";
            mHandler.sendEmptyMessage(6);
            messageType = "0";
            // 消息分类
            MyMessage = SearchMyMessage.getInstance(ActPushList.this, appS.customerId, messageType, ab0302);
            try {
                // A null or empty response marks the end of the list when the reported total is
                // zero. On page 1 it shows the empty view and hides the list and the title button;
                // on later pages it only stops the footer and clears isRefreshing.
                if (MyMessage == null || MyMessage.size().intValue() == 0) {
                    if (MyMessage != null) {
                        if (MyMessage.getTotal() == 0) {
                            isTotal = true;
                        }
                    }
                    mHandler.sendEmptyMessage(7);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CurrentPage == 1) {
                                actTitleRight.setVisibility(View.GONE);
                                findViewById(R.id.myEmpty).setVisibility(View.VISIBLE);
                                llClear.setVisibility(View.GONE);
                                prList.setVisibility(View.GONE);
                                mLvList.setVisibility(View.GONE);
                                isFreshing = false;
                            } else {
                                mLvList.setFooterVisible(false);
                                mLvList.onBottomComplete();
                                isRefreshing = false;
                            }
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.myEmpty).setVisibility(View.GONE);
                    }
                });
                // Code 2 is queued ahead of code 7, so the page is bound before the spinner is
                // hidden. The finally block sends 7 again on every path, including the early
                // return above and any exception.
                mHandler.sendEmptyMessage(2);
                mHandler.sendEmptyMessage(7);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mHandler.sendEmptyMessage(7);
            }
        }
    }

    //正则判断是否是数字
    public boolean isNumeric(String str) {
        // matches() tests the whole string, so "123" passes and "12a" fails.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
