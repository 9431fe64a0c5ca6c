/*
 * Shows one picture-live news item, either as a video player or as a page with a collapsible
 * header image, above two tabs. Data and control move in a fixed order: initIntentData reads the
 * item from the intent and sends message 1. Message 1 starts ThreadGetTuWenData, which posts the
 * request and fills the ab0109, ab0104, share_link and titile fields. It then sends message 2,
 * which builds the video layout or the header layout depending on bolVideo. Both layouts create
 * the tab pager through setupViewPager and share the bundle, so the fragments see whatever that
 * bundle held at that moment.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.JsonToObjectUtils;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.news.SoftKeyboardStateHelper;
import com.eltevan.apps.zhhn.news.tuwen.behavior.WeiboHeaderPagerBehavior;
import com.eltevan.apps.zhhn.news.tuwen.image.ImagePagerActivity;
import com.eltevan.apps.zhhn.news.tuwen.utils.ScreenSwitchUtils;
import com.eltevan.apps.zhhn.ui.base.ActBaseFragmentActivity;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.vo.TuWenItem;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the collapsing header's state listener and as the callback that the first tab
 * fragment uses to open videos and images, through clearCallBack and goToImageCallBack.
 */
public class ActTuWenMain extends ActBaseFragmentActivity implements WeiboHeaderPagerBehavior.OnPagerStateListener ,TuwenvideoInterface {
    private CropImageView iv_main;
    private TextView tv_title;
    private ImageView iv_backup;
    private ViewPager pager;
    private MainTabFragmentAdapter mainTabFragmentAdapter;
    private HomeClickEventModule newsItem;
    protected VideoView surface_view;
    private WeiboHeaderPagerBehavior mHeaderPagerBehavior;
    ViewPager mViewPager;
    View comment_layout;
    ImageView imgRight;
    private View mHeaderView;
    private View mIvBack;
    ActApplication appS;
    MyEditText tv_comment;
    /**
     * Index of the selected tab, written in onPageSelected. The keyboard listener collapses the
     * header only while it is 1.
     */
    private int currentPosition;

    /**
     * Stays empty when the first intent has no newsItem, and then no request is sent.
     */
    String newsId = "";
    /**
     * Rebuilt on every intent and handed to the fragment adapter. It carries newsId, newsItem and,
     * once setupViewPager runs, isVideo.
     */
    Bundle bundle = null;
    /**
     * Set only by initMyViewToo. Orientation changes are acted on only after the video layout has
     * been built.
     */
    boolean isVideoTuwen = false;

    /**
     * Exist only while the non-WiFi poll started in playVideo is running. onDestroy checks service
     * before touching future.
     */
    ScheduledExecutorService service = null;
    ScheduledFuture<?> future = null;

    /**
     * Created while the activity is constructed, so both messages run on the main thread. That is
     * where setContentView in message 2 has to happen.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://获取图文数据
                    ThreadGetTuWenData tddata = new ThreadGetTuWenData();
                    tddata.start();
                    break;
                case 2://初始化视图
                    if (bolVideo) {
                        initMyViewToo();

                        // Posted to the view's queue so playVideo runs after setContentView and
                        // the view lookups in initMyViewToo have finished.
                        surface_view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(ab0109))
                                    playVideo();
                            }
                        });
                    }else {
                        initMyView();
                    }
                    break;
            }

        }
    };
    LinearLayout video_loading = null;
    LinearLayout onVideoErrorLayout = null;
    private boolean isClickPause = false;
    private MediaController mController;
    /**
     * Video address taken from the response. An empty value means no video, and bolVideo is
     * derived from it.
     */
    private String ab0109 = "";
    /**
     * Image URL from the response, passed to updateTopImageInfo.
     */
    private String ab0104 = "";
    /**
     * Gets "&newsType=picLive" appended when that text is missing, then is stored on newsItem for
     * sharing.
     */
    private String share_link ="";
    /**
     * Title from the response. initMyView shows it first and strips its whitespace afterwards.
     */
    private String titile = "";

    /**
     * Chooses the layout in message 2 and changes how handleBack, onPause, clearCallBack and
     * goToImageCallBack behave.
     */
    private boolean bolVideo = false;
    private ScreenSwitchUtils instance;

