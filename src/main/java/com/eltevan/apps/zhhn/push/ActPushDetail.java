/*
 * Shows a pushed message's title, text and date from intent extras in plain TextViews. When extras
 * exist, it starts ThreadDelete to report the message seq through UpdateMyMessage with "2" and
 * appS.customerId. The back button finishes the activity, and mHandler maps message 1 to
 * ThreadGetData and message 2 to setData.
 */
package com.eltevan.apps.zhhn.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.base.ActBase;

/**
 * 描述：推送字段详情
 */
public class ActPushDetail extends ActBase {
	
	TextView tvTitle,tvMsg,tvDate;
	String sType="";
	
	UpdateMyMessage UpdateMessage;
	String seq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_push_detail);
		ActApplication app=((ActApplication) getApplicationContext());
		ActApplication.getInstance().addActivity(this);

		initTitle(false, false, "详情", this,"", 0);
		tvMsg=(TextView) findViewById(R.id.tv_msg);
		tvTitle=(TextView) findViewById(R.id.tv_push_title);
		tvDate=(TextView) findViewById(R.id.tv_push_date);
		
		iv_Backup.setOnClickListener(btnClickListener);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras nothing is shown and ThreadDelete is not started, so seq is set whenever
		// the thread runs.
		if (bundle != null) {
			String msg = bundle.getString("message");
			String name = bundle.getString("title");
			String date=bundle.getString("date");
			seq=bundle.getString("messagepushseq");
			tvMsg.setText(msg);
			tvTitle.setText(name);
			tvDate.setText(date);
			
			ThreadDelete thread=new ThreadDelete();
			thread.start();
		}

	}

	/*********************
	 * 按钮 事件
	 ************************/
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActPushDetail.this.finish();
		}
	};

	Handler mHandler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			switch(msg.what)	{
			case 1:
				//取数据
				ThreadGetData thread = new ThreadGetData();
				thread.start();
				break;
			case 2:
				setData();
				break;
			}
		}
	};

	private void setData() {
		if(bUserCancel) return;

	}


	public class ThreadGetData extends Thread {
		@Override
		public void run() {
			if(bUserCancel || "".equals(sType)) return;

		}
	}

	public class ThreadDelete extends Thread {
		@Override
		public void run() {
			// Skips the report when the user has cancelled. Otherwise the UpdateMyMessage instance
			// is kept in UpdateMessage.
			if(bUserCancel) return;
			UpdateMessage = UpdateMyMessage.getInstance(
					ActPushDetail.this,
					appS.customerId,
					seq, "2");
		}
	}

}
