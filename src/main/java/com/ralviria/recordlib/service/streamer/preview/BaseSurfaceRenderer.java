/*
 * Drives a GLSurfaceView: it clears each frame, keeps the filter in d_3 sized to the display, and
 * passes frame and size data to n. onSurfaceCreated resets h and g, rebuilds d_3 and takes f from
 * c.a(). onSurfaceChanged stores the surface size in CameraSharedData statics that onDrawFrame
 * reads back. b() compares f with the last value n.a returned into g, and c() releases the held
 * objects. r and s are volatile, so a write on one thread is seen by readers on others.
 */
package com.ralviria.recordlib.service.streamer.preview;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ralviria.recordlib.service.core.KSYStreamerConfig;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.hardware.ksyfilter.g;
import com.ralviria.recordlib.service.hardware.ksyfilter.u_2;
import com.ralviria.recordlib.service.hardware.ksyfilter.x;
import com.ralviria.recordlib.service.hardware.ksyfilter.y;
import com.ralviria.recordlib.service.streamer.camera.CameraSharedData;
import com.ralviria.recordlib.service.streamer.i;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseSurfaceRenderer extends x implements GLSurfaceView.Renderer {

    protected i n;
    protected KSYStreamerConfig l;

    protected int j, k;
    protected boolean i;
    protected int f;
    protected int h;
    protected final float[] e = new float[16];
    public int g = -10;
    protected volatile boolean r, s;
    protected u_2 o;

    protected g p;
    protected g q;

    protected com.ralviria.recordlib.service.hardware.a.b m;
    protected KSYImageFilter d_3;

    public BaseSurfaceRenderer() {
        c_3 = new y();
    }

    /**
     * f stays -1 until onSurfaceCreated assigns it; j and k copy the target size current at this
     * call.
     */
    protected void a(KSYStreamerConfig config) {
        f = -1;
        this.l = config;
        j = CameraSharedData.targetWidth;
        k = CameraSharedData.targetHeight;
        i = false;
        m = new com.ralviria.recordlib.service.hardware.a.b();
    }

    public void a(i listener) {
        this.n = listener;
    }

    public void b(boolean running) {
        this.r = running;
    }

    public boolean b() {
        // Trace after a(config) alone: f is -1 and g is -10, so this is true whenever n is set; it
        // becomes false once n.a returns the value held in f.
        return n != null && f != g;
    }

    /**
     * o, p and q are nulled after release so a later call skips them, while d_3 and c_3 keep their
     * references.
     */
    public void c() {
        if (d_3 != null) {
            d_3.c();
        }
        if(c_3 != null) {
            c_3.c();
        }
        if(o != null) {
            o.c();
            o = null;
        }
        if(p != null) {
            p.c();
            p = null;
        }
        if (q != null) {
            q.c();
            q = null;
        }
    }

    public void c(boolean stopped) {
        this.s = stopped;
    }

    public u_2 d() {return o;}

    public boolean e() {return r;}

    public boolean f() {  return s; }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The filter is rebuilt when a_4 is set or none exists yet, then given the current display
        // size.
        if (a_4 || d_3 == null) {
            d_3 = a(d_3, 0);
            d_3.a(CameraSharedData.displayWidth, CameraSharedData.displayHeight);
        }

        // Counts frames drawn since the last onSurfaceCreated.
        h++;
        if (n != null) {
            // The value n.a returns is kept in g for b() to compare against f.
            g = n.a(f, CameraSharedData.displayWidth, CameraSharedData.displayHeight);
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("BaseSurfaceRenderer", "onSurfaceChanged " + width + "x" + height);

        // Stored in the shared statics first so later onDrawFrame calls size a rebuilt filter to
        // the new surface.
        CameraSharedData.displayHeight = height;
        CameraSharedData.displayWidth = width;

        if (n != null) {
            n.a(width, height);
        }

        if (d_3 != null) {
            d_3.a(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context loses earlier GL objects, so setup runs again here and h and g return
        // to 0 and -10.
        com.ralviria.recordlib.service.hardware.filter.a.a();
        m.a();
        d_3 = a(d_3, 0);

        f = c.a();
        h = 0;
        g = -10;
        if (n != null) {
            // n receives the camera preview size here, while onSurfaceChanged passes it the
            // surface size.
            n.a(CameraSharedData.previewWidth, CameraSharedData.previewHeight);
        }
        if(c_3 != null) {
            c_3.a();
        }
    }
}
