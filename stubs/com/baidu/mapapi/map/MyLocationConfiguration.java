// Stand-in for the Baidu map SDK (com.baidu.mapapi): how the my-location layer shows.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	final LocationMode mode;
	final boolean showDirection;
	final BitmapDescriptor icon;

	public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor icon) {
		this.mode = mode;
		this.showDirection = showDirection;
		this.icon = icon;
	}
}
