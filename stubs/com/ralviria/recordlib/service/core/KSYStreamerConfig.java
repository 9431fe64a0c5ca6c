// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): a streamer's settings, as built.
package com.ralviria.recordlib.service.core;

public class KSYStreamerConfig implements Cloneable {

	public enum ENCODE_METHOD {
		SOFTWARE, HARDWARE
	}

	String url;
	int frameRate, maxVideoBitrate, minVideoBitrate, initVideoBitrate, audioBitrate, videoResolution, sampleRate;
	ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;
	boolean streamStat, landscape, frontMirror, manualFocus, slightBeauty, autoAdjustBitrate;

	public static class Builder {

		private final KSYStreamerConfig c = new KSYStreamerConfig();

		public void setmUrl(String url) {
			c.url = url;
		}

		public void setFrameRate(int frameRate) {
			c.frameRate = frameRate;
		}

		public void setMaxAverageVideoBitrate(int kbps) {
			c.maxVideoBitrate = kbps;
		}

		public void setMinAverageVideoBitrate(int kbps) {
			c.minVideoBitrate = kbps;
		}

		public void setInitAverageVideoBitrate(int kbps) {
			c.initVideoBitrate = kbps;
		}

		public void setAudioBitrate(int kbps) {
			c.audioBitrate = kbps;
		}

		public void setVideoResolution(int resolution) {
			c.videoResolution = resolution;
		}

		public void setEncodeMethod(ENCODE_METHOD method) {
			c.encodeMethod = method;
		}

		public void setSampleAudioRateInHz(int hz) {
			c.sampleRate = hz;
		}

		public void setEnableStreamStatModule(boolean enable) {
			c.streamStat = enable;
		}

		public void setDefaultLandscape(boolean landscape) {
			c.landscape = landscape;
		}

		public void setFrontCameraMirror(boolean mirror) {
			c.frontMirror = mirror;
		}

		public void setManualFocus(boolean manual) {
			c.manualFocus = manual;
		}

		public void setIsSlightBeauty(boolean beauty) {
			c.slightBeauty = beauty;
		}

		public void setAutoAdjustBitrate(boolean auto) {
			c.autoAdjustBitrate = auto;
		}

		/** A copy: later calls on the builder don't change it. */
		public KSYStreamerConfig build() {
			try {
				return (KSYStreamerConfig) c.clone();
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
