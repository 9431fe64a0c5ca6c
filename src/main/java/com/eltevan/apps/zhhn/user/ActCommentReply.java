/*
 * Shows one of three comment lists for the logged-in customer, chosen by the "comefrom" extra as
 * mode 1, 2 or 3, and lets the user reply to entries in modes 2 and 3. Loading runs through
 * mHandler: message 1 starts the fetch thread for the current mode, which posts customerid plus
 * the ab0302 cursor, parses the JSON into MyList and sends message 2 so setAdapter binds or
 * refreshes MyCommentReplyAdapter. onRefresh, the list's bottom listener and the fetch callbacks
 * share the paging state (CurrentPage, ab0302, total, isToal, isFreshing), so a refresh must reset
 * it before the next request. Tapping a reply row stores the reply target and opens CommentPop,
 * and a sent reply goes through message 32, ThreadSendComment and message 33. Modes 2 and 3 also
 * post an unread-messages update through message 49.
 */
package com.eltevan.apps.zhhn.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddNewsComments;
import com.eltevan.apps.zhhn.api.CommentGfreplyItem;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.common.view.CustomSwipeToRefresh;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.addNewsItem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.news.ActNewsVideo;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.CommentPop;
import com.eltevan.apps.zhhn.news.tuwen.ActTuWenMain;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.base.ScreenUtils;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.InitView;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the swipe container's refresh listener in initView, so a pull-down gesture lands
 * in onRefresh.
 */
