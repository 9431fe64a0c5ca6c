/*
 * A Glide bitmap transformation. It takes the largest centred square of the source, paints it
 * through a clamped shader as a filled circle, and strokes a border ring just inside the edge.
 * getId feeds Glide's cache key, so each border width and colour is cached separately.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops the picture to a centred circle with a ring of borderWidth dp
 * in borderColor round it.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final Paint mBorderPaint;
    private final float mBorderWidth;

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // The border is given in dp and kept in pixels: 2 dp at density 3 gives 6 px.
        mBorderWidth = context.getResources().getDisplayMetrics().density * borderWidth;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output size comes from the source's shorter side, not from outWidth and outHeight.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // Reuses a pooled bitmap of that size when one is free, and allocates otherwise.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre square lands on 0..size: a 400 by 300 source gives size
        // 300 and an x shift of -50.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderWidth > 0) {
            // Taking half the stroke off the radius keeps the ring inside the bitmap: size 300
            // with a 6 px border gives radius 147 and a stroke from 144 to 150.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, mBorderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + mBorderWidth + mBorderPaint.getColor();
    }
}
