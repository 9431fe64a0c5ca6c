/*
 * Callback interface that hands a received broadcast Intent to its implementer.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

import android.content.Intent;

/**
 * 广播接收
 */
public interface BroadcastReceiverListener {
	public void BroadcastReceiver(Intent intentAction);

}
