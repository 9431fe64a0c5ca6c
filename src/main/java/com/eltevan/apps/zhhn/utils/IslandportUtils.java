/*
 * Watches the device tilt through an OrientationEventListener and tells a caller when the angle
 * moves more than 30 degrees from where it started; it also switches an Activity's window and
 * three views between full-screen and normal layout. The constructor only builds the listener, and
 * sensing begins when a message reaches orientationHandler, which resets the start angle and
 * enables it. After each callback the listener disables itself until the next message arrives, and
 * stopListener drops queued messages and disables it.
 */
package com.eltevan.apps.zhhn.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * android监听横竖屏通用类
 */

public class IslandportUtils {
    /**
     * Must be an Activity, because fullScreen and defaultScreen cast it to one.
     */
    private Context mContext = null;
    private OrientationEventListener mOrientationListener;
    /**
     *  -2是初始值，表示尚未记录起始角度；listener.onOrientationChanged()在方向未知时为-1。
     */
    private int startRotation;


    public IslandportUtils(Context context, final setScreenOrientationListener listener){
        this.mContext = context;
        startListener(listener);
    }

    /**
     * 开启监听，方向相对起始角度偏转超过30度时回调并停止监听
     * @param listener  横竖屏监听对象
     */
    public void startListener(final setScreenOrientationListener listener){
        // This only builds the listener, which stays off until orientationHandler enables it.
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The first reading after a reset becomes the start angle, so that reading itself
                // gives a difference of 0.
                if(startRotation == -2)
                    startRotation = rotation;
                // Takes the shorter way round the circle: start 350 and reading 10 give 340, which
                // folds to 20 and does not fire, while start 0 and reading 45 give 45, which does
                // fire.
                int r = Math.abs(startRotation - rotation);
                if(r>180)
                    r = 360 - r;
                // The test is strictly greater, so a turn of exactly 30 degrees does not fire.
                if(r > 30) {
                    listener.setScreenOrientation();
                    // Disabling makes the callback fire at most once per enable. Only
                    // orientationHandler enables it again; stopListener ends it for good.
                    this.disable();
                }
            }
        };
    }

    /**
     * 收到消息后重置起始角度并重新开启重力感应监听
     */
    Handler orientationHandler =new Handler(){
        // Any message resets and re-enables the listener, whatever its what value. The no-argument
        // Handler binds to the Looper of the thread that builds this object, so that thread must
        // have one, as the main thread does.
        @Override
        public void handleMessage(Message msg) {
            startRotation = -2;
            mOrientationListener.enable();
        }
    };

    /**
     * 停止监听，界面销毁时调用
     */
    public void stopListener(){
        // Clearing the queue first stops a pending message from enabling the listener again after
        // it is turned off.
        orientationHandler.removeCallbacksAndMessages(null);
        mOrientationListener.disable();
    }


    /**
     * 全屏
     */
    public void fullScreen( FrameLayout linearLayout, RelativeLayout relativeLayout,View view) {
        // Adds FLAG_FULLSCREEN to the current flags without clearing any others, and
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's edges.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.flags = (((Activity) mContext).getWindow().getAttributes()).flags
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(params);
        ((Activity) mContext).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // These casts need linearLayout to sit inside a LinearLayout and relativeLayout inside a
        // FrameLayout, otherwise they throw ClassCastException.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams relativeParams =(FrameLayout.LayoutParams)relativeLayout.getLayoutParams();
        relativeParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        relativeParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // The view fills its parent and is centered, and defaultScreen later gives it a fixed size
        // again.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 取消全屏
     */
    public void defaultScreen(FrameLayout linearLayout, RelativeLayout relativeLayout, View view) {

        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        // Clears only the full-screen bit and keeps the other flags.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext).getWindow().setAttributes(attr);
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        FrameLayout.LayoutParams relativeParams =(FrameLayout.LayoutParams)relativeLayout.getLayoutParams();
        relativeParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        relativeParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Takes the view's size at the moment of the call, so a view that has not been laid out
        // yet gets 0 by 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getWidth(),
                view.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Called from onOrientationChanged at most once per enable, just before the listener disables
     * itself.
     */
    public interface setScreenOrientationListener {
        void setScreenOrientation();
    }
}
