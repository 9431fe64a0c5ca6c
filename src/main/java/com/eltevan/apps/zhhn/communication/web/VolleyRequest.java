/*
 * Context-first wrappers around RequestManager.post, passing the context as the request tag. The
 * variants with detail show a loading dialog, so their context must be a FragmentActivity.
 */
package com.eltevan.apps.zhhn.communication.web;

import android.content.Context;

/**
 * VolleyRequest
 *
 * 
 * 
 */
public class VolleyRequest {

	public static void post(Context context, String url,  RequestParams postParams, IRequestListener listener) {
		RequestManager.post(url, context, postParams, listener);
	}

	public static <T> void post(Context context, String url,  
			Class<T> classOfT, RequestParams postParams, RequestJsonListener<T> listener) {
		// The JSON variant without detail passes showLoading false, so no dialog is shown and a
		// plain context is enough.
		RequestManager.post(url, context, classOfT,  postParams, null, false, listener);
	}

	public static void post(Context context, String url, RequestParams postParams, String detail, IRequestListener listener) {
		RequestManager.post(url, context, postParams, detail, listener);
	}

	public static <T> void post(Context context, String url,  
			Class<T> classOfT,RequestParams postParams, String detail, RequestJsonListener<T> listener) {
		// This JSON variant always shows the dialog, with detail as its message.
		RequestManager.post(url, context, classOfT, postParams, detail, true, listener);
	}	

}
