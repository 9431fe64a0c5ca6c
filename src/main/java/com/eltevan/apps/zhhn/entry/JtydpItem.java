/*
 * Describes one video feed entry by segment name, road name, storage URL and refresh time, plus a
 * count, a favourite flag, a selection flag and an attached list of maps. It extends History and
 * is Serializable, and no accessor validates its input.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class JtydpItem   extends History implements Serializable {
	private String YDIMAGE_NAME;//视频所在的路段名称
	private String ROAD_NAME;//视频所在道路名称
	private String URL;//视频存储的网络地址
    private String TIME;//刷新时间
    private String Count;
    /**
     * Defaults to the text "0" rather than null, so getbFav returns a non-null value until setbFav
     * stores something else.
     */
    private String bFav = "0";
    /**
     * A primitive defaulting to false, so isbSel never returns null.
     */
    private boolean bSel = false;
    
    /**
     * Stored by reference, so changes made through the list that getList returns show up in this
     * item.
     */
    private List<Map<String,Object>> list;
    public String getTIME() {
		return TIME;
	}
	public void setTIME(String tIME) {
		TIME = tIME;
	}
	public boolean isbSel() {
		return bSel;
	}
	public void setbSel(boolean bSel) {
		this.bSel = bSel;
	}
	public String getYDIMAGE_NAME() {
		return YDIMAGE_NAME;
	}
	public void setYDIMAGE_NAME(String yDIMAGE_NAME) {
		YDIMAGE_NAME = yDIMAGE_NAME;
	}
	public String getROAD_NAME() {
		return ROAD_NAME;
	}
	public void setROAD_NAME(String rOAD_NAME) {
		ROAD_NAME = rOAD_NAME;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getbFav() {
		return bFav;
	}
	public void setbFav(String bFav) {
		this.bFav = bFav;
	}
	public List<Map<String, Object>> getList() {
		return list;
	}
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
    
}
