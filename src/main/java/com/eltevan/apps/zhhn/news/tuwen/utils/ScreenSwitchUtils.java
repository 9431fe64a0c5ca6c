package com.eltevan.apps.zhhn.news.tuwen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the started activity between portrait and landscape as the device is turned, from the
 * orientation sensor, between start and stop.
 */
public class ScreenSwitchUtils {
    private static ScreenSwitchUtils mInstance;
    private final Context mContext;
    private OrientationEventListener mOrientationListener;
    private Activity mActivity;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private ScreenSwitchUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ScreenSwitchUtils init(Context context) {
        if (mInstance == null) {
            mInstance = new ScreenSwitchUtils(context);
        }
        return mInstance;
    }

    public void start(Activity activity) {
        mActivity = activity;
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onRotated(degrees);
                }
            };
        }
        mOrientationListener.enable();
    }

    public void stop() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mActivity = null;
    }

    /**
     * Degrees as the sensor reports them: about 0 or 180 is upright, about 270 is turned left
     * (landscape), about 90 turned right (reverse landscape); 45 degrees either side of each count.
     */
    private void onRotated(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || mActivity == null) {
            return;
        }
        int orientation;
        if (degrees > 45 && degrees < 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 225 && degrees < 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            mActivity.setRequestedOrientation(orientation);
        }
    }
}
