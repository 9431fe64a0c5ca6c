/*
 * Shows an image fitted and centred in the view, and lets the user pinch between 1x and 4x, drag
 * while zoomed in and double-tap to toggle 2x. Every gesture edits one shared Matrix together with
 * the zoom factor mZoom. fitCenter resets both, and zoomTo scales about a focus point. fixBounds
 * then shifts the matrix so the image is centred on any axis where it is smaller than the view,
 * and leaves no empty edge where it is larger. canScrollHorizontally reads the same matrix, so a
 * parent pager can hand horizontal drags to the image first.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片居中完整显示，双指缩放（1～4 倍）、放大后拖动、双击放大/还原。
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound on the zoom: zoomTo clamps every requested zoom to the range 1 to MAX_ZOOM.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted layout, where 1 means the fitCenter layout; only fitCenter and
     * zoomTo change it, which keeps it in step with mMatrix.
     */
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since the last event, so it multiplies the
                // current zoom: zoom 2 with a factor of 1.1 asks for 2.2.
                zoomTo(mZoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags pan only when zoomed in; at zoom 1 the image already fits, and fixBounds
                // would pull it back to the centre anyway.
                if (mZoom > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoom > 1f) {
                    fitCenter();
                } else {
                    // From the fitted layout a double tap zooms to 2x about the tap point; at any
                    // zoom above 1 it returns to the fitted layout.
                    zoomTo(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时（android:src）也会调用，此时 mMatrix 尚未创建
        if (mMatrix != null) {
            fitCenter();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** 放大后图片在该方向还有未显示的部分时返回 true，ViewPager 据此先拖动图片而不翻页 */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getImageRect();
        if (mZoom <= 1f || r == null) {
            return false;
        }
        // Half a pixel of slack stops rounding from reporting a tiny scrollable remainder once the
        // image edge sits on the view edge.
        return direction < 0 ? r.left < -0.5f : r.right > getWidth() + 0.5f;
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        mZoom = 1f;
        // Without a drawable, a laid-out size or an intrinsic size, the identity matrix is used;
        // onSizeChanged and the setImage calls run this again once these are known.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            mMatrix.reset();
        } else {
            // For example, a 400x200 image in a 200x200 view gets scale min(0.5, 1) = 0.5, which
            // gives a 200x100 image shifted down by (200-100)/2 = 50.
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomTo(float zoom, float focusX, float focusY) {
        // The factor is taken after clamping so the matrix scale matches mZoom: at zoom 3.5 a
        // request for 5 becomes 4, which scales by 4/3.5.
        zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        float factor = zoom / mZoom;
        mZoom = zoom;
        // Scaling about the focus keeps the point under the fingers or the tap in place before
        // fixBounds shifts it.
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through mMatrix to get the image's on-screen
        // rectangle in view coordinates.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        return r;
    }

    /** 图片比控件小时居中，比控件大时不留空边 */
    private void fixBounds() {
        RectF r = getImageRect();
        if (r != null) {
            // The shift is worked out per axis on the already transformed rectangle, so running
            // this after each scale or pan keeps the bounds rule.
            mMatrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Returns how far to move the span start..end on an axis of length size. With size 100: span
     * 20..80 moves by (100-60)/2-20 = 0; span 10..210 moves by -10 to close the gap at the start;
     * span -150..50 moves by 50 to close the gap at the end.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
