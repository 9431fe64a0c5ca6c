/*
 * Holds one stop of a route as six strings for number, names, coordinates and position, set and
 * read with no checks; it is Serializable with serialVersionUID 1L.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

//某条路线上的所有站点
public class BusSiteListItem extends History implements Serializable{

	private static final long serialVersionUID = 1L;
	private String StopNum;
	private String StopName;
	private String StopEnName;
	private String StopJingdu;
	private String StopWeidu;
	private String StopWeizi;

	public void setStopNum(String StopNum) {
		this.StopNum = StopNum;
	}

	public String getStopNum() {
		return StopNum;
	}
	
	/**
	 * Returns the same StopNum field as getStopNum; there is no separate line number, so both
	 * getters change together when setStopNum is called.
	 */
	public String getLineNum(){
		return StopNum;
	}

	public void setStopName(String StopName) {
		this.StopName = StopName;
	}

	public String getStopName() {
		return StopName;
	}

	public void setStopEnName(String StopEnName) {
		this.StopEnName = StopEnName;
	}

	public String getStopEnName() {
		return StopEnName;
	}

	public void setStopJingdu(String StopJingdu) {
		this.StopJingdu = StopJingdu;
	}

	public String getStopJingdu() {
		return StopJingdu;
	}

	public void setStopWeidu(String StopWeidu) {
		this.StopWeidu = StopWeidu;
	}

	public String getStopWeidu() {
		return StopWeidu;
	}

	public void setStopWeizi(String StopWeizi) {
		this.StopWeizi = StopWeizi;
	}

	public String getStopWeizi() {
		return StopWeizi;
	}
}
