/*
 * Holds four string arrays, the identifiers sunId and ab0601, a success flag with its failure
 * message, and voteNum and jifen strings. Each is set and read through plain accessors with no
 * checks.
 */
package com.eltevan.apps.zhhn.entry;

public class AddLogHistory extends History {
	
	/**
	 * The array setters keep the caller's reference rather than a copy, so later changes the
	 * caller makes to that array show through the getters; null is stored as given.
	 */
	private String[] gzuseridArray;
	private String[] gzusernArray;//关注人员姓名 数组
	private String[] themeidArray;
	private String[] themenArray;
	/**
	 * sunId and ab0601 start as empty strings, so their getters return "" rather than null until
	 * set; every other object field starts null.
	 */
	private String sunId="";
	private String ab0601="";
	
	/**
	 * Starts false, so getSuccess reports failure until setSuccess(true) is called.
	 */
	private boolean bSuccess;
	//失败的提示消息
	private String sMessage;
	
	private String voteNum;
	
	private String jifen;
	
	
	
	
	public void setGzuseridArray(String[] gzuseridArray) {
		this.gzuseridArray = gzuseridArray;
	}

	public String[] getGzuseridArray() {
		return gzuseridArray;
	}

	public void setGzusernArray(String[] gzusernArray) {
		this.gzusernArray = gzusernArray;
	}

	public String[] getGzusernArray() {
		return gzusernArray;
	}

	public void setThemeidArray(String[] themeidArray) {
		this.themeidArray = themeidArray;
	}

	public String[] getThemeidArray() {
		return themeidArray;
	}

	public void setThemenArray(String[] themenArray) {
		this.themenArray = themenArray;
	}

	public String[] getThemenArray() {
		return themenArray;
	}
	public void setSuccess(boolean bSuccess) {
		this.bSuccess = bSuccess;
	}
	public void setMessage(String sMessage) {
		this.sMessage = sMessage;
	}
	public void setVoteNum(String voteNum) {
		this.voteNum = voteNum;
	}
    public void setJifen(String jifen) {
		this.jifen = jifen;
	}
    public String getJifen() {
		return jifen;
	
    }
	public boolean getSuccess() {
		return bSuccess;
	}

	public String getMessage() {
		return sMessage;
	}
	
	public String getVoteNum() {
		return voteNum;
	}

	public void setSunId(String sunId) {
		this.sunId = sunId;
	}

	public String getSunId() {
		return sunId;
	}

	public void setAb0601(String ab0601) {
		this.ab0601 = ab0601;
	}

	public String getAb0601() {
		return ab0601;
	}
}
