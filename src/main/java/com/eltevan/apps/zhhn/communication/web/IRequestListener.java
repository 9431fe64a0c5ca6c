/*
 * Callback pair that receives the response body decoded as a string.
 */
package com.eltevan.apps.zhhn.communication.web;

import com.android.volley.VolleyError;

/**
 * 网络请求接口
 * 
 */

public interface IRequestListener<T> {

	void requestSuccess(T data);

	void requestError(VolleyError error);

}
