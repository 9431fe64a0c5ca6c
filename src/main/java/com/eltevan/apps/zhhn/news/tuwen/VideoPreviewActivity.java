/*
 * Plays one video in a portrait screen with the app's title bar, using a Vitamio MediaController
 * placed in the fl_video frame. The controller's button codes drive the full-screen toggle and the
 * back action. The video view reports completion to the controller and errors to a toast. The
 * activity lifecycle pauses playback on pause and stops it on destroy.
 */
package com.eltevan.apps.zhhn.news.tuwen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.MyVideoView;
import com.eltevan.apps.zhhn.ui.base.ActActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;

/**
 * 图文直播里的视频：播放 extra "videopath" 的地址，标题为 extra "title"。
 */
public class VideoPreviewActivity extends ActActivity {

    private MyVideoView videoView;
    private MediaController mController;
    /**
     * Mirrors the requested orientation: false is portrait, true is landscape; it is toggled only
     * by controller code 0.
     */
    private boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_preview);
        setTitleLeft(R.drawable.backup, "");
        setTitleMid(getIntent().getStringExtra("title"));
        setTitleRight(0, "");

        videoView = (MyVideoView) findViewById(R.id.video_view);
        mController = new MediaController(this, true, (FrameLayout) findViewById(R.id.fl_video));
        mController.setOnControllerClick(new MediaController.OnControllerClick() {
            @Override
            public void OnClick(int code) {
                // Only codes 0 and 1 act; any other code is ignored.
                switch (code) {
                    case 0:// 全屏 / 退出全屏
                        fullScreen = !fullScreen;
                        setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // The title bar is hidden in landscape so the video gets the whole screen,
                        // and it is shown again on return to portrait.
                        findViewById(R.id.rl_title_con).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
                        mController.setFullScreenIconState(fullScreen);
                        break;
                    case 1:// 返回
                        finish();
                        break;
                }
            }

            // The controller's other events need no handling here.
            @Override
            public void onTounchStartPlay(boolean play) {
            }

            @Override
            public void onTouchEvent(boolean showing) {
            }

            @Override
            public void playState(boolean play) {
            }

            @Override
            public void updatePlay() {
            }
        });
        videoView.setMediaController(mController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Lets the controller switch to its end-of-playback state.
                mController.isPlayEnd(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoPreviewActivity.this, "视频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true reports the error to the player as handled.
                return true;
            }
        });
        // The path is set before start so the view has a source to open.
        videoView.setVideoPath(getIntent().getStringExtra("videopath"));
        videoView.start();
    }

    @Override
    protected void onLeftTitleClick() {
        super.onLeftTitleClick();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing on while the activity is not in front.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the superclass teardown, so the player is released along with
        // the activity.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
