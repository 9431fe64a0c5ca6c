/*
 * Posts a request whose body is left empty, decodes the reply as gb2312 by default, removes line
 * breaks and the callback wrapper, and parses a JSON object with org.json. Only the paradetail
 * field is copied into responseData, under its own name, next to "result".
 */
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

public class JsonToUserJson extends HttpData {

    private String requestCharset;
    private String responseCharset = "gb2312";
    protected Map<String, Object> responseData = new HashMap<>();

    public JsonToUserJson() {
        setMethod(Method.POST);
    }

    public void setRequestCharset(String charset) {
        requestCharset = charset;
    }

    public void setResponseCharset(String charset) {
        responseCharset = charset;
    }

    /**
     * Writes nothing, so the parameters passed in are not sent in the body.
     */
    @Override
    protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
    }

    @SuppressLint("NewApi")
    @Override
    public void connect() {
        super.connect();
        if (super.isSuccess()) {
            String response = "";
            try {
                // strip the JSONP callback(...) wrapper
                response = getResponseString(responseCharset);
                response = unwrapCallback(response.replace("\r\n", ""));

            } catch (Exception e) {
                response = "";
                e.printStackTrace();
            }
            Log.d("API", "Response: " + response);

            if (response.isEmpty()) {
                // A failed read also ends here, because the catch above leaves the text empty.
                setError(Error.NO_DATA);
            } else {
                JSONTokener jsonParser = new JSONTokener(response);
                // Always overwritten, either by the parse result or by null.
                JSONObject person = new JSONObject();
                try {
                    // A top-level array or bare value leaves person null, giving INVALID_DATA.
                    Object value = jsonParser.nextValue();
                    person = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                    // Malformed data is reported as INVALID_DATA below.
                    person = null;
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

    public Object get(String name) {
        Object o = null;
        try {
            o = responseData.get(name);
        } catch (Exception e) {
            // nothing
        }
        return o;
    }

    public String getString(String name) {
        String s = "";
        try {
            // A missing key, including paradetail when the copy failed, gives "".
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
            // paradetail is stored as text, so getInt("paradetail") gives 0 unless that text is a
            // whole number within int range.
            i = Integer.parseInt(getString(name));
        } catch (Exception e) {
            // nothing
        }
        return i;
    }

    public double getDouble(String name) {
        double d = 0;
        try {
            d = Double.parseDouble(getString(name));
        } catch (Exception e) {
            // nothing
        }
        return d;
    }

    /**
     * Both stored values are Strings, so a present key throws ClassCastException here; a missing
     * key gives null.
     */
    public Map<String, Object> getObject(String name) {
        return (Map) get(name);
    }

    public List<Object> getArray(String name) {
        return (List) get(name);
    }

    /**
     * If paradetail is missing, the map comes back empty with no "result" key, and no error is
     * set. A number in paradetail is stored as its text, e.g. 4 as "4".
     */
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<>();
        try {
            String strMsg = object.getString("paradetail");
            result.put("result", "OK");
            result.put("paradetail", strMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
