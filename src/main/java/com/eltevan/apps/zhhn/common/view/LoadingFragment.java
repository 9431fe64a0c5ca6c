/*
 * A title-less dialog that keeps its message in mMsg, so setMsg may be called before or after the
 * view exists. onCreateView copies the stored text in, and later calls write straight to the
 * TextView.
 */
package com.eltevan.apps.zhhn.common.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;

/**
 * 请求过程中显示的加载对话框：转圈加一行提示文字。
 */
public class LoadingFragment extends DialogFragment {

	private String mMsg;
	/**
	 * Null until onCreateView runs, which is why setMsg checks it.
	 */
	private TextView mMsgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loading_fragment, container, false);
		mMsgView = (TextView) view.findViewById(R.id.loading_fragment_msg);
		mMsgView.setText(mMsg);
		return view;
	}

	/** show() 之后调用时对话框可能还未创建，文字先保存，创建时再显示 */
	public void setMsg(String msg) {
		mMsg = msg;
		if (mMsgView != null) {
			mMsgView.setText(msg);
		}
	}
}
