/*
 * Runs a landscape live broadcast: it previews the camera, pushes audio and video through
 * KSYStreamer, registers the session with a backend over Volley, and shows viewer chat ("danmu")
 * that arrives through DanMuFactory. Starting goes step by step through mHandler: the start button
 * sends 1, GetUpDetail loads the category lists, 36 opens the setup dialog, its confirm button
 * sends 49, GetShowBeginend returns ad0101 and uppath, and 51 configures and starts the stream.
 * Stopping sends 48, and GetShowEndLive then sends 50, which resets the state. The recording,
 * ad0101, uppath, picpath and tanmulist fields are shared by these steps, by the streamer status
 * listener and by the reconnect task on executorService.
 */
package com.eltevan.apps.zhhn.live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.VolleyError;
import com.ralviria.recordlib.service.core.KSYStreamer;
import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.util.audio.OnAudioRawDataListener;
import com.ralviria.recordlib.service.view.CameraGLSurfaceView;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.DanMuAdapter;
import com.eltevan.apps.zhhn.aliupload.UploadUtils;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Base64;
import com.eltevan.apps.zhhn.common.Logcat;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import android.support.v4.content.PermissionChecker;
import com.eltevan.apps.zhhn.ctrl.roundedimageview.RoundedImageView;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.qmtjz.utils.LocalImageHelper;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.userstyle.biz.UserIcoUtlis;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.vo.TanMu;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Implements UploadUtils.UploadFileInterface so the cover-image upload started in onActivityResult
 * reports back through onSuccuess and onError, which set picpath.
 */
public class ActLivngCollectMain extends ActBase implements View.OnClickListener,UploadUtils.UploadFileInterface{
    /**
     * Tag passed both to DanMuAdapter and to mIcoUtils.setUploadtype, so both treat their work as
     * belonging to this push-stream screen.
     */
    public static final String TUILIU_TYPE = "tuiliu";
    // RTMP URL
    private String URL = "rtmp://203.0.113.5/live/androidtest2";
    // KSY Streamer
    private KSYStreamer mStreamer;
    /**
     * Preview surface handed to mStreamer in onCreate; the camera image is drawn here whether or
     * not a stream is being pushed.
     */
    private CameraGLSurfaceView mCameraPreview;
    /**
     * Shared config builder. The settings popup changes it in place, but the streamer sees the
     * changes only when builder.build() is passed to setConfig again, which happens in handler
     * case 51 just before each start.
     */
    private KSYStreamerConfig.Builder builder;

    /**
     * Read once by setBuilder; nothing in this class changes it afterwards.
     */
    private KSYStreamerConfig.ENCODE_METHOD encode_method = KSYStreamerConfig.ENCODE_METHOD.SOFTWARE;

    private ImageButton ib_back;
    private RelativeLayout rl_main;
    private ImageButton setting;
    private LinearLayout startLive;
    private ImageButton iv_person;
    private TextView tv_startLive,tv_online;
    private ImageButton tmopen,tmclose,switch_camera;

    Bitmap myBitmap;

    //--------------------弹幕-------------------------
    private DanMuFactory dmfactory;
    /**
     * Every danmu reconnect branch requires this to equal "1001", and it is also passed to each
     * new DanMuAdapter; nothing in this class reassigns it.
     */
    private String ismessage = "1001";
    /**
     * Channel id returned by ShowBeginend. It is the key used to connect the danmu socket and to
     * end the broadcast. An empty value means no session is registered, so the back and exit paths
     * skip the end-of-broadcast request. disConnectSocket clears it.
     */
    private String ad0101 = "";
    /**
     * Overwritten by every incoming chat message. msgcodetype keeps its last value when a message
     * omits the key, and msgtype is passed to each new DanMuAdapter.
     */
    String msgtype = "1",priority = "1",msgBody = "",msgcodetype = "2",usergrade = "1",giftid = "";

    /**
     * Volatile because onResume and onPause write it on the main thread while the reconnect loop
     * on executorService polls it.
     */
    private volatile boolean mAcitivityResumed = false;
    /**
     * Decides whether the start button starts or stops a broadcast. It becomes true after a
     * successful startStream, after status 1000, or when the reconnect loop succeeds, and false in
     * handler case 50, case -1002 and the exit dialog.
     */
    private boolean recording = false;

    /**
     * Category id of the checked radio button in the setup dialog, read from its hint and sent as
     * telecasttypeid.
     */
    private String mytypeid = "";
    /**
     * Cover image view inside the setup dialog. It is replaced each time showCenterPop builds the
     * dialog, and onActivityResult draws the chosen picture into whichever instance is current.
     */
    private RoundedImageView iv_img;


