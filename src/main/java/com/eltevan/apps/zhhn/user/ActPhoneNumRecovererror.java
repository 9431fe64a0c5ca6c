/*
 * Collects an error report about a phone entry through three optional text fields and submits it
 * as feedback. Tapping a label shows or hides its field. The confirm button joins the non-empty
 * fields into one '#'-separated string and posts message 1 to mHandler, which starts ThreadGetData
 * to call AddFeedback.getInstance off the main thread. A non-empty result comes back as message 2,
 * so setData shows the first entry's message on the main thread and closes the screen.
 */
package com.eltevan.apps.zhhn.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFeedback;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.utils.RecycleUtil;

public class ActPhoneNumRecovererror extends ActBase{
	private TextView tv_numerror,tv_profileerror,tv_other,tv_title;
	private EditText et_numerror,et_profileerror,et_other;
	private Button confirm;
	private StringBuffer sbuffer;
	protected boolean bUserCancel;
	AddFeedback Feedback;
	/**
	 * Written on the main thread and cleared on the background thread, so volatile keeps both
	 * threads seeing the same value; it stops a second submission while one is in flight.
	 */
	private volatile boolean mSending;
	View inputview = null;
	String mytitle="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_phone_num_recovererror);
		// peekDecorView can return null, which is why hideInput checks inputview before using its
		// window token.
		inputview = getWindow().peekDecorView();
		Bundle bundle = getIntent().getExtras();
		String title = "";
		if(bundle != null) {
			title = bundle.getString("title");
			mytitle = bundle.getString("mytitle");
		}
		initTitle(false, false, title, this, "", 0);
		initView();
		
	}
	private void initView() {
		tv_title=(TextView)findViewById(R.id.tv_mytitle);
		tv_title.setText(mytitle);

		tv_numerror=(TextView)findViewById(R.id.tv_numerror);
		tv_profileerror=(TextView)findViewById(R.id.tv_profileerror);
		tv_other=(TextView)findViewById(R.id.tv_other);
		et_numerror=(EditText)findViewById(R.id.et_numerror);
		et_profileerror=(EditText)findViewById(R.id.et_profileerror);
		et_other=(EditText)findViewById(R.id.et_other);
		confirm=(Button)findViewById(R.id.cofirm);
		sbuffer=new StringBuffer();
		bUserCancel=false;
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The report is refused only when all three fields are empty; a hidden field still
				// counts if it holds text.
				if (TextUtils.isEmpty(et_numerror.getText().toString())&&TextUtils.isEmpty(et_profileerror.getText().toString())&&TextUtils.isEmpty(et_other.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入错误描述", Toast.LENGTH_LONG).show();
				} else {
					if (mSending) {
						return;
					}
					mSending = true;
					// Cleared first so a resubmission after a failed send does not append to the
					// previous report.
					sbuffer.setLength(0);
					if (!TextUtils.isEmpty(et_numerror.getText().toString())) {
						sbuffer.append("号码错误:"+et_numerror.getText().toString()+"#");
					}
					if (!TextUtils.isEmpty(et_profileerror.getText().toString())) {
						sbuffer.append("简介错误:"+et_profileerror.getText().toString()+"#");
					}
					if (!TextUtils.isEmpty(et_other.getText().toString())) {
						sbuffer.append("其他:"+et_other.getText().toString()+"#");

					}
					// Drops the trailing '#', so number text A plus other text B becomes
					// 号码错误:A#其他:B.
					if (sbuffer.length()>0) {
						sbuffer=sbuffer.deleteCharAt(sbuffer.length()-1);
					}
					// mHandler handles message 1 on the main thread by starting the network thread
					// 200 ms later.
					mHandler.sendEmptyMessageDelayed(1, 200);
				}
				
			}
		});
		
		setOnClick();
		
	}
	
	private void hideInput() {
		if (inputview != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(inputview.getWindowToken(), 0);
		}
	}
	
	private void setData(){
		try{
			// Only the first result entry is read; a null or empty result leaves the screen as it
			// is.
			if(Feedback == null || Feedback.size() == 0)
				return;
				AddLogHistory logHistory = Feedback.get(0);
				if (logHistory.getSuccess()) {//如果保存成功，清空草稿
					hideInput();
					et_numerror.setText("");
					et_profileerror.setText("");
					et_other.setText("");
				}
				// Shown and followed by finish() whether or not the save succeeded; only the field
				// clearing depends on success.
				Toast.makeText(getApplicationContext(), logHistory.getMessage(), Toast.LENGTH_LONG).show();
				finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// A ThreadGetData that has not yet reached its check will skip the request; one already
		// sending still finishes.
		bUserCancel = true;
		ActApplication.getInstance().removeActivity(this);
		// 回收垃圾
		RecycleUtil.RecursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}

	/**
	 * Created in a field initializer, so it binds to the main thread's looper and its callbacks
	 * may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ThreadGetData data = new ThreadGetData();
				data.start();
				break;
			case 2:
				setData();
				break;
			}
		}
	};
	
	private void setOnClick() {
		tv_numerror.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// GONE means the field is collapsed; each tap flips visibility and swaps the label
				// icon to match.
				if (et_numerror.getVisibility()==View.GONE) {
					tv_numerror.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_blue), null, null, null);
					et_numerror.setVisibility(View.VISIBLE);
				}else{
					tv_numerror.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unseledted), null, null, null);
					et_numerror.setVisibility(View.GONE);
				}
			}
		});
		
		tv_profileerror.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (et_profileerror.getVisibility()==View.GONE) {
					tv_profileerror.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_blue), null, null, null);
					et_profileerror.setVisibility(View.VISIBLE);
				}else{
					tv_profileerror.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unseledted), null, null, null);
					et_profileerror.setVisibility(View.GONE);
				}
			}
		});
		
		tv_other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (et_other.getVisibility()==View.GONE) {
					tv_other.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_blue), null, null, null);
					et_other.setVisibility(View.VISIBLE);
				}else{
					tv_other.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.unseledted), null, null, null);
					et_other.setVisibility(View.GONE);
				}
			}
		});
	}
	
	class ThreadGetData extends Thread {
		public void run() {
			// Reads sbuffer as built by the click that sent message 1.
			if( !bUserCancel){
				Feedback = AddFeedback.getInstance(ActPhoneNumRecovererror.this, sbuffer.toString(), appS.customerId, "");
				try {
					// mSending is cleared only on a null or empty result; after a non-empty one
					// the screen finishes instead.
					if( Feedback != null && Feedback.size() != 0 ){

						// View updates must happen on the main thread, so the result is handed
						// back through mHandler rather than handled here.
						mHandler.sendEmptyMessage(2);
					} else {
						mSending = false;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
