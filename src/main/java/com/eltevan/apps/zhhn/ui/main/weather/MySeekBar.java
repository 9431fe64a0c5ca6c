/*
 * Returning false from onTouchEvent refuses the whole gesture, so the thumb never follows a finger
 * and only code changes the progress.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 空气质量刻度条：只显示 setProgress 给出的数值，不响应手指拖动。
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