public class ActCommentReply extends ActBase implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The SwipeListView's bottom listener asks for the next page, and its footer is hidden
     * whenever no more pages can be loaded.
     */
    private SwipeListView recyclerView;
    /**
     * Owned by the activity and handed by reference to the adapter, so the fetch callbacks fill
     * this same list and the adapter reads it; page 1 clears it, later pages append.
     */
    private List<CommentGfreplyItem> MyList;
    /**
     * tv_empty replaces the swipe container when page 1 comes back as an empty array; tv_non is
     * only hidden here.
     */
    private TextView tv_empty, tv_non;

    private CustomSwipeToRefresh swipe_container;
    /**
     * Built only when page 1 has data; later pages reuse it and call notifyDataSetChanged because
     * it already holds MyList.
     */
    MyCommentReplyAdapter adapter;
    /**
     * Created only when a network is available at onCreate, so it stays null otherwise and callers
     * check it before showing the pop.
     */
    CommentPop commentpop;

    private LinearLayout parent;
    /**
     * The content TextView of the reply row that was tapped last; set in the row click handler
     * together with the other reply-target fields.
     */
    View mReplyView;
    /**
     * Screen position of the tapped reply row, filled by getLocationOnScreen; index 1 is the row's
     * top edge, used to scroll it above the input box.
     */
    int[] mycoord;
    /**
     * Height of the tapped reply row in pixels; added to mycoord[1] it gives the row's bottom edge
     * on screen.
     */
    int span;

    //1-我的评论 2-官方回复 3-回复我的
    int comeform = 0;
    /**
     * Paging cursor sent as "ab0302" with every list request: empty for the first page, then the
     * ab0302 of the last item loaded, as set in setAdapter.
     */
    private String ab0302 = "";
    /**
     * Never sent to the server; 1 means the response replaces MyList and a new adapter is built, a
     * higher value means the response is appended.
     */
    private int CurrentPage = 1;

    /**
     * Value posted as "msgtext" to mark messages read: "1" in mode 2, "2" in mode 3, and empty in
     * mode 1, which never sends message 49 from onCreate.
     */
    private String msgtext = "";

    /**
     * Set in onStop and cleared in onRestart; only the delayed load queued by onRefresh checks it,
     * so a refresh still pending when the screen stops does not fetch.
     */
    boolean mCancel = false;

    /**
     * Reply text handed over by CommentPop and read later on the ThreadSendComment thread.
     */
    private String mReplyContent = "";
    /**
     * ab0606 of the list entry that owns the tapped reply, passed to AddNewsComments with the
     * reply.
     */
    String ab0606 = "";
    /**
     * Set once MyList.size() reaches the server's total; while true the bottom listener asks for
     * no more pages, and only onRefresh clears it.
     */
    boolean isToal = false;
    /**
     * True from onRefresh until page 1 is bound or fails; while true the bottom listener hides the
     * footer instead of loading another page.
     */
    boolean isFreshing = false;
    /**
     * Height of the soft keyboard in pixels, worked out by the global layout listener in onCreate
     * each time the visible frame shrinks by more than 100 pixels.
     */
    int keyboardHeight = 0;
    /**
     * True only when the list came to rest with its last row visible and its first row not
     * visible.
     */
    boolean boolScrollToEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_swipe_list);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, and mode 0 gets no title, no msgtext and
            // no fetch thread when message 1 is handled.
            comeform = bundle.getInt("comefrom");
        }
        if (comeform == 1) {
            initTitle(false, false, "我的评论", this, "", 0);
        } else if (comeform == 2) {
            initTitle(false, false, "官方回复", this, "", 0);
            msgtext = "1";
        } else if (comeform == 3) {
            initTitle(false, false, "回复我的", this, "", 0);
            msgtext = "2";
        }
        // The message is only queued here; the handler runs it after onCreate returns, by which
        // time initView has bound swipe_container, recyclerView and MyList, which the fetch
        // callbacks use.
        mHandler.sendEmptyMessage(1);
        initView();
        // Static handle that lets other screens reach this instance, for example to call
        // initMessageView; onDestroy clears it.
        ActivityBox.ActCommentReply = this;

        // Everything in this branch, including the creation of commentpop, is skipped when there
        // is no network at start-up, although the load queued above still runs and reports the
        // missing network itself.
        if (ActApplication.getInstance().hasNetWork()) {
            if (comeform == 2 || comeform == 3) {
                // Marks unread official replies (mode 2) or replies to me (mode 3) as read 900 ms
                // after opening; mode 1 has no unread counter to clear.
                mHandler.sendEmptyMessageDelayed(49, 900);
            }
            // Posted to the view so the spinner is turned on after the container is attached and
            // laid out; the fetch callbacks turn it off.
            swipe_container.post(new Runnable() {
                @Override
                public void run() {
                    swipe_container.setRefreshing(true);
                }
            });

            //评论逻辑
            commentpop = new CommentPop(this, new CommentPop.CommentPopListener() {
                // Called by CommentPop when the user sends: logged-in users with non-empty text
                // queue message 32 after 500 ms, empty text shows a toast, and users who are not
                // logged in are sent to ActLogin.
                @Override
                public void onSendComment(String commentStr) {
                    if (appS.bLogin) {
                        if (!TextUtils.isEmpty(commentStr) && commentStr != null) {
                            mReplyContent = commentStr;
                            // The text is stored first because ThreadSendComment reads
                            // mReplyContent rather than taking an argument.
                            mHandler.sendEmptyMessageDelayed(32, 500);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        startActivity(new Intent(ActCommentReply.this, ActLogin.class));
                    }
                }

                // Fills the pop's hint line with the name of the person being replied to, taken
                // from mReplyitem, which the row click handler sets before showing the pop.
                @Override
                public void setFontContent(TextView tv_tip) {
                    if (mReplyitem != null && mReplyitem.upname != null && !TextUtils.isEmpty(mReplyitem.upname)) {
                        // Names for which Utils.calculateLength reports more than 22 are cut to
                        // the length that Utils.getNickNameLength returns; shorter names are shown
                        // whole.
                        if (Utils.calculateLength(mReplyitem.upname) > 22) {
                            tv_tip.setText("回复：" + mReplyitem.upname.substring(0, Utils.getNickNameLength(mReplyitem.upname)));
                        } else {
                            tv_tip.setText("回复：" + mReplyitem.upname);
                        }
                    }
                }

                @Override
                public void cancel() {

                }

                // Scrolls the list 600 ms after the input box is placed, so that the tapped reply
                // row ends just above it.
                @Override
                public void onShowLocation(final int[] inputViewCoordinatesInScreen) {
                    if (recyclerView != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mycoord != null && inputViewCoordinatesInScreen != null) {
                                    // Scrolls by row bottom minus input top. With a row top at
                                    // 800, a height of 150 and the input at 1100, the distance is
                                    // 800 + 150 - 1100 = -150, which moves the content down 150 so
                                    // the row's bottom meets the input.
                                    recyclerView.smoothScrollBy(mycoord[1] + span - inputViewCoordinatesInScreen[1], 200);
                                }
                            }
                        }, 600);
                    }
                }
            });
            // Stores the display size in pixels from the default display.
            WindowManager wm = this.getWindowManager();
            Display display = wm.getDefaultDisplay();
            mscreenWidth = display.getWidth();
            mscreenHeight = display.getHeight();
            // Runs on every layout pass and treats a visible frame more than 100 pixels shorter
            // than the root view as an open keyboard.
            parent.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            //r will be populated with the coordinates of your view that area still visible.
                            parent.getWindowVisibleDisplayFrame(r);
                            int screenHeight = parent.getRootView().getHeight();
                            // For a root view 1920 high and a visible frame from 0 to 1200,
                            // heightDiff is 720, above the 100 threshold, so the keyboard height
                            // is measured.
                            int heightDiff = screenHeight - (r.bottom - r.top);
                            if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                                View decorView = getWindow().getDecorView();
                                Rect rect = new Rect();
                                decorView.getWindowVisibleDisplayFrame(rect);
                                int displayHight = rect.bottom - rect.top;
                                int hight = decorView.getHeight();
                                // Decor view height minus the visible frame height, for example
                                // 1920 - 1200 = 720 pixels.
                                keyboardHeight = hight - displayHight;
                                Log.i("keyboard height = ", keyboardHeight + "");
                            }
                        }
                    });
            // Updates boolScrollToEnd only when scrolling stops; the touch-scroll and fling states
            // leave it unchanged.
            recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // The last visible position equals count minus one only when the final
                            // row, counting any footer the list adds, is on screen.
                            if (recyclerView.getLastVisiblePosition() == (recyclerView.getCount() - 1)) {
                                boolScrollToEnd = true;
                                Log.e("scroll", "滚动到底部");
                            } else {
                                boolScrollToEnd = false;
                            }
                            // Checked second so it wins: a short list that shows both its first
                            // and last row, for example 3 rows all visible, ends with
                            // boolScrollToEnd false.
                            if (recyclerView.getFirstVisiblePosition() == 0) {
                                boolScrollToEnd = false;
                                Log.e("scroll", "滚动到顶部");
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            // Only a toast; the load queued earlier still starts its thread, which shows its own
            // no-network message.
            Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads the first page 2 seconds after the call by resetting the page and cursor and queuing
     * message 1; isToal and the adapter are left as they are.
     */
    public void initMessageView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CurrentPage = 1;
                ab0302 = "";
                // The background task only queues message 1, so the fetch thread itself is started
                // from the handler's thread.
                BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            mHandler.sendEmptyMessage(1);
                        } catch (final Throwable e) {
                            // Any throwable is passed to the default uncaught handler of the
                            // executing thread instead of being swallowed.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
        mCancel = true;
    }

    /**
     * Binds the list views, gives the list and refresh layout their shared setup through InitView,
     * and installs the pull-to-refresh and load-more listeners.
     */
    private void initView() {
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        recyclerView = (SwipeListView) findViewById(R.id.my_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_non = (TextView) findViewById(R.id.tv_non);
        parent = (LinearLayout) findViewById(R.id.parent);

        tv_empty.setVisibility(View.GONE);
        tv_non.setVisibility(View.GONE);
        // Allocated before any response can arrive because the first load was only queued in
        // onCreate.
        MyList = new ArrayList<>();
        InitView.instance().initListView(recyclerView, getApplicationContext());
        InitView.instance().initSwipeRefreshLayout(swipe_container);

        swipe_container.setOnRefreshListener(this);
        // Load-more: with a network and no refresh running, moves to the next page and queues
        // message 1; the cursor ab0302 already points after the last loaded item.
        recyclerView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActApplication.getInstance().hasNetWork()) {
                    // A refresh in progress blocks paging, so page 1 and page 2 responses cannot
                    // arrive interleaved.
                    if (!isFreshing) {
                        // When isToal is set nothing happens, and the footer was already hidden
                        // when the total was reached.
                        if (!isToal) {
                            CurrentPage += 1;
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // While refreshing, the footer is hidden without starting a request.
                        recyclerView.setFooterVisible(false);
                    }
                } else {
                    recyclerView.setFooterVisible(false);
                    Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Called through message 2 after a response has been parsed into MyList; moves the cursor to
     * the last item, binds or refreshes the adapter, marks completion against total and measures
     * the rows.
     */
    private void setAdapter() {
        if (MyList != null) {
            if (MyList.size() != 0) {
                if (CurrentPage == 1) {
                    // The loop overwrites ab0302 on each pass, so it ends with the last item's
                    // value, which becomes the cursor for the next page request. For three items
                    // with ab0302 values a, b and c the cursor becomes c.
                    for (int i = 0; i < MyList.size(); i++) {
                        CommentGfreplyItem item = MyList.get(i);
                        ab0302 = item.getAb0302();
                    }
                    // Page 1 has been bound, so paging through the bottom listener is allowed
                    // again.
                    isFreshing = false;
                    // The adapter receives the application context and MyList itself, so items
                    // appended by later pages show up after notifyDataSetChanged without
                    // rebuilding it.
                    adapter = new MyCommentReplyAdapter(getApplicationContext(), MyList);
                    recyclerView.setAdapter(adapter);
                } else {
                    for (int i = 0; i < MyList.size(); i++) {
                        CommentGfreplyItem item = MyList.get(i);
                        ab0302 = item.getAb0302();;
                    }
                    if (adapter != null) {
                        // On later pages the items were already appended to the shared list by the
                        // fetch callback; this only redraws.
                        adapter.notifyDataSetChanged();
                    }
                }
                // Ends the list's bottom-loading state so the next bottom event can fire; skipped
                // when MyList is empty.
                recyclerView.onBottomComplete();
            }
            // With total 25 and pages of 10, sizes go 10, 20, 25, and only the third response sets
            // isToal and hides the footer. While total is still 0, any load marks the list
            // complete.
            if (MyList.size() >= total) {
                //加载完毕
                isToal = true;
                recyclerView.setFooterVisible(false);
            }
        }
        // Sums the natural heights of all rows: each row is built by getView and measured with 0,
        // 0, which is an UNSPECIFIED measure spec, so a row takes as much height as its content
        // asks for.
        totalHeight = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                //获得item view
                View listItem = adapter.getView(i, null, recyclerView);
                //unspecified模式获取宽高
                listItem.measure(0, 0);
                //获取宽高后存储
                totalHeight += listItem.getMeasuredHeight();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentpop != null) {
            //将popwindow中的东西全部清空
            ACache.get(this).put("edit_content", "");
            commentpop = null;
        }
        // Cleared only if it still points at this instance, so an instance that has already
        // replaced it keeps its handle.
        if (ActivityBox.ActCommentReply == this)
            ActivityBox.ActCommentReply = null;
    }

    @Override
    public void onRefresh() {
        if (ActApplication.getInstance().hasNetWork()) {
            swipe_container.setRefreshing(true);
            // The cursor, page and completion flag are reset together; a stale ab0302 would make
            // page 1 start after old items.
            CurrentPage = 1;
            ab0302 = "";
            isToal = false;
            isFreshing = true;
            // The load starts 2 seconds later and loadData adds 800 ms more, so a refresh reaches
            // the server about 2.8 seconds after the gesture.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                        @Override
                        public void execute() {
                            try {
                                // Skipped when the activity stopped during the 2 second wait.
                                if (!mCancel) {
                                    loadData();
                                }
                            } catch (final Throwable e) {
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    });
                }
            }, 2000);
            // The stored "pushCommentsNumber" preference must be present, non-empty and not "0"
            // before it is parsed; a parsed value above zero sets msgtext to "2" and queues
            // message 49 after 100 ms.
            if (comeform == 3) {
                if (appS.getPrefString("pushCommentsNumber") != null && !TextUtils.isEmpty(appS.getPrefString("pushCommentsNumber")) && !"0".equals(appS.getPrefString("pushCommentsNumber"))) {
                    int hgnum = 0;
                    try {
                        // A value that is not a whole number throws NumberFormatException, which
                        // is caught below, so no read-update is sent.
                        hgnum = Integer.parseInt(appS.getPrefString("pushCommentsNumber"));
                        if (hgnum > 0) {
                            msgtext = "2";
                            mHandler.sendEmptyMessageDelayed(49, 100);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_LONG).show();
            // Turns off the spinner the pull gesture started, since no request will end it.
            swipe_container.setRefreshing(false);
        }

    }

    /**
     * Queues message 1 after 800 ms so the fetch thread is started from mHandler rather than from
     * the background task that calls this.
     */
    private void loadData() {
        mHandler.sendEmptyMessageDelayed(1, 800);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Allows refresh loads again after onStop blocked them.
        mCancel = false;
    }

    /**
     * 切换软键盘的显示状态
     */
    private void toggleInput(Context context) {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when shown; the
        // HIDE_NOT_ALWAYS flag keeps a keyboard the user opened explicitly from being hidden by
        // the toggle.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Colors the characters from index1 up to index2 (end exclusive) with blue_1 and makes links
     * clickable; text that is not already a Spannable is left uncolored.
     */
    private void setStyle(TextView textview, int index1, int index2) {
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence t1 = textview.getText();
        if (t1 instanceof Spannable) {
            SpannableStringBuilder style = new SpannableStringBuilder(t1);
            style.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.blue_1)), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textview.setText(style);
        }
    }
    /**
     * Holds the request code of the last activity result.
     */
    int myResultCode = 0;

    /**
     * Stores the request code, not the result code, and forwards it to the comment pop through
     * setBackCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        myResultCode = requestCode;
        commentpop.setBackCode(requestCode);
    }

    /**
     * Adapter over the shared MyList: each entry shows the news thumbnail and text, followed by
     * one nested row per comment or reply, and tapping opens either the reply pop or the news
     * item.
     */
    private class MyCommentReplyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<CommentGfreplyItem> mList;
        private Context mContext;

        public MyCommentReplyAdapter(Context context, List<CommentGfreplyItem> paramList) {
            inflater = LayoutInflater.from(context);
            mContext = context;
            mList = paramList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds each entry from scratch and ignores convertView, which is why setAdapter can
         * measure rows by calling it with null.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            final TextView tv_contents, tv_resourece;

            final LinearLayout ll_mlist;
            final LinearLayout ll_main;

            final ImageView iv_news;

            // A fresh layout per call, so no state carries over from a recycled row.
            view = inflater.inflate(R.layout.comment_use_reply_item, null);
            iv_news = (ImageView) view.findViewById(R.id.iv_news);
            tv_contents = (TextView) view.findViewById(R.id.tv_contents);
            tv_resourece = (TextView) view.findViewById(R.id.tv_resourece);

            ll_mlist = (LinearLayout) view.findViewById(R.id.ll_mlist);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
            final CommentGfreplyItem item = mList.get(position);
            // An entry without newsid is treated as deleted content: no thumbnail, a grey
            // placeholder text and an empty source line, and the whole row gets no click handler.
            if (item.getNewsid() != null && !TextUtils.isEmpty(item.getNewsid())) {
                if (mContext != null) {
                    Glide.with(mContext).load(item.getAb0104()).placeholder(R.drawable.reply_mdefault).error(R.drawable.reply_mdefault).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_news);
                }
                if (item.getAb0102() != null && !TextUtils.isEmpty(item.getAb0102())) {
                    // The replacement is written back into the item, so the markup is gone on
                    // every later bind of this entry; titles get a space, the source text below
                    // gets a newline.
                    if (item.getAb0102().contains("<br>")) {
                        item.setAb0102(item.getAb0102().replaceAll("<br>", " "));
                    }
                }
                tv_contents.setText(item.getAb0102());
                if (item.getAb0204() != null && !TextUtils.isEmpty(item.getAb0204())) {
                    if (item.getAb0204().contains("<br>")) {
                        item.setAb0204(item.getAb0204().replaceAll("<br>", "\n"));
                    }
                }
                // Entries whose ab0606 is "JLHD" show a fixed source label instead of ab0204.
                if ("JLHD".equals(item.getAb0606())) {
                    tv_resourece.setText("星城圈");
                } else {
                    tv_resourece.setText(item.getAb0204());
                }
            } else {
                // Greyed with #8f8f8f to mark content that no longer exists.
                tv_contents.setText("原内容已经删除");
                tv_contents.setTextColor(Color.parseColor("#8f8f8f"));
                tv_resourece.setText("");
            }

            // The view was just inflated, so this only matters if the layout itself defines
            // children in ll_mlist.
            if (ll_mlist.getChildCount() > 0) {
                ll_mlist.removeAllViews();
            }

            // One nested row per CommentsContent; an empty mContents list leaves ll_mlist empty.
            for (int i = 0; i < item.getmContents().size(); i++) {
                final CommentGfreplyItem.CommentsContent mItem = item.getmContents().get(i);
                final View view1;

                view1 = inflater.inflate(R.layout.common_use_reply_sunitem, null);
                final TextView tv_name1 = (TextView) view1.findViewById(R.id.tv_name1);
                final TextView tv_name2 = (TextView) view1.findViewById(R.id.tv_name2);
                final TextView tv_myContent = (TextView) view1.findViewById(R.id.tv_myContent);

                final TextView tv_date = (TextView) view1.findViewById(R.id.tv_date);
                final TextView tv_statas = (TextView) view1.findViewById(R.id.tv_statas);
                final CropImageView iv_logo = (CropImageView) view1.findViewById(R.id.iv_logo);
                final LinearLayout ll_myMain = (LinearLayout) view1.findViewById(R.id.ll_myMain);


                // The avatar stays hidden unless the mode-2/3 branch below finds an ac0126 image.
                iv_logo.setVisibility(View.GONE);
                iv_logo.setCropType(1);
                if (mItem.ab0604 != null && !TextUtils.isEmpty(mItem.ab0604)) {
                    // Newlines replace the markup here, and the result is stored back into the
                    // content item.
                    if (mItem.ab0604.contains("<br>")) {
                        mItem.ab0604 = mItem.ab0604.replaceAll("<br>", "\n");
                    }
                }
                tv_myContent.setText(mItem.ab0604);
                tv_date.setText(mItem.ab0605);

                // Names for which Utils.calculateLength reports more than 22 are cut in place to
                // Utils.getNickNameLength characters, so the stored name stays shortened for later
                // binds and for the pop's hint.
                if (mItem.upname != null && !TextUtils.isEmpty(mItem.upname)) {
                    if (Utils.calculateLength(mItem.upname) > 22) {
                        mItem.upname = mItem.upname.substring(0, Utils.getNickNameLength(mItem.upname));
                    }
                }

                // Mode 1 lists the user's own comments: the user is the speaker and upname, when
                // present, is the person addressed; the status view is hidden.
                if (comeform == 1) {
                    tv_name1.setText("我");
                    if (mItem.upname != null && !TextUtils.isEmpty(mItem.upname)) {
                        tv_name2.setText(mItem.upname + ":");
                    } else {
                        tv_name2.setText("");
                    }

                    tv_statas.setVisibility(View.GONE);
                } else {
                    // In modes 2 and 3 the other person is the speaker, addressing the user, and
                    // their avatar is shown when ac0126 is set.
                    tv_name1.setText(mItem.upname);
                    tv_name2.setText("我:");
                    tv_statas.setVisibility(View.VISIBLE);
                    if (mItem.ac0126 != null && !TextUtils.isEmpty(mItem.ac0126)) {
                        iv_logo.setVisibility(View.VISIBLE);
                        if (mContext != null) {
                            Glide.with(mContext).load(mItem.ac0126).placeholder(R.drawable.reply_mdefault).error(R.drawable.reply_mdefault).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_logo);
                        }
                    }
                }
                tv_name1.setTextColor(Color.parseColor("#000000"));
                tv_name2.setTextColor(Color.parseColor("#5286BB"));
                // Reply entry point: tapping a nested row in mode 2 or 3 records the reply target
                // and opens the comment pop.
                ll_myMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 1 rows are the user's own comments and taps on them do nothing.
                        if (comeform != 1) {
                            // A reply whose author id ab0602 equals the current customer id is
                            // refused with a toast.
                            if (mItem.ab0602.equals(appS.customerId)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "抱歉，不能自言自语", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                if (item.getNewsid() != null && !TextUtils.isEmpty(item.getNewsid())) {
                                    // These fields must all be set before the pop opens, because
                                    // setFontContent, onShowLocation and ThreadSendComment read
                                    // them later rather than receiving them as arguments.
                                    mReplyitem = mItem;
                                    upmReplyitem = item;
                                    ab0606 = item.getAb0606();
                                    mPosition = position;
                                    mReplyView = tv_myContent;
                                    mycoord = new int[2];
                                    // Screen position and height of the tapped row, so that
                                    // onShowLocation can scroll its bottom above the input box.
                                    ll_myMain.getLocationOnScreen(mycoord);
                                    span = ll_myMain.getHeight();

                                    // Toggles the soft keyboard so it opens together with the pop.
                                    toggleInput(getApplicationContext());
                                    if (commentpop != null) {
                                        // Skipped when the pop is already showing or was never
                                        // created because there was no network at start-up.
                                        if (!commentpop.isPopShow()) {
                                            commentpop.showNewsPop();
                                        }
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The owning news item is gone, so replying is refused
                                            // with a snackbar anchored to the entry.
                                            Snackbar.make(ll_main, "原内容已经删除", Snackbar.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
                ll_mlist.addView(view1);
            }

            // Only entries with a newsid open anything when tapped.
            if (item.getNewsid() != null && !TextUtils.isEmpty(item.getNewsid())) {
                ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only news entries, with ab0606 equal to "ZX" or empty, navigate; any
                        // other ab0606 value, such as "JLHD", makes the tap do nothing.
                        if ("ZX".equals(item.getAb0606()) || TextUtils.isEmpty(item.getAb0606())) {
                            // Picture-live news opens ActTuWenMain with id, image, title and type,
                            // tagged as coming from "reply".
                            if ("piclivenew".equals(item.getNewstype())) {
                                Intent intent = new Intent(ActCommentReply.this, ActTuWenMain.class);
                                HomeClickEventModule newsItem = new HomeClickEventModule();
                                newsItem.setNewsid(item.getNewsid());
                                newsItem.setmPic(item.getAb0104());
                                newsItem.setAb0102(item.getAb0102());
                                newsItem.setNewstype(item.getNewstype());
                                intent.putExtra("newsItem", newsItem);
                                intent.putExtra("comefrom", "reply");
                                startActivity(intent);
                            } else if ("1401".equals(item.getClassifyid())) {
                                Intent intent = new Intent(mContext, ActNewsVideo.class);
                                intent.putExtra("ab0101", item.getNewsid());
                                mContext.startActivity(intent);
                            } else {
                                // All other news opens the web detail screen with only the news id
                                // set.
                                Intent intent = new Intent(ActCommentReply.this, ActNewsWebDetail.class);
                                HomeClickEventModule newsItem = new HomeClickEventModule();
                                newsItem.setNewsid(item.getNewsid());
                                intent.putExtra("newsItem", newsItem);
                                intent.putExtra("comefrom", "reply");
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
            return view;
        }
    }


    /**
     * Fetches the user's own comments (mode 1): posts customerid and the ab0302 cursor, appends or
     * replaces MyList, then queues message 2 so setAdapter runs on mHandler.
     */
    private class ReplyCommentsThread extends Thread {
        public void run() {
            super.run();
            // The thread exists only to issue the request; the response arrives through the
            // listener below.
            if (appS.hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put("customerid", appS.customerId);
                // Read when the thread runs, so it carries the cursor left by the last setAdapter
                // call, or empty after a refresh.
                params.put("ab0302", ab0302);
                // The response body is parsed into Root, whose root field holds the list as a JSON
                // array string and whose total field holds the count for the whole list.
                VolleyRequest.post(ActCommentReply.this, String.format("http://app-api.example:8686/zhhn/%s.action", "searchMyCommentsnew"), Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // The spinner is stopped first on every successful response, whatever the
                        // body contains.
                        swipe_container.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_container.setRefreshing(false);
                            }
                        });
                        if (result != null) {
                            String success = result.success;
                            String root = result.root;
                            // total is updated only when the server sends a non-empty value;
                            // otherwise the previous total stays in use for the completion check.
                            if (result.total != null && !TextUtils.isEmpty(result.total)) {
                                total = Integer.parseInt(result.total);
                            }

                            // A non-empty root means a list came back; an empty or null root is
                            // treated as no more data.
                            if (!TextUtils.isEmpty(root)) {
                                // Page 1 replaces the list, and it is cleared before parsing so a
                                // page-1 response never mixes with old rows.
                                if (CurrentPage == 1) {
                                    if (MyList.size() > 0) {
                                        MyList.clear();
                                    }
                                }
                                JSONArray jarray;
                                try {
                                    // Parse failures land in the catch below and stop parsing at
                                    // the failing entry.
                                    jarray = new JSONArray(root);
                                    // An empty array ends paging: the spinner stops, the footer
                                    // hides and, if page 1 left the list empty, the empty-state
                                    // text replaces the list.
                                    if (jarray.length() <= 0) {
                                        if (CurrentPage == 1) {
                                            isFreshing = false;
                                        }
                                        swipe_container.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipe_container.setRefreshing(false);
                                            }
                                        });
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.setFooterVisible(false);
                                            }
                                        });
                                        // Checked after the page-1 clear above, so an empty first
                                        // page always switches to the empty view.
                                        if (MyList.size() == 0 && CurrentPage == 1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipe_container.setVisibility(View.GONE);
                                                    tv_empty.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                        // Returns without message 2, so setAdapter does not run
                                        // and the cursor stays where it was.
                                        return;
                                    }
                                    // Builds one CommentGfreplyItem per array entry and appends it
                                    // to MyList as soon as it is complete.
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject jobjet = (JSONObject) jarray.get(i);
                                        CommentGfreplyItem item = new CommentGfreplyItem();

                                        // Top-level fields are optional and copied only when the
                                        // key is present; a present value that is not a string
                                        // fails the cast and ends parsing.
                                        if (jobjet.has("ab0601")) {
                                            item.setAb0601((String) jobjet.get("ab0601"));
                                        }
                                        if (jobjet.has("newsid")) {
                                            item.setNewsid((String) jobjet.get("newsid"));
                                        }
                                        if (jobjet.has("ab0606")) {
                                            item.setAb0606((String) jobjet.get("ab0606"));
                                        }

                                        if (jobjet.has("ab0104")) {
                                            item.setAb0104((String) jobjet.get("ab0104"));
                                        }
                                        if (jobjet.has("ab0102")) {
                                            item.setAb0102((String) jobjet.get("ab0102"));
                                        }
                                        if (jobjet.has("ab0302")) {
                                            item.setAb0302((String) jobjet.get("ab0302"));
                                        }
                                        if (jobjet.has("ab0204")) {
                                            item.setAb0204((String) jobjet.get("ab0204"));
                                        }
                                        if (jobjet.has("classifyid")) {
                                            item.setClassifyid((String) jobjet.get("classifyid"));
                                        }
                                        if (jobjet.has("newstype")) {
                                            item.setNewstype((String) jobjet.get("newstype"));
                                        }

                                        List<CommentGfreplyItem.CommentsContent> commentContents = new ArrayList<>();
                                        // Unlike the optional fields above, "mycomments" is read
                                        // with get, which throws when the key is missing, so one
                                        // entry without it stops parsing of the rest of the page.
                                        JSONArray jarray2 = (JSONArray) jobjet.get("mycomments");
                                        // Only the first element of "nexuslist" is used, giving
                                        // the item its theme and followed-user arrays.
                                        if (jobjet.has("nexuslist")) {
                                            JSONArray arr = (JSONArray) jobjet.get("nexuslist");
                                            if (arr.length() > 0) {
                                                JSONObject joa = (JSONObject) arr.get(0);
                                                item.setThemenArray(addNewsItem.getStrArr(joa, "themen"));
                                                item.setThemeidArray(addNewsItem.getStrArr(joa, "themeid"));
                                                item.setGzuseridArray(addNewsItem.getStrArr(joa, "gzuserid"));
                                                item.setGzusernArray(addNewsItem.getStrArr(joa, "gzusern"));

                                            }
                                        }
                                        // Each "mycomments" object becomes one nested row. This
                                        // mode reads ab0603 and no ab0602, which the row click
                                        // handler never needs here because mode 1 taps are
                                        // ignored.
                                        for (int j = 0; j < jarray2.length(); j++) {
                                            JSONObject jobjet1 = (JSONObject) jarray2.get(j);
                                            CommentGfreplyItem.CommentsContent content = new CommentGfreplyItem.CommentsContent();

                                            // Every field here is required: a missing key throws
                                            // JSONException, and a JSON null fails the String
                                            // cast.
                                            content.ab0603 = (String) jobjet1.get("ab0603");
                                            content.ab0604 = (String) jobjet1.get("ab0604");
                                            content.ab0605 = (String) jobjet1.get("ab0605");
                                            content.upname = (String) jobjet1.get("upname");
                                            content.ab0601 = (String) jobjet1.get("ab0601");
                                            content.parent_id = (String) jobjet1.get("parent_id");
                                            content.ac0126 = (String) jobjet1.get("ac0126");
                                            content.setGzuseridArray(addNewsItem.getStrArr(jobjet1, "gzuserid"));
                                            content.setGzusernArray(addNewsItem.getStrArr(jobjet1, "gzusern"));
                                            content.setThemeidArray(addNewsItem.getStrArr(jobjet1, "themeid"));
                                            content.setThemenArray(addNewsItem.getStrArr(jobjet1, "themen"));
                                            commentContents.add(content);
                                        }
                                        item.setmContents(commentContents);
                                        MyList.add(item);
                                    }

                                } catch (Exception e) {
                                    // Items added before a failure stay in MyList and message 2 is
                                    // still sent, so a partial page is shown and the cursor moves
                                    // to the last good item.
                                    e.printStackTrace();
                                }
                                // Binding is handed to mHandler instead of touching the adapter
                                // from this callback.
                                mHandler.sendEmptyMessage(2);
                            } else {
                                // An empty root string: stop refreshing and hide the footer, and
                                // on page 1 re-enable paging.
                                if (CurrentPage == 1) {
                                    isFreshing = false;
                                }
                                swipe_container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipe_container.setRefreshing(false);
                                    }
                                });

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setFooterVisible(false);
                                    }
                                });
                                // The toast is shown for any page, including page 1.
                                Toast.makeText(ActCommentReply.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A null result only stops the spinner and hides the footer, with no
                            // message.
                            if (CurrentPage == 1) {
                                isFreshing = false;
                            }
                            swipe_container.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipe_container.setRefreshing(false);
                                }
                            });

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setFooterVisible(false);
                                }
                            });
                        }
                    }

                    // On a network or server error the list is left unchanged and a refresh in
                    // progress is ended so paging can resume.
                    @Override
                    public void requestError(VolleyError e) {
                        swipe_container.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_container.setRefreshing(false);
                            }
                        });
                        if (CurrentPage == 1) {
                            isFreshing = false;
                        }
                        Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                    }
                });
            } else {
                // Without a network no request is sent; the spinner started by onCreate or
                // onRefresh is not stopped here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                    }

                });
            }
        }
    }

    /**
     * Fetches replies to the user (mode 3) from the replies-to-me endpoint; the flow matches
     * ReplyCommentsThread except that nested rows come from "replys".
     */
    private class ThreadReplyToMe extends Thread {
        public void run() {
            super.run();
            if (appS.hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put("customerid", appS.customerId);
                params.put("ab0302", ab0302);
                // Same customerid and ab0302 parameters and the same Root wrapper as the other
                // list requests.
                VolleyRequest.post(ActCommentReply.this, String.format("http://app-api.example:8686/zhhn/%s.action", "searchReplysToMenew"), Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        swipe_container.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_container.setRefreshing(false);
                            }
                        });
                        // Handling of the response matches the mode 1 fetch; the differences are
                        // in the nested rows below.
                        if (result != null) {
                            String success = result.success;
                            String root = result.root;
                            if (result.total != null && !TextUtils.isEmpty(result.total)) {
                                total = Integer.parseInt(result.total);
                            }

                            if (!TextUtils.isEmpty(root)) {
                                if (CurrentPage == 1) {
                                    if (MyList.size() > 0) {
                                        MyList.clear();
                                    }
                                }
                                JSONArray jarray;
                                try {
                                    jarray = new JSONArray(root);
                                    // An empty array ends paging and, when page 1 is empty, shows
                                    // the empty-state text, without sending message 2.
                                    if (jarray.length() <= 0) {
                                        if (CurrentPage == 1) {
                                            isFreshing = false;
                                        }
                                        swipe_container.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipe_container.setRefreshing(false);
                                            }
                                        });
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.setFooterVisible(false);
                                            }
                                        });
                                        if (MyList.size() == 0 && CurrentPage == 1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipe_container.setVisibility(View.GONE);
                                                    tv_empty.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                        return;
                                    }
                                    // Optional top-level fields are copied only when present.
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject jobjet = (JSONObject) jarray.get(i);
                                        CommentGfreplyItem item = new CommentGfreplyItem();

                                        if (jobjet.has("ab0601")) {
                                            item.setAb0601((String) jobjet.get("ab0601"));
                                        }
                                        if (jobjet.has("newsid")) {
                                            item.setNewsid((String) jobjet.get("newsid"));
                                        }
                                        if (jobjet.has("ab0606")) {
                                            item.setAb0606((String) jobjet.get("ab0606"));
                                        }

                                        if (jobjet.has("ab0104")) {
                                            item.setAb0104((String) jobjet.get("ab0104"));
                                        }
                                        if (jobjet.has("ab0102")) {
                                            item.setAb0102((String) jobjet.get("ab0102"));
                                        }
                                        if (jobjet.has("ab0302")) {
                                            item.setAb0302((String) jobjet.get("ab0302"));
                                        }
                                        if (jobjet.has("newstype")) {
                                            item.setNewstype((String) jobjet.get("newstype"));
                                        }
                                        if (jobjet.has("ab0204")) {
                                            item.setAb0204((String) jobjet.get("ab0204"));
                                        }
                                        if (jobjet.has("classifyid")) {
                                            item.setClassifyid((String) jobjet.get("classifyid"));
                                        }
                                        if (jobjet.has("nexuslist")) {
                                            JSONArray arr = (JSONArray) jobjet.get("nexuslist");
                                            if (arr.length() > 0) {
                                                JSONObject joa = (JSONObject) arr.get(0);
                                                item.setThemenArray(addNewsItem.getStrArr(joa, "themen"));
                                                item.setThemeidArray(addNewsItem.getStrArr(joa, "themeid"));
                                                item.setGzuseridArray(addNewsItem.getStrArr(joa, "gzuserid"));
                                                item.setGzusernArray(addNewsItem.getStrArr(joa, "gzusern"));
                                            }
                                        }

                                        List<CommentGfreplyItem.CommentsContent> commentContents = new ArrayList<>();
                                        // "replys" is required; a missing key throws and ends
                                        // parsing for the rest of the page, leaving earlier items
                                        // in MyList.
                                        JSONArray jarray2 = (JSONArray) jobjet.get("replys");
                                        for (int j = 0; j < jarray2.length(); j++) {
                                            JSONObject jobjet1 = (JSONObject) jarray2.get(j);
                                            CommentGfreplyItem.CommentsContent content = new CommentGfreplyItem.CommentsContent();
                                            // ab0602 is the reply author's id, which the row click
                                            // handler compares with the current customer id to
                                            // refuse replying to oneself.
                                            content.ab0602 = (String) jobjet1.get("ab0602");//回复人id
                                            content.ab0604 = (String) jobjet1.get("ab0604");//回复正文
                                            content.ab0605 = (String) jobjet1.get("ab0605");//时间
                                            content.upname = (String) jobjet1.get("upname");//回复人
                                            content.ab0601 = (String) jobjet1.get("ab0601");//评论id
                                            content.parent_id = (String) jobjet1.get("parent_id");
                                            content.ac0126 = (String) jobjet1.get("ac0126");//回复人头像
                                            // The followed-user and theme arrays are read through
                                            // addNewsItem.getStrArr from the same reply object.
                                            content.setGzuseridArray(addNewsItem.getStrArr(jobjet1, "gzuserid"));//关注人id
                                            content.setGzusernArray(addNewsItem.getStrArr(jobjet1, "gzusern"));//关注人名称
                                            content.setThemeidArray(addNewsItem.getStrArr(jobjet1, "themeid"));//主题id
                                            content.setThemenArray(addNewsItem.getStrArr(jobjet1, "themen"));//主题名称
                                            commentContents.add(content);
                                        }
                                        item.setmContents(commentContents);
                                        MyList.add(item);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // As in the mode 1 fetch, partial results after a parse failure
                                // are still bound through message 2.
                                mHandler.sendEmptyMessage(2);
                            } else {
                                if (CurrentPage == 1) {
                                    isFreshing = false;
                                }
                                swipe_container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipe_container.setRefreshing(false);
                                    }
                                });

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setFooterVisible(false);
                                    }
                                });
                                // An empty root string means no further pages are available.
                                Toast.makeText(ActCommentReply.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (CurrentPage == 1) {
                                isFreshing = false;
                            }
                            swipe_container.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipe_container.setRefreshing(false);
                                }
                            });

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setFooterVisible(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        swipe_container.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_container.setRefreshing(false);
                            }
                        });
                        if (CurrentPage == 1) {
                            isFreshing = false;
                        }
                        Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                    }
                });
            } else {
                // No request is sent without a network.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                    }

                });
            }
        }
    }

    /**
     * Fetches official replies (mode 2) from the official-reply endpoint; it parses like
     * ThreadReplyToMe but does not copy a top-level ab0601 for each entry.
     */
    private class OfficialReplyThread extends Thread {
        public void run() {
            super.run();
            if (appS.hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put("customerid", appS.customerId);
                params.put("ab0302", ab0302);
                // Same parameters as the other list requests; the cursor is the last item's
                // ab0302.
                VolleyRequest.post(ActCommentReply.this, String.format("http://app-api.example:8686/zhhn/%s.action", "searchMyOfficialReplynew"), Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // This stop of the spinner also covers the empty-array case below, which
                        // here only hides the footer.
                        swipe_container.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_container.setRefreshing(false);
                            }
                        });
                        if (result != null) {
                            String success = result.success;
                            String root = result.root;
                            if (result.total != null && !TextUtils.isEmpty(result.total)) {
                                total = Integer.parseInt(result.total);
                            }

                            if (!TextUtils.isEmpty(root)) {
                                // Page 1 replaces the list before parsing.
                                if (CurrentPage == 1) {
                                    if (MyList.size() > 0) {
                                        MyList.clear();
                                    }
                                }
                                JSONArray jarray;
                                try {
                                    jarray = new JSONArray(root);
                                    // An empty array hides the footer and, if page 1 is empty,
                                    // shows the empty-state text, then returns without binding.
                                    if (jarray.length() <= 0) {
                                        if (CurrentPage == 1) {
                                            isFreshing = false;
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.setFooterVisible(false);
                                            }
                                        });
                                        if (MyList.size() == 0 && CurrentPage == 1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    swipe_container.setVisibility(View.GONE);
                                                    tv_empty.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                        return;
                                    }
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject jobjet = (JSONObject) jarray.get(i);
                                        CommentGfreplyItem item = new CommentGfreplyItem();

                                        // Top-level fields are optional and copied only when
                                        // present.
                                        if (jobjet.has("newsid")) {
                                            item.setNewsid((String) jobjet.get("newsid"));
                                        }
                                        if (jobjet.has("ab0606")) {
                                            item.setAb0606((String) jobjet.get("ab0606"));
                                        }
                                        if (jobjet.has("ab0104")) {
                                            item.setAb0104((String) jobjet.get("ab0104"));
                                        }
                                        if (jobjet.has("ab0102")) {
                                            item.setAb0102((String) jobjet.get("ab0102"));
                                        }
                                        if (jobjet.has("ab0302")) {
                                            item.setAb0302((String) jobjet.get("ab0302"));
                                        }
                                        if (jobjet.has("newstype")) {
                                            item.setNewstype((String) jobjet.get("newstype"));
                                        }
                                        if (jobjet.has("ab0204")) {
                                            item.setAb0204((String) jobjet.get("ab0204"));
                                        }
                                        if (jobjet.has("classifyid")) {
                                            item.setClassifyid((String) jobjet.get("classifyid"));
                                        }
                                        List<CommentGfreplyItem.CommentsContent> commentContents = new ArrayList<>();
                                        // Read before "nexuslist" and required: a missing key
                                        // throws before the themes are copied, ending the page at
                                        // this entry.
                                        JSONArray jarray2 = (JSONArray) jobjet.get("replys");
                                        if (jobjet.has("nexuslist")) {
                                            JSONArray arr = (JSONArray) jobjet.get("nexuslist");
                                            if (arr.length() > 0) {
                                                JSONObject joa = (JSONObject) arr.get(0);
                                                item.setThemenArray(addNewsItem.getStrArr(joa, "themen"));
                                                item.setThemeidArray(addNewsItem.getStrArr(joa, "themeid"));
                                                item.setGzuseridArray(addNewsItem.getStrArr(joa, "gzuserid"));
                                                item.setGzusernArray(addNewsItem.getStrArr(joa, "gzusern"));
                                            }
                                        }
                                        // Each official reply becomes one nested row with its
                                        // author id, text, time, name, comment ids and avatar.
                                        for (int j = 0; j < jarray2.length(); j++) {
                                            JSONObject jobjet1 = (JSONObject) jarray2.get(j);
                                            CommentGfreplyItem.CommentsContent content = new CommentGfreplyItem.CommentsContent();
                                            content.ab0602 = (String) jobjet1.get("ab0602");//回复人id
                                            content.ab0604 = (String) jobjet1.get("ab0604");//回复正文
                                            content.ab0605 = (String) jobjet1.get("ab0605");//时间
                                            content.upname = (String) jobjet1.get("upname");//回复人
                                            content.ab0601 = (String) jobjet1.get("ab0601");//评论id
                                            content.parent_id = (String) jobjet1.get("parent_id");
                                            content.ac0126 = (String) jobjet1.get("ac0126");//回复人头像
                                            content.setGzuseridArray(addNewsItem.getStrArr(jobjet1, "gzuserid"));//关注人id
                                            content.setGzusernArray(addNewsItem.getStrArr(jobjet1, "gzusern"));//关注人名称
                                            content.setThemeidArray(addNewsItem.getStrArr(jobjet1, "themeid"));//主题id
                                            content.setThemenArray(addNewsItem.getStrArr(jobjet1, "themen"));//主题名称
                                            commentContents.add(content);
                                        }
                                        item.setmContents(commentContents);
                                        MyList.add(item);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Binding happens on mHandler through setAdapter, even after a
                                // partial parse.
                                mHandler.sendEmptyMessage(2);
                            } else {
                                if (CurrentPage == 1) {
                                    isFreshing = false;
                                }
                                swipe_container.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipe_container.setRefreshing(false);
                                    }
                                });
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setFooterVisible(false);
                                    }
                                });
                                // An empty root string is reported as no more data.
                                Toast.makeText(ActCommentReply.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (CurrentPage == 1) {
                                isFreshing = false;
                            }
                            swipe_container.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipe_container.setRefreshing(false);
                                }
                            });

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setFooterVisible(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        swipe_container.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_container.setRefreshing(false);
                            }
                        });
                        if (CurrentPage == 1) {
                            isFreshing = false;
                        }
                        Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                    }
                });
            } else {
                // Without a network nothing is sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                    }

                });
            }
        }
    }

    /**
     * Adapter position of the entry whose reply row was tapped.
     */
    int mPosition = 0;
    /**
     * The nested reply being answered; its parent_id, ab0601 and ab0602 are sent with the reply,
     * and its upname fills the pop's hint.
     */
    private CommentGfreplyItem.CommentsContent mReplyitem;
    /**
     * The list entry that owns the tapped reply; its newsid identifies the news item the reply
     * belongs to.
     */
    private CommentGfreplyItem upmReplyitem;
    /**
     * Result of the last AddNewsComments call; set on the sending thread and read by message 33,
     * which uses its first element.
     */
    AddNewsComments NewsComments;
    /**
     * Display size in pixels captured in onCreate.
     */
    private int mscreenWidth, mscreenHeight;

    /**
     * Marks messages of the current mode as read on the server and, on success, updates the badge
     * counters shown by other screens.
     */
    private class UpdateMyUnreadMsgThread extends Thread {
        public void run() {
            super.run();
            if (appS.hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put("customerid", appS.customerId);
                // "1" for official replies and "2" for replies to me; mode 1 sends it only if it
                // reaches this code with msgtext still empty.
                params.put("msgtext", msgtext);
                VolleyRequest.post(ActCommentReply.this, String.format("http://app-api.example:8686/zhhn/%s.action", "UpdateMyUnreadMessages"), Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        if (result != null) {
                            String success = result.success;
                            // Boolean.parseBoolean treats only "true", ignoring case, as success;
                            // any other value, including null, means the update failed and nothing
                            // local changes.
                            boolean bool = Boolean.parseBoolean(success);
                            if (bool) {
                                // For replies to me the local push counter is reset to "0" before
                                // ScreenUtils.getMsgToatal is called.
                                if ("2".equals(msgtext)) {
                                    appS.setPrefString("pushCommentsNumber", "0");
                                    ScreenUtils.getMsgToatal();
                                }
                                // Once the stored overall push total is "0", the main activity
                                // rebuilds its message view and the mine fragment, when it exists,
                                // updates its message badge.
                                if ("0".equals(appS.getPrefString("pushTotalNumber"))) {
                                    ActivityBox.ActMainActivity.initMessageView();
                                    if (ActivityBox.ActMineFragment != null) {
                                        ActivityBox.ActMineFragment.updateMsgFloat();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // A failure only shows a toast; the local counters keep their values.
                        Utils.ShowToast(getApplicationContext(), "服务器繁忙，请稍后再试");
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.ShowToast(getApplicationContext(), "当前网络不流畅，请检查网络");
                    }

                });
            }
        }
    }

    /**
     * Sum of the measured row heights, recomputed by every setAdapter call.
     */
    int totalHeight = 0;
    /**
     * Item count reported by the server for the whole list; 0 until a response carries a total.
     */
    int total = 0;

    /**
     * Created while the activity is constructed on the main thread, so every message is handled on
     * the main looper; background threads use it to get back to the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 2: a response has been parsed into MyList and is ready to bind.
                case 2:
                    setAdapter();
                    break;
                // Message 49: marks the current mode's messages as read on a new thread.
                case 49:
                    UpdateMyUnreadMsgThread updatemyunreadmsgthread = new UpdateMyUnreadMsgThread();
                    updatemyunreadmsgthread.start();
                    break;
                // Message 32: sends the stored reply on a new thread.
                case 32: // 回复评论
                    ThreadSendComment sendComment = new ThreadSendComment();
                    sendComment.start();
                    break;
                // Messages 6 and 7 show and hide the loading dialog around a reply send.
                case 6:
                    showLoading(ActCommentReply.this, "正在加载");
                    break;
                case 7:
                    hideLoading();
                    break;
                // Message 1: starts the fetch thread for the current mode; mode 0 starts nothing,
                // so the list stays empty.
                case 1:
                    if (comeform == 1) {
                        ReplyCommentsThread replycommentsthread = new ReplyCommentsThread();
                        replycommentsthread.start();
                    } else if (comeform == 2) {
                        OfficialReplyThread officialreplythread = new OfficialReplyThread();
                        officialreplythread.start();
                    } else if (comeform == 3) {
                        ThreadReplyToMe threadreplytome = new ThreadReplyToMe();
                        threadreplytome.start();
                    }
                    break;
                //操作评论
                case 33: {
                    if ("JLHD".equals(upmReplyitem.getAb0606())) {
                    }
                    // Only the first result of the send call is read; its success flag decides
                    // between the success toast and the server's message.
                    final AddLogHistory Item = NewsComments.get(0);
                    if (Item.getSuccess()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // On success the stored draft under "edit_content" is cleared, the same
                        // key onDestroy empties.
                        ACache.get(ActCommentReply.this).put("edit_content", "");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed result without a message shows nothing.
                                if (Item.getMessage() != null) {
                                    Toast.makeText(getApplicationContext(), Item.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Sends a reply to the tapped comment and reports through mHandler: 6 before the call, 33 when
     * results come back, and 7 afterwards.
     */
    public class ThreadSendComment extends Thread {
        public void run() {
            // bUserCancel is read here but is not set anywhere in this class.
            if (!bUserCancel) {
                // A reply needs a tapped reply row and its owning entry with a newsid; without
                // them the thread ends silently.
                if (mReplyitem != null && upmReplyitem != null && !TextUtils.isEmpty(upmReplyitem.getNewsid()) && upmReplyitem.getNewsid() != null) {
                    // Empty text gets a toast and no request.
                    if (TextUtils.isEmpty(mReplyContent)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_empty_contents), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        mHandler.sendEmptyMessage(6);
                        // Runs the comment call on this thread with news id, customer id, text,
                        // the reply's parent_id, ab0601 and author id ab0602, and the owning
                        // entry's ab0606.
                        NewsComments = AddNewsComments.getInstance(ActCommentReply.this, upmReplyitem.getNewsid(), appS.customerId, mReplyContent, mReplyitem.parent_id, mReplyitem.ab0601, mReplyitem.ab0602, ab0606);
                        try {
                            // A null or empty result only hides the loading dialog; otherwise
                            // message 33 is queued ahead of the message 7 from the finally block,
                            // so the result is shown before the dialog hides.
                            if (NewsComments == null || NewsComments.size() == 0) {
                                mHandler.sendEmptyMessage(7);
                            } else {
                                mHandler.sendEmptyMessage(33);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // The dialog is hidden in every case, including when checking the
                            // result throws.
                            mHandler.sendEmptyMessage(7);
                        }
                    }
                }
            }
        }
    }
}
