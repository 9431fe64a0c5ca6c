/*
 * Posts the parameters as Map.toString text, decodes the reply as gb2312 by default, removes line
 * breaks and the callback wrapper, and parses a JSON object with org.json. getObject copies a
 * fixed list of login fields into responseData, which the getters read by key. A failure before
 * the copy records NO_DATA or INVALID_DATA and leaves responseData unchanged.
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

public class JsonToLoginJson extends HttpData {

    private String requestCharset;
    private String responseCharset = "gb2312";
    /**
     * Replaced by each successful parse. It then holds every listed key, with null for any
     * optional field the reply lacked.
     */
    protected Map<String, Object> responseData = new HashMap<>();

    public JsonToLoginJson() {
        setMethod(Method.POST);
    }

    public void setRequestCharset(String charset) {
        requestCharset = charset;
    }

    public void setResponseCharset(String charset) {
        responseCharset = charset;
    }

    @Override
    protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
        if (requestCharset == null) {
            // The body is Map.toString output such as {id=7, name=x}, not JSON. With no request
            // charset the platform default encoding is used.
            out.write(parameters.toString().getBytes());
        } else {
            out.write(parameters.toString().getBytes(requestCharset));
        }

        Log.d("API", "Request: " + parameters.toString());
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
                // This empty object is always overwritten, either by the parse result or by null.
                JSONObject person = new JSONObject();
                try {
                    // A top-level array or bare value gives null here.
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
            // A key stored with null, as any absent optional field is, gives "" here while get
            // returns null.
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
            // Values are stored as strings, so getInt parses their text; "", "2.5" or a number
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

    @SuppressWarnings("unchecked")
    public Map<String, Object> getObject(String name) {
        // Every value here is a String, Boolean or null, so a key holding a String or Boolean
        // throws ClassCastException; a missing or null key gives null.
        return (Map) get(name);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getArray(String name) {
        // The same rule applies: only a missing or null key returns without ClassCastException.
        return (List) get(name);
    }

    /**
     * All fields are read in order. msg and success must be present; any other missing field is
     * stored as null without ending the copy.
     */
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<>();
        try {
            String strMsg = object.getString("msg");
            boolean bSuccess = object.getBoolean("success");
            // "result" is "OK" whenever msg and success were read, even when success is false.
            result.put("result", "OK");
            result.put("msg", strMsg);
            result.put("success", bSuccess);
            // optString turns numbers and booleans into text, e.g. 3 into "3". The null fallback
            // is put when the field is missing, so the key always exists.
            String customerid = object.optString("customerid", null);
            result.put("customerid", customerid);
            String username = object.optString("username", null);
            result.put("username", username);
            String userid = object.optString("userid", null);
            result.put("userid", userid);
            String ac0125 = object.optString("ac0125", null);
            result.put("ac0125", ac0125);
            String fileName = object.optString("fileName", null);
            result.put("fileName", fileName);
            String ispolice = object.optString("ispolice", null);
            result.put("ispolice", ispolice);
            String isclock = object.optString("isclock", null);
            result.put("isclock", isclock);
            String isreporter = object.optString("isreporter", null);
            result.put("isreporter", isreporter);
            String isinoutmanager = object.optString("isinoutmanager", null);
            result.put("isinoutmanager", isinoutmanager);
            String ac0133 = object.optString("ac0133", null);
            result.put("ac0133", ac0133);
            String ac0132 = object.optString("ac0132", null);
            result.put("ac0132", ac0132);
            String attestationn = object.optString("attestationn", null);
            // The value read from "attestationn" is stored under the key "attestation", so it must
            // be read back under that name.
            result.put("attestation", attestationn);
            String graden = object.optString("graden", null);
            result.put("graden", graden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
