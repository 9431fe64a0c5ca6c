/*
 * Checks that a ByteArrayRequest POST body holds the caller's parameters plus the key, OS, setup
 * source and city fields.
 */
package com.eltevan.apps.zhhn.communication.web;

import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.eltevan.apps.zhhn.AppTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The form that the app's Volley posts send. */
public class ByteArrayRequestTest extends AppTest {

	@Test
	public void postBodyCarriesTheDeviceAndPlaceFields() throws Exception {
		RequestParams params = new RequestParams();
		params.put("customerid", "1");
		ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, "http://api.example:8686/zhhn/GetHomeInfo.action",
				params, response -> { }, error -> { });
		// The body is decoded as UTF-8 and only checked for these fragments, so field order does
		// not matter.
		String body = new String(request.getBody(), StandardCharsets.UTF_8);
		assertTrue(body, body.contains("customerid=1") && body.contains("&key=") && body.contains("osversion=android")
				&& body.contains("setupsource=") && body.contains("localcity="));
	}
}
