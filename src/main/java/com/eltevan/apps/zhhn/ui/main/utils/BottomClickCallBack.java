/*
 * Callback contract that passes the clicked View on to its implementer.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import android.view.View;

public interface BottomClickCallBack {
	public void onClick(View view);
}
