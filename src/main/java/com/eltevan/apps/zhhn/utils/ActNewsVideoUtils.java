/*
 * Drives a Vitamio VideoView for news playback and forwards its events to a NewsVideoInterface.
 * myOnClick registers prepared, completion, info and error listeners, and playfunction sets the
 * source, builds a MediaController when a button view is given, and starts playback. When
 * ActApplication.getNetworkType is false, a background task polls every 300 ms until playback runs
 * and then tells the controller. The orientation part only works in order: startListener creates
 * the listener, orientationHandler enables it 500 ms later with a fresh baseline, and stopListener
 * cancels and disables it.
 */
package com.eltevan.apps.zhhn.utils;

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

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ActNewsVideoUtils {

	NewsVideoInterface mVideoInterface=null;
	VideoView mVideoView = null;
	MediaController mc=null;
	/**
	 * Created by playfunction for the playback poll and set back to null once playback is seen.
	 */
	ScheduledExecutorService service = null;
    ScheduledFuture<?> future=null;
    private OrientationEventListener mOrientationListener;
	Context mContext;
	/**
	 * -2 means "take the next reading as the baseline"; the handler sets it just before enabling
	 * the listener.
	 */
	private int startRotation;
	/**
	 * Set on the first buffering pause; nothing in this class clears it, so that pause happens at
	 * most once per instance.
	 */
	private boolean isPauseEvent=false;
	boolean isFirst=true;
	/**
	 * mContext must be an Activity; the keep-screen-on flag stays on the window and is not cleared
	 * here.
	 */
	public ActNewsVideoUtils(Context mContext, VideoView mVideoView, NewsVideoInterface mVideoInterface ) {
		this.mContext = mContext;
		this.mVideoView = mVideoView;
		this.mVideoInterface = mVideoInterface;
		//不变暗 
		((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	
	public ScheduledExecutorService getService() {
		return service;
	}
	
	public void setService(ScheduledExecutorService service) {
		this.service = service;
	}
	
	public ScheduledFuture<?> getFuture() {
		return future;
	}

	/**
	 * Listeners are set on the UI thread; one registered after the video is prepared misses that
	 * onPrepared call.
	 */
	public void myOnClick() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						//设置播放速度
						if(ActApplication.getNetworkType(mContext)){
							mp.setPlaybackSpeed(1.0f);
						}
						if(mVideoInterface!=null){
							mVideoInterface.videoStartPlay(false);
						}
					}

				});

				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						//播放结束
						if(mVideoInterface!=null){
							mVideoInterface.onVideoCompletion();
						}
					}
			    });
				mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					//取得视频信息
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						switch (what) {
						// When getNetworkType is false and the controller shows playing, the first
						// buffering start switches it to paused.
						case MediaPlayer.MEDIA_INFO_BUFFERING_START:
							if(!ActApplication.getNetworkType(mContext)){
								if(getMc().isPlay()&&!isPauseEvent){
									isPauseEvent=true;
									getMc().setPlay(false);
								}
							}
							break;
						}
						// false leaves the info event unconsumed.
						return false;
					}
				});
				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						//清空播放状态
						ActApplication.getInstance().bPlay = false;
						switch (what) {
						case MediaPlayer.MEDIA_ERROR_UNKNOWN:
							if(mVideoInterface!=null){
								mVideoInterface.onVideoError();
							}
							break;
						case -110:
							Utils.ShowToast(mContext, "链接服务器超时");
							break;
						case MediaPlayer.MEDIA_INFO_BUFFERING_END:
							Utils.ShowToast(mContext, "MediaPlayer在缓冲完后继续播放");
							break;
						}
						// Returning true marks the error handled, so the completion listener is
						// not called for it.
						return true;
					}
				});
			}
		});

	}
	
	
	
	public void playfunction(String path,View btnView){
		// An empty or null path shows a toast and plays nothing.
		if (TextUtils.isEmpty(path) || path == null) {
			Toast.makeText(mContext, "路径错误", Toast.LENGTH_LONG).show();
			return;
		}
		Uri uri = Uri.parse(path);
		mVideoView.setVideoURI(uri);
		if(btnView!=null){
			// Built only when a button view is given; otherwise mc keeps its earlier value, null
			// on the first call.
			mc=new MediaController((Activity) mContext,true,btnView);
			mc.setOnControllerClick(new MediaController.OnControllerClick() {
				
				@Override
				public void updatePlay() {
					if(mVideoInterface!=null){
						mVideoInterface.updatePlay();
					}
					
				}
				
				@Override
				public void playState(boolean play) {
					ActApplication.getInstance().bPlay=play;
				}
				
				@Override
				public void onTouchEvent(boolean play) {
					
				}

				@Override
				public void onTounchStartPlay(boolean play) {
					if(mVideoInterface!=null){
						mVideoInterface.onVideoBtnEvevt(play);
					}
					if(!play){
						if(mVideoInterface!=null){
							mVideoInterface.videoStartPlay(true);
						}
					}
					
				}

				@Override
				public void OnClick(int i) {
					// Controller click codes: 3 replay, 1 go back, 0 portrait layout; any other
					// code is ignored.
					switch (i) {
					case 3:
						if(mVideoInterface!=null){
							mVideoInterface.rePlay();
						}
						break;
					case 1:
						if(mVideoInterface!=null){
							mVideoInterface.goBackEvent();
						}
						
						break;
					case 0:
						if(mVideoInterface!=null){
							mVideoInterface.onClickUiPortraitLayout();
						}
						break;
					}
				}
			});
			
			mVideoView.setMediaController(mc);
			// The controller starts hidden.
			mc.setVisibility(View.GONE);
		}
        //设置缓冲区，（若路径为http则需要缓冲区即2048，若路径为本地路径则不需要，设置为0）
		if (path.indexOf("http:") > -1 || path.indexOf("https:") > -1) {
			mVideoView.setBufferSize(2048);
		} else if (path.indexOf("/") == 0){
			mVideoView.setBufferSize(0);
		}
		mVideoView.start();
		// Pauses the controller state, then polls on one background thread from 0 ms every 300 ms.
		if(!ActApplication.getNetworkType(mContext) && mc != null){
			if(getMc().isPlay()){
				getMc().setPlay(false);
			}
			service = Executors.newSingleThreadScheduledExecutor();
			future = service.scheduleAtFixedRate(new Runnable() {
				public void run() {
					if (mVideoView.isPlaying()) {
						// The first poll that sees playback cancels the task and shuts the
						// executor down; the controller call is posted back to the view's thread
						// 500 ms later.
						if (service != null) {
							future.cancel(false);
							service.shutdown();
							service = null;
						}
						mVideoView.postDelayed(new Runnable() {
								@Override
								public void run() {
									getMc().isNotWifiEvent();
								}
							}, 500);
						
					}
				}
			}, 0, 300, TimeUnit.MILLISECONDS);
		}
		
	}
		
	
	
	public void  orientationHandler(){
		// The delay lets the device settle before the handler takes a baseline; startListener must
		// have run first.
		orientationHandler.sendEmptyMessageDelayed(0, 500);
	}
	
	/**
	 * Created when the object is built, so it binds to that thread's Looper.
	 */
	Handler orientationHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			//延时处理
			startRotation = -2;
			mOrientationListener.enable();
		}
		
	};
	
	@SuppressWarnings("static-access")
	public void startListener(){
		mOrientationListener = new OrientationEventListener(
				mContext) {

			@Override
			public void onOrientationChanged(int rotation) {
				// 保持自动翻转
				int r = 0;
				if (startRotation == -2) {
					startRotation = rotation;
				}
				// Measures the shortest angle from the baseline: baseline 350 and reading 10 give
				// 340, folded to 20, which is not enough; reading 40 gives 310, folded to 50,
				// which unlocks the sensor.
				r = Math.abs(startRotation - rotation);
				if (r > 180) {
					r = 360 - r;
				}
				if (r > 30) {
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					// Fires once per enable; orientationHandler must run again to re-arm it.
					disable();
				}

			}
		};

	}

	public void stopListener(){
		// Drops any pending enable first so it can't re-enable the listener after this;
		// startListener must have run.
		orientationHandler.removeCallbacksAndMessages(null);
		mOrientationListener.disable();
	}
	public MediaController getMc() {
		Log.i("MediaController",mc.toString());
		return mc;
	}
	/**
	 * Does nothing when no controller has been built.
	 */
	public void updateMcFullScreenState(boolean isFullscreen) {
		if (mc != null) {
			mc.setFullScreenIconState(isFullscreen);
		}
	}
	
	//判断网络情况，wifi/3g
	@SuppressWarnings("unused")
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	//事件监听类，根据需要处理相应事件
	public interface NewsVideoInterface {

		/**
		 * Called for controller click code 1.
		 */
		void goBackEvent();

		// 点击全屏事件
		void onClickUiPortraitLayout();

		// 重新播放
		void rePlay();

		// 播放结束事件
		void onVideoCompletion();

		// 播放错误事件
		void onVideoError();

		// 视频开始播放逻辑，图片隐藏/显示
		void videoStartPlay(boolean isPlay);

		// 点击播放按钮事件
		void onVideoBtnEvevt(boolean isPlay);

		// 刷新按钮状态
		void updatePlay();

	}
}
