// Stand-in for the Baidu map SDK (com.baidu.mapapi): an icon for the map, named by its drawable.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** Holds no bitmap of its own: the map view draws the drawable. */
	public void recycle() {
	}
}
