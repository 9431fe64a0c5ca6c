/*
 * Builds a message dialog from the dialog_message layout. Builder only collects texts and
 * listeners; create inflates the layout, fills the title and message, and wires each button whose
 * text was set. A wired button calls its listener with the dialog and the button's DialogInterface
 * constant, or dismisses the dialog when there is no listener. The dialog window gets no system
 * title and a transparent background, so only what the layout itself draws shows around the
 * content.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * A message box built through Builder: an optional title, the message, and up to two buttons.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * An empty title is not shown. A button shows only when its text was set; its listener gets
     * the dialog and does not close it, so the listener dismisses it itself.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * A null text means the button is left unset; an empty string still counts as set and
         * shows an empty button.
         */
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOncancellistener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Theme 0 makes Dialog fall back to the context's default dialog theme.
            final CustomDialog dialog = new CustomDialog(context, 0);
            // This must run before setContentView below, since window features cannot be requested
            // once content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent, so layout_ attributes on the layout's root are not applied
            // here.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
            tvTitle.setText(title);
            // TextUtils.isEmpty treats null like an empty string, so an unset title also hides the
            // view.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider appears only when both buttons are set; with one button the layout's own
            // visibility for it is kept.
            if (positiveButtonText != null && negativeButtonText != null) {
                layout.findViewById(R.id.dialog_button_line).setVisibility(View.VISIBLE);
            }
            // A null listener means cancelling runs no callback.
            dialog.setOnCancelListener(onCancelListener);
            dialog.setContentView(layout);
            // Without this the themed window background would show behind the layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        /**
         * The same `which` constant is passed to the listener, so one listener can serve both
         * buttons and tell them apart.
         */
        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // An unset button is left untouched, keeping whatever visibility the layout gives it.
            if (text == null) {
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        // Only reached when the button has no listener.
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
