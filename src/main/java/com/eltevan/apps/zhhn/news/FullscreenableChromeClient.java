/*
 * Handles a WebView page's request to show a video full screen and to leave it again.
 * onShowCustomView switches the activity to landscape and full-screen mode and, for a non-null
 * view, lays that view over the whole window inside a black container on the decor view.
 * onHideCustomView undoes both steps and hands control back through the saved callback.
 * mCustomView doubles as the "showing" flag shared by both callbacks and inCustomView.
 */
package com.eltevan.apps.zhhn.news;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页视频全屏：页面要求全屏时把视频盖在整个 Activity 上（横屏、全屏），退出时还原为竖屏；
 * 同时记下页面标题（mTitle），分享外链时用。
 */
public class FullscreenableChromeClient extends WebChromeClient {

    /** 最近加载的页面标题 */
    public static String mTitle = "";

    private final Activity mActivity;
    /**
     * Black wrapper added to the decor view while a video is shown; removed and set back to null
     * in onHideCustomView.
     */
    private FrameLayout mFullscreenContainer;
    private View mCustomView;
    /**
     * Kept so onHideCustomView can tell the WebView that its view is gone.
     */
    private CustomViewCallback mCustomViewCallback;

    public FullscreenableChromeClient(Activity activity, Handler handler) {
        mActivity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The field is static, so it holds the last title reported to any instance.
        mTitle = title;
    }

    /** view 为 null 时（旧系统的原生全屏）只切换横屏和全屏 */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already shown is refused at once by reporting it
        // hidden, which leaves the current view in place.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (view != null) {
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FrameLayout(mActivity);
            mFullscreenContainer.setBackgroundColor(Color.BLACK);
            mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added last to the decor view, so it draws above the activity's own content.
            decor.addView(mFullscreenContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Set only for a non-null view, so inCustomView stays false in the null case.
            mCustomView = view;
            mCustomViewCallback = callback;
        }
    }

    @Override
    public void onHideCustomView() {
        // Flags and orientation are restored before the null check, so the null-view case of
        // onShowCustomView is undone as well.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (mCustomView == null) {
            return;
        }
        ((FrameLayout) mActivity.getWindow().getDecorView()).removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        // Called only after the container is removed, letting the WebView take its video view
        // back.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
    }

    public boolean inCustomView() {
        return mCustomView != null;
    }
}
