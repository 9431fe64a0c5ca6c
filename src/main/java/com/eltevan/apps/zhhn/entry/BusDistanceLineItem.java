/*
 * Holds one line's entry at a stop: four strings and a list of maps, each set and read with no
 * checks or copying.
 */
package com.eltevan.apps.zhhn.entry;

import java.util.List;
import java.util.Map;

public class BusDistanceLineItem {
    private String busLineName;
    private String busStopName;
    private String isrealtimearrival;
    /**
     * setMid writes this field without "this." because its parameter is the lowercase mid, so the
     * two names do not clash.
     */
    private String Mid;
    /**
     * The list and its maps are stored by reference, and getList returns that same list, or null
     * if it was never set.
     */
    private List<Map<String, Object>> list;
    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }

    public String getIsrealtimearrival() {
        return isrealtimearrival;
    }

    public void setIsrealtimearrival(String isrealtimearrival) {
        this.isrealtimearrival = isrealtimearrival;
    }

    public String getMid() {
        return Mid;
    }

    public void setMid(String mid) {
        Mid = mid;
    }

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

}
