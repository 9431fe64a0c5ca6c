/*
 * Dialog with a builder that assembles a sign dialog from the dialog_sign_layout resource. Builder
 * collects a message, two optional content lines, an optional custom view and a positive button
 * label and listener. create inflates the layout, fills or hides each part, and returns a
 * CustomDialog that touching outside it does not close. After create, getContent2 and setContent2
 * reach the second content line through the view the builder keeps.
 */
package com.eltevan.apps.zhhn.qmtjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

public class SignDialog extends Dialog{

    public SignDialog(Context context) {
        super(context);

    }

    public SignDialog(Context context, int theme) {
        super(context, theme);

    }
    public static class Builder {
        /**
         * Message and content strings default to empty, so any part never set is treated as absent
         * and is hidden or skipped by create.
         */
        private String message="";
        private String content1="";
        private String content2="";
        private View contentView;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private Context context;
        /**
         * Assigned only inside create; until then getContent2 returns "" and setContent2 does
         * nothing.
         */
        TextView tv_content1;
        TextView tv_content2;
        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(String message,String content1,String content2) {
            this.message = message;
            this.content1 = content1;
            this.content2 = content2;
            return this;
        }
        /**
         * Reads the live text of the second line, so it reflects changes made after create through
         * setContent2 or the view itself.
         */
        public String getContent2() {
            if(tv_content2!=null)
                return  tv_content2.getText().toString();
            return "";
        }
        public void setContent2(CharSequence s) {
            if(tv_content2!=null)
                tv_content2.setText(s);

        }
        /**
         * Resolves three string resource ids through the context, so all three must be valid ids.
         */
        public Builder setMessage(int messageId,int messageId1,int messageId2) {
            this.message = (String) context.getText(messageId);
            this.content1 = (String)context.getText(messageId1);
            this.content2 = (String)context.getText(messageId2);
            return this;
        }

      

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String)context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        
        /**
         * Overload that takes ready text instead of a resource id; either overload replaces any
         * earlier label and listener.
         */
        public Builder setPositiveButton(String positiveButtonText,
        		  DialogInterface.OnClickListener listener) {
        				 this.positiveButtonText = positiveButtonText;
        				 this.positiveButtonClickListener = listener;
        				 return this;
        				 }

        /**
         * Each call builds a new dialog and rebinds tv_content1 and tv_content2 to its views, so
         * getContent2 and setContent2 act on the dialog created last.
         */
        public CustomDialog create() {
         
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_sign_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            		ViewGroup.LayoutParams.WRAP_CONTENT));
         
            // With no label, the button keeps the layout's own text and gets no listener from
            // here.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.myButton)).setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.myButton))
                            .setOnClickListener(new View.OnClickListener() {
                                // Only forwards the click together with BUTTON_POSITIVE; the
                                // dialog stays open unless the listener dismisses it.
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }


            // set the content message
            if (!TextUtils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }

            tv_content1 = ((TextView) layout.findViewById(R.id.content1));
            tv_content2 = ((TextView) layout.findViewById(R.id.content2));
            // An empty or null content line hides its TextView with GONE so it takes no space;
            // non-empty text replaces the layout's text.
            if (!TextUtils.isEmpty(content1)) {
                tv_content1.setText(content1);
            } else {
                tv_content1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content2)) {
                tv_content2.setText(content2);
            } else {
                tv_content2.setVisibility(View.GONE);
            }


            // Touches outside the window do not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            // Makes the inflated layout the dialog's entire content view.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
