// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): a streamer that keeps the settings
// it is given but has no camera or encoder here. startStream() opens the stream to the URL it was
// last given (true, and status 0 to the listener on the main thread) while none is open.
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralviria.recordlib.service.streamer.OnStatusListener;
import com.ralviria.recordlib.service.util.audio.OnAudioRawDataListener;
import com.ralviria.recordlib.service.view.CameraGLSurfaceView;

public class KSYStreamer {

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private KSYStreamerConfig mConfig;
	private CameraGLSurfaceView mPreview;
	private OnStatusListener mStatusListener;
	private OnAudioRawDataListener mAudioListener;
	private String mUrl, mPlayerPath;
	private volatile boolean mStreaming;
	private boolean mTorch, mFrontCamera, mMute, mEarMirror, mHeadset, mReverb, mDebugLog, mResumed;
	private int mReverbLevel;
	private final float[] mPip = new float[4];

	public KSYStreamer(Context context) {
	}

	public void setConfig(KSYStreamerConfig config) {
		mConfig = config;
		mUrl = config.url;
	}

	public void setDisplayPreview(CameraGLSurfaceView preview) {
		mPreview = preview;
	}

	public void toggleTorch(boolean on) {
		mTorch = on;
	}

	public void switchCamera() {
		mFrontCamera = !mFrontCamera;
	}

	public void setOnAudioRawDataListener(OnAudioRawDataListener listener) {
		mAudioListener = listener;
	}

	public void setMuteAudio(boolean mute) {
		mMute = mute;
	}

	public void setEnableEarMirror(boolean enable) {
		mEarMirror = enable;
	}

	public void setHeadsetPlugged(boolean plugged) {
		mHeadset = plugged;
	}

	public void setEnableReverb(boolean enable) {
		mReverb = enable;
	}

	public void setReverbLevel(int level) {
		mReverbLevel = level;
	}

	public void enableDebugLog(boolean enable) {
		mDebugLog = enable;
	}

	public void setPipLocation(float left, float top, float width, float height) {
		mPip[0] = left;
		mPip[1] = top;
		mPip[2] = width;
		mPip[3] = height;
	}

	/** Background audio to mix in; with no audio path here it is only kept. */
	public void startPlayer(String path) {
		mPlayerPath = path;
	}

	public void onResume() {
		mResumed = true;
	}

	public void onPause() {
		mResumed = false;
	}

	public void updateUrl(String url) {
		mUrl = url;
	}

	public void setOnStatusListener(OnStatusListener listener) {
		mStatusListener = listener;
	}

	public synchronized boolean startStream() {
		if (mStreaming || TextUtils.isEmpty(mUrl)) {
			return false;
		}
		mStreaming = true;
		final OnStatusListener listener = mStatusListener;
		if (listener != null) {
			mMain.post(() -> listener.onStatus(0, 0, 0, null));
		}
		return true;
	}

	public synchronized boolean stopStream(boolean force) {
		boolean was = mStreaming;
		mStreaming = false;
		return was;
	}
}
