/*
 * Callback pair for parsed results; requestError may receive null when parsing fails.
 */
package com.eltevan.apps.zhhn.communication.web;

import com.android.volley.VolleyError;

/**
 * 网络请求接口
 * 
 */

public interface RequestJsonListener<T> {

	void requestSuccess(T data);

	void requestError(VolleyError error);

}
