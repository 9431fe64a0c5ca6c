/*
 * Holds a transit line's id, name, English name and a direction string, each set and read through
 * its own accessor pair with no checks. The class extends History.
 */
package com.eltevan.apps.zhhn.entry;

public class MetroLineByNameItem  extends History{
	
	private String LineNum;//交通线id
	private String LineName;//交通线路名称
	private String LineEnName;//交通线路英文名称
	private String LineFangxiang;
	
	public void setLineNum(String LineNum){
		this.LineNum = LineNum;
	}
	public String getLineNum(){
		return LineNum;
	}
	public void setLineName(String LineName){
		this.LineName = LineName;
	}
	public String getLineName(){
		return LineName;
	}
	public void setLineEnName(String LineEnName){
		this.LineEnName = LineEnName;
	}
	public String getLineEnName(){
		return LineEnName;
	}
	/**
	 * Stores the direction text exactly as given, including null.
	 */
	public void setLineFangxiang(String LineFangxiang){
		this.LineFangxiang = LineFangxiang;
	}
	public String getLineFangxiang(){
		return LineFangxiang;
	}

}
