// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): the camera preview view; here the
// plain GLSurfaceView it extends, with nothing rendered into it.
package com.ralviria.recordlib.service.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CameraGLSurfaceView extends GLSurfaceView {

	public CameraGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
