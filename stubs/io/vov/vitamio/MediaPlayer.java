// Stand-in for the Vitamio player (io.vov.vitamio): the player its VideoView reports in callbacks,
// standing for the host's android.media.MediaPlayer that does the playing; its codes are the host's.
package io.vov.vitamio;

public class MediaPlayer {

	public static final int MEDIA_ERROR_UNKNOWN = android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN;
	public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
	public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private float mSpeed = 1.0f;

	/** Kept as asked: the host plays at its normal speed, the only one the app asks for. */
	public void setPlaybackSpeed(float speed) {
		mSpeed = speed;
	}
}
