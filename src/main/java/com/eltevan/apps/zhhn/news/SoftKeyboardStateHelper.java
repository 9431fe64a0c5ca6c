package com.eltevan.apps.zhhn.news;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the window that holds the given view and tells its listeners when the soft keyboard
 * opens (with its height in px) and closes. The keyboard counts as open while the visible part of
 * the window is short of the window's height by more than a quarter of it.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        int rootHeight = activityRootView.getRootView().getHeight();
        int heightDiff = rootHeight - (r.bottom - r.top);
        boolean opened = heightDiff > rootHeight / 4;
        if (opened == isSoftKeyboardOpened) {
            return;
        }
        isSoftKeyboardOpened = opened;
        for (SoftKeyboardStateListener listener : new ArrayList<SoftKeyboardStateListener>(listeners)) {
            if (opened) {
                listener.onSoftKeyboardOpened(heightDiff);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
