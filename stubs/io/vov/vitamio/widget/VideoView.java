// Stand-in for the Vitamio player (io.vov.vitamio): a SurfaceView that plays through the host's
// android.media.MediaPlayer and reports prepared, info, buffering, completion and errors to the
// Vitamio listeners on the main thread. A source the host can't open reports MEDIA_ERROR_UNKNOWN.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

	public static final int VIDEO_LAYOUT_SCALE = 1;

	/**
	 * The listeners receive mPlayer, which this view never plays through; Vitamio passes them the
	 * MediaPlayer that is actually playing.
	 */
	private final MediaPlayer mPlayer = new MediaPlayer();
	private android.media.MediaPlayer mHost;
	private Uri mUri;
	private boolean mPrepared, mWantPlaying;
	private long mSeekWhenPrepared;
	private int mVideoWidth, mVideoHeight;
	private int mVideoLayout = VIDEO_LAYOUT_SCALE;
	private int mBufferSize, mVideoQuality;
	private SurfaceHolder mHolder;
	private MediaController mController;
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private MediaPlayer.OnCompletionListener mOnCompletion;
	private MediaPlayer.OnErrorListener mOnError;
	private MediaPlayer.OnInfoListener mOnInfo;
	private MediaPlayer.OnBufferingUpdateListener mOnBuffering;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		mSeekWhenPrepared = 0;
		open();
		requestLayout();
		invalidate();
	}

	private void open() {
		release();
		mHost = new android.media.MediaPlayer();
		mHost.setOnPreparedListener(mp -> {
			mPrepared = true;
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if (mOnPrepared != null) {
				mOnPrepared.onPrepared(mPlayer);
			}
			if (mSeekWhenPrepared != 0) {
				seekTo(mSeekWhenPrepared);
			}
			if (mWantPlaying) {
				start();
			}
		});
		mHost.setOnVideoSizeChangedListener((mp, width, height) -> {
			mVideoWidth = width;
			mVideoHeight = height;
			requestLayout();
		});
		mHost.setOnCompletionListener(mp -> {
			mWantPlaying = false;
			if (mController != null) {
				mController.playerChanged(false);
			}
			if (mOnCompletion != null) {
				mOnCompletion.onCompletion(mPlayer);
			}
		});
		mHost.setOnErrorListener((mp, what, extra) -> reportError(what, extra));
		mHost.setOnInfoListener((mp, what, extra) -> mOnInfo != null && mOnInfo.onInfo(mPlayer, what, extra));
		mHost.setOnBufferingUpdateListener((mp, percent) -> {
			if (mOnBuffering != null) {
				mOnBuffering.onBufferingUpdate(mPlayer, percent);
			}
		});
		try {
			mHost.setDataSource(getContext(), mUri);
			if (mHolder != null) {
				mHost.setDisplay(mHolder);
			}
			mHost.setScreenOnWhilePlaying(true);
			mHost.prepareAsync();
		} catch (Exception e) {
			release();
			new Handler(Looper.getMainLooper()).post(() -> reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		}
	}

	private boolean reportError(int what, int extra) {
		mWantPlaying = false;
		if (mController != null) {
			mController.playerChanged(false);
		}
		return mOnError != null && mOnError.onError(mPlayer, what, extra);
	}

	private void release() {
		if (mHost != null) {
			mHost.reset();
			mHost.release();
			mHost = null;
		}
		mPrepared = false;
	}

	public void setMediaController(MediaController controller) {
		mController = controller;
		if (controller != null) {
			controller.setPlayer(this);
		}
	}

	/** Kept as set; the host's player picks its own quality. */
	public void setVideoQuality(int quality) {
		mVideoQuality = quality;
	}

	/** Kept as set; the host's player buffers on its own. */
	public void setBufferSize(int bufferSize) {
		mBufferSize = bufferSize;
	}

	/** VIDEO_LAYOUT_SCALE fits the picture, at its own aspect ratio, in the space the view is given. */
	public void setVideoLayout(int layout, float aspectRatio) {
		// aspectRatio is ignored here; Vitamio uses a non-zero value in place of the video's own
		// aspect ratio.
		mVideoLayout = layout;
		requestLayout();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletion = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnError = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfo = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBuffering = l;
	}

	public void start() {
		mWantPlaying = true;
		if (mPrepared) {
			mHost.start();
		}
		if (mController != null) {
			mController.playerChanged(mPrepared);
		}
	}

	public void pause() {
		mWantPlaying = false;
		if (mPrepared && mHost.isPlaying()) {
			mHost.pause();
		}
		if (mController != null) {
			mController.playerChanged(false);
		}
	}

	/** Goes on playing, opening the source again if playback was stopped. */
	public void resume() {
		if (mHost == null && mUri != null) {
			open();
		}
		start();
	}

	public void seekTo(long msec) {
		if (mPrepared) {
			mHost.seekTo((int) msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	public long getCurrentPosition() {
		return mPrepared ? mHost.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return mPrepared ? mHost.getDuration() : -1;
	}

	public boolean isPlaying() {
		return mPrepared && mHost.isPlaying();
	}

	public void stopPlayback() {
		mWantPlaying = false;
		release();
		if (mController != null) {
			mController.playerChanged(false);
		}
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		// Only VIDEO_LAYOUT_SCALE changes the size here; Vitamio also has original-size, stretch
		// and zoom layouts, which this view measures like any other view.
		if (mVideoLayout == VIDEO_LAYOUT_SCALE && mVideoWidth > 0 && mVideoHeight > 0) {
			if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (mHost != null) {
			mHost.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mHost != null) {
			mHost.setDisplay(null);
		}
	}
}
