/*
 * Input-bar events: send gets the untrimmed text, cancel the trimmed text, and the emoji callbacks
 * take an Emojicon.
 */
package com.eltevan.apps.zhhn.emoji;

import com.eltevan.apps.zhhn.emoji.bean.Emojicon;

public interface OnOperationListener {
	
	void send(String content);

	void cancel(String content);
	
	/**
	 * 点击表情回调事件
	 */
	void selectedEmoji(Emojicon emoji);

	/**
	 * 点击NoClick回退回调事件
	 */
	void selectedBackSpace(Emojicon emoji);
	


}
