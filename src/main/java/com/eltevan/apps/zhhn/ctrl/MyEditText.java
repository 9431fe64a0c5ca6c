/*
 * An EditText that forwards each finished text change to one optional callback. The watcher is
 * attached once in the constructor and reads the callback field on every change, so setCallBack
 * may be called at any time.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：文字改变后回调 TextChangedCallBack。
 */
public class MyEditText extends EditText {

    private TextChangedCallBack callBack;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        // Passes the stock EditText style attribute, so the two-argument path looks like a plain
        // EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Added after super returns, so text set from layout attributes during construction is not
        // reported.
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (callBack != null) {
                    callBack.afterTextChangedCallBack(editable);
                }
            }
        });
    }

    public void setCallBack(TextChangedCallBack callBack) {
        this.callBack = callBack;
    }

    public interface TextChangedCallBack {
        void afterTextChangedCallBack(Editable editable);
    }
}
