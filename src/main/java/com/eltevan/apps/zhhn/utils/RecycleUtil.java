package com.eltevan.apps.zhhn.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtil {

	/**
	 * Lets go of the pictures of a view and of every view in it, so a closed screen frees them.
	 */
	public static void RecursiveRecycle(View view) {
		if (view == null) {
			return;
		}
		view.setBackgroundDrawable(null);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				RecursiveRecycle(group.getChildAt(i));
			}
		}
	}
}
