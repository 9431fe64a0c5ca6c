// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): an image filter of the preview,
// here one that passes the picture through.
package com.ralviria.recordlib.service.hardware.ksyfilter;

public class KSYImageFilter {

	int width, height;

	public void a(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Holds no GL objects, so there is nothing to free. */
	public void c() {
	}
}
