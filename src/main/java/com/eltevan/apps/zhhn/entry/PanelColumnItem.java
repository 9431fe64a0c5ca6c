/*
 * A holder for one program entry of a channel column that extends History and stores ten string
 * fields, all starting null. Setters and getters are grouped apart but pair one-to-one by name,
 * and each reads or writes a single field with no validation. startTime, endTime and runndingDate
 * are kept as the text given. Nothing here parses them or checks that endTime follows startTime.
 */
package com.eltevan.apps.zhhn.entry;

/**
 * 频道对象
 * */
public class PanelColumnItem extends History{
    private String liveID; //直播ID
    private String programID; //节目单编号
	private String columnNo;
	private String columnName;
	/**
	 * The field and its accessors keep the spelling runnding, so getRunndingDate and
	 * setRunndingDate are the names to call.
	 */
	private String runndingDate;
	private String startTime;
	private String endTime;
	private String programImg;
	private String programDesc;
	private String master;
	
	public void setLiveID(String liveID) {
		this.liveID = liveID;
	}
	public void setProgramID(String programID) {
		this.programID = programID;
	}
	public void setColumnNo(String columnNo) {
		this.columnNo = columnNo;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public void setRunndingDate(String runndingDate) {
		this.runndingDate = runndingDate;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setProgramImg(String programImg) {
		this.programImg = programImg;
	}
	public void setProgramDesc(String programDesc) {
		this.programDesc = programDesc;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	
	
	
	public String getLiveID() {
		return this.liveID ;
	}
	public String getProgramID() {
		return programID;
	}
	public String getColumnNo() {
		return columnNo;
	}
	public String getColumnName() {
		return columnName;
	}
	public String getRunndingDate() {
		return runndingDate;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getProgramImg() {
		return programImg;
	}
	public String getProgramDesc() {
		return programDesc;
	}
	public String getMaster() {
		return master;
	}
 
}
