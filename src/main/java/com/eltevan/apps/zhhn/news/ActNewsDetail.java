/*
 * Shows one news item: its details are fetched on a worker thread, the HTML body is rendered in a
 * WebView, and an attached video plays in a Vitamio video view with its own play and pause
 * buttons, seek bar and expanded mode. Each network call (detail, favorite add, cancel and check,
 * comment, share log) runs on its own Thread subclass. Each one stores its result in a field and
 * posts a numbered message to mHandler, whose switch runs the matching UI update on the main
 * thread. The flags fullscreen, bPause, isPlaying and bShoucang carry the layout and playback
 * state, and the same portrait-restore sequence appears in the buttons, the back key,
 * end-of-playback handling and configuration changes. An OrientationEventListener, re-armed
 * through orientationHandler after every forced orientation, hands rotation back to the sensor
 * once the device turns far enough.
 */
package com.eltevan.apps.zhhn.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFavorites;
import com.eltevan.apps.zhhn.api.AddNewsComments;
import com.eltevan.apps.zhhn.api.CancelFavorites;
import com.eltevan.apps.zhhn.api.CheckFavorites;
import com.eltevan.apps.zhhn.api.DoReg;
import com.eltevan.apps.zhhn.api.HttpData;
import com.eltevan.apps.zhhn.api.NewsDetail;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ctrl.MyVideoView;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.entry.NewsDetailItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * The MediaPlayer and SurfaceHolder callbacks this class implements only write log lines; playback
 * state is driven by the click listeners, the polling thread and the handlers below.
 */
@SuppressLint({
        "SetJavaScriptEnabled", "ClickableViewAccessibility", "HandlerLeak"
})
public class ActNewsDetail extends ActBase implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        SurfaceHolder.Callback {
    private static final String TAG = "MediaPlayerDemo";
    private OrientationEventListener mOrientationListener; // 屏幕朝向改变监听器
    // Baseline angle for the orientation listener. The value -2 means the next sensor reading
    // becomes the new baseline.
    private int startRotation;
    ImageView iv_Player;
    ActApplication appS;
    View ll_comment;
    LinearLayout ll_Comment;
    PopupWindow popUser;
    EditText tv_Comment;
    AddNewsComments NewsComments;
    CheckFavorites checkFavorites;
    CancelFavorites cancelFavorites;
    WebView wvContents;
    LinearLayout ll_Media_Top;
    View llTitle;
    FrameLayout flFav;
    TextView tv_NewsTitle, tv_NewsDate, tv_Title, tv_FileName;
    ImageView iv_SendComment, iv_CloseComment, iv_MediaPlay,
            iv_MediaPause, iv_VideoImg, ivMediaBackup, iv_Sharp;
    AddFavorites Favorites;
    LinearLayout llVideo, llWeb, llVideoTitle;
    ImageButton ivFull;
    ImageView ivXuanzhuan;
    // Runs 500 ms after each forced orientation change and at startup. It resets the baseline to
    // the -2 sentinel and enables the listener, so the angle is measured from the first reading
    // taken after that delay.
    Handler orientationHandler = new Handler() {
        public void handleMessage(Message msg) {
            startRotation = -2;
            mOrientationListener.enable();
        }
    };
    NewsDetailItem Item;
    ImageView iv_Shoucang, iv_CancelShoucang;
    private RelativeLayout relativeLayout;
    LinearLayout ll_Media;
    private Timer mTimer = null;
    private MyVideoView mVideoView;
    private ProgressBar pb;
    private TextView downloadRateView, loadRateView;
    // mPosition holds the playback position captured on pause or in onPause, and mCurrent keeps
    // the last non-zero value of it when onResume clears it; both start at -1.
    private long mPosition = -1, mCurrent = -1;
    String sPlayTime;

    // Seconds left before the touch-shown controls hide again. Each touch on the video adds 5, and
    // each countdown thread subtracts 1 per second.
    int DownCoutn = 5;
    // Set true by the countdown once the controls are hidden, which tells the countdown thread to
    // reset DownCoutn to 5 and stop.
    boolean bShow = false;

    // bShoucang is the current favorite state and chooses which of the two star icons is shown;
    // bFirst becomes true once the detail data or a favorite check has reported the item as a
    // favorite.
    boolean bFirst = false, bShoucang = false;
    private SeekBar skbProgress;
    private boolean isPlaying;
    String strNewsId, strMsg, iFav;
    private String currentUrl = null;
    Thread ThPage = null, ThTime = null;
    // Set by the pause button. While it is true, every play path resumes the existing stream with
    // seekTo and start instead of loading the URI again.
    boolean bPause = false;
    View activityRootView;
    private FrameLayout frameLayout;
    Bitmap bitmap = null;
    private UmShare mUmShare = null;
    String strType = "";
    String strShare, strImgUrl, strTitle, strContents, doparams2,
            newsID = "";
    private Uri uri;
    private String path = "";

    // Debounce flag for the send-comment button: while it is true further presses are ignored, and
    // exitHandler clears it one second after an accepted press.
    boolean bExitReady = false;
    NewsDetail newDetail;
    boolean bXuanzhuan = false;

