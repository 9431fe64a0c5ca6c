/*
 * Holds a group of string values read and written through get/set pairs. It also has a static
 * helper that turns a JSON array of strings stored under a given key into a Java String array.
 */
package com.eltevan.apps.zhhn.entry;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class addNewsItem {
	/**
	 * All fields are package-private and start null, and the setters store values unchanged.
	 */
	String customerid;
	String ab0101;
	String ab0601;
	String ab0603;
	String ab0604;
	String upclassid;
	String ab0606;
	String ac0132;
	String gzuserid;
	String themeid;
	
	public void setAc0132(String ac0132){
		this.ac0132= ac0132;
	}
	
	public String getAc0132(){
		return ac0132;
	}
	
	public String getAb0101() {
		return ab0101;
	}

	public String getCustomerid() {
		return customerid;
	}
	public String getAb0604() {
		return ab0604;
	}

	public String getAb0601() {
		return ab0601;
	}

	public String getUpclassid() {
		return upclassid;
	}

	public String getAb0603() {
		return ab0603;
	}

	public String getAb0606() {
		return ab0606;
	}
	
	public String getGzuserid() {
		return gzuserid;
	}

	public String getThemeid() {
		return themeid;
	}

	public void setAb0101(String ab0101) {
		this.ab0101 = ab0101;
	}
	
	public void setCustomerid (String customerid){
		this.customerid=customerid;
	}

	public void setAb0604(String ab0604) {
		this.ab0604 = ab0604;
	}

	public void setAb0601(String ab0601) {
		this.ab0601 = ab0601;
	}

	public void setUpclassid(String upclassid) {
		this.upclassid = upclassid;
	}

	public void setAb0603(String ab0603) {
		this.ab0603 = ab0603;
	}

	public void setAb0606(String ab0606) {
		this.ab0606 = ab0606;
	}

	public void setGzuserid(String gzuserid) {
		this.gzuserid = gzuserid;
	}

	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}
	
	/**
	 * Returns null when obj has no such key. Otherwise it casts the value to JSONArray and each
	 * element to String, so a non-array value or a non-string element throws ClassCastException.
	 * Callers must handle the declared Exception. For example, {"pics":["a.jpg","b.jpg"]} with key
	 * pics gives {"a.jpg","b.jpg"}, and an empty array gives a zero-length array.
	 */
	public static String[] getStrArr(JSONObject obj, String ab0709) throws Exception{
        if(!obj.has(ab0709))
            return null;
        JSONArray array = (JSONArray) obj.get(ab0709);
        String picStrArray[] = new String[array.length()];
        for(int i = 0; i < array.length(); i++){
            String str = (String) array.get(i);
            picStrArray[i] = str;
            // Each element is logged at info level as it is copied.
            Log.i("str===========", str);
        }
        return picStrArray;
    }

}
