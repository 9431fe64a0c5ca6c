/*
 * Holds a metro stop id, a stop number and a stop name together with the LineFirst, LineLast and
 * LineLicheng strings. Each has a plain accessor pair, and the class extends History and is
 * Serializable.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

public class MetroSiteByLineItem extends History implements Serializable {
	private String MetroStopNo;
	/**
	 * Declared together but set independently; neither setter touches the other field.
	 */
	private String StopNum,StopName;
	/**
	 * Line-level values repeated on each stop item, each stored exactly as given.
	 */
	private String LineFirst,LineLast,LineLicheng;
	
	public void setMetroStopNo(String MetroStopNo){
		this.MetroStopNo = MetroStopNo;
	}
	public String getMetroStopNo(){
		return MetroStopNo;
	}
	
	public void setStopNum(String StopNum){
		this.StopNum = StopNum;
	}
	public String getStopNum(){
		return StopNum;
	}
	
	public void setStopName(String StopName){
		this.StopName = StopName;
	}
	public String getStopName(){
		return StopName;
	}
	
	public void setLineFirst(String LineFirst){
		this.LineFirst = LineFirst;
	}
	public String getLineFirst(){
		return LineFirst;
	}
	
	public void setLineLast(String LineLast){
		this.LineLast = LineLast;
	}
	public String getLineLast(){
		return LineLast;
	}
	
	public void setLineLicheng(String LineLicheng){
		this.LineLicheng = LineLicheng;
	}
	public String getLineLicheng(){
		return LineLicheng;
	}

}
