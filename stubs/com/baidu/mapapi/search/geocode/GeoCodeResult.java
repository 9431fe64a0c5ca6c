// Stand-in for the Baidu map SDK (com.baidu.mapapi): the result of an address search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
