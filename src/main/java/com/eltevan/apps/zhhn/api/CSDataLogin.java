/*
 * Prepares requests by filling the action name into the URL template, with a 10-second timeout.
 * Success requires the inherited check and a result of "OK", and failures map to codes through
 * GenericType.
 */
package com.eltevan.apps.zhhn.api;

public class CSDataLogin extends JsonToLoginJson {

	protected static final int API_TIMEOUT = 10000;

	protected static final String API_URL = "http://api.example:8686/zhhn/%s.action";

	private String MethodName;

	protected CSDataLogin(String Method) {
		MethodName = String.format(API_URL, Method);
		setURL(MethodName);
		setTimeout(API_TIMEOUT);
	}

	@Override
	public boolean isSuccess() {

		return super.isSuccess() && getString("result").equals("OK");

	}

	public String getResultCode() {
		return super.isSuccess() ? GenericType.getErrorCode(
				getString("result"), MethodName) : GenericType.getErrorCode(
				this, MethodName);
	}

	public String getInterfaceCode() {
		return MethodName;
	}
}
