/*
 * Login callback taking a request code, result code and result Intent.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

import android.content.Intent;

/**
 * 登陆接口回调
 */
public interface OnLoginListener {
	public void onLogin(int requestCode, int resultCode, Intent data);
}
