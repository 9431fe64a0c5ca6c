// Stand-in for the Baidu map SDK (com.baidu.mapapi): a geocoder; the app asks it nothing, so it
// only keeps its listener.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}
}
