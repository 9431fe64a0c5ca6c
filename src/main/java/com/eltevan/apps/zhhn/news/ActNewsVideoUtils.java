/*
 * Wraps a Vitamio VideoView for a news screen, passing playback events back to the owner through
 * NewsVideoInterface. The constructor keeps the screen on, myOnClick installs prepared, completion
 * and error listeners, and playfunction sets the source, an optional MediaController, and a buffer
 * size that depends on the kind of path. The app-wide ActApplication.bPlay flag records whether
 * playback has started. startListener creates an orientation listener, orientationHandler arms it
 * after 500 ms, and stopListener disarms it; startListener must run before the other two.
 */
package com.eltevan.apps.zhhn.news;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.utils.Utils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

@SuppressWarnings("unused")
public class ActNewsVideoUtils {
	NewsVideoInterface mVideoInterface = null;
	VideoView mVideoView = null;
	Context mContext = null;
	MediaController mc = null;
	private OrientationEventListener mOrientationListener;
	/**
	 * -2 marks "no baseline yet"; the first orientation reading after arming replaces it.
	 */
	private int startRotation;

	/**
	 * The context must be an Activity: it is cast to one here for the window flag, and later for
	 * runOnUiThread, the MediaController and the orientation change.
	 */
	public ActNewsVideoUtils(Context context,VideoView videoView,
			NewsVideoInterface rface) {
		mContext = context;
		mVideoView = videoView;
		mVideoInterface = rface;
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Listeners are set on the UI thread through runOnUiThread. A VideoView holds one prepared
	 * listener, so whichever of this method and playfunction sets it last takes effect.
	 */
	public void myOnClick() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// videoStartPlay is reported only when bPlay was still false 500
								// ms after prepare, so a start already reported elsewhere is not
								// repeated.
								if (!ActApplication.getInstance().bPlay)

								{
									ActApplication.getInstance().bPlay = true;
									if (mVideoInterface != null)
										mVideoInterface.videoStartPlay();

								}
							}
						}, 500);

					}

				});
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (mVideoInterface != null)
							mVideoInterface.onVideoCompletion();
					}
				});
				/*
				 * mVideoView出现错误监听事件
				 */
				mVideoView
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what,
												   int extra) {
								// Any error clears the shared playing flag before the error code
								// is looked at.
								ActApplication.getInstance().bPlay = false;

								switch (what) {
									case MediaPlayer.MEDIA_INFO_BUFFERING_END: {// MediaPlayer在缓冲完后继续播放
										Utils.ShowToast(mContext, "MediaPlayer在缓冲完后继续播放");
										break;
									}
									case -110: {// 链接超时
										Utils.ShowToast(mContext, "链接服务器超时");
										break;
									}
									case MediaPlayer.MEDIA_ERROR_UNKNOWN: {// 链接出错
										if (mVideoInterface != null)
											mVideoInterface.onVideoError();
										break;
									}
									default: {
										break;
									}
								}

								return true;
							}
						});
			}
		});
	}

	public void playfunction(String path, View container) {

		// A null or empty path goes to the else branch and shows a "path error" toast.
		if (!TextUtils.isEmpty(path) && path != null) {

			Uri uri = Uri.parse(path);

			mVideoView.setVideoURI(uri);

			if (container != null) {
				// A controller is made only when a container view is given, and it starts hidden.
				mc = new MediaController((Activity) mContext, true, container);
				mc.setOnControllerClick(new MediaController.OnControllerClick() {

					@Override
					public void OnClick(int type) {
						switch (type) {
							case 0: {

								if (mVideoInterface != null)
									mVideoInterface.onClickUiPortraitLayout();

								break;
							}
							default:
								break;
						}

					}

					@Override
					public void onTounchStartPlay(boolean play) {

						// A touch that starts playback sets bPlay itself and calls videoStartPlay
						// directly.
						if (play) {
							ActApplication.getInstance().bPlay = true;
							if (mVideoInterface != null)
								mVideoInterface.videoStartPlay();

						}
					}

					@Override
					public void onTouchEvent(boolean mShowing) {


					}

					@Override
					public void playState(boolean isPlay) {

					}

					@Override
					public void updatePlay() {

					}
				});

				mVideoView.setMediaController(mc);
				mc.setVisibility(View.GONE);
			}


			// A path containing "http:" or "https:" gets a 2048 buffer, a path starting with "/"
			// is treated as a local file with a buffer of 0, and any other path keeps the view's
			// default.
			if (path.indexOf("http:") > -1
					|| path.indexOf("https:") > -1) {
				mVideoView.setBufferSize(2048);

			} else if (path.indexOf("/") == 0) {
				mVideoView.setBufferSize(0);
			}
			// Playback starts by itself only on Wi-Fi; on other networks the user has to start it.
			if (isWifi(mContext)) {
				mVideoView.start();
			}
			// Replaces any prepared listener set earlier by myOnClick, so after this call prepare
			// only sets bPlay and a speed of 1.0 and no longer calls videoStartPlay.
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {


					ActApplication.getInstance().bPlay = true;
					mediaPlayer.setPlaybackSpeed(1.0f);
				}
			});


		} else {
			Toast.makeText(mContext, "路径错误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Arming is delayed 500 ms through a message, so stopListener can cancel it before it happens.
	 */
	public void orientationHandler() {
		orientationHandler.sendEmptyMessageDelayed(0, 500);
	}

	public void startListener() {
		mOrientationListener = new OrientationEventListener(mContext) {
			@Override
			public void onOrientationChanged(int rotation) {

				if (startRotation == -2) {
					startRotation = rotation;
				}

				// Angles wrap around: a baseline of 350 and a reading of 10 give a diff of 340,
				// which becomes 20 and stays under the 30 degree limit.
				int diff = Math.abs(startRotation - rotation);

				if (diff > 180) {
					diff = 360 - diff;
				}
				// After a turn of more than 30 degrees, orientation is handed back to the sensor
				// and the listener switches itself off, so this happens once per arming.
				if (diff > 30) {

					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					disable();
				}
			}
		};
	}

	Handler orientationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each arming resets the baseline, so turns are measured from the position held at
			// that moment.
			startRotation = -2;
			mOrientationListener.enable();
		}
	};

	public void stopListener(){
		// Pending arm messages are removed first, so a delayed message cannot switch the listener
		// back on after this returns.
		orientationHandler.removeCallbacksAndMessages(null);
		mOrientationListener.disable();
	}



	public MediaController getMc() {
		Log.i("MediaController", mc.toString());
		return mc;
	}

	/**
	 * wifi是否联网
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Only the active network counts; the result is false when nothing is connected.
		return (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Callbacks to the owning screen; every call in this class checks that the implementation is
	 * non-null first.
	 */
	public interface NewsVideoInterface {
		public void onVideoCompletion();

		public void onVideoError();

		public void onClickUiPortraitLayout();

		public void videoStartPlay();
	}
}
