/*
 * Holds one pushed system message with its sequence number, text, type details and three
 * timestamps, all as strings. Only setMessage transforms its input; every other setter stores its
 * argument unchanged.
 */
package com.eltevan.apps.zhhn.entry;

public class SystemMsgItem {
	private String messagepushseq;
	private String message;
	private String type_code; // 消息类型编号
	private String type_code_desc; // 消息类型描述
	private String type_content; // 类型内容,1区域推送,2自定义
	private String plantime; // 推送时间
	private String apprecvtime; // app采集时间
	private String seetime; // 查看时间

	public void setMessagepushseq(String messagepushseq) {
		this.messagepushseq = messagepushseq;
	}

	/**
	 * Replaces each <br> with a newline and then trims, so "  Hi<br>there<br> " is stored as
	 * "Hi\nthere" because trim also strips the trailing newline. A null argument throws
	 * NullPointerException at replace, before any field changes.
	 */
	public void setMessage(String message) {
		message = message.replace("<br>", "\n");
		this.message = message.trim();
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public void setType_code_desc(String type_code_desc) {
		this.type_code_desc = type_code_desc;
	}

	public void setType_content(String type_content) {
		this.type_content = type_content;
	}

	public void setPlantime(String plantime) {
		this.plantime = plantime;
	}

	public void setApprecvtime(String apprecvtime) {
		this.apprecvtime = apprecvtime;
	}

	public void setSeetime(String seetime) {
		this.seetime = seetime;
	}

	public String getMessagepushseq() {
		return messagepushseq;
	}

	public String getMessage() {
		return message;
	}

	public String getType_code() {
		return type_code;
	}

	public String getType_code_desc() {
		return type_code_desc;
	}

	public String getType_content() {
		return type_content;
	}

	public String getPlantime() {
		return plantime;
	}

	public String getApprecvtime() {
		return apprecvtime;
	}

	public String getSeetime() {
		return seetime;
	}

}
