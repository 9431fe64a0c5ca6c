/*
 * Runs one HTTP request over HttpURLConnection and records how it ended as an Error value. Callers
 * put headers and parameters, set URL, method, timeout and optionally a context, then call
 * connect(): GET puts parameters in the query string, POST hands them to the subclass's writeBody.
 * On status 200 the response stream is kept for getResponseString until close() or the next
 * connect(); other outcomes set error instead.
 */
package com.eltevan.apps.zhhn.api;

import android.content.Context;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.log.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HttpData {

	public static enum Error {
		NONE(0), INVALID_URL(11), INVALID_BODY(12), CONNECT(13), TIMEOUT(14), PROTOCOL(
				21), HTTP(31), NO_DATA(41), INVALID_DATA(42), UNKNOWN(99);

		private int code;

		private Error(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Looks up a constant by its number, e.g. 14 gives TIMEOUT; a number with no constant
		 * gives null.
		 */
		public static Error valueOf(int code) {
			Error[] constants = Error.values();
			for (Error e : constants) {
				if (e.code == code) {
					return e;
				}
			}
			return null;
		}
	}

	public static enum Method {
		GET, POST
	}

	private String url;

	/**
	 * Passed to setConnectTimeout in milliseconds; the default 0 means waiting without limit.
	 */
	private int timeout;

	private Method method = Method.POST;

	private Map<String, String> extendedHeader;

	private Map<String, Object> requestData;

	private Error error;

	private HttpURLConnection connection;

	private InputStream responseStream;

	private Context context;

	protected HttpData() {
		extendedHeader = new HashMap<String, String>();
		requestData = new HashMap<String, Object>();
	}

	public void putHeader(String key, String value) {
		extendedHeader.put(key, value);
	}

	public void putParameter(String key, Object value) {
		requestData.put(key, value);
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * With a context, connect() first asks the application whether there is a network and, when
	 * there is none, gives CONNECT without trying.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setMethod(Method method) {
		// Anything other than GET, null included, selects POST.
		if (method == Method.GET) {
			this.method = Method.GET;
		} else {
			this.method = Method.POST;
		}
	}

	public boolean isSuccess() {
		return true;
	}

	protected void setError(Error error) {
		this.error = error;
	}

	public String getURL() {
		return url;
	}

	public Error getError() {
		return error;
	}

	/**
	 * -1 when there is no connection (before connect, after close, or on an early failure) or the
	 * code cannot be read.
	 */
	public int getHttpResponseCode() {
		int result = -1;
		try {
			result = connection.getResponseCode();
		} catch (Exception ex) {
			//
		}
		return result;
	}

	/**
	 * Each step catches its own failure, so with nothing open it does nothing; both fields end
	 * null.
	 */
	public void close() {
		try {
			responseStream.close();
		} catch (Exception ex) {
			//
		} finally {
			responseStream = null;
		}
		try {
			connection.disconnect();
		} catch (Exception ex) {
			//
		} finally {
			connection = null;
		}
	}

	protected InputStream getResponseStream() {
		return responseStream;
	}

	/**
	 * Ends every line with \r\n, so "a\nb" becomes "a\r\nb\r\n"; a null charset uses the platform
	 * default. The stream stays open.
	 */
	protected String getResponseString(String charsetName) throws IOException {
		BufferedReader in;
		if (charsetName == null) {
			in = new BufferedReader(
					new InputStreamReader(getResponseStream()));
		} else {
			in = new BufferedReader(
					new InputStreamReader(getResponseStream(), charsetName));
		}
		StringBuffer sb = new StringBuffer();
		String line = in.readLine();
		while (line != null) {
			sb.append(line);
			sb.append("\r\n");
			line = in.readLine();
		}
		return sb.toString();
	}

	/**
	 * The text inside a JSONP wrapper, "callback(...)" or "(...)"; any other text is returned as
	 * it is, so "(" and ")" inside values stay.
	 */
	protected static String unwrapCallback(String response) {
		int open = response.indexOf('(');
		int close = response.lastIndexOf(')');
		if (open >= 0 && close > open) {
			String name = response.substring(0, open).trim();
			// "cb(1)" comes back unchanged, while "(1)" and "callback(1)" give "1".
			if (name.isEmpty() || name.equals("callback")) {
				return response.substring(open + 1, close);
			}
		}
		return response;
	}

	public void connect() {
		try {
			// A null URL is reported as INVALID_URL before close(), so an earlier connection and
			// stream are kept.
			if (url == null) {
				throw new MalformedURLException("URL is null.");
			}
			close();
			// Requires the application context to be an ActApplication; without a context the
			// check is skipped.
			if (context != null
					&& !((ActApplication) context.getApplicationContext()).hasNetWork()) {
				error = Error.CONNECT;
				return;
			}

			if (method == Method.GET) {
				StringBuffer param = new StringBuffer();
				if (url.contains("?")) {
					param.append('&');
				} else {
					param.append('?');
				}
				String key;
				for (Iterator<String> it = requestData.keySet().iterator(); it
						.hasNext();) {
					key = it.next();
					try {
						param.append(key
								+ "="
								+ URLEncoder.encode(requestData.get(key)
										.toString(), "UTF-8") + "&");
					} catch (Exception ex) {
					}
				}
				if (param.lastIndexOf("&") == param.length() - 1) {
					param.deleteCharAt(param.length() - 1);
				}
				connection = (HttpURLConnection) (new URL(url + param
						.toString())).openConnection();
			} else {
				connection = (HttpURLConnection) (new URL(url))
						.openConnection();
			}

			connection.setConnectTimeout(timeout);
			connection.setRequestMethod(method.toString());
			connection.setDoOutput(method == Method.POST);
			String key;
			for (Iterator<String> it = extendedHeader.keySet().iterator(); it
					.hasNext();) {
				key = it.next();
				connection.setRequestProperty(key, extendedHeader.get(key));
			}

			if (method == Method.POST) {
				try {
					OutputStream out = connection.getOutputStream();
					writeBody(out, requestData);
					out.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
					error = Error.INVALID_BODY;
					return;
				}
			}
			connection.connect();
			Log.d("API", url + " - HTTP "
					+ connection.getResponseCode());
			// Any other status, 201 and 204 included, ends as Error.HTTP with no stream.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				error = Error.NONE;
				responseStream = connection.getInputStream();
			} else {
				error = Error.HTTP;
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
			// ConnectException is a SocketException and lands here as CONNECT;
			// UnknownHostException is not, so it falls through to UNKNOWN.
			if (ex.getMessage().contains("timed out")) {
				error = Error.TIMEOUT;
			} else {
				error = Error.CONNECT;
			}
		} catch (SocketTimeoutException ex) {
			ex.printStackTrace();
			error = Error.TIMEOUT;
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			error = Error.INVALID_URL;
		} catch (ProtocolException ex) {
			ex.printStackTrace();
			error = Error.PROTOCOL;
		} catch (Exception ex) {
			ex.printStackTrace();
			error = Error.UNKNOWN;
		}
	}

	public void connectFake() {
		// Marks success without any request; no stream is opened, so getResponseString would then
		// throw.
		error = Error.NONE;
	}

	protected abstract void writeBody(OutputStream out,
			Map<String, Object> parameters) throws IOException;

}
