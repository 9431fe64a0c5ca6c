// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): the picture sizes its renderers share.
package com.ralviria.recordlib.service.streamer.camera;

public class CameraSharedData {

	public static int targetWidth, targetHeight;
	public static int displayWidth, displayHeight;
	public static int previewWidth, previewHeight;
}
