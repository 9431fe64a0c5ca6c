package com.eltevan.apps.zhhn.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

/**
 * The "loading" box: a spinner and a message ("加载中..." when none is given), shown until
 * hideProgressDialog. A touch outside does not close it; the back key does. Screens also show
 * and hide it from their worker threads: then it is done on the main thread, in call order.
 */
public class CustomProgressDialog {
    private Dialog mDialog;

    public void showProgressDialog(final Context context, final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    showProgressDialog(context, msg);
                }
            });
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        hideProgressDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.dialog_progress_message)).setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    public void hideProgressDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    hideProgressDialog();
                }
            });
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
