/*
 * Runs a live-stream screen: it plays a stream in a video view, shows chat and on-screen danmaku
 * messages that arrive over a websocket, and switches between a portrait layout and a landscape
 * full-screen layout. onCreate reads intent extras and posts message 1 to myHandler, which shows a
 * progress dialog and starts ThreadSearchYohuoInfo. That thread loads the panel list and posts 2
 * (setData, then playYoHuoLive) on success and 7 (close dialog) in every case. Message 26 opens
 * the danmaku connection when ismessage is "1001", and message 76 dispatches each incoming JSON
 * message by its msgtype. The tab fragments report back through the LiveDetailInterface methods,
 * and the fullscreen flag (true means portrait) steers most layout and message decisions.
 */
package com.eltevan.apps.zhhn.live;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.ctrl.MyVideoView;
import com.eltevan.apps.zhhn.entry.PanelItem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.eltevan.apps.zhhn.utils.bezueranima.PeriscopeLayout;
import com.eltevan.apps.zhhn.vo.TanMu;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;
import com.eltevan.apps.zhhn.utils.HtmlRegexpUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.tavendo.autobahn.WebSocketConnection;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;

/**
 * 活直播
 * 
 * @ClassName:ActOHuoLiveDetail
 */
public class ActOHuoLiveDetail extends ActBase implements
		MediaPlayer.OnErrorListener ,View.OnClickListener,LiveDetailInterface{
	/**
	 * Tab titles; getCount returns the length 3 and getPageTitle indexes modulo the length, so
	 * positions 0, 1 and 2 match the cases in getPosition and videoLowering.
	 */
	private static final String[] titlearr = new String[] { "聊天", "主播", "视角" };
	LinearLayout activityRootView;	
	private FrameLayout frameLayout;
	/** 私有控制变量begin */
	ActApplication appS;
	DanMuAdapter danmuadapter;
	ListView tanmulv;
	private MyVideoView mVideoView;
	private ImageButton mXuznZhuanBtn;
	private ImageButton ll_btlock;
	private ImageButton llopenTanmu;
	private ImageButton llcloseTanmu;
	private ImageButton llsendtanmu;
	private DanMuClearEdittext lltanmu_et;
	private DanMuClearEdittext tanmu_et;
	ImageButton btshare;
	ImageButton btback;
	private IDanmakuView mDanmakuView; // 弹幕容器
	protected boolean bUserCancel;
	private LinearLayout ll_tanmu;
	private LinearLayout llzhuangtai;
	private RelativeLayout relativeLayout;
	private RelativeLayout rlZhuangtai;
	boolean bXuanzhuan = false;// 横屏竖屏
	/**
	 * videoLowering sets this to true and videoXuanZhuan sets it to false; the back paths close
	 * the activity only while it is true, and otherwise return to portrait.
	 */
	private boolean fullscreen = true; // 直播间竖屏 false为横屏
	private DanMuFactory dmfactory;
	private DanMuViewHelp dmHelpview;
	private ImageButton mRefreshBtn = null;
	ImageView ohuo_back_img = null;
	ImageView ohuo_share_img = null;
	/**
	 * Filled by setData from the decrypted ad0107 value; when it is empty or "null", playYoHuoLive
	 * shows the error tips instead of playing.
	 */
	String currentRtmpUrl = "";
	private String ad0101 = "";
	/**
	 * While true, myClick keeps only the lock button visible and hides both control bars.
	 */
	boolean ll_lock = false; // 锁屏
	String MYCUSTOMERID = "";
	private CustomProgressDialog mDialog = null;
	SearchPanelList PaneList = null;
	private String title = "";
	private String shareUrl = "";
	private String imageUrl = "";
	private String play_sign = "";
	private String content = ""; // video简介
	private TextView liveErrorTips = null;
	private ImageButton sendtanmu; // 弹幕按钮
	/**
	 * Incoming chat messages are drawn on the danmaku view only when this is true and the screen
	 * is in landscape.
	 */
	boolean openDanmu = true; // false 弹幕关闭,true　弹幕开启
	/**
	 * Created by onStart for a single 10-second check and cleared again by
	 * isPlayTask.onPostExecute.
	 */
	private Timer timer = null;
	protected ViewPager mViewPager;
	public UmShare mUmShare = null;

	String nospeeked;// 禁言状态
	String viewed; // viewed 浏览数
	String online;
	TextView tvonline;
	private PeriscopeLayout periscopeLayout;

	/**
	 * Defaults passed to getMyJson when sending; case 76 overwrites msgtype, priority and
	 * msgcodetype from each received message, which is why case 75 resets msgtype and msgcodetype
	 * before every send.
	 */
	String msgtype = "1"; // 消息类型
	String priority = "1"; // 优先级：
	String msgcodetype = "2"; // 消息内容编码方式(1：明文; 2：base64(默认))
	String usergrade = "1"; // 用户等级
	String giftid = "";
	/**
	 * Keeps the over-length toast from repeating during one edit; message 8, posted one second
	 * after each edit, sets it back to false.
	 */
	boolean bExitReady = false;

	/****** 活直播 数据变量begin ************/
	String ismessage="1001";	// 1001 开启,1002 禁用
	private String seq = "";
	/****** 活直播 数据变量 end ************/
	private ViewPager pager;
	private TabPageIndicatorAdapter indicatorAdapter;
	private TabPageIndicator indicator;
	ArrayList<TanMu> tanmulist;
	/**
	 * Last tab reported through getPosition; videoLowering reads it to decide whether the chat
	 * input bar returns when going back to portrait.
	 */
	int myPosition;
	String msgBody , strMsg;
	private OrientationEventListener mOrientationListener;
	/**
	 * The value -2 marks "no baseline yet": orientationHandler sets it, and the first sensor
	 * reading after that becomes the baseline angle.
	 */
	private int startRotation;
	private StringBuffer strbuff; // 弹幕
	/**
	 * Each chat message is offered and then polled in the same step of case 76, so entries do not
	 * build up here.
	 */
	private ConcurrentLinkedQueue<TanMu> queue;
	/**
	 * Limit in units of calculateLength, where a plain ASCII character counts half, so about 150
	 * ASCII characters or 75 wide characters fit.
	 */
	private static final int MAX_COUNT = 75;
 
	
	/**
	 * Order matters: the orientation listener must exist before orientationHandler or onDestroy
	 * use it, and initWiddget must find the pager and indicator before initTab binds them.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.act_yohuo_live);
		Utils.SetEvent(ActOHuoLiveDetail.this, getString(R.string.item_wohuolive_code));
		startListener();
		appS = (ActApplication) getApplication();	
		appS.bLogin = appS.getPrefBoolean("prefLogin");
		mDialog = new CustomProgressDialog();
		bUserCancel = false;
		initWiddget();
		initTab();
		tanmulist = new ArrayList<TanMu>();
        strbuff=new StringBuffer();
		mUmShare = UmShare.getInstance(ActOHuoLiveDetail.this);		
		// 别的activity进来的数据获取		
		if (getIntent().getStringExtra("news_id") != null) {
			ad0101 = getIntent().getStringExtra("news_id");
			ismessage=getIntent().getStringExtra("ismessage");
			System.out.print("ismessage:"+ismessage);
			myHandler.sendEmptyMessage(1);
		}
		//		接听点说推送过来的seq
		if (!TextUtils.isEmpty(getIntent().getStringExtra("seq"))) {
			seq = getIntent().getStringExtra("seq");
			ThreadDelete threaddelete = new ThreadDelete();
			threaddelete.start();
		}			
		/*****活直播**/
		dmfactory = new DanMuFactory() {			
			@Override
			public void getMessage(Message msg) {				
			}
		};			
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2,3);
		// Taps on the danmaku view run the same control toggle as taps on the video frame.
		dmHelpview = new DanMuViewHelp (){
			@Override
			public void dmClickListenner(View view) {
				myClick();
			}		
		};
		frameLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				myClick();
			}
		});
		// Placeholder share image from the intent; setData replaces it with the image from the
		// loaded data.
		imageUrl = getIntent().getExtras().getString("img");
		dmHelpview.setDanmuView(mDanmakuView);		
		// The first connection attempt runs one second later, and only when chat is enabled for
		// the channel.
		if ("1001".equals(ismessage)) {
			myHandler.sendEmptyMessageDelayed(26, 1000);
		}
		tanmu_et.setOnClickListener(null);	
		// hideInput uses this view's window token; it must be set before the hideInput call that
		// follows, and hideInput skips the call while it is null.
		inputview=getWindow().peekDecorView();
		hideInput();		
        // Created before any message 76 can arrive, since the connection is started no earlier
        // than one second after onCreate.
        queue=new ConcurrentLinkedQueue<TanMu>();	
		initMain();
	}
		
	/**
	 * A fragment hands over its online-count view; case 5 of message 76 writes the online number
	 * into it.
	 */
	@Override
	public void getOnlineTextView(TextView textview){
		 tvonline=textview;		
		 
	}
	
	/**
	 * A fragment hands over its chat list; it stays null until then, which is why the chat code
	 * checks it before use.
	 */
	@Override
	public   void getList(ListView lv){
		tanmulv=lv;
		
	}
	
	/**
	 * Called when a tab is selected: the chat tab (0) rebuilds the list adapter, scrolls to the
	 * newest row and shows the input bar, while the other two tabs hide the bar.
	 */
	@Override
	public  void getPosition(int position){
		switch (position) {
		case 0://	聊天
			if (tanmulist != null && tanmulv != null
					&& tanmulist.size()!=0) {
				setTanmuAdapter(tanmulist,
						tanmulv);
				// Selecting index size (one past the last row) scrolls the list to its end.
				tanmulv.setSelection(tanmulist.size());
			}
			ll_tanmu.setVisibility(View.VISIBLE);
			break;
		case 1://	主播
			ll_tanmu.setVisibility(View.GONE);
			break;
		case 2://	视角
			ll_tanmu.setVisibility(View.GONE);
			break;

		default:
			break;
		}		
		myPosition=position;
		hideInput();
	}
	
	/**
	 * Switches to another channel: reloads channel data, rebuilds the tabs for the new ad0101,
	 * clears the chat and starts a new connection two seconds later. Message 1 is handled only
	 * after this method returns on the main thread, so the loading thread already sees the new
	 * ad0101.
	 */
	@Override
	public void setVideoUrl(String url,String ad0101,String title,String ismessage){
		// 获取直播地址	
		myHandler.sendEmptyMessage(1);		
         this.ad0101=ad0101;
         initTabAgain();
         this.ismessage=ismessage;
         tanmulist.clear();
         if ("1002".equals(ismessage)) {
			TanMu tanmu =new TanMu();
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
         // A fresh connection object reports not connected, so the delayed message 26 calls
         // dmfactory.start for the new channel.
         WebSocketConnection conn = new WebSocketConnection(); //弹幕连接socket
			dmfactory.setWsC(conn);
			myHandler.sendEmptyMessageDelayed(26, 2000);
	}

	@Override
	public void disConnectSocket() {
		// Disconnects only when a factory exists and its connection reports connected.
		if (dmfactory != null && dmfactory.getWsC().isConnected()) {
			dmfactory.disConnect();
		}
	}
	
	@Override
	public boolean moveTaskToBack(boolean nonRoot) {	
		if (nonRoot) {			
			hideInput();
		}
		return super.moveTaskToBack(nonRoot);
	}
	
	/**
	 * Toggles the overlay controls on a tap. In portrait only the top bar (rlZhuangtai) toggles;
	 * in landscape the top bar is forced hidden, the bottom bar (llzhuangtai) toggles and the lock
	 * button shows while controls show; when locked only the lock button stays.
	 */
	@SuppressLint("NewApi")
	private void myClick() {
		hideInput();
		if (!ll_lock) {
			if (rlZhuangtai.getVisibility() == View.GONE) {
				rlZhuangtai.setVisibility(View.VISIBLE);
				if (!fullscreen) {
					ll_btlock.setVisibility(View.VISIBLE);
					rlZhuangtai.setVisibility(View.GONE);
					if (llzhuangtai.getVisibility() == View.GONE) {
						llzhuangtai.setVisibility(View.VISIBLE);
					} else {
						llzhuangtai.setVisibility(View.GONE);
					}
				}
			} else {
				rlZhuangtai.setVisibility(View.GONE);
				if (!fullscreen) {
					ll_btlock.setVisibility(View.GONE);
					llzhuangtai.setVisibility(View.GONE);
				}
			}
		} else {
			ll_btlock.setVisibility(View.VISIBLE);
			rlZhuangtai.setVisibility(View.GONE);
			llzhuangtai.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Schedules one playback check ten seconds later. If a timer is still pending from an earlier
	 * onStart, this call cancels and clears it instead of scheduling a second one.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				isPlayTask isplaytask = new isPlayTask();
				isplaytask.execute();
			}
		};
		if (timer == null) {
			timer = new Timer(true);// true的作用是希望timer的任务作为一个daemon线程运行，这样timer就不会干扰应用程序的正常退出。
			timer.schedule(task, 10000);
		} else {
			timer.cancel();
			timer = null;
		}

	}
	/**
	 * doInBackground does nothing; the task exists so that onPostExecute updates the views on the
	 * UI thread rather than on the timer thread.
	 */
	class isPlayTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!appS.bPlay) {
				if (liveErrorTips.getVisibility() == View.GONE) {
					liveErrorTips.setVisibility(View.VISIBLE);
					mVideoView.setVisibility(View.GONE);
				}
			} else {
				if (liveErrorTips.getVisibility() == View.VISIBLE) {
					liveErrorTips.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
				}
			}
			// Clearing the timer lets the next onStart schedule a fresh check.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private void initTab() {// 初始化Tab
		// Each page is built by TabPageIndicatorAdapter.getItem; binding the indicator afterwards
		// makes it read its tab titles from that adapter.
		indicatorAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		pager.setAdapter(indicatorAdapter);
		indicator.setViewPager(pager);
	}
	
	/**
	 * Looks up the views and registers this activity as click listener for all buttons, so onClick
	 * dispatches on view id. The error listener set here is replaced by the one in playYoHuoLive
	 * on the first play.
	 */
	@SuppressLint("NewApi")
	private void initWiddget() {
		// 初始化控件及变量
		activityRootView = (LinearLayout)findViewById(R.id.ll_main);
		frameLayout = (FrameLayout) findViewById(R.id.yohuo_video);
		relativeLayout = (RelativeLayout) findViewById(R.id.rela);
		rlZhuangtai = (RelativeLayout) findViewById(R.id.re_layout_zhuangtai);
		mVideoView = (MyVideoView) findViewById(R.id.live_yohuo_surface_view);
		mXuznZhuanBtn = (ImageButton) findViewById(R.id.ib_xuanzhuan);
		mRefreshBtn = (ImageButton) findViewById(R.id.mediacontroller_refresh);
		liveErrorTips = (TextView) findViewById(R.id.error_tips);
		// 直播间返回按钮
		ohuo_back_img = (ImageView) findViewById(R.id.ohuo_back_img);
		// 直播分享按钮
		ohuo_share_img = (ImageView) findViewById(R.id.ohuo_share_img);
		sendtanmu = (ImageButton) findViewById(R.id.bt_sendtanmu); // 右侧发送弹幕按钮
		periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope); // 贝塞尔动画View
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		tanmu_et = (DanMuClearEdittext) findViewById(R.id.tanmu_et);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.indicator_pager);
		ll_tanmu = (LinearLayout) findViewById(R.id.ll_tanmu);
		llzhuangtai = (LinearLayout) findViewById(R.id.ll_layout_zhuangtai);
		llopenTanmu = (ImageButton) findViewById(R.id.rl_bt_openTanmu);
		llcloseTanmu = (ImageButton) findViewById(R.id.rl_bt_closeTanmu);
		llsendtanmu = (ImageButton) findViewById(R.id.ll_bt_sendtanmu);
		lltanmu_et = (DanMuClearEdittext) findViewById(R.id.ll_tanmu_et);
		ll_btlock = (ImageButton) findViewById(R.id.ll_btlock);
		btback = (ImageButton) findViewById(R.id.img_btn_back);
		btshare = (ImageButton) findViewById(R.id.ib_btn_share);
		mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
		mVideoView.setOnErrorListener(this);
		mVideoView.setBufferSize(2048);
		rlZhuangtai.setVisibility(View.GONE);
		mRefreshBtn.setOnClickListener(this);
		mXuznZhuanBtn.setOnClickListener(this);
		ll_btlock.setOnClickListener(this);
		ohuo_back_img.setOnClickListener(this);
		ohuo_share_img.setOnClickListener(this);
		llopenTanmu.setOnClickListener(this);
		llcloseTanmu.setOnClickListener(this);
		llsendtanmu.setOnClickListener(this);
		btback.setOnClickListener(this);
		btshare.setOnClickListener(this);
		sendtanmu.setOnClickListener(this);
		// The landscape and portrait input fields each get their own length watcher, since each
		// watcher edits only its own field.
		lltanmu_et.addTextChangedListener(mTextWatcher1);
		tanmu_et.addTextChangedListener(mTextWatcher2);
	}
	
	/**
	 * Detects the soft keyboard from layout height: when the window is more than 100 px taller
	 * than the root layout, the keyboard is taken as open and the tab pager is hidden. Example:
	 * window 1920, root 1200 gives 720, so the pager is hidden.
	 */
	private void initMain() {
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int heightDiff = activityRootView.getRootView()
								.getHeight()
								- activityRootView.getHeight();
						if (heightDiff > 100) {// 说明键盘已开启
							pager.setVisibility(View.GONE);
						} else {
							pager.setVisibility(View.VISIBLE);
						}

					}
				});
	}
	
	
		/**EdittText监听器,用来识别EdittText内字符串的长度**/
        private TextWatcher mTextWatcher2 = new TextWatcher() { 
            private int editStart;     
            private int editEnd;  
            @SuppressLint("NewApi")
			@Override   
            public void afterTextChanged(Editable s) {   
                editStart = tanmu_et.getSelectionStart();   
                editEnd = tanmu_et.getSelectionEnd();
                
                tanmu_et.removeTextChangedListener(mTextWatcher2);
                // Deletes the character before the cursor until the text fits. Example: pasting
                // 152 ASCII characters gives 76; one deletion gives 75.5, which rounds to 76; a
                // second gives 75, so 150 characters remain.
                while(calculateLength(s.toString())>MAX_COUNT){// 当输入字符个数超过限制的大小时，进行截断操作   
                    s.delete(editStart-1, editEnd);   
                    editStart--;   
                    editEnd--;   
                    if (!bExitReady) {
						bExitReady=true;
						Toast.makeText(getApplicationContext(),"输入字数不能超过75个字符",Toast.LENGTH_LONG).show();
					}
                } 
                
                tanmu_et.setText(s);   
                tanmu_et.setSelection(editStart);   
                tanmu_et.addTextChangedListener(mTextWatcher2);  
                // Re-arms the toast one second later, so a later edit that is too long can show it
                // again.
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
         * Same truncation as mTextWatcher2, applied to the landscape input field.
         */
        private TextWatcher mTextWatcher1 = new TextWatcher() {   
            private int editStart;     
            private int editEnd;  
            @SuppressLint("NewApi") 
			@Override   
            public void afterTextChanged(Editable s) {   
                editStart = lltanmu_et.getSelectionStart();   
                editEnd = lltanmu_et.getSelectionEnd();   
                lltanmu_et.removeTextChangedListener(mTextWatcher1);   
                
                while(calculateLength(s.toString())>MAX_COUNT){// 当输入字符个数超过限制的大小时，进行截断操作   
                    s.delete(editStart-1, editEnd);   
                    editStart--;   
                    editEnd--;   
                    if (!bExitReady) {
						bExitReady=true;
						Toast.makeText(getApplicationContext(),"输入字数不能超过75个字符",Toast.LENGTH_LONG).show();
					}
                } 
                
                lltanmu_et.setText(s);   
                lltanmu_et.setSelection(editStart);   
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
		 * Characters 1 to 126 count half and all others (including 0, 127 and CJK text) count one;
		 * the sum is rounded half up. Example: "ab中" is 0.5 + 0.5 + 1 = 2, and "abc" is 1.5, which
		 * rounds to 2.
		 */
		private long calculateLength(CharSequence c) {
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
	
	@SuppressLint("ClickableViewAccessibility")
	private void setData() {
		try {// 初始化数据
			// With no items it returns at once, skipping share setup and the chat-disabled notice.
			if (PaneList.size()==0) return;
			
			PanelItem newsitem = PaneList.get(0);
			TCAgent.onEvent(this, "喔嚯直播详情", newsitem.getTitle());
			Map map = (Map)newsitem.getLive().get(0);
			String ad0107;
			// A failed decryption leaves an empty URL, so playYoHuoLive shows the error tips
			// instead of playing.
			try {
				ad0107 = DesUtil.decrypt(String.valueOf(map.get("ad0107")));
			} catch (Exception e) {
				ad0107 = "";
				System.out.println("解密失败");
				e.printStackTrace();
			}
			currentRtmpUrl = ad0107;
			title = String.valueOf(map.get("ad0102"));
			shareUrl = String.valueOf(map.get("share_link"));
			play_sign = String.valueOf(map.get("play_sign"));
			content = String.valueOf(map.get("ad0105"));
			// Adds a 200 by 200 size query to the image address used for sharing.
			imageUrl = map.get("ad0103") + "?h=200&w=200";
			ismessage=String.valueOf(map.get("ismessage"));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
      
		if (shareUrl.equals("null"))
			shareUrl = "";
		// The description is stripped of HTML tags and non-breaking-space entities before it
		// becomes share text.
		if (!TextUtils.isEmpty(content)) {
			content = HtmlRegexpUtil.filterHtml(content).trim();
			content = content.replace("&nbsp;", "");

		}
		if (mUmShare != null) {
			mUmShare.setShareContent(this.shareUrl, this.imageUrl, this.title,
					this.content);
		}
      
		/*********活直播************/ 		
		if ("1002".equals(ismessage)) {
			TanMu tanmu =new TanMu();
			tanmu.setContent("本频道不允许吐槽");
			// setVideoUrl may already have put this notice first in the list.
			if (tanmulist.isEmpty() || !"本频道不允许吐槽".equals(tanmulist.get(0).getContent())) {
				tanmulist.add(tanmu);
			}
			setTanmuAdapter(tanmulist, tanmulv);
			tanmulv.setSelection(tanmulist.size());
			tanmu_et.setEnabled(false);
			lltanmu_et.setEnabled(false);
		}
		/*********活直播 end ************/ 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!ActApplication.getInstance().hasNetWork()) {
			if (liveErrorTips.getVisibility() == View.GONE) {
				liveErrorTips.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.GONE);
			}
		} else { // 网络可用
			if (!appS.bPlay) {
				if (liveErrorTips.getVisibility() == View.GONE) {
					liveErrorTips.setVisibility(View.VISIBLE);
					mVideoView.setVisibility(View.GONE);
				}
			} else {
				if (liveErrorTips.getVisibility() == View.VISIBLE) {
					liveErrorTips.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
				}
			}
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					videoXuanZhuan();  // 横屏
				}
			}, 200);
			// These views change at once, before the delayed landscape layout runs.
			rlZhuangtai.setVisibility(View.GONE);
			mDanmakuView.setVisibility(View.VISIBLE);
			llzhuangtai.setVisibility(View.GONE);
			findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			llzhuangtai.setVisibility(View.VISIBLE);
			mDanmakuView.setVisibility(View.GONE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					videoLowering(); //竖屏
				}
			}, 200);
		}
		getFangXiang();
	}
	
	/**
	 * Portrait layout: clears full-screen and no-limits window flags, gives the player frame a 190
	 * dp height and centers the video at its current size. It then restores the chat input only
	 * when the chat tab (0) is the current one.
	 */
	private void videoLowering() { // 竖屏
		bXuanzhuan = false;
		fullscreen = true;
		hengp = false;
		findViewById(R.id.line).setVisibility(View.VISIBLE);
		ll_tanmu.setVisibility(View.VISIBLE);
		rlZhuangtai.setVisibility(View.VISIBLE);
		llzhuangtai.setVisibility(View.GONE);
		ll_btlock.setVisibility(View.GONE);
		findViewById(R.id.title).setVisibility(View.VISIBLE);
		WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		// 播放区域布局参数
		android.widget.LinearLayout.LayoutParams playoutParams1 = (android.widget.LinearLayout.LayoutParams) frameLayout
				.getLayoutParams();
		playoutParams1.width = LayoutParams.MATCH_PARENT;
		playoutParams1.height = ScreenUtils.dp2px(this.getApplicationContext(), 190);
      
		// 视频界面布局参数
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams(); 
		layoutParams1.width = LayoutParams.MATCH_PARENT;
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(mVideoView.getWidth(),mVideoView.getHeight());
		findViewById(R.id.line).setVisibility(View.VISIBLE);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mVideoView.setLayoutParams(lp1);
		
		ll_btlock.setVisibility(View.GONE);

		/*********活直播************/
		switch (myPosition) {
		case 0:// 聊天
			if (tanmulist != null && tanmulv != null
					&& tanmulist.size()!=0) {
				setTanmuAdapter(tanmulist,tanmulv);
				tanmulv.setSelection(tanmulist.size());
			}
			ll_tanmu.setVisibility(View.VISIBLE);
			break;
		case 1:// 主播
			ll_tanmu.setVisibility(View.GONE);
			break;
		case 2:// 视角
			ll_tanmu.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Landscape layout: keeps the screen on and shows over the lock screen, makes the window full
	 * screen, unlocks the controls and lets the player frame fill the parent.
	 */
	private void videoXuanZhuan() { // 横屏
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		bXuanzhuan = true;
		
		fullscreen = false;
		hengp = true;
		ll_tanmu.setVisibility(View.GONE);
		rlZhuangtai.setVisibility(View.GONE);
		llzhuangtai.setVisibility(View.VISIBLE);
		ll_btlock.setVisibility(View.VISIBLE);
		ll_lock = false;
		ll_btlock.setBackgroundResource(R.drawable.unlock);
		mVideoView.setVideoLayout(1, 0);
		findViewById(R.id.title).setVisibility(View.GONE);
		// 播放区域布局参数
		android.widget.LinearLayout.LayoutParams playoutParams1 = (android.widget.LinearLayout.LayoutParams) frameLayout.getLayoutParams();
		playoutParams1.width = LayoutParams.MATCH_PARENT;
		playoutParams1.height = LayoutParams.MATCH_PARENT;
		frameLayout.setLayoutParams(playoutParams1);
	}
	/**
	 * Playback position saved by onPause and restored by onResume, except when play_sign is
	 * "1001", where playback resumes without seeking.
	 */
	long currentposition = -1;
	/**
	 * True while the landscape layout is active; together with shoudong it makes playYoHuoLive
	 * request landscape again on a replay.
	 */
	boolean hengp = false;
	/**
	 * Set when the rotate button forced landscape; never cleared afterwards.
	 */
	boolean shoudong = false;
	/**
	 * Runs 500 ms after a forced orientation change: it resets the baseline and enables the
	 * listener, which gives control back to the sensor once the device turns more than 30 degrees.
	 */
	Handler orientationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startRotation = -2;
			mOrientationListener.enable();
		}
	};
	
	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		// Restarts playback only when a stream had reached the prepared state; non-"1001" streams
		// first seek back to the saved position.
		if ("1001".equals(play_sign)) {
			if (appS.bPlay) {
				mVideoView.start();
			}
		} else {
			if (appS.bPlay) {
				mVideoView.seekTo(currentposition);
				mVideoView.start();
			}
		}
		// Tries to reconnect the chat two seconds after each resume; message 26 does nothing when
		// already connected or when chat is disabled.
		myHandler.sendEmptyMessageDelayed(26, 2000);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The position is recorded only while playing, so currentposition keeps its older value
		// otherwise.
		if (appS.bPlay) {
			mVideoView.pause();
			currentposition = mVideoView.getCurrentPosition();
		}
		tanmu_et.clearFocus();
	}

	@Override
	protected void onDestroy() {
		// Stops the player, releases the danmaku view, drops a pending orientation message and
		// disconnects the chat; dmfactory is nulled so later handler messages skip it.
		super.onDestroy();
		hideInput();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		if (mDanmakuView != null) {
			mDanmakuView.release();//释放弹幕
		}
		orientationHandler.removeMessages(0);
		mOrientationListener.disable();
		if (dmfactory != null) {
			dmfactory.disConnect();
			dmfactory = null;
		}
	}

	@Override
	public void onBackPressed() {
		// In portrait, back leaves the screen: it cancels notification 1, disconnects chat, marks
		// playback stopped and finishes. In landscape it only returns to portrait and re-enables
		// the sensor 500 ms later.
		if (fullscreen) {
			if (appS.context != null) {
				NotificationManager notifi = (NotificationManager) appS.context
						.getSystemService(ActBase.NOTIFICATION_SERVICE);
				if (notifi != null) {
					notifi.cancel(1);
				}
			}
			if (dmfactory != null) {
				dmfactory.disConnect();
				dmfactory = null;
			}
			appS.bPlay = false;
			finish();
			super.onBackPressed();
		} else {
			if (bXuanzhuan) {
				bXuanzhuan = false;
			} else {
				bXuanzhuan = true;
			}
			rlZhuangtai.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientationHandler.sendEmptyMessageDelayed(0, 500);
			videoLowering(); // 竖屏
		}
	}
	
	/**
	 * Plays currentRtmpUrl, or shows the error tips and closes the dialog when no usable URL was
	 * loaded. The listeners set here decide appS.bPlay, which the timer check and
	 * onConfigurationChanged read.
	 */
	private void playYoHuoLive() {
		if (TextUtils.isEmpty(currentRtmpUrl) || currentRtmpUrl.equals("null")) {
			if (liveErrorTips.getVisibility() == View.GONE) {
				liveErrorTips.setVisibility(View.VISIBLE);
			}
			if (mDialog != null) {
				mDialog.hideProgressDialog();
				mDialog = null;
			}
		} else {
			Uri uri = Uri.parse(currentRtmpUrl);
			mVideoView.setVideoURI(uri);
			mVideoView.requestFocus();
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					if (mDialog != null) {
						mDialog.hideProgressDialog();
						mDialog = null;
					}
					// A prepared stream hides the error tips and marks playback as running.
					if (ActOHuoLiveDetail.this.liveErrorTips.getVisibility() == View.VISIBLE) {
						ActOHuoLiveDetail.this.liveErrorTips
								.setVisibility(View.GONE);
					}
					appS.bPlay = true;
				}
			});
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Any error closes the dialog and marks playback as stopped; only what == 1
					// also swaps the video view for the error tips, while -110 and 702 show a
					// toast.
					if (mDialog != null) {
						mDialog.hideProgressDialog();
						mDialog = null;
					}
					appS.bPlay = false;
					switch (what) {
					case -110:
						Toast.makeText(ActOHuoLiveDetail.this, "链接服务器超时",
								Toast.LENGTH_LONG).show();
						break;
					case 702:
						Toast.makeText(ActOHuoLiveDetail.this,
								"MediaPlayer在缓冲完后继续播放", Toast.LENGTH_LONG).show();
						break;
					case 1:
						if (liveErrorTips.getVisibility() == View.GONE) {
							liveErrorTips.setVisibility(View.VISIBLE);
							mVideoView.setVisibility(View.GONE);
						}
						break;
					}
					return false;
				}
			});
			// Requests landscape again only when landscape was entered through the rotate button
			// and the landscape layout is still active.
			if (shoudong && hengp) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			mVideoView.start();
		}
	}

	/**
	 * 播放错误
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playYoHuoLive();
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ohuo_back_img:
			if (dmfactory != null) {
				dmfactory.disConnect();
				dmfactory = null;
			}
			finish();
			break;
		case R.id.ohuo_share_img:
			hideInput();
			if (mUmShare != null) {
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(final SHARE_MEDIA platform) {
					}

					@Override
					public void onError(final SHARE_MEDIA platform) {
					}

					@Override
					public void onCancel(final SHARE_MEDIA platform) {
					}
				});
			}
			break;
		// hengp is cleared first so the replay does not force landscape.
		case R.id.mediacontroller_refresh:
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			hengp = false;
			playYoHuoLive();
			break;
		// From portrait it switches to landscape at once, fixes the orientation and re-enables the
		// sensor listener after 500 ms. From landscape it returns to portrait and restarts
		// playback.
		case R.id.ib_xuanzhuan:
			hideInput();
			if (fullscreen) {
				videoXuanZhuan();  // 横屏
				rlZhuangtai.setVisibility(View.GONE);
				findViewById(R.id.line).setVisibility(View.GONE);
				shoudong = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				orientationHandler.sendEmptyMessageDelayed(0, 500);
			} else {
				if (bXuanzhuan) {
					bXuanzhuan = false;
				} else {
					bXuanzhuan = true;
				}
				rlZhuangtai.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				orientationHandler.sendEmptyMessageDelayed(0, 500);
				videoLowering(); // 竖屏
				playYoHuoLive();
			}
			getFangXiang();

			break;
		case R.id.img_btn_back:
			if (fullscreen) {
				if (appS.context != null) {
					NotificationManager notifi = (NotificationManager) appS.context.getSystemService(ActBase.NOTIFICATION_SERVICE);
					if (notifi != null) {
						notifi.cancel(1);
					}
				}
				if (dmfactory != null) {
					dmfactory.disConnect();
					dmfactory = null;
				}
				appS.bPlay = false;
				finish();
				super.onBackPressed();
			} else {
				if (bXuanzhuan) {
					bXuanzhuan = false;
				} else {
					bXuanzhuan = true;
				}
				rlZhuangtai.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				orientationHandler.sendEmptyMessageDelayed(0, 500);
				videoLowering(); // 竖屏
			}
			break;
		// Sending needs a login; otherwise the login screen opens. A non-empty input posts message
		// 75 after 500 ms, which picks the field by orientation.
		case R.id.bt_sendtanmu:
			hideInput();
			if (!appS.bLogin) {
				Intent intent = new Intent(this, ActLogin.class);
				startActivity(intent);
			} else {
				if (TextUtils.isEmpty(tanmu_et.getText())) {
					Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					myHandler.sendEmptyMessageDelayed(75, 500);
				}
			}

			break;
		// Landscape send: hides the bottom bar first, then follows the same login and empty checks
		// as the portrait send.
		case R.id.ll_bt_sendtanmu:// 发送弹幕 （全屏）
			hideInput();
			llzhuangtai.setVisibility(View.GONE);
			if (!appS.bLogin) {
				Intent intent = new Intent(this, ActLogin.class);
				startActivity(intent);
			} else {
				if (TextUtils.isEmpty(lltanmu_et.getText())) {
					Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					myHandler.sendEmptyMessageDelayed(75, 500);
				}
			}
			break;
		case R.id.ib_btn_share: // 弹幕分享按钮
			if (mUmShare != null) {
				mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack() {
					@Override
					public void onResult(final SHARE_MEDIA platform) {
						Log.d("2222", "24242");
					}

					@Override
					public void onError(final SHARE_MEDIA platform) {
					}

					@Override
					public void onCancel(final SHARE_MEDIA platform) {
					}
				});
			}
			break;
		case R.id.ll_btlock:// 锁屏按钮
			// Locking fixes landscape orientation while in landscape and hides both control bars;
			// unlocking hands orientation back to the sensor and shows the bottom bar again.
			if (!ll_lock) {
				ll_btlock.setBackgroundResource(R.drawable.lock);
				ll_lock = true;
				// 设置屏幕旋转
				if (!fullscreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				llzhuangtai.setVisibility(View.GONE);// 底下的选项先隐藏了
				rlZhuangtai.setVisibility(View.GONE);
			} else {
				ll_lock = false;
				// 设置屏幕旋转
				if (!fullscreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				}
				ll_btlock.setBackgroundResource(R.drawable.unlock);
				llzhuangtai.setVisibility(View.VISIBLE);
			}
			break;
		// This button turns the danmaku overlay and its input off and swaps itself for the other
		// button; openDanmu then stops case 76 from drawing new messages.
		case R.id.rl_bt_openTanmu:// 弹幕
			mDanmakuView.setVisibility(View.GONE);
			llopenTanmu.setVisibility(View.GONE);
			llcloseTanmu.setVisibility(View.VISIBLE);
			lltanmu_et.setVisibility(View.INVISIBLE);
			llsendtanmu.setVisibility(View.INVISIBLE);
			openDanmu = false;
			break;
		case R.id.rl_bt_closeTanmu:// 弹幕
			mDanmakuView.setVisibility(View.VISIBLE);
			llopenTanmu.setVisibility(View.VISIBLE);
			llcloseTanmu.setVisibility(View.GONE);
			lltanmu_et.setVisibility(View.VISIBLE);
			llsendtanmu.setVisibility(View.VISIBLE);
			openDanmu = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}
	
	/**
	 * Shows the gift layout in a dialog at the bottom of the screen, at 80% opacity and as wide as
	 * the display.
	 */
	@SuppressWarnings("deprecation")
	public void showPopup(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActOHuoLiveDetail.this);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(this, R.layout.gift_layout, null);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.personal_info_bottom_dialog);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.8f;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		lp.width = display.getWidth();

		window.setAttributes(lp);
	}
	
	private final void startListener() {		
		// Compares each reading with the baseline on the circle. Example: baseline 350, reading 10
		// gives 340, folded to 20, so nothing happens; reading 40 gives 310, folded to 50, which
		// is over 30, so orientation goes back to the sensor and the listener turns itself off.
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				if (startRotation == -2) {
					startRotation = rotation;
				}
				int r = Math.abs(startRotation - rotation);
				if (r > 180) {
					r = 360 - r;
				}
				if (r > 30) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					disable();
				}
			}
		};
	}
	
	@Override
	protected void onRestart() {
		hideInput();
		// 普通消息发送		
		if (appS.bLogin) {
			dmfactory.sendDanMu(dmHelpview.getMyJson("", appS, "3",
					"1", "2", "1", ""));
		}	
		super.onRestart();
	}
	
	/**
	 * Main-thread message hub: 1 start loading, 2 apply data and play, 6 and 7 show and close the
	 * dialog, 8 re-arm the length toast, 26 connect chat, 75 send, 76 handle a received chat
	 * message.
	 */
	public Handler myHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 活直播获取具体信息数据开始
				// The dialog message is queued before the loading thread starts, so the dialog is
				// shown before message 7 from that thread can close it.
				myHandler.sendEmptyMessage(6);
				/**** 活直播*****/
				ThreadSearchYohuoInfo threadSearchYohuoInfo = new ThreadSearchYohuoInfo();
				threadSearchYohuoInfo.start();
				break;
			case 2: // 活直播获取具体信息数据完毕
				setData();
                playYoHuoLive();				
				break;
			case 8:
				bExitReady=false;
				break;
			case 6:// 显示加载框
				if (mDialog != null) {
					mDialog.showProgressDialog(ActOHuoLiveDetail.this, "加载中...");
				}
				break;
			case 7:// 关闭加载框
				if (mDialog != null) {
					mDialog.hideProgressDialog();
					mDialog = null;
				}
				break;
			case 26: // 重连弹幕
			    if (dmfactory!=null) {
				 System.out.print("isConnected:"+dmfactory.getWsC().isConnected());
				 System.out.print("ismessage:"+ismessage);
				 // Connects only when a connection object exists, it is not connected and chat is
				 // enabled ("1001").
				 if (dmfactory.getWsC()!=null && !dmfactory.getWsC().isConnected()
						   && "1001".equals(ismessage)) {						
							dmfactory.start(myHandler,ActOHuoLiveDetail.this,ad0101);						
						}
				}
				break;
			case 75:// 发送消息		
				msgcodetype = "2";
				msgtype = "1";		
				// In landscape (fullscreen false) the text comes from the landscape field,
				// otherwise from the portrait field. The field is cleared only when the connection
				// is up; otherwise the text stays and a reconnect starts.
				if (!fullscreen) {					
					dmfactory.sendDanMu(dmHelpview.getMyJson(lltanmu_et.getText()
							.toString(), appS, msgtype, priority, msgcodetype,
							usergrade, giftid));
					if (!dmfactory.getWsC().isConnected()) {
						ActOHuoLiveDetail.this.runOnUiThread(new Runnable() {					
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "您刚才已与服务器断开连接，目前正在重连，请稍候",Toast.LENGTH_LONG).show();
								// 重新连接
								if (!dmfactory.getWsC().isConnected()
										&& "1001".equals(ismessage)) {
									dmfactory.start(myHandler,ActOHuoLiveDetail.this,ad0101);
								}
							}
						});							
				    }else {
				    	lltanmu_et.setText("");
					}
				}else {
					dmfactory.sendDanMu(dmHelpview.getMyJson(tanmu_et.getText()
							.toString(), appS, msgtype, priority, msgcodetype,
							usergrade, giftid));
					if (!dmfactory.getWsC().isConnected()) {
						ActOHuoLiveDetail.this.runOnUiThread(new Runnable() {					
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "您刚才已与服务器断开连接，目前正在重连，请稍候",Toast.LENGTH_LONG).show();
								// 重新连接
								if (!dmfactory.getWsC().isConnected()
										&& "1001".equals(ismessage)) {
									dmfactory.start(myHandler,ActOHuoLiveDetail.this,ad0101);
								}								
							}
						});							
				    }else {
				    	tanmu_et.setText("");
					}
				}
				break;		
			case 76: // 这里处理得到的弹幕信息			
				// msg.obj is expected to be a JSONObject whose msgbody field holds a JSON string;
				// an empty or "null" msgtype ends handling before the dispatch.
				JSONObject msgbody = (JSONObject) msg.obj;
				msgtype = msgbody.getString("msgtype");
				priority = msgbody.getString("priority");
				msgBody = msgbody.getString("msgbody");
				JSONObject js = JSON.parseObject(msgBody); 				 
				String username ="";
				String message = "";
				String customerid ="";
				String usergrade = "";
				String giftid ="";				
				if (TextUtils.isEmpty(msgtype) || msgtype.equals("null")) {
					return;
				}
				switch (Integer.parseInt(msgtype)) {				
				case 1:// 普通消息
					TanMu tm;
					if (js.containsKey("username")) {
						username = js.getString("username");  
					}
					 if (js.containsKey("msgcodetype")) {
					   msgcodetype = js.getString("msgcodetype");
					 }
					if (js.containsKey("message")) {
						if ("2".equals(msgcodetype)) {
							// msgcodetype "2" means the message is base64, so it is decoded before
							// display; any other value is shown as received.
							message = new String(Base64.decode(js.getString("message"), 0));
						} else {
							message = js.getString("message");
						}
					}
					if (js.containsKey("customerid")) {
						customerid = js.getString("customerid");
					}
					if (js.containsKey("usergrade")) {
						usergrade = js.getString("usergrade");
					}
					MYCUSTOMERID=customerid;
					tm = new TanMu();
					tm.setContent(message);
					tm.setName(username);
					tm.setCusId(customerid);
					tm.setUsergrade(usergrade);
					tanmulist.add(tm);
					queue.offer(tm);
					//限制输出200个，防止oom
					setTanmuAdapter(tanmulist,tanmulv);
				     tanmulv.setSelection(tanmulist.size());
				     // A message from the current user clears the portrait input, so the text goes
				     // away once the server echoes it back.
				     if (MYCUSTOMERID.equals(appS.customerId)) {
						tanmu_et.setText("");
					}
					TanMu data=queue.poll();
					// The message is drawn as danmaku only in landscape with the overlay on.
					if (openDanmu&&!fullscreen) {
				       if (tm!=null) {
				       strbuff.setLength(0);
				       strbuff.append(data.getContent());
						dmHelpview.makeTanmu(strbuff,mDanmakuView,MYCUSTOMERID,getApplicationContext());
						if (MYCUSTOMERID.equals(appS.customerId)) {
							lltanmu_et.setText("");
						}
				    }					
				 }				
					break;
				case 2: //直播礼物
					username = js.getString("username");
					msgcodetype=js.getString("msgcodetype");					
					if ("2".equals(msgcodetype)) {
						message = new String(
								Base64.decode(js.getString("message"),
										0));
					} else {
						message = js.getString("message");
					}
					customerid = js.getString("customerid");
					giftid = js.getString("giftid");
					break;
				case 3://有用户进入频道通知
					 username = js.getString("username");
					 customerid = js.getString("customerid");
					 usergrade = js.getString("usergrade");
					// Join notices are added to the chat list only in portrait; an empty username,
					// the "游客" name or the customer id in the check produce the generic visitor
					// notice.
					if (fullscreen) { // 竖屏
							TanMu tm1 = new TanMu();
							if (TextUtils.isEmpty(username)
									|| "游客".equals(username)
									|| "00000000000000".equals(customerid)) {
								tm1.setContent("一名游客进入频道了");
							} else {
								tm1.setContent(username + "进入频道了");
							}
							tm1.setName("");
							tm1.setCusId(customerid);
							tm1.setUsergrade(usergrade);
							tanmulist.add(tm1);
							if (tanmulv != null) {
								setTanmuAdapter(tanmulist, tanmulv);
								tanmulv.setSelection(tanmulist.size());										
							}
						}
					break;
				case 4:
					username = js.getString("username");
					customerid = js.getString("customerid");
					usergrade = js.getString("usergrade");
					break;
				case 5:// online、viewed 更新
					viewed = js.getString("viewed");
					online = js.getString("online");
					// The online count is written only in portrait and only when the fragment has
					// handed over its view.
					if (fullscreen&&!TextUtils.isEmpty(online)) {
						if (tvonline!=null) {
						  tvonline.setText(online);
					    }
					}
					break;
				case 6: //是否禁言接口判断
					customerid = js.getString("customerid");
					nospeeked=js.getString("nospeeked");
					break;
				case 7:
					customerid = js.getString("customerid");
					break;
				case 8:
					customerid = js.getString("customerid");
					break;				
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 活直播获取具体信息数据
	 */
	private class ThreadSearchYohuoInfo extends Thread {
		public ThreadSearchYohuoInfo() {
		}
		@Override
		public void run() {
			if (!bUserCancel) {
				PaneList = SearchPanelList.getInstance(
						ActOHuoLiveDetail.this, "", ad0101, "");
				try {
					// Error.NONE with an empty list means the server answered without items, so
					// its own error string is shown.
					if (PaneList == null || PaneList.size()==0) {
						HttpData.Error err = PaneList.getError();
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
									@Override
									public void run() {
										if (!TextUtils.isEmpty(strMsg)) {
											Toast.makeText(getApplication(),strMsg,Toast.LENGTH_LONG).show();
										}
									}
								});
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						if (err == HttpData.Error.NONE)
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(strMsg)) {
									Toast.makeText(getApplication(),strMsg,Toast.LENGTH_LONG).show();
								}
							}
						});
						if (mDialog != null) {
							mDialog.hideProgressDialog();
						}
						return;
					}
					myHandler.sendEmptyMessage(2);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Runs after the early return too, so message 7 closes the dialog on every
					// path.
					myHandler.sendEmptyMessage(7);
				}
			}
		}
	}
	
	/**
	 * Shows the full-screen icon in portrait and the collapse icon in landscape.
	 */
	private void getFangXiang() {// 旋转按钮修改
		if (fullscreen) {
			mXuznZhuanBtn.setImageResource(R.drawable.act_quanping_ico);
		} else {
			mXuznZhuanBtn.setImageResource(R.drawable.act_shouqi_ico);
		}

	}
	
	@SuppressLint("NewApi")
	private void hideInput() {
		if (inputview != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(inputview.getWindowToken(), 0);
		}
	}
	private View inputview;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	public class ThreadDelete extends Thread {
		@Override
		public void run() {
			// Falls back to the stored customer id when the in-memory one is empty, before sending
			// the update with seq.
			if (appS.customerId == null
					|| TextUtils.isEmpty(appS.customerId)) {
				appS.customerId = appS.getPrefString("customerId");
			}
			UpdateMyMessage.getInstance(
					getApplicationContext(), appS.customerId, seq, "1,2");
		}
	}
	
	/**
	 * Builds one ActLiveDetailTabItem per tab, each wired back to this activity as its callback.
	 * POSITION_NONE makes the pager rebuild all pages on every data change, which initTabAgain
	 * relies on when the channel changes.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super( fm);
		}
		@Override
		public Fragment getItem(int position) {
			
				ActLiveDetailTabItem fragment = new ActLiveDetailTabItem();
				fragment.setCallBackMethod(ActOHuoLiveDetail.this);
				fragment.setmLocation(rlZhuangtai);
				fragment.setIndicator(indicator);
				Bundle args = new Bundle();
				args.putString("playlink_type", "1001");
				args.putString("ad0101", ad0101);
				args.putInt("arg", position);
				fragment.setArguments(args);			
				return fragment;
		
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titlearr[position % titlearr.length];
		}
		@Override
		public int getCount() {
			return titlearr.length;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager may hand back a fragment that already exists, so the current
			// ad0101 and position are set again on every instantiation.
			ActLiveDetailTabItem f = (ActLiveDetailTabItem) super.instantiateItem(
					container, position);
			f.setAd0101(ad0101);
			f.setPosition(position);
			
			return f;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Keeps only the newest 200 rows by dropping from the head (201 rows lose the oldest one),
	 * then replaces the adapter with a new one that carries the current msgtype and ismessage.
	 * When lv is null the list is still trimmed but no adapter is set.
	 */
	private void setTanmuAdapter( ArrayList<TanMu> list,
			ListView lv) {
		if (list.size() >200) {
			 while (list.size() > 200) {
				 list.remove(0);
			}
		}
		
		if (danmuadapter!=null) { // 已经存在为null
			lv.setAdapter(null);
			danmuadapter=null;
		}
		if (lv!=null) {
			danmuadapter = new DanMuAdapter(getApplicationContext(), list,msgtype,ismessage,"");
			lv.setAdapter(danmuadapter);
		}
	}
	
	/**
	 * Rebuilds the pager and indicator with a new adapter, so the tab fragments receive the new
	 * ad0101 after a channel switch.
	 */
	private void initTabAgain() {// 初始化Tab
		indicatorAdapter=null;
		indicatorAdapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		indicatorAdapter.notifyDataSetChanged();
		pager.removeAllViews();
		pager.setAdapter(indicatorAdapter);
		indicator.notifyDataSetChanged();
		indicator.setViewPager(pager);
	}
}
