/*
 * Shows one news item, sub-channel page or web link in a WebView and connects the page to native
 * features: comments, favorites, rewards, sharing, map navigation, font size and video fullscreen.
 * onCreate reads the serialized newsItem extra, picks loadUrl, loads it, and then initWeb
 * registers the JavaScript bridges. Network requests run on small Thread subclasses. Each stores
 * its result in a field and posts an integer code to mHandler, whose main-thread switch updates
 * the views; codes 6 and 7 show and hide the loading dialog. Much of the screen state arrives from
 * the page itself: the favoriteBtn bridge supplies favorite status, comment count, share content,
 * reward rules and whether comments are allowed.
 */
package com.eltevan.apps.zhhn.news;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.AddNewsComments;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.CheckFavorites;
import com.eltevan.apps.zhhn.api.NewsDetail;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ctrl.MyWebview2;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.NewsDetailItem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomToast;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.user.ActCreditPoint;
import com.eltevan.apps.zhhn.user.ActFavorites;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻显示
 */
public class ActNewsWebDetail extends ActBase implements View.OnClickListener {

    /**
     * Directory name appended to getFilesDir() for the WebView app cache; clearWebViewCache1
     * rebuilds the same path to delete it, so both must stay in step.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Prefix for the bundled detail page. For newsId 123 and customerId 9, loadUrl becomes this
     * prefix followed by "ab0101=123&customerid=9&download=0".
     */
    private static final String ZHENGSHI_PRE = "file:///android_asset/h5/page.html?";

    /**
     * Result of the last cancel-favorite request, written by ThreadCancelFavorites and read on the
     * main thread by setCancelFavorites when code 30 arrives.
     */
    CancelFavorites cancelFavorites;
    // CheckFavorites
    CheckFavorites checkFavorites;
    // 评论
    AddNewsComments NewsComments;
    // 消息分享
    private UmShare mUmShare = null;

    /**
     * Looked up in initView but not read again in this class.
     */
    LinearLayout mlayout;
    // 新闻详情
    NewsDetail newDetail;
    // 错误提示
    TextView texterror;
    // 获取评论数
    TextView commentNum;
    /**
     * Comment count for the badge. favoriteBtn sets it from the page, and setResult adds one after
     * each successful comment; setNums and updateMyNews turn it into badge text.
     */
    int Num;
    // 根布局
    View activityRootView;
    /**
     * Favorite button container, made visible whenever a favorite check or cancel succeeds.
     */
    FrameLayout flFav;
    /**
     * Button that asks the page to scroll to its comment section through scrollToComment.
     */
    ImageView iv_toComment;
    /**
     * "Add favorite" icon. Only one of this and iv_CancelShoucang is visible at a time, and
     * bShoucang records which.
     */
    ImageView iv_Shoucang;
    /**
     * Share button. It stays unclickable until favoriteBtn has supplied share content.
     */
    ImageView iv_Sharp;
    ImageView iv_CancelShoucang;
    /**
     * Font-size toggle. It shows "A" normally and "确定" while the seekbar row is open; onClick
     * flips between the two states.
     */
    TextView tv_reg;
    /**
     * Close text in the title bar. It is hidden at start and shown after the WebView goes back in
     * history, unless an image page is showing.
     */
    TextView tv_left;
    // 页面 返回按钮
    ImageView iv_back;
    // 收藏
    boolean bShoucang = false;
    // 正文
    private MyWebview2 mWebView;
    /**
     * Bottom-bar comment field. initView makes it non-focusable, so a touch never types into it;
     * its touch listener opens commentpop instead, or the login screen.
     */
    MyEditText tv_Comment;
    // 添加收藏
    AddFavorites Favorites;
    // 弹出一个对话框
    CustomToast customtoast;
    /**
     * Screen density, used to turn the CSS pixel offsets passed to onSubComment into screen
     * pixels.
     */
    float Density;
    int keyboardHeight;
    /**
     * Text for the loading dialog shown on code 6. Worker threads set it before they post 6, so
     * the dialog shows their own message.
     */
    String strMsg;
    /**
     * Share thumbnail URL, built in favoriteBtn by adding a 200x200 size query to the page's image
     * address.
     */
    private String strImgUrl;
    // 字体大小
    private SeekBar mSeekbar;
    /**
     * Container for fullscreen video, looked up in initView.
     */
    private FrameLayout video_fullView;// 全屏时视频加载view

    /**
     * Chrome client that hosts fullscreen video. Back handling asks inCustomView() first, so
     * leaving fullscreen takes priority over closing the screen.
     */
    private FullscreenableChromeClient xwebchromeclient;
    /**
     * Holds the fullscreen video view.
     */
    private View xCustomView;

    /**
     * Callback for the fullscreen video view.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;

    // 评论布局
    private LinearLayout mLinearLayout = null;
    /**
     * Font seekbar row. It is shown in place of the comment bar mLinearLayout only while tv_reg is
     * in font mode.
     */
    private LinearLayout llFontSize = null;
    /**
     * Current news id. An empty value makes ThreadNewsDetail, ThreadFavorites,
     * ThreadCheckFavorites, ThreadCancelFavorites and ThreadSendComment skip their requests.
     * updateMyNews overwrites it with the id the page reports.
     */
    private String newsId = "";
    /**
     * Page type reported by favoriteBtn, for example "photo" or "picLive". videoStop only runs its
     * scripts once this is non-empty.
     */
    String newsType = "";
    /**
     * True while the page counts as an external link. It makes navigation show a loading dialog,
     * selects wailianUrl and wailianTitle for sharing, and changes the title layout.
     * shouldOverrideUrlLoading resets it on every link.
     */
    boolean isWaiLian = false;
    /**
     * True after a navigation to an image URL. Sharing then uses newUrl, and going back keeps the
     * close text hidden.
     */
    boolean isPng = false;
    /**
     * True when the item's sub-info has an other_fun_id, which means loadUrl is a subid page whose
     * title is taken from the page.
     */
    boolean isChild = false;
    /**
     * Window decor view whose token hideInput uses. It stays null if the decor view did not exist
     * yet, and hideInput then does nothing.
     */
    View inputview = null;
    InputMethodManager inputmanger = null;
    /**
     * Set after a successful cancel and cleared after a successful add. While true, closing
     * returns RESULT_OK with news_id so the favorites list can drop the item.
     */
    private boolean retCancelFavorites = false;
    /**
     * Value of ab0117 from the page. "1002" locks the comment field and "1001" unlocks it; any
     * other value leaves it unchanged.
     */
    private String isPlable = "";
    /**
     * Set when fullScreen switches to landscape.
     */
    boolean fullscreen = false;
    /**
     * Set when the page reports an iframe through myiframe, and never cleared. From then on
     * onResume reloads the page instead of only pausing video.
     */
    private boolean biframe = false;
    /**
     * Either "small", "middle" or "big", or whatever is stored under setFontSize. It is sent to
     * the page's setFontSize and saved to preferences when the user confirms the font row.
     */
    private String fontSize = "middle";
    /**
     * Whether the font row is showing. tv_reg clicks toggle it, and only while commentpop is
     * closed.
     */
    boolean isShowFont = false;

    /**
     * Reply target set by onSubComment. A touch on tv_Comment clears all four fields, which marks
     * the next comment as top-level. All four go with the request in ThreadSendComment.
     */
    String sunPinglunId = "";
    String sunPinglunName = "";
    String upclassid = "";
    /**
     * Author of the comment being replied to. If it equals appS.customerId, both onSubComment and
     * onSendComment refuse, so a user cannot reply to their own comment.
     */
    String ab0603 = "";

    /**
     * Screen height, read in onCreate.
     */
    private int screenHeight = 0;

    /**
     * Share title for external pages. It falls back to FullscreenableChromeClient.mTitle, and for
     * subid loads it is always replaced by that title.
     */
    private String wailianTitle = "";
    /**
     * Share URL for external pages. onPageStarted and shouldOverrideUrlLoading keep it current;
     * when it is empty, sharing falls back to loadUrl.
     */
    private String wailianUrl = "";
    /**
     * Signature computed by setKeyString. getmykey returns it together with y0102, y0103 and
     * timestamp.
     */
    private String key = "";
    String originalurl = "";
    String seq = "";
    String mPLcontent = "";
    String comefrom = "";
    /**
     * Vertical offset of the reply target, stored in screen pixels after scaling by Density in
     * onSubComment. onShowLocation uses it to scroll the tapped comment above the input box.
     */
    float scrollHeight = 0;
    /**
     * Height offset of the replied item, in screen pixels and reduced by 0.5. It is added to
     * scrollHeight when scrolling for a reply.
     */
    float span = 0;
    /**
     * Title bar layout, looked up again in updateToWhite.
     */
    LinearLayout layoutTitle = null;
    boolean addViewFlag = false;
    /**
     * URL first loaded. It also defines the site that onOpenedSite compares against, and it is the
     * share fallback when wailianUrl is empty. For subid pages, onPageStarted can append
     * customerid to it after a login.
     */
    String loadUrl = "";
    // The page shown now, set as each page starts; null until the first one does.
    private volatile String pageUrl = null;

    // 打赏布局
    RewardPop rewardpop = null;
    // 高级评论框
    CommentPop commentpop;
    /**
     * Total reward text from the page's Areward field.
     */
    String allReward = "";
    /**
     * Reward permission from the page. Only "1001", after trimming, lets onClickShangBtn open the
     * reward popup.
     */
    String canReward = "";
    /**
     * Set when a reply is started from the page through onSubComment.
     */
    boolean isSunTogInput = false;
    // 判断是详情页还是专题
    boolean isFirst = true;
    /**
     * Guards against opening the login screen once per touch event. The touch listener sets it,
     * and message 8 on exitHandler clears it three seconds later.
     */
    boolean isJumpToLogin = false;

