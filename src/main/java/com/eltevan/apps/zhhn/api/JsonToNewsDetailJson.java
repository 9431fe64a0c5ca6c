/*
 * Fetches a news detail with a GET request whose body is left empty, decodes the reply as gb2312
 * by default, and strips the callback wrapper and line breaks. The reply is then parsed as a JSON
 * object with org.json. getObject copies a fixed set of fields into responseData and defaults four
 * optional ones to "". The getters read those fields by key.
 */
package com.eltevan.apps.zhhn.api;

import android.text.TextUtils;

import com.eltevan.apps.zhhn.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonToNewsDetailJson extends HttpData {
    private String requestCharset;
    private String responseCharset = "gb2312";
    protected Map<String, Object> responseData = new HashMap<>();

    public JsonToNewsDetailJson() {
        setMethod(Method.GET);
    }

    public void setRequestCharset(String charset) {
        requestCharset = charset;
    }

    public void setResponseCharset(String charset) {
        responseCharset = charset;
    }

    /**
     * Writes nothing, so the parameters passed in do not reach the request body.
     */
    @Override
    protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
    }

    @Override
    public void connect() {
        super.connect();
        if (super.isSuccess()) {
            String response = "";
            try {
                response = getResponseString(responseCharset);
                // A null reply skips these replacements; the trim below then throws, and the catch
                // turns the reply into an empty response.
                if (!TextUtils.isEmpty(response)) {
                    response = response.replace("callback(", "");
                    response = response.replace("\r\n", "");
                }
                // Only the closing ")" of the callback wrapper is removed; ")" inside values stays.
                response = response.trim();
                if (response.endsWith(")")) {
                    response = response.substring(0, response.length() - 1);
                }

            } catch (Exception e) {
                response = "";
                e.printStackTrace();
            }
            Log.d("API", "Response: " + response);

            if (response.isEmpty()) {
                setError(Error.NO_DATA);
            } else {
                JSONTokener jsonParser = new JSONTokener(response);
                JSONObject person = new JSONObject();
                try {
                    // A top-level array or bare value leaves person null, giving INVALID_DATA.
                    Object value = jsonParser.nextValue();
                    person = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {
                    // Here person still holds the empty object created above. INVALID_DATA is set,
                    // and getObject still runs on that object, replacing responseData with an
                    // empty map.
                    e.printStackTrace();
                    setError(Error.INVALID_DATA);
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
            // Returns null for a missing key; after a complete copy no stored value is null.
            o = responseData.get(name);
        } catch (Exception e) {
            // nothing
        }
        return o;
    }

    public String getString(String name) {
        String s = "";
        try {
            // A missing key gives "". After a complete copy every key holds a String, and missing
            // optional fields read as "".
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
            // Every stored value is text, so the number is parsed from it; "", "2.5" or a value
            // beyond int range give 0.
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
     * All stored values are Strings, so any present key throws ClassCastException here, and a
     * missing key gives null. getArray below behaves the same way.
     */
    public Map<String, Object> getObject(String name) {
        return (Map) get(name);
    }

    public List<Object> getArray(String name) {
        return (List) get(name);
    }

    /**
     * ab0102, ab0104, ab0109, ab0110, aa0007, ab0203, ab0204, ab0205, isfavorites and share_link
     * are required. All reads come before any put, so one missing field leaves the result empty
     * with no "result" key. ab0117, subject_sign, web_link and newstype become "" when missing or
     * JSON null.
     */
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<>();
        try {
            String ab0102 = object.getString("ab0102");
            String ab0104 = object.getString("ab0104");
            String ab0109 = object.getString("ab0109");
            String ab0110 = object.getString("ab0110");
            String aa0007 = object.getString("aa0007");
            String ab0203 = object.getString("ab0203");
            String ab0204 = object.getString("ab0204");
            String ab0205 = object.getString("ab0205");
            String ab0117 = "";
            if (!object.isNull("ab0117")) {
                ab0117 = object.getString("ab0117");
            }
            String subject_sign = "";
            if (!object.isNull("subject_sign")) {
                subject_sign = object.getString("subject_sign");
            }
            String isfavorites = object.getString("isfavorites");
            String share_link = object.getString("share_link");
            String web_link = "";
            if (!object.isNull("web_link")) {
                web_link = object.getString("web_link");
            }
            String newstype = "";
            if (!object.isNull("newstype")) {
                newstype = object.getString("newstype");
            }
            result.put("result", "OK");
            result.put("ab0117", ab0117);
            result.put("subject_sign", subject_sign);
            result.put("ab0102", ab0102);
            result.put("ab0104", ab0104);
            result.put("ab0109", ab0109);
            result.put("ab0110", ab0110);
            result.put("aa0007", aa0007);
            result.put("ab0203", ab0203);
            // These two puts repeat keys written just above with the same values, so the map does
            // not change.
            result.put("ab0110", ab0110);
            result.put("aa0007", aa0007);
            result.put("ab0204", ab0204);
            result.put("ab0205", ab0205);
            result.put("isfavorites", isfavorites);
            result.put("share_link", share_link);
            result.put("web_link", web_link);
            result.put("newstype", newstype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
