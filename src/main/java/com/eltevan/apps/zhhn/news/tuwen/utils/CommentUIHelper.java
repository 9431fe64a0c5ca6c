/*
 * Shows a paginated list of comments for one news item in a RecyclerView, and drives the comment
 * badge, the comment input, sharing and the favorite icons around it. Comment pages come from
 * CommentDataUtils through a callback that replaces the list, appends to it or shows the empty
 * view, depending on the shared CurrentPage and isOnRefresh state. Favorite checks, adds and
 * cancels each run on a new Thread, and their results reach the main thread through mHandler.
 * Callers must set mRecyclerView, mAb0101 and the optional head view and swipe layout, then call
 * initView; the icon views, commentContent and commentCount may be assigned in
 * CommentUiInterFace.initCommentView.
 */
package com.eltevan.apps.zhhn.news.tuwen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.CheckFavorites;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.news.tuwen.CommentDataUtils;
import com.eltevan.apps.zhhn.news.tuwen.adapter.CommentAdapter;
import com.eltevan.apps.zhhn.news.tuwen.entry.ChildComment;
import com.eltevan.apps.zhhn.news.tuwen.entry.CommentItem;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for the adapter's load-more requests, for comment taps reported by CommentUtils, and for
 * clicks on the favorite, unfavorite and share icons.
 */
public class CommentUIHelper implements BaseQuickAdapter.RequestLoadMoreListener, CommentUtils.OnCommentClickListener, View.OnClickListener {
    protected CommentDataUtils mCommentData = null;
    /**
     * PAGE_SIZE is the paging threshold: an adapter holding fewer items than this is treated as a
     * single complete page.
     */
    protected int PAGE_SIZE = 10;
    /**
     * Replaced by the server's total in requestSuccess and compared with mCurrentCounter to decide
     * when load-more ends.
     */
    protected int TOTAL_COUNTER = PAGE_SIZE;
    /**
     * Parsed from the server's num string and drives the commentCount badge's visibility,
     * background and text.
     */
    public int Num = 0;
    /**
     * Passed to loadMoreEnd once every item is loaded, and decides whether the end footer hides.
     */
    protected boolean mLoadMoreEndGone = true;
    /**
     * Item count held by the adapter after the last full set or append; onReLoad resets it to
     * PAGE_SIZE.
     */
    protected int mCurrentCounter = 0;
    protected SwipeRefreshLayout swipeLayout;
    public View notDataView;
    LinearLayoutManager mLayoutManager = null;
    public List<CommentItem> mCommentItems = null;
    public CommentAdapter adapter = null;
    public RecyclerView mRecyclerView;
    /**
     * Set by the item click listener and treated as a data index; callers add 1 for the adapter
     * position when a header view is present.
     */
    int currentPostion = 0;
    /**
     * When this is 1, the next response replaces the list; when it is above 1, the response is
     * appended and the request cursor comes from the last loaded item.
     */
    public int CurrentPage = 1;
    /**
     * With CurrentPage 1, true makes a response swap data into the existing adapter instead of
     * building a new one.
     */
    public boolean isOnRefresh = false;
    public TextView commentCount = null;
    public MyEditText commentContent = null;
    public ImageView web_iv_fav_cancel = null;
    public ImageView web_iv_shoucang = null;
    public ImageView web_iv_sharp_news = null;
    public ImageView iv_toComment = null;
    /**
     * move and mMoveTarget carry a pending alignment from moveToPosition to the scroll listener.
     */
    boolean move = false;
    int mMoveTarget = 0;
    private OnItemClickListener mItemClickListener;
    AddFavorites Favorites;
    CancelFavorites cancelFavorites;
    public UmShare mUmShare = null;
    /**
     * Set to true after a successful cancel and to false after a successful add.
     */
    public boolean retCancelFavorites = false;
    View notNetWork = null;
    String mAb0101;
    /**
     * Optional host callbacks; every call site checks it for null.
     */
    CommentUiInterFace mCommentInterFace = null;

    public void setmAb0101(String mAb0101) {
        this.mAb0101 = mAb0101;
    }

