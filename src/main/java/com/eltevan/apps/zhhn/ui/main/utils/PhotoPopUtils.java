/*
 * Abstract helper that shows a cancelable dialog at the bottom of the screen and passes the user's
 * choice to subclass hooks. openPopupWindow builds the dialog from act_baoliao_dialog and wires
 * three text views. A tap on either pick view dismisses the dialog before calling
 * startCameraActivity or startPhotoActivity, and the cancel view only dismisses.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

public abstract class PhotoPopUtils {
	Context mContext = null;
	private AlertDialog popupWindow;

	public PhotoPopUtils(Context context) {
		this.mContext = context;
	}

	public abstract void startCameraActivity();

	public abstract void startPhotoActivity();

	public void openPopupWindow(View v) {
		// A new dialog is built only when none exists or the last one is no longer showing, so
		// repeated calls while it is visible do not stack dialogs.
		if (popupWindow == null || !popupWindow.isShowing()) {
			View view = View.inflate(mContext, R.layout.act_baoliao_dialog,
					null);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			popupWindow = builder.create();
			popupWindow.setCancelable(true);
			popupWindow.setCanceledOnTouchOutside(true);
			popupWindow.show();
			Window window = popupWindow.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.personal_info_bottom_dialog);
			popupWindow.setContentView(view);

			setOnPopupViewClick(view);
		}
	}

	private void setOnPopupViewClick(View view) {
		// The view with id tv_pick_phone triggers startCameraActivity, and the one with id
		// tv_pick_zone triggers startPhotoActivity.
		TextView tv_pick_camera = (TextView) view
				.findViewById(R.id.tv_pick_phone);
		TextView tv_pick_phone = (TextView) view.findViewById(R.id.tv_pick_zone);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_pick_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startPhotoActivity();
			}
		});
		tv_pick_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startCameraActivity();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}
}
