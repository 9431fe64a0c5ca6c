package com.eltevan.apps.zhhn.api;

import com.eltevan.apps.zhhn.common.MD5;
import com.eltevan.apps.zhhn.log.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Klasse um mit Servern zu kommunizieren und Daten über HTTP als Multipart hochzuladen
 */
public abstract class MultipartToJson extends HttpDataUpload {

	private static final String DEFAULT_BOUNDARY = "++--__--++";

	private String responseCharset = "utf-8";
	private String myresponseData = "";
	private List<Map<String, String>> requestFiles = new ArrayList<Map<String, String>>();
	private Map<String, Object> responseData = new HashMap<String, Object>();
	private String boundary = DEFAULT_BOUNDARY;

	
	public MultipartToJson() {
		super();
		setMethod(Method.POST);
	}

	/**
	 * setzt den Boundary
	 * 
	 * @param boundary
	 *            ist der neue Boundary
	 */
	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	/**
	 * setzt der Server response Karakters
	 * 
	 * @param charset
	 *            ist der neue Zeichensatz
	 */
	public void setResponseCharset(String charset) {
		this.responseCharset = charset;
	}

	/**
	 * fuegt eine Datei zum Request hinzu
	 * 
	 * @param name
	 *            ist der Name des Formularfeldes
	 */
	public void putFile(String name, String filename, String contentType) {
		Map<String, String> file = new HashMap<String, String>();
		file.put("name", name);
		file.put("filename", MD5.md5(filename)+".jpge"); // Dateiname wird als MD5-Hash gesendet
		file.put("contentType", contentType);
		requestFiles.add(file);
	}

	@Override
	protected void writeBody(OutputStream out, Map<String, Object> parameters)
			throws IOException {
		DataOutputStream dos = new DataOutputStream(out);
		String log = "";

		for (String key : parameters.keySet()) {
			String value = "null";
			try {
				value = parameters.get(key).toString();
			} catch (Exception e) {
			}

			dos.writeBytes("--" + boundary + "\r\n");
			log += "--" + boundary + "\r\n";

			dos.writeBytes("Content-Disposition: form-data; name=\"" + key
					+ "\"\r\n");
			log += "Content-Disposition: form-data; name=\"" + key + "\"\r\n";

			dos.writeBytes("\r\n");
			log += "\r\n";

			dos.writeBytes(value);
			log += value;

			dos.writeBytes("\r\n");
			log += "\r\n";
		}

		for (Map<String, String> file : requestFiles) {
			String name = file.get("name");
			String filename = file.get("filename");
			String contentType = file.get("contentType");

			if (name == null || filename == null || contentType == null) {
				throw new IOException("File Information is null.");
			}

			dos.writeBytes("--" + boundary + "\r\n");
			log += "--" + boundary + "\r\n";

			dos.writeBytes("Content-Disposition: form-data; name=\"" + name
					+ "\";filename=\"" + filename + "\"\r\n");
			log += "Content-Disposition: form-data; name=\"" + name
					+ "\";filename=\"" + filename + "\"\r\n";

			dos.writeBytes("Content-Type: " + contentType + "\r\n");
			log += "Content-Type: " + contentType + "\r\n";

			dos.writeBytes("\r\n");
			log += "\r\n";

			writeFile(out, filename);
			log += "<Binary Data>"; // 二进制数据不翻译

			dos.writeBytes("\r\n");
			log += "\r\n";
		}

		dos.writeBytes("--" + boundary + "--\r\n");
		log += "--" + boundary + "--\r\n";
		dos.flush();
	}

	protected abstract void writeFile(OutputStream out, String filename)
			throws IOException;

	
	public void connect() {
		super.connect();

		if (super.isSuccess()) {
			String response = "";
			try {
				response = unwrapCallback(getResponseString(responseCharset)
						.replace("\r\n", "").trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			myresponseData = response;
			Log.d("API", "Response: " + response);

			if (response.isEmpty()) {
				setError(Error.NO_DATA);
			} else {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject person = null;
				try {
					Object value = jsonParser.nextValue();
					if (value instanceof JSONObject) {
						person = (JSONObject) value;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (person == null) {
					setError(Error.INVALID_DATA);
				} else {
					responseData = getObject(person);
				}
			}
		}
	}

	/**
	 * Liefert Content des Servers
	 * 
	 * @return String-Objekt, der zum Erhalten von Content vom Server genutzt wird.
	 */
	public String getMyresponseData() {
		return myresponseData;
	}

	/**
	 * Liefert einen Wert zu dem Namen
	 * 
	 * @param name
	 *            ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	public Object get(String name) {
		Object o = null;
		try {
			o = responseData.get(name);
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * Liefert einen String zu dem Namen
	 * 
	 * @param name
	 *            ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	public String getString(String name) {
		String s = "";
		try {
			s = responseData.get(name).toString();
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Liefert einen int zu dem Namen
	 * 
	 * @param name
	 *            ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	public int getInt(String name) {
		int i = 0;
		try {
			i = Integer.parseInt(getString(name));
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * Liefert einen double zu dem Namen
	 * 
	 * @param name
	 *            ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	public double getDouble(String name) {
		double d = 0;
		try {
			d = Double.parseDouble(getString(name));
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * Liefert ein Map<String, Object> zu dem Namen
	 * 
	 * @param name
	 *            ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getObject(String name) {
		return (Map<String, Object>) get(name);
	}

	/**
	 * Liefert ein List<Object> zu dem Namen
	 * 
	 * @param name ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getArray(String name) {
		return (List<Object>) get(name);
	}

	/**
	 * Liest die Werte innerhalb der JSONObject-Objekten und liefert eine
	 * HashMap zurück
	 * 
	 * @param object
	 *            ist das JSONObject-Objekt, dessen Werte gelesen werden.
	 * @return Map-Objekt mit dem Namen-Wertpaar
	 */
	private Map<String, Object> getObject(JSONObject object) {
		Map<String, Object> result = new HashMap<String, Object>();

		String ac0125 = "";
		String strMsg = "";
		boolean bSuccess;
		try {
			strMsg = object.getString("msg");
			bSuccess = object.getBoolean("success");
			result.put("result", "OK");
			result.put("msg", strMsg);
			result.put("success", bSuccess);
			// ac0125 ist optional
			try {
				ac0125 = object.getString("ac0125");
				result.put("ac0125", ac0125);
			} catch (Exception e) {
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

}
