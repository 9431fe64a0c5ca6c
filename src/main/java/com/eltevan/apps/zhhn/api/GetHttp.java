/*
 * An HttpData that posts its parameters as one JSON object and keeps the reply as text. connect()
 * runs the base request, then reads the whole body with responseCharset into httpData; the
 * name-based getters read responseData and fall back to null, "", 0 or 0.0 instead of throwing.
 */
package com.eltevan.apps.zhhn.api;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

public class GetHttp extends HttpData{

	private String requestCharset;

	private String responseCharset = "utf-8";

	protected Map<String,Object> responseData = new HashMap<String,Object>();

	public GetHttp() {
		this.setMethod(Method.POST);
	}
	
	
	public void setRequestCharset(String charset) {
		requestCharset = charset;
	}

	public void setResponseCharset(String charset) {
		responseCharset = charset;
	}


	@SuppressWarnings("unchecked")
	protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
		JSONObject json = new JSONObject();
		json.putAll(parameters);
		// With no request charset set, getBytes uses the platform default encoding.
		if (requestCharset == null) {
			out.write(json.toJSONString().getBytes());
		} else {
			out.write(json.toJSONString().getBytes(requestCharset));
		}
	}
	
	
	protected String httpData;
	
	@Override
	public void connect() {
		super.connect();
		// HttpData.isSuccess() returns true, so the body is read even after a failed request;
		// there the stream is null, reading throws, and httpData becomes "".
		if (super.isSuccess()) {
			try {
				httpData = getResponseString(responseCharset);
			} catch (Exception ex) {
				httpData = "";
				ex.printStackTrace();
			}
		}
	}
	
	public String getString() {
		return httpData;
	}

	public Object get(String name) {
		Object result = null;
		try {
			result = responseData.get(name);
		} catch (Exception ex) {
			result = null;
		}
		return result;
	}

	public String getString(String name) {
		String result = "";
		try {
			result = responseData.get(name).toString();
		} catch (Exception ex) {
			result = "";
		}
		return result;
	}

	/**
	 * Parses getString(name): "12" gives 12, while a missing key ("") or "1.5" gives 0.
	 */
	public int getInt(String name) {
		int result = 0;
		try {
			result = Integer.parseInt(getString(name));
		} catch (Exception ex) {
			result = 0;
		}
		return result;
	}

	public double getDouble(String name) {
		double result = 0.00;
		try {
			result = Double.parseDouble(getString(name));
		} catch (Exception ex) {
			result = 0;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public Map<String,Object> getObject(String name) {
		return (Map<String, Object> ) get(name);
	}

}