    /**
     * Playback position saved before pausing or leaving. Completion resets it to 0, and case 3
     * seeks to it when the user has paused.
     */
    private long mPosition;
    private FrameLayout fl_controller;
    private RelativeLayout relativeLayout;
    boolean isPortrait = true;
    /**
     * True only between setFullVideoLayout and setPortraitLayout. handleBack uses it to leave full
     * screen before finishing.
     */
    boolean fullVideo = false;
    String path = "";
    String source = "";
    boolean isfromVideo = false;

    /**
     * No layout is set here. The content appears later through message 2, or as the loading view
     * when there is no network.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Vitamio.isInitialized(getApplicationContext());
        appS = ActApplication.getInstance();

        initIntentData(getIntent());
    }

    /**
     * Runs from onCreate and again, after a delay, from onNewIntent. If the intent has no
     * newsItem, an empty one is created and newsId keeps its previous value.
     */
    private void initIntentData(Intent intent){
        newsItem=(HomeClickEventModule)intent.getSerializableExtra("newsItem");
        bundle = new Bundle();
        if (newsItem != null) {
            newsId = newsItem.getNewsid();
            bundle.putString("newsId", newsId);
            bundle.putSerializable("newsItem", newsItem);
        } else {
            newsItem = new HomeClickEventModule();
        }

        // surface_view is non-null only when a video layout already exists, which happens on
        // re-entry through onNewIntent. The old player is stopped on the view's queue and the
        // field is cleared there.
        if (surface_view != null) {
            ACache.get(this).put("edit_content", "");
            EventBus.getDefault().unregister(this);
            surface_view.post(new Runnable() {
                @Override
                public void run() {
                    surface_view.destroyDrawingCache();
                    surface_view.stopPlayback();
                    surface_view = null;
                }
            });
        }
        // With network and a non-empty newsId, message 1 starts the fetch. With network but no id,
        // nothing is shown. Without network, the loading view replaces the content.
        if (appS.hasNetWork()) {
            if (newsId != null && !TextUtils.isEmpty(newsId)) {
                mHandler.sendEmptyMessage(1);
            }
        } else {
            setContentView(LayoutInflater.from(this).inflate(R.layout.loading_view,null,false));
        }
    }
    /**
     * The 200 ms delay puts re-initialisation on a later pass of the main loop, after onNewIntent
     * has returned.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               initIntentData(intent);
           }
       },200);
    }

    /**
     * Needs mController and surface_view from initMyViewToo. The prepared listener starts playback
     * only if the controller has not marked the end and the user has not paused by touch.
     */
    private void playVideo() {
        try {
            mController.isPlayEnd(false);

            if (!TextUtils.isEmpty(ab0109))
            surface_view.setVideoURI(Uri.parse(ab0109));

            surface_view.setMediaController(mController);
            surface_view.setVideoQuality(0);
            surface_view.requestFocus();
            surface_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mController.isPlayEnd(false);
                    if (!mController.getIsEndPlay() && !isClickPause) {
                        surface_view.start();
                        surface_view.setVideoLayout(1, 0);
                    }
                }
            });
            surface_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mController.isPlayEnd(true);
                    mPosition = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When getNetworkType reports false, the controller's play flag is cleared and a poll is
        // scheduled on a single-thread executor, so the prompt is shown only once playback has
        // really begun.
        if (!ActApplication.getNetworkType(this)) {
            if (mController.isPlay()) {
                mController.setPlay(false);
            }
            service = Executors.newSingleThreadScheduledExecutor();
            // 每300ms检查一次是否已开始播放，开始后提示非WiFi网络
            future = service.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread. After the first check that sees playback, the
                    // task cancels itself, shuts the executor down and posts the prompt to the
                    // view 500 ms later, so the prompt appears once.
                    if (surface_view.isPlaying()) {
                        if (service != null) {
                            future.cancel(false);
                            service.shutdown();
                            service = null;
                        }
                        surface_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mController.isNotWifiEvent();
                            }
                        }, 500);
                    }
                }
            }, 0, 300, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Builds the video layout. Order matters here: the views and mController must exist before the
     * click handler is set and before playVideo runs from message 2. setupViewPager also needs
     * comment_layout to be looked up first.
     */
    private void initMyViewToo() {
        instance = ScreenSwitchUtils.init(getApplicationContext());
        setContentView(R.layout.act_tuwen_video_main);
        isVideoTuwen = true;
        instance.start(this);
        comment_layout = findViewById(R.id.comment_layout);
        surface_view = (VideoView) findViewById(R.id.surface_view);
        fl_controller = (FrameLayout) findViewById(R.id.fl_controller);
        mController = new MediaController(this ,true, fl_controller);
        mController.setShowShare(true);
        video_loading = (LinearLayout) findViewById(R.id.video_loading);
        onVideoErrorLayout = (LinearLayout) findViewById(R.id.error_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.rela);

        setupViewPager();

        mController.setOnControllerClick(new MediaController.OnControllerClick() {
            @Override
            public void OnClick(int state) {
                // State 1 stops the player and finishes. State 3 reloads ab0109, or falls through
                // to state 4 when it is empty. State 4 only resets the pause and end flags. State
                // 7 opens the share panel of the comment fragment.
                switch (state) {
                    case 1:
                        if (surface_view != null) {
                            surface_view.post(new Runnable() {
                                @Override
                                public void run() {
                                    surface_view.destroyDrawingCache();
                                    surface_view.stopPlayback();
                                    surface_view = null;
                                }
                            });
                        }
                        // When the comment fragment's retCancelFavorites flag is set, the activity
                        // finishes with RESULT_OK and the news_id extra. The same check appears
                        // before every other finish in this class.
                        if(ActCommentFragment.commentFragment != null) {
                            if(ActCommentFragment.commentFragment.mUIHelper.retCancelFavorites) {
                                Intent intent = new Intent();
                                intent.putExtra("news_id", newsId);
                                setResult(RESULT_OK, intent);
                            }
                        }
                        finish();
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(ab0109)) {
                            isClickPause = false;
                            mController.isPlayEnd(false);
                            // isClickPause was cleared just above, so the seek-and-pause branch is
                            // taken only if onTounchStartPlay sets it again before preparation
                            // completes.
                            surface_view.setVideoPath(ab0109);
                            surface_view.setMediaController(mController);
                            surface_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (!mController.getIsEndPlay()) {
                                        if (!isClickPause) {
                                            surface_view.start();
                                            surface_view.setVideoLayout(1, 0);
                                        } else {
                                            surface_view.seekTo(mPosition);
                                            surface_view.pause();
                                        }
                                    }
                                }
                            });
                            surface_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mController.isPlayEnd(true);
                                    mPosition = 0;
                                }
                            });
                            break;
                        }
                        // 没有视频地址时按 case 4 处理
                    case 4:
                        isClickPause = false;
                        mController.isPlayEnd(false);
                        break;

                    case 7://分享
                        // The panel opens only when the static comment fragment, its mUIHelper and
                        // mUmShare all exist. Otherwise the click does nothing.
                        if(ActCommentFragment.commentFragment!=null){
                            if(ActCommentFragment.commentFragment.mUIHelper!=null&&ActCommentFragment.commentFragment.mUIHelper.mUmShare!=null)
                                ActCommentFragment.commentFragment.mUIHelper.mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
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

            @Override
            public void onTouchEvent(boolean mShowing) {
            }

            // A touch that stops playback records a user pause. This keeps the prepared listeners
            // from restarting the video on their own.
            @Override
            public void onTounchStartPlay(boolean isPlay) {
                if (!isPlay) {
                    isClickPause = true;
                    mController.setPlay(false);
                }
            }

            @Override
            public void playState(boolean mPlaying) {
            }

            @Override
            public void updatePlay() {
            }
        });
    }

    /**
     * Acts only on the video layout. Each branch records the orientation and applies the matching
     * layout 200 ms later on the main thread.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isVideoTuwen) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isPortrait = false;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFullVideoLayout();
                    }
                },200);
            } else {
                isPortrait = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPortraitLayout();
                    }
                },200);
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 设置竖屏
     */
    private void setPortraitLayout() {
        // Locks the screen to portrait, clears the fullscreen and no-limits window flags, and
        // returns the controller container to 190 dp. The surface is then sized to the video's own
        // width and height, centred in its parent.
        fullVideo = false;
        if (mController != null)
            mController.setFullScreenIconState(false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        LinearLayout.LayoutParams playoutParams1 = (LinearLayout.LayoutParams) fl_controller.getLayoutParams();
        playoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playoutParams1.height = ScreenUtils.dp2px(getApplicationContext(),190);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(surface_view.getVideoWidth(), surface_view.getVideoHeight());
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        surface_view.setLayoutParams(lp1);
        surface_view.setVideoLayout(1, 0);
    }
    /**
     * 设置全屏
     */
    private void setFullVideoLayout() {
        // Keeps the screen on and shows it over the lock screen, then goes fullscreen. The
        // controller container and the surface's parent fill the window, and the surface keeps its
        // current measured size, centred.
        fullVideo = true;
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        lp2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (mController != null)
            mController.setFullScreenIconState(true);

        LinearLayout.LayoutParams playoutParams = (LinearLayout.LayoutParams) fl_controller.getLayoutParams();
        playoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(surface_view.getWidth(), surface_view.getHeight());
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surface_view.setLayoutParams(lp);
        surface_view.setVideoLayout(1, 0);
    }

    /**
     * Called by the first tab fragment. In video mode the position is saved and the player is
     * stopped on the view's queue, so that work runs after the preview activity has been requested
     * with code 20.
     */
    @Override
    public void clearCallBack(final String path) {
        if (bolVideo ) {
            if (surface_view != null) {
                surface_view.post(new Runnable() {
                    @Override
                    public void run() {
                        mPosition =	surface_view.getCurrentPosition();
                        surface_view.stopPlayback();
                        surface_view.destroyDrawingCache();
                    }
                });

            }
        }

        Intent intent = new Intent(ActTuWenMain.this, VideoPreviewActivity.class);
        intent.putExtra("videopath", path);
        intent.putExtra("showRight", false);
        intent.putExtra("title", "视频详情");
        startActivityForResult(intent,20);
    }

    /**
     * Same player shutdown as clearCallBack, then opens the image pager at the given index with
     * request code 22.
     */
    @Override
    public void goToImageCallBack(ArrayList<String> picUrlList, int index) {
        if (bolVideo ) {
            if (surface_view != null) {
                surface_view.post(new Runnable() {
                    @Override
                    public void run() {
                        mPosition =	surface_view.getCurrentPosition();
                        surface_view.stopPlayback();
                        surface_view.destroyDrawingCache();
                    }
                });

            }
        }

        Intent intent = new Intent(ActTuWenMain.this, ImagePagerActivity.class);
        // image url
        intent.putStringArrayListExtra("image_urls", picUrlList);
        intent.putExtra("image_index", index);
        startActivityForResult(intent,22);
    }

    /**
     * Header layout path. initView must run first because it sets tv_title and mHeaderView.
     * initData then needs mHeaderView, and setScrollBySoft needs the behavior that initData
     * fetches.
     */
    private void initMyView(){
        setContentView(R.layout.act_tuwen_main_head);
        initView();
        RelativeLayout rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);

        if (!TextUtils.isEmpty(titile)) {
            tv_title.setText(titile);
        }else{
            tv_title.setText("图文直播");
        }

        // The pattern also matches empty strings, which remove nothing, so the net effect strips
        // every whitespace character; for example "Live \tNews\r" becomes "LiveNews". The title on
        // screen was set before this and keeps its spaces.
        Pattern p = Pattern.compile("\\s*|\t|\r");
        Matcher m = p.matcher(titile);
        titile = m.replaceAll("");

        initData();
        imgRight = (ImageView) findViewById(R.id.iv_comment);
        tv_comment = (MyEditText) findViewById(R.id.tv_comment);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ActCommentFragment.commentFragment!=null){
                    if(ActCommentFragment.commentFragment.mUIHelper!=null&&ActCommentFragment.commentFragment.mUIHelper.mUmShare!=null)
                        ActCommentFragment.commentFragment.mUIHelper.mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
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

            }
        });
        // The right icon here is a share button, and it opens the same share panel as controller
        // state 7.
        imgRight.setImageResource(R.drawable.share_white);
        setScrollBySoft();
    }

    private void setScrollBySoft() {
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(tv_comment);
        helper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // On the second tab, opening the keyboard collapses the header if it is still
                // open. On the first tab the header is left as it is.
                if (currentPosition == 1 && !mHeaderPagerBehavior.isClosed()) {
                    mHeaderPagerBehavior.closePager();
                }

            }

            @Override
            public void onSoftKeyboardClosed() {
            }
        });
    }

    /**
     * Does not call super. Every back press goes through handleBack, which decides whether to
     * collapse, leave full screen or finish.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * iv_backup finishes straight away. mIvBack goes through handleBack and stays invisible until
     * onPagerClosed shows it.
     */
    protected void initView() {

        comment_layout = findViewById(R.id.comment_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mHeaderView = findViewById(R.id.id_weibo_header);
        mIvBack = findViewById(R.id.iv_back);

        iv_main = (CropImageView) findViewById(R.id.iv_main);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_backup = (ImageView) findViewById(R.id.iv_backup);
        iv_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ActCommentFragment.commentFragment != null) {
                    if(ActCommentFragment.commentFragment.mUIHelper.retCancelFavorites) {
                        Intent intent = new Intent();
                        intent.putExtra("news_id", newsId);
                        setResult(RESULT_OK, intent);
                    }
                }

                finish();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mIvBack.setVisibility(View.INVISIBLE);

        iv_main.setCropType(1);
        // The header starts with the item's own picture when it has one. updateTopImageInfo may
        // replace it later.
        if(newsItem.getmPic()!=null&&!TextUtils.isEmpty(newsItem.getmPic()))
        Glide.with(this).load(newsItem.getmPic()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_main);
    }

    /**
     * Makes sure the header image is replaced at most once for each activity instance.
     */
    private boolean isUpdateImgae = false;
    /**
     * Receives bus events and is also called directly from requestSuccess with ab0104. The 1000 ms
     * delay gives message 2, which is sent right after that call, time to build the header and set
     * iv_main. If iv_main is still null, for example in the video layout, the URL is dropped and
     * the flag stays false.
     */
    @Subscribe
    public void updateTopImageInfo(final String url) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url) && !isUpdateImgae && iv_main != null) {
                    Glide.with(ActTuWenMain.this).load(url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_main);
                    isUpdateImgae = true;
                }
            }
        },1000);
    }

    /**
     * In the header layout with the header collapsed, back scrolls both tab lists to the top and
     * reopens the header instead of leaving. This relies on the adapter keeping ActTuWenFragment
     * at index 0 and ActCommentFragment at index 1. In video mode, a first back press leaves full
     * screen.
     */
    private void handleBack(){
        if(!bolVideo) {
            if (mHeaderPagerBehavior != null && mHeaderPagerBehavior.isClosed()) {
                ActTuWenFragment fragment = (ActTuWenFragment) mainTabFragmentAdapter.getFragments().get(0);
                fragment.getRvList().scrollToPosition(0);
                ActCommentFragment fragment1 = (ActCommentFragment) mainTabFragmentAdapter.getFragments().get(1);
                fragment1.getRvList().scrollToPosition(0);

                mHeaderPagerBehavior.openPager();
            } else {
                if(ActCommentFragment.commentFragment != null) {
                    if(ActCommentFragment.commentFragment.mUIHelper.retCancelFavorites) {
                        Intent intent = new Intent();
                        intent.putExtra("news_id", newsId);
                        setResult(RESULT_OK, intent);
                    }
                }

                finish();
            }
        }else if(fullVideo){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setPortraitLayout();
        }else {

            if(ActCommentFragment.commentFragment != null) {
                if(ActCommentFragment.commentFragment.mUIHelper.retCancelFavorites) {
                    Intent intent = new Intent();
                    intent.putExtra("news_id", newsId);
                    setResult(RESULT_OK, intent);
                }
            }

            finish();
        }
    }

    /**
     * The behavior comes from mHeaderView's CoordinatorLayout params, and this activity becomes
     * its listener so that mIvBack's visibility follows the header.
     */
    protected void initData() {
        setupViewPager();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams();
        mHeaderPagerBehavior = (WeiboHeaderPagerBehavior) layoutParams.getBehavior();
        mHeaderPagerBehavior.setPagerStateListener(this);

    }

    /**
     * Saves the current position only when the controller reports isShowTime. Otherwise the
     * position is reset to 0 before pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bolVideo  && surface_view != null && surface_view.isPlaying()) {

            if (!mController.isShowTime()) {
                mPosition =	0;
            }else{
                mPosition =	surface_view.getCurrentPosition();
            }
            surface_view.pause();
        }
    }

    /**
     * isVideo is written into the bundle before the adapter is created, so the fragments receive
     * it. The offscreen limit equal to the page count keeps every tab instantiated.
     */
    private void setupViewPager() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        bundle.putBoolean("isVideo", bolVideo);
        mainTabFragmentAdapter = new MainTabFragmentAdapter(getSupportFragmentManager(), this, bundle,comment_layout);
        ActTuWenFragment fragment = (ActTuWenFragment) mainTabFragmentAdapter.getItem(0);
        fragment.setTuwenvideointerface(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mainTabFragmentAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The comment input bar is visible only on the second tab.
                switch (i) {
                    case 0:
                        comment_layout.setVisibility(View.GONE);
                        break;
                    case 1:
                        comment_layout.setVisibility(View.VISIBLE);
                        break;
                }
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(mainTabFragmentAdapter.getCount());
    }


    @Override
    public void onPagerClosed() {
        mIvBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPagerOpened() {
        mIvBack.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Stops the orientation helper, resets the cached edit_content entry, stops any pending
     * non-WiFi poll, and releases the player on the view's queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(instance != null) {
            instance.stop();
        }

        ACache.get(this).put("edit_content", "");
        if (service != null) {
            future.cancel(false);
            service.shutdown();
            service = null;
        }

        if (surface_view != null) {
            surface_view.post(new Runnable() {
                @Override
                public void run() {
                    surface_view.destroyDrawingCache();
                    surface_view.stopPlayback();
                    surface_view = null;
                }
            });
        }
    }

    /**
     * Every result, including request codes 20 and 22, is forwarded to the share library.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the request off the main thread. Its callbacks write the response fields, and it hands
     * view building back through message 2 or runOnUiThread.
     */
    public class ThreadGetTuWenData extends Thread {

        @Override
        public void run() {
            super.run();
            // The network is checked again here. If it is gone, only a toast appears and no layout
            // is set.
            if (appS.hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put("customerid", appS.customerId);
                params.put("newsid", newsId);
                params.put("picliveid", "");
                params.put("typeid", "1001");
                params.put("limit", "10");
                String params_url = String.format("http://api.example:8686/zhhn/%s.action", "PicLiveNews");

                VolleyRequest.post(ActTuWenMain.this, params_url,
                        String.class,params, "", new RequestJsonListener<String>() {

                            @Override
                            public void requestSuccess(String result) {
                                // Message 2 is sent even when result is null, and the views are
                                // then built with the current field values. requestError sends
                                // nothing; it shows the loading view and a message instead.
                                if (result != null) {
                                    // Missing keys keep earlier values, except ab0109, which is
                                    // reset to empty. So a response without ab0109 selects the
                                    // header layout.
                                    JSONObject jsonObject = JSONObject.parseObject(result);
                                    if (jsonObject.containsKey("success")&&!Boolean.parseBoolean(jsonObject.getString("success"))) {
                                    }

                                    if (jsonObject.containsKey("total")) {
                                    }

                                    if (jsonObject.containsKey("root")) {
                                        JsonToObjectUtils<TuWenItem> jsonToObjectUtils = JSON.parseObject(result, new TypeReference<JsonToObjectUtils<TuWenItem>>() {
                                        });
                                    }

                                    if (jsonObject.containsKey("ab0109")) {
                                        ab0109 = jsonObject.getString("ab0109");
                                    } else {
                                        ab0109 = "";
                                    }
                                    bolVideo = !TextUtils.isEmpty(ab0109);
                                    if (jsonObject.containsKey("ab0104")) {
                                        ab0104 = jsonObject.getString("ab0104");
                                    }

                                    if (jsonObject.containsKey("share_link")) {
                                        share_link = jsonObject.getString("share_link");
                                    }

                                    // For example, "page?id=5" becomes
                                    // "page?id=5&newsType=picLive". An absent link turns the empty
                                    // string into "&newsType=picLive".
                                    if (!share_link.contains("newsType=picLive")) {
                                        share_link +="&newsType=picLive";
                                    }

                                    if (jsonObject.containsKey("ab0102")) {
                                        titile = jsonObject.getString("ab0102");
                                    }

                                    // Updated before message 2, so the fragments built afterwards
                                    // receive the share link in newsItem.
                                    newsItem.setShare(share_link);
                                    bundle.putSerializable("newsItem", newsItem);
                                    updateTopImageInfo(ab0104);
                                }

                                mHandler.sendEmptyMessage(2);
                            }

                            @Override
                            public void requestError(VolleyError e) {
                                // Shown on the main thread. The loading view replaces any current
                                // content and no retry is scheduled.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setContentView(LayoutInflater.from(ActTuWenMain.this).inflate(R.layout.loading_view,null,false));
                                        Toast.makeText(getApplicationContext(), "加载失败，请稍后再试", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "当前网络不可用，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                });
            }

        }
    }

}
