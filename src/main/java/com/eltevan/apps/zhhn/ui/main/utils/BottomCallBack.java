/*
 * Callback contract that hands an implementer a String together with an Intent.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import android.content.Intent;

public interface BottomCallBack {
	public void updateCheckBottom(String string,Intent intent);
}
