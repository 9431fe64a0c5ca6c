/*
 * Builds Volley POST requests whose result is the raw response bytes. When the body is
 * RequestParams, the constructor adds common fields, turns the params into an HttpEntity and sets
 * the retry policy. Those fields are the push ids, platform, app and OS versions, network type,
 * setup source and stored location, plus a per-request timestamp and a key derived from it. The
 * timestamp uses the application's stored last value, which every such request reads and updates,
 * so successive requests get strictly increasing stamps. Only a 200 response with non-empty data
 * counts as success; anything else is delivered as an error.
 */
package com.eltevan.apps.zhhn.communication.web;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Volley结合HttpEntity上传文件或者字节流实现类
 */
class ByteArrayRequest extends Request<byte[]> {
	private static String TAG = ByteArrayRequest.class.getSimpleName();

	/**
	 * Called on the delivery side with the bytes accepted by parseNetworkResponse.
	 */
	private final Response.Listener<byte[]> mListener;
	/**
	 * May be a RequestParams, a String or a Map; each is turned into the body differently in
	 * getParams and getBody.
	 */
	private Object mPostBody = null;
	/**
	 * Set only for RequestParams bodies; when non-null it decides both the body bytes and the
	 * content type.
	 */
	private HttpEntity httpEntity = null;

	public ByteArrayRequest(int method, String url, Object postBody,
			Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		this.mPostBody = postBody;
		this.mListener = listener;

		// Only RequestParams bodies get the extra fields, the signature and the custom retry
		// policy; String and Map bodies keep Volley's defaults.
		if (mPostBody != null && mPostBody instanceof RequestParams) {
			
	        // The device id is used only when channelId is empty and the device id is all digits;
	        // in every other case regId ends up as channelId.
	        String regId = Utils.getDeviceID();
	        ActApplication zhcsApp = ActApplication.getInstance();
			if(!TextUtils.isEmpty(zhcsApp.channelId)){
				regId = zhcsApp.channelId;
			}
			
			if (!TextUtils.isDigitsOnly(regId)) {
				regId = zhcsApp.channelId;
			}
			
			RequestParams params = (RequestParams)mPostBody;
			params.put("y0102", regId );
			params.put("y0103", zhcsApp.userPushId);
			params.put("y0105", "ANDROID");
			
			Log.i("volley", "y0102: "+regId+"y0103: "+zhcsApp.userPushId);
			
			// If the package lookup fails, appversion is sent as an empty string instead of
			// aborting the request.
			String appversion = "";
			try {
				PackageInfo pi = zhcsApp.getPackageManager().getPackageInfo(zhcsApp.getPackageName(), 0);
				appversion = pi.versionName;
			} catch (Exception e) {
				//ignore
				e.printStackTrace();
			}
			
			// Likewise, a failure to read the network type leaves connecttype empty.
			String connecttype = "";
			try {
				connecttype = zhcsApp.getCurrentNetworkType();
			} catch (Exception e) {
				//ignore
				e.printStackTrace();
			}
			
			params.put("appversion", appversion);
			// Each timestamp must differ from the last one stored. Two requests in the same
			// millisecond get 1000 and 1001; a clock at or before the stored value gets one more.
			long ll_currentMillion = System.currentTimeMillis();
			long lastMillions = zhcsApp.getLastMillionsHttp();
			// A stored value of 0 means no request has been stamped yet, so the clock value is
			// taken as is.
			if(lastMillions == 0l){
				zhcsApp.setLastMillionsHttp(ll_currentMillion);
			}else{
				if(ll_currentMillion<=lastMillions ){
					ll_currentMillion = lastMillions + 1;
				}
				zhcsApp.setLastMillionsHttp(ll_currentMillion);
			}
			
			params.put("timestamp", ll_currentMillion+"");
			// The key is computed from the adjusted timestamp and regId, so it changes with every
			// request and must use the same timestamp string that was sent.
			params.put("key", Utils.getGeneralKey(String.valueOf(ll_currentMillion), "YOUR_APP_SECRET", regId));
			
			
			String osversion = "android" + Build.VERSION.RELEASE;
			params.put("osversion", osversion);
			params.put("appversion", appversion);
			params.put("connecttype", connecttype);
			params.put("setupsource", zhcsApp.getSetupSource(zhcsApp.getString(R.string.item_setup_source)));
			// Any location part missing from preferences is sent as "未知" rather than left blank.
			String localprovince = zhcsApp.getPrefString("localprovince", "");
			if(TextUtils.isEmpty(localprovince)){
				localprovince = "未知";
			}
			String localcity = zhcsApp.getPrefString("localcity", "");
			if(TextUtils.isEmpty(localcity)){
				localcity = "未知";
			}
			String localcounty = zhcsApp.getPrefString("localcounty", "");
			if(TextUtils.isEmpty(localcounty)){
				localcounty = "未知";
			}
			
			//上传位置
			params.put("localprovince", localprovince);
			params.put("localcity", localcity);
			params.put("localcounty", localcounty);
			// The entity is built after every put, so it carries all of the fields added above.
			httpEntity = ((RequestParams) mPostBody).getEntity();
			Log.d("222", ((RequestParams) mPostBody).getParamsList().toString());
			
			// A 30-second timeout with zero retries means a timed-out POST fails once instead of
			// being sent again.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(
					30000,0, 1.0f);
			setRetryPolicy(retryPolicy);

		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {

		// A Map body is handed to Volley's form encoding only when no entity exists; for
		// RequestParams and String bodies this returns null.
		if (httpEntity == null && mPostBody != null
				&& (mPostBody instanceof Map)) {
			return (Map<String, String>) mPostBody;
		} else {
			return null;
		}

	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The base class may return an empty map; it is replaced with a new HashMap so the
		// returned headers can be modified.
		Map<String, String> headers = super.getHeaders();

		if (headers == null
				|| headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}

		return headers;
	}

	@Override
	public String getBodyContentType() {

		// Without an entity this returns null, so String and Map bodies carry no content type from
		// this class.
		return httpEntity != null ? httpEntity.getContentType().getValue()
				: null;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A String body is sent as UTF-8; an empty string means no body. If encoding fails,
		// control falls through to the entity and base-class path.
		if (mPostBody != null && mPostBody instanceof String) {

			final String postString = (String) mPostBody;
			if (postString.length() == 0) {
				return null;
			}
			try {
				return postString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		byte[] body = null;

		// The entity is copied into memory. A write failure returns null, which sends the request
		// with no body rather than a partial one.
		if (httpEntity != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				httpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			body = bos.toByteArray();
		} else {
			// For a Map body, the base class encodes the map returned by getParams.
			body = super.getBody();
		}

		return body;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(
			NetworkResponse response) {
		Response<byte[]> result;
		// Any status other than 200, and any null or empty body, becomes the same "操作失败" error, so
		// listeners cannot tell these cases apart.
		if (response.statusCode != 200) {
			result = Response.error(new VolleyError("操作失败"));
		} else {
			try {
				if (  response.data != null) {
					if (response.data.length > 0) {
						result = Response.success(response.data,
								HttpHeaderParser.parseCacheHeaders(response));
					} else {
						result = Response.error(new VolleyError("操作失败"));
					}
				} else {
					result = Response.error(new VolleyError("操作失败"));
				}

			} catch (Exception e) {
				// An exception while parsing the cache headers is reported as a ParseError instead
				// of crashing the network thread.
				return Response.error(new ParseError(e));
			}
		}

		return result;
	}

	@Override
	protected void deliverResponse(byte[] response) {

		mListener.onResponse(response);
	}
}
