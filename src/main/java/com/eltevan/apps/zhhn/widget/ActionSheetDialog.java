/*
 * Builds a bottom sheet Dialog from the dialog_action_sheet layout. builder inflates it, wires the
 * cancel entry and pins the window to the bottom at full width, and addSheetItem appends one
 * TextView row per entry. Every other setter and show use the dialog or views created in builder,
 * so builder must run first. Indices follow the order of addSheetItem calls: the third entry added
 * reports 2.
 */
package com.eltevan.apps.zhhn.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

/**
 * A sheet of choices rising from the bottom of the screen, with a cancel entry under them. Set
 * up in a chain from builder(); picking an entry closes the sheet and reports the entry's index.
 */
public class ActionSheetDialog {
    public enum SheetItemColor {
        /**
         * Colours are kept as "#RRGGBB" text and parsed with Color.parseColor each time an entry
         * is added.
         */
        BLACK("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated without a parent; Dialog.setContentView below gives it one.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        txtTitle = (TextView) view.findViewById(R.id.action_sheet_title);
        itemsLayout = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        dialog = new Dialog(context);
        // Requested before setContentView, because Android accepts window features only before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Set after the content is in place: full screen width, height fitting the title and
        // entries.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        // A null or empty title hides the title row, so it takes no space.
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Called on the Dialog made in builder; before builder it fails with NullPointerException.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The new entry's index is the number of rows already in itemsLayout: after two entries,
        // the next reports 2.
        final int which = itemsLayout.getChildCount();
        float density = context.getResources().getDisplayMetrics().density;
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor(color.color));
        // Each row is 48 dp tall, which is 144 px at density 3.0.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(which);
                }
                // Dismissed after the listener runs, and also when no listener was given.
                dialog.dismiss();
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
