/*
 * Shows a live text-and-picture feed in a swipe-refreshable RecyclerView, fetching pages of
 * TuWenItem entries from a web endpoint and rendering each one as text, a single image, a
 * three-column image grid or a video thumbnail. Control runs through mHandler: message 1 starts a
 * ThreadGetTuWenData request, whose success callback merges or stores the results and sends
 * message 2, which hides the loading dialog and calls setData to bind or append them.
 * Pull-to-refresh, a 30-second repeating timer and load-more all set the shared fields
 * currentPage, typeid, picliveid, tempId and isOnRefresh before sending message 1, because the
 * request thread reads them when it builds its parameters. The isRequestData flag makes a new
 * request or timer tick skip its work while another request is marked in flight.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.news.tuwen.adapter.ActChatPicAdapter;
import com.eltevan.apps.zhhn.news.tuwen.widget.PinnedDivider;
import com.eltevan.apps.zhhn.ui.base.ActBaseFragmentActivity;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.vo.TuWenItem;
import com.eltevan.apps.zhhn.widget.CustomGridView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 图文直播
 *
 */

public class ActTuWenFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /** 图文数据源集合 */
    private List<TuWenItem> mytuwenItems;
    /** 图文数据源集合 */
    private List<TuWenItem> tuwenItems;
    /** 图文列表Adapter */
    private MyTuWenNewsAdapter adapter;
    /** Fragment View */
    private View contextView;
    /** Fragment传递的参数包 */
    Bundle mBundle = null;
    /** RecyclerView Test */
    private RecyclerView mRvList;
    /** 图文消息块的ID */
    private String picliveid = "";
    /** 临时变量 */
    private String tempId = "";
    /** SwipeRefreshLayout */
    private SwipeRefreshLayout swipeLayout;
    /** 请求数据类型 1001：刷新 1002:加载更多 */
    private String typeid = "1001";
    /** TextView 暂无数据提示 */
    TextView empty_view;
    /** 图文消息钟ID */
    private String newsId = "";
    /** Fragment接收的Items数据源对象*/
    HomeClickEventModule newsItem;
    /** 用户信息对象 */
    ActApplication appS;
    /** 临时Item数据源 */
    private List<TuWenItem> tempItemsArray = null;
    /** 分页加载时每次加在的数据条数 */
    private int PAGE_SIZE = 10;
    private boolean mLoadMoreEndGone = false;
    /** 判断是否手动刷新 */
    boolean isOnRefresh = false;
    /** 布局管理对象 */
    LinearLayoutManager mLayoutManager = null;
    /** 时间格式化 */
    SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
    /** layoutparams */
    ViewGroup.LayoutParams  params = null;
    /** tuwenvideointerface 设置回调传递参数的接口，当选中图片或者视频时会有相应回调 */
    TuwenvideoInterface tuwenvideointerface = null;
    /** 定时器 */
    ScheduledExecutorService service = null;
    /** ScheduledFuture */
    ScheduledFuture<?> future = null;
    /** 消息处理 */
    private Handler mHandler = new Handler() {

        // The Handler is created with no looper argument, so it runs on the thread that constructs
        // the fragment. Message 1 starts a fresh worker thread each time. Message 2 binds fetched
        // data. Messages 6 and 7 show and hide the loading dialog by casting the host to
        // ActBaseFragmentActivity, so the host activity must be of that type.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ThreadGetTuWenData threadgettuwendata = new ThreadGetTuWenData();
                    threadgettuwendata.start();
                    break;
                case 2:
                    // Message 7 is only queued here, so the dialog is hidden after setData has
                    // finished on this same pass.
                    mHandler.sendEmptyMessage(7);
                    setData();
                    break;
                case 6:
                    ((ActBaseFragmentActivity) getActivity()).showLoading(getActivity(), "请稍候");
                    break;
                case 7:
                    ((ActBaseFragmentActivity) getActivity()).hideLoading();
                    break;
                default:
                    break;
            }
        }

    };

    /** 当前页码 */
    private int currentPage = 1;
    /** PinnedDivider 悬浮头 */
    PinnedDivider pinnedDivider = null;
    /** 第一个可见条目的位置 */
    private int lastPosition = 0;

    /**
     * Pixel offset of the first visible child's top edge. Together with lastPosition it lets
     * scrollToPosition put the list back where the user left it after new data is bound.
     */
    private int lastOffset = 0;

    /** 是否发起网络请求 */
    boolean isRequestData = false;

    /**
     * Must run after contextView is inflated, because every view lookup goes through it.
     * onCreateView calls it before anything else touches mRvList, swipeLayout or empty_view.
     */
    public void initWidget() {
        mRvList = (RecyclerView) contextView.findViewById(R.id.rv_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        swipeLayout = (SwipeRefreshLayout) contextView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        empty_view = (TextView) contextView.findViewById(R.id.empty_view);
        // The empty hint stays hidden until a fetch comes back with no items at all.
        empty_view.setVisibility(View.GONE);
    }

    /**
     * 获取mRvList
     * @return
     */
    public RecyclerView getRvList() {
        // Returns null only when the view has not been created yet.
        if (mRvList == null) {
            return null;
        }
        return mRvList;
    }

    public ActTuWenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created once per fragment instance rather than per view, so mytuwenItems
        // keeps earlier results that later refreshes prepend to and deduplicate against.
        mytuwenItems = new ArrayList<TuWenItem>();
        tuwenItems = new ArrayList<TuWenItem>();
        tempItemsArray = new ArrayList<TuWenItem>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever container the
        // fragment manager adds it to.
        contextView = inflater.inflate(R.layout.act_tuwen_fraglist, null);
        appS = ActApplication.getInstance();
        initWidget();
        // newsId is sent to the server as "newsid" on every request. Without arguments it stays an
        // empty string.
        mBundle = getArguments();
        if (mBundle != null) {
            newsId = mBundle.getString("newsId");
            newsItem = (HomeClickEventModule) mBundle.get("newsItem");
        }
        // Order matters here. Message 6 shows the dialog, message 1 starts the first fetch (page
        // 1, typeid "1001", empty picliveid), and customGetData then arms the 30-second refresh
        // timer.
        mHandler.sendEmptyMessage(6);
        mHandler.sendEmptyMessage(1);
        customGetData();
        return contextView;
    }

    /**
     * Binds the last response according to typeid and currentPage. For a refresh-type load
     * ("1001") with a non-empty batch on page 1, the first load builds the adapter and a later
     * refresh hands it the merged mytuwenItems through setNewData. On a later page it appends
     * tuwenItems instead. A load-more ("1002") always appends tuwenItems and marks loading
     * complete. Exceptions are swallowed, and isOnRefresh is always reset in finally so the next
     * page-1 load only rebuilds the adapter if no refresh is pending.
     */
    private void setData() {
        try {
            if (typeid.equals("1001")) {
                    if (tempItemsArray.size() > 0) {
                        if (currentPage == 1) {
                        if (!isOnRefresh) {
                            setAdapter();
                        } else {
                            if (adapter != null) {
                                adapter.setNewData(mytuwenItems);
                            }
                        }
                       } else {
                        if (tuwenItems.size() > 0) {
                            // 分页
                            adapter.addData(tuwenItems);
                            adapter.loadMoreComplete();
                        }
                       }
                        // Rebinding would otherwise leave the list at whatever position the
                        // adapter change produced. This restores the position recorded by the
                        // scroll listener.
                        scrollToPosition();
                        empty_view.setVisibility(View.GONE);
                        swipeLayout.setVisibility(View.VISIBLE);

                    }
                } else {
                    if (tuwenItems.size() > 0) {
                        // 分页
                        adapter.addData(tuwenItems);
                        adapter.loadMoreComplete();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isOnRefresh = false;
        }

    }

    /**
     * 设置适配器，增加悬浮头处理
     */
    private void setAdapter() {
        // The adapter is built over mytuwenItems, the same list object that the request thread
        // prepends new items into and deduplicates.
        adapter = new MyTuWenNewsAdapter(getActivity(), mytuwenItems);
        adapter.setOnLoadMoreListener(this);
        if (pinnedDivider != null) {
            pinnedDivider = null;
        }
        // The pinned header decoration is built over the same mytuwenItems list, with divider and
        // tag sizes and colours taken from resources.
        pinnedDivider = new PinnedDivider.Builder(getActivity(), mytuwenItems).
                dividerColor(R.color.sticker_divider).
                dividerHeight(R.dimen.space_size).
                tagHeight(R.dimen.sticker_height).
                tagBgColor(R.color.sticker_color).build();
        mRvList.removeItemDecoration(pinnedDivider);
        mRvList.addItemDecoration(pinnedDivider);
        mRvList.setAdapter(adapter);
        // The listener records the first visible position and its offset each time the scroll
        // state changes, including when scrolling stops.
        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Stops the 30-second timer so its runnable no longer posts refreshes to mHandler once the
     * fragment is gone. future is set together with service in customGetData, so it is non-null
     * whenever service is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (service != null) {
            future.cancel(false);
            service.shutdown();
            service = null;
        }
    }

    /**
     * 获取第一个可见条目的位置和偏移量
     */
    private void getPositionAndOffset () {
        // Child 0 is the first attached row. Its getTop is negative when the row is partly
        // scrolled off the top: a value of -40 means 40 px are hidden, and
        // scrollToPositionWithOffset(position, -40) reproduces exactly that.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if(topView != null){
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * 滚动到拖动位置
     */
    private void scrollToPosition() {
        // lastPosition starts at 0, so until the user scrolls, restoring simply scrolls to the
        // top.
        if (mRvList.getLayoutManager() != null && lastPosition >= 0) {
            //滚动到记忆位置
            ((LinearLayoutManager)mRvList.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with typeid "1001". It anchors the request at the
        // picliveid of item 0, the newest entry, because new batches are prepended. isOnRefresh
        // makes setData swap the data instead of building a new adapter.
        currentPage = 1;
        isOnRefresh = true;
        typeid = "1001";
        if (adapter != null) {
            picliveid = adapter.getItem(0).getPicliveid();
        }
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 自定义请求直播间数据的请求方式
     */
    private void customGetData() {
        // Cancels any earlier schedule first, so calling this again leaves only one timer running.
        if (service != null) {
            future.cancel(false);
            service.shutdown();
            service = null;
        }
        if (service == null) {
            // A single-thread scheduler runs the tick every 30 seconds after an initial 30-second
            // delay. The tick posts its body to mHandler, so the shared fields are written on the
            // handler's thread rather than the scheduler's.
            service = Executors.newSingleThreadScheduledExecutor();
            //30s后执行一次,以后每隔30s执行一次。
            future =  service.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    mHandler.post(new Runnable() {
                        public void run() {
                    // A tick is skipped while a request is in flight. Otherwise it sets up the
                    // same anchored page-1 refresh as onRefresh.
                    if (!isRequestData) {
                        isOnRefresh = true;
                        typeid = "1001";
                        if (adapter != null) {
                            picliveid = adapter.getItem(0).getPicliveid();
                        }
                        currentPage = 1;
                        mHandler.sendEmptyMessage(1);
                    }
                        }
                    });
                }
            }, 30, 30, TimeUnit.SECONDS);
        }
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // Runs only when the network is reported as available. total is the count recorded from
        // the first unanchored response, and once the adapter holds that many rows the load-more
        // footer is ended.
        if (appS.hasNetWork()) {
            mRvList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isErr = false;
                    typeid = "1002";
                    if (adapter.getData().size() >= total) {
                        adapter.loadMoreEnd(false);
                    }
                    if (!isErr) {
                        isOnRefresh = false;
                        if (currentPage == 1) {
                            // The anchor for the next older page is the last item's picliveid. On
                            // page 1 that item comes from the merged list; after that it comes
                            // from the previous page in tuwenItems.
                            tempId = mytuwenItems.get(mytuwenItems.size() - 1).getPicliveid();
                            mHandler.sendEmptyMessage(1);
                        } else {
                            tempId = tuwenItems.get(tuwenItems.size() - 1).getPicliveid();
                            mHandler.sendEmptyMessage(1);
                        }
                        // The increment runs before the queued message 1 is handled, so the worker
                        // reads the new page number. Tracing the first load-more: currentPage goes
                        // from 1 to 2, the request sends tempId, and the success callback stores
                        // the batch in tuwenItems for appending.
                        currentPage++;
                    } else {
                        isErr = true;
                        adapter.loadMoreFail();
                    }
                }
            }, 0);
        } else {
            // Without a network, load-more is marked failed after a one-second delay and a toast
            // is shown, leaving the footer ready for a retry.
            mRvList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isErr = true;
                    adapter.loadMoreFail();
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
                }
            },1000);
        }
    }

    /**
     * 设置回调传递参数的接口
     * @param tuwenvideointerface
     */
    public void setTuwenvideointerface(TuwenvideoInterface tuwenvideointerface) {
        // The callback receives video and image taps from the adapter's rows. While it is null,
        // those taps do nothing.
        this.tuwenvideointerface = tuwenvideointerface;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string with a new formatter on each call. A string in any other
     * shape throws, and the caller catches it.
     */
    public static Date ConverToDate(String strDate) throws Exception{
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.parse(strDate);
    }

    /**
     * 全屏的视频或者图片长宽比
     * 16:7
     * @param imgRate
     */
    private void setFullImageRate(final View imgRate) {
        // 获取当前控件的布局对象
        params = imgRate.getLayoutParams();
        // 父控件的宽度
        params.height = ScreenUtils.getScreenW(getActivity()) * 7 / 16;
        // Assigning the params back is what makes the view lay out again with the height computed
        // above, screen width × 7 / 16 in integer pixels. For example, 1080 px wide gives 7560 /
        // 16 = 472.
        imgRate.setLayoutParams(params);
    }

    /** 数据总条数 */
     private int total;
    /** 加载更多是否出错 */
     private boolean isErr = false;

    /**
     * Adapter
     */
    public class MyTuWenNewsAdapter extends BaseQuickAdapter<TuWenItem, BaseViewHolder> {

        /**
         * The context is stored in mContext because dp2px and Glide in convert both read it.
         */
        public MyTuWenNewsAdapter(Context ctx, List<TuWenItem> data) {
            super(R.layout.act_tuwen_item_new, data);
            mContext = ctx;
        }

        /**
         * Each row's time is parsed with ConverToDate and shown as HH:mm through df1. If parsing
         * fails, the time view is left untouched.
         */
        @Override
        protected void convert(BaseViewHolder helper, final TuWenItem item, int positions) {
            if (item.getCtime() != null && !TextUtils.isEmpty(item.getCtime())) {
                try {
                    Date date = ConverToDate(item.getCtime());
                    String dateNowStr = df1.format(date);
                    helper.setText(R.id.tv_ctime, dateNowStr);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            LinearLayout tuwen_layout = helper.getView(R.id.tuwen_layout);
            FrameLayout video_layout = helper.getView(R.id.video_layout);
            final FrameLayout videoFlag = helper.getView(R.id.img_vido_flag);
            final CropImageView videoImage = helper.getView(R.id.video_iv);
            TextView picFlag = helper.getView(R.id.tv_gif);
            CustomGridView picGridView = helper.getView(R.id.gv_hd_pic);
            picGridView.setNumColumns(3);
            final CropImageView imgView = helper.getView(R.id.image_view);
            TextView tv_mContent = helper.getView(R.id.tv_mContent);

            // "<br>" is stripped and written back into the item, so later binds of the same item
            // find nothing left to replace.
            if (item.getContent() != null && !TextUtils.isEmpty(item.getContent())) {
                if(item.getContent().contains("<br>")){
                    item.setContent(item.getContent().replace("<br>",""));
                }
                tv_mContent.setText(item.getContent());
                tv_mContent.setVisibility(View.VISIBLE);
            } else {
                tv_mContent.setVisibility(View.GONE);
            }

            // A row picks its media layout from pics and video. With no pics, both media layouts
            // are hidden and only the text shows. With pics and a video, pics is used as the
            // video's thumbnail. With pics alone, one or more images are shown.
            if (item.getPics() != null && !TextUtils.isEmpty(item.getPics())) {
                if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo())) {
                    // 视频
                    tuwen_layout.setVisibility(View.GONE);
                    video_layout.setVisibility(View.VISIBLE);
                    // A minimum width of 100 dp holds space for the thumbnail until its bitmap
                    // arrives.
                    videoImage.setMinimumWidth(ScreenUtils.dp2px(mContext,100));
                    videoImage.setVisibility(View.VISIBLE);
                    videoImage.setCropType(1);
                    videoImage.setAdjustViewBounds(true);
                    if (item.getPics() != null && !TextUtils.isEmpty(item.getPics()) && mContext != null) {
                        // Loads into a SimpleTarget so the bitmap can be sized by hand.
                        // thumbnail(0.1f) first shows a copy at 10% of full size.
                        Glide.with(mContext)
                                .load(item.getPics())
                                .asBitmap()
                                .centerCrop()
                                .thumbnail(0.1f)
                                .placeholder(R.drawable.default_icon)
                                .error(R.drawable.default_icon)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                        videoImage.setImageDrawable(placeholder);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The bitmap's pixel width is passed through dp2px as
                                        // though it were dp. A 200 px bitmap on a density-2 screen
                                        // gives a 400 px wide, 160 dp tall play overlay, centred
                                        // over the thumbnail.
                                        videoImage.setMinimumWidth(ScreenUtils.dp2px(mContext,bitmap.getWidth()));
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dp2px(mContext,bitmap.getWidth()), ScreenUtils.dp2px(mContext,160));
                                        params.gravity = Gravity.CENTER;
                                        videoFlag.setLayoutParams(params);
                                        videoImage.setAdjustViewBounds(true);
                                        videoImage.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        videoImage.setImageDrawable(errorDrawable);
                                    }
                                });

                    }

                    // Tapping the thumbnail passes the video address to the callback's
                    // clearCallBack.
                    videoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (tuwenvideointerface != null) {
                                tuwenvideointerface.clearCallBack(item.getVideo());
                            }
                        }
                    });

                    picFlag.setVisibility(View.GONE);
                } else {
                    // 图片
                    tuwen_layout.setVisibility(View.VISIBLE);
                    video_layout.setVisibility(View.GONE);
                    if (item.getPics() != null && !TextUtils.isEmpty(item.getPics())) {
                        // 判断是否为多张图片
                        if (item.getPics().contains(",")) {
                            String[] pics =  item.getPics().split(",");
                            if (pics.length > 0) {
                                ArrayList<String> list = new ArrayList<String>();
                                for(int i = 0; i < pics.length; i++) {
                                    list.add(pics[i]);
                                }
                                item.setPiclist(list);
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(item.getPics());
                            item.setPiclist(list);
                        }
                        // More than one picture uses the three-column grid. Exactly one uses the
                        // single image view.
                        if (item.getPiclist().size() > 1) {
                            picFlag.setVisibility(View.GONE);
                            picGridView.setVisibility(View.VISIBLE);
                            imgView.setVisibility(View.GONE);
                            ActChatPicAdapter actchatpicadapter = new ActChatPicAdapter(mContext, item.getPiclist());
                            actchatpicadapter.setShowAllPic(true);
                            picGridView.setAdapter(actchatpicadapter);
                            // A grid tap passes the whole list and the tapped index, so the viewer
                            // can open on that picture.
                            picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (tuwenvideointerface != null) {
                                        tuwenvideointerface.goToImageCallBack(item.getPiclist(), i);
                                    }
                                }
                            });
                        } else {
                            picGridView.setVisibility(View.GONE);
                            imgView.setMinimumWidth(ScreenUtils.dp2px(mContext,100));
                            imgView.setVisibility(View.VISIBLE);
                            imgView.setCropType(1);
                            imgView.setAdjustViewBounds(true);
                            imgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (tuwenvideointerface != null) {
                                        tuwenvideointerface.goToImageCallBack(item.getPiclist(), 0);
                                    }
                                }
                            });
                            imgView.setVisibility(View.VISIBLE);

                            // The GIF badge is chosen by a case-insensitive ".gif" substring test
                            // on the first URL, so "X.GIF?s=1" also shows it.
                            if (item.getPiclist().get(0).toLowerCase().contains(".gif")) {
                                picFlag.setVisibility(View.VISIBLE);
                            } else {
                                picFlag.setVisibility(View.GONE);
                            }
                            if (mContext != null) {
                                Glide.with(mContext)
                                        .load(item.getPiclist().get(0))
                                        .asBitmap()
                                        .centerCrop()
                                        .thumbnail(0.1f)
                                        .placeholder(R.drawable.default_icon)
                                        .error(R.drawable.default_icon)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {
                                                super.onLoadStarted(placeholder);
                                                imgView.setImageDrawable(placeholder);
                                            }

                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                imgView.setMinimumWidth(ScreenUtils.dp2px(mContext,bitmap.getWidth()));
                                                imgView.setAdjustViewBounds(true);
                                                imgView.setImageBitmap(bitmap);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                imgView.setImageDrawable(errorDrawable);
                                            }
                                        });
                            }
                        }
                    }

                }
            } else {
                tuwen_layout.setVisibility(View.GONE);
                video_layout.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 获取图文直播数据
     */
    public class ThreadGetTuWenData extends Thread {

        /**
         * Runs on its own thread for each message 1. When offline, it stops the refresh spinner
         * and shows a toast on the UI thread, then returns before touching isRequestData.
         */
        @Override
        public void run() {
            super.run();
            boolean pending = false;
            try {
                if (!appS.hasNetWork()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                            // 当前网络不流畅
                            Utils.ShowToast(getActivity(), "当前网络不流畅，请检查网络");
                        }
                    });
                    return;
                }
                // The flag is set before posting so that a timer tick or another message 1
                // arriving meanwhile does nothing. pending records that this thread owns the flag
                // until the post has been handed off.
                if (getActivity() != null && !isRequestData) {
                    isRequestData = true;
                    pending = true;
                    RequestParams params = new RequestParams();
                    params.put("customerid", appS.customerId);
                    params.put("newsid", newsId);
                    // Page 1 sends picliveid, which is empty on the first load and the newest id
                    // on a refresh. Later pages send tempId, the oldest id shown so far.
                    params.put("picliveid", currentPage == 1 ? picliveid : tempId);
                    params.put("typeid", typeid);
                    params.put("limit", "" + 10);
                    Log.e("222","请求的数据为:" + params.getParamsList().toString());
                    // The response is handled in the callbacks below. View work inside them is
                    // switched to the UI thread through runOnUiThread.
                    VolleyRequest.post(getActivity(), String.format("http://live.example:8686/api/%s.action", "PicLiveNews"),
                            String.class, params, new RequestJsonListener<String>() {
                                @Override
                                public void requestSuccess(String result) {
                                    // If the fragment has been detached, the response is dropped
                                    // and the flag is cleared so later requests can run.
                                    if (getActivity() == null) {
                                        isRequestData = false;
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only refresh-type requests stop the spinner.
                                            // Load-more progress is ended through the adapter
                                            // instead.
                                            if (typeid.equals("1001")) {
                                                swipeLayout.setRefreshing(false);
                                            }
                                        }
                                    });
                                    if (result != null) {
                                        try {

                                            final JSONObject jobject = JSONObject.parseObject(result);
                                            // Boolean.parseBoolean is true only for "true",
                                            // ignoring case, so a "success" value of "0" or "no"
                                            // also takes this failure branch. In that case
                                            // load-more ends and any "msg" text is toasted.
                                            if (jobject.containsKey("success") && !Boolean.parseBoolean(jobject.getString("success"))) {
                                                if (adapter != null) {
                                                    adapter.loadMoreEnd(false);
                                                }
                                                if (jobject.containsKey("msg")) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(getActivity(), jobject.getString("msg"), Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // total is recorded only for a request without an
                                                // anchor, the first load. Anchored refreshes leave
                                                // it unchanged.
                                                if (jobject.containsKey("total") && TextUtils.isEmpty(picliveid)) {
                                                    total  = jobject.getInteger("total");
                                                }
                                                if (jobject.containsKey("root")) {
                                                    JsonToObjectUtils<TuWenItem> object = JSON.parseObject(result, new TypeReference<JsonToObjectUtils<TuWenItem>>() {
                                                    });
                                                    if (object != null) {
                                                        Log.e("222","获取的数据的长度:" + object.getRoot().size());
                                                        Log.e("222","获取的数据为:" + jobject.getString("root"));
                                                        if (object.getRoot().size() > 0) {
                                                            // Page 1 inserts the batch at the front in order:
                                                            // item i goes to index i. A batch [n1, n2] before
                                                            // existing [o1, o2] gives [n1, n2, o1, o2].
                                                            if (currentPage == 1) {
                                                                // 刷新
                                                                tempItemsArray = object.getRoot();
                                                                if (tempItemsArray.size() > 0) {
                                                                    for(int i = 0; i < tempItemsArray.size(); i++) {
                                                                        mytuwenItems.add(i, tempItemsArray.get(i));
                                                                    }
                                                                    // 删除集合中重复的数据，从后向前比较
                                                                    for (int i = 0 ; i < mytuwenItems.size()-1 ; i++) {
                                                                        for (int j = mytuwenItems.size()-1 ; j > i ; j--) {
                                                                            if (mytuwenItems.get(j) != null) {
                                                                                if (TextUtils.equals(mytuwenItems.get(j).getContent(), mytuwenItems.get(i).getContent()) &&
                                                                                        mytuwenItems.get(j).getCtime().equals(mytuwenItems.get(i).getCtime()) &&
                                                                                        mytuwenItems.get(j).getPicliveid().equals(mytuwenItems.get(i).getPicliveid())) {
                                                                                    mytuwenItems.remove(j);
                                                                                }
                                                                            }

                                                                        }

                                                                    }
                                                                    // Message 2 moves the binding onto the handler's
                                                                    // thread, where setData reads typeid and
                                                                    // currentPage.
                                                                    mHandler.sendEmptyMessage(2);
                                                                }
                                                            } else {
                                                                // 加载更多
                                                                if (object.getRoot().size() > 0) {
                                                                    // The new page replaces tuwenItems. setData appends
                                                                    // it, and the next load-more takes its anchor from
                                                                    // its last entry.
                                                                    tuwenItems = object.getRoot();
                                                                    mHandler.sendEmptyMessage(2);
                                                                } else {
                                                                    if (TextUtils.isEmpty(picliveid)) {
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                swipeLayout.setVisibility(View.GONE);
                                                                                empty_view.setVisibility(View.VISIBLE);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // An empty batch hides the dialog. While paging it
                                                            // ends load-more; otherwise, if nothing has ever
                                                            // been loaded, it swaps the list for the empty hint.
                                                            mHandler.sendEmptyMessage(7);
                                                            if (currentPage != 1 && adapter != null) {
                                                                adapter.loadMoreEnd(false);
                                                            } else if (mytuwenItems.isEmpty()) {
                                                                swipeLayout.setVisibility(View.GONE);
                                                                empty_view.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // The flag is cleared whatever the parsing outcome, so
                                            // the next refresh or load-more can run.
                                            isRequestData = false;
                                        }
                                    } else {
                                        isRequestData = false;
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {
                                    // On failure the flag is cleared and the dialog hidden. A
                                    // refresh just stops its spinner. A load-more steps
                                    // currentPage back, undoing the increment in
                                    // onLoadMoreRequested, and marks loading failed so a retry
                                    // asks for the same page again.
                                    isRequestData = false;
                                    if (getActivity( ) != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                isRequestData = false;
                                                mHandler.sendEmptyMessage(7);
                                                Utils.ShowToast(getActivity(), "服务器繁忙，请稍后再试");
                                                if (typeid.equals("1001")) {
                                                    swipeLayout.setRefreshing(false);
                                                } else if (adapter != null) {
                                                    currentPage--;
                                                    adapter.loadMoreFail();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                    // Reached only when the post call returned without throwing. From here the
                    // callbacks are responsible for clearing isRequestData.
                    pending = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Clears the flag only when this thread set it and the post did not complete.
                if (pending) {
                    isRequestData = false;
                }
            }
        }
    }
}
