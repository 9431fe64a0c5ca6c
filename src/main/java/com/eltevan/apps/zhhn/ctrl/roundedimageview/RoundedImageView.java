/*
 * Clips an ImageView's drawing to a rounded rectangle or an oval covering the area inside the
 * padding, with the radius and the shape read from layout attributes.
 */
package com.eltevan.apps.zhhn.ctrl.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltevan.apps.zhhn.R;

/**
 * 圆角图片：按 riv_corner_radius 的圆角裁剪图片（默认 8dp），riv_oval 为 true 时裁成圆形/椭圆。
 */
public class RoundedImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private boolean mOval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // Without the attribute, the radius is 8 dp converted to pixels through the display
        // density.
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius,
                8 * getResources().getDisplayMetrics().density);
        mOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
    }

    /**
     * Invalidates so that the next onDraw rebuilds the clip path with the new shape.
     */
    protected void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size and padding, so size changes
        // need no extra handling.
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Saving and then restoring to this count limits the clip to the image's own drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
