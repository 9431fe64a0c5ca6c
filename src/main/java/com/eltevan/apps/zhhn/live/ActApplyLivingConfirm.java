/*
 * Collects a name, phone number and organisation for a live-streaming verification request and
 * posts them with the user's customer id. applyConfirm checks the three fields and, when all are
 * filled, sends message 1 to mhandler, which starts ThreadApplyUser. The thread posts only when
 * the application reports a network; the response callback finishes the activity on success and
 * shows a busy message on failure or error.
 */
package com.eltevan.apps.zhhn.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.ui.base.ActBase;

public class ActApplyLivingConfirm extends ActBase{
	
	/**
	 * Bound in initView, which onCreate calls before any click can reach applyConfirm.
	 */
	private MyEditText name,tel,companny;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_living_apply_confirm);
		initView();
		this.initTitle(false, false, "直播认证申请", this, "", 0);
	}


	private void initView() {
		name = (MyEditText) findViewById(R.id.met_name);
		tel = (MyEditText) findViewById(R.id.met_telphone);
		companny = (MyEditText) findViewById(R.id.met_company);
	}
	
	public void applyConfirm(View view){
		// Fields are checked in the order name, phone, organisation and only the first empty one
		// is reported; text is not trimmed, so a field of spaces passes.
		if (TextUtils.isEmpty(name.getText())) {
			Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_LONG).show();
		}else if (TextUtils.isEmpty(tel.getText())) {
			Toast.makeText(this, "请填写电话号码", Toast.LENGTH_LONG).show();
		}else if (TextUtils.isEmpty(companny.getText())) {
			Toast.makeText(this, "请填写单位名称", Toast.LENGTH_LONG).show();
		}else{
			mhandler.sendEmptyMessage(1);
		}
	}
	
	
	private class ThreadApplyUser extends Thread{
		@Override
		public void run() {
			// With no network the thread ends without any message to the user.
			if (ActApplication.getInstance().hasNetWork()) {
				RequestParams params = new RequestParams();
				params.put("customerid", appS.customerId);
				params.put("comp", companny.getText().toString());
				params.put("mbile", tel.getText().toString());
				params.put("name", name.getText().toString());
				VolleyRequest.post(getApplicationContext(),
						String.format("http://apply.example:8686/zhhn/%s.action", "ShowApply"), Root.class, params,  new RequestJsonListener<Root>() {
						@Override
						public void requestSuccess(final Root result) {
							if (result!=null) {
									String success = result.success;
									// parseBoolean is true only for "true" in any case, so null or
									// any other text counts as failure; a null result shows
									// nothing at all.
									boolean succe = Boolean.parseBoolean(success);
		                            if (succe) {
		                            	Toast.makeText(getApplicationContext(), "申请已提交", Toast.LENGTH_LONG).show();
		                            	finish();
									}else{
										Toast.makeText(getApplicationContext(), "服务器繁忙，请稍候再试", Toast.LENGTH_LONG).show();						
									}
									
							}
						}

						@Override
						public void requestError(VolleyError e) {
							Toast.makeText(getApplicationContext(), "服务器繁忙，请稍候再试", Toast.LENGTH_LONG).show();
						}
					});
				// The thread was created without a Runnable, so this call does nothing.
				super.run();
			}
		}
	}

	/**
	 * Every message 1 starts a new thread, so each accepted tap sends its own request.
	 */
	private Handler mhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ThreadApplyUser threadapplyuser = new ThreadApplyUser();
				threadapplyuser.start();
				break;
			default:
				break;
			}
		};
		
	};
}
