package com.eltevan.apps.zhhn.communication.web;

/**
 * The "success" and "msg" of a write action's answer, read with fastjson.
 */
public class SuccessUtils {

	private String success;
	private String msg;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
