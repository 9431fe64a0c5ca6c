package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.DanMuAdapter;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.api.SearchPanelList;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Base64;
import com.eltevan.apps.zhhn.common.DanMuClearEdittext;
import com.eltevan.apps.zhhn.ctrl.MyWebView;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.HtmlRegexpUtil;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.vo.TanMu;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.tavendo.autobahn.WebSocketConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;

/**
 * Activity for one live channel; it is the click listener for every control and the callback
 * target of the tab fragments.
 */
public class ActAiErMuLive extends ActBase implements View.OnClickListener,
		LiveDetailInterface {
	/**
	 * Upper limit for a chat entry as measured by calculateLength, where two ASCII characters
	 * count as one, so 150 ASCII characters or 75 wide characters fit.
	 */
	private static final int MAX_COUNT = 75;
	/**
	 * Titles of the three pager tabs; getCount returns their number and getPageTitle indexes into
	 * them.
	 */
	private final static String titlearr[] = { "聊天", "主播", "视角" };
	private CustomProgressDialog mDialog = null;
	private MyWebView myWebView = null;
	private TextView mErrorTips = null;
	private SearchPanelList PaneList = null;
	private TabPageIndicator indicator;
	private ViewPager pager;
	/**
	 * Player page address taken from the channel record's webplay_link; an empty string or the
	 * text "null" makes playAiErMuLive show the error tip instead of loading.
	 */
	private String currentRtmpUrl = "";
	private String ad0101 = "";
	private LinearLayout llLayout = null;
	/**
	 * Set by moveTaskToBack so that onRestart knows to resume the video.
	 */
	private boolean ret = false;
	private RelativeLayout frameLayout = null;
	private RelativeLayout rela_tanmu = null;
	private TabPageIndicatorAdapter indicatorAdapter;
	private WebChromeClient chromeClient = null;
	private View myView = null;
	private View xCustomView;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	private UmShare mUmShare = null;
	/**
	 * Outgoing chat fields passed to getMyJson; msgtype, priority and msgcodetype are also
	 * overwritten by each received message in case 76, and case 75 resets msgtype and msgcodetype
	 * before sending.
	 */
	String msgtype = "1";
	String priority = "1";
	String msgcodetype = "2";
	String usergrade = "1";
	String giftid = "";
	String msgBody = "";
	String viewed = "";
	String online;
	String MYCUSTOMERID = "";
	/**
	 * True while the landscape layout is shown; set by onShowCustomView and setFull, cleared by
	 * onHideCustomView, and read by the handler to choose the input field and whether to fly text.
	 */
	boolean fullscreen = false;
	private LinearLayout ll_tanmu;
	private RelativeLayout rl_zhuangtai;
	private ImageButton mediacontroller_play;
	private DanMuViewHelp dmHelpview;
	private DanMuClearEdittext tanmu_et;
	private DanMuClearEdittext lltanmu_et;
	private LinearLayout ll_main;
	private FrameLayout aiermuFrame;
	TextView tvonline;
	ListView tanmulv;
	ArrayList<TanMu> tanmulist;
	DanMuAdapter danmuadapter;
	private View inputview;
	/**
	 * Incoming chat entries pass through this queue on their way to message 39; case 76 polls
	 * right after each offer, so it hands back the entry just added.
	 */
	private ConcurrentLinkedQueue<TanMu> queue;
	/**
	 * Shared buffer holding the text of the line currently being flown; message 39 refills it and
	 * CreateTanmuThread posts it as message 77.
	 */
	private StringBuffer strbuff;
	Animation anim;
	/**
	 * Usable height of the danmaku layer in pixels, computed on first use by getRandomTopMargin
	 * and then cached for the activity's life.
	 */
	private int validHeightSpace;
	/**
	 * Number of horizontal lanes the danmaku layer is split into, derived once from
	 * validHeightSpace.
	 */
	private int linesCount;
	/**
	 * Top margins of lanes currently holding a flying line; getRandomTopMargin adds to it, the
	 * animation end removes from it, and message 39 empties it.
	 */
	private Set<Integer> existMarginValues = new HashSet<Integer>();
	private FrameLayout title_top = null;
	ImageView ohuo_back_img = null;
	ImageView ohuo_share_img = null;
	private ImageButton btnclosedm;
	private ImageButton btnopendm;
	private ImageButton sendtanmu;// 平板弹幕按钮
	private ImageButton btnsenddm;// 横屏底弹幕按钮
	/**
	 * Whether flying text is enabled in landscape; toggled by the open/close danmaku buttons.
	 */
	boolean openDanmu = true;
	private ImageButton btlock;
	/**
	 * When true the landscape control bar stays hidden and taps on the video do not bring it back.
	 */
	boolean ll_lock = false;
	/**
	 * Limits the "too many characters" toast to one until message 8 clears this flag one second
	 * after an edit.
	 */
	boolean bExitReady = false;
	private ImageButton btnback;// 横屏下返回按钮
	private ImageButton btnshare;// 横屏下分享按钮
	private LinearLayout llzhuangtai;// 横屏状态栏
	/**
	 * "1001" lets the chat socket start and accept input, "1002" disables both inputs and shows a
	 * notice that the channel does not allow comments.
	 */
	String ismessage = "1001";
	private DanMuFactory dmfactory;
	private String imgUrl = "";
	/**
	 * Message sequence number from the intent; when present ThreadDelete reports it to the server
	 * once at startup.
	 */
	private String seq = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the live page is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_aiermu_live);
		Utils.SetEvent(ActAiErMuLive.this,
				getString(R.string.item_ai_er_mu_live_code));
		initView();
		if (savedInstanceState != null) {
			myWebView.restoreState(savedInstanceState);
		}
		// Cover image used as the share picture once setData has the share text.
		imgUrl = getIntent().getExtras().getString("img");
		mUmShare = UmShare.getInstance(ActAiErMuLive.this);
		appS.bLogin = appS.getPrefBoolean("prefLogin");
		if (ActApplication.getInstance().hasNetWork()) {
			// The channel id comes from the news_id extra; without it no fetch is posted, and
			// ismessage then keeps its default "1001".
			if (getIntent().getStringExtra("news_id") != null) {
				ad0101 = getIntent().getStringExtra("news_id");
				myHandler.sendEmptyMessage(1);
				// Overwrites ismessage with the intent value; getStringExtra returns null when the
				// extra is absent, and a null here fails the "1001" test below so the socket is
				// not started.
				ismessage = getIntent().getStringExtra("ismessage");
			}
		} else {
			// 显示错误提示
			if (mErrorTips.getVisibility() == View.GONE) {
				mErrorTips.setVisibility(View.VISIBLE);
			}
			if (mDialog != null) {
				mDialog.hideProgressDialog();
				mDialog = null;
			}
		}
		// The tabs are created after ad0101 is read so that getItem can place the channel id into
		// each fragment's arguments.
		initTab();
		// 获取整个view树形图
		inputview = this.getWindow().peekDecorView();
		// Both helpers are created with empty callbacks; dmfactory is used for connecting and
		// sending, dmHelpview only to build outgoing JSON via getMyJson.
		dmfactory = new DanMuFactory() {

			@Override
			public void getMessage(Message msg) {
			}
		};
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0f);

		dmHelpview = new DanMuViewHelp() {

			@Override
			public void dmClickListenner(View view) {

			}
		};
		// First connection attempt one second after creation, only for channels that allow chat.
		if ("1001".equals(ismessage)) {
			myHandler.sendEmptyMessageDelayed(26, 1000);
		}
		hideInput();
		// queue is created here, after initView, so nothing may offer to it before onCreate
		// reaches this point.
		queue = new ConcurrentLinkedQueue<TanMu>();
		// A non-empty seq extra triggers a one-off background call to UpdateMyMessage.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("seq"))) {
			seq = getIntent().getStringExtra("seq");
			ThreadDelete threaddelete = new ThreadDelete();
			threaddelete.start();
		}

	}

	@Override
	public void getOnlineTextView(TextView textview) {
		tvonline = textview;
	}

	@Override
	public void getList(ListView lv) {
		tanmulv = lv;
	}

	int myPosition;

	/**
	 * Called when the user selects a tab: tab 0 (chat) rebuilds the list adapter, scrolls to the
	 * newest entry and shows the input bar, tabs 1 and 2 hide it; the index is kept in myPosition
	 * so onHideCustomView can restore the same state.
	 */
	@Override
	public void getPosition(int position) {
		switch (position) {
		case 0:
			if (tanmulist != null && tanmulv != null && tanmulist.size() != 0) {
				setTanmuAdapter(tanmulist, tanmulv);
				tanmulv.setSelection(tanmulist.size());
			}
			ll_tanmu.setVisibility(View.VISIBLE);
			break;

		case 1:
			ll_tanmu.setVisibility(View.GONE);
			break;
		case 2:
			ll_tanmu.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		myPosition = position;
		hideInput();
	}

	/**
	 * Switches the screen to another channel: posts message 1 to fetch it, recreates the tabs with
	 * the new ad0101, clears the chat list and, for "1002", shows the no-comment notice and
	 * disables both inputs.
	 */
	@Override
	public void setVideoUrl(String url, String ad0101, String title,
			String ismessage) {
		this.ad0101 = ad0101;
		myHandler.sendEmptyMessage(1);
		initTabAgain();
		this.ismessage = ismessage;
		// The list is cleared after initTabAgain but before the "1002" check, so the notice
		// becomes the only entry for such a channel.
		tanmulist.clear();
		if ("1002".equals(ismessage)) {
			TanMu tanmu = new TanMu();
			tanmu.setContent("本频道不允许吐槽");
			tanmulist.add(tanmu);
			setTanmuAdapter(tanmulist, tanmulv);
			tanmulv.setSelection(tanmulist.size());
			tanmu_et.setEnabled(false);
			lltanmu_et.setEnabled(false);
		} else {
			tanmu_et.setEnabled(true);
			lltanmu_et.setEnabled(true);
		}
		// A fresh connection object is handed to dmfactory; message 26 two seconds later starts it
		// only if it is not connected and ismessage is "1001".
		WebSocketConnection conn = new WebSocketConnection();
		dmfactory.setWsC(conn);
		myHandler.sendEmptyMessageDelayed(26, 2000);
	}

	@Override
	public void disConnectSocket() {
		// Closes the socket only when it reports connected.
		if (dmfactory != null && dmfactory.getWsC().isConnected())
			dmfactory.disConnect();
	}

	/**
	 * 初始化
	 */
	private void initTab() {
		// Binds a new TabPageIndicatorAdapter to the pager and ties the indicator to that pager.
		indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		pager.setAdapter(indicatorAdapter);
		indicator.setViewPager(pager);
	}

	/**
	 * 数据改变时刷新
	 */
	private void initTabAgain() {
		// Rebuilds the pager for a new channel; because getItemPosition returns POSITION_NONE, the
		// old fragments are dropped and new ones are built with the current ad0101.
		indicatorAdapter = null;
		indicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		indicatorAdapter.notifyDataSetChanged();
		// Removing the pager's child views before setting the new adapter clears the fragments of
		// the previous channel from the screen.
		pager.removeAllViews();
		pager.setAdapter(indicatorAdapter);
		indicator.notifyDataSetChanged();
		indicator.setViewPager(pager);
	}

	/**
	 * 设置视频显示在前台的动作
	 */
	@Override
	protected void onResume() {
		// On every return to the foreground the video is resumed (or paused if the screen is off),
		// a reconnect is scheduled two seconds later, and the layout matching the fullscreen flag
		// is reapplied.
		super.onResume();
		playAiErMu();
		myHandler.sendEmptyMessageDelayed(26, 2000);
		if (fullscreen) {
			setFull();
		} else {
			exitFullScreen();
		}
	}

	/**
	 * 讲直播融入界面中
	 */
	private void playAiErMu() {
		// Uses PowerManager.isScreenOn: play when the screen is on, pause otherwise, so a resume
		// with the screen off does not start playback.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		if (isScreenOn) {
			// Every play and pause call in this class targets the first video element inside the
			// first element with class video-player on the loaded page.
			String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
					+ "video.play();";
			if (myWebView != null) {
				myWebView.loadUrl("javascript:" + video);
			}
		} else {
			String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
					+ "video.pause();";
			if (myWebView != null) {
				myWebView.loadUrl("javascript:" + video);
			}
		}
	}

	/**
	 * 控件初始化
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initView() {
		// Looks up all views, configures the WebView and attaches this activity as click listener
		// for the tappable areas and buttons.
		frameLayout = (RelativeLayout) findViewById(R.id.rela_video);
		rela_tanmu = (RelativeLayout) findViewById(R.id.rela_tanmu);
		llLayout = (LinearLayout) findViewById(R.id.line);
		myWebView = (MyWebView) findViewById(R.id.live_aiermu_webview);
		mErrorTips = (TextView) findViewById(R.id.error_tips);
		ll_tanmu = (LinearLayout) findViewById(R.id.ll_tanmu);
		rl_zhuangtai = (RelativeLayout) findViewById(R.id.re_layout_zhuangtai);
		mediacontroller_play = (ImageButton) findViewById(R.id.mediacontroller_play);
		ohuo_back_img = (ImageView) findViewById(R.id.ohuo_back_img);
		title_top = (FrameLayout) findViewById(R.id.title_top);
		ohuo_share_img = (ImageView) findViewById(R.id.ohuo_share_img);

		// 设置支持JavaScript
		myWebView.getSettings().setJavaScriptEnabled(true);
		// 设置可以打开窗口
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 连接设置网页视图的客户端
		chromeClient = new MyWebChromeClient();
		myWebView.setWebChromeClient(chromeClient);
		// MyWebChromeClient handles the page's fullscreen requests, xWebViewClientent runs page
		// script after each load.
		myWebView.setWebViewClient(new xWebViewClientent());
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 排列容器中的数据

		// 横向滚动条
		myWebView.setHorizontalScrollBarEnabled(false);
		// 垂直滚动条
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setOnClickListener(this);

		// Appends " Rong/2.0" to the WebView's default user agent string.
		String USER_AGENT_STRING = myWebView.getSettings().getUserAgentString() + " Rong/"
				+ "2.0";
		myWebView.getSettings().setUserAgentString(USER_AGENT_STRING);
		myWebView.getSettings().setSupportZoom(false); // 隐藏缩放工具
		myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		myWebView.getSettings().setLoadWithOverviewMode(true); // 缩小至屏幕大小
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.indicator_pager);
		tanmu_et = (DanMuClearEdittext) findViewById(R.id.tanmu_et);
		sendtanmu = (ImageButton) findViewById(R.id.bt_sendtanmu);
		llzhuangtai = (LinearLayout) findViewById(R.id.ll_layout_zhuangtai);
		btnback = (ImageButton) findViewById(R.id.img_btn_back);
		btnshare = (ImageButton) findViewById(R.id.ib_btn_share);
		btnsenddm = (ImageButton) findViewById(R.id.ll_bt_sendtanmu);
		btnopendm = (ImageButton) findViewById(R.id.ll_bt_openTanmu);
		btnclosedm = (ImageButton) findViewById(R.id.ll_bt_closeTanmu);
		lltanmu_et = (DanMuClearEdittext) findViewById(R.id.ll_tanmu_et);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		aiermuFrame = (FrameLayout) findViewById(R.id.aiermu_frame_layout_video);
		tanmulist = new ArrayList<TanMu>();
		sendtanmu.setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		btnback.setOnClickListener(this);
		btnshare.setOnClickListener(this);
		btnsenddm.setOnClickListener(this);
		btnopendm.setOnClickListener(this);
		btnclosedm.setOnClickListener(this);
		ohuo_back_img.setOnClickListener(this);
		ohuo_share_img.setOnClickListener(this);
		strbuff = new StringBuffer();
		btlock = (ImageButton) findViewById(R.id.btlock);
		aiermuFrame.setOnClickListener(this);
		findViewById(R.id.myview).setOnClickListener(this);
		btlock.setOnClickListener(this);
		// Each input field gets its own watcher that enforces MAX_COUNT on that field.
		lltanmu_et.addTextChangedListener(mTextWatcher1);
		tanmu_et.addTextChangedListener(mTextWatcher2);
		initMain();

	}

	/**
	 * Watches layout changes of the root content to detect the soft keyboard.
	 */
	private void initMain() {
		ll_main.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private boolean keyboardShown = false;

					@Override
					public void onGlobalLayout() {
						// Height difference between the root view and ll_main; above 100 pixels
						// the keyboard is taken as shown and the pager is hidden so the input
						// stays visible.
						int heightDiff = ll_main.getRootView().getHeight()
								- ll_main.getHeight();
						// 软键盘弹出时隐藏页签内容
						if (heightDiff > 100) {
							pager.setVisibility(View.GONE);
							keyboardShown = true;
						} else {
							pager.setVisibility(View.VISIBLE);
							// Only on the transition from keyboard shown to hidden is a reconnect
							// tried, and only when the socket exists, is not connected and
							// ismessage is "1001".
							boolean wasShown = keyboardShown;
							keyboardShown = false;
							if (wasShown && dmfactory != null
									&& dmfactory.getWsC() != null
									&& !dmfactory.getWsC().isConnected()
									&& "1001".equals(ismessage)) {
								dmfactory.start(myHandler, ActAiErMuLive.this,
										ad0101);
							}

						}

					}
				});
	}

	/**
	 * 判断字数
	 */
	private long calculateLength(CharSequence c) {
		// Counts characters with code points 1 to 126 as half and every other character as one,
		// then rounds; "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5 which Math.round turns
		// into 2.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * Length guard for the portrait input tanmu_et; mTextWatcher1 below does the same for the
	 * landscape input lltanmu_et.
	 */
	private TextWatcher mTextWatcher2 = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor position is read before trimming so characters are removed from just
			// before where the user is typing.
			editStart = tanmu_et.getSelectionStart();
			editEnd = tanmu_et.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			tanmu_et.removeTextChangedListener(mTextWatcher2);
			// Deletes one character before the cursor per pass until the text fits; with 152 ASCII
			// characters (length 76) and the cursor at the end, one deletion brings it to 151
			// characters, which rounds to 76 and is still over, so a second deletion brings it to
			// 150 and 75.
			while (calculateLength(s.toString()) > MAX_COUNT) {// 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
				// The toast is shown at most once until message 8 resets bExitReady.
				if (!bExitReady) {
					bExitReady = true;
					Toast.makeText(getApplicationContext(), "输入字数不能超过75个字符", Toast.LENGTH_LONG).show();
				}

			}
			// Writing the text back and restoring the selection happens while the watcher is
			// detached, so setText does not call this method again.
			tanmu_et.setText(s);
			tanmu_et.setSelection(editStart);

			// 恢复监听器
			tanmu_et.addTextChangedListener(mTextWatcher2);
			// Re-arms the length toast one second after the edit.
			myHandler.sendEmptyMessageDelayed(8, 1000);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};
	/**
	 * Same trimming rules as mTextWatcher2, applied to the landscape input lltanmu_et.
	 */
	private TextWatcher mTextWatcher1 = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = lltanmu_et.getSelectionStart();
			editEnd = lltanmu_et.getSelectionEnd();
			// 先去掉监听器，否则会出现栈溢出
			lltanmu_et.removeTextChangedListener(mTextWatcher1);
			while (calculateLength(s.toString()) > MAX_COUNT) {// 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
				if (!bExitReady) {
					bExitReady = true;
					Toast.makeText(getApplicationContext(), "输入字数不能超过75个字符", Toast.LENGTH_LONG).show();
				}

			}
			lltanmu_et.setText(s);
			lltanmu_et.setSelection(editStart);

			// 恢复监听器
			lltanmu_et.addTextChangedListener(mTextWatcher1);
			myHandler.sendEmptyMessageDelayed(8, 1000);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * 视频暂停
	 */
	@Override
	protected void onPause() {
		// Leaving the foreground drops input focus, hides the keyboard and pauses the page's
		// video.
		super.onPause();
		tanmu_et.clearFocus();
		hideInput();
		String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
				+ "video.pause();";
		if (myWebView != null) {
			myWebView.loadUrl("javascript:" + video);
		}
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		// Records that the task went to the background so onRestart resumes playback.
		ret = true;
		return super.moveTaskToBack(nonRoot);
	}

	/**
	 * 视频播放
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Playback resumes here only after moveTaskToBack; other restarts rely on onResume.
		if (ret) {
			String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
					+ "video.play();";
			if (myWebView != null) {
				myWebView.loadUrl("javascript:" + video);
			}
		}
		// For a logged-in user an empty message with msgtype "3" is sent on restart, the same type
		// the handler's case 3 shows as someone entering the channel.
		if (appS.bLogin) {
			dmfactory.sendDanMu(dmHelpview.getMyJson("", appS, "3", "1", "2",
					"1", ""));
		}
	}

	/**
	 * 销毁网页视图
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending reconnects (message 26) are dropped and the chat socket is closed.
		myHandler.removeCallbacksAndMessages(null);
		if (dmfactory != null) {
			dmfactory.disConnect();
			dmfactory = null;
		}
		hideInput();
		// The WebView is blanked, detached from its clients and destroyed, then set to null; every
		// other JavaScript call checks myWebView for null because of this.
		myWebView.loadUrl("about:blank");
		myWebView.stopLoading();
		myWebView.setWebChromeClient(null);
		myWebView.setWebViewClient(null);
		myWebView.destroy();
		myWebView = null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pauses the video as soon as the window is attached, before onResume plays it.
		String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
				+ "video.pause();";
		if (myWebView != null) {
			myWebView.loadUrl("javascript:" + video);
		}
	}

	/**
	 * 分享的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so share dialogs can finish their flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True only while xCustomView is set; nothing in this class assigns it.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	// 点击返回键：全屏时退出全屏，否则断开弹幕连接并退出
	@Override
	public void onBackPressed() {
		// In landscape Back only returns to portrait; otherwise the socket is closed and dmfactory
		// dropped before the normal back handling finishes the activity.
		if (fullscreen) {
			exitFullScreen();
		} else {
			if (dmfactory != null) {
				dmfactory.disConnect();
				dmfactory = null;
			}
			super.onBackPressed();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView's own history is saved in the bundle and restored in onCreate.
		myWebView.saveState(outState);
	}

	/**
	 * Applies the first fetched channel record: records an analytics event, reads the play, title,
	 * share and content fields, sets up sharing and, for "1002" channels, disables chat input.
	 */
	private void setData() {
		String title = "";
		String shareUrl = "";
		String content = "";
		try {
			// An empty result leaves every field unchanged and skips sharing and the chat check.
			if (PaneList.size() == 0) {
				return;
			}
			PanelItem newsitem = PaneList.get(0);
			TCAgent.onEvent(ActAiErMuLive.this, "爱尔目直播详情",
					newsitem.getTitle());
			Map<String, Object> obj = newsitem.getLive()
					.get(0);
			// String.valueOf turns a missing map entry into the text "null", which is why
			// share_link and the play link are compared with "null" later.
			currentRtmpUrl = String.valueOf(obj.get("webplay_link"));
			title = String.valueOf(obj.get("ad0102"));
			shareUrl = String.valueOf(obj.get("share_link"));
			content = String.valueOf(obj.get("ad0105"));
			ismessage = String.valueOf(obj.get("ismessage"));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A missing share link is sent to the share helper as an empty string rather than "null".
		if (shareUrl.equals("null"))
			shareUrl = "";
		if (!TextUtils.isEmpty(content)) {
			content = HtmlRegexpUtil.filterHtml(content).trim()
					.replace("&nbsp;", "");
		}
		if (mUmShare != null) {
			mUmShare.setShareContent(shareUrl, imgUrl, title, content);
		}
		// ismessage here comes from the server record and overrides the intent value set in
		// onCreate.
		if ("1002".equals(ismessage)) {
			TanMu tanmu = new TanMu();
			tanmu.setContent("本频道不允许吐槽");
			// The notice is only appended when the newest entry is not already that notice, so
			// repeated fetches do not stack it.
			if (tanmulist.isEmpty() || !"本频道不允许吐槽".equals(tanmulist.get(tanmulist.size() - 1).getContent()))
				tanmulist.add(tanmu);
			setTanmuAdapter(tanmulist, tanmulv);
			tanmulv.setSelection(tanmulist.size());
			tanmu_et.setEnabled(false);
			lltanmu_et.setEnabled(false);
		}
	}

	private void playAiErMuLive() {
		// An empty or "null" play link shows the error tip and closes the progress dialog;
		// otherwise the page is loaded with "?nocontrols=true" appended.
		if (currentRtmpUrl != null
				&& (TextUtils.isEmpty(currentRtmpUrl) || currentRtmpUrl.equals("null"))) {
			if (mErrorTips.getVisibility() == View.GONE) {
				mErrorTips.setVisibility(View.VISIBLE);
			}
			if (mDialog != null) {
				mDialog.hideProgressDialog();
				mDialog = null;
			}
		} else if (!TextUtils.isEmpty(currentRtmpUrl)
				&& !"null".equalsIgnoreCase(currentRtmpUrl) && myWebView != null) {
			myWebView.loadUrl(currentRtmpUrl + "?nocontrols=true");
		}
	}

	boolean select = false;
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 获取直播
				// Message 1: shows the loading indicator and fetches the channel off the main
				// thread; without network only a toast appears.
				if (ActApplication.getInstance().hasNetWork()) {
					showLoading(ActAiErMuLive.this, "");
					new ThreadSearchAiErMuInfo().start();
				} else {
					Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				// Message 2 is posted by the fetch thread on success: data first, then loading
				// hidden, then the page loaded.
				setData();
				hideLoading();
				playAiErMuLive();
				break;
			case 26:
				// Message 26: reconnect guard; it does nothing when already connected or when the
				// channel does not allow chat.
				if (dmfactory != null && dmfactory.getWsC() != null
						&& !dmfactory.getWsC().isConnected()
						&& "1001".equals(ismessage)) {
					dmfactory.start(myHandler, ActAiErMuLive.this, ad0101);
				}
				break;
			// Message 75: sends the text of the landscape field when fullscreen, else the portrait
			// field, with msgtype "1" and msgcodetype "2"; the field is cleared either way.
			case 75:// 发送吐槽消息
				msgtype = "1";
				msgcodetype = "2";
				if (fullscreen) {
					dmfactory
							.sendDanMu(dmHelpview.getMyJson(lltanmu_et
									.getText().toString(), appS, msgtype,
									priority, msgcodetype, usergrade, giftid));
					// A send on a closed socket shows a reconnect notice and restarts the
					// connection if chat is allowed.
					if (!dmfactory.getWsC().isConnected()) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"您刚才已与服务器断开连接，目前正在重连，请稍候", Toast.LENGTH_LONG)
										.show();
								if (!dmfactory.getWsC().isConnected()
										&& "1001".equals(ismessage)) {
									dmfactory.start(myHandler,
											ActAiErMuLive.this, ad0101);
								}
							}
						});
						lltanmu_et.setText("");
					} else {
						lltanmu_et.setText("");
					}
				} else {
					dmfactory.sendDanMu(dmHelpview.getMyJson(tanmu_et.getText()
							.toString(), appS, msgtype, priority, msgcodetype,
							usergrade, giftid));
					if (!dmfactory.getWsC().isConnected()) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"您刚才已与服务器断开连接，目前正在重连，请稍候", Toast.LENGTH_LONG)
										.show();
								if (!dmfactory.getWsC().isConnected()
										&& "1001".equals(ismessage)) {
									dmfactory.start(myHandler,
											ActAiErMuLive.this, ad0101);
								}
							}
						});
						tanmu_et.setText("");
					} else {
						tanmu_et.setText("");
					}
				}
				break;
			case 8:
				// Message 8: allows the length toast to appear again.
				bExitReady = false;
				break;
			case 76:// 收到消息
				// Message 76 carries a JSONObject whose msgbody field is itself a JSON string;
				// msgtype selects how it is handled.
				JSONObject js = (JSONObject) msg.obj;
				msgtype = js.getString("msgtype");
				priority = js.getString("priority");
				msgBody = js.getString("msgbody");
				JSONObject msgJson = JSON.parseObject(msgBody);
				String name = "";
				String content = "";
				String myCustomerId = "";
				// Integer.parseInt is only reached for non-empty values other than "null";
				// msgtypes 1 to 8 are handled, others ignored.
				if (!TextUtils.isEmpty(msgtype) && !"null".equals(msgtype)) {
					switch (Integer.parseInt(msgtype)) {
					case 1:// 吐槽
						if (null != msgJson) {
							if (msgJson.containsKey("username")) {
								name = msgJson.getString("username");
							}
							if (msgJson.containsKey("msgcodetype")) {
								msgcodetype = msgJson.getString("msgcodetype");
							}
							if (msgJson.containsKey("message")) {
								// msgcodetype "2" means the message text is Base64-decoded with
								// flags 0; any other value uses the text as received.
								if ("2".equals(msgcodetype)) {
									content = new String(Base64.decode(
											msgJson.getString("message"),
											0));
								} else {
									content = msgJson.getString("message");
								}
							}
							if (msgJson.containsKey("customerid")) {
								myCustomerId = msgJson.getString("customerid");
							}
							if (msgJson.containsKey("usergrade")) {
								msgJson.getString("usergrade");
							}
							// Each chat line is appended to the list and offered to the queue, and
							// the list view is rebuilt and scrolled to the end.
							TanMu tm = new TanMu();
							tm.setContent(content);
							tm.setName(name);
							tm.setCusId(myCustomerId);
							tm.setUsergrade(msgJson.getString("usergrade"));
							tanmulist.add(tm);
							// MYCUSTOMERID keeps the sender of the latest line; when it equals the
							// logged-in customer the portrait input is cleared and the flying line
							// is drawn in blue.
							queue.offer(tm);
							MYCUSTOMERID = myCustomerId;
							setTanmuAdapter(tanmulist, tanmulv);
							tanmulv.setSelection(tanmulist.size());
							if (MYCUSTOMERID.equals(appS.customerId)) {
								tanmu_et.setText("");
							}

							TanMu data = queue.poll();
							// In landscape with flying text enabled the line is handed to message
							// 39 after 300 ms.
							if (fullscreen && openDanmu) {
								if (data != null) {
									Message mg = new Message();
									mg.obj = data;
									mg.what = 39;
									myHandler.sendMessageDelayed(mg, 300);
								}
							}

						}
						break;
					case 2:// 礼物
						name = msgJson.getString("username");
						msgcodetype = msgJson.getString("msgcodetype");
						if ("2".equals(msgcodetype)) {
							content = new String(Base64.decode(
									msgJson.getString("message"), 0));
						} else {
							content = msgJson.getString("message");
						}
						myCustomerId = msgJson.getString("customerid");
						giftid = msgJson.getString("giftid");
						break;
					case 3:// 进入频道
						name = msgJson.getString("username");
						myCustomerId = msgJson.getString("customerid");
						msgJson.getString("usergrade");
						// Channel-entry notices are only listed in portrait; a blank name, the
						// visitor name or an all-zero customer id produce the anonymous wording.
						if (!fullscreen) {
							try {
								TanMu tm = new TanMu();
								if (TextUtils.isEmpty(name) || "游客".equals(name)
										|| "00000000000000".equals(myCustomerId)) {
									tm.setContent("一名游客进入频道了");
								} else {
									tm.setContent(name + "进入频道了");
								}

								tm.setName("");
								tm.setCusId(myCustomerId);
								tm.setUsergrade(msgJson.getString("usergrade"));
								tanmulist.add(tm);
							} catch (Exception e) {
								break;
							}
							if (tanmulist.size() != 0 && tanmulist != null)
								setTanmuAdapter(tanmulist, tanmulv);
							if (tanmulv != null)
								tanmulv.setSelection(tanmulist.size());
						}
						break;
					case 4:
						name = msgJson.getString("username");
						myCustomerId = msgJson.getString("customerid");
						msgJson.getString("usergrade");
						break;
					case 5:// 在线人数
						viewed = msgJson.getString("viewed");
						online = msgJson.getString("online");
						// The online count is shown only in portrait and only once a tab fragment
						// has supplied tvonline.
						if (!fullscreen) {
							if (!TextUtils.isEmpty(online)
									&& tvonline != null)
								tvonline.setText(online);
						}
						break;
					case 6:// 禁言
						myCustomerId = msgJson.getString("customerid");
						nospeeked = msgJson.getString("nospeeked");
						break;
					case 7:
						myCustomerId = msgJson.getString("customerid");
						break;
					case 8:
						myCustomerId = msgJson.getString("customerid");
						break;
					default:
						break;
					}
				}
				break;
			case 77:// 弹幕消息
				if (tanmulist != null) {
					String content1 = ((StringBuffer) msg.obj).toString();
					// On API levels above 20 flying text is added to frameLayout over the video,
					// on older levels to the separate rela_tanmu layer.
					if (Build.VERSION.SDK_INT > 20) {
						if (MYCUSTOMERID.equals(appS.customerId)) {
							showTanmu(content1, 20, true, frameLayout);
						} else {
							showTanmu(content1, 20, false, frameLayout);
						}
					} else {
						if (MYCUSTOMERID.equals(appS.customerId)) {
							showTanmu(content1, 20, true, rela_tanmu);
						} else {
							showTanmu(content1, 20, false, rela_tanmu);
						}
					}

				}
				break;
			case 39:// 平板弹幕消息
				// Message 39: copies the entry's text into strbuff, frees every lane, and flies
				// the text in blue if the latest sender is the current user, white otherwise.
				TanMu danmu = (TanMu) msg.obj;
				strbuff.setLength(0);
				strbuff.append(danmu.getContent());
				// Clearing existMarginValues here lets the new line pick any lane, even one whose
				// earlier line is still moving.
				existMarginValues.clear();
				if (tanmulist != null) {
					String content1 = strbuff.toString();
					if (Build.VERSION.SDK_INT > 20) {
						if (MYCUSTOMERID.equals(appS.customerId)) {
							showTanmu(content1, 20, true, frameLayout);
						} else {
							showTanmu(content1, 20, false, frameLayout);
						}
					} else {
						if (MYCUSTOMERID.equals(appS.customerId)) {
							showTanmu(content1, 20, true, rela_tanmu);
						} else {
							showTanmu(content1, 20, false, rela_tanmu);
						}
					}

				}
				// The landscape input is cleared once the user's own line comes back from the
				// server.
				if (MYCUSTOMERID.equals(appS.customerId)) {
					lltanmu_et.setText("");
				}
				break;
			default:
				break;
			}
		};
	};
	String nospeeked;

	@Override
	public void onClick(View arg0) {
		// Taps on any of the four video areas toggle the controls; the remaining ids handle back,
		// share, lock, danmaku toggles and sending.
		switch (arg0.getId()) {
		case R.id.aiermu_frame_layout_video:// 视屏显示区域，视图显示与隐藏
			playControllerShow();
			break;
		case R.id.rela_video:// 弹幕遮罩层，视屏显示区域，视图显示与隐藏
			playControllerShow();
			break;
		case R.id.live_aiermu_webview:// 视屏显示区域，视图显示与隐藏
			playControllerShow();
			break;
		case R.id.myview:// 真正的视屏显示区域，视图显示与隐藏
			playControllerShow();
			break;
		case R.id.ohuo_back_img:// 竖屏返回按钮
			finish();
			break;
		case R.id.ohuo_share_img:// 竖屏分享按钮
			hideInput();
			if (mUmShare != null) {
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(SHARE_MEDIA arg0) {
					}

					@Override
					public void onError(SHARE_MEDIA arg0) {
					}

					@Override
					public void onCancel(SHARE_MEDIA arg0) {
					}
				});
			}
			break;
		case R.id.btlock:
			// The lock flag is flipped and the lock icon and landscape control bar follow it.
			if (!ll_lock) {
				ll_lock = true;
				btlock.setBackgroundResource(R.drawable.lock);
				llzhuangtai.setVisibility(View.GONE);
			} else {
				ll_lock = false;
				btlock.setBackgroundResource(R.drawable.unlock);
				llzhuangtai.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_btn_back:// 横屏返回按钮
			exitFullScreen();
			break;
		case R.id.ll_bt_sendtanmu:// 平板横屏氛围弹幕发送消息按钮
			hideInput();
			llzhuangtai.setVisibility(View.GONE);
			// Sending requires login; otherwise the login screen opens and nothing is sent.
			if (!appS.bLogin) {
				startActivity(new Intent(ActAiErMuLive.this, ActLogin.class));
				break;
			}
			if (TextUtils.isEmpty(lltanmu_et.getText())) {
				Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Sending is deferred 500 ms through message 75.
				myHandler.sendEmptyMessageDelayed(75, 500);
			}
			break;
		case R.id.ll_bt_openTanmu:// 弹幕开关
			// The open-danmaku button hides the flying text and swaps itself for the close button,
			// hides the input and send button, and clears openDanmu.
			if (Build.VERSION.SDK_INT > 20) {
				// TextView children from index 4 on are treated as danmaku added by showTanmu.
				// Lower indices are left untouched.
				if (frameLayout.getChildCount() > 4) {
					for (int i = 4; i < frameLayout.getChildCount(); i++) {
						if (!(frameLayout.getChildAt(i) instanceof TextView)) {
							continue;
						}
						TextView tv = (TextView) frameLayout.getChildAt(i);
						tv.setAnimation(null);
						tv.setVisibility(View.GONE);
					}
				}

			} else {
				rela_tanmu.setVisibility(View.GONE);
			}
			// openDanmu false stops case 76 from forwarding new lines to message 39.
			btnclosedm.setVisibility(View.VISIBLE);
			lltanmu_et.setVisibility(View.INVISIBLE);
			btnopendm.setVisibility(View.GONE);
			btnsenddm.setVisibility(View.INVISIBLE);
			openDanmu = false;
			break;
		case R.id.ll_bt_closeTanmu:// 弹幕开关
			// Shows existing flying text again, reattaching the last created animation, and
			// restores the input and send button.
			if (Build.VERSION.SDK_INT > 20) {
				for (int i = 4; i < frameLayout.getChildCount(); i++) {
					if (!(frameLayout.getChildAt(i) instanceof TextView)) {
						continue;
					}
					TextView tv = (TextView) frameLayout.getChildAt(i);
					tv.setAnimation(anim);
					tv.setVisibility(View.VISIBLE);
				}
			} else {
				rela_tanmu.setVisibility(View.VISIBLE);
			}
			btnopendm.setVisibility(View.VISIBLE);
			lltanmu_et.setVisibility(View.VISIBLE);
			btnclosedm.setVisibility(View.GONE);
			btnsenddm.setVisibility(View.VISIBLE);
			openDanmu = true;
			break;
		case R.id.ib_btn_share:
			if (mUmShare != null) {
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(SHARE_MEDIA arg0) {
					}

					@Override
					public void onError(SHARE_MEDIA arg0) {
					}

					@Override
					public void onCancel(SHARE_MEDIA arg0) {
					}
				});
			}
			break;
		case R.id.bt_sendtanmu:
			hideInput();
			if (!appS.bLogin) {
				startActivity(new Intent(ActAiErMuLive.this, ActLogin.class));
				break;
			}
			if (TextUtils.isEmpty(tanmu_et.getText())) {
				Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				myHandler.sendEmptyMessageDelayed(75, 500);
			}
			break;
		// Pauses the video, closes the socket and finishes the activity.
		case R.id.iv_backup:
			String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
					+ "video.pause();";
			if (myWebView != null) {
				myWebView.loadUrl("javascript:" + video);
			}
			if (dmfactory != null) {
				dmfactory.disConnect();
				dmfactory = null;
			}
			finish();
			break;
		case R.id.iv_comment:
			hideInput();
			if (mUmShare != null) {
				// Whatever the share outcome, the video is started again afterwards.
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(SHARE_MEDIA arg0) {
						String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
								+ "video.play();";
						if (myWebView != null) {
							myWebView.loadUrl("javascript:" + video);
						}
					}

					@Override
					public void onError(SHARE_MEDIA arg0) {
						String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
								+ "video.play();";
						if (myWebView != null) {
							myWebView.loadUrl("javascript:" + video);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA arg0) {
						String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
								+ "video.play();";
						if (myWebView != null) {
							myWebView.loadUrl("javascript:" + video);
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 控制栏显示与隐藏
	 */
	private void playControllerShow() {
		hideInput();
		// In landscape the control bar toggles only while unlocked; in portrait the status bar and
		// title bar toggle together.
		if (fullscreen&&!ll_lock) {
			if (llzhuangtai.getVisibility() == View.GONE) {
				llzhuangtai.setVisibility(View.VISIBLE);
			} else {
				llzhuangtai.setVisibility(View.GONE);
			}
		}
		if (!fullscreen) {
			if (rl_zhuangtai.getVisibility() == View.GONE) {
				rl_zhuangtai.setVisibility(View.VISIBLE);
				title_top.setVisibility(View.VISIBLE);

			} else {
				rl_zhuangtai.setVisibility(View.GONE);
				title_top.setVisibility(View.GONE);

			}
		}

	}

	/**
	 * 弹幕适配器
	 * 
	 * @param list
	 * @param lv
	 */
	private void setTanmuAdapter(ArrayList<TanMu> list, ListView lv) {
		// Drops the oldest entries so at most 200 remain; with 205 entries the first five are
		// removed.
		if (list.size() > 200) {
			while (list.size() > 200) {
				list.remove(0);
			}
		}
		// A new DanMuAdapter is created on every call with the current msgtype and ismessage,
		// replacing any earlier one on the list view.
		if (danmuadapter != null && lv != null) {
			lv.setAdapter(null);
			danmuadapter = null;
		}
		danmuadapter = new DanMuAdapter(getApplicationContext(), list,
				msgtype, ismessage, "");
		if (lv != null)
			lv.setAdapter(danmuadapter);
	}

	/**
	 * Posts the shared strbuff as message 77; nothing in this class starts it.
	 */
	private class CreateTanmuThread implements Runnable {
		public void run() {
			Message msg = new Message();
			msg.what = 77;
			msg.obj = strbuff;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * 弹幕类
	 * 
	 * @param cont
	 * @param textSize
	 * @param isMe
	 * @param relativelayout
	 */
	private void showTanmu(String cont, float textSize, boolean isMe,
			final RelativeLayout relativelayout) {
		// Builds one flying TextView, places it in a free lane and animates it from the layer's
		// right edge to one screen width left of the origin; the view removes itself and frees its
		// lane when the animation ends.
		final TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		textView.setText(cont);
		if (isMe) {
			textView.setTextColor(this.getResources().getColor(R.color.blue));
		} else {
			textView.setTextColor(this.getResources().getColor(R.color.white));
		}
		// Start offset is the layer's width less its left padding, so the text begins just beyond
		// the visible right edge.
		int startX = relativelayout.getRight() - relativelayout.getLeft()
				- relativelayout.getPaddingLeft();
		int randomTopMargin = getRandomTopMargin(relativelayout);
		// The lane margin is stored in the view's tag so the animation-end listener can free that
		// lane.
		textView.setTag(randomTopMargin);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		params.topMargin = randomTopMargin;
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		// anim keeps the most recent animation; the danmaku toggle and onShowCustomView reattach
		// it to existing text views.
		anim = createTranslateAnim(this, startX, -ScreenUtils.getScreenW(this));
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing the view and its margin at the end keeps the layer's children and the
				// lane set limited to lines still moving.
				relativelayout.removeView(textView);
				int margin = (Integer) textView.getTag();
				existMarginValues.remove(margin);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		textView.startAnimation(anim);
		relativelayout.addView(textView);
	}

	/**
	 * 弹幕循环位置
	 * 
	 * @param relativelayout
	 * @return
	 */
	private int getRandomTopMargin(RelativeLayout relativelayout) {
		// Height is measured once from the layer's bounds minus padding; for a layer 600 px tall
		// with 60 px padding total, validHeightSpace is 540.
		if (validHeightSpace == 0) {
			int top = relativelayout.getTop();
			int bottom = relativelayout.getBottom();
			int paddingTop = relativelayout.getPaddingTop();
			int paddingBottom = relativelayout.getPaddingBottom();
			validHeightSpace = bottom - top - paddingTop - paddingBottom;
		}
		// Lanes are 24 dp tall; at 2x density that is 48 px, so 540 px gives 540 / 48 = 11 lanes.
		if (linesCount == 0) {
			linesCount = validHeightSpace
					/ ScreenUtils.dp2px(this, 24);
		}

		int randomTopMargin = 0;
		// Picks random lanes until an unused one is found; with 11 lanes of 540 / 11 = 49 px,
		// index 3 gives a top margin of 147.
		while (true) {
			int randomIndex = (int) (Math.random() * linesCount);
			randomTopMargin = randomIndex * (validHeightSpace / linesCount);
			if (!existMarginValues.contains(randomTopMargin)) {
				break;
			}
		}
		existMarginValues.add(randomTopMargin);
		return randomTopMargin;
	}

	/**
	 * 弹幕动画效果
	 * 
	 * @param context
	 * @param fromX
	 * @param toX
	 * @return
	 */
	public static Animation createTranslateAnim(Context context, int fromX,
			int toX) {
		// Horizontal move only, from fromX to toX with no vertical change.
		TranslateAnimation tlAnim = new TranslateAnimation(fromX, toX, 0, 0);
		// Duration scales with distance so the speed is one screen width per 2000 ms; on a 1080 px
		// screen moving from 1080 to -1080 covers 2160 px and takes 8000 ms.
		long duration = (long) ((Math.abs(toX - fromX) * 1.0f / ScreenUtils
				.getScreenW(context)) * 4000);
		tlAnim.setDuration(duration);
		tlAnim.setInterpolator(new LinearInterpolator());
		// Fill-after keeps the view at its end position until the listener removes it.
		tlAnim.setFillAfter(true);
		return tlAnim;
	}

	/**
	 * Passes requests through unchanged and runs page script after each load.
	 */
	public class xWebViewClientent extends WebViewClient {
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {

			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d("dream", "***on page finished");
			// Calls the page-defined JavaScript function myFunction once every page load finishes.
			myWebView.loadUrl("javascript:myFunction()");
		}
	}

	/**
	 * Handles the page's fullscreen requests; setFull and exitFullScreen also call these methods
	 * directly to switch layouts.
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Switching to landscape: forced orientation, title hidden, fullscreen flag set, the
			// bottom panel hidden, the lock shown and the window made fullscreen and unbounded.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			hideTitle(ActAiErMuLive.this);
			fullscreen = true;
			llLayout.setVisibility(View.GONE);
			btlock.setVisibility(View.VISIBLE);
			WindowManager.LayoutParams lp2 = getWindow().getAttributes();
			lp2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp2);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			if (Build.VERSION.SDK_INT > 20) {
				// On API levels above 20 a second request while a custom view is shown is refused
				// through the callback; otherwise the WebView is taken out of frameLayout and the
				// page's fullscreen view takes its place, with its callback kept for
				// onHideCustomView.
				if (myView != null) {
					callback.onCustomViewHidden();
					return;
				}
				// 防止出现弹幕被黑屏
				frameLayout.removeView(myWebView);
				frameLayout.addView(view);
				myView = view;
				myCallBack = callback;

				// Hides the focused or first child of the supplied view and makes it unclickable,
				// so taps fall through to the click listener set below.
				FrameLayout fl = (FrameLayout) view;
				try { // 这儿是view中含有一个surfaceview的情况，否则还是要我们自己传路径
					if (fl.getChildCount() > 0) {
						View focusedChild = fl.getFocusedChild();
						if (focusedChild != null) {
							focusedChild.setVisibility(View.GONE);
						} else {
							focusedChild = fl.getChildAt(0);
							focusedChild.setVisibility(View.GONE);
						}

						fl.setClickable(false);
						focusedChild.setClickable(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						playControllerShow();
					}
				});
			}
			// Landscape shows only the lockable control bar; portrait bars and the chat input bar
			// are hidden.
			rl_zhuangtai.setVisibility(View.GONE);
			title_top.setVisibility(View.GONE);
			if (!ll_lock) {
				llzhuangtai.setVisibility(View.VISIBLE);
			}
			ll_tanmu.setVisibility(View.GONE);
			// Existing flying text is shown again on the larger layer; on older levels the
			// separate rela_tanmu layer is made visible.
			if (Build.VERSION.SDK_INT > 20) {
				for (int i = 4; i < frameLayout.getChildCount(); i++) {
					if (!(frameLayout.getChildAt(i) instanceof TextView)) {
						continue;
					}
					TextView tv = (TextView) frameLayout.getChildAt(i);
					tv.setAnimation(anim);
					tv.setVisibility(View.VISIBLE);
				}

			} else {
				rela_tanmu.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onHideCustomView() {
			// Switching back to portrait: orientation, title, bottom panel, lock and window flags
			// are reset before the views are swapped.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			showTitle(ActAiErMuLive.this);
			llLayout.setVisibility(View.VISIBLE);
			fullscreen = false;
			btlock.setVisibility(View.GONE);
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			// Clears FLAG_FULLSCREEN by masking it out and leaves the other window flags
			// untouched.
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// The WebView is only restored when a custom view was swapped in.
			if (Build.VERSION.SDK_INT > 20 && myView != null) {
				frameLayout.removeView(myView);
				myView = null;
				frameLayout.addView(myWebView);
				myCallBack.onCustomViewHidden();
				frameLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						playControllerShow();
					}
				});
			}
			// Portrait always hides the landscape control bar and shows the status and title bars.
			llzhuangtai.setVisibility(View.GONE);
			ll_tanmu.setVisibility(View.VISIBLE);
			rl_zhuangtai.setVisibility(View.VISIBLE);
			title_top.setVisibility(View.VISIBLE);
			// Flying text is hidden in portrait; on API levels above 20 every child of frameLayout
			// from index 4 on is treated as a flying TextView.
			try {
				if (Build.VERSION.SDK_INT > 20) {
					if (frameLayout.getChildCount() > 4) {
						for (int i = 4; i < frameLayout.getChildCount(); i++) {
							TextView tv = (TextView) frameLayout.getChildAt(i);
							tv.setAnimation(null);
							tv.setVisibility(View.GONE);
						}
					}
				} else {
					rela_tanmu.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}

			// Reapplies the tab-dependent chat bar state recorded by getPosition, since the block
			// above forced it visible.
			switch (myPosition) {
				case 0:
					if (tanmulist != null && tanmulv != null && tanmulist.size() != 0) {
						setTanmuAdapter(tanmulist, tanmulv);
						tanmulv.setSelection(tanmulist.size());
					}
					ll_tanmu.setVisibility(View.VISIBLE);
					break;

				case 1:
					ll_tanmu.setVisibility(View.GONE);
					break;
				case 2:
					ll_tanmu.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Mirrors page console output to the log with its source and line.
			Log.d("ZR", consoleMessage.message() + " at "
					+ consoleMessage.sourceId() + ":"
					+ consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}

	}

	/**
	 * 更新服务器消息
	 */
	public class ThreadDelete extends Thread {

		@Override
		public void run() {
			// Falls back to the stored preference when the session has no customer id, then
			// reports seq with the type list "1,2".
			if (appS.customerId == null || TextUtils.isEmpty(appS.customerId))
				appS.customerId = appS.getPrefString("customerId");
			UpdateMyMessage.getInstance(getApplicationContext(),
					appS.customerId, seq, "1,2");
		}
	}

	/**
	 * 切换全屏
	 * 
	 * @param view
	 */
	public void xuanzhuan(View view) {
		// 横竖屏切换
		setFull();
	}

	/**
	 * 设为全屏
	 */
	private void setFull() {
		// Expands the video frame to fill the window; on API levels above 20 the page video is
		// played and asked to go fullscreen through whichever request method the engine offers,
		// and the landscape layout is applied here.
		hideInput();
		LinearLayout.LayoutParams playoutParams1 = (LinearLayout.LayoutParams) aiermuFrame
				.getLayoutParams();
		playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		playoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT;
		if (Build.VERSION.SDK_INT > 20) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
					+ "video.play();if (video.webkitRequestFullScreen) {video.webkitRequestFullScreen();} else if (video.mozRequestFullScreen) {video.mozRequestFullScreen();} else if (video.msRequestFullscreen) {video.msRequestFullscreen();} else if (video.webkitEnterFullScreen){video.webkitEnterFullScreen();video.controls = null;video.nocontrols();}"

			;
			if (myWebView != null) {
				myWebView.loadUrl("javascript:" + video);
			}

			hideTitle(this);
			title_top.setVisibility(View.GONE);
			fullscreen = true;
			llLayout.setVisibility(View.GONE);
			btlock.setVisibility(View.VISIBLE);
			rl_zhuangtai.setVisibility(View.GONE);
			WindowManager.LayoutParams lp2 = getWindow().getAttributes();
			lp2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp2);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			// On older levels the same layout comes from onShowCustomView; passing null is fine
			// there because its use of view and callback is limited to the branch for newer
			// levels.
			chromeClient.onShowCustomView(null, null);
		}
	}

	/**
	 * 播放直播
	 * 
	 * @param view
	 */
	public void play(View view) {
		play();
	}

	/**
	 * 用于初次全屏或者竖屏时使用
	 * 
	 * @param view
	 */
	public void firstplay(View view) {
		// After the first play the refresh control is shown and the play button hidden.
		play();
		findViewById(R.id.mediacontroller_refresh).setVisibility(View.VISIBLE);
		mediacontroller_play.setVisibility(View.GONE);
	}

	/**
	 * 全屏还是竖屏都用此播放
	 */
	public void play() {
		String video = "var video = document.getElementsByClassName('video-player')[0].getElementsByTagName('video')[0];"
				+ "video.play();";
		if (myWebView != null) {
			myWebView.loadUrl("javascript:" + video);
		}
	}

	/**
	 * 设置竖屏还原
	 */
	private void exitFullScreen() {
		// Restores portrait: the video frame becomes full width and 190 dp tall, then
		// onHideCustomView resets flags, views and tab state.
		hideInput();
		// 方框大小
		LinearLayout.LayoutParams playoutParams1 = (LinearLayout.LayoutParams) aiermuFrame
				.getLayoutParams();
		playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		playoutParams1.height = ScreenUtils.dp2px(
				getApplicationContext(), 190);
		chromeClient.onHideCustomView();
		llzhuangtai.setVisibility(View.GONE);
		title_top.setVisibility(View.VISIBLE);

	}

	/**
	 * 隐藏键盘
	 */
	private void hideInput() {
		// inputview is the decor view captured in onCreate; calls before it is set do nothing.
		if (inputview != null) {
			// 键盘服务类
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 参数1为窗口令牌，参数2为标志
			inputmanger.hideSoftInputFromWindow(inputview.getWindowToken(), 0);
		}
	}

	/**
	 * Supplies the three tab fragments, each wired back to this activity and told the channel id
	 * and its tab index.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment receives this activity as callback, the status bar view and the
			// indicator, so it can report its views and tab changes back.
			Fragment fragment = new ActLiveDetailTabItem();
			((ActLiveDetailTabItem) fragment).setCallBackMethod(ActAiErMuLive.this);
			((ActLiveDetailTabItem) fragment).setmLocation(rl_zhuangtai);
			((ActLiveDetailTabItem) fragment).setIndicator(indicator);
			Bundle args = new Bundle();
			// Arguments carry a fixed playlink_type "1002", the current ad0101 and the tab index.
			args.putString("playlink_type", "1002");
			args.putString("ad0101", ad0101);
			args.putInt("arg", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position within the title array.
			return titlearr[position % titlearr.length];
		}

		@Override
		public int getCount() {
			return titlearr.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate every fragment when the data set
			// changes, which initTabAgain relies on.
			return POSITION_NONE;
		}
	}

	// 《开始》搜索爱尔目直播内容
	private class ThreadSearchAiErMuInfo extends Thread {
		/**
		 * Fetches the channel record for ad0101 on a background thread and posts message 2 on
		 * success, or shows an error toast and hides loading on failure.
		 */
		String strMsg = "";

		public ThreadSearchAiErMuInfo() {
		}

		@Override
		public void run() {
			// Returns early when bUserCancel is set, before any request is made.
			if (bUserCancel) {
				return;
			}
			myHandler.sendEmptyMessage(6);
			// The result is stored in the shared PaneList that setData reads on the main thread
			// after message 2.
			PaneList = SearchPanelList.getInstance(ActAiErMuLive.this, "",
					ad0101, "");
			try {
				if (PaneList == null || PaneList.size() == 0) {
					// A null result has no error object, so err stays null, falls into the branch
					// below and yields the unknown-error text.
					final HttpData.Error err = PaneList == null ? null : PaneList.getError();
					// Error NONE with an empty list uses the server's own message, which is shown
					// by the second runnable; other errors get a fixed text toasted by the first.
					if (err == HttpData.Error.NONE) {
						strMsg = PaneList.GetErrString();
					} else {
						try {
							if (err == HttpData.Error.TIMEOUT) {
								strMsg = "连接超时";
							} else if (err == HttpData.Error.HTTP) {
								strMsg = "服务器连接失败";
							} else if (err == HttpData.Error.INVALID_URL) {
								strMsg = "服务器连接失败";
							} else {
								strMsg = "未知错误";
							}
							runOnUiThread(new Runnable() {
								public void run() {
									if (!TextUtils.isEmpty(strMsg)) {
										Toast.makeText(getApplication(),
												strMsg, Toast.LENGTH_LONG)
												.show();
									}
								}
							});

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Loading is hidden on every failure path, whatever the error kind.
					runOnUiThread(new Runnable() {
						public void run() {
							if (err == HttpData.Error.NONE && !TextUtils.isEmpty(strMsg)) {
								Toast.makeText(getApplication(), strMsg,
										Toast.LENGTH_LONG).show();
							}
							hideLoading();
						}
					});

					if (mDialog != null) {
						mDialog.hideProgressDialog();
					}
					return;
				}
				// Reached only when at least one record came back.
				myHandler.sendEmptyMessage(2);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				myHandler.sendEmptyMessage(7);
			}
		}
	}
}
