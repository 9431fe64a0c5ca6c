// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): an external (camera) GL texture.
package com.ralviria.recordlib.service.hardware.ksyfilter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class y {

	private final int[] mId = new int[1];

	/** Makes the texture on the GL thread and returns its id. */
	public int a() {
		GLES20.glGenTextures(1, mId, 0);
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mId[0]);
		return mId[0];
	}

	public void c() {
		if (mId[0] != 0) {
			GLES20.glDeleteTextures(1, mId, 0);
			mId[0] = 0;
		}
	}
}
