/*
 * Passes layout attributes straight to Vitamio's VideoView and adds no behaviour of its own.
 */
package com.eltevan.apps.zhhn.ctrl;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.widget.VideoView;

/**
 * 新闻详情和直播页的视频播放控件
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
