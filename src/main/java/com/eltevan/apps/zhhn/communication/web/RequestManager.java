/*
 * Static entry point for all POSTs. It holds one Volley queue created when the class loads, and it
 * wraps caller listeners in Volley success and error listeners. IRequestListener callers receive
 * the UTF-8 decoded body as a string. RequestJsonListener callers receive an object parsed with
 * FastJsonUtil into the given class. The loading variants show a LoadingFragment on the caller
 * activity and dismiss it from whichever callback runs. Each request is tagged with its caller, so
 * cancelAll can drop all of that caller's pending requests.
 */
package com.eltevan.apps.zhhn.communication.web;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Logcat;
import com.eltevan.apps.zhhn.common.view.LoadingFragment;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;

import java.io.UnsupportedEncodingException;

/**
 * Use this instance to schedule { 管理类}.
 * 
 * 
 */
public class RequestManager {
	private static final String TAG="com.eltevan.apps.zhhn.RequestManager";
	/**
	 * Request queue for HTTP
	 */
	public static RequestQueue mRequestQueue;
	
	/**
	 * context and saveKey are overwritten by every post that can show loading; nothing in this
	 * class reads them.
	 */
	public static Context context;
	public static String saveKey = "";

	static {
		// The queue is built once from the application context, so it outlives any single
		// activity.
		mRequestQueue = Volley.newRequestQueue(ActApplication.getContext());
	}

	/**
	 * The private constructor prevents instances; everything is used statically.
	 */
	private RequestManager() {

	}

	/**
	 * This overload shows no loading dialog, so the caller can be any object or null.
	 */
	public static void post(String url, Object caller, RequestParams postParams, IRequestListener listener) {
		ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url, postParams,
				responseListener(listener, false, null), responseError(listener, false, null));
		addRequest(request, caller);
	}

	/**
	 * The caller must be a FragmentActivity, since it is cast both to Context and to
	 * FragmentActivity to show the dialog.
	 */
	public static void post(String url, Object caller, RequestParams postParams, String detail, IRequestListener listener) {
		context = ((Context) caller).getApplicationContext();
		saveKey = url;
		LoadingFragment loadingFragment = new LoadingFragment();
		loadingFragment.show(((FragmentActivity) caller).getSupportFragmentManager(), "Loading");
		loadingFragment.setMsg(detail);
		ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url, postParams, responseListener(listener,
				true, loadingFragment), responseError(listener, true, loadingFragment));
		addRequest(request, caller);
	}

	/**
	 * The caller may be null only when showLoading is false. Otherwise it must be a
	 * FragmentActivity.
	 */
	public static <T> void post(String url, Object caller,
			Class<T> classOfT,RequestParams postParams, String detail,boolean showLoading, RequestJsonListener<T> listener) {
		context = caller == null ? null : ((Context) caller).getApplicationContext();
		saveKey = url;
		// The fragment is created even when it is not shown; the listeners check showLoading
		// before dismissing it.
		LoadingFragment loadingFragment = new LoadingFragment();
		if(showLoading){
			loadingFragment.show(((FragmentActivity) caller).getSupportFragmentManager(), "Loading");
			loadingFragment.setMsg(detail);
		}
		

		ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url, postParams,
				responseListener(listener,classOfT, showLoading, loadingFragment),
				responseError(listener, showLoading, loadingFragment));
		addRequest(request, caller);
	}

	/**
	 * request # (JSON，解析为classOfT)
	 * 
	 * @return Response.Listener<byte[]>
	 */
	@SuppressWarnings("unchecked")
	protected static <T> Response.Listener<byte[]> responseListener(final RequestJsonListener<T> listener,final Class<T> classOfT,final boolean showLoading,
			final LoadingFragment loadingFragment) {
		return new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				String jsonStr = null;
				try {
					// If decoding fails, jsonStr stays null and is still passed to the parser
					// below.
					jsonStr = new String(response, "utf-8");
					Logcat.i(TAG, "tttt-->服务器端返回的数据为：" + jsonStr.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The dialog is dismissed before parsing, so it closes even when parsing
					// fails.
					if (showLoading && loadingFragment.getShowsDialog()) {
						loadingFragment.dismiss();
					}

					// Any exception from parsing, or thrown by requestSuccess itself, ends in
					// requestError(null), so listeners must accept a null error.
					T jsonObj = FastJsonUtil.fromJson(jsonStr,classOfT);
					listener.requestSuccess(jsonObj);

				} catch (Exception e) {
					e.printStackTrace();
					listener.requestError(null);
				}

			}
		};

	}


	/**
	 * add request to server
	 * @param request
	 * @param caller
	 */
	public static void addRequest(Request<?> request, Object caller) {
		// A null caller leaves the request untagged, and cancelAll cannot reach it.
		if (caller != null)
			request.setTag(caller);
		mRequestQueue.add(request);
	}

	/**
	 * cancel all the request by caller. 
	 * @param caller
	 */
	public static void cancelAll(Object caller) {
		// This removes every queued or in-flight request whose tag equals caller. Callers usually
		// pass the same object they posted with.
		mRequestQueue.cancelAll(caller);
	}

	/**
	 * response error request#
	 * 
	 * @return Response.ErrorListener
	 */
	protected static <T> Response.ErrorListener responseError(
			final RequestJsonListener<T> listener, final boolean showLoading, final LoadingFragment loadingFragment) {
		return new Response.ErrorListener() {
            /**
             * Callback method that an error has been occurred with the
             * provided error code and optional user-readable message.
             */
			@Override
			public void onErrorResponse(VolleyError error) {
				// The message and, when present, the raw response body are logged before the
				// listener is told.
				Log.e("onErrorResponse", error.getMessage(), error);
				if (null != error.networkResponse) {
					byte[] htmlBodyBytes = error.networkResponse.data;
					if (htmlBodyBytes.length > 0) {
						Log.e("onErrorResponse", new String(htmlBodyBytes),
								error);
					}
				}
				// The listener is called before the dialog is dismissed, the reverse of the
				// success path.
				listener.requestError(error);
				if (showLoading && (loadingFragment != null) && loadingFragment.getShowsDialog()) {
					loadingFragment.dismiss();
				}

			}
		};
	}
	
	
	/**
	 * request # (非JSON)
	 * 
	 * @return Response.Listener<byte[]>
	 */
	protected static Response.Listener<byte[]> responseListener(final IRequestListener listener,final boolean showLoading,
			final LoadingFragment loadingFragment) {
		return new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] response) {
				String jsonStr = null;
				try {
					// A failed decode leaves jsonStr null, which is what the listener then
					// receives.
					jsonStr = new String(response, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (showLoading && (loadingFragment != null) && loadingFragment.getShowsDialog()) {
					loadingFragment.dismiss();
				}

				// The raw listener type receives a String for its data.
				listener.requestSuccess(jsonStr);

			}
		};

	}
	
	/**
	 * response error request# (非JSON)
	 * 
	 * @return Response.ErrorListener
	 */
	protected static Response.ErrorListener responseError(final IRequestListener listener, final boolean showLoading, final LoadingFragment loadingFragment) {
		return new Response.ErrorListener() {
            /**
             * Callback method that an error has been occurred with the
             * provided error code and optional user-readable message.
             */
			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the JSON variant, nothing is logged here; the error goes straight to the
				// listener.
				listener.requestError(error);
				
				if (showLoading && (loadingFragment != null) && loadingFragment.getShowsDialog()) {
					loadingFragment.dismiss();
				}
				
			}
		};
	}
	
	
}
