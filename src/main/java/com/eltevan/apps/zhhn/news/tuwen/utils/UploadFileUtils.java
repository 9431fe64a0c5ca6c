/*
 * Sends files as a multipart upload together with a set of common parameters: device and channel
 * ids, timestamp, request key, OS and app versions, network type, install source and stored
 * location. The call waits for the response text from MultipartUpload.doPost, parses it as JSON,
 * and shows the server's msg in a toast on the UI thread. Subclasses supply uploadEnd, which runs
 * only after a success reply.
 */
package com.eltevan.apps.zhhn.news.tuwen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.MultipartUpload;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 图文直播通用的上传方法
 */

@SuppressWarnings("ALL")
public abstract class UploadFileUtils {

    @SuppressWarnings("static-access")
    public void upLoadFile(final Context context, String url, Map<String, String> param, String key, ArrayList<String> path) {
        if (param != null) {
            String deviceID = ActApplication.getInstance().channelId;// 设备id
            String channel = ActApplication.getInstance().userPushId;// 渠道id
            try {
                // An empty stored device id, or one equal to the fixed string checked here, is
                // replaced by getDeviceID(). An empty channel falls back to that same fixed
                // string. Exceptions here are ignored, so the values as read are kept.
                if (TextUtils.isEmpty(deviceID) || deviceID.equals("000000")) {
                    deviceID = ActApplication.getInstance().getDeviceID();
                }
                if (TextUtils.isEmpty(channel)) {
                    channel = "000000";
                }
            } catch (Exception e) {

            }

            param.put("y0102", deviceID);
            param.put("y0103", channel);
            param.put("y0105", "ANDROID");

            long ll_currentMillion = System.currentTimeMillis();
            // 将系统时间（精确到毫秒）存入一个全局变量中
            ActApplication setLastMillionsHttp = ActApplication.getInstance();
            long ll_lastMillions = setLastMillionsHttp.getLastMillionsHttp();
            // Keeps request timestamps distinct. A request at or before the stored last one is
            // sent one millisecond after it; for example, last 1000 and now 1000 gives
            // 1001, which also becomes the new stored value.
            if (ll_lastMillions == 0) {// 当前为程序启动第一次登陆，存入全局变量进行保存
                setLastMillionsHttp.setLastMillionsHttp(ll_currentMillion);
            } else {// 当前为后续请求
                if (ll_currentMillion <= ll_lastMillions) {// 同一毫秒内进行的连接请求
                    ll_currentMillion = ll_lastMillions + 1;
                }
                setLastMillionsHttp.setLastMillionsHttp(ll_currentMillion);
            }

            param.put("timestamp", ll_currentMillion + "");


            // Derived from the final timestamp, a fixed salt and the resolved device id, so it
            // must come after both are settled above.
            param.put("key", Utils.getGeneralKey(String.valueOf(ll_currentMillion),
                    "REPLACE_WITH_KEY_SALT", deviceID));

            // 添加版本信息到param
            final String osversion = "android" + android.os.Build.VERSION.RELEASE;
            // Stays empty if the package lookup fails.
            String appversion = "";
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                appversion = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stays empty if reading the network type throws.
            String connecttype = "";
            try {
                connecttype = ActApplication.getInstance().getCurrentNetworkType();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            param.put("osversion", osversion);
            param.put("appversion", appversion);
            param.put("connecttype", connecttype);
            String setupsource = ActApplication.getInstance().getSetupSource(
                    context.getString(R.string.item_setup_source));
            param.put("setupsource", setupsource);
            // Province, city and county are each read from preferences through the same reused
            // variable; an empty value becomes "未知".
            String newlocalProvince = ActApplication.getInstance().getPrefString(
                    "localprovince", "");
            final String localprovince = TextUtils.isEmpty(newlocalProvince) ? "未知"
                    : newlocalProvince;
            newlocalProvince = ActApplication.getInstance().getPrefString(
                    "localcity", "");
            final String localcity = TextUtils.isEmpty(newlocalProvince) ? "未知"
                    : newlocalProvince;
            newlocalProvince = ActApplication.getInstance().getPrefString(
                    "localcounty", "");
            final String localcounty = TextUtils.isEmpty(newlocalProvince) ? "未知"
                    : newlocalProvince;
            param.put("localprovince", localprovince);
            param.put("localcity", localcity);
            param.put("localcounty", localcounty);

            // 上传文件
            final String doPost = MultipartUpload.doPost(url, param, path, key);

            // A missing or empty "success" field means no toast and no uploadEnd.
            final JSONObject object = JSON.parseObject(doPost);
            if (object != null && !TextUtils.isEmpty(object.getString("success"))) {
                // Only "true", in any case, counts as success and leads to uploadEnd; any other
                // value only shows the msg.
                if(Boolean.parseBoolean(object.getString("success"))){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,object.getString("msg"),Toast.LENGTH_LONG).show();
                            uploadEnd();
                        }
                    });
                }else{
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,object.getString("msg"),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Hook called on the UI thread after the server reports success, after its msg has been shown.
     */
    public abstract void uploadEnd();
}
