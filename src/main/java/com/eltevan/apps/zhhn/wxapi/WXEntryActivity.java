/*
 * Relies entirely on the inherited WXCallbackActivity behaviour and adds none of its own.
 */
package com.eltevan.apps.zhhn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
