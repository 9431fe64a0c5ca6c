/*
 * Broadcast receiver handed out as the title factory's IActBaseListener. register and unRegister
 * do nothing, and onReceive only logs each intent's action. The constructor's context is not kept.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltevan.apps.zhhn.common.Logcat;

public class ActBaseBroadcastReceiver extends BroadcastReceiver implements
		IActBaseListener {
	private static final String TAG = "com.eltevan.apps.zhhn.MHubBaseBroadcastReceiver";
	public ActBaseBroadcastReceiver(Context context) {
		super();
		
	}
	@Override
	public void register() {
		
	}
	@Override
	public void unRegister() {
		
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logcat.v(TAG, "receive a Message,Action:" + action);

	}
}
