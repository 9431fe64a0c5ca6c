package com.eltevan.apps.zhhn.communication.web;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Text parameters of a Volley POST, sent form-urlencoded in UTF-8. They are kept in a hash map, so
 * getParamsList() gives them in the map's order, not the order they were put in. Null keys or
 * values are left out.
 */
public class RequestParams {

	private final ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/**
	 * The body as it stands now; parameters put later are not in it.
	 */
	public HttpEntity getEntity() {
		try {
			return new UrlEncodedFormEntity(getParamsList(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
