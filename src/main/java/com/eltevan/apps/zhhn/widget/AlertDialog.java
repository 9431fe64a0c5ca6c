/*
 * Wraps a title-less Dialog built from the dialog_message layout. builder creates it and must run
 * before any setter or show, since they all use the inflated layout or the dialog. Buttons become
 * visible only when their setter is called. Each such call checks again whether both are visible,
 * to show or hide the line between them.
 */
package com.eltevan.apps.zhhn.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

/**
 * A confirm box set up in a chain: new AlertDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setNegativeButton(..).setPositiveButton(..).show(). A button runs its listener, then closes
 * the box.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private View layout;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated without a parent; setContentView on the dialog gives it one.
        layout = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Transparent so the layout's own background shows instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /** An empty title is not shown. */
    public AlertDialog setTitle(String title) {
        TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        ((TextView) layout.findViewById(R.id.dialog_message)).setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(R.id.dialog_positive, text, listener);
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(R.id.dialog_negative, text, listener);
    }

    private AlertDialog setButton(int id, String text, final View.OnClickListener listener) {
        Button button = (Button) layout.findViewById(id);
        button.setText(text);
        // Made visible here; a button whose setter is never called keeps the visibility the layout
        // gives it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissed after the listener, and also when the listener is null.
                dialog.dismiss();
            }
        });
        // Read back from the layout after this button was shown, so with the negative setter
        // called first and the positive second, the line appears on the second call.
        boolean both = layout.findViewById(R.id.dialog_positive).getVisibility() == View.VISIBLE
                && layout.findViewById(R.id.dialog_negative).getVisibility() == View.VISIBLE;
        // With only one button set, the line between buttons is hidden.
        layout.findViewById(R.id.dialog_button_line).setVisibility(both ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
