// Stand-in for the Baidu map SDK (com.baidu.mapapi): keeps the map's state (centre, overlays,
// traffic and my-location layers) for its MapView to draw, and reports marker taps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mView;
	LatLng center = new LatLng(0, 0);
	final List<Overlay> overlays = new ArrayList<>();
	boolean traffic, myLocationEnabled;
	MyLocationConfiguration myLocationConfig;
	MyLocationData myLocation;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		mView.invalidate();
	}

	/** A null update (a screen that has no status to go to yet) leaves the map as it is. */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update != null) {
			setMapStatus(update);
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		mView.invalidate();
		return overlay;
	}

	public void clear() {
		overlays.clear();
		mView.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		myLocationConfig = config;
		mView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		mView.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mView.invalidate();
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
		mView.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
