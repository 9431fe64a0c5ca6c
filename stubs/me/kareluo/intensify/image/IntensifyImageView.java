// Stand-in for IntensifyImageView (me.kareluo.intensify.image): a plain ImageView that shows the
// whole picture read from a stream and reports single taps, inside the picture or not.
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

public class IntensifyImageView extends ImageView {

	private IntensifyImage.OnSingleTapListener mTapListener;
	private final GestureDetector mGestures;

	public IntensifyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mTapListener != null) {
					Drawable d = getDrawable();
					RectF shown = new RectF();
					if (d != null) {
						shown.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						getImageMatrix().mapRect(shown);
						shown.offset(getPaddingLeft(), getPaddingTop());
					}
					mTapListener.onSingleTap(shown.contains(e.getX(), e.getY()));
				}
				return true;
			}
		});
	}

	/**
	 * Decodes the whole picture at once and shows it fitted, with no zoom; IntensifyImageView
	 * decodes in regions and lets the user zoom.
	 */
	public void setImage(InputStream stream) {
		setImageBitmap(BitmapFactory.decodeStream(stream));
	}

	public void setOnSingleTapListener(IntensifyImage.OnSingleTapListener listener) {
		mTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