    /**
     * 播放按钮的 OnClickListener
     */
    private OnClickListener onClickListener = new OnClickListener() {
        public void onClick(View v) {
            try {
                if (bPause) {
                    isPlaying = true;
                    iv_VideoImg.setVisibility(View.GONE);
                    iv_Player.setVisibility(View.GONE);
                    isPressed = false;
                    iv_MediaPlay.setVisibility(View.GONE);
                    iv_MediaPause.setVisibility(View.VISIBLE);
                    // Reads the current position and seeks back to it before start, so the video
                    // resumes where the view stopped instead of restarting.
                    mPosition = mVideoView.getCurrentPosition();
                    bPause = false;
                    mVideoView.seekTo(mPosition);
                    mVideoView.start();
                } else if (!TextUtils.isEmpty(currentUrl)) {
                    isPlaying = true;
                    iv_VideoImg.setVisibility(View.GONE);
                    iv_Player.setVisibility(View.GONE);
                    isPressed = false;
                    iv_MediaPlay.setVisibility(View.GONE);
                    iv_MediaPause.setVisibility(View.VISIBLE);
                    playVideo();
                    // The seek bar's range comes from the item's play-time string, converted by
                    // appS.GetPlayTime, when one is present, and otherwise from the view's
                    // duration. If this leaves the max at 0 or less, handleProgress replaces it
                    // with the duration on its next tick.
                    if (TextUtils.isEmpty(sPlayTime)) {
                        long time = mVideoView.getDuration();
                        skbProgress.setMax((int) time);
                    } else {
                        skbProgress.setMax(appS.GetPlayTime(sPlayTime));
                    }
                }
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "不能播放",
                        Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
    };

    /**
     * 建立 Toolbar Item 的 OnClickListener
     */
    @SuppressLint("ShowToast")
    private OnClickListener btnClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // Leaves the expanded video mode: portrait orientation, a white background, all
                // surrounding panels visible again, window flags cleared and the video frame back
                // to its weighted height.
                case R.id.ib_xuanzhuan:
                    if (bXuanzhuan) {
                        bXuanzhuan = false;
                    } else {
                        bXuanzhuan = true;
                    }
                    activityRootView.setBackgroundColor(Color.WHITE);
                    ivXuanzhuan.setVisibility(View.GONE);
                    ivFull.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Forcing portrait disables sensor rotation, so the listener is re-armed half
                    // a second later to let a real device turn switch back to sensor control.
                    orientationHandler.sendEmptyMessageDelayed(0, 500);
                    bXuanzhuan = false;
                    fullscreen = true;
                    llTitle.setVisibility(View.VISIBLE);
                    ll_comment.setVisibility(View.VISIBLE);
                    llVideoTitle.setVisibility(View.VISIBLE);
                    llVideo.setVisibility(View.VISIBLE);
                    llWeb.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams attr1 = ActNewsDetail.this.getWindow()
                            .getAttributes();
                    // Clearing FLAG_FULLSCREEN through the attributes and removing
                    // FLAG_LAYOUT_NO_LIMITS brings back the status bar and the normal window
                    // bounds that ib_full removed.
                    attr1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ActNewsDetail.this.getWindow().setAttributes(attr1);
                    ActNewsDetail.this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    // A height of 0 with weight 4 lets the parent LinearLayout share the height by
                    // weight again, which undoes the MATCH_PARENT height set when the video was
                    // expanded.
                    LayoutParams playoutParams1 = (LayoutParams) frameLayout
                            .getLayoutParams();
                    playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    playoutParams1.height = 0;
                    playoutParams1.weight = 4;
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout
                            .getLayoutParams();
                    layoutParams1.width = LayoutParams.MATCH_PARENT;
                    layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // The video view goes back to wrap-content size centred in its container,
                    // replacing the fixed pixel size used while expanded.
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mVideoView.setLayoutParams(lp1);
                    mVideoView.invalidate();
                    break;
                // Collapses the comment box back to one line with its hint and normal background,
                // clears the text, shows the favorite icon that matches bShoucang plus the share
                // icon, and hides the soft keyboard.
                case R.id.iv_comment_close:// 關閉評論
                    tv_Comment.setMinLines(1);
                    tv_Comment.setHint(R.string.item_pinglun);
                    tv_Comment.setBackgroundResource(R.drawable.conment_input_bg);
                    if (bShoucang) {
                        iv_Shoucang.setVisibility(View.GONE);
                        iv_CancelShoucang.setVisibility(View.VISIBLE);
                    } else {
                        iv_Shoucang.setVisibility(View.VISIBLE);
                        iv_CancelShoucang.setVisibility(View.GONE);
                    }
                    tv_Comment.setText("");
                    iv_Sharp.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tv_Comment.getWindowToken(), 0);
                    break;

                case R.id.iv_comment_send:// 發送評論
                    // Only one press per second is processed; every accepted press that reaches
                    // the end of this branch schedules exitHandler to clear the flag again.
                    if (!bExitReady) {
                        bExitReady = true;
                        if (ActNewsDetail.this.appS.bLogin) {
                            if (TextUtils.isEmpty(tv_Comment.getText().toString())) {
                                Toast.makeText(ActNewsDetail.this,
                                        getResources().getString(R.string.msg_comment_hit),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (Item != null) {
                                    // Items whose Ab0117 value is "1002" take no comments, so the
                                    // toast is shown, the input is emptied, and nothing is sent.
                                    if ("1002".equals(Item.getAb0117())) {
                                        showToast("本条新闻暂不支持评论");
                                        ((MyEditText) findViewById(R.id.tv_comment))
                                                .setText("");
                                        break;
                                    }
                                }
                                // ThreadSendComment starts 500 ms later and reads the input text
                                // at that time. The text is therefore left in place here;
                                // setResult clears it once the server answers.
                                mHandler.sendEmptyMessageDelayed(32, 500);
                                tv_Comment.setMinLines(1);
                                tv_Comment.setHint(R.string.item_pinglun);
                                tv_Comment
                                        .setBackgroundResource(R.drawable.conment_input_bg);
                                if (bShoucang) {
                                    iv_Shoucang.setVisibility(View.GONE);
                                    iv_CancelShoucang.setVisibility(View.VISIBLE);
                                } else {
                                    iv_Shoucang.setVisibility(View.VISIBLE);
                                    iv_CancelShoucang.setVisibility(View.GONE);
                                }
                                iv_Sharp.setVisibility(View.VISIBLE);
                                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                im.hideSoftInputFromWindow(tv_Comment.getWindowToken(), 0);
                            }
                        } else {
                            startActivity(new Intent(ActNewsDetail.this, ActLogin.class));
                        }
                        // Message 8 clears bExitReady after one second whatever branch was taken
                        // above, including the login redirect.
                        exitHandler.sendEmptyMessageDelayed(8, 1000);
                    }
                    break;
                // Starts ThreadCancelFavorites after 200 ms through message 29; the icons only
                // change once the server confirms, in setCancelFavorites.
                case R.id.iv_fav_cancel:
                    ActNewsDetail.this.mHandler.sendEmptyMessageDelayed(29, 200);
                    break;
                // A logged-out user goes to the login screen with sType "2" and request code 100.
                // onActivityResult then re-checks the favorite state if the login succeeded; a
                // logged-in user starts ThreadFavorites through message 27.
                case R.id.iv_shoucang:
                    if (!ActNewsDetail.this.appS.bLogin) {
                        Intent intent = new Intent(ActNewsDetail.this, ActLogin.class);
                        intent.putExtra("sType", "2");
                        ActNewsDetail.this.startActivityForResult(intent, 100);
                    } else {
                        ActNewsDetail.this.mHandler.sendEmptyMessageDelayed(27, 200);
                    }
                    break;
                // Only opens the share panel; the content it shares was set earlier by setData or
                // by message 10, and the result callbacks are left empty.
                case R.id.iv_sharp_news:
                    if (mUmShare != null) {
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
                case R.id.iv_backup:
                case R.id.mediacontroller_back:
                    // fullscreen is true in the normal portrait layout, so back there closes the
                    // activity; when it is false the video is expanded and back restores the
                    // normal layout instead.
                    if (fullscreen) {
                        finish();
                    } else {
                        activityRootView.setBackgroundColor(Color.WHITE);

                        llTitle.setVisibility(View.VISIBLE);
                        ll_comment.setVisibility(View.VISIBLE);
                        llVideoTitle.setVisibility(View.VISIBLE);
                        llWeb.setVisibility(View.VISIBLE);
                        llVideo.setVisibility(View.VISIBLE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationHandler.sendEmptyMessageDelayed(0, 500);
                        bXuanzhuan = false;
                        fullscreen = true;
                        WindowManager.LayoutParams attr11 = ActNewsDetail.this.getWindow()
                                .getAttributes();
                        attr11.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        ActNewsDetail.this.getWindow().setAttributes(attr11);
                        ActNewsDetail.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        LayoutParams playoutParams12 = (LayoutParams) frameLayout
                                .getLayoutParams();
                        playoutParams12.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        playoutParams12.height = 0;
                        playoutParams12.weight = 4;
                        FrameLayout.LayoutParams layoutParams12 = (FrameLayout.LayoutParams) relativeLayout
                                .getLayoutParams();
                        layoutParams12.width = LayoutParams.MATCH_PARENT;
                        layoutParams12.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                        RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp12.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mVideoView.setLayoutParams(lp12);
                        ivXuanzhuan.setVisibility(View.GONE);
                        ivFull.setVisibility(View.VISIBLE);
                        mVideoView.invalidate();
                    }

                    break;
                // A logged-in user opens the comment list for this news id unless the item is
                // marked "1002". If the detail has not loaded yet (Item is null), nothing happens,
                // and a logged-out user goes to the login screen.
                case R.id.iv_comment:
                    if (ActNewsDetail.this.appS.bLogin) {
                        if (Item != null) {
                            if (!"1002".equals(Item.getAb0117())) {
                                Intent sharpIntent = new Intent(ActNewsDetail.this,
                                        ActCommentList.class);
                                sharpIntent.putExtra("news_id", strNewsId);
                                sharpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(sharpIntent);
                            }
                        }
                    } else {
                        startActivity(new Intent(ActNewsDetail.this, ActLogin.class));
                    }
                    break;
                // Expands the video: a black background, full-screen window flags, all panels
                // around the player hidden, and the frame filling the screen in landscape.
                case R.id.ib_full:
                    activityRootView.setBackgroundColor(Color.BLACK);
                    bXuanzhuan = true;
                    WindowManager.LayoutParams lp2 = ActNewsDetail.this.getWindow()
                            .getAttributes();
                    lp2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    ActNewsDetail.this.getWindow().setAttributes(lp2);
                    ActNewsDetail.this.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    llTitle.setVisibility(View.GONE);
                    llVideoTitle.setVisibility(View.GONE);
                    llWeb.setVisibility(View.GONE);
                    llVideo.setVisibility(View.GONE);
                    ll_comment.setVisibility(View.GONE);
                    LayoutParams playoutParams = (LayoutParams) frameLayout
                            .getLayoutParams();
                    playoutParams.width = LayoutParams.MATCH_PARENT;
                    playoutParams.height = LayoutParams.MATCH_PARENT;

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout
                            .getLayoutParams();
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // The new parameters copy the video view's current pixel size, read before the
                    // layout pass applies the changes above, and centre it in the enlarged
                    // container.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            mVideoView.getWidth(), mVideoView.getHeight());
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mVideoView.setLayoutParams(lp);
                    fullscreen = false;
                    ivXuanzhuan.setVisibility(View.VISIBLE);
                    ivFull.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // The listener is re-armed after the forced landscape so that turning the
                    // device far enough later returns control to the sensor.
                    orientationHandler.sendEmptyMessageDelayed(0, 500);
                    ll_Media_Top.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    // UI處理handler
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 執行查詢緒
                    ThreadNewsDetail thread = new ThreadNewsDetail();
                    thread.start();
                    break;
                case 2:// 列印資料
                    setData();
                    break;
                case 6:
                    // strMsg is set by the worker thread just before it posts 6, so the dialog
                    // shows that thread's text.
                    showLoading(ActNewsDetail.this, strMsg);
                    break;
                case 7:
                    hideLoading();
                    break;
                case 10:
                    if (mUmShare != null) {
                        mUmShare.setShareContent(strShare, strImgUrl, strTitle,
                                strContents);
                    }
                    break;
                case 25:
                    ThreadCheckFavorites threadCheck = new ThreadCheckFavorites();
                    threadCheck.start();
                    break;
                case 26:
                    ThreadSharpLog SharpLog = new ThreadSharpLog();
                    SharpLog.start();
                    break;
                case 27:
                    ThreadFavorites threadFa = new ThreadFavorites();
                    threadFa.start();
                    break;
                case 28:
                    setFavorites();
                    break;
                case 29:
                    ThreadCancelFavorites threadCancel = new ThreadCancelFavorites();
                    threadCancel.start();
                    break;
                case 30:
                    setCancelFavorites();
                    break;
                case 31:
                    setCheckFavorites();
                    break;
                case 32:
                    ThreadSendComment sendComment = new ThreadSendComment();
                    sendComment.start();
                    break;
                case 33:
                    setResult();
                    break;
            }
        }
    };
    // True in the normal layout and false while the video is expanded; the back key, the back
    // buttons and the end-of-playback code branch on it.
    private boolean fullscreen = true;
    // Set by the pause button and cleared by the play buttons. While it is true the polling thread
    // stops posting progress updates.
    boolean isPressed = false;

    // Posted once per second by the polling thread. It moves the seek bar to the current position
    // and treats reaching the duration as the end of playback.
    Handler handleProgress = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            int position = (int) mVideoView.getCurrentPosition();
            int duration = (int) mVideoView.getDuration();

            // A max of 0 or less, from an empty play time or an unprepared video, is replaced with
            // the duration here.
            if (skbProgress.getMax() <= 0) {
                skbProgress.setMax((int) mVideoView.getDuration());
            }
            if (duration > 0) {
                skbProgress.setProgress(position);
            }
            // For example, a position of 120000 with a duration of 120000 stops playback, zeroes
            // the bar and shows the play overlay. A position of 0 never counts as the end, even
            // when the duration is also 0.
            if (position >= duration && position > 0) {
                mVideoView.stopPlayback();
                skbProgress.setProgress(0);
                isPlaying = false;
                iv_Player.setVisibility(View.VISIBLE);
                iv_MediaPlay.setVisibility(View.VISIBLE);
                iv_MediaPause.setVisibility(View.GONE);
                // If the video ended while expanded, the same portrait-restore sequence as the
                // back key runs, so the page is usable again.
                if (!fullscreen) {
                    activityRootView.setBackgroundColor(Color.WHITE);
                    ll_comment.setVisibility(View.VISIBLE);
                    llTitle.setVisibility(View.VISIBLE);
                    llVideoTitle.setVisibility(View.VISIBLE);
                    llWeb.setVisibility(View.VISIBLE);
                    llVideo.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationHandler.sendEmptyMessageDelayed(0, 500);
                    bXuanzhuan = false;
                    fullscreen = true;
                    WindowManager.LayoutParams attr1 = ActNewsDetail.this.getWindow()
                            .getAttributes();
                    attr1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ActNewsDetail.this.getWindow().setAttributes(attr1);
                    ActNewsDetail.this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    LayoutParams playoutParams1 = (LayoutParams) frameLayout
                            .getLayoutParams();
                    playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    playoutParams1.height = 0;
                    playoutParams1.weight = 4;
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout
                            .getLayoutParams();
                    layoutParams1.width = LayoutParams.MATCH_PARENT;
                    layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mVideoView.setLayoutParams(lp1);
                    ivXuanzhuan.setVisibility(View.GONE);
                    ivFull.setVisibility(View.VISIBLE);
                    mVideoView.invalidate();
                }
            }
        }
    };

    // Shows the progress bar before the task, does no background work, and calls playVideo on the
    // main thread when it finishes.
    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

        @SuppressWarnings("unused")
        private Context context;

        UpdateTextTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            playVideo();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    // Only message 8 is handled: it clears the send-comment debounce flag.
    private Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    bExitReady = false;
                    break;
            }
        }
    };

    // Listener for the small controller's play and pause buttons, told apart by comparing the
    // clicked view with the two fields.
    class ClickEvent implements View.OnClickListener {

        public void onClick(View arg0) {
            // Pausing sets bPause and isPressed and keeps the stream open, so a later play resumes
            // with seekTo instead of reloading the URI.
            if (arg0 == iv_MediaPause) {
                bPause = true;
                isPlaying = false;
                mVideoView.pause();
                isPressed = true;
                iv_Player.setVisibility(View.VISIBLE);
                iv_MediaPlay.setVisibility(View.VISIBLE);
                iv_MediaPause.setVisibility(View.GONE);
            } else if (arg0 == iv_MediaPlay) {
                // The range is set on every play press, the same way as in the large overlay's
                // listener.
                if (TextUtils.isEmpty(sPlayTime)) {
                    long time = mVideoView.getDuration();
                    skbProgress.setMax((int) time);
                } else {
                    skbProgress.setMax(appS.GetPlayTime(sPlayTime));
                }

                iv_Player.setVisibility(View.GONE);
                isPressed = false;
                isPlaying = true;
                // Resumes from the current position when paused; otherwise playVideo loads the URI
                // from the start.
                if (bPause) {
                    mPosition = mVideoView.getCurrentPosition();
                    bPause = false;
                    mVideoView.seekTo(mPosition);
                    mVideoView.start();
                } else {
                    playVideo();
                }
                iv_MediaPlay.setVisibility(View.GONE);
                iv_MediaPause.setVisibility(View.VISIBLE);
                iv_Player.setVisibility(View.GONE);
                iv_VideoImg.setVisibility(View.GONE);
            }
        }

    }

    // Builds the listener but does not enable it; orientationHandler enables it after resetting
    // the baseline.
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The first reading after each re-arm becomes the baseline that later readings are
                // compared with.
                if (startRotation == -2) {
                    startRotation = rotation;
                }
                // 屏幕朝向变化超过30度，则切换自动旋转
                int r = Math.abs(startRotation - rotation);
                if (r > 180) {
                    r = 360 - r;
                }
                if (r > 30) {
                    // Hands orientation to the sensor and disables the listener; it stays off
                    // until orientationHandler re-arms it after the next forced orientation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
    }

    // Only the release of a drag is handled; the progress field and the other two callbacks are
    // not used.
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // If the range was never set, the release only sets it from the duration and does not
            // seek.
            if (skbProgress.getMax() == 0) {
                skbProgress.setMax((int) mVideoView.getDuration());
            } else {
                int prog = skbProgress.getProgress();
                // Seeking happens only while the video is playing; a drag on a paused or stopped
                // video only moves the bar.
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.seekTo(prog);
                }
            }
        }

    }

    // Restarts a video that was playing at the seek bar's last position, which the polling thread
    // kept up to date.
    protected void onResume() {
        pb.setVisibility(View.VISIBLE);
        try {
            if (isPlaying) {
                mVideoView.start();
                mVideoView.seekTo(skbProgress.getProgress());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The position saved in onPause moves to mCurrent and mPosition becomes 0. The play paths
        // later read the live position again with getCurrentPosition.
        if (mPosition > 0) {
            mCurrent = mPosition;
            mPosition = 0;
        }
        pb.setVisibility(View.GONE);
        // A video paused by the button shows its cover image and the play overlay again after
        // returning.
        if (bPause) {
            iv_VideoImg.setVisibility(View.VISIBLE);
            iv_Player.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // In the normal layout back leaves the activity; while the video is expanded it restores
        // the normal layout instead.
        if (fullscreen) {
            finish();
            super.onBackPressed();
        } else {
            activityRootView.setBackgroundColor(Color.WHITE);
            ivXuanzhuan.setVisibility(View.GONE);
            ivFull.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationHandler.sendEmptyMessageDelayed(0, 500);
            bXuanzhuan = false;
            fullscreen = true;
            llTitle.setVisibility(View.VISIBLE);
            ll_comment.setVisibility(View.VISIBLE);
            llVideoTitle.setVisibility(View.VISIBLE);
            llVideo.setVisibility(View.VISIBLE);
            llWeb.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr1 = ActNewsDetail.this.getWindow()
                    .getAttributes();
            attr1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ActNewsDetail.this.getWindow().setAttributes(attr1);
            ActNewsDetail.this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            LayoutParams playoutParams1 = (LayoutParams) frameLayout
                    .getLayoutParams();
            playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            playoutParams1.height = 0;
            playoutParams1.weight = 4;
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout
                    .getLayoutParams();
            layoutParams1.width = LayoutParams.MATCH_PARENT;
            layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(lp1);
            mVideoView.invalidate();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.act_news_detail);
        initTitle(false, false,
                getResources().getString(R.string.msg_detail_title), this, "", R.drawable.comment);
        Utils.SetEvent(this, getResources().getString(
                R.string.item_news_detail_code));
        llTitle = findViewById(R.id.ll_title);
        ivRight.setOnClickListener(btnClickListener);
        frameLayout = (FrameLayout) findViewById(R.id.fl_video);
        appS = (ActApplication) getApplicationContext();
        // Registers this activity with the application's own activity list.
        ActApplication.getInstance().addActivity(ActNewsDetail.this);
        // The listener must exist before message 0 is handled, because orientationHandler calls
        // enable on it.
        startListener();
        orientationHandler.sendEmptyMessageDelayed(0, 500);
        ivMediaBackup = (ImageView) findViewById(R.id.mediacontroller_back);
        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        relativeLayout = (RelativeLayout) findViewById(R.id.rela);
        ll_comment = findViewById(R.id.ll_comment);
        llVideoTitle = (LinearLayout) findViewById(R.id.ll_video_title);
        ivXuanzhuan = (ImageView) findViewById(R.id.ib_xuanzhuan);
        ivXuanzhuan.setOnClickListener(btnClickListener);
        mVideoView = (MyVideoView) findViewById(R.id.surface);
        ll_Media_Top = (LinearLayout) findViewById(R.id.ll_medio_top);
        // The top controller bar stays hidden until the video is expanded or touched while playing
        // in expanded mode.
        ll_Media_Top.setVisibility(View.GONE);
        appS.bFirst = false;
        flFav = (FrameLayout) findViewById(R.id.fl_fav);
        mTimer = new Timer();
        pb = (ProgressBar) findViewById(R.id.probar);

        downloadRateView = (TextView) findViewById(R.id.download_rate);
        loadRateView = (TextView) findViewById(R.id.load_rate);
        pb.setVisibility(View.GONE);
        ivFull = (ImageButton) findViewById(R.id.ib_full);
        ll_Media = (LinearLayout) findViewById(R.id.ll_medio);
        ll_Media.setVisibility(View.GONE);
        ll_Comment = (LinearLayout) findViewById(R.id.ll_send_comment);
        tv_Comment = ((EditText) findViewById(R.id.tv_comment));
        tv_Comment.setSingleLine(false);
        iv_VideoImg = (ImageView) findViewById(R.id.iv_video_bg);
        iv_Player = (ImageView) findViewById(R.id.iv_player);
        iv_SendComment = (ImageView) findViewById(R.id.iv_comment_send);
        iv_CloseComment = (ImageView) findViewById(R.id.iv_comment_close);
        tv_Title = (TextView) findViewById(R.id.tv_title);
        tv_NewsTitle = (TextView) findViewById(R.id.tv_news_title);
        tv_NewsDate = (TextView) findViewById(R.id.tv_news_date);
        iv_Sharp = (ImageView) findViewById(R.id.iv_sharp_news);
        iv_Shoucang = (ImageView) findViewById(R.id.iv_shoucang);
        iv_CancelShoucang = (ImageView) findViewById(R.id.iv_fav_cancel);

        iv_CloseComment.setOnClickListener(btnClickListener);
        iv_SendComment.setOnClickListener(btnClickListener);
        ivMediaBackup.setOnClickListener(btnClickListener);
        iv_Sharp.setOnClickListener(btnClickListener);
        iv_CancelShoucang.setOnClickListener(btnClickListener);
        iv_Shoucang.setOnClickListener(btnClickListener);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        iv_MediaPlay = (ImageView) findViewById(R.id.mediacontroller_play);
        iv_MediaPause = (ImageView) findViewById(R.id.mediacontroller_play_pause);

        iv_MediaPlay.setOnClickListener(new ClickEvent());
        iv_MediaPause.setOnClickListener(new ClickEvent());
        skbProgress = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        iv_Player.setOnClickListener(onClickListener);
        ivFull.setOnClickListener(btnClickListener);
        // Polling thread: once a second, unless the pause button was used, it posts a UI check
        // that hides the progress bar while the video plays and triggers handleProgress. It runs
        // until onDestroy interrupts it.
        ThTime = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        if (!isPressed) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mVideoView != null) {
                                        if (mVideoView.isPlaying()) {
                                            // Updates are skipped while the user is holding the
                                            // seek bar, so the bar is not moved under their
                                            // finger.
                                            if (!skbProgress.isPressed()) {
                                                if (mVideoView.isPlaying()) {
                                                    pb.setVisibility(View.GONE);
                                                } else {
                                                    mVideoView.stopPlayback();
                                                    skbProgress.setProgress(0);
                                                    isPlaying = false;
                                                    iv_Player.setVisibility(View.VISIBLE);
                                                    iv_MediaPlay.setVisibility(View.VISIBLE);
                                                    iv_MediaPause.setVisibility(View.GONE);
                                                    if (!fullscreen) {
                                                        activityRootView
                                                                .setBackgroundColor(Color.WHITE);
                                                        llTitle.setVisibility(View.VISIBLE);
                                                        ll_comment.setVisibility(View.VISIBLE);
                                                        llVideoTitle
                                                                .setVisibility(View.VISIBLE);
                                                        llVideo.setVisibility(View.VISIBLE);
                                                        llWeb.setVisibility(View.VISIBLE);
                                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                        orientationHandler.sendEmptyMessageDelayed(0,
                                                                500);
                                                        bXuanzhuan = false;
                                                        fullscreen = true;
                                                        WindowManager.LayoutParams attr1 = ActNewsDetail.this
                                                                .getWindow().getAttributes();
                                                        attr1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                                        ActNewsDetail.this.getWindow().setAttributes(
                                                                attr1);
                                                        ActNewsDetail.this
                                                                .getWindow()
                                                                .clearFlags(
                                                                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                                                        LayoutParams playoutParams1 = (LayoutParams) frameLayout
                                                                .getLayoutParams();
                                                        playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                                        playoutParams1.height = 0;
                                                        playoutParams1.weight = 4;
                                                        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout
                                                                .getLayoutParams();
                                                        layoutParams1.width = LayoutParams.MATCH_PARENT;
                                                        layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                        mVideoView.setLayoutParams(lp1);
                                                        ivXuanzhuan.setVisibility(View.GONE);
                                                        ivFull.setVisibility(View.VISIBLE);
                                                        mVideoView.invalidate();
                                                    }

                                                }
                                            }
                                        }
                                        // Posted on every tick while the view exists, whether or
                                        // not it is playing, so the end-of-playback check in
                                        // handleProgress also runs.
                                        handleProgress.sendEmptyMessage(0);
                                    }
                                }
                            });
                        }
                        // An interrupt during this sleep throws InterruptedException, which ends
                        // the loop; onDestroy relies on that.
                        Thread.sleep(1000); // 暂停一秒
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
        ThTime.start();
        // Expects the news id under news_id and a type under sType; without extras strNewsId stays
        // null.
        Bundle bundle = ActNewsDetail.this.getIntent().getExtras();
        if (bundle != null) {
            strNewsId = bundle.getString("news_id");
            strType = bundle.getString("sType");
        }
        // 获取应用程序最外层的根视图
        activityRootView = findViewById(R.id.ll_main);
        // 添加布局改变监听器

        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // 根视图高度与当前可见高度之差
                                int heightDiff = activityRootView.getRootView()
                                        .getHeight()
                                        - activityRootView.getHeight();
                                // 大小超过100时，一般为显示虚拟键盘事件
                                if (heightDiff > 100) {
                                    // With the keyboard open, the input grows to five lines
                                    // without hint or drawables, and the favorite and share icons
                                    // are hidden, unless the item is marked "1002".
                                    if (Item != null) {
                                        if (!"1002".equals(Item.getAb0117())) {
                                            ll_Comment.setVisibility(View.VISIBLE);
                                            tv_Comment.setMinLines(5);
                                            tv_Comment.setCompoundDrawables(null, null, null,
                                                    null);
                                            tv_Comment.setHint(null);
                                            tv_Comment.setBackgroundResource(R.drawable.edit_input);
                                            flFav.setVisibility(View.GONE);

                                            iv_Shoucang.setVisibility(View.GONE);
                                            iv_Sharp.setVisibility(View.GONE);
                                            iv_CancelShoucang.setVisibility(View.GONE);

                                        }
                                    }
                                    // The video frame is hidden while the keyboard is up only if
                                    // the video is playing.
                                    if (mVideoView.isPlaying()) {
                                        frameLayout.setVisibility(View.GONE);
                                    }

                                } else {
                                    // With the keyboard closed, the video frame and the favorite
                                    // area come back and the input returns to its one-line form.
                                    frameLayout.setVisibility(View.VISIBLE);
                                    flFav.setVisibility(View.VISIBLE);
                                    tv_Comment.setMinLines(1);
                                    tv_Comment.setHint(R.string.item_pinglun);
                                    tv_Comment
                                            .setBackgroundResource(R.drawable.conment_input_bg);
                                    ll_Comment.setVisibility(View.GONE);
                                    iv_Sharp.setVisibility(View.VISIBLE);

                                    // For a logged-in user, each branch ends by showing whichever
                                    // star icon matches bShoucang.
                                    if (appS.bLogin) {
                                        if (bFirst) {
                                            if (!bShoucang) {
                                                iv_Shoucang
                                                        .setVisibility(View.VISIBLE);
                                                iv_CancelShoucang.setVisibility(View.GONE);
                                            } else {
                                                iv_CancelShoucang
                                                        .setVisibility(View.VISIBLE);
                                                iv_Shoucang.setVisibility(View.GONE);
                                            }
                                            iv_Sharp.setVisibility(View.VISIBLE);
                                        } else {
                                            if (appS.bFirst) {

                                                if (!bShoucang) {
                                                    iv_Shoucang
                                                            .setVisibility(View.VISIBLE);
                                                    iv_CancelShoucang.setVisibility(View.GONE);
                                                } else {
                                                    iv_CancelShoucang
                                                            .setVisibility(View.VISIBLE);
                                                    iv_Shoucang.setVisibility(View.GONE);
                                                }
                                                iv_Sharp.setVisibility(View.VISIBLE);
                                            }

                                            if (!bShoucang) {
                                                iv_Shoucang.setVisibility(View.VISIBLE);
                                                iv_CancelShoucang.setVisibility(View.GONE);
                                            } else {
                                                iv_CancelShoucang
                                                        .setVisibility(View.VISIBLE);
                                                iv_Shoucang.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        // For a logged-out user, only the matching icon is made
                                        // visible; the other one keeps whatever visibility it had.
                                        if (!bShoucang) {
                                            iv_Shoucang.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_CancelShoucang.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
        // On focus the input takes the expanded style, and grows to five lines only if its
        // measured height is under 100 pixels.
        tv_Comment.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (tv_Comment.getMeasuredHeight() < 100) {
                        tv_Comment.setMinLines(5);
                    }
                    tv_Comment.setCompoundDrawables(null, null, null, null);
                    tv_Comment.setHint(null);
                    tv_Comment.setBackgroundResource(R.drawable.edit_input);
                }
            }
        });

        // A touch while playing shows the controls and starts a countdown that hides them again;
        // touches while stopped do nothing here.
        mVideoView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (isPlaying) {
                    ll_Media.setVisibility(View.VISIBLE);
                    if (!fullscreen) {
                        ll_Media_Top.setVisibility(View.VISIBLE);
                        ivXuanzhuan.setVisibility(View.VISIBLE);
                        ivFull.setVisibility(View.GONE);
                    } else {
                        ivXuanzhuan.setVisibility(View.GONE);
                        ivFull.setVisibility(View.VISIBLE);
                    }
                    // Each touch adds 5 seconds, so two quick touches from 5 give 15 seconds
                    // before the controls hide.
                    DownCoutn += 5;
                    bShow = false;
                    // Each touch starts another countdown thread, and every running thread
                    // decrements the same DownCoutn, so overlapping threads count down faster than
                    // one per second.
                    ThPage = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                while (true) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DownCoutn--;
                                            if (DownCoutn <= 0) {
                                                bShow = true;
                                                ll_Media.setVisibility(View.GONE);
                                                if (ll_Media_Top.getVisibility() == View.VISIBLE) {
                                                    ll_Media_Top.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                                    // bShow is set inside the posted runnable, which runs later on
                                    // the main thread, so the loop usually sees it one iteration
                                    // after the controls were hidden.
                                    if (bShow) {
                                        DownCoutn = 5;
                                        break;
                                    }
                                    Thread.sleep(1000); // 暂停一秒
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ThPage.start();
                }
                // Returning false leaves the event unconsumed, so the video view still handles it.
                return false;
            }
        });
        // The message is handled only after onCreate returns on the main thread, so wvContents and
        // mUmShare, created below, exist before setData uses them.
        mHandler.sendEmptyMessageDelayed(1, 500);

        // The WebView is created in code and added to llWeb; JavaScript is on, while file access,
        // zoom, form saving and caching are off.
        wvContents = new WebView(this);

        wvContents.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        WebSettings settings = wvContents.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setGeolocationEnabled(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);

        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        wvContents.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL that contains neither of the two fixed fragments is handed to an
                // external ACTION_VIEW intent; matching URLs are neither opened outside nor loaded
                // here.
                if (!url.contains("http://client/zb.html")
                        && !url.contains("news.example:8686/zhibo.jsp")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // Returning true for every URL means the WebView itself never navigates away from
                // the loaded article.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String fallingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The cache is cleared after every page load, together with the no-cache settings
                // above.
                view.clearCache(true);
            }

        });
        llWeb.addView(wvContents);
        mUmShare = UmShare.getInstance(this);
    }

    // Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
    // streams and returns the bytes.
    public byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    @SuppressWarnings("unused")
    private class ImageDownload extends Thread {
        @Override
        public void run() {
            try {

                URL url = new URL(strImgUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                // Only a 200 response is read; any other code skips straight to disconnect.
                if (conn.getResponseCode() == 200) {

                    InputStream inStream = conn.getInputStream();
                    byte[] Imagebyte = readStream(inStream);

                    // The same file name is used for every download, so each download overwrites
                    // the last one.
                    FileOutputStream outStream = new FileOutputStream(new File(
                            getCacheDir(), "aa.jpge"));
                    outStream.write(Imagebyte);
                    outStream.close();

                    FileInputStream fis = new FileInputStream(new File(
                            getCacheDir(), "aa.jpge"));
                    if (fis != null) {
                        bitmap = BitmapFactory.decodeStream(fis);
                        fis.close();
                        mHandler.sendEmptyMessage(10);
                    }

                }
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Only logs through stopPlayer; it does not touch playback.
    private void whenScreenOnOff() {
        stopPlayer();
    }

    void stopPlayer() {
        Log.e("VideoDemo", "stopPlayer");
    }

    // Logs and hides the cover image; nothing else happens here.
    void startPlayer() {
        Log.e("VideoDemo", "startPlayer");
        iv_VideoImg.setVisibility(View.GONE);
    }

    // Shows the server's message from the first comment result and clears the input; an empty or
    // missing result does nothing.
    private void setResult() {
        if (NewsComments != null && NewsComments.size() > 0) {
            AddLogHistory Item = NewsComments.get(0);
            tv_Comment.setText("");
            Toast.makeText(getApplicationContext(), Item.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Runs on the main thread from message 2. It copies the first detail entry into the fields
    // used by sharing and playback, sets the favorite icons, builds the HTML for the WebView and
    // always hides the loading dialog at the end.
    private void setData() {
        try {
            if (newDetail != null && newDetail.size() > 0) {
                Item = newDetail.get(0);
                strTitle = Item.getTitle();
                // A height and width query of 200 each is appended to the image URL before it is
                // trimmed.
                strImgUrl = Item.getImgUrl() + "?h=200&w=200";
                strImgUrl = strImgUrl.trim();
                sPlayTime = Item.getPlayTime();
                tv_NewsTitle.setText(strTitle);
                tv_NewsDate.setText(Item.getDate());
                // path feeds playVideo and currentUrl gates the large play overlay, so both take
                // the same video URL.
                path = currentUrl = Item.getVideoUrl();
                strShare = Item.getShareLink();
                strContents = Item.getContents();
                iFav = Item.getIsfavorites();
                // setData already runs on the main thread, so this runnable runs at once rather
                // than being queued.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Item != null) {
                            if ("1002".equals(Item.getAb0117())) {
                                tv_Comment.setText("本条新闻暂不支持评论");
                                tv_Comment.setEnabled(false);
                                findViewById(R.id.iv_comment).setVisibility(View.GONE);
                            }
                        }
                        // A favorite flag of "1" shows the cancel icon and sets bShoucang and
                        // bFirst; any other value shows the add icon.
                        if ("1".equals(iFav)) {
                            flFav.setVisibility(View.VISIBLE);
                            bShoucang = true;
                            iv_CancelShoucang.setVisibility(View.VISIBLE);
                            iv_Shoucang.setVisibility(View.GONE);
                            bFirst = true;
                        } else {
                            flFav.setVisibility(View.VISIBLE);
                            bShoucang = false;
                            iv_CancelShoucang.setVisibility(View.GONE);
                            iv_Shoucang.setVisibility(View.VISIBLE);
                        }
                    }
                });
                try {
                    // The share text is the body with its HTML markup stripped; on failure the raw
                    // HTML is kept.
                    strContents = Html.fromHtml(strContents).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This replaces the plain date set above with the formatted source-and-date
                // string.
                tv_NewsDate.setText(String.format(
                        getString(R.string.msg_news_detail_inifo),
                        Item.getSource(), Item.getDate()));
                String Contents = Item.getContents();
                try {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The image width is 85% of the screen width in dip, and the height is three
                    // quarters of that. If px2dip returns 360, i = 306 and j = (int) 229.5 = 229.
                    int i = (int) (0.85 * ActApplication.px2dip(this, dm.widthPixels));
                    int j = (int) (i * 0.75);
                    // Only bodies without any width attribute get sized img tags and a full XHTML
                    // wrapper; bodies that already contain one are loaded as they are.
                    if (!Contents.contains("width=")) {
                        Contents = Contents
                                .replaceAll(
                                        "<img",
                                        " <img align=baseline width=\"" + i
                                                + " \"  height= \"" + j + "\"");
                        Contents = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  "
                                + "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" >"
                                + "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><title></title></head>"
                                + "<body>" + Contents + "</body></html>";
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                // Loading with a base URL lets relative links and images in the body resolve
                // against that server.
                wvContents.loadDataWithBaseURL(
                        "http://news.example:8686/zhhn/%s.action",
                        Contents, "text/html", "utf-8", null);

                if (mUmShare != null) {
                    mUmShare.setShareContent(strShare, strImgUrl, strTitle,
                            strContents);
                }

            }
            // Message 7 is sent whether or not there was data and also from the catch, so the
            // loading dialog from ThreadNewsDetail is always closed.
            mHandler.sendEmptyMessage(7);
        } catch (Exception e1) {

            mHandler.sendEmptyMessage(7);
        }
    }

    // Applies the first favorite-check result: success shows the cancel icon and sets bShoucang
    // and bFirst, and failure shows the add icon.
    private void setCheckFavorites() {
        if (checkFavorites != null && checkFavorites.size() > 0) {
            AddLogHistory Item = checkFavorites.get(0);
            if (Item.getSuccess()) {
                flFav.setVisibility(View.VISIBLE);
                bShoucang = true;
                iv_CancelShoucang.setVisibility(View.VISIBLE);
                iv_Shoucang.setVisibility(View.GONE);
                bFirst = true;
            } else {
                flFav.setVisibility(View.VISIBLE);
                bShoucang = false;
                iv_CancelShoucang.setVisibility(View.GONE);
                iv_Shoucang.setVisibility(View.VISIBLE);
            }
        }
    }

    // On success the icons switch to the cancel state and newsID is emptied; on failure only a
    // toast is shown and the icons stay as they were.
    private void setFavorites() {
        if (Favorites != null && Favorites.size() > 0) {
            AddLogHistory Item = Favorites.get(0);
            if (Item.getSuccess()) {
                newsID = "";
                flFav.setVisibility(View.VISIBLE);
                bShoucang = true;
                iv_CancelShoucang.setVisibility(View.VISIBLE);
                iv_Shoucang.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "收藏成功",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "收藏失败",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // On success the icons switch to the add state and newsID takes the current news id; on
    // failure only a toast is shown.
    private void setCancelFavorites() {
        if (cancelFavorites != null && cancelFavorites.size() > 0) {
            AddLogHistory Item = cancelFavorites.get(0);
            if (Item.getSuccess()) {
                newsID = strNewsId;
                flFav.setVisibility(View.VISIBLE);
                bShoucang = false;
                iv_CancelShoucang.setVisibility(View.GONE);
                iv_Shoucang.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "取消收藏成功",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "取消收藏失败",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // With no video playing or paused, any rotation is forced back to portrait and the
        // listener is re-armed, so the article page stays portrait.
        if (!isPlaying && !bPause) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            // During playback, landscape applies the same expanded layout as ib_full, and any
            // other orientation applies the portrait restore sequence.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activityRootView.setBackgroundColor(Color.BLACK);
                bXuanzhuan = true;
                WindowManager.LayoutParams lp2 = ActNewsDetail.this.getWindow()
                        .getAttributes();
                lp2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ActNewsDetail.this.getWindow().setAttributes(lp2);
                ActNewsDetail.this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                llTitle.setVisibility(View.GONE);
                llVideoTitle.setVisibility(View.GONE);
                llWeb.setVisibility(View.GONE);
                ll_comment.setVisibility(View.GONE);
                llVideo.setVisibility(View.GONE);
                LayoutParams playoutParams = (LayoutParams) frameLayout
                        .getLayoutParams();
                playoutParams.width = LayoutParams.MATCH_PARENT;
                playoutParams.height = LayoutParams.MATCH_PARENT;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout
                        .getLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        mVideoView.getWidth(), mVideoView.getHeight());
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(lp);
                fullscreen = false;
                ivXuanzhuan.setVisibility(View.VISIBLE);
                ivFull.setVisibility(View.GONE);
                ll_Media_Top.setVisibility(View.VISIBLE);
                mVideoView.setVideoLayout(1, 0);
            } else {
                activityRootView.setBackgroundColor(Color.WHITE);
                llTitle.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.VISIBLE);

                llVideoTitle.setVisibility(View.VISIBLE);
                llWeb.setVisibility(View.VISIBLE);
                llVideo.setVisibility(View.VISIBLE);
                bXuanzhuan = false;
                fullscreen = true;
                WindowManager.LayoutParams attr1 = ActNewsDetail.this.getWindow()
                        .getAttributes();
                attr1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ActNewsDetail.this.getWindow().setAttributes(attr1);
                ActNewsDetail.this.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                LayoutParams playoutParams1 = (LayoutParams) frameLayout
                        .getLayoutParams();
                playoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playoutParams1.height = 0;
                playoutParams1.weight = 4;
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) relativeLayout
                        .getLayoutParams();
                layoutParams1.width = LayoutParams.MATCH_PARENT;
                layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(lp1);
                ivXuanzhuan.setVisibility(View.GONE);
                ivFull.setVisibility(View.VISIBLE);
                mVideoView.invalidate();
                mVideoView.setVideoLayout(1, 0);
            }
        }
        // The superclass call comes last, after the layout has been adjusted to the new
        // orientation.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any returning activity; if the user is now logged in, the favorite state is
        // re-checked 50 ms later through message 25.
        if (appS.bLogin) {
            mHandler.sendEmptyMessageDelayed(25, 50);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Either resumes a paused stream at mPosition or loads path as a new URI, attaches this
    // activity as buffering listener and starts it; errors are logged and not rethrown.
    private void playVideo() {
        try {

            if (bPause) {
                mVideoView.seekTo(mPosition);
                bPause = false;
                mVideoView.start();
            } else {
                // A path that is still empty because the detail has not loaded gives an empty URI;
                // the overlay listener avoids this by checking currentUrl first.
                uri = Uri.parse(path);
                mVideoView.setVideoURI(uri);
                mVideoView.requestFocus();
                mVideoView.setOnBufferingUpdateListener(this);
                mVideoView
                        .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        mVideoView.start();
    }
    // Makes the hardware volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
} catch (Exception e) {
        Log.e(TAG, "error: " + e.getMessage(), e);
        }
        }

// Registered in playVideo; it only logs the buffering percentage.
@Override
public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        Log.d(TAG, "onBufferingUpdate percent:" + percent);

        }

@Override
public void onCompletion(MediaPlayer arg0) {
        Log.d(TAG, "onCompletion called");
        }

@Override
public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.d(TAG, "surfaceChanged called");

        }

@Override
public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d(TAG, "surfaceDestroyed called");
        }

@Override
public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated called");
        }

// Saves the position and pauses only if playing. isPlaying is left true, which is how onResume
// knows to restart the video.
@Override
protected void onPause() {
        super.onPause();
        if (isPlaying) {
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        }
        }

// Stops playback, cancels the timer, ends the polling thread, removes pending re-arm messages
// before disabling the orientation listener, and detaches the WebView before destroying it.
@Override
protected void onDestroy() {
        mVideoView.stopPlayback();
        if (mTimer != null) {
        mTimer.cancel();
        }
        ThTime.interrupt();
        // Removing pending messages first stops a queued orientationHandler message from
        // re-enabling the listener after the next line disables it.
        orientationHandler.removeCallbacksAndMessages(null);
        mOrientationListener.disable();
        llWeb.removeView(wvContents);
        wvContents.destroy();
        super.onDestroy();
        }

// Loads the detail for strNewsId in the background. It shows the loading dialog through message 6,
// then either hides it with an error toast, hides it for an empty result, or posts 2 so setData
// shows the data.
public class ThreadNewsDetail extends Thread {

    @Override
    public void run() {
        // Only the empty string is excluded; a null id is not equal to "" and still goes to the
        // request.
        if (!"".equals(strNewsId)) {
            strMsg = "加载中...";
            mHandler.sendEmptyMessage(6);
            newDetail = NewsDetail.getInstance(ActNewsDetail.this,
                    strNewsId, appS.customerId);

            // Invalid data and timeouts each get their own toast. Any other error value falls
            // through to the size check below.
            HttpData.Error err = newDetail.getError();
            if (err == HttpData.Error.INVALID_DATA) {
                mHandler.sendEmptyMessage(7);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActNewsDetail.this, "链接服务器异常", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            } else if (err == HttpData.Error.TIMEOUT) {
                mHandler.sendEmptyMessage(7);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActNewsDetail.this, "链接服务器超时", Toast.LENGTH_LONG)
                                .show();
                    }
                });
            } else {
                try {
                    if (newDetail == null || newDetail.size() == 0) {
                        mHandler.sendEmptyMessage(7);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}

// Adds the item to the favorites. Message 28 is queued before the closing 7, so setFavorites runs
// before the loading dialog is hidden.
public class ThreadFavorites extends Thread {

    @Override
    public void run() {
        if (!"".equals(strNewsId)) {
            strMsg = "正在提交...";
            mHandler.sendEmptyMessage(6);
            Favorites = AddFavorites.getInstance(ActNewsDetail.this,
                    strNewsId, appS.customerId);

            try {
                if (Favorites == null || Favorites.size() == 0) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    mHandler.sendEmptyMessage(28);
                }
            } catch (Exception ex) {
                mHandler.sendEmptyMessage(7);
                ex.printStackTrace();
            } finally {
                // The finally block sends 7 on every path, so the dialog closes even when the
                // catch already sent one.
                mHandler.sendEmptyMessage(7);
            }
        }
    }
}

// Records a share of this item's share link with the server; the result is only touched through
// size and otherwise ignored.
public class ThreadSharpLog extends Thread {

    @Override
    public void run() {
        if (!"".equals(strNewsId)) {
            DoReg reg = DoReg.getInstance(ActNewsDetail.this, "新闻分享",
                    strShare, appS.customerId, doparams2);
            if (reg != null) {
                try {
                    reg.size();
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }
    }
}

// Asks the server whether the item is a favorite without a loading dialog. An empty result only
// makes the add icon visible, and otherwise message 31 applies the answer.
public class ThreadCheckFavorites extends Thread {

    @Override
    public void run() {
        if (!"".equals(strNewsId)) {
            checkFavorites = CheckFavorites.getInstance(
                    ActNewsDetail.this, strNewsId, appS.customerId);

            try {
                if (checkFavorites == null || checkFavorites.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_Shoucang.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    mHandler.sendEmptyMessage(31);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

// Removes the item from the favorites. It follows the same dialog and message order as
// ThreadFavorites, with 30 applying the result.
public class ThreadCancelFavorites extends Thread {

    @Override
    public void run() {
        if (!"".equals(strNewsId)) {
            strMsg = "正在提交...";
            mHandler.sendEmptyMessage(6);
            cancelFavorites = CancelFavorites.getInstance(
                    ActNewsDetail.this, strNewsId, appS.customerId);

            try {
                if (cancelFavorites == null || cancelFavorites.size() == 0) {
                    mHandler.sendEmptyMessage(7);
                } else {
                    mHandler.sendEmptyMessage(30);
                }
            } catch (Exception ex) {
                mHandler.sendEmptyMessage(7);
                ex.printStackTrace();
            } finally {
                mHandler.sendEmptyMessage(7);
            }
        }
    }
}

// Sends the current input text as a comment. Empty text shows a toast and returns before any
// dialog appears; otherwise message 33 applies the server's answer and 7 closes the dialog.
public class ThreadSendComment extends Thread {

    @Override
    public void run() {
        if (!"".equals(strNewsId)) {
            // The text is read when the thread runs, 500 ms after the send press, so it still
            // holds what the user typed.
            String strContents = tv_Comment.getText().toString();
            if (TextUtils.isEmpty(strContents.toString())) {
                Toast.makeText(ActNewsDetail.this.getApplicationContext(),
                        getResources().getString(R.string.msg_empty_contents),
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                strMsg = "正在提交...";
                mHandler.sendEmptyMessage(6);
                NewsComments = AddNewsComments.getInstance(
                        ActNewsDetail.this, strNewsId, appS.customerId,
                        strContents, "");
                try {
                    if (NewsComments == null || NewsComments.size() == 0) {
                        mHandler.sendEmptyMessage(7);
                    } else {
                        mHandler.sendEmptyMessage(33);
                    }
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
}
