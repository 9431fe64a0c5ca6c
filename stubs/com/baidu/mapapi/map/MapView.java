// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain placeholder map. It draws no map
// tiles, only its markers' icons and the my-location dot around the centre at a fixed scale, and
// reports a tap on a marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final BaiduMap mMap = new BaiduMap(this);
	private final SparseArray<Drawable> mIcons = new SparseArray<>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mPxPerDegree;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPxPerDegree = 2000 * getResources().getDisplayMetrics().density;
		setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xDF));
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing runs behind the placeholder, so the lifecycle calls have nothing to pause or free. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	private float x(LatLng p) {
		return getWidth() / 2f + (float) ((p.longitude - mMap.center.longitude) * mPxPerDegree
				* Math.cos(Math.toRadians(mMap.center.latitude)));
	}

	private float y(LatLng p) {
		return getHeight() / 2f - (float) ((p.latitude - mMap.center.latitude) * mPxPerDegree);
	}

	private List<Marker> markers() {
		List<Marker> list = new ArrayList<>();
		for (Overlay o : mMap.overlays) {
			if (o instanceof Marker) {
				list.add((Marker) o);
			}
		}
		list.sort((a, b) -> a.zIndex - b.zIndex);
		return list;
	}

	/** A marker's icon stands centred above its point. */
	private Rect bounds(Marker m) {
		Drawable d = icon(m.icon);
		int w = d == null ? 0 : d.getIntrinsicWidth(), h = d == null ? 0 : d.getIntrinsicHeight();
		int cx = (int) x(m.position), by = (int) y(m.position);
		return new Rect(cx - w / 2, by - h, cx + w - w / 2, by);
	}

	private Drawable icon(BitmapDescriptor b) {
		if (b == null) {
			return null;
		}
		Drawable d = mIcons.get(b.resId);
		if (d == null) {
			d = getResources().getDrawable(b.resId, null);
			mIcons.put(b.resId, d);
		}
		return d;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		// Traffic is only a green line across the middle, not the road traffic the Baidu map
		// draws.
		if (mMap.traffic) {
			mPaint.setColor(Color.rgb(0x3C, 0xB3, 0x71));
			mPaint.setStrokeWidth(4 * density);
			canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, mPaint);
		}
		for (Marker m : markers()) {
			Drawable d = icon(m.icon);
			if (d != null) {
				d.setBounds(bounds(m));
				d.draw(canvas);
			}
		}
		MyLocationData me = mMap.myLocation;
		// No accuracy circle or direction is drawn, unlike the Baidu my-location layer.
		if (mMap.myLocationEnabled && me != null) {
			LatLng p = new LatLng(me.latitude, me.longitude);
			Drawable d = mMap.myLocationConfig == null ? null : icon(mMap.myLocationConfig.icon);
			if (d != null) {
				int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
				d.setBounds((int) x(p) - w / 2, (int) y(p) - h / 2, (int) x(p) + w - w / 2, (int) y(p) + h - h / 2);
				d.draw(canvas);
			} else {
				mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawCircle(x(p), y(p), 6 * density, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch only picks markers, topmost first; dragging or pinching never moves or zooms the
		// map, unlike the Baidu MapView.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mMap.markerClickListener != null) {
			List<Marker> list = markers();
			for (int i = list.size() - 1; i >= 0; i--) {
				if (bounds(list.get(i)).contains((int) event.getX(), (int) event.getY())) {
					mMap.markerClickListener.onMarkerClick(list.get(i));
					break;
				}
			}
		}
		return true;
	}
}
