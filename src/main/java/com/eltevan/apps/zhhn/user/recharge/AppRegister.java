/*
 * On any broadcast it receives, creates a WeChat API instance and registers this app's id with it,
 * so that WeChat payment can be started.
 */
package com.eltevan.apps.zhhn.user.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支持wx支付注册到微信
 *
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
	    // 将该app注册到微信
	    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
	    api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
