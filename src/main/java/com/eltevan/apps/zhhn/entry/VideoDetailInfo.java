/*
 * Holds details for one programme and its column, extending History: ids, names, images,
 * descriptions, address, running date, start and end time and a master value, all as strings.
 * Several accessor names differ from the field names they touch, so callers should use the
 * accessors rather than infer them from the fields.
 */
package com.eltevan.apps.zhhn.entry;

public class VideoDetailInfo extends History {
	private String programeId;
	private String columnNo;
	private String columnImg;
	private String columnName;
	/**
	 * Spelled cloumnDesc, and its accessors setCloumnDesc and getCloumnDesc use the same spelling.
	 */
	private String cloumnDesc;
	private String programeName;

	private String programeImg;
	private String programeAdd;
	private String runningDate;

	/**
	 * Reached only through setStartDate/getStartDate and setEndDate/getEndDate; they hold whatever
	 * text is set and are never parsed as dates here.
	 */
	private String startTime, endTime;
	private String programeDesc;
	private String master;

	/**
	 * The pair setProgramId and getProgramId writes and reads the field programeId, whose name has
	 * the extra e.
	 */
	public void setProgramId(String programeId) {
		this.programeId = programeId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnNo(String columnNo) {
		this.columnNo = columnNo;
	}

	public void setColumnImg(String columnImg) {
		this.columnImg = columnImg;
	}

	public void setRunningDate(String runningDate) {
		this.runningDate = runningDate;
	}

	public void setStartDate(String StartDate) {
		this.startTime = StartDate;
	}

	public void setEndDate(String EndDate) {
		endTime = EndDate;
	}

	public void setProgrameDesc(String programeDesc) {
		this.programeDesc = programeDesc;
	}

	public void setCloumnDesc(String cloumnDesc) {
		this.cloumnDesc = cloumnDesc;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setProgrameName(String programeName) {
		this.programeName = programeName;
	}

	public void setProgrameImg(String programeImg) {
		this.programeImg = programeImg;
	}

	public void setProgrameAdd(String programeAdd) {
		this.programeAdd = programeAdd;
	}

	public String getProgramId() {
		return programeId;
	}

	public String getEndDate() {
		return endTime;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getColumnImg() {
		return columnImg;
	}

	public String getRunningDate() {
		return runningDate;
	}

	public String getCloumnDesc() {
		return cloumnDesc;
	}

	public String getStartDate() {
		return startTime;
	}

	public String getColumnNo() {
		return columnNo;
	}

	public String getProgrameDesc() {
		return programeDesc;
	}

	public String getMaster() {
		return master;
	}

	public String getProgrameName() {
		return programeName;
	}

	public String getProgrameImg() {
		return programeImg;
	}

	public String getProgrameAdd() {
		return programeAdd;
	}
}
