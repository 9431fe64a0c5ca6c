/*
 * Turns a failed HttpData into a "ZHCS-" error code and one fixed retry message.
 */
package com.eltevan.apps.zhhn.api;

public class GenericType {

	public static String getErrorCode(HttpData data, String interfaceCode) {
		String errorCode = null;
		// HTTP errors use the server status, others the Error code, both plus 20000: a 404 on
		// interface "X1" gives "ZHCS-20404 (X1)", TIMEOUT (14) gives "ZHCS-20014 (X1)".
		switch (data.getError()) {
		case HTTP:
			errorCode = "ZHCS-" + (data.getHttpResponseCode() + 20000);
			errorCode = getErrorCode(errorCode, interfaceCode);
			break;
		default:
			errorCode = "ZHCS-" + (data.getError().getCode() + 20000);
			errorCode = getErrorCode(errorCode, interfaceCode);
			break;
		}
		return errorCode;
	}

	public static String getErrorCode(String errorCode, String interfaceCode) {
		return errorCode + " (" + interfaceCode + ")";
	}

	public static String getErrorMessage(HttpData data) {
		return "不能连接服务器.\n 请稍后重试.";
	}

}
