/*
 * Wraps SoftKeyboardStateHelper on the activity's decor view and forwards its open and close
 * events to the given listener, adding the height to the close event.
 */
package com.eltevan.apps.zhhn.utils;

import android.app.Activity;

import com.eltevan.apps.zhhn.news.SoftKeyboardStateHelper;

/**
 * Tells when the soft keyboard shows over an activity and when it hides again, with its height in
 * px.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        // Each call creates a new helper and listener of its own.
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(activity.getWindow().getDecorView());
        helper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            // Remembered because the close callback carries no height: keyBoardHide reports the
            // last opened height, or 0 if the keyboard had not opened yet.
            private int keyboardHeight;

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                keyboardHeight = keyboardHeightInPx;
                listener.keyBoardShow(keyboardHeightInPx);
            }

            @Override
            public void onSoftKeyboardClosed() {
                listener.keyBoardHide(keyboardHeight);
            }
        });
    }
}
