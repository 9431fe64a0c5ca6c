/*
 * Sends the parameters as a JSON text body on a GET request, then turns the server reply into
 * plain Java maps and lists that the typed getters read by key. connect first rewrites a
 * {"data":...} wrapper into a JSON array. A reply that parses as an array is kept raw in jArray,
 * and an object is converted recursively. Text that json-simple cannot parse is retried through
 * unwrapCallback and org.json, keeping only msg and success. The getters return null, "" or 0
 * instead of throwing when a key is missing or a value does not convert.
 */
package com.eltevan.apps.zhhn.api;

import android.annotation.SuppressLint;

import com.eltevan.apps.zhhn.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class JosnToJdcInfo extends HttpData {

    private String requestCharset;
    /**
     * Used only by connect when decoding the reply; connectFake takes text that is already
     * decoded.
     */
    private String responseCharset = "gb2312";
    /**
     * Starts empty, so the getters return their defaults before any reply is parsed. A successful
     * parse replaces the whole map rather than merging into it.
     */
    private Map<String, Object> responseData = new HashMap<String, Object>();

    /**
     * Set only when the reply text parses as a JSON array; a later call that parses an object does
     * not clear it.
     */
    private JSONArray jArray;

    public JosnToJdcInfo() {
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
        // With no request charset the platform default encoding is used.
        if (requestCharset == null) {
            out.write(json.toJSONString().getBytes());
        } else {
            out.write(json.toJSONString().getBytes(requestCharset));
        }

        Log.d("API", "Request: " + json.toJSONString());
    }

    @SuppressLint("NewApi")
    @Override
    public void connect() {
        super.connect();
        // When the transfer failed nothing is parsed and responseData keeps its earlier contents.
        if (super.isSuccess()) {
            String response = "";
            try {
                response = getResponseString(responseCharset);
                // turn a {"data":{...}} wrapper into an array
                if (response.contains("{\"data\":")) {
                    // replace rewrites every occurrence, not just the leading one. Example:
                    // {"data":{"a":1}} becomes [{"a":1}}, and the step below turns the last "}}"
                    // into "}]", giving [{"a":1}].
                    response = response.replace("{\"data\":", "[");
                    // only the last "}}", which closes the wrapper, is turned into "}]"
                    int end = response.lastIndexOf("}}");
                    if (end >= 0) {
                        response = response.substring(0, end) + "}]" + response.substring(end + 2);
                    }
                }
            } catch (Exception e) {
                // A read failure leaves the text empty, so parsing below is skipped and only
                // NO_DATA is recorded.
                response = "";
                setError(Error.NO_DATA);
                e.printStackTrace();
            }
            Log.d("API", "Response: " + response);

            // An empty reply after a successful read sets no error on this path.
            if (!response.isEmpty()) {
                try {
                    // json-simple returns null for text it cannot parse. An array reply makes this
                    // cast throw ClassCastException, which is handled below.
                    JSONObject json = (JSONObject) JSONValue.parse(response);
                    if (json == null) {
                        // fall back to a JSONP callback(...) response
                        response = unwrapCallback(response).replace("\r\n", "");
                        JSONTokener jsonParser = new JSONTokener(response);
                        org.json.JSONObject person = new org.json.JSONObject();
                        try {
                            person = (org.json.JSONObject) jsonParser.nextValue();
                        } catch (JSONException e) {
                            // Malformed data is reported as INVALID_DATA below.
                            person = null;
                            e.printStackTrace();
                        }

                        if (person == null) {
                            setError(Error.INVALID_DATA);
                        } else {
                            // getObject1 keeps only msg and success, so any other field in this
                            // fallback reply is not reachable through the getters.
                            responseData = getObject1(person);
                        }
                    } else {
                        responseData = getObject(json);
                    }
                } catch (ClassCastException e) {
                    // The same text is parsed again as an array, and responseData is left
                    // unchanged.
                    jArray = (JSONArray) JSONValue.parse(response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Null unless a reply was an array; the elements are raw json-simple values, not the converted
     * maps and lists.
     */
    public JSONArray getJarray() {
        return jArray;
    }

    /**
     * Both reads happen before any put, so if msg or success is missing or of the wrong type the
     * map comes back empty, with no "result" key and no error set.
     */
    private Map<String, Object> getObject1(org.json.JSONObject object) {

        String strMsg;
        boolean bSuccess;

        Map<String, Object> result = new HashMap<String, Object>();
        try {
            strMsg = object.getString("msg");
            bSuccess = object.getBoolean("success");

            result.put("result", "OK");
            result.put("msg", strMsg);
            result.put("success", bSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // parses the given data instead of a server response
    @SuppressLint("NewApi")
    public void connectFake(String data) {
        // data must be non-null JSON object text. An array makes the cast below throw
        // ClassCastException to the caller, and the data-wrapper rewrite is not applied.
        super.connectFake();
        String response = data;

        Log.d("API", "Response: " + response);

        if (response.isEmpty()) {
            setError(Error.NO_DATA);
        } else {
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
            // A missing or null value makes toString throw, which is caught to give "". Numbers
            // keep their text form, e.g. 5 gives "5".
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
            // Parses the string form, so "2.5", "" or a whole number beyond int range all give 0.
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
        // The cast is checked at run time: a value that is not a Map throws ClassCastException to
        // the caller, while a missing key gives null.
        return (Map) get(name);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getArray(String name) {
        return (List) get(name);
    }

    /**
     * Converts nested objects to HashMaps and arrays to ArrayLists recursively. The exact class
     * test means only JSONObject and JSONArray themselves are converted; Long, Double, Boolean and
     * String values are stored as they are.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<String, Object>();
        Iterator<?> i = object.keySet().iterator();

        while (i.hasNext()) {
            Object key = i.next();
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
        List<Object> result = new ArrayList<Object>();
        Iterator<?> i = array.iterator();
        while (i.hasNext()) {
            Object value = i.next();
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
