/*
 * Scales an image to cover the view's padded area and crops the excess, centred for crop type 1 or
 * anchored at the top for type 6. It does this by switching to MATRIX and setting a computed
 * matrix. setCropType remembers the layout's scale type when it first switches and restores it for
 * other types. computeMatrix reruns whenever the frame or the image changes.
 */
package com.eltevan.apps.zhhn.ctrl.cropimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪显示的图片：图片等比放大到铺满控件，超出部分按裁剪方式裁掉。
 * 裁剪方式（setCropType）：1 居中裁剪，6 顶部居中（裁掉下方），其它值按布局的 scaleType 显示。
 */
public class CropImageView extends ImageView {

    private int mCropType;

    /**
     * The scale type in force before a crop type took over; it is null while no crop type is
     * active, so repeated calls with type 1 or 6 do not overwrite it with MATRIX.
     */
    private ScaleType mLayoutScaleType;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropType(int cropType) {
        mCropType = cropType;
        if (cropType == 1 || cropType == 6) {
            if (mLayoutScaleType == null) {
                mLayoutScaleType = getScaleType();
            }
            setScaleType(ScaleType.MATRIX);
            computeMatrix();
        } else if (mLayoutScaleType != null) {
            setScaleType(mLayoutScaleType);
            mLayoutScaleType = null;
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Recomputed on every frame set, because the cover scale depends on the view size.
        computeMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        computeMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        computeMatrix();
    }

    private void computeMatrix() {
        Drawable d = getDrawable();
        if (getScaleType() != ScaleType.MATRIX || d == null || (mCropType != 1 && mCropType != 6)) {
            return;
        }
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio covers both sides: a 100x100 area and a 200x100 image give max(0.5, 1)
        // = 1, so 100 px of width overflow and the x shift of -50 crops 50 px on each side.
        float scale = Math.max((float) vw / dw, (float) vh / dh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Type 6 keeps the top edge at 0, so only the bottom overflows.
        float dy = mCropType == 6 ? 0 : (vh - dh * scale) / 2f;
        matrix.postTranslate((vw - dw * scale) / 2f, dy);
        setImageMatrix(matrix);
    }
}
