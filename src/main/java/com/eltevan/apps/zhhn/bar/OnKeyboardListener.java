package com.eltevan.apps.zhhn.bar;

/**
 * 监听键盘状态的接口
 */
public interface OnKeyboardListener {
	/**
	 * 软键盘状态改变时回调
	 *
	 * @param isShow 表示当前软键盘是显示还是隐藏状态
	 * @param height 显示时表示软键盘高度，隐藏时为0
	 */
	void onKeyboardChange(boolean isShow, int height);
}
