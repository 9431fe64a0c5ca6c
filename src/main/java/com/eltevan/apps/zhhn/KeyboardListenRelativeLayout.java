/*
 * Infers soft-keyboard visibility from height changes of this layout when the window resizes for
 * the input method. mMaxHeight holds the tallest height seen, taken as the height without a
 * keyboard, and each resize compares the new height against it. Only a change between shown and
 * hidden notifies the listener, which receives both a state code and a boolean.
 */
package com.eltevan.apps.zhhn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/隐藏的 RelativeLayout：窗口按输入法调整大小时，高度缩小超过四分之一视为键盘弹出，
 * 恢复视为隐藏。状态：-1 弹出，-2 初始，-3 隐藏。
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    /**
     * Codes passed to onKeyboardStateChanged.
     */
    private static final int KEYBOARD_STATE_SHOW = -1;
    private static final int KEYBOARD_STATE_INIT = -2;
    private static final int KEYBOARD_STATE_HIDE = -3;

    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;
    private int mMaxHeight;
    private boolean mHasKeyboard;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.onKeyboardStateChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This reset sends the INIT code only and never calls onSoftKeyboardShown.
        if (oldh == 0 || w != oldw) {
            // 首次布局或屏幕旋转：以当前高度为无键盘时的高度
            mMaxHeight = h;
            mHasKeyboard = false;
            notifyState(KEYBOARD_STATE_INIT);
            return;
        }
        mMaxHeight = Math.max(mMaxHeight, h);
        // Integer arithmetic. Example: max 1600 and h 1000 differ by 600, which is more than 400,
        // so the keyboard counts as shown. At h 1300 the difference of 300 counts as hidden.
        boolean hasKeyboard = mMaxHeight - h > mMaxHeight / 4;
        // Repeated resizes in the same state report nothing.
        if (hasKeyboard != mHasKeyboard) {
            mHasKeyboard = hasKeyboard;
            notifyState(hasKeyboard ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onSoftKeyboardShown(hasKeyboard);
            }
        }
    }

    private void notifyState(int state) {
        if (onKeyboardStateChangedListener != null) {
            onKeyboardStateChangedListener.onKeyboardStateChanged(state);
        }
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);

        void onSoftKeyboardShown(boolean isShowing);
    }
}
