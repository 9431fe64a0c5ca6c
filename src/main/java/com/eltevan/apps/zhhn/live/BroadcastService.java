/*
 * Plays a single audio stream URL in a background service. It is driven by start intents whose
 * "play" extra is "play", "pause", "playing" or "stop". onStartCommand builds or reuses one
 * MediaPlayer held in mPlayer and prepares it asynchronously, and onPrepared then starts it; the
 * notification, shared preferences and broadcast intents are updated to match. Phone call changes
 * and audio focus changes pause or resume that same player, and audio focus gain can build a new
 * one from the last stored url. The static playing flag is cleared on stop and destroy, and
 * onDestroy releases the player on a worker thread and resets the stored playback keys.
 */
package com.eltevan.apps.zhhn.live;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.eltevan.apps.zhhn.log.Log;

import java.io.IOException;

public class BroadcastService extends Service implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

	/**
	 * url, play and title are copied from the latest start intent; url is reused whenever audio
	 * focus gain or completion rebuilds the player.
	 */
	private String url, play, title;
	private RadioNotification mRadioNotification;
	/**
	 * Static flag read by the call listener to decide whether to resume after a call ends; set
	 * true after a play request and false on pause, stop and destroy.
	 */
	public static Boolean playing = false;
	private SharedPreferenceService mSharedPreferenceService;
	/**
	 * Written from worker threads in onStartCommand and read on the main thread, hence volatile;
	 * null means no player currently exists.
	 */
	private volatile MediaPlayer mPlayer;
	private AudioManager audioManager = null;
	/**
	 * Set to 2 while a play request runs, and returned as the result of that onStartCommand.
	 */
	int state = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is controlled only through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mRadioNotification = new RadioNotification(this);
		mSharedPreferenceService = SharedPreferenceService.getInstance(this);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registers for call state changes so playback can pause during calls; onDestroy
		// unregisters with LISTEN_NONE.
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		audioManager = (AudioManager) BroadcastService.this.getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested once per service creation; later focus changes arrive in
		// onAudioFocusChange.
		int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			System.out.print("could not get audio focus.");
		}
	}

	/**
	 * Call state captured right after a play request, so a call already in progress at that moment
	 * does not pause playback.
	 */
	private int mInitialCallState;
	private TelephonyManager mTelephonyManager;
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			// Example: playback starts while idle (0) and a call rings (1). That state differs
			// from idle and from 0, so the player pauses. When the state returns to idle, the else
			// branch restarts it only if playing is still true.
			if (state != TelephonyManager.CALL_STATE_IDLE && state != mInitialCallState) {
				if (mPlayer != null) {
					mPlayer.pause();
				}
				// Notifies other components that a call interrupted playback.
				Intent localIntent = new Intent("com.eltevan.apps.zhcs.telephone");
				sendBroadcast(localIntent);
			} else {
				if (state == TelephonyManager.CALL_STATE_IDLE) {
					if (playing && mPlayer != null) {
						mPlayer.start();
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		// The field is cleared first so that callbacks checking mPlayer for null stop using the
		// old player while it is stopped and released on a worker thread.
		final MediaPlayer player = mPlayer;
		mPlayer = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (player != null) {
					player.stop();
					player.reset();
					player.release();
				}
			}
		}).start();
		audioManager
				.abandonAudioFocus(BroadcastService.this);
		// These keys are reset to the same empty or -1 values that the "stop" command writes.
		mSharedPreferenceService.put("broadcast_module", "");
		mSharedPreferenceService.put("broadcast_play", "");
		mSharedPreferenceService.put("live_play_zone", 0);
		mSharedPreferenceService.put("live_play_position", -1);
		mSharedPreferenceService.put("live_play_id", "");

		mSharedPreferenceService.put("play_program", "");
		mSharedPreferenceService.put("vod_play_position", -1);
		mSharedPreferenceService.put("vod_play_id", "");
		BroadcastService.playing = false;
		mRadioNotification.remove();
		Intent intent = new Intent();
		intent.setAction("com.eltevan.apps.zhcs.live.ShowPlayer");
		getApplicationContext().sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts the player held in the field rather than mp, so nothing starts if stop or
		// onDestroy has already cleared it.
		if (mPlayer != null)
			mPlayer.start();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onAudioFocusChange(int i) {
		switch (i) {
		// On gain an existing player resumes. If none exists, a new one is built from url and is
		// started by onPrepared once preparation finishes.
		case AudioManager.AUDIOFOCUS_GAIN:
			Log.e("666666666", "你已经得到了音频焦点");
			if (mPlayer != null) {
				if (!mPlayer.isPlaying()) {
					mPlayer.start();
				}
			} else {
				try {
					mPlayer = new MediaPlayer();
					mPlayer.setDataSource(url);
					mPlayer.prepareAsync();
					// On completion the same url is reset and prepared again, so the stream
					// restarts instead of ending.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							try {
								mPlayer.reset();
								mPlayer.setDataSource(url);
								mPlayer.prepareAsync();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
					mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							switch (what) {
							case MediaPlayer.MEDIA_ERROR_UNKNOWN:
								if (mPlayer != null) {
									mPlayer.start();
								}
								break;
							case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
								Toast.makeText(BroadcastService.this, "链接服务器超时", Toast.LENGTH_LONG).show();
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								Toast.makeText(BroadcastService.this, "缓冲完后继续播放", Toast.LENGTH_LONG).show();
								break;
							}
							// Returning false leaves the error unhandled, so MediaPlayer then
							// calls the completion listener, which re-prepares the stream.
							return false;
						}
					});
					mPlayer.setOnBufferingUpdateListener(this);
					mPlayer.setOnPreparedListener(this);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Ducking only logs; the volume is not lowered.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			Log.e(
					"666666666",
					"你暂时失去了音频焦点，但你可以小声地继续播放音频（低音量）而不是完全扼杀音频。");
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			Log.e("666666666",
					"你暂时失去了音频焦点，但很快会重新得到焦点,mPlayer.pause()");
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
			break;
		// A permanent loss pauses the player rather than releasing it, so it can resume if focus
		// is regained.
		case AudioManager.AUDIOFOCUS_LOSS:
			Log.e("666666666",
					"你已经失去了音频焦点很长时间了,必须停止所有的音频播放");
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
			break;
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The return value starts as START_NOT_STICKY (2). The branches below overwrite it with 2,
		// or with 1 for stop, which matches START_STICKY.
		startId = START_NOT_STICKY;
		if (intent != null) {
			url = intent.getStringExtra("url");
			play = intent.getStringExtra("play");
			title = intent.getStringExtra("mainTitle");
			// The requested action and title are stored before they are acted on.
			mSharedPreferenceService.put("broadcast_play", play);
			mSharedPreferenceService.put("play_name", title);
			if (play.equals("play")) {
				state = 2;
				// Player setup runs on a new thread, so onStartCommand returns without waiting for
				// preparation.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if (mPlayer == null) {
								try {
									mPlayer = new MediaPlayer();
									mPlayer.setDataSource(url);
									mPlayer.setOnBufferingUpdateListener(BroadcastService.this);
									mPlayer.setOnCompletionListener(BroadcastService.this);
									mPlayer.setOnPreparedListener(BroadcastService.this);
									mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
										@Override
										public boolean onError(MediaPlayer mp, int what, int extra) {
											return false;
										}
									});
									mPlayer.prepareAsync();

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// An existing player is reset before the new data source is set,
								// because setDataSource is only allowed in the idle state.
								try {
									mPlayer.reset();
									mPlayer.setDataSource(url);
									mPlayer.prepareAsync();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							playing = true;
							mRadioNotification.show(BroadcastService.this, 0);
							// Snapshotting the call state here lets the call listener ignore
							// whatever state held when playback began.
							mInitialCallState = mTelephonyManager.getCallState();
							Intent intent = new Intent();
							intent.setAction("com.eltevan.apps.zhcs.live.ShowPause");
							getApplicationContext().sendBroadcast(intent);
							state = 2;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				startId = state;
			} else {
				// Pause needs an existing player; with none, only the return value is set.
				if (play.equals("pause")) {
					if (mPlayer == null) {
						startId = 2;
					} else {
						mRadioNotification.show(BroadcastService.this, 1);
						mPlayer.pause();
						playing = false;
						Intent localIntent = new Intent("com.eltevan.apps.zhcs.media.state");
						localIntent.putExtra("state", play);
						sendBroadcast(localIntent);
						Intent actionIntent = new Intent();
						actionIntent.setAction("com.eltevan.apps.zhcs.live.ShowPlayer");
						getApplicationContext().sendBroadcast(actionIntent);
						startId = 2;
					}
				} else {
					// "playing" resumes an existing player at once and returns. Without one, it
					// creates and prepares a player on a worker thread, as the play branch does.
					if (play.equals("playing")) {
						if (mPlayer != null) {
							mRadioNotification.show(BroadcastService.this, 0);
							mPlayer.start();
							playing = true;
							Intent localIntent = new Intent("com.eltevan.apps.zhcs.media.state");
							localIntent.putExtra("state", play);
							sendBroadcast(localIntent);
							Intent actionIntent = new Intent();
							actionIntent.setAction("com.eltevan.apps.zhcs.live.ShowPause");
							getApplicationContext().sendBroadcast(actionIntent);
							startId = 2;
							return startId;
						}
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (mPlayer == null) {
										try {
											mPlayer = new MediaPlayer();
											mPlayer.setDataSource(url);
											mPlayer.prepareAsync();
											mPlayer.setOnBufferingUpdateListener(BroadcastService.this);
											mPlayer.setOnCompletionListener(BroadcastService.this);
											mPlayer.setOnPreparedListener(BroadcastService.this);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										try {
											mPlayer.setDataSource(url);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									playing = true;
									mRadioNotification.show(BroadcastService.this, 0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
					// Stop releases the player, clears the stored playback keys and stops the
					// service; onDestroy then runs its own cleanup and finds mPlayer already null.
					if (play.equals("stop")) {
						if (mPlayer != null) {
							mPlayer.release();
							mPlayer = null;
						}
						mSharedPreferenceService.put("broadcast_module", "");
						mSharedPreferenceService.put("broadcast_play", "");
						mSharedPreferenceService.put("live_play_zone", 0);
						mSharedPreferenceService.put("live_play_position", -1);
						mSharedPreferenceService.put("live_play_id", "");

						mSharedPreferenceService.put("play_program", "");
						mSharedPreferenceService.put("vod_play_position", -1);
						mSharedPreferenceService.put("vod_play_id", "");
						BroadcastService.playing = false;
						stopSelf();
						Intent actionIntent = new Intent();
						actionIntent.setAction("com.eltevan.apps.zhcs.live.ShowPlayer");
						getApplicationContext().sendBroadcast(actionIntent);
						// Returns 1 here; every other path returns 2.
						startId = 1;
					}
				}
			}
		}
		return startId;
	}
}