    // [行处理事件]
    private Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only code 8 is handled, and it releases the login guard set by the comment field's
            // touch listener.
            switch (msg.what) {
                case 8:
                    isJumpToLogin = false;
                    break;
            }
        }
    };
    /**
     * Number of completed shares. Each successful share adds one, and the page reads and writes it
     * through getmysharecount and setmysharecount.
     */
    int mycount = 0;
    // [行处理事件]
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Main-thread dispatcher. Worker threads and bridges post codes here: 1, 25, 27, 29
            // and 32 start request threads; 2, 28, 30, 31 and 33 apply their results; 6 and 7 show
            // and hide the loading dialog. Codes with no case, such as 58, fall to default and do
            // nothing.
            switch (msg.what) {
                // 进度条出现
                case 6:
                    showLoading(ActNewsWebDetail.this, strMsg);
                    break;
                // 进度条消失
                case 7:
                    hideLoading();
                    break;
                // 新闻参数获取成功
                case 2:
                    setData();
                    break;
                // 收藏成功
                case 28:
                    // The flag is cleared before setFavorites runs, so a later close no longer
                    // reports a removal even if the add failed.
                    retCancelFavorites = false;
                    setFavorites();
                    break;
                // 取消收藏
                case 30:
                    retCancelFavorites = true;
                    setCancelFavorites();
                    break;
                // 判断收航是否成功
                case 31:
                    setCheckFavorites();
                    break;
                // 提交评论返回执行
                case 33:
                    // The comment result is applied 300 ms later. The saved draft under
                    // "edit_content" is cleared first, then setResult updates the count and
                    // refreshes the page's comment list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ACache.get(ActNewsWebDetail.this).put(
                                    "edit_content", "");
                            setResult();
                        }
                    }, 300);
                    break;
                // 新闻详细
                case 1:
                    // Only url-type items send code 1. The thread fills newDetail, and code 2 then
                    // copies its first entry into newsDetailItem.
                    ThreadNewsDetail thread = new ThreadNewsDetail();
                    thread.start();
                    break;
                // 开始收藏
                case 27:
                    ThreadFavorites threadFa = new ThreadFavorites();
                    threadFa.start();
                    break;
                // 开始取消收藏
                case 29:
                    ThreadCancelFavorites threadCancel = new ThreadCancelFavorites();
                    threadCancel.start();
                    break;
                // 判断newsId是否被收藏
                case 25:
                    ThreadCheckFavorites threadCheck = new ThreadCheckFavorites();
                    threadCheck.start();
                    break;
                // 隐藏软键盘
                case 55:
                    hideInput();
                    break;
                // 提交评论
                case 32:
                    ThreadSendComment sendComment = new ThreadSendComment();
                    sendComment.start();
                    break;
                // 滚动到评论区
                case 36:
                    // Only screens opened with comefrom "reply" jump to comments. favoriteBtn
                    // posts this code after the page has delivered its data.
                    if ("reply".equals(comefrom)) {
                        scrollToComment();
                    }
                    break;
                // 恢复webview可点击
                case 37:
                    if (mWebView != null) {
                        mWebView.setClickable(true);
                        // The listener returns false, so touches reach the WebView normally again.
                        mWebView.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }

                        });
                    }
                    break;
                case 53:
                    // Posted by favoriteBtn, so the stored font size is applied after the page's
                    // data has arrived.
                    initSetFont();
                    break;
                // 调用H5方法更新用户信息
                case 84:
                    // Posted after a login returns, so the page can refresh the user shown in it.
                    refreshUserinfo();
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * First entry of the detail response, set by setData.
     */
    NewsDetailItem newsDetailItem = null;
    /**
     * Image URL to share while an image page is showing, set in shouldOverrideUrlLoading.
     */
    String newUrl = "";
    /**
     * Item this screen was opened for, taken from the "newsItem" extra. Its newstype and sub-info
     * decide loadUrl, lifecycle handling and share content.
     */
    private HomeClickEventModule newsItem;
    Intent intent = null;
    // 是否已回退过页面
    boolean comingback = false;

    /**
     * Timestamp string, set together with key so the two always describe the same signature.
     */
    private String timestamp = "";
    private String y0102 = "";
    private String y0103 = "";
    /**
     * True for a top-level comment. Only top-level comments go through commentpop's rate and
     * duplicate check, and the hint reads "我要评论".
     */
    private boolean isZhuComment = false;
    /**
     * Request code of the last returned activity.
     */
    int myResultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this call comes ahead
        // of setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_webdetail);
        // Precondition: the intent must carry a HomeClickEventModule under "newsItem". It is used
        // without a null check here, in onResume and in onPause.
        newsItem = (HomeClickEventModule) this.getIntent().getSerializableExtra(
                "newsItem");
        comefrom = getIntent().getStringExtra("comefrom");
        if (newsItem.getAb0102() != null) {
            TCAgent.onEvent(this, "新闻详情", newsItem.getAb0102());
        }
        initTitle(false, false, "", this, "A", 0, "关闭");
        if (!TextUtils.isEmpty(newsItem.getNewsid())) {
            newsId = newsItem.getNewsid();
        }
        // When the item carries a seq, ThreadDelete sends UpdateMyMessage with that seq and "1,2"
        // in the background, independently of page loading.
        if (!TextUtils.isEmpty(newsItem.getSeq())) {
            seq = newsItem.getSeq();
            // 进行服务器端数据删除
            ThreadDelete threaddelete = new ThreadDelete();
            threaddelete.start();
        }

        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Turns on hardware acceleration for the window, which video playback in the WebView
            // needs.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // 设置key
        setKeyString();

        // 获取屏幕高度
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // 获取像素比例
        Density = ScreenUtils.getScreenDensity(mContext);
        // These stay unclickable until the favoriteBtn bridge has delivered share and favorite
        // data, so a tap cannot act on empty values.
        iv_Sharp.setClickable(false);
        iv_CancelShoucang.setClickable(false);
        iv_Shoucang.setClickable(false);
        // This only sets "middle" when nothing is stored. The stored size is applied later by
        // initSetFont when code 53 arrives.
        if (appS.getPrefString("setFontSize") != null) {
            if (TextUtils.isEmpty((appS.getPrefString("setFontSize")))) {
                fontSize = "middle";
            }
        } else {
            fontSize = "middle";
        }
        // Picks loadUrl. Without sub-info: newstype "url" uses web_link and is external; "news",
        // "video", "photo" and any other type use the asset page; with no newstype, newsId "0"
        // uses web_link and anything else uses the asset page. With sub-info: a subid page when
        // other_fun_id is set, otherwise its web_link.
        if (newsItem.getSubInfo() == null) {
            isChild = false;
            mLinearLayout.setVisibility(View.VISIBLE);
            llFontSize.setVisibility(View.GONE);
            if (newsItem.getNewstype() != null) {
                if (newsItem.getNewstype().equals("url")) {
                    initTitle(false, false, "", this, "", R.drawable.act_yohuo_share, "关闭");
                    findViewById(R.id.iv_backup).setOnClickListener(this);
                    loadUrl = newsItem.getWeb_link();
                    findViewById(R.id.iv_comment).setOnClickListener(this);
                    // Only for link items does this start the detail request; the other branches
                    // rely on the page and its bridges for their data.
                    mHandler.sendEmptyMessage(1);
                    mLinearLayout.setVisibility(View.GONE);
                    isWaiLian = true;
                } else if (newsItem.getNewstype().equals("news")
                        || newsItem.getNewstype().equals("video")) {
                    loadUrl = ZHENGSHI_PRE + "ab0101=" + newsId
                            + "&customerid=" + appS.customerId + "&download=0";
                } else if (newsItem.getNewstype().equals("photo")) {
                    // Photo items switch the bars to dark colours before the page arrives;
                    // favoriteBtn may switch them again once newstype is known.
                    updateToBlack();
                    loadUrl = ZHENGSHI_PRE + "ab0101=" + newsId
                            + "&customerid=" + appS.customerId + "&download=0";
                } else {
                    loadUrl = ZHENGSHI_PRE + "ab0101=" + newsId
                            + "&customerid=" + appS.customerId + "&download=0";
                }
            } else {
                // Newsid "0" marks a plain link. If web_link is null as well, loadUrl stays empty
                // and the error view is shown below.
                if ("0".equals(newsId)) {
                    if (newsItem.getWeb_link() != null) {
                        loadUrl = newsItem.getWeb_link();
                    }
                } else {
                    loadUrl = ZHENGSHI_PRE + "ab0101=" + newsId
                            + "&customerid=" + appS.customerId + "&download=0";
                }

            }
        } else {
            isWaiLian = true;
            if (!TextUtils.isEmpty(newsItem.getSubInfo().getOther_fun_id())) {
                if (TextUtils.isEmpty(newsItem.getSubInfo().getWeb_link())) {
                    // Without a web link, a fixed sub-home page is used. Otherwise "?subid=" is
                    // appended to web_link exactly as given.
                    loadUrl = "http://portal.example:8686/subHome.html?subid="
                            + newsItem.getSubInfo().getOther_fun_id();
                } else {
                    loadUrl = newsItem.getSubInfo().getWeb_link() + "?subid="
                            + newsItem.getSubInfo().getOther_fun_id();
                }
                // customerid is only appended if the user is logged in now. onPageStarted appends
                // it to loadUrl later if a login happens afterwards.
                if (ActApplication.getInstance().bLogin) {
                    loadUrl += "&customerid=" + appS.customerId;
                }
                initTitle(false, false, newsItem.getSubInfo().getAa0202(),
                        this, "", R.drawable.act_yohuo_share, "");
                isChild = true;
            } else {
                isChild = false;
                loadUrl = newsItem.getSubInfo().getWeb_link();
                initTitle(false, false, "", this, "", R.drawable.act_yohuo_share, "关闭");
            }
            findViewById(R.id.iv_comment).setOnClickListener(this);
            findViewById(R.id.iv_backup).setOnClickListener(this);
        }
        strMsg = "正在加载";

        // An empty loadUrl hides the WebView and comment bar and shows the error text. With no
        // network, only a toast is shown and nothing loads.
        if (!TextUtils.isEmpty(loadUrl)) {
            if (appS.hasNetWork()) {
                if (mWebView != null) {
                    mWebView.loadUrl(loadUrl);
                }
            } else {
                Toast.makeText(getApplicationContext(), "当前网络暂不可用，请稍候再试", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            mWebView.setVisibility(View.GONE);
            texterror.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        }
        // The bridges are registered here, after the load request, and they use the fields set
        // above.
        initWeb();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay();
        // 直接初始化分享实例
        mUmShare = UmShare.getInstance(this);

        // Kept for hideInput, which needs a window token to close the keyboard.
        inputview = getWindow().peekDecorView();
        tv_Comment.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logged out: the login screen opens once (request 122), the keyboard closes and
                // the guard is released after 3 s. Logged in: the reply target is reset and the
                // comment popup opens. Returning false lets the touch continue.
                if (!appS.bLogin) {
                    if (!isJumpToLogin) {
                        isJumpToLogin = true;
                        startActivityForResult(new Intent(ActNewsWebDetail.this, ActLogin.class), 122);
                    }
                    hideInput();
                    exitHandler.sendEmptyMessageDelayed(8, 3000);
                } else {
                    isZhuComment = true;
                    sunPinglunId = "";
                    sunPinglunName = "";
                    upclassid = "";
                    ab0603 = "";
                    if (commentpop != null && !commentpop.isPopShow()) {
                        commentpop.showNewsPop();
                    }
                }
                return false;
            }

        });

        tv_reg.setClickable(false);
        // Login state is reloaded from preferences, so it reflects a login made in another screen.
        appS.bLogin = appS.getPrefBoolean("prefLogin");

        Log.i("bLogin", appS.getPrefBoolean("prefLogin")
                + "webview---------------");

        rewardpop = new RewardPop(this, new RewardPop.RewardListener() {

            @Override
            public void rewardSuccess(final String allReward) {
                // The reward has succeeded: hide the loading dialog and popup, then pass the new
                // total to the page's shangCallback on the UI thread.
                mHandler.sendEmptyMessage(7);
                rewardpop.hidePop();
                hideInput();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:shangCallback('"
                                        + allReward + "')");
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void rewardPay(final String rewardDouNum, final String douParams) {
                // Both values are parsed as ints. For example, a reward of 50 with a balance of 30
                // shows an insufficient-balance toast and resets isRewarding; 20 with 30 shows
                // loading and starts the reward thread. A non-numeric value throws
                // NumberFormatException.
                if (Integer.parseInt(rewardDouNum) > Integer
                        .parseInt(appS.jifen)) {
                    rewardpop.isRewarding = false;
                    hideInput();

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showToast("打赏失败，智慧豆余额不足");
                        }
                    });

                } else {

                    mHandler.sendEmptyMessage(6);
                    RewardPop.ZhdRewardInterface zhdrewardinterface = rewardpop.new ZhdRewardInterface(
                            newsId, "" + douParams, "" + rewardDouNum);
                    zhdrewardinterface.start();
                }
            }

            @Override
            public void rewardCancel() {
                rewardpop.hidePop();
                hideInput();
            }

            @Override
            public void recharge() {
                // Closes the popup and opens the top-up screen.
                rewardpop.hidePop();
                hideInput();
                startActivity(new Intent(ActNewsWebDetail.this,
                        ActPayActivity.class));
            }
        });

        customtoast = new CustomToast(getApplicationContext());

        // 评论popwindow设置

        commentpop = new CommentPop(this, new CommentPop.CommentPopListener() {
            @Override
            public void onSendComment(String commentStr) {
                // Logged out: opens login with request 100. Logged in: an empty text shows a
                // toast, a reply to the user's own comment is refused, and otherwise code 32 is
                // posted after 500 ms so ThreadSendComment sends mPLcontent.
                if (appS.bLogin) {
                    if (TextUtils.isEmpty(commentStr) || commentStr == null) {
                        Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    } else {
                        mPLcontent = commentStr;
                        if (ab0603.equals(appS.customerId)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "抱歉，不支持自言自语",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            if (isZhuComment) {
                                // setLimitOneLimit returns 0 to allow the comment, 1 for the same
                                // text again too soon, and 2 for posting too fast. Replies skip
                                // this check and are always queued.
                                int bool = commentpop.setLimitOneLimit(
                                        newsId,
                                        mPLcontent);
                                if (bool == 0) {
                                    // 进行评论
                                    mHandler.sendEmptyMessageDelayed(32, 500);
                                } else if (bool == 2) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                    mContext,
                                                    "您说话太快了，请休息一会儿",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    // Shows or hides the keyboard again after the refusal toast.
                                    toggleInput(getApplicationContext());
                                } else if (bool == 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                    mContext,
                                                    "抱歉，短时间内不能连续评论相同内容",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    toggleInput(getApplicationContext());
                                }
                            } else {
                                mHandler.sendEmptyMessageDelayed(32, 500);
                            }
                        }
                    }
                } else {
                    // Request 100 is used here; its result re-checks favorites and refreshes user
                    // info.
                    startActivityForResult(
                            new Intent(ActNewsWebDetail.this, ActLogin.class),
                            100);
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void setFontContent(TextView tv_tip) {
                // Sets the popup hint. A top-level comment shows "我要评论". A reply shows "回复：" with
                // the name, cut to Utils.getNickNameLength characters when Utils.calculateLength
                // exceeds 22.
                if (isZhuComment) {
                    tv_tip.setText("我要评论");
                } else {
                    if (!TextUtils.isEmpty(sunPinglunId)
                            && !TextUtils.isEmpty(upclassid)) {
                        if (!TextUtils.isEmpty(sunPinglunName)) {
                            if (Utils.calculateLength(sunPinglunName) > 22) {
                                tv_tip.setText("回复："
                                        + sunPinglunName
                                        .substring(
                                                0,
                                                Utils.getNickNameLength(sunPinglunName)));
                            } else {
                                tv_tip.setText("回复：" + sunPinglunName);
                            }
                        }
                    } else {
                        tv_tip.setText("我要评论");
                    }
                }
            }

            @Override
            public void onShowLocation(final int[] inputViewCoordinatesInScreen) {
                // Only replies scroll. The layout params built here are not attached to any view;
                // only addViewFlag and the delayed scroll take effect.
                if (!TextUtils.isEmpty(sunPinglunId)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, (int) span);
                    params.height = (int) span;
                    addViewFlag = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls so the replied item lands at the input box. Example: top2
                            // 100 and itemTop 40 at density 2 give scrollHeight 200 and span 79.5.
                            // With the input at y 500, this scrolls by 200 + 79.5 − 500 = −220.5,
                            // cast to −220.
                            float scroollY = scrollHeight + span
                                    - inputViewCoordinatesInScreen[1];
                            mWebView.scrollBy(0, (int) scroollY);
                        }
                    }, 300);
                }
            }
        });
        commentpop.setSoftHide(true);

        // Registers this screen globally; onDestroy clears the entry only if it still points here.
        ActivityBox.ActNewsWebDetail = this;
        if (!appS.hasNetWork()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 初始设置key
     */
    private void setKeyString() {
        // channelId wins whenever it is non-empty. A device id that is not all digits is also
        // replaced by channelId, even an empty one.
        String deviceId = Utils.getDeviceID();
        if (!TextUtils.isEmpty(appS.channelId)) {
            deviceId = appS.channelId;
        }
        if (!TextUtils.isDigitsOnly(deviceId)) {
            deviceId = appS.channelId;
        }
        y0102 = deviceId;
        y0103 = appS.userPushId;
        // Keeps the timestamp strictly increasing across calls. If the last stored value is 1000
        // and the clock also reads 1000, 1001 is used and stored. A stored 0 means no value yet,
        // so the current time is stored unchanged.
        long ll_currentMillion = System.currentTimeMillis();
        long lastMillions = appS.getLastMillionsHttp();
        if (lastMillions == 0) {
            appS.setLastMillionsHttp(ll_currentMillion);
        } else {
            if (ll_currentMillion <= lastMillions) {
                ll_currentMillion = lastMillions + 1;
            }
            appS.setLastMillionsHttp(ll_currentMillion);
        }
        timestamp = "" + ll_currentMillion;

        // The key is derived from the timestamp string, a fixed string and the chosen device id,
        // so it changes with every call.
        key = Utils.getGeneralKey(String.valueOf(ll_currentMillion),
                "YOUR_SIGN_SECRET", deviceId);

    }

    /**
     * 当前页面是否与打开的页面同一站点（用户信息和key只交给它）
     */
    private boolean onOpenedSite() {
        // Before any page has started, the check passes. After that, scheme and host of the
        // current page must match loadUrl, ignoring case; String.valueOf turns a missing host into
        // "null". For example, an asset page with scheme file and no host does not match an https
        // page.
        if (pageUrl == null) {
            return true;
        }
        // Uri.parse does not validate the URL, so malformed input just gives null parts, which
        // compare as "null".
        Uri page = Uri.parse(pageUrl);
        Uri opened = Uri.parse(loadUrl);
        return String.valueOf(page.getScheme()).equalsIgnoreCase(String.valueOf(opened.getScheme()))
                && String.valueOf(page.getHost()).equalsIgnoreCase(String.valueOf(opened.getHost()));
    }

    /**
     * Besides resuming, this handles video: iframe pages reload, other pages get videoStop, and
     * only link items and sub-info pages call mWebView.onResume().
     */
    protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        pm.isScreenOn();
        // Pages that reported an iframe are reloaded instead of having videoStop run.
        if (biframe) {
            mWebView.reload();
        } else {
            videoStop();
        }
        // These are the same two cases that onPause pauses, so onResume and onPause stay paired.
        if (newsItem.getSubInfo() == null) {
            if (newsItem.getNewstype() != null
                    && newsItem.getNewstype().equals("url")) {
                mWebView.onResume();
            }
        } else {
            mWebView.onResume();
        }

    }

    protected void onPause() {
        super.onPause();
        videoStop();
        // For link items and sub-info pages, the page is reloaded and then paused; other pages
        // only get videoStop.
        if (newsItem.getSubInfo() == null) {
            if (newsItem.getNewstype() != null
                    && newsItem.getNewstype().equals("url")) {
                mWebView.reload();
                mWebView.onPause();
            }
        } else {
            mWebView.reload();
            mWebView.onPause();
        }
    }

    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    private void updateToBlack() {
        // Callers include JavaScript bridge methods, which run off the main thread, so the view
        // changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title view may be absent, so it is checked before use.
                if (findViewById(R.id.web_view_title) != null) {
                    findViewById(R.id.web_view_title)
                            .setBackgroundColor(
                                    getResources().getColor(
                                            R.color.web_black));
                }

                iv_back.setImageResource(R.drawable.home_backup_white);
                mLinearLayout.setBackgroundColor(getResources().getColor(
                        R.color.web_black));
                tv_Comment.setBackgroundResource(R.drawable.yuanjiao_news_black_bg);
                tv_Comment.setHintTextColor(getResources().getColor(
                        R.color.web_hint_gray));
                tv_Comment.setHint("输入评论");
                iv_toComment.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.tomiaodian_white));
                iv_Shoucang.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_fav_white));
                iv_Sharp.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.news_share_white));
                tv_left.setTextColor(getResources().getColor(
                        R.color.white));
            }
        });
    }

    private void updateToWhite() {
        // Restores the light bar and title background; posted to the UI thread for the same reason
        // as updateToBlack.
        runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                tv_left.setTextColor(getResources().getColor(
                        R.color.white));
                layoutTitle = (LinearLayout) findViewById(R.id.web_view_title);
                if (layoutTitle != null) {
                    layoutTitle
                            .setBackgroundResource(R.drawable.home_title_bg);
                }

                iv_back.setImageResource(R.drawable.home_backup_white);
                mLinearLayout.setBackgroundColor(getResources().getColor(
                        R.color.white));
                tv_Comment.setBackgroundResource(R.drawable.yuanjiao_news_black_bg);
                tv_Comment.setHintTextColor(getResources().getColor(
                        R.color.web_hint_gray));
                iv_toComment.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.tomiaodian));
                iv_Shoucang.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.non_btn_fav));
                iv_Sharp.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.news_share));
            }
        });
    }

    /**
     * Both fav and num are parsed here, before the UI work, so a non-numeric value throws to the
     * caller before any view changes. The UI work then sets the badge, the favorite icons and the
     * bottom bar.
     */
    private void updateMyNews(String fav, String num, String newsID,
                              String download) {
        newsId = newsID;
        int isFav = Integer.parseInt(fav);
        Num = Integer.parseInt(num);
        runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                try {
                    // Badge style: 0 hides it, 1 to 9 gives a 13 dp red circle, 10 and above use
                    // the commentnum1 drawable. The badge is only shown while the comment popup is
                    // closed.
                    if (Num == 0) {
                        commentNum.setVisibility(View.GONE);
                    } else if (Num > 0 && Num < 10) {
                        if (!commentpop.isPopShow()) {
                            commentNum.setVisibility(View.VISIBLE);
                            int width = ScreenUtils.dp2px(getApplicationContext(), 13);
                            commentNum.setBackgroundDrawable(UIUtils.roundedColorDrawable(
                                    Color.RED, width, width));
                        }
                    } else if (Num >= 10) {
                        if (!commentpop.isPopShow()) {
                            commentNum.setVisibility(View.VISIBLE);
                            commentNum.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.commentnum1));
                        }
                    }
                    // Text: 1 to 9999 is shown as is; anything else shows Num / 10000 followed by
                    // "万", so 25000 shows "2万".
                    if (Num > 0 && Num < 10000) {
                        commentNum.setText(Num + "");
                    } else {
                        int n = Num / 10000;
                        commentNum.setText(n + "万");
                    }
                    // isFav 0 shows the add icon and 1 shows the cancel icon; other values leave
                    // both as they are.
                    switch (isFav) {
                        case 0:
                            bShoucang = false;
                            iv_CancelShoucang.setVisibility(View.GONE);
                            iv_Shoucang.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            bShoucang = true;
                            iv_CancelShoucang.setVisibility(View.VISIBLE);
                            iv_Shoucang.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // download "0" shows the comment bar and resets the font button to "A"; any other
                // value hides the bar.
                if ("0".equals(download)) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    llFontSize.setVisibility(View.GONE);
                    tv_reg.setText("A");
                    tv_reg.setTextSize(20);
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                tv_reg.setClickable(true);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    void initWeb() {
        // These settings repeat initView's and are applied again just before the bridges are
        // added.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished unblocks them, so the text appears
        // first.
        mWebView.getSettings().setBlockNetworkImage(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) { // 21=Android 5.0系统
            // From API 21, http content is allowed inside https pages.
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The page asks for navigation from the current location to a point. appS.mll must be set;
        // otherwise a toast is shown. Note the argument order: longitude first, but LatLng takes
        // latitude first.
        mWebView.addJavascriptInterface(new NaviBtn() {
            @JavascriptInterface
            public void onClickNaviBtn(final String longitude, final String latitude) {

                if (appS.mll == null) {
                    showToast("没有定位");
                } else {
                    try {
                        LatLng pt2 = new LatLng(Double.parseDouble(latitude), Double
                                .parseDouble(longitude));
                        LatLng pt1 = new LatLng(appS.mll.latitude,
                                appS.mll.longitude);
                        NaviParaOption para = new NaviParaOption();
                        para.startPoint(pt1);
                        para.endPoint(pt2);

                        // Opens web map navigation. If the map app is missing or does not support
                        // it, a dialog offers to install it.
                        try {
                            BaiduMapNavigation.openWebBaiduMapNavi(para,
                                    ActNewsWebDetail.this);
                        } catch (BaiduMapAppNotSupportNaviException e) {
                            e.printStackTrace();
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ActNewsWebDetail.this);
                            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            // 调起百度地图客户端
                                            OpenClientUtil
                                                    .getLatestBaiduMapApp(ActNewsWebDetail.this);
                                        }
                                    });

                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            builder.create().show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, "naviBtn");
        // ret "0" hides the comment and font rows and clears the title; any other value shows the
        // comment bar. View changes are posted to the UI thread.
        mWebView.addJavascriptInterface(new HideInput() {
            @Override
            @JavascriptInterface
            public void hiddenBottomView(final String ret) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret.equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLinearLayout.setVisibility(View.GONE);
                                    llFontSize.setVisibility(View.GONE);
                                    initTitle(false, false, "",
                                            ActNewsWebDetail.this, "", 0, "");
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLinearLayout.setVisibility(View.VISIBLE);
                                    llFontSize.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }).start();
            }
        }, "JsHiddenBottomView");
        // Main data entry from the page. It parses the count, reads each element of the JSON array
        // (the last element's fields win, reward rules accumulate), sets share content, colours
        // and comment permission, then calls updateMyNews. An exception stops the rest of the try
        // block silently. Codes 36 and 53 are posted afterwards in every case.
        mWebView.addJavascriptInterface(new FavoriteBtn() {
            @Override
            @JavascriptInterface
            public void onClickFavoriteBtn(String json, String num, String newsId, String download) {
                mHandler.sendEmptyMessage(7);
                String fav = "";
                String imgurl = "", share_link = "", sharetitle = "", shrecontent = "", sharezy = "";
                List<RewardPop.RewardRule> ruleList = new ArrayList<RewardPop.RewardRule>();
                try {
                    // A count is optional; when present it updates the badge before the JSON is
                    // parsed.
                    if (num != null && !TextUtils.isEmpty(num)) {
                        Num = Integer.parseInt(num);
                        setNums();
                    }

                    JSONArray js = new JSONArray(json);
                    for (int i = 0; i < js.length(); i++) {

                        JSONObject temp = (JSONObject) js.get(i);

                        fav = temp.getString("isfavorites");
                        isPlable = temp.getString("ab0117");
                        // picLive
                        newsType = temp.getString("newstype");
                        imgurl = temp.getString("ab0104");
                        share_link = temp.getString("share_link");
                        // picLive share links carry the type so the shared page can tell.
                        if (newsType.equalsIgnoreCase("picLive")) {
                            share_link += "&newsType=" + "picLive";
                        }
                        sharetitle = temp.getString("ab0102");
                        sharezy = temp.getString("ab0107");
                        shrecontent = temp.getString("ab0205");

                        if (temp.has("reward_rule")) {
                            JSONArray jarray = (JSONArray) temp
                                    .get("reward_rule");
                            for (int j = 0; j < jarray.length(); j++) {
                                RewardPop.RewardRule rule = rewardpop.new RewardRule();
                                JSONObject jobject = (JSONObject) jarray.get(j);
                                String idn = jobject.getString("idn");
                                String reward = jobject.getString("reward");
                                rule.setIdn(idn);
                                rule.setReward(reward);
                                ruleList.add(rule);
                            }

                        }
                        if (temp.has("TFreward")) {
                            canReward = temp.getString("TFreward");
                        }
                        if (temp.has("Areward")) {
                            allReward = temp.getString("Areward");
                        }
                    }
                    rewardpop.setRuleList(ruleList);
                    if (mUmShare == null) {
                        mUmShare = UmShare.getInstance(ActNewsWebDetail.this);
                    }
                    if (mUmShare != null) {

                        // Asks for a 200x200 thumbnail of the page image for the share card.
                        strImgUrl = imgurl + "?h=200&w=200";
                        // The summary ab0107 is preferred; ab0205 is used only when it is empty.
                        if (!TextUtils.isEmpty(sharezy)) {
                            mUmShare.setShareContent(share_link,
                                    strImgUrl, sharetitle, sharezy);
                        } else {
                            mUmShare.setShareContent(share_link,
                                    strImgUrl, sharetitle, shrecontent);
                        }
                    }

                    if ("photo".equals(newsType)) {
                        updateToBlack();
                    } else {
                        updateToWhite();
                    }
                    if ("1002".equals(isPlable)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_Comment.setText("本条新闻暂不支持评论");
                                tv_Comment.setEnabled(false);
                                tv_Comment.setFocusable(false);
                                tv_Comment.setFocusableInTouchMode(false);
                                findViewById(R.id.iv_comment).setVisibility(
                                        View.INVISIBLE);
                            }
                        });
                    } else if ("1001".equals(isPlable)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_Comment.setText("");
                                tv_Comment.setHint("输入评论");
                                tv_Comment.setEnabled(true);
                                tv_Comment.setFocusable(true);
                                tv_Comment.setFocusableInTouchMode(true);
                            }
                        });
                    }
                    // The buttons are enabled only after updateMyNews parsed fav and num without
                    // error.
                    updateMyNews(fav, num, newsId, download);
                    iv_Sharp.setClickable(true);
                    iv_CancelShoucang.setClickable(true);
                    iv_Shoucang.setClickable(true);
                } catch (Exception e) {
                }

                // getPrefString must not return null here, or this line throws.
                if (!appS.getPrefString("hasShowPop").equals("true")) {
                    mHandler.sendEmptyMessage(58);
                }
                mHandler.sendEmptyMessage(36);
                mHandler.sendEmptyMessage(53);
            }
        }, "favoriteBtn");
        mWebView.addJavascriptInterface(new WxFriendShareBtn() {
            @Override
            @JavascriptInterface
            public void onClickWxFriendShareBtn() {
                // Sharing opens platform UI, so it is moved to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMyShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                });
            }
        }, "wxFriendShareBtn");
        mWebView.addJavascriptInterface(new WxShareBtn() {
            @Override
            @JavascriptInterface
            public void onClickWxShareBtn() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMyShare(SHARE_MEDIA.WEIXIN);
                    }
                });
            }
        }, "wxShareBtn");
        mWebView.addJavascriptInterface(new WeiboShareBtn() {
            @Override
            @JavascriptInterface
            public void onClickWeiboShareBtn() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMyShare(SHARE_MEDIA.SINA);
                    }
                });
            }
        }, "weiboShareBtn");

        mWebView.addJavascriptInterface(new CommReplay() {
            @Override
            @JavascriptInterface
            public void onClickCommReplay() {
            }
        }, "commReplay");

        // Opens the dialer with the number filled in; the user still places the call.
        mWebView.addJavascriptInterface(new Call() {
            @Override
            @JavascriptInterface
            public void onClickCallBtn(String tel) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }, "callBtn");

        mWebView.addJavascriptInterface(new MyIframe() {
            @Override
            @JavascriptInterface
            public void hasIframe(String flag) {
                // Only "1" sets biframe. No call clears it, so it lasts for the whole screen.
                System.out.print(flag + "----");
                if ("1".equals(flag)) {
                    biframe = true;
                }
            }
        }, "myiframe");

        /**
         * 获取用户信息
         */
        mWebView.addJavascriptInterface(new GetMyUser() {
            @Override
            @JavascriptInterface
            public String getUserInfo(String login) {
                // "yes" opens login if needed and returns an empty string. "no" returns the stored
                // myuserinfo JSON, or a loginStatus 0 object when logged out, but only while
                // onOpenedSite holds. Any other value, or another site, returns an empty string.
                String json = "";
                if ("yes".equals(login)) {
                    if (!appS.bLogin) {
                        startActivityForResult(new Intent(ActNewsWebDetail.this,
                                ActLogin.class), 122);
                    }
                } else if ("no".equals(login) && onOpenedSite()) {
                    try {
                        if (appS.bLogin) {
                            if (TextUtils.isEmpty(appS.getPrefString("myuserinfo"))) {
                                json = "";
                            } else {
                                json = appS.getPrefString("myuserinfo");
                            }
                        } else {

                            json = JSON
                                    .toJSON("{\"loginStatus\":\"0\"}")
                                    .toString();
                        }
                        Log.i("ActWeb", json);
                    } catch (Exception e) {
                        json = "";
                    }
                }
                return json;
            }
        }, "getmyuser");

        /**
         * 获取版本
         */
        mWebView.addJavascriptInterface(new MyVersion() {
            @Override
            @JavascriptInterface
            public String getVer() {
                // Strips a debug suffix from the first "-": "2.3.1-debug" becomes "2.3.1".
                String ver = Utils.getPackageVer(getApplicationContext());
                if (ver.contains("-debug")) {
                    int index = ver.indexOf("-");
                    ver = ver.substring(0, index);
                }
                return ver;
            }
        }, "getmyversion");

        /**
         * 环境
         */
        mWebView.addJavascriptInterface(new MyApp() {
            @Override
            @JavascriptInterface
            public String getEnv() {
                // Fixed value the page can use to detect it is running inside this app.
                return "zhcsapp";
            }
        }, "mapp");

        mWebView.addJavascriptInterface(new GetMyKey() {
            @Override
            @JavascriptInterface
            public String getKey() {
                // Other sites get an empty string. Otherwise each call makes a fresh key with a
                // newer timestamp and returns a query fragment that starts with "&", ready to
                // append.
                if (!onOpenedSite()) {
                    return "";
                }
                setKeyString();
                return "&y0102=" + y0102 + "&y0103=" + y0103 + "&timestamp="
                        + timestamp + "&key=" + key;
            }
        }, "getmykey");

        /**
         * 获取参数 回复，言
         */
        mWebView.addJavascriptInterface(new GetSunCommentId() {
            @Override
            @JavascriptInterface
            public void onSubComment(String sunId, String sunname, String mclassid,
                                     String mab0603, String positionTop, String top2, String itemTop) {
                // 打开一个输入框进行编辑输入.
                if (appS.bLogin) {
                    isZhuComment = false;
                    isSunTogInput = true;
                    sunPinglunId = "";
                    sunPinglunName = "";
                    upclassid = "";
                    ab0603 = "";

                    sunPinglunId = sunId;
                    sunPinglunName = sunname;
                    upclassid = mclassid;
                    Log.i("upclassid", upclassid);
                    Log.i("sunPinglunId", sunPinglunId);
                    ab0603 = mab0603;
                    android.util.Log.i("ab0603", ab0603);
                    // top2 is parsed as an int, so a decimal value throws, while itemTop may be
                    // fractional. positionTop is not read.
                    scrollHeight = Integer.parseInt(top2);
                    span = Float.parseFloat(itemTop);
                    // 将scrollHeight\span转型为真正的坐标
                    scrollHeight = scrollHeight * Density;
                    // For example, itemTop 40 at density 2 gives span 79.5.
                    span = (float) (span * Density - 0.5);
                    if (ab0603.equals(appS.customerId)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "抱歉，不支持自言自语", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The field gets focus and the keyboard is toggled before the
                                // popup opens.
                                tv_Comment.requestFocus();
                                ((InputMethodManager) tv_Comment.getContext()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE))
                                        .toggleSoftInput(0,
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                if (commentpop != null
                                        && !commentpop.isPopShow()) {
                                    commentpop.showNewsPop();
                                }
                            }
                        });
                    }
                } else {
                    startActivityForResult(
                            new Intent(ActNewsWebDetail.this, ActLogin.class),
                            122);
                }
            }
        }, "getsuncommentid");

        // 得到分享次数.

        mWebView.addJavascriptInterface(new GetShareCount() {
            @Override
            @JavascriptInterface
            public int getShareCount() {
                // Lets the page read how many shares succeeded in this screen.
                return mycount;
            }
        }, "getmysharecount");

        // 设置分享次数.
        mWebView.addJavascriptInterface(new SetShareCount() {
            @Override
            @JavascriptInterface
            public void setShareCount(int count) {
                // The page can overwrite the count, including resetting it.
                mycount = count;
                Log.i("webview", count + "");
            }
        }, "setmysharecount");

        mWebView.addJavascriptInterface(new GetReward() {
            @Override
            @JavascriptInterface
            public void onClickShangBtn() {
                Log.i("tag", "我进打赏方法了");
                // Logged out: opens login. When canReward is not "1001": shows a toast. Otherwise:
                // opens the reward popup if it is not already showing.
                if (!appS.bLogin) {
                    startActivityForResult(new Intent(ActNewsWebDetail.this,
                            ActLogin.class), 122);
                } else if (!"1001".equals(canReward.trim())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.ShowToast(getApplicationContext(),
                                    "这条新闻暂不支持打赏");
                        }
                    });
                } else {
                    if (!rewardpop.isShowing()) {
                        rewardpop.showRewardPop();
                    }
                }
            }
        }, "getreward");
        mWebView.addJavascriptInterface(new GoMyTopic() {
            @Override
            @JavascriptInterface
            public void goTopic(String id) {
            }
        }, "gomytopic");
        mWebView.addJavascriptInterface(new GoMyAt() {
            @Override
            @JavascriptInterface
            public void goAt(String id) {
            }
        }, "gomyat");
    }

    public void setMyShare(SHARE_MEDIA sharemedia) {
        // A successful share adds one to mycount; a cancel posts code 55 after 1 s to close the
        // keyboard the share UI left open.
        mUmShare.shareSingle(sharemedia,
                new UmShare.OnUMShareListenerCallBack() {

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        mycount++;
                        Log.i("webview", mycount + "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        mHandler.sendEmptyMessageDelayed(55,
                                1000);
                    }
                });
    }

    /**
     * Maps the stored size to a seekbar position: small 0, middle 250, big 500. A missing or empty
     * value falls back to middle. An unknown stored value leaves the seekbar where it is but is
     * still sent to the page.
     */
    private void initSetFont() {
        if (mSeekbar != null) {
            if (appS.getPrefString("setFontSize") != null) {
                if (!TextUtils.isEmpty((appS.getPrefString("setFontSize")))) {
                    fontSize = appS.getPrefString("setFontSize");
                    if ("small".equals(fontSize)) {
                        mSeekbar.setProgress(0);
                    } else if ("middle".equals(fontSize)) {
                        mSeekbar.setProgress(250);
                    } else if ("big".equals(fontSize)) {
                        mSeekbar.setProgress(500);
                    }
                } else {
                    fontSize = "middle";
                    mSeekbar.setProgress(250);
                }
            } else {
                fontSize = "middle";
                mSeekbar.setProgress(250);
            }
            setFontSize();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public void fullScreen() {
        // 检测是横向还是纵屏方式
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Above API 20, script is injected that plays the first video inside a .video-player
            // element and asks the browser for fullscreen; the title and comment bar are hidden
            // and the window goes fullscreen without layout limits.
            if (android.os.Build.VERSION.SDK_INT > 20) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                String videofullscreen = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
                        + "video.play();"
                        + "if (video.webkitRequestFullScreen) {video.webkitRequestFullScreen();}"
                        + " else if (video.mozRequestFullScreen) {"
                        + "video.mozRequestFullScreen();} else if (video.msRequestFullscreen)"
                        + " {video.msRequestFullscreen();} else if (video.webkitEnterFullScreen)"
                        + "{video.webkitEnterFullScreen();video.controls = null;video.nocontrols();}";
                // 构造H5视频全屏播放js代码
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:" + videofullscreen);
                }
                findViewById(R.id.web_view_title).setVisibility(View.GONE);
                fullscreen = true;
                mLinearLayout.setVisibility(View.GONE);
                WindowManager.LayoutParams lp2 = getWindow()
                        .getAttributes();
                lp2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(lp2);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // 如果是安卓4.4以下就使用原生方式播放全屏视频
                if (xwebchromeclient != null) {
                    // On older versions, fullscreen goes through the chrome client's custom view
                    // path with no view.
                    xwebchromeclient.onShowCustomView(null, null);
                }
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            findViewById(R.id.web_view_title).setVisibility(View.VISIBLE);
            if (xwebchromeclient != null) {
                xwebchromeclient.onHideCustomView();
            }
        }
    }

    private void setData() {

        // Returns without change on a null or empty response, so newsDetailItem keeps its old
        // value.
        if ((newDetail == null) || (newDetail.size() == 0)) {
            return;
        }
        newsDetailItem = newDetail.get(0);

    }

    /**
     * Reads only the first result. On success it swaps the icons and clears retCancelFavorites; on
     * failure it only shows a toast.
     */
    private void setFavorites() {
        if (Favorites != null) {
            if (Favorites.size().intValue() > 0) {
                AddLogHistory Item = Favorites.get(0);
                if (Item.getSuccess()) {
                    bShoucang = true;
                    retCancelFavorites = false;
                    iv_Shoucang.setVisibility(View.GONE);
                    iv_CancelShoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * On success it shows the add icon again and sets retCancelFavorites, so closing the screen
     * reports the removal to the caller.
     */
    private void setCancelFavorites() {
        if (cancelFavorites != null) {
            if (cancelFavorites.size().intValue() > 0) {
                AddLogHistory Item = cancelFavorites.get(0);
                if (Item.getSuccess()) {
                    flFav.setVisibility(View.VISIBLE);
                    bShoucang = false;
                    retCancelFavorites = true;
                    iv_CancelShoucang.setVisibility(View.GONE);
                    iv_Shoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * A check only sets the icons and bShoucang, and leaves retCancelFavorites unchanged.
     */
    private void setCheckFavorites() {
        if (checkFavorites != null) {
            if (checkFavorites.size().intValue() > 0) {
                AddLogHistory Item = checkFavorites.get(0);
                if (Item.getSuccess()) {
                    flFav.setVisibility(View.VISIBLE);
                    bShoucang = true;
                    iv_CancelShoucang.setVisibility(View.VISIBLE);
                    iv_Shoucang.setVisibility(View.GONE);
                } else {
                    flFav.setVisibility(View.VISIBLE);
                    bShoucang = false;
                    iv_CancelShoucang.setVisibility(View.GONE);
                    iv_Shoucang.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Calls the page's onClickCommBtn, which the page must define.
     */
    private void scrollToComment() {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:onClickCommBtn()");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the current size keyword to the page's setFontSize.
     */
    private void setFontSize() {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:setFontSize('" + fontSize + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the whole comment list after a top-level comment.
     */
    private void refreshComment() {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:onRefreshComm()");
            }
        } catch (Exception e) {
        }
    }

    private void refreshUserinfo() {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:refreshUserinfo()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the thread of one comment after a reply, passing the returned sun id.
     */
    private void refreshComment(String sunPinglunId) {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:onRefreshComm('" + sunPinglunId
                        + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 隐藏输入法软键盘
    public void hideInput() {
        // Does nothing when no decor view was captured in onCreate.
        if (inputview != null) {
            inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(inputview.getWindowToken(), 0);

        }

    }

    // 去兑吧
    private void setDuiba() {
        // 兑吧界面的回调接口
        ActCreditPoint.creditsListener = new ActCreditPoint.CreditsListener() {

            @Override
            public void onShareClick(WebView webView, String shareUrl,
                                     String shareThumbnail, String shareTitle, String shareSubtitle) {

            }

            @Override
            public void onLoginClick(WebView webView, String currentUrl) {
            }

            @Override
            public void onCopyCode(WebView mWebView, String code) {
            }

            @Override
            public void onLocalRefresh(WebView mWebView, String credits) {
            }
        };
    }

    private void initView() {
        // 评论
        mLinearLayout = (LinearLayout) findViewById(R.id.fl_send_comment);
        // 字体大小布局
        llFontSize = (LinearLayout) this.findViewById(R.id.ll_fontSize);
        // The comment bar starts hidden; onCreate, the page bridges and navigation decide when it
        // shows.
        mLinearLayout.setVisibility(View.GONE);

        // 全屏播放
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);

        activityRootView = findViewById(R.id.ll_main);
        mlayout = (LinearLayout) findViewById(R.id.mlayout);
        mWebView = (MyWebview2) findViewById(R.id.news_webview);
        tv_Comment = (MyEditText) findViewById(R.id.tv_comment);
        flFav = (FrameLayout) findViewById(R.id.web_fl_fav);
        // 收藏按钮
        iv_Shoucang = (ImageView) findViewById(R.id.web_iv_shoucang);
        // 分享按钮
        iv_Sharp = (ImageView) findViewById(R.id.web_iv_sharp_news);
        // 评论点此按钮可跳转到评论模块
        iv_toComment = (ImageView) findViewById(R.id.iv_toComment);
        iv_CancelShoucang = (ImageView) findViewById(R.id.web_iv_fav_cancel);
        // 字体大小 seekbar
        mSeekbar = (SeekBar) findViewById(R.id.my_seekbar);

        iv_back = (ImageView) findViewById(R.id.iv_backup);

        tv_reg = (TextView) findViewById(R.id.tv_reg);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setText("关闭");

        // 错误提示
        texterror = (TextView) findViewById(R.id.web_exception);
        // 设置评论数对象
        commentNum = (TextView) findViewById(R.id.tv_commentnum);

        iv_Sharp.setOnClickListener(this);
        iv_toComment.setVisibility(View.VISIBLE);
        iv_toComment.setOnClickListener(this);
        iv_Shoucang.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        // 多行输入
        tv_Comment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        tv_left.setVisibility(View.GONE);
        tv_reg.setVisibility(View.VISIBLE);

        tv_reg.setText("A");
        tv_reg.setTextSize(20);
        tv_reg.setTextColor(getResources().getColor(R.color.white));
        iv_CancelShoucang.setOnClickListener(this);

        mWebView.setScrollBarStyle(1);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true);

        // android适配H5离线缓存的问题
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // DOM storage is off while the database and app cache are on; the cache path matches the
        // one clearWebViewCache1 deletes.
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME;
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        // 是否允许在webView上多个窗口弹出
        mWebView.getSettings().setSupportMultipleWindows(true);
        // 支持缩放
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // 支持JS
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置当前webView访问文件系统
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setGeolocationEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 打开视频全屏播放
        xwebchromeclient = new FullscreenableChromeClient(this, mHandler);
        // The chrome client receives mHandler as well as the activity.
        mWebView.setWebChromeClient(xwebchromeclient);
        mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(ActNewsWebDetail.this, "异常:! " + description,
                        Toast.LENGTH_LONG).show();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Shows a loading dialog for external pages. The super call forwards to the String
                // overload below, so its link rules still apply.
                if (isWaiLian) {
                    showLoading(ActNewsWebDetail.this, "");
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, final String murl,
                                      Bitmap favicon) {
                // pageUrl is what onOpenedSite checks, so it is updated for every page that
                // starts.
                originalurl = view.getOriginalUrl();
                pageUrl = murl;
                // Detail pages get the font button back and lose the right icon.
                if (murl.contains("ab0101")) {
                    tv_reg.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                }
                // If the user logged in after a subid page first loaded, customerid is appended to
                // loadUrl for later use.
                if (isWaiLian && isChild && murl.indexOf("subid") != -1) {
                    if (ActApplication.getInstance().bLogin
                            && !murl.contains("&customerid")) {
                        loadUrl += "&customerid=" + appS.customerId;
                    }

                }
                if (isWaiLian) {
                    wailianUrl = murl;
                }

                super.onPageStarted(view, murl, favicon);
            }

            // Hides the external loading dialog, posts the title update to run after this
            // callback, and unblocks network images.
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                if (isWaiLian) {
                    hideLoading();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Subid pages take the page title and the share icon and hide the comment
                        // bar. Special pages after the first get the title and "关闭" text.
                        if (isWaiLian && isChild && url.indexOf("subid") != -1) {
                            if (xwebchromeclient != null
                                    && findViewById(R.id.iv_comment) != null) {
                                initTitle(false, false, view.getTitle(),
                                        ActNewsWebDetail.this, "",
                                        R.drawable.act_yohuo_share, "关闭");
                                findViewById(R.id.iv_comment).setOnClickListener(
                                        ActNewsWebDetail.this);
                                findViewById(R.id.iv_backup).setOnClickListener(
                                        ActNewsWebDetail.this);
                            }
                            mLinearLayout.setVisibility(View.GONE);
                        } else {
                            if (url.indexOf("special.html?ab0101=") != -1
                                    && !isFirst
                                    && findViewById(R.id.iv_backup) != null) {
                                mLinearLayout.setVisibility(View.GONE);
                                commentNum.setVisibility(View.GONE);
                                initTitle(false, false, view.getTitle(),
                                        ActNewsWebDetail.this, "",
                                        R.drawable.act_yohuo_share, "关闭");
                                findViewById(R.id.iv_backup).setOnClickListener(
                                        ActNewsWebDetail.this);
                            }
                        }
                    }
                }, 0);
                mWebView.getSettings().setBlockNetworkImage(false);

                Log.i("bLogin",
                        appS.getPrefBoolean("prefLogin")
                                + "onPageFinished---------------");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    final String myurl) {
                // Rewrites download=1 to download=0 and loads that instead: a link ending
                // "&download=1" loads as "&download=0".
                if (myurl.contains("download=1")) {
                    String replace = myurl.replace("download=1", "download=0");
                    view.loadUrl(replace);
                    return true;
                } else {
                    final String url = myurl;
                    hideInput();
                    Uri apkuri = Uri.parse(url);
                    // mailto, geo and tel links are handed to other apps, so onReceivedError no
                    // longer fires for them.
                    if ((url != null && url.startsWith("mailto:"))
                            || url.startsWith("geo:") || url.startsWith("tel:")) {
                        // 警告：如果其他程序里处理a标签，你的程序将不
                        // 会再接收到onReceivedError回调
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(i);
                        return true;
                    }
                    // apk links are opened with ACTION_VIEW rather than loaded in the WebView.
                    if (url.endsWith(".apk") || url.contains(".apk?")) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                apkuri);
                        startActivity(viewIntent);
                        return true; // 没有更多要处理的了，如果这个函数返回false，url里的apk会被下载下来
                    } else if (url.endsWith("tour.html")) {
                        if (appS.hasNetWork()) {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(i);
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "当前网络暂不可用，请稍候再试",
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } else if (url.contains("duiba.com.cn")) {
                        // 打开积分商城
                        Intent intent = new Intent();
                        intent.setClass(ActNewsWebDetail.this,
                                ActCreditPoint.class);
                        intent.putExtra("navColor", "#ffffff");
                        intent.putExtra("titleColor", "#000000");
                        intent.putExtra("url", url);
                        intent.putExtra("comefrom", "web");
                        intent.putExtra("newsItem", newsItem);
                        startActivity(intent);
                        setDuiba();
                        finish();
                        return true;
                    }

                    // Offline, every remaining link is blocked and a toast is shown.
                    if (!appS.hasNetWork()) {
                        Toast.makeText(getApplicationContext(), "当前网络暂不可用，请稍候再试",
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Special pages count as external. Detail pages count as internal only if the
                    // current page is not already external. Images set isPng. Every other link
                    // becomes external. The comment bar shows only for internal detail pages.
                    if (url.indexOf("special.html?ab0101=") != -1) {
                        isWaiLian = true;
                    } else if (url.indexOf("ab0101") != -1 && !isWaiLian) {
                        isWaiLian = false;
                        mLinearLayout.setVisibility(View.VISIBLE);
                        llFontSize.setVisibility(View.GONE);
                        isPng = false;

                    } else {
                        if (url.endsWith(".jpg") || url.endsWith(".png")
                                || url.endsWith(".JPEG")
                                || url.contains("/pic.html")) {
                            isPng = true;
                            isWaiLian = false;
                            tv_reg.setVisibility(View.GONE);
                            llFontSize.setVisibility(View.GONE);
                            ivRight.setVisibility(View.VISIBLE);
                            if (url.startsWith("file:")) {
                                // For file: image links, the first 38 characters are dropped and
                                // the rest is shared.
                                newUrl = url.substring(38, url.length());
                            } else {
                                newUrl = url;
                            }
                            initTitle(false, false, "", ActNewsWebDetail.this,
                                    "", R.drawable.act_yohuo_share, "");
                            findViewById(R.id.iv_comment).setOnClickListener(
                                    ActNewsWebDetail.this);
                            findViewById(R.id.iv_backup).setOnClickListener(
                                    ActNewsWebDetail.this);
                        } else {
                            isPng = false;
                            isWaiLian = true;
                        }

                        mLinearLayout.setVisibility(View.GONE);
                    }
                    // External pages get a title for their kind: special and subid pages use the
                    // page title (no "关闭" the first time), detail pages get the "A" button, and
                    // others get share plus "关闭".
                    if (isWaiLian) {
                        if (url.indexOf("special.html?ab0101=") != -1) {
                            mLinearLayout.setVisibility(View.GONE);
                            commentNum.setVisibility(View.GONE);
                            if (isFirst) {
                                isFirst = false;
                                initTitle(false, false, view.getTitle(),
                                        ActNewsWebDetail.this, "",
                                        R.drawable.act_yohuo_share, "");
                            } else {
                                initTitle(false, false, view.getTitle(),
                                        ActNewsWebDetail.this, "",
                                        R.drawable.act_yohuo_share, "关闭");
                            }
                            findViewById(R.id.iv_backup).setOnClickListener(
                                    ActNewsWebDetail.this);
                        } else if (url.indexOf("ab0101") != -1) {
                            initTitle(false, false, "", ActNewsWebDetail.this,
                                    "A", 0, "关闭");
                            ivRight.setVisibility(View.GONE);
                        } else if (url.indexOf("subid") != -1 && isChild
                                && isWaiLian) {
                            if (isFirst) {
                                isFirst = false;
                                initTitle(false, false, view.getTitle(),
                                        ActNewsWebDetail.this, "",
                                        R.drawable.act_yohuo_share, "");
                            } else {
                                initTitle(false, false, view.getTitle(),
                                        ActNewsWebDetail.this, "",
                                        R.drawable.act_yohuo_share, "关闭");
                            }

                            mLinearLayout.setVisibility(View.GONE);
                        } else {
                            initTitle(false, false, "", ActNewsWebDetail.this,
                                    "", R.drawable.act_yohuo_share, "关闭");
                        }
                        findViewById(R.id.iv_comment).setOnClickListener(
                                ActNewsWebDetail.this);
                        findViewById(R.id.iv_backup).setOnClickListener(
                                ActNewsWebDetail.this);
                        wailianUrl = url;
                    }

                }
                // else 返回false,webview自己处理这个链接
                return false;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                // Resubmits form data without asking the user.
                resend.sendToTarget();
            }
        });
        hideInput();

        // Not focusable, so a touch goes through its touch listener to the popup instead of the
        // soft keyboard.
        tv_Comment.setFocusable(false);

        tv_Comment.setFocusableInTouchMode(false);

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Snaps the thumb: up to 125 is small (0), 126 to 374 is middle (250), 375 and
                // above is big (500). A drag to 300 sends "middle" and sets 250. The snap is not
                // from the user, so it does not run this again.
                if (fromUser) {
                    if (progress <= 125) {
                        fontSize = "small";
                        setFontSize();
                        mSeekbar.setProgress(0);
                    } else if (progress > 125 && progress < 375) {
                        fontSize = "middle";
                        setFontSize();
                        mSeekbar.setProgress(250);
                    } else if (progress >= 375) {
                        fontSize = "big";
                        setFontSize();
                        mSeekbar.setProgress(500);
                    }
                }
            }
        });

    }

    public void hideCustomView() {
        // xwebchromeclient must already be set, which happens in initView.
        xwebchromeclient.onHideCustomView();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pauses any video once the window is attached.
        videoStop();
    }

    @Override
    public void onClick(View view) {
        // Close, back, favorite, share and font clicks. Close and back return to the main screen
        // when opened with comefrom "start", and report a cancelled favorite through setResult
        // before finishing.
        switch (view.getId()) {
            case R.id.tv_left:
                if ("start".equals(comefrom)) {
                    finish();
                    startActivity(new Intent(this, ActMainActivity.class));
                    return;
                }
                if (mWebView != null) {
                    videoStop();
                }
                mUmShare = null;
                if (retCancelFavorites) {
                    intent = new Intent(this, ActFavorites.class);
                    intent.putExtra("news_id", newsId);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_toComment:
                scrollToComment();
                break;
            // Both favorite buttons need a login. Logged out opens request 100; logged in posts
            // the request code 200 ms later.
            case R.id.web_iv_shoucang:
                if (!appS.bLogin) {
                    Intent intent = new Intent(this, ActLogin.class);
                    startActivityForResult(intent, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(
                            27, 200);
                }
                break;
            case R.id.web_iv_fav_cancel:
                if (!appS.bLogin) {
                    Intent intent = new Intent(this, ActLogin.class);
                    startActivityForResult(intent, 100);
                } else {
                    mHandler.sendEmptyMessageDelayed(
                            29, 200);
                }
                break;
            // Opens the share panel with content already set by favoriteBtn; a successful share
            // adds to mycount.
            case R.id.web_iv_sharp_news: {
                if (mUmShare != null) {
                    mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            mycount++;
                            Log.i("webview", mycount + "");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Log.e("222", "44444");

                        }
                    });
                }
            }
            break;
            case R.id.iv_backup:
                hideInput();
                if ("start".equals(comefrom)) {
                    finish();
                    startActivity(new Intent(this, ActMainActivity.class));
                    return;
                }
                // Goes back in history when possible, showing the close text except on image
                // pages. Otherwise it leaves fullscreen video first, and only finishes when no
                // video is fullscreen.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    if (!isPng) {
                        tv_left.setVisibility(View.VISIBLE);
                    }
                    comingback = true;
                } else {
                    mUmShare = null;
                    if (retCancelFavorites) {
                        intent = new Intent(this, ActFavorites.class);
                        intent.putExtra("news_id", newsId);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    if (xwebchromeclient.inCustomView()) {
                        hideCustomView();
                        return;
                    }
                    if (mWebView != null) {
                        videoStop();
                    }
                    finish();
                }
                break;
            case R.id.iv_comment:
                // Chooses share content in this order: image pages share newUrl; plain items share
                // their web link, replaced by the external URL and title when external; sub-info
                // items share the external page, or their link when btn_type is "3".
                if (isPng) {
                    mUmShare.setShareContent(newUrl, "", "", "");
                } else if (newsItem != null && newsItem.getSubInfo() == null) {
                    mUmShare.setShareContent(newsItem.getWeb_link(), "",
                            newsItem.getAb0102(), newsItem.getAb0102());
                    if (isWaiLian) {
                        if (TextUtils.isEmpty(wailianTitle)) {
                            wailianTitle = FullscreenableChromeClient.mTitle;
                        }
                        if (TextUtils.isEmpty(wailianUrl)) {
                            wailianUrl = loadUrl;
                        }
                        mUmShare.setShareContent(wailianUrl, "", wailianTitle,
                                wailianTitle);
                    }
                } else {
                    if (isWaiLian) {
                        if (TextUtils.isEmpty(wailianTitle)) {
                            wailianTitle = FullscreenableChromeClient.mTitle;
                        }
                        if (loadUrl.indexOf("subid") != -1) {
                            wailianTitle = FullscreenableChromeClient.mTitle;
                        }
                        if (TextUtils.isEmpty(wailianUrl)) {
                            wailianUrl = loadUrl;
                        }
                        mUmShare.setShareContent(wailianUrl, "", wailianTitle,
                                wailianTitle);
                    } else if ("3".equals(newsItem.getSubInfo().getBtn_type())) {
                        mUmShare.setShareContent(newsItem.getSubInfo()
                                        .getWeb_link(), "",
                                newsItem.getSubInfo().getAa0202(), newsItem
                                        .getSubInfo().getAa0202());
                    }
                }
                hideInput();
                if (mUmShare != null) {
                    mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            mycount++;
                            Log.i("webview", mycount + "");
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
            case R.id.tv_reg:
                // Toggling is ignored while the comment popup is open. Confirming saves fontSize
                // to preferences and restores the comment bar.
                if (!commentpop.isPopShow()) {
                    if (!isShowFont) {
                        mLinearLayout.setVisibility(View.GONE);
                        llFontSize.setVisibility(View.VISIBLE);
                        isShowFont = true;
                        tv_reg.setText("确定");
                        tv_reg.setTextColor(getResources().getColor(
                                R.color.white));
                        tv_reg.setTextSize(14);
                    } else {
                        appS.setPrefString("setFontSize", fontSize);
                        mLinearLayout.setVisibility(View.VISIBLE);
                        llFontSize.setVisibility(View.GONE);
                        isShowFont = false;
                        tv_reg.setText("A");
                        tv_reg.setTextColor(getResources().getColor(
                                R.color.white));
                        tv_reg.setTextSize(20);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onBackPressed() {
        hideInput();
        // An open comment popup closes first. Then, as with the back button: history back, leave
        // fullscreen video, or clear the WebView cache and finish.
        if (commentpop.isPopShow()) {
            commentpop.closeNewsPop();
        } else {
            if ("start".equals(comefrom)) {
                finish();
                startActivity(new Intent(this, ActMainActivity.class));
                return;
            }
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                comingback = true;
                if (!isPng) {
                    tv_left.setVisibility(View.VISIBLE);
                }
            } else {
                mUmShare = null;
                if (retCancelFavorites) {
                    intent = new Intent(this, ActFavorites.class);
                    intent.putExtra("news_id", newsId);

                    setResult(Activity.RESULT_OK, intent);
                }
                // 这里是判断进入视频全屏播放布局
                if (xwebchromeclient.inCustomView()) {
                    hideCustomView();
                    return;
                }
                if (mWebView != null) {
                    videoStop();
                    clearWebViewCache1();
                }
                finish();
                super.onBackPressed();
            }
        }
    }

    private void setResult() {

        // Applies a comment result unless the user cancelled. A reply refreshes its thread; a
        // top-level comment refreshes the list and records the text for the duplicate check. Both
        // add one to Num.
        if (!bUserCancel && NewsComments != null) {
            if (NewsComments.size().intValue() > 0) {
                final AddLogHistory Item = NewsComments.get(0);
                if (Item.getSuccess()) {
                    // A non-empty sun id means the server treated the comment as a reply.
                    if (!TextUtils.isEmpty(Item.getSunId())) {
                        Num = Num + 1;
                        refreshComment(Item.getSunId());
                    } else {
                        Num = Num + 1;
                        refreshComment();
                        commentpop.setPrefOneLimit(newsId, mPLcontent);
                    }
                    setNums();
                    tv_Comment.setText("");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), Item.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    private void setNums() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text part: 1 to 9999 is shown as is, and anything else shows tens of
                // thousands with "万". The style part below hides the badge at 0.
                if (Num > 0 && Num < 10000) {
                    commentNum.setVisibility(View.VISIBLE);
                    commentNum.setText(Num + "");
                } else {
                    commentNum.setVisibility(View.VISIBLE);
                    int n = Num / 10000;
                    commentNum.setText(n + "万");
                }
                if (Num == 0) {
                    commentNum.setVisibility(View.GONE);
                } else if (Num > 0 && Num < 10) {
                    commentNum.setVisibility(View.VISIBLE);
                    int width = ScreenUtils.dp2px(getApplicationContext(), 13);
                    commentNum.setBackgroundDrawable(UIUtils.roundedColorDrawable(
                            Color.RED, width, width));
                } else if (Num >= 10) {
                    commentNum.setVisibility(View.VISIBLE);
                    commentNum.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.commentnum1));
                }
            }
        });
    }

    public class ThreadNewsDetail extends Thread {

        @Override
        public void run() {
            // Skipped if the user cancelled or no id is set. 7 is sent again in finally, so the
            // dialog is hidden on every path.
            if (!bUserCancel) {
                strMsg = "请稍候...";

                if (!TextUtils.isEmpty(newsId)) {
                    newDetail = NewsDetail.getInstance(ActNewsWebDetail.this,
                            newsId, appS.customerId);
                    try {
                        // A null or empty response only hides the dialog; code 2 is sent only when
                        // data arrived.
                        if (newDetail == null
                                || newDetail.size().intValue() == 0) {
                            mHandler.sendEmptyMessage(7);
                            return;
                        }

                        mHandler.sendEmptyMessage(2);

                    } catch (Exception ex) {
                        mHandler.sendEmptyMessage(7);
                        ex.printStackTrace();
                    } finally {

                        mHandler.sendEmptyMessage(7);
                    }
                }

            }
        }
    }


    public class ThreadFavorites extends Thread {
        @Override
        public void run() {

            // Shows a loading dialog, requests the add, and posts 28 only for a non-empty result;
            // finally always posts 7.
            if (!"".equals(newsId)) {
                strMsg = "正在提交...";
                mHandler.sendEmptyMessage(6);

                Favorites = AddFavorites.getInstance(
                        ActNewsWebDetail.this, newsId,
                        appS.customerId);

                try {

                    if (Favorites == null || Favorites.size().intValue() == 0) {
                        mHandler.sendEmptyMessage(7);
                        return;
                    }
                    mHandler.sendEmptyMessage(28);

                } catch (Exception ex) {
                    mHandler.sendEmptyMessage(7);
                    ex.printStackTrace();

                } finally {
                    mHandler.sendEmptyMessage(7);
                }
            }
        }
    }

    public class ThreadCheckFavorites extends Thread {
        @Override
        public void run() {

            // Runs without a loading dialog. An empty result shows the add icon; otherwise code 31
            // applies the result.
            if (!"".equals(newsId)) {
                checkFavorites = CheckFavorites.getInstance(
                        ActNewsWebDetail.this, newsId,
                        appS.customerId);

                try {

                    if (checkFavorites == null
                            || checkFavorites.size().intValue() == 0) {
                        // 视图只能在主线程修改
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_Shoucang.setVisibility(View.VISIBLE);
                            }
                        });
                        return;
                    }
                    mHandler.sendEmptyMessage(31);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }
    }

    public class ThreadCancelFavorites extends Thread {
        @Override
        public void run() {

            // Same pattern as ThreadFavorites, but a non-empty result posts 30.
            if (!"".equals(newsId)) {
                strMsg = "正在提交...";
                mHandler.sendEmptyMessage(6);
                cancelFavorites = CancelFavorites.getInstance(
                        ActNewsWebDetail.this, newsId,
                        appS.customerId);

                try {

                    if (cancelFavorites == null
                            || cancelFavorites.size().intValue() == 0) {
                        mHandler.sendEmptyMessage(7);
                        return;
                    }
                    mHandler.sendEmptyMessage(30);

                } catch (Exception ex) {
                    mHandler.sendEmptyMessage(7);
                    ex.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(7);
                }
            }
        }
    }

    protected void onRestart() {
        super.onRestart();
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        myResultCode = requestCode;
        commentpop.setBackCode(requestCode);
        // Request 100 (favorite or comment login) re-checks favorites after 50 ms and refreshes
        // user info after 80 ms; request 122 only refreshes user info, and only when logged in.
        if (requestCode == 100) {
            if (appS.bLogin) {
                mHandler.sendEmptyMessageDelayed(
                        25, 50);
                mHandler.sendEmptyMessageDelayed(84, 80);
            }
        } else if (requestCode == 122) {
            if (appS.bLogin) {
                mHandler.sendEmptyMessage(84);
            }
        }
        // Every return closes the keyboard and the comment popup, then passes the result to the
        // share SDK so its callbacks fire.
        hideInput();
        commentpop.closeNewsPop();
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops video and clears caches, then detaches, stops, unhooks and destroys the WebView
        // and nulls it. Later checks of mWebView != null rely on that.
        videoStop();
        clearWebViewCache1();
        if (mWebView != null) {
            LinearLayout ll = (LinearLayout) activityRootView;
            ll.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroy();
            mWebView = null;
        }
        mUmShare = null;
        ACache.get(this).put("edit_content", "");
        if (commentpop != null) {
            commentpop = null;
        }
        // Clears the global reference only if no newer instance has replaced it.
        if (ActivityBox.ActNewsWebDetail == this)
            ActivityBox.ActNewsWebDetail = null;
    }

    private void videoStop() {
        // Does nothing until newsType is known. It pauses the element with id newsVideo_html5_api,
        // then removes every iframe so embedded players stop too.
        if (!TextUtils.isEmpty(newsType)) {
            String videopause = "var video = document.getElementById('newsVideo_html5_api');video.pause();";
            if (mWebView != null) {
                mWebView.loadUrl("javascript:" + videopause);
            }
            String videopause1 = "var iframes = document.getElementsByTagName('iframe'); for (var i = 0; i < iframes.length; i++) { iframes[i].parentNode.removeChild(iframes[i]);}";
            if (mWebView != null) {
                mWebView.loadUrl("javascript:" + videopause1);
            }
        }
    }

    /**
     * 如果输入法显示则隐藏，如果隐藏则显示
     *
     * @param context android应用的上下文环境
     */
    private void toggleInput(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    interface fullScreen {

        @JavascriptInterface
        void onFullScreen();

    }

    interface inactiveScreen {

        @JavascriptInterface
        void onInactiveScreen();

    }

    interface WxFriendShareBtn {
        @JavascriptInterface
        void onClickWxFriendShareBtn();
    }

    interface WxShareBtn {
        @JavascriptInterface
        void onClickWxShareBtn();
    }

    interface WeiboShareBtn {
        @JavascriptInterface
        void onClickWeiboShareBtn();
    }

    interface CommReplay {
        @JavascriptInterface
        void onClickCommReplay();
    }

    @Override
    public void finish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The decor's child views are removed on the UI thread before finishing.
                ViewGroup view = (ViewGroup) getWindow().getDecorView();
                view.removeAllViews();
            }
        });
        super.finish();
    }

    /**
     * 删除cache
     */
    public void clearWebViewCache1() {
        // Deletes the two WebView databases, then the cache directory under getCacheDir and the
        // app cache directory from initView.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(
                getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Removes children first, because a directory can only be deleted once it is empty.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    public class ThreadSendComment extends Thread {

        @Override
        public void run() {

            // Skipped if cancelled or no id is set. Empty text shows a toast. Otherwise it clears
            // the field, shows loading, sends the comment with the reply target, and posts 33 only
            // for a non-empty result.
            if (!bUserCancel) {
                if (!("".equals(newsId))) {
                    if (TextUtils.isEmpty(mPLcontent)) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(
                                                R.string.msg_empty_contents),
                                        Toast.LENGTH_LONG).show();
                                tv_Comment.setText("");
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tv_Comment.setText("");
                            }
                        });
                        strMsg = "正在提交...";
                        mHandler.sendEmptyMessage(6);

                        NewsComments = AddNewsComments.getInstance(
                                ActNewsWebDetail.this, newsId,
                                appS.customerId, mPLcontent,
                                sunPinglunId, upclassid, ab0603, "");

                        try {

                            if (NewsComments == null
                                    || NewsComments.size().intValue() == 0) {
                                mHandler.sendEmptyMessage(7);
                                return;
                            }
                            // 完成评论后，调用h5接口页面完成刷新
                            mHandler.sendEmptyMessage(33);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {

                            mHandler.sendEmptyMessage(7);
                        }
                    }
                }
            }
        }
    }

    /**
     * Argument order matches the bridge method: top is parsed as an int and itemTop as a float.
     */
    interface GetSunCommentId {
        @JavascriptInterface
        void onSubComment(String sunId, String sunnName,
                          String mupclassid, String ab0603, String position, String top, String itemTop);
    }

    interface GetMyKey {
        @JavascriptInterface
        String getKey();
    }

    /**
     * The page passes longitude first and latitude second.
     */
    interface NaviBtn {
        @JavascriptInterface
        void onClickNaviBtn(String longitude, String latitude);

    }

    interface HideInput {
        @JavascriptInterface
        void hiddenBottomView(String ret);

    }

    /**
     * json is an array of objects; num and download are strings, and num must parse as an int.
     */
    interface FavoriteBtn {
        @JavascriptInterface
        void onClickFavoriteBtn(String json, String num, String newsId, String download);
    }

    interface Call {
        @JavascriptInterface
        void onClickCallBtn(String tel);
    }


    interface MyIframe {
        @JavascriptInterface
        void hasIframe(String flag);
    }

    interface GetMyUser {
        @JavascriptInterface
        String getUserInfo(String login);
    }

    interface MyVersion {
        @JavascriptInterface
        String getVer();
    }

    interface MyApp {
        @JavascriptInterface
        String getEnv();
    }

    interface GetShareCount {
        @JavascriptInterface
        int getShareCount();
    }

    interface SetShareCount {
        @JavascriptInterface
        void setShareCount(int count);
    }

    interface GetReward {
        @JavascriptInterface
        void onClickShangBtn();

    }

    interface GoMyTopic {
        @JavascriptInterface
        void goTopic(String id);
    }

    interface GoMyAt {
        @JavascriptInterface
        void goAt(String id);
    }


    public class ThreadDelete extends Thread {

        @Override
        public void run() {
            // Restores customerId from preferences if it is empty, since this runs early in
            // onCreate.
            if (appS.customerId == null || TextUtils.isEmpty(appS.customerId)) {
                appS.customerId = appS.getPrefString("customerId");
            }
            UpdateMyMessage.getInstance(getApplicationContext(),
                    appS.customerId, seq, "1,2");
        }
    }
}