    public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    /**
     * The context is later cast to Activity for inflating, starting activities and runOnUiThread,
     * so it must be an Activity.
     */
    public CommentUIHelper(Context context, CommentUiInterFace commentInterFace) {
        mContext = context;
        mCommentInterFace = commentInterFace;
        mCommentData = new CommentDataUtils(mContext);
    }

    boolean isNeedAddHeadView = false;

    public void setNeedAddHeadView(boolean needAddHeadView) {
        isNeedAddHeadView = needAddHeadView;
    }

    public boolean isNeedAddHeadView() {
        return isNeedAddHeadView;
    }

    Context mContext = null;
    CheckFavorites checkFavorites;

    /**
     * Requires mRecyclerView to be set already, because the layout manager and inflate parents
     * come from it before any host callback runs.
     */
    public void initView() {
        // set up the RecyclerView
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //无网络
        notNetWork = ((Activity) mContext).getLayoutInflater().inflate(R.layout.loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        notNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the no-network view retries: with a network it shows the loading view
                // and re-requests using the current CurrentPage.
                boolean isNet = ActApplication.getInstance().hasNetWork();
                if (isNet) {
                    adapter.setEmptyView(R.layout.loading, (ViewGroup) mRecyclerView.getParent());
                    // Posting with delay 0 queues the request behind the current click handling,
                    // so the loading view is set first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SearchNewsComments("");
                        }
                    }, 0);
                } else {
                    // Without a network the list is cleared and the loading view is shown, then
                    // the no-network view is put back on the next queue turn.
                    mCommentItems = new ArrayList<>();
                    adapter.setEmptyView(R.layout.loading, (ViewGroup) mRecyclerView.getParent());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setEmptyView(notNetWork);
                        }
                    }, 0);
                }
            }
        });

        notDataView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tips = (TextView) notDataView.findViewById(R.id.tv_empty_tips);
        tips.setText("暂无评论");
        tips.setTextColor(Color.parseColor("#000000"));
        // Runs before the icon listeners are attached, so the host can assign web_iv_shoucang,
        // web_iv_fav_cancel, web_iv_sharp_news and commentContent here.
        if (null != mCommentInterFace) {
            mCommentInterFace.initCommentView();
        }
        web_iv_shoucang.setOnClickListener(this);
        web_iv_fav_cancel.setOnClickListener(this);
        web_iv_sharp_news.setOnClickListener(this);
        //模拟点击评论编辑View
        commentContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!ActApplication.getInstance().bLogin) {
                        mContext.startActivity(new Intent(mContext, ActLogin.class));
                        CommentUtils.toggleInput(mContext);
                    } else {
                        inputComment(view, null, false, -1);
                    }
                }
                return true;
            }
        });
        // Toggles between the top and the last reading position: when scrolled away it jumps to 0,
        // and when already at the top it returns to myPos. For example, with first visible 12 a
        // tap goes to 0, and a second tap calls moveToPosition(12).
        iv_toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutManager.findFirstVisibleItemPosition() != 0) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    moveToPosition(myPos);
                }
            }
        });
        mUmShare = UmShare.getInstance((Activity) mContext);
        // The first favorite check runs 50 ms after setup, on the main-thread handler.
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_FAVORITES, TOTAL_COUNTER_TIME);
        if (null != mCommentInterFace) {
            mCommentInterFace.setSharInfo();
        }
    }

    /**
     * Sends one comment request whose result is handled by the callback built below. A non-empty
     * ab0601 comes from a reply committed at a list position; such a request sends an empty
     * ab0302, and a failure of it never marks load-more failed.
     */
    public void SearchNewsComments(String ab0601) {
        if (null != mCommentData) {
            CommentDataUtils.SearchNewsParams searchNewsParams = new CommentDataUtils(mContext).new SearchNewsParams();
            searchNewsParams.setAb0101(mAb0101);
            //资讯类型
            searchNewsParams.setAb0606("ZX");
            if (!TextUtils.isEmpty(ab0601)) {
                searchNewsParams.setAb0302("");
            } else {
                // The paging cursor is ab0302 of the last item of the previous response, since
                // mCommentItems holds only the latest page; for example, the page 2 request uses
                // page 1's last ab0302. CurrentPage above 1 therefore needs mCommentItems to hold
                // at least one item.
                searchNewsParams.setAb0302(CurrentPage == 1 ? "" : mCommentItems.get(mCommentItems.size()-1).getAb0302());
            }
            searchNewsParams.setAb0601(ab0601);
            CommentDataUtils.CommentDataCallBack callBack = new CommentDataUtils.CommentDataCallBack() {

                @Override
                public void updateChilidComment(final List<ChildComment> listData, final String num) {
                    // Replaces the child comments of the item at currentPostion, then refreshes
                    // the matching adapter row, which is one higher when a header occupies
                    // position 0 (data 3 becomes row 4).
                    CommentItem mCommentItem = adapter.getItem(currentPostion);
                    //更新评论
                    mCommentItem.setChildComments(listData);
                    adapter.notifyItemChanged(isNeedAddHeadView() ? currentPostion + 1 : currentPostion);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(num)) {
                                Num = Integer.valueOf(num);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void run() {
                                        // Badge rules: 0 hides it, 1 to 9 use a red rounded 13 dp
                                        // background, and 10 or more use the commentnum1 drawable.
                                        // Text shows the plain number below 10000; otherwise it is
                                        // the integer number of ten-thousands, so 25000 shows
                                        // "2万".
                                        if (Num == 0) {
                                            commentCount.setVisibility(View.INVISIBLE);
                                        } else if (Num > 0 && Num < 10) {
                                            commentCount.setVisibility(View.VISIBLE);
                                            int dp = ScreenUtils.dp2px(mContext, 13);
                                            commentCount.setBackgroundDrawable(UIUtils.roundedColorDrawable(Color.RED, dp, dp));
                                        } else if (Num >= 10) {
                                            commentCount.setVisibility(View.VISIBLE);
                                            commentCount.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.commentnum1)));
                                        }
                                        if (Num > 0 && Num < 10000) {
                                            commentCount.setText(Num + "");
                                        } else {
                                            int wan = Num / 10000;
                                            commentCount.setText(wan + "万");
                                        }
                                    }
                                });
                            } else {
                                commentCount.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 0);
                }

                @Override
                public void requestSuccess(final List<CommentItem> listData, final int total, final String num) {
                    try {
                        mCommentItems = listData;
                        TOTAL_COUNTER = total;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(num)) {
                                    Num = Integer.valueOf(num);
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void run() {
                                            if (Num == 0) {
                                                commentCount.setVisibility(View.INVISIBLE);
                                            } else if (Num > 0 && Num < 10) {
                                                commentCount.setVisibility(View.VISIBLE);
                                                int dp = ScreenUtils.dp2px(mContext, 13);
                                                commentCount.setBackgroundDrawable(UIUtils.roundedColorDrawable(Color.RED, dp, dp));
                                            } else if (Num >= 10) {
                                                commentCount.setVisibility(View.VISIBLE);
                                                commentCount.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.commentnum1)));
                                            }
                                            if (Num > 0 && Num < 10000) {
                                                commentCount.setText(Num + "");
                                            } else {
                                                int wan = Num / 10000;
                                                commentCount.setText(wan + "万");
                                            }
                                        }
                                    });
                                } else {
                                    commentCount.setVisibility(View.INVISIBLE);
                                }
                                // An empty first page with no refresh builds an adapter on the
                                // empty list and shows the host's empty view. An empty first page
                                // during a refresh only shows the empty view and leaves the
                                // adapter's old data. An empty later page shows a timeout toast.
                                if (mCommentItems.size() > 0) {
                                    setListData();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            if (CurrentPage == 1 && !isOnRefresh) {
                                                setAdapter();
                                                if (null != mCommentInterFace) {
                                                    mCommentInterFace.visibilityEmptyView(true);
                                                }
                                            } else {
                                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (CurrentPage == 1) {
                                                            if (null != mCommentInterFace) {
                                                                mCommentInterFace.visibilityEmptyView(true);
                                                            }
                                                        } else {
                                                            Toast.makeText(mContext,
                                                                    "请求服务器超时", Toast.LENGTH_LONG)
                                                                    .show();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        }, 0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (null != swipeLayout) {
                            // The spinner is stopped now and again on the layout's next queue
                            // turn, and the post re-checks isRefreshing first.
                            swipeLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeLayout.isRefreshing()) {
                                        swipeLayout.setRefreshing(false);
                                    }
                                }
                            });
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void requestFaild(String errorMsg) {
                    Utils.ShowToast(mContext, errorMsg);
                    if (CurrentPage > 1 && TextUtils.isEmpty(ab0601) && null != adapter) {
                        adapter.loadMoreFail();
                    }
                    if (null != swipeLayout) {
                        swipeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeLayout.isRefreshing()) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        });
                        swipeLayout.setRefreshing(false);
                    }
                }
            };
            searchNewsParams.setCallBack(callBack);
            mCommentData.SearchNewsComments(searchNewsParams);
        }
        // Every search also schedules a fresh favorite check 50 ms later, whether or not a request
        // was sent.
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_FAVORITES, TOTAL_COUNTER_TIME);
    }

    /**
     * Builds a fresh adapter on mCommentItems for each non-refresh first page and re-wires the
     * header, load-more, item touch and scroll listeners to it.
     */
    private void setAdapter() {
        adapter = new CommentAdapter(mCommentItems, isNeedAddHeadView(), this);
        if (isNeedAddHeadView()) {
            //防止指定头布局不为空
            if (adapter.getHeaderLayoutCount() > 0) {
                // The header is removed before being added, so it cannot appear twice.
                adapter.removeHeaderView(mHeadView);
            }
            adapter.addHeaderView(mHeadView);
        }
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
        // Starts the loaded-count tracking from the first page's size.
        mCurrentCounter = adapter.getData().size();
        if (null != mItemClickListener) {
            // The previous touch listener is removed so repeated first-page loads never stack
            // click handlers.
            mRecyclerView.removeOnItemTouchListener(mItemClickListener);
        }
        mRecyclerView
                .addOnItemTouchListener(mItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter,
                                                  View view, int position) {
                        // Only records the tapped position; updateChilidComment and
                        // closeExpandableComment later read it.
                        currentPostion = position;
                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                    }
                });
        // setOnScrollListener keeps a single listener, so each new adapter replaces the previous
        // scroll handler instead of adding one.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is a one-shot alignment set by moveToPosition when the target was off
                // screen. The flag is cleared before scrollBy so the scroll event that call fires
                // does not align again. It aligns the child at the position moveToPosition requested.
                if (move) {
                    move = false;
                    int n = mMoveTarget - mLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(n).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
                // Position 0 is never stored, so jumping to the top with iv_toComment keeps the
                // earlier reading position for the return jump.
                if (mLayoutManager.findFirstVisibleItemPosition() != 0) {
                    myPos = mLayoutManager.findFirstVisibleItemPosition();
                }
                Log.i("当前pos", "" + myPos);
            }
        });
        if (null != mCommentInterFace) {
            mCommentInterFace.setAdapterAfter();
        }
    }

    /**
     * Hides the host's empty view for a first page, then fills the list: a new adapter for a first
     * load, setNewData for a refresh, and for later pages an append that updates mCurrentCounter
     * and closes the footer.
     */
    private void setListData() {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (CurrentPage == 1) {
                        if (null != mCommentInterFace) {
                            mCommentInterFace.visibilityEmptyView(false);
                        }
                    }
                }
            }, 0);
            if (CurrentPage == 1) {
                if (!isOnRefresh) {
                    setAdapter();
                } else {
                    // The refresh path needs an adapter from an earlier setAdapter call.
                    adapter.setNewData(mCommentItems);
                }
            } else {
                if (mCommentItems != null) {
                    adapter.addData(mCommentItems);
                    mCurrentCounter = adapter.getData().size();
                    adapter.loadMoreComplete();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disables load-more while the first page is re-requested. The posted task re-enables it right
     * after sending the request, not when the response arrives, and clears isErr so paging may ask
     * the server again.
     */
    public void onReLoad() {
        CurrentPage = 1;
        if (null != adapter) {
            adapter.setEnableLoadMore(false);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchNewsComments("");
                isErr = false;
                // The counter is set to one full page ahead of the response, so the next load-more
                // compares PAGE_SIZE with the new total.
                mCurrentCounter = PAGE_SIZE;
                if (null != adapter) {
                    adapter.setEnableLoadMore(true);
                }
            }
        }, 0);
    }

    private boolean isErr;

    /**
     * Both branches wait 1000 ms before reacting, which keeps the loading footer visible for at
     * least that long.
     */
    @Override
    public void onLoadMoreRequested() {
        boolean isNet = ActApplication.getInstance().hasNetWork();
        if (isNet) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An adapter with fewer than PAGE_SIZE items holds the whole result, so
                    // loading ends at once with the footer hidden.
                    if (adapter.getData().size() < PAGE_SIZE) {
                        adapter.loadMoreEnd(true);
                    } else {
                        // Advances the page before the end check. For example, with total 23 and
                        // 20 items loaded, page 3 is requested; once 23 items are loaded, the next
                        // call ends loading.
                        CurrentPage += 1;
                        isOnRefresh = false;
                        if (mCurrentCounter >= TOTAL_COUNTER) {
                            adapter.loadMoreEnd(mLoadMoreEndGone);
                        } else {
                            // Once a load-more has found no network, every later load-more shows the
                            // failure footer without asking the server, until onReLoad clears isErr.
                            if (isErr) {
                                isErr = true;
                                adapter.loadMoreFail();
                            } else {
                                SearchNewsComments("");
                            }
                        }
                    }
                }
            }, 1000);
        } else {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no network the failure is recorded in isErr, the footer shows the
                    // failed state, and a network-unavailable toast appears.
                    isErr = true;
                    adapter.loadMoreFail();
                    Toast.makeText(mContext,
                            "当前网络不可用", Toast.LENGTH_LONG)
                            .show();
                }
            }, 1000);
        }
    }

    /**
     * Opens the comment input through CommentUtils for a new comment (item null) or a reply to
     * item, and reacts to its placement and commit callbacks.
     */
    public void inputComment(View v, CommentItem item, boolean isChild, int pos) {
        CommentUtils commentUtils = new CommentUtils(mContext);
        CommentUtils.InputCommentListener icl = new CommentUtils.InputCommentListener() {
            @Override
            public void onShowLocation(View btnComment, int[] inputViewCoordinatesInScreen) {
                if (mRecyclerView != null) {
                    int[] coord = new int[2];
                    btnComment.getLocationOnScreen(coord);
                    int extraHeight = btnComment.getId() == R.id.comment
                            ? 0 : btnComment.getHeight();
                    // Scrolls so that the tapped view's bottom edge, or its top edge for the
                    // R.id.comment view, meets the input's top. For example, a 40 px tall button
                    // at y 900 and an input at y 700 give scrollBy(0, 240).
                    int scroollY = coord[1] + extraHeight - inputViewCoordinatesInScreen[1];
                    mRecyclerView.scrollBy(0, scroollY);
                }
            }

            @Override
            public void onCommitComment(String msg, int postion) {
                // A commit at a list position re-requests with msg as ab0601. A commit with
                // position -1 scrolls to the top and reloads page 1 as a refresh, so the new data
                // goes into the existing adapter.
                if (postion != -1) {
                    //评论成功
                    SearchNewsComments(msg);
                } else {
                    isOnRefresh = true;
                    moveToPosition(0);
                    onReLoad();
                }
            }
        };
        commentUtils.inputComment(((Activity) mContext), mRecyclerView, mAb0101, item, isChild, v, icl, pos);

    }

    /**
     * Uses three cases: above or at the first visible row it jumps directly; among the visible
     * rows it scrolls that child's top to the list top; below the visible rows it jumps, which
     * leaves the target at the bottom, and flags the scroll listener to align it. For example,
     * with rows 5 to 10 visible, target 7 scrolls by child 2's top.
     */
    private void moveToPosition(int position) {
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt counts only attached children, so the index is taken relative to the
            // first visible position.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(position);
            mMoveTarget = position;
            move = true;
        }
    }

    @Override
    public void onContentClick(View view, CommentItem commentator, boolean isChild, int postion) {
        inputComment(view, commentator, isChild, postion);
    }

    @Override
    public void closeExpandableComment(ArrayList<ChildComment> listData, boolean isShow) {
        adapter.getItem(currentPostion).setShowAllComment(isShow);
        adapter.getItem(currentPostion).setChildComments(listData);
        adapter.notifyItemChanged(isNeedAddHeadView() ? currentPostion + 1 : currentPostion);
        mLayoutManager.scrollToPositionWithOffset(isNeedAddHeadView() ? currentPostion + 1 : currentPostion, 20);
    }

    public LinearLayout mHeadView = null;

    public void setmHeadView(LinearLayout mHeadView) {
        this.mHeadView = mHeadView;
    }

    private int myPos;

    /**
     * Favorite and unfavorite need a login: without one, login starts for result 100; with one,
     * the matching worker thread is scheduled after 200 ms. Share opens the share panel with
     * callbacks that do nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.web_iv_shoucang:
                if (!ActApplication.getInstance().bLogin) {
                    intent = new Intent(mContext, ActLogin.class);
                    ((Activity) mContext).startActivityForResult(intent, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_ADD_FAVORITES, AddFavoritesTime);
                }
                break;
            case R.id.web_iv_fav_cancel:
                if (!ActApplication.getInstance().bLogin) {
                    intent = new Intent(mContext, ActLogin.class);
                    ((Activity) mContext).startActivityForResult(intent, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_CANCEL_FAVORITES, AddFavoritesTime);
                }
                break;
            case R.id.web_iv_sharp_news:
                if (null != mUmShare) {
                    mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
                        @Override
                        public void onResult(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {

                        }
                    });
                }
                break;

        }
    }

    /**
     * Message codes for mHandler; the *_END codes bring worker-thread results back to the main
     * thread.
     */
    private static final int MSG_FAVORITES = 6;
    private static final int MSG_FAVORITES_OVER = 7;
    private static final int MSG_CHECK_FAVORITES = 25;
    private static final int MSG_ADD_FAVORITES = 27;
    private static final int MSG_CANCEL_FAVORITES = 29;
    private static final int MSG_ADD_FAVORITES_END = 28;
    private static final int MSG_CANCEL_FAVORITES_END = 30;
    private static final int MSG_CHECK_FAVORITES_END = 31;

    /**
     * Delays in milliseconds: 50 before a favorite check and 200 before an add or cancel.
     */
    private static final int TOTAL_COUNTER_TIME = 50;
    private static final int AddFavoritesTime = 200;

    /**
     * A Handler made without a Looper binds to the thread that constructs this helper. Its icon
     * updates rely on that being the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each favorite request runs on a new Thread; the END cases then update icons and
                // toasts on this handler's thread.
                case MSG_CHECK_FAVORITES:
                    ThreadCheckFavorites threadCF = new ThreadCheckFavorites();
                    threadCF.start();
                    break;
                case MSG_CANCEL_FAVORITES_END:  // 取消收藏完成
                    retCancelFavorites = true;
                    setCancelFavorites();
                    break;
                case MSG_ADD_FAVORITES_END:  // 添加收藏完成
                    retCancelFavorites = false;
                    setFavorites();
                    break;
                case MSG_ADD_FAVORITES:
                    ThreadFavorites threadF = new ThreadFavorites();
                    threadF.start();
                    break;
                case MSG_CANCEL_FAVORITES:
                    ThreadCancelFavorites threadCancelF = new ThreadCancelFavorites();
                    threadCancelF.start();
                    break;
                case MSG_CHECK_FAVORITES_END:
                    setCheckFavorites();
                    break;
            }
        }
    };

    /**
     * 收藏检测的子线程
     */
    public class ThreadCheckFavorites extends Thread {
        /**
         * Fetches the favorite state for mAb0101 off the main thread and stores it in
         * checkFavorites, which setCheckFavorites reads after MSG_CHECK_FAVORITES_END.
         */
        @Override
        public void run() {
            if (!"".equals(mAb0101)) {
                checkFavorites = CheckFavorites.getInstance(mContext, mAb0101, ActApplication.getInstance().customerId);
                try {
                    // With no result, the plain favorite icon is shown, posted to the handler's
                    // thread because views may not be touched from here.
                    if (checkFavorites == null || checkFavorites.size() == 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                web_iv_shoucang.setVisibility(View.VISIBLE);
                                web_iv_fav_cancel.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_CHECK_FAVORITES_END);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 收藏的子线程
     */
    public class ThreadFavorites extends Thread {
        /**
         * Sends the add request and stores the reply in Favorites. A non-empty reply sends
         * MSG_ADD_FAVORITES_END, which runs setFavorites on the handler's thread.
         */
        @Override
        public void run() {
            if (!"".equals(mAb0101)) {
                mHandler.sendEmptyMessage(MSG_FAVORITES);
                Favorites = AddFavorites.getInstance(mContext, mAb0101, ActApplication.getInstance().customerId);
                try {
                    if (Favorites == null || Favorites.size() == 0) {
                        mHandler.sendEmptyMessage(MSG_FAVORITES_OVER);
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_ADD_FAVORITES_END);
                } catch (Exception ex) {
                    mHandler.sendEmptyMessage(MSG_FAVORITES_OVER);
                    ex.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(MSG_FAVORITES_OVER);
                }
            }
        }
    }

    /**
     * 取消收藏的子线程
     */
    public class ThreadCancelFavorites extends Thread {
        /**
         * Mirrors ThreadFavorites for a cancel: the reply goes to cancelFavorites, and a non-empty
         * one sends MSG_CANCEL_FAVORITES_END for setCancelFavorites.
         */
        @Override
        public void run() {
            if (!"".equals(mAb0101)) {
                mHandler.sendEmptyMessage(MSG_FAVORITES);
                cancelFavorites = CancelFavorites.getInstance(mContext, mAb0101, ActApplication.getInstance().customerId);
                try {
                    if (cancelFavorites == null || cancelFavorites.size() == 0) {
                        mHandler.sendEmptyMessage(MSG_FAVORITES_OVER);
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_CANCEL_FAVORITES_END);
                } catch (Exception ex) {
                    mHandler.sendEmptyMessage(MSG_FAVORITES_OVER);
                    ex.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(MSG_FAVORITES_OVER);
                }
            }
        }
    }

    /**
     * 设置收藏图标的显示
     */
    private void setCheckFavorites() {
        // Only the first record's success flag decides which of the two icons is visible; an empty
        // or null reply changes nothing.
        if (checkFavorites != null && checkFavorites.size() > 0) {
            AddLogHistory Item = checkFavorites.get(0);
            if (Item.getSuccess()) {// 已收藏
                web_iv_fav_cancel.setVisibility(View.VISIBLE);
                web_iv_shoucang.setVisibility(View.GONE);
            } else {
                web_iv_fav_cancel.setVisibility(View.GONE);
                web_iv_shoucang.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置收藏图标的显示
     */
    private void setFavorites() {
        // A successful add swaps to the unfavorite icon and toasts success; a failed one only
        // toasts, leaving the icons as they were.
        if (Favorites != null && Favorites.size() > 0) {
            AddLogHistory Item = Favorites.get(0);
            if (Item.getSuccess()) {// 收藏成功
                retCancelFavorites = false;
                web_iv_fav_cancel.setVisibility(View.VISIBLE);
                web_iv_shoucang.setVisibility(View.GONE);
                Utils.ShowToast(mContext, "收藏成功");
            } else {
                Utils.ShowToast(mContext, "收藏失败");
            }
        }
    }

    /**
     * 设置收藏图标的显示
     */
    private void setCancelFavorites() {
        // A successful cancel swaps back to the favorite icon and sets retCancelFavorites; a
        // failed one only toasts.
        if (cancelFavorites != null && cancelFavorites.size() > 0) {
            AddLogHistory Item = cancelFavorites.get(0);
            if (Item.getSuccess()) {
                web_iv_fav_cancel.setVisibility(View.GONE);
                web_iv_shoucang.setVisibility(View.VISIBLE);
                retCancelFavorites = true;
                Utils.ShowToast(mContext, "取消收藏成功");
            } else {
                Utils.ShowToast(mContext, "取消收藏失败");
            }
        }
    }

    /**
     * Host hooks: visibilityEmptyView shows or hides the empty state for the first page,
     * setAdapterAfter runs after each new adapter is installed, initCommentView runs inside
     * initView before listeners are attached, and setSharInfo runs once mUmShare exists.
     */
    public interface CommentUiInterFace {
        void visibilityEmptyView(boolean isShow);

        void setAdapterAfter();

        void initCommentView();

        void setSharInfo();
    }
}
