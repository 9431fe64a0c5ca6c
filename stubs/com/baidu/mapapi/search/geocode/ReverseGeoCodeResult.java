// Stand-in for the Baidu map SDK (com.baidu.mapapi): the result of a point-to-address search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	/** No search runs here, so no result has a point. */
	public LatLng getLocation() {
		return null;
	}
}