    // 音频原始数据回调，原样返回
    private OnAudioRawDataListener mOnAudioRawDataListener = new OnAudioRawDataListener() {

        // Passes captured audio through unchanged; the streamer uses the returned array as the
        // samples to encode.
        @Override
        public short[] OnAudioRawData(short[] data, int len) {
            return data;
        }
    };
    /**
     * Limits the default-branch network toast to once for the life of the activity.
     */
    boolean hasToast = false;
    /**
     * Status callback registered with mStreamer. Toasts are posted through runOnUiThread so they
     * show whatever thread delivers the status, and handler work goes through mHandler.
     */
    public OnStatusListener mOnErrorListener = new OnStatusListener() {

        @Override
        public void onStatus(int what, int arg1, int arg2, String msg) {
            switch (what) {

                // Logged as a successful stream open and forwarded, but mHandler has no branch for
                // code 0, so nothing more happens.
                case 0:
                    Log.d("TAG", "KSYVIDEO_OPEN_STREAM_SUCC");
                    mHandler.obtainMessage(what, "start stream succ").sendToTarget();
                    break;

                // Forwarded to mHandler case 1000, which re-runs the permission check and marks
                // the session as recording.
                case 1000:
                    mHandler.obtainMessage(what, "init done").sendToTarget();
                    break;

                // These four codes are accepted without any action.
                case -2003:
                case -2002:
                case 3002:
                case 3003:
                    break;
                // Only logged, so a camera or audio init failure leaves the UI as it was.
                case -2001:
                    Log.e("CameraActivity", "-------init camera failed");
                    break;
                case -1008:
                    Log.e("CameraActivity", "init audio failed");
                    break;

                //视频编码异常
                case -1003:
                    Log.e("TAG","---------KSYVIDEO_ENCODED_FRAMES_FAILED");
                    break;

                // Forwarded with a text, but mHandler has no branch for 5001 or 5002.
                case 5001:
                    mHandler.obtainMessage(what, "pip exception").sendToTarget();
                    break;

                case 5002:
                    mHandler.obtainMessage(what, "renderer exception").sendToTarget();
                    break;

                //网络不顺畅
                case 3001:
                    // For 3001 the danmu socket is restarted with the current ad0101 only when the
                    // device has a network, the socket exists but is disconnected, and ismessage
                    // is "1001". The long toast below is shown every time.
                    if (mHandler != null) {
                        mHandler.obtainMessage(what, "network not good").sendToTarget();
                    }
                    if(appS.hasNetWork()&&dmfactory!=null&&dmfactory.getWsC()!=null&&!dmfactory.getWsC().isConnected()&&"1001".equals(ismessage)){
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"弹幕正在进行重连，请稍候",Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                        dmfactory.start(null,ActLivngCollectMain.this,ad0101);
                    }
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(getApplicationContext(),"当前网络不顺畅，请稍候再试",Toast.LENGTH_LONG).show();
                                }
                            }
                    );
                    break;
                // Any other code, including errors not listed above, lands here. It shows one
                // toast, may restart the danmu socket, and when msg is non-null it points the
                // streamer back at uppath and queues a background reconnect.
                default:
                    if (!hasToast) {
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "当前网络不顺畅，请稍候再试", Toast.LENGTH_LONG).show();
                                    }
                                }
                        );
                        hasToast = true;
                    }
                    if(appS.hasNetWork()&&dmfactory!=null&&dmfactory.getWsC()!=null&&!dmfactory.getWsC().isConnected()&&"1001".equals(ismessage)){
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"弹幕正在进行重连，请稍候",Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                        dmfactory.start(null,ActLivngCollectMain.this,ad0101);
                    }
                    if (msg != null) {
                        // Resets the push address to the one returned by ShowBeginend, so a retry
                        // goes to the registered session and not to the initial URL passed to
                        // setBuilder.
                        mStreamer.updateUrl(uppath);

                        // onDestroy calls shutdownNow, and submitting to a shut-down executor
                        // throws RejectedExecutionException, so the check keeps late status
                        // callbacks from crashing.
                        if (!executorService.isShutdown())
                            executorService.submit(new Runnable() {
                                @Override
                                public void run() {

                                    // Retries every 3 seconds but calls startStream only while the
                                    // activity is resumed. For example, if the activity stays
                                    // paused for 10 seconds the loop wakes about three times
                                    // without trying. The loop ends on the first successful start
                                    // or when interrupted, which shutdownNow in onDestroy causes.
                                    boolean needReconnect = true;
                                    while (needReconnect) {
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                        if (mAcitivityResumed) {
                                            boolean bool = mStreamer.startStream();
                                            if (bool) {
                                                //连接成功跳出重连循环
                                                recording = true;
                                                needReconnect = false;
                                            }
                                        }
                                    }
                                }
                            });
                    }
                    break;
            }
        }
    };


    /**
     * Rebuilt from scratch on every setDanmuAdapter call.
     */
    DanMuAdapter danmuadapter;
    /**
     * Chat lines shown in the right popup. setDanmuAdapter trims it to the newest 200, and handler
     * case 50 empties it when a broadcast ends.
     */
    ArrayList<TanMu> tanmulist;
    /**
     * Created on the main thread with the activity, so every branch runs on the UI thread and may
     * touch views directly. It acts as the state machine that ties the start and stop steps
     * together.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Toggle: a second 36 while the setup dialog is showing closes it; otherwise a new
                // dialog is built.
                case 36:
                    if (tempDialog != null && tempDialog.isShowing()) {
                        tempDialog.dismiss();
                    } else {
                        //显示直播信息对话框
                        showCenterPop();
                    }
                    break;

                // Sent by the status listener for code 1000. The permission check only toasts; its
                // result does not stop recording from being set.
                case 1000:
                    checkPermission();
                    recording = true;
                    break;

                // Parses one chat message carried as a fastjson JSONObject with msgtype, priority
                // and msgbody, the same way dmfactory.getMessage does. msgtype must be a decimal
                // integer string, because Integer.parseInt throws on anything else.
                case 76:

                    JSONObject js = (JSONObject) msg.obj;
                    msgtype = js.getString("msgtype");
                    priority = js.getString("priority");
                    msgBody = js.getString("msgbody");
                    JSONObject msgJson = JSON.parseObject(msgBody);
                    String name = "",content = "";

                    // Skips messages whose msgtype is empty or the literal text "null".
                    if (!TextUtils.isEmpty(msgtype)&&!"null".equals(msgtype)) {
                        switch (Integer.parseInt(msgtype)) {
                            // 发言
                            case 1:
                                if (null != msgJson) {
                                    if (msgJson.containsKey("username")) {
                                        name = msgJson.getString("username");
                                    }
                                    if (msgJson.containsKey("msgcodetype")) {
                                        msgcodetype = msgJson.getString("msgcodetype");
                                    }
                                    if (msgJson.containsKey("message")) {
                                        if ("2".equals(msgcodetype)) {
                                            content = new String(Base64.decode(msgJson.getString("message"), 0));
                                        } else {
                                            content = msgJson.getString("message");
                                        }
                                    }
                                    TanMu tm = new TanMu();
                                    tm.setContent(content);
                                    tm.setName(name);
                                    tanmulist.add(tm);

                                    // Rebuilds the adapter and selects past the last row, so the
                                    // list scrolls to the newest line.
                                    if (tanmulist.size()!=0 && null != tanmulist && null != lv_danmu) {
                                        setDanmuAdapter(tanmulist,lv_danmu);
                                        lv_danmu.setSelection(tanmulist.size());
                                    }
                                }
                                break;

                            // Join notice. It becomes an anonymous visitor line when the name is
                            // empty, equals the guest label, or the customerid matches the fixed
                            // string in the check; otherwise the user's name is used.
                            case 3://‘进入’
                                name = msgJson.getString("username");
                                String myCustomerId = msgJson.getString("customerid");
                                msgJson.getString("usergrade");
                                try {

                                    TanMu tm = new TanMu();
                                    if (TextUtils.isEmpty(name)||"游客".equals(name)||"00000000000000".equals(myCustomerId)) {
                                        tm.setContent("一名游客进入频道了");
                                    }else{
                                        tm.setContent(name+"进入频道了");
                                    }
                                    tm.setName("");
                                    tm.setCusId(myCustomerId);
                                    tm.setUsergrade(msgJson.getString("usergrade"));
                                    tanmulist.add(tm);
                                } catch (Exception e) {
                                    // A failure while building the notice leaves the switch early,
                                    // so the list is not refreshed for this message.
                                    break;
                                }


                                if ( tanmulist.size()!=0 && null != tanmulist && null != lv_danmu) {
                                    setDanmuAdapter(tanmulist,lv_danmu);
                                    lv_danmu.setSelection(tanmulist.size());
                                }
                                break;
                            // Leave notices are read but produce nothing on screen.
                            case 4://‘离开’
                                msgJson.getString("username");
                                msgJson.getString("customerid");
                                msgJson.getString("usergrade");
                                break;

                            // Gift messages update only msgcodetype and giftid; the decoded text
                            // is built and then dropped.
                            case 2://'礼物'
                                msgJson.getString("username");

                                msgcodetype = msgJson.getString("msgcodetype");
                                if ("2".equals(msgcodetype)) {
                                    new String(Base64.decode(msgJson.getString("message"), 0));
                                } else {
                                    msgJson.getString("message");
                                }
                                msgJson.getString("customerid");
                                giftid = msgJson.getString("giftid");
                                break;

                            // Shows the server's online count in tv_online.
                            case 5: // 在线人数
                                msgJson.getString("viewed");
                                String online = msgJson.getString("online");
                                tv_online.setText(online);
                                break;

                            // Codes 6 to 8 only read customerid and change nothing.
                            case 6:
                                msgJson.getString("customerid");
                                break;

                            case 7:
                                msgJson.getString("customerid");
                                break;
                            case 8:
                                msgJson.getString("customerid");
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                // Sent from onResume. It reconnects the danmu socket to ad0101 when it has
                // dropped.
                case 2:
                    if(dmfactory!=null&&dmfactory.getWsC()!=null&&!dmfactory.getWsC().isConnected()&&"1001".equals(ismessage)){
                        dmfactory.start(null,ActLivngCollectMain.this,ad0101);
                    }
                    break;

                // Posted once ShowBeginend has returned ad0101 and uppath; this is where the
                // broadcast actually starts.
                case 51://开始直播


                    checkPermission();


                    // Applies the builder again so quality, auto-bitrate and resolution choices
                    // made in the settings popup take effect. updateUrl then replaces the initial
                    // URL with the server-issued uppath.
                    mStreamer.setConfig(builder.build());
                    mStreamer.updateUrl(uppath);
                    mStreamer.setOnStatusListener(mOnErrorListener);
                    // On success it turns on reverb at level 4, resets the viewer count to 1 and
                    // opens the chat popup anchored on tmclose.
                    if(mStreamer.startStream()) {
                        recording = true;

                        //开启混响效果
                        mStreamer.setEnableReverb(true);
                        mStreamer.setReverbLevel(4);
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              tv_online.setText("1");
                                              showRightPop(tmclose);
                                              Toast.makeText(getApplicationContext(), "开始直播", Toast.LENGTH_LONG).show();
                                              tv_startLive.setText("停止直播");
                                          }
                                      }
                        );
                    }
                    else{
                        // If the start fails while a network is available, 48 asks the server to
                        // end the session that ShowBeginend just opened, so the server does not
                        // keep a broadcast that never streamed.
                        if (appS.hasNetWork()) {
                            mHandler.sendEmptyMessage(48);

                        }else
                            Toast.makeText(getApplicationContext(), "网络不给力，请检查网络", Toast.LENGTH_LONG).show();
                    }
                    break;

                // Runs the ShowBeginend request; sent by the setup dialog's confirm button after
                // validation.
                case 49:
                    GetShowBeginend getshowbeginend = new GetShowBeginend();
                    getshowbeginend.start();
                    break;

                // Runs the ShowEndbegin request for the current ad0101.
                case 48:
                    GetShowEndLive getshowendlive = new GetShowEndLive();
                    getshowendlive.start();
                    break;

                // Final teardown after the server confirms the end. It hides the chat popup,
                // restores the button text, clears recording and the chat list, and disconnects
                // the socket. picpath is cleared even when the socket was not connected.
                case 50:
                    if(rightPop!=null)
                        rightPop.dismiss();
                    tv_startLive.setText("开始直播");
                    recording = false;
                    tanmulist.clear();
                    disConnectSocket();
                    picpath = "";
                    break;

                // Sent 100 ms after onCreate, so the preview switches camera once shortly after
                // the screen opens.
                case 46:
                    mStreamer.switchCamera();
                    break;

                case -1002:
                    recording = false;
                    break;

                // Start request from the button. If categories were already loaded by an earlier
                // GetUpDetail, the dialog opens at once; otherwise they are fetched first, and
                // that request then sends 36.
                case 1:

                    if (null != telecasttypeId && telecasttypeId.length != 0 && null != telecasttypesName && telecasttypesName.length != 0) {
                        mHandler.sendEmptyMessage(36);
                    } else {
                        GetUpDetail getupdetail = new GetUpDetail();
                        getupdetail.start();
                    }
                    break;
            }
        }
    };



    /**
     * The order matters: window features come before setContentView; initView creates
     * executorService before anything can submit to it; the builder is configured before the
     * streamer is built from it; and tanmulist exists before any chat message can arrive, since
     * the socket is only started later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_living_main);
        // Locks landscape to match builder.setDefaultLandscape in setBuilder.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Window win = getWindow();
        // Lets the broadcast screen show over the lock screen and keeps the display on while
        // streaming.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LocalImageHelper.init(this);
        initView();

        TCAgent.onEvent(this, "推流直播");

        mCameraPreview = (CameraGLSurfaceView)findViewById(R.id.camera_preview);
        builder = new KSYStreamerConfig.Builder();
        // Uses the initial URL only until handler case 51 replaces it with uppath.
        setBuilder(builder,URL);
        /**检查权限**/
        checkPermission();
        // Built with the config produced from the builder. The preview, torch, audio listener and
        // mirror settings below are applied to this single instance, which is reused for every
        // broadcast.
        mStreamer = new KSYStreamer(this);
        mStreamer.setConfig(builder.build());
        mStreamer.setDisplayPreview(mCameraPreview);
        //推流预览画面是否开启闪光灯
        mStreamer.toggleTorch( false );
        // Registers the pass-through audio listener defined above.
        mStreamer.setOnAudioRawDataListener(mOnAudioRawDataListener);
        //日志调试
        mStreamer.enableDebugLog(true);
        //不静音
        mStreamer.setMuteAudio(false);
        // Disables ear monitoring; the headset flag below tells the streamer a wired headset is
        // present.
        mStreamer.setEnableEarMirror( false );
        //模拟有线接入
        mStreamer.setHeadsetPlugged( true );
        //设置画中画位置
        mStreamer.setPipLocation(0.6f,0.6f,0.4f,0.4f);

        // Chat socket wrapper. Its getMessage repeats the parsing of handler case 76 and writes
        // into tanmulist, lv_danmu and tv_online directly.
        dmfactory = new DanMuFactory() {

            @Override
            public void getMessage(Message msg) {
                JSONObject js = (JSONObject) msg.obj;
                msgtype = js.getString("msgtype");
                priority = js.getString("priority");
                msgBody = js.getString("msgbody");
                JSONObject msgJson = JSON.parseObject(msgBody);
                String name = "",content = "";

                if (!TextUtils.isEmpty(msgtype)&&!"null".equals(msgtype)) {
                    // The same rule applies here: msgtype must parse as an integer, and empty or
                    // "null" values are skipped.
                    switch (Integer.parseInt(msgtype)) {
                        // 发言
                        case 1:
                            if (null != msgJson) {
                                if (msgJson.containsKey("username")) {
                                    name = msgJson.getString("username");
                                }
                                if (msgJson.containsKey("msgcodetype")) {
                                    msgcodetype = msgJson.getString("msgcodetype");
                                }
                                if (msgJson.containsKey("message")) {
                                    // Decoding depends on the msgcodetype remembered from this or
                                    // an earlier message.
                                    if ("2".equals(msgcodetype)) {
                                        content = new String(Base64.decode(msgJson.getString("message"), 0));
                                    } else {
                                        content = msgJson.getString("message");
                                    }
                                }
                                TanMu tm = new TanMu();
                                tm.setContent(content);
                                tm.setName(name);
                                tanmulist.add(tm);

                                if (tanmulist.size()!=0 && null != tanmulist && null != lv_danmu) {
                                    setDanmuAdapter(tanmulist,lv_danmu);
                                    lv_danmu.setSelection(tanmulist.size());
                                }
                            }
                            break;
                        case 3://‘进入’
                            name = msgJson.getString("username");
                            String myCustomerId = msgJson.getString("customerid");
                            msgJson.getString("usergrade");
                            try {

                                TanMu tm = new TanMu();
                                // Same anonymous-visitor rule as in handler case 76.
                                if (TextUtils.isEmpty(name)||"游客".equals(name)||"00000000000000".equals(myCustomerId)) {
                                    tm.setContent("一名游客进入频道了");
                                }else{
                                    tm.setContent(name+"进入频道了");
                                }
                                tm.setName("");
                                tm.setCusId(myCustomerId);
                                tm.setUsergrade(msgJson.getString("usergrade"));
                                tanmulist.add(tm);
                            } catch (Exception e) {
                                break;
                            }


                            if ( tanmulist.size()!=0 && null != tanmulist && null != lv_danmu) {
                                setDanmuAdapter(tanmulist,lv_danmu);
                                lv_danmu.setSelection(tanmulist.size());
                            }
                            break;
                        case 4://‘离开’
                            msgJson.getString("username");
                            msgJson.getString("customerid");
                            msgJson.getString("usergrade");
                            break;

                        case 2://'礼物'
                            msgJson.getString("username");

                            msgcodetype = msgJson.getString("msgcodetype");
                            if ("2".equals(msgcodetype)) {
                                new String(Base64.decode(msgJson.getString("message"), 0));
                            } else {
                                msgJson.getString("message");
                            }
                            msgJson.getString("customerid");
                            giftid = msgJson.getString("giftid");
                            break;

                        case 5: // 在线人数
                            msgJson.getString("viewed");
                            String online = msgJson.getString("online");
                            // Updates the viewer count shown next to the start button.
                            tv_online.setText(online);
                            break;

                        case 6:
                            msgJson.getString("customerid");
                            break;

                        case 7:
                            msgJson.getString("customerid");
                            break;
                        case 8:
                            msgJson.getString("customerid");
                            break;
                        default:
                            break;
                    }
                }
            }

        };

        // Created after dmfactory but before any socket start, so incoming messages always find a
        // list to append to.
        tanmulist = new ArrayList<>();
        // Delays the camera switch briefly so it runs after onCreate has finished.
        mHandler.sendEmptyMessageDelayed(46,100);

        // This activity is both the context and the upload callback.
        upload = new UploadUtils(this, this);

    }

    /**
     * Looks up the controls, routes all their clicks to onClick, and creates the single-thread
     * executor used for stream reconnects.
     */
    private void initView() {
        setting = (ImageButton) findViewById(R.id.setting);
        startLive = (LinearLayout) findViewById(R.id.startLive);
        iv_person = (ImageButton) findViewById(R.id.iv_person);
        tmopen = (ImageButton) findViewById(R.id.tmopen);
        tmclose = (ImageButton) findViewById(R.id.tmclose);
        switch_camera = (ImageButton) findViewById(R.id.switch_camera);
        tv_startLive = (TextView) findViewById(R.id.tv_startLive);
        tv_online = (TextView) findViewById(R.id.tv_online);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);


        setting.setOnClickListener(this);
        startLive.setOnClickListener(this);
        tmopen.setOnClickListener(this);
        tmclose.setOnClickListener(this);
        switch_camera.setOnClickListener(this);
        ib_back.setOnClickListener(this);

        // A single worker means at most one reconnect loop runs at a time; later submissions wait
        // until the running loop exits.
        executorService = Executors.newSingleThreadExecutor();

    }

    /**
     * Fills in the builder's initial stream settings. The initial average video bitrate of 500
     * lies between the minimum of 200 and the maximum of 800. The settings popup later replaces
     * the initial value with 187, 375 or 625 and changes the resolution between 0 and 3.
     */
    private void setBuilder(KSYStreamerConfig.Builder builder , String url) {
        // RTMP URL
        builder.setmUrl(url);
        // 视频帧率
        builder.setFrameRate(15);
        // 视频码率
        builder.setMaxAverageVideoBitrate(800);
        builder.setMinAverageVideoBitrate(200);
        builder.setInitAverageVideoBitrate(500);
        // 音频码率
        builder.setAudioBitrate(32);
        // 视频分辨率
        builder.setVideoResolution(0);
        // 编码方式 - 硬编/软编
        builder.setEncodeMethod(encode_method);
        // 音频采样率
        builder.setSampleAudioRateInHz(44100);
        // 是否开启数据统计
        builder.setEnableStreamStatModule(true);

        // Landscape output, consistent with the activity's orientation lock.
        builder.setDefaultLandscape(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        /***镜像**/
        builder.setFrontCameraMirror(false);
        builder.setManualFocus(false);
        builder.setIsSlightBeauty(true);

    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Resumes the streamer and sets the flag the reconnect loop waits for. With a network and a
     * known ad0101, message 2 restores a danmu socket that may have dropped while the activity was
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermission();
        mStreamer.onResume();
        mAcitivityResumed = true;
        if (!appS.hasNetWork()) {
            Toast.makeText(getApplication(),"当前网络不顺畅，请稍候再试",Toast.LENGTH_LONG).show();
        } else {
            if (!TextUtils.isEmpty(ad0101)) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }


    /**
     * Pauses the streamer and clears the flag, so any reconnect loop keeps sleeping without
     * calling startStream until the activity resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        mStreamer.onPause();
        mAcitivityResumed = false;
    }

    /**
     * Checks audio before camera and shows a toast for the first permission that is missing. An
     * exception during the check is logged and treated as granted. No caller in this class uses
     * the returned value.
     */
    private boolean checkPermission() {
        //检查是否有录音和摄像权限
        try {
            int pRecordAudio = PermissionChecker.checkCallingOrSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int pCamera = PermissionChecker.checkCallingOrSelfPermission(this, Manifest.permission.CAMERA);
            if (pRecordAudio != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "找不到录音权限，请检查是否开启录音权限", Toast.LENGTH_LONG).show();
                return false;
            }
            if (pCamera != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "找不到摄像权限，请检查是否开启摄像权限", Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            Log.d("TAG", "权限异常：" + message);
        }
        return true;
    }


    /**
     * Back does not close the screen directly; it opens the same confirm dialog as ib_back.
     */
    @Override
    public void onBackPressed() {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("确定退出直播？");
            builder.setTitle("");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Stops the stream first. If a session id exists, 48 tells the server the
                    // broadcast ended; its callback may then run after finish.
                    if(recording){
                        mStreamer.stopStream(true);
                        recording = false;
                        if(!TextUtils.isEmpty(ad0101))
                            mHandler.sendEmptyMessage(48);
                    }
                    if(rightPop!=null)
                        rightPop.dismiss();
                    if (tempDialog != null)
                        tempDialog.dismiss();
                    if (dmfactory!=null) {
                        dmfactory.disConnect();
                        // Nulling dmfactory makes the reconnect branches in the status listener
                        // and handler skip, because they all check it for null.
                        dmfactory = null;
                    }
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }



    /**
     * Time of the last camera switch that was accepted, in milliseconds, used to debounce
     * switch_camera.
     */
    private long lastClickTime = 0;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // When recording, it stops the stream and asks the server to end the session;
            // recording stays true until handler case 50 confirms. When idle, it requires the
            // saved login flag before starting the setup flow with message 1.
            case R.id.startLive:
                if (recording) {
                    mStreamer.stopStream(true);
                    if (appS.hasNetWork()) {
                        mHandler.sendEmptyMessage(48);
                    }else
                        Toast.makeText(getApplicationContext(), "网络不给力，请检查网络", Toast.LENGTH_LONG).show();
                } else {
                    if (!ActApplication.getInstance().getPrefBoolean("prefLogin")) {
                        startActivity(new Intent(this, ActLogin.class));
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
                break;
            case R.id.ib_back:

                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确定退出直播？");
                builder.setTitle("");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(recording){
                            mStreamer.stopStream(true);
                            recording = false;
                            if(!TextUtils.isEmpty(ad0101))
                                mHandler.sendEmptyMessage(48);
                        }
                        if(rightPop!=null)
                            rightPop.dismiss();
                        if (tempDialog != null)
                            tempDialog.dismiss();
                        if (dmfactory!=null) {
                            dmfactory.disConnect();
                            dmfactory = null;
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            // The settings popup is built once and then only shown or dismissed, so its switches
            // and quality choice persist between openings.
            case R.id.setting:

                if (settingPop != null && settingPop.isShowing()) {
                    settingPop.dismiss();
                } else {
                    if (settingPop != null) {
                        settingPop.showAtLocation(view, Gravity.LEFT, 0, 80);
                    } else {
                        //显示悬浮层
                        showSettingPop(view);
                    }
                }
                break;
            // Hides the chat popup and swaps which toggle icon is visible; the popup exists only
            // after a broadcast has started.
            case R.id.tmopen:
                if (rightPop != null) {
                    rightPop.dismiss();
                    tmclose.setVisibility(View.VISIBLE);
                    tmopen.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "请先开始直播", Toast.LENGTH_LONG).show();
                }
                break;
            // Shows the existing chat popup again, unless the activity is finishing.
            case R.id.tmclose:
                if (rightPop != null) {
                    if (!isFinishing()) {
                        rightPop.showAtLocation(view, Gravity.RIGHT, 0, 20);
                    }
                    tmopen.setVisibility(View.VISIBLE);
                    tmclose.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "请先开始直播", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.switch_camera:
                // Accepts a switch only when at least 1000 ms have passed. For example, clicks at
                // 0 ms and 600 ms switch once, and a click at 1000 ms switches again.
                long curTime = System.currentTimeMillis();
                if ((curTime - lastClickTime) >= 1000){
                    lastClickTime = curTime;
                    mStreamer.switchCamera();
                }
                break;
            default:
                break;
        }
    }
    /**
     * rightPop holds the chat list and is created each time a broadcast starts; settingPop holds
     * the stream options and is created once.
     */
    PopupWindow rightPop, settingPop;
    /**
     * The quality buttons, auto-bitrate and high-resolution switches only edit builder, and the
     * edits apply at the next start. The flashlight switch acts on mStreamer immediately. Creating
     * the popup turns on auto-bitrate and resolution 3 at once.
     */
    private void showSettingPop(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_tuiliu_setting, null);
        RadioGroup malv = (RadioGroup) contentView.findViewById(R.id.malv);
        String[] ayyay = new String[]{"标清", "高清", "超清"};
        for (int i = 0; i < ayyay.length; i++) {
            RadioButton rb = new RadioButton(getApplicationContext());
            rb.setButtonDrawable(null);
            rb.setText(ayyay[i]);
            rb.setTextSize(12);
            rb.setTextColor(getResources().getColor(R.color.white));
            malv.addView(rb);
            rb.setChecked(false);
            rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The first button is checked before the listener is attached, so the initial check does
        // not fire it and the initial bitrate stays 500 until the user picks a quality.
        RadioButton rb = (RadioButton) (malv.getChildAt(0));
        rb.setChecked(true);
        rb.setTextColor(getResources().getColor(R.color.colorPrimary));

        malv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Highlights the checked button and resets the colour of all the others.
                RadioButton bt = (RadioButton) (malv.findViewById(group.getCheckedRadioButtonId()));
                bt.setTextColor(getResources().getColor(R.color.colorPrimary));
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (!rb.isChecked()) {
                        rb.setTextColor(getResources().getColor(R.color.white));
                    }
                }

                // The quality is matched by the button's text, so these strings must match the
                // labels created above.
                if ("标清".equals(bt.getText())) {
                    builder.setInitAverageVideoBitrate(187);
                }else if ("高清".equals(bt.getText())) {
                    builder.setInitAverageVideoBitrate(375);
                }else if ("超清".equals(bt.getText())) {
                    builder.setInitAverageVideoBitrate(625);
                }


            }
        });

        final ImageButton autoMalv = (ImageButton) contentView.findViewById(R.id.auto_malv);
        autoMalv.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_close));
        final ImageButton resolution = (ImageButton) contentView.findViewById(R.id.high_resolution);
        resolution.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_close));
        final ImageButton flashlight = (ImageButton) contentView.findViewById(R.id.flashlight);
        flashlight.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_close));

        // Overrides the "closed" images set just above, so both switches open in the on state,
        // matching the builder calls next to them.
        autoMalv.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_open));
        builder.setAutoAdjustBitrate(true);

        resolution.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_open));
        builder.setVideoResolution(3);

        autoMalv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch state is read from the drawable: if it shares a constant state with
                // the closed image the switch is off. This keeps the image and the builder setting
                // in step without a separate flag.
                if (autoMalv.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.tuiliu_close).getConstantState())) {
                    autoMalv.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_open));
                    builder.setAutoAdjustBitrate(true);
                } else {
                    autoMalv.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_close));
                    builder.setAutoAdjustBitrate(false);
                }
            }
        });
        resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (resolution.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.tuiliu_close).getConstantState())) {
                    resolution.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_open));
                    builder.setVideoResolution(3);
                } else {
                    resolution.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_close));
                    builder.setVideoResolution(0);
                }
            }
        });
        flashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flashlight.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.tuiliu_close).getConstantState())) {
                    flashlight.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_open));
                    mStreamer.toggleTorch(true);
                } else {
                    flashlight.setImageDrawable(getResources().getDrawable(R.drawable.tuiliu_close));
                    mStreamer.toggleTorch(false);
                }
            }
        });


        // The popup is 250 dp wide. With focusable false, key events such as back stay with the
        // activity.
        settingPop = new PopupWindow(contentView, ScreenUtils.dp2px(getApplicationContext(),250), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingPop.setFocusable(false);
        settingPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao_black_bg));

        settingPop.showAtLocation(view, Gravity.LEFT, 0, 80);
    }

    /**
     * shutdownNow interrupts a sleeping reconnect loop, which then exits through its
     * InterruptedException branch, before the stream is stopped.
     */
    @Override
    protected void onDestroy() {
        executorService.shutdownNow();
        mStreamer.stopStream(true);
        super.onDestroy();
    }


    /**
     * The current setup dialog. Handler case 36 and the exit paths dismiss it when present.
     */
    AlertDialog tempDialog = null;


    ExecutorService executorService;
    /**
     * Parallel arrays from GetUpDetail: index i holds a category's display name and its id. Once
     * filled, later starts skip the request.
     */
    String[] telecasttypesName,telecasttypeId;
    /**
     * Builds a new setup dialog on each call: one radio button per category, with the category id
     * stored in the button's hint, plus title and profile fields and a cover picker. Confirm
     * validates the fields and moves on with message 49.
     */
    private void showCenterPop() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View contentView = View.inflate(this, R.layout.tuiliu_center_layout, null);
        iv_img = (RoundedImageView) contentView.findViewById(R.id.iv_img);
        final MyEditText et_title = (MyEditText) contentView.findViewById(R.id.et_title);
        final MyEditText et_profile = (MyEditText) contentView.findViewById(R.id.et_profile);
        final RadioGroup gclass_symbal = (RadioGroup) contentView.findViewById(R.id.gclass_symbal);
        Button bt_confirm = (Button) contentView.findViewById(R.id.bt_confirm);
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        float density = getResources().getDisplayMetrics().density;

        RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(ScreenUtils.dp2px(getApplicationContext(), 70), RadioGroup.LayoutParams.WRAP_CONTENT);
        // A 1 dp margin in pixels; with density 3.0 it becomes 3 px.
        int margin = (int)(1.0f * density);
        params_rb.setMargins(margin, margin, margin, margin);
        if (null != telecasttypesName && telecasttypesName.length != 0) {
            for (int i = 0; i < telecasttypesName.length; i++) {
                RadioButton rb = new RadioButton(getApplicationContext());
                rb.setButtonDrawable(null);
                rb.setBackground(null);
                rb.setText(telecasttypesName[i]);
                // The hint holds the category id so the check listener can read it back without a
                // separate lookup.
                rb.setHint(telecasttypeId[i]);
                rb.setTextSize(12);
                gclass_symbal.addView(rb, params_rb);
                rb.setChecked(false);
            }
        }

        gclass_symbal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton bt = (RadioButton) (gclass_symbal.findViewById(group.getCheckedRadioButtonId()));
                bt.setTextColor(getResources().getColor(R.color.colorPrimary));
                mytypeid = bt.getHint().toString();
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (!rb.isChecked()) {
                        rb.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        // The 23 and 150 character limits in these hints are checked when confirm is pressed.
        et_title.setHint("请输入直播标题，不超过23个字符");
        et_title.setText("");
        et_profile.setHint("请输入直播简介，不超过150个字符");
        et_profile.setText("");

        iv_img.setOnClickListener(uploadListener);
        // Not cancelable, so only the two buttons or a second message 36 close it.
        alertDialog.setCancelable(false);
        tempDialog = alertDialog.create();
        tempDialog.setView(contentView, 0, 0, 0, 0);
        tempDialog.show();
        // The width is set after show(), since the dialog window's attributes are applied at that
        // point; 320 dp is converted for the current screen.
        WindowManager.LayoutParams params = tempDialog.getWindow().getAttributes();
        params.width =  ScreenUtils.dp2px(this, 320);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        tempDialog.getWindow().setAttributes(params);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tempDialog != null && tempDialog.isShowing()) {
                    tempDialog.dismiss();
                }
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: login flag, empty title, empty profile, no category,
                // title longer than 23, profile longer than 150. For example, a 24-character title
                // with everything else filled in gets the "title too long" toast.
                if (!ActApplication.getInstance().getPrefBoolean("prefLogin")) {
                    startActivity(new Intent(ActLivngCollectMain.this, ActLogin.class));
                } else {
                    if (TextUtils.isEmpty(et_title.getText())) {
                        Toast.makeText(getApplicationContext(), "请输入直播标题", Toast.LENGTH_LONG).show();
                    }else if (TextUtils.isEmpty(et_profile.getText())) {
                        Toast.makeText(getApplicationContext(), "请输入直播简介", Toast.LENGTH_LONG).show();
                    }else if (gclass_symbal.getCheckedRadioButtonId() < 0) {
                        Toast.makeText(getApplicationContext(), "请选择直播分类", Toast.LENGTH_LONG).show();
                    }else if (et_title.getText().toString().length()>23) {
                        Toast.makeText(getApplicationContext(), "直播标题过长", Toast.LENGTH_LONG).show();
                    }else if (et_profile.getText().toString().length()>150) {
                        Toast.makeText(getApplicationContext(), "直播简介过长", Toast.LENGTH_LONG).show();
                    }else {
                        // Saved for GetShowBeginend. picpath holds whatever the cover upload has
                        // finished with by this time; it is empty if none has finished.
                        channelTitle = et_title.getText().toString();
                        channelProfile = et_profile.getText().toString();
                        mHandler.sendEmptyMessage(49);


                        if (tempDialog != null && tempDialog.isShowing()) {
                            tempDialog.dismiss();
                        }
                    }

                }
            }
        });


    }

    /**
     * Null until the first showRightPop; the chat handlers check it before refreshing.
     */
    ListView lv_danmu;
    /**
     * Reuses the settings layout with the settings part hidden, so only the chat list shows. A new
     * 250 by 220 dp popup replaces rightPop on every call.
     */
    private void showRightPop(View parent) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.act_tuiliu_setting, null);
        lv_danmu = (ListView) contentView.findViewById(R.id.lv_danmu);
        LinearLayout ll_setting = (LinearLayout) contentView.findViewById(R.id.ll_setting);
        ll_setting.setVisibility(View.GONE);
        lv_danmu.setVisibility(View.VISIBLE);
        lv_danmu.setDivider(null);
        setDanmuAdapter(tanmulist,lv_danmu);

        rightPop = new PopupWindow(contentView, ScreenUtils.dp2px(getApplicationContext(), 250), ScreenUtils.dp2px(getApplicationContext(), 220), true);
        rightPop.setOutsideTouchable(false);
        rightPop.setFocusable(false);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        rightPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao_black_bg));
        // Avoids showing a popup on an activity that is already finishing.
        if (!isFinishing()) {
            rightPop.showAtLocation(parent, Gravity.RIGHT, 0, 20);
        }
    }

    /**
     * Closes the socket only when it is connected, and only then clears ad0101 and picpath.
     */
    public void disConnectSocket() {
        if (dmfactory!=null&&dmfactory.getWsC().isConnected()) {
            dmfactory.getWsC().disconnect();
            ad0101 = "";
            picpath = "";
        }

    }

    /**
     * The thread only issues the request; Volley delivers requestSuccess and requestError
     * asynchronously, so run() returns before any answer arrives.
     */
    private class GetShowBeginend extends Thread{
        @Override
        public void run() {
            if(ActApplication.getInstance().hasNetWork()){
                RequestParams params = new RequestParams();
                params.put( "customerid",appS.customerId);
                params.put( "ad0102", channelTitle);
                params.put( "telecasttypeid", mytypeid);
                params.put( "ad0105", channelProfile);
                params.put( "picpath", picpath);

                VolleyRequest.post(getApplication(), String.format("http://server.example:8686/service/%s.action", "ShowBeginend"), Root.class, params,
                        new RequestJsonListener<Root>() {
                            // 请求成功回调
                            @Override
                            public void requestSuccess(Root result) {
                                if (result != null) {
                                    String success = result.success;
                                    String root = result.root;
                                    // Only the text "true", in any case, yields true; null, "1" or
                                    // "yes" count as failure.
                                    boolean succe = Boolean.parseBoolean(success);
                                    if (succe) {
                                        try {
                                            JSONArray jarray = new JSONArray(root);
                                            if (null != jarray && jarray.length() != 0) {
                                                // ad0101 and uppath come from the first element of
                                                // the root array; an empty array ends the success
                                                // path without starting.
                                                org.json.JSONObject temp = (org.json.JSONObject) jarray.get(0);
                                                ad0101 = temp.getString("ad0101");
                                                uppath = temp.getString("uppath");

                                                Toast.makeText(getApplicationContext(),result.msg, Toast.LENGTH_LONG).show();

                                                // The stream start is queued on mHandler before the
                                                // danmu socket is connected here, so both proceed in
                                                // parallel.
                                                mHandler.sendEmptyMessage(51);
                                                if(TextUtils.isEmpty(ad0101)){
                                                    runOnUiThread(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(getApplicationContext(), "没有频道id", Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                    );
                                                }else if (!TextUtils.isEmpty(ad0101)&&dmfactory!=null&&dmfactory.getWsC()!=null&&!dmfactory.getWsC().isConnected()&&"1001".equals(ismessage)) {
                                                    dmfactory.start(null,ActLivngCollectMain.this,ad0101);
                                                }

                                            }

                                        } catch (Exception e) {
                                        }

                                    } else {
                                        try {
                                            Toast.makeText(getApplicationContext(), "视频推送失败，请稍候再试", Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            }

                            // 请求错误回调

                            @Override
                            public void requestError(VolleyError e) {
                                mHandler.sendEmptyMessage(7);
                                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
                            }
                        });
            }
            // Thread.run with no Runnable target does nothing, so this call has no effect.
            super.run();
        }

    }

    /**
     * Ends the session named by ad0101. Only a success reply sends 50, so the local teardown waits
     * for the server.
     */
    private class GetShowEndLive extends Thread{
        @Override
        public void run() {
            if(ActApplication.getInstance().hasNetWork()){
                RequestParams params = new RequestParams();
                params.put( "ad0101", ad0101);

                VolleyRequest.post(getApplication(), String.format("http://server.example:8686/service/%s.action", "ShowEndbegin"), Root.class, params,
                        new RequestJsonListener<Root>() {
                            // 请求成功回调
                            @Override
                            public void requestSuccess(Root result) {
                                if (result != null) {
                                    String success = result.success;
                                    String msg = result.msg;
                                    boolean succe = Boolean.parseBoolean(success);
                                    if (succe) {
                                        try {
                                            Toast.makeText(getApplicationContext(), "直播已结束", Toast.LENGTH_LONG).show();
                                            mHandler.sendEmptyMessage(50);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            }

                            // 请求错误回调

                            @Override
                            public void requestError(VolleyError e) {
                                mHandler.sendEmptyMessage(7);
                                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
                            }
                        });
            }
            super.run();
        }

    }

    /**
     * Push address from ShowBeginend. Handler case 51 and the status listener's retry path pass it
     * to updateUrl.
     */
    String uppath = "";
    /**
     * Loads the data for the setup dialog. telecasttype is itself a JSON array string, so a value
     * like [{"name":"A","id":"7"}] yields names ["A"] and ids ["7"]. Message 36 is sent after
     * parsing even when the root array is empty.
     */
    private class GetUpDetail extends Thread{
        @Override
        public void run() {
            if (ActApplication.getInstance().hasNetWork()) {
                RequestParams params = new RequestParams();
                params.put( "customerid",appS.customerId);

                VolleyRequest.post(getApplication(), String.format("http://server.example:8686/service/%s.action", "ShowQuery"), Root.class, params,
                        new RequestJsonListener<Root>() {
                            // 请求成功回调
                            @Override
                            public void requestSuccess(Root result) {
                                if (result != null) {
                                    String success = result.success;
                                    String root = result.root;
                                    boolean succe = Boolean.parseBoolean(success);
                                    if (succe) {
                                        try {
                                            JSONArray jarray = new JSONArray(root);
                                            if (null != jarray && jarray.length() != 0) {
                                                org.json.JSONObject temp = (org.json.JSONObject) jarray.get(0);

                                                temp.getString("ad0104");
                                                temp.getString("ad0106");
                                                temp.getString("ad0109");
                                                temp.getString("reco_sign");
                                                temp.getString("telecasttypeid");
                                                String telecasttype = temp.getString("telecasttype");
                                                JSONArray jarray1 = new JSONArray(telecasttype);
                                                telecasttypesName = new String[jarray1.length()];
                                                telecasttypeId = new String[jarray1.length()];
                                                for (int i = 0; i < jarray1.length(); i++) {
                                                    org.json.JSONObject temp1 = (org.json.JSONObject) jarray1.get(i);
                                                    telecasttypesName[i] = temp1.getString("name");
                                                    telecasttypeId[i] = temp1.getString("id");
                                                }
                                            }
                                            mHandler.sendEmptyMessage(36);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            }

                            // 请求错误回调

                            @Override
                            public void requestError(VolleyError e) {
                                mHandler.sendEmptyMessage(7);
                                Toast.makeText(getApplicationContext(), "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
                            }
                        });
            }
            super.run();
        }

    }

    /**
     * Trims the shared list from the front so only the newest 200 lines remain; for example, 203
     * entries lose the 3 oldest. It then attaches a new adapter built with the current msgtype.
     */
    private void setDanmuAdapter(ArrayList<TanMu> list, ListView lv) {
        if (list.size() > 200) {
            while (list.size() > 200) {
                list.remove(0);
            }
        }

        if(null!=danmuadapter){
            lv.setAdapter(null);
            danmuadapter = null;
        }
        danmuadapter = new DanMuAdapter(getApplicationContext(),list,msgtype,ismessage,TUILIU_TYPE);
        lv.setAdapter(danmuadapter);
    }

    String channelTitle = "",channelProfile = "",imgurl = "";

    /**
     * Opens the picture chooser only when a network is available, since the picture is uploaded
     * right after it is chosen.
     */
    private View.OnClickListener uploadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (appS.hasNetWork()) {
                uploadProfile();
            } else {
                Toast.makeText(getApplicationContext(), "当前网络不顺畅，请稍候再试", Toast.LENGTH_LONG).show();
            }
        }
    };

    UploadUtils upload = null;
    /**
     * Records the uploaded path, which GetShowBeginend sends as picpath.
     */
    @Override
    public void onSuccuess(String filePath, PutObjectRequest request, PutObjectResult result, int index) {
        picpath = filePath;
    }

    /**
     * A failed upload clears the path, so the broadcast starts without a cover.
     */
    @Override
    public void onError(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException, int index) {
        picpath = "";
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize, int index) {

    }

    String picpath = "";

    /**
     * Created once on first use. Its callbacks are empty because results come back through
     * onActivityResult.
     */
    UserIcoUtlis mIcoUtils = null;
    public void uploadProfile() {
        if (mIcoUtils == null) {
            mIcoUtils = new UserIcoUtlis(this, appS) {
                @Override
                public void uploadUserIcon(Bitmap bitMap) {
                }

                @Override
                public void setMyPath(String _path, Uri uri) {

                }

                @Override
                public void getCropFile(File f) {

                }
            };
        }
        //上传  图片
        mIcoUtils.setUploadtype( TUILIU_TYPE);
        // setUploadtype is called before showPopup, so the chooser runs with this screen's upload
        // type.
        mIcoUtils.showPopup(null);
    }

    /**
     * Only RESULT_OK results are handled. Codes 1, 2 and 4 show the picture in iv_img and upload
     * it by its real file path. Case 4 falls back to the Intent's data URI when no imageUri is
     * set. Codes 3 and 5 only log.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Logcat.d("1 图片来自相册选择", "");
                    // Failures in this branch are caught and ignored, so no upload happens and
                    // picpath keeps its previous value.
                    if (mIcoUtils != null && mIcoUtils.imageUri != null) {
                        try {

                            mIcoUtils.setImageView(mIcoUtils.imageUri, iv_img);

                            upload.uploadFile(upload.getRealPathFromURI(mIcoUtils.imageUri));
                        } catch (Exception e) {
                        }
                    }

                    break;
                // 照片来自相机
                case 2:
                    Logcat.d("2 图片来自相机拍照", "");
                    if (mIcoUtils != null && mIcoUtils.imageUri != null) {
                        try {
                            getBitmapFormUri(ActLivngCollectMain.this, mIcoUtils.imageUri);
                            mIcoUtils.setImageView(mIcoUtils.imageUri, iv_img);
                            upload.uploadFile(upload.getRealPathFromURI(mIcoUtils.imageUri));
                        } catch (Exception e) {
                        }
                    }

                    break;
                // 取得裁剪后的图片（不使用）
                case 3:
                    Logcat.d("3 取得裁剪后的图片", "");

                    break;
                // 图片来自相册
                case 4:

                    Logcat.d("4 从相册选择的图片", "");
                    // Without a chooser there is no imageUri to read.
                    if (mIcoUtils == null) break;

                    if (mIcoUtils.imageUri != null) {
                        try {
                            getBitmapFormUri(ActLivngCollectMain.this, mIcoUtils.imageUri);
                            mIcoUtils.setImageView(mIcoUtils.imageUri, iv_img);
                            upload.uploadFile(upload.getRealPathFromURI(mIcoUtils.imageUri));
                        } catch (Exception e) {
                        }
                    } else if (data.getData() != null) {

                        try {
                            getBitmapFormUri(ActLivngCollectMain.this, data.getData());
                            mIcoUtils.setImageView(data.getData(), iv_img);
                            upload.uploadFile(upload.getRealPathFromURI(data.getData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "封面图片上传失败，请重新选择", Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
                // 图片来自相册
                case 5:

                    Logcat.d("5 从相册选择的图片", "");

                    break;
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes with an integer
     * sample size so the longer side fits the 480 by 800 target. For example, 1920 by 1080 gives
     * 1920/480 = 4, which decodes to 480 by 270. A square image matches neither branch and is
     * decoded at full size.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the stream could not be decoded as an image, so null is returned.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        // Keeps the sample size at least 1.
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The first stream was consumed by the bounds pass, so a fresh one is opened.
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);
    }

    /**
     * Re-encodes as JPEG at falling quality until the result is 100 KB or less under integer
     * division; 102399 bytes gives 99 and stops, while 103424 gives 101 and continues. The first
     * loop pass repeats quality 100, then 90, 80 and so on. The final bytes are decoded back into
     * a Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Returns the byte count that available() reports on a freshly opened stream. When the file is
     * missing it creates an empty file, logs, and returns 0.
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }
}
