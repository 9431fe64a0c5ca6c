/*
 * Sends the parameters as a JSON text body on a GET request, decodes the reply as gb2312 by
 * default, and converts a JSON object reply into nested Java maps and lists that the getters read
 * by key. The reply text, after "callback(" and line breaks are removed, is also kept in the
 * response field and returned by getString(). connectFake converts caller-supplied text the same
 * way without touching that field.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;

import com.eltevan.apps.zhhn.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class JsonToJson extends HttpData {

    private String requestCharset;
    private String responseCharset = "gb2312";
    protected Map<String, Object> responseData = new HashMap<>();
    /**
     * Package-private. It stays null until a connect reaches the read, and it keeps a trailing ")"
     * because only the parser's copy drops it.
     */
    String response;

    public JsonToJson() {
        setMethod(Method.GET);
    }

    public void setRequestCharset(String charset) {
        requestCharset = charset;
    }

    public void setResponseCharset(String charset) {
        responseCharset = charset;
    }

    @Override
    protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
        JSONObject json = new JSONObject();
        json.putAll(parameters);
        if (requestCharset == null) {
            out.write(json.toJSONString().getBytes());
        } else {
            out.write(json.toJSONString().getBytes(requestCharset));
        }

        Log.d("API", "Request: " + json.toJSONString());
    }

    /**
     * Returns the whole stored reply text, unlike getString(String), which reads one converted
     * value.
     */
    public String getString() {
        return response;
    }

    @SuppressLint("NewApi")
    @Override
    public void connect() {
        super.connect();
        if (super.isSuccess()) {
            try {
                response = getResponseString(responseCharset);
                // Only the opening "callback(" is removed here. The closing parenthesis stays in
                // the stored text and is dropped from the copy passed to the parser.
                response = response.replace("callback(", "");
                // The replace above removes "callback(" wherever it appears, inside values too.
                // Here only the CRLF pair is dropped, so a lone "\n" stays.
                response = response.replace("\r\n", "");
            } catch (Exception e) {
                response = "";
                e.printStackTrace();
            }
            Log.d("API", "Response: " + response);

            if (response.isEmpty()) {

                // An error already recorded is kept; NO_DATA is set only when none was.
                if (getError() == Error.NONE) {
                    setError(Error.NO_DATA);
                } else {

                    setError(getError());
                }
            } else {
                // A top-level array or bare value leaves json null, giving INVALID_DATA.
                String body = response.trim();
                // Example: {"a":1}) becomes {"a":1}; text without a trailing ")" is passed on
                // unchanged.
                if (body.endsWith(")")) {
                    body = body.substring(0, body.length() - 1);
                }
                Object parsed = JSONValue.parse(body);
                JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
                if (json == null) {
                    setError(Error.INVALID_DATA);
                } else {
                    responseData = getObject(json);
                }
            }
        }
    }

    // parses the given data instead of a server response
    @SuppressLint("NewApi")
    public void connectFake(String data) {
        super.connectFake();
        // This local shadows the response field, so getString() still returns the text from the
        // last connect.
        String response = data;

        if (response.isEmpty()) {
            setError(Error.NO_DATA);
        } else {
            // data must be non-null JSON object text; an array makes this cast throw
            // ClassCastException to the caller.
            JSONObject json = (JSONObject) JSONValue.parse(response);
            if (json == null) {
                setError(Error.INVALID_DATA);
            } else {
                responseData = getObject(json);
            }
        }
    }

    public Object get(String name) {
        Object o = null;
        try {
            // Returns null both for a missing key and for a key stored with a JSON null.
            o = responseData.get(name);
        } catch (Exception e) {
            // nothing
        }
        return o;
    }

    public String getString(String name) {
        String s = "";
        try {
            // A missing or JSON-null value makes toString throw, which is caught to give "".
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
            // "2.5", "" or a whole number beyond int range all give 0.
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

    @SuppressWarnings("unchecked")
    public Map<String, Object> getObject(String name) {
        // A value that is not a Map throws ClassCastException at this cast; a missing key gives
        // null.
        return (Map) get(name);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getArray(String name) {
        return (List) get(name);
    }

    /**
     * Converts recursively. Only the exact JSONObject and JSONArray classes are converted; values
     * such as Long, Double, Boolean or String are stored unchanged.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<>();
        for (final Object key : object.keySet())
        {
            Object value = object.get(key);
            if (value == null) {
                result.put(key.toString(), null);
            } else if (value.getClass() == JSONObject.class) {
                result.put(key.toString(), getObject((JSONObject) value));
            } else if (value.getClass() == JSONArray.class) {
                result.put(key.toString(), getArray((JSONArray) value));
            } else {
                result.put(key.toString(), value);
            }
        }
        return result;
    }

    /**
     * Mirrors getObject, keeping element order and null elements.
     */
    @SuppressWarnings("unchecked")
    private List<Object> getArray(JSONArray array) {
        List<Object> result = new ArrayList<>();
        for (final Object value : array) {
            if (value == null) {
                result.add(null);
            } else if (value.getClass() == JSONObject.class) {
                result.add(getObject((JSONObject) value));
            } else if (value.getClass() == JSONArray.class) {
                result.add(getArray((JSONArray) value));
            } else {
                result.add(value);
            }
        }
        return result;
    }

}
