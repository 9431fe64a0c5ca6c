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
 * Login POST request class. Its body is Map.toString() text such as {id=5, name=a}, and the JSONP
 * response is decoded as gb2312 by default.
 */
public class JsonToLoginJson extends HttpData {

    private String requestCharset;
    private String responseCharset = "gb2312";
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
                response = response.replace("callback", "");
                response = response.replace("\r\n", "");
                // Every "(" and ")" is removed anywhere in the text, so a value "a(b)" arrives as
                // "ab".
                response = response.replace("(", "");
                response = response.replace(")", "");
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
                    // A top-level array or bare value makes this cast throw ClassCastException,
                    // which this method does not catch.
                    person = (JSONObject) jsonParser.nextValue();
                } catch (JSONException e) {
                    // person keeps the empty object here, so no error is set and responseData
                    // becomes an empty map.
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

    /**
     * A missing key or null value gives "". getInt and getDouble then fall back to 0.
     */
    public String getString(String name) {
        String s = "";
        try {
            s = responseData.get(name).toString();
        } catch (Exception e) {
            // nothing
        }
        return s;
    }

    public int getInt(String name) {
        int i = 0;
        try {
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
        return (Map) get(name);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getArray(String name) {
        return (List) get(name);
    }

    /**
     * All fields are read in order, and the first missing one ends the copy. For example, without
     * ispolice the map holds result, msg, success and customerid through fileName, but nothing
     * after them.
     */
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<>();
        try {
            String strMsg = object.getString("msg");
            boolean bSuccess = object.getBoolean("success");
            result.put("result", "OK");
            result.put("msg", strMsg);
            result.put("success", bSuccess);
            String customerid = object.getString("customerid");
            result.put("customerid", customerid);
            String username = object.getString("username");
            result.put("username", username);
            String userid = object.getString("userid");
            result.put("userid", userid);
            String ac0125 = object.getString("ac0125");
            result.put("ac0125", ac0125);
            String fileName = object.getString("fileName");
            result.put("fileName", fileName);
            String ispolice = object.getString("ispolice");
            result.put("ispolice", ispolice);
            String isclock = object.getString("isclock");
            result.put("isclock", isclock);
            String isreporter = object.getString("isreporter");
            result.put("isreporter", isreporter);
            String isinoutmanager = object.getString("isinoutmanager");
            result.put("isinoutmanager", isinoutmanager);
            String ac0133 = object.getString("ac0133");
            result.put("ac0133", ac0133);
            String ac0132 = object.getString("ac0132");
            result.put("ac0132", ac0132);
            // Read from "attestationn" but stored under the key "attestation".
            String attestationn = object.getString("attestationn");
            result.put("attestation", attestationn);
            String graden = object.getString("graden");
            result.put("graden", graden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
