// Stand-in for the Vitamio player's controller (io.vov.vitamio.widget), as the app customised it:
// an overlay put into the container it is given, with back, play/pause, time, share, fullscreen
// and replay controls, reporting taps through OnControllerClick (0 fullscreen, 1 back, 3 replay,
// 7 share). A touch on the video or the container shows or hides it.
package io.vov.vitamio.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Tapping the video or container only toggles this overlay, and no timer hides it. Vitamio's
 * controller differs: its show() hides the overlay again after a default timeout.
 */
public class MediaController extends FrameLayout {

	public interface OnControllerClick {
		void OnClick(int code);

		void onTounchStartPlay(boolean play);

		void onTouchEvent(boolean showing);

		void playState(boolean play);

		void updatePlay();
	}

	private final Activity mActivity;
	private final TextView mPlay, mTime, mShare, mFull, mReplay;
	private final Runnable mTick = this::tick;
	private VideoView mPlayer;
	private OnControllerClick mClick;
	private boolean mPlaying, mEnd, mFullScreen;

	public View.OnTouchListener mTouchListener = (v, event) -> {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
			if (mClick != null) {
				mClick.onTouchEvent(getVisibility() == VISIBLE);
			}
		}
		return true;
	};

	public MediaController(Activity activity, boolean fromXml, View container) {
		super(activity);
		mActivity = activity;
		TextView back = control("返回", v -> click(1));
		addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		mReplay = control("重播", v -> {
			isPlayEnd(false);
			click(3);
			if (mPlayer != null) {
				mPlayer.start();
			}
		});
		mReplay.setVisibility(GONE);
		addView(mReplay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		LinearLayout bar = new LinearLayout(activity);
		bar.setBackgroundColor(0x99000000);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		mPlay = control("", v -> {
			boolean play = !mPlaying;
			setPlay(play);
			if (mClick != null) {
				mClick.onTounchStartPlay(play);
				if (play && !isShowTime()) {
					mClick.updatePlay();
				}
			}
		});
		bar.addView(mPlay);
		// Only a time label is shown. Vitamio's controller also has a seek bar, so here the
		// position cannot be dragged.
		mTime = control("", null);
		bar.addView(mTime, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mShare = control("分享", v -> click(7));
		mShare.setVisibility(GONE);
		bar.addView(mShare);
		mFull = control("", v -> click(0));
		bar.addView(mFull);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		ViewGroup parent = (ViewGroup) container;
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			if (parent.getChildAt(i) instanceof MediaController) {
				parent.removeViewAt(i);
			}
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		refresh();
	}

	private TextView control(String text, View.OnClickListener listener) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(0x66000000);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		if (listener != null) {
			tv.setOnClickListener(listener);
		}
		return tv;
	}

	private void click(int code) {
		if (mClick != null) {
			mClick.OnClick(code);
		}
	}

	void setPlayer(VideoView player) {
		mPlayer = player;
		refresh();
	}

	/** The player tells of its own starts, pauses, stops and ends. */
	void playerChanged(boolean playing) {
		mPlaying = playing;
		refresh();
	}

	public void setOnControllerClick(OnControllerClick click) {
		mClick = click;
	}

	public boolean isPlay() {
		return mPlaying;
	}

	public void setPlay(boolean play) {
		mPlaying = play;
		if (mPlayer != null) {
			if (play) {
				mPlayer.start();
			} else {
				mPlayer.pause();
			}
		}
		refresh();
		if (mClick != null) {
			mClick.playState(play);
		}
	}

	public void isNotWifiEvent() {
		Toast.makeText(mActivity, "当前为非WiFi网络，播放将使用移动数据流量", Toast.LENGTH_LONG).show();
	}

	public void setFullScreenIconState(boolean fullScreen) {
		mFullScreen = fullScreen;
		refresh();
	}

	public void isPlayEnd(boolean end) {
		mEnd = end;
		if (end) {
			setVisibility(VISIBLE);
		}
		refresh();
	}

	public boolean getIsEndPlay() {
		return mEnd;
	}

	public void setShowShare(boolean show) {
		mShare.setVisibility(show ? VISIBLE : GONE);
	}

	/** Time is shown for a source of known length, not for a live stream. */
	public boolean isShowTime() {
		return mPlayer != null && mPlayer.getDuration() > 0;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		removeCallbacks(mTick);
		if (visibility == VISIBLE) {
			post(mTick);
		}
	}

	private void tick() {
		refresh();
		if (getVisibility() == VISIBLE && mPlaying) {
			postDelayed(mTick, 1000);
		}
	}

	private void refresh() {
		mPlay.setText(mPlaying ? "暂停" : "播放");
		mFull.setText(mFullScreen ? "退出全屏" : "全屏");
		mReplay.setVisibility(mEnd ? VISIBLE : GONE);
		mTime.setText(isShowTime() ? time(mPlayer.getCurrentPosition()) + "/" + time(mPlayer.getDuration()) : "");
	}

	private static String time(long ms) {
		long s = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
