/*
 * Describes one bus line as strings for name, number, stops, service times, alarm flag, direction,
 * company and real-time arrival, plus a boolean selection flag. Every field declared here is
 * non-transient, so all of them, bSel included, are part of the serialized form.
 */
package com.eltevan.apps.zhhn.entry;

import java.io.Serializable;

/**
 * If History is not itself Serializable, its fields are not saved, and deserialization needs a
 * no-argument constructor in History that this class can reach.
 */
public class BusLineItem extends History implements Serializable{

	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String LineName;// 线路名称,
	private String LineNo;// 线路编号,
	private String Line;// 线路,
	private String enName;// 英文名称,
	private String startStop;// 起始站,
	private String endStop;// 终点站,
	private String Time;// 时间,
	private String startTime;// 首班时间,
	private String endTime;// 末班时间,
	private String startTimeW;// 夏季首班时间,
	private String endTimeW;// 夏季末班时间,
	private String isAlarm;// 是否有公告(t:有；f:无),
	private String fangxiang;// 上行或下行,
	private String company;
	private String isrealtimearrival;//是否有实时到站
	private String aj0201;//Mid
	/**
	 * Starts false on each new instance; because it is serialized, a deserialized copy keeps
	 * whatever selection state it had when written.
	 */
	private boolean bSel = false;// 是否是选中状态

	public String getaj0201() {
		return aj0201;
	}

	public void setaj0201(String aj0201) {
		this.aj0201 = aj0201;
	}

	public String getIsrealtimearrival() {
		return isrealtimearrival;
	}

	public void setIsrealtimearrival(String isrealtimearrival) {
		this.isrealtimearrival = isrealtimearrival;
	}

	public void setSel(boolean bSel) {
		this.bSel = bSel;
	}

	public boolean getSel() {
		return bSel;
	}

	public void setFangxiang(String fangxiang) {
		this.fangxiang = fangxiang;
	}

	public String getFangxiang() {
		return fangxiang;
	}

	/**
	 * The company field is exposed under the name BusCompany, so a tool that maps by accessor name
	 * sees the property busCompany, not company.
	 */
	public void setBusCompany(String company) {
		this.company = company;
	}

	public String getBusCompany() {
		return company;
	}

	public void setLineName(String LineName) {
		this.LineName = LineName;
	}

	public String getLineName() {
		return LineName;
	}

	public void setLineNo(String LineNo) {
		this.LineNo = LineNo;
	}

	public String getLineNo() {
		return LineNo;
	}

	public void setLine(String Line) {
		this.Line = Line;
	}

	public String getLine() {
		return Line;
	}

	public void setenName(String enName) {
		this.enName = enName;
	}

	public String getenName() {
		return enName;
	}

	public void setstartStop(String startStop) {
		this.startStop = startStop;
	}

	public String getstartStop() {
		return startStop;
	}

	public void setendStop(String endStop) {
		this.endStop = endStop;
	}

	public String getendStop() {
		return endStop;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public String getTime() {
		return Time;
	}

	public void setstartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getstartTime() {
		return startTime;
	}

	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

	public String getendTime() {
		return endTime;
	}

	public void setstartTimeW(String startTimeW) {
		this.startTimeW = startTimeW;
	}

	public String getstartTimeW() {
		return startTimeW;
	}

	public void setendTimeW(String endTimeW) {
		this.endTimeW = endTimeW;
	}

	public String getendTimeW() {
		return endTimeW;
	}

	public void setisAlarm(String isAlarm) {
		this.isAlarm = isAlarm;
	}

	public String getisAlarm() {
		return isAlarm;
	}
}
