package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;

import com.eltevan.apps.zhhn.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Klasse um mit Servern zu kommunizieren und Daten über HTTP zu erhalten
 */
public class JsonToVersionJson extends HttpData {

	private String requestCharset;
	private String responseCharset = "gb2312";
	
	protected Map<String, Object> responseData = new HashMap<String, Object>();

	/**
	 * Konstruktor, der initialisierende Aufgaben übernimmt.
	 */
	public JsonToVersionJson() {
		super();
		setMethod(Method.POST);
	}

	protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
	}

	@SuppressLint("NewApi") 
	public void connect() {
		super.connect();
		
		// Die übertragenen Daten im JSON-Format werden zu Map-Objekten geparst
		if (super.isSuccess()) {
			String response = "";
			try {
				response = unwrapCallback(getResponseString(responseCharset).replace("\r\n", "").trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("API", "Response: " + response);
			
			if (response.isEmpty()) {
				setError(Error.NO_DATA);
			} else {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject person = new JSONObject();
				try {
					Object value = jsonParser.nextValue();
					person = value instanceof JSONObject ? (JSONObject) value : null;
				} catch (JSONException e) {
					e.printStackTrace();
					person = null;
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
	 * Liefert einen Wert zu dem Namen
	 * 
	 * @param name ist der Name des Wertes.
	 * @return Wert wird verwendet.
	 */
	public Object get(String name) {
		Object o = null;
		try {
			o =  responseData.get(name);
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * Liefert einen String zu dem Namen
	 * 
	 * @param name ist der Name des Wertes.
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
	 * @param name ist der Name des Wertes.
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
	 * @param name ist der Name des Wertes.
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
	 * @param name ist der Name des Wertes.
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
	 * Liest die Werte innerhalb der JSONObject-Objekten und liefert eine HashMap zurück
	 * 
	 * @param object ist das JSONObject-Objekt, dessen Werte gelesen werden.
	 * @return Map-Objekt mit dem Namen-Wertpaar
	 */
	private Map<String, Object> getObject(JSONObject object) {
		Map<String, Object> result = new HashMap<String, Object>();

			String strMsg;
			try {
				strMsg = object.getString("version");
				
				final String strDownUrl = object.getString("downloadurl");
				result.put("result", "OK");
				result.put("version", strMsg);
				result.put("downloadurl", strDownUrl);
				
				final String strVersion_test = object.getString("version_test");
				result.put("version_test", strVersion_test);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		return result;
	}

	public void setRequestCharset(String charset) {
		this.requestCharset = charset;
	}

	public void setResponseCharset(String charset) {
		this.responseCharset = charset;
	}

	
}
