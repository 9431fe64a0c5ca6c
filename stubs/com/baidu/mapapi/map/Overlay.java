// Stand-in for the Baidu map SDK (com.baidu.mapapi): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {

	int zIndex;
}
