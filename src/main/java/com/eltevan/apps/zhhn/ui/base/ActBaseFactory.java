/*
 * Builds the title helper and the listener for one activity context; createListener calls register
 * before returning the receiver.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.content.Context;

public class ActBaseFactory implements IActBaseFactory {
	private Context mContext;

	public ActBaseFactory(Context context) {
		super();
		mContext = context;
	}

	@Override
	public IActBaseTitle createTitle() {
		return new ActBaseTitle(mContext);
	}

	//公用创建模块
	@Override
	public IActBaseListener createListener() {
		ActBaseBroadcastReceiver receiver = new ActBaseBroadcastReceiver(mContext);
		receiver.register();
		return receiver;
	}

}
