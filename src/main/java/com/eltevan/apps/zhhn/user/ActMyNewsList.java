package com.eltevan.apps.zhhn.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.SearchMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PushMessageItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.ctrl.textStyle.UIUtils;
import com.eltevan.apps.zhhn.ui.main.frament.ActMineFragment;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

public class ActMyNewsList extends ActBase implements View.OnClickListener {

	private LinearLayout ll_pinglun;
	private LinearLayout ll_myComment;
	private LinearLayout ll_gftuisong;
	private LinearLayout ll_secret;
	private TextView comments_num;
	private TextView gftuisong_num;
	private TextView secret_num;
	SearchMyMessage MyMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_news_list);
		initTitle(false, false, "我的消息", this, "", 0);
		
		initView();
		ActivityBox.ActMyNewsList = this;
		
		initSiXinMessage();
		
		//检查是否有推送消息(未上传阅读时间的)
		mHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		if (ActivityBox.ActMyNewsList == this)
			ActivityBox.ActMyNewsList = null;
		super.onDestroy();
	}


	private void initView() {
		ll_pinglun = (LinearLayout)findViewById(R.id.ll_pinglun);
		ll_myComment = (LinearLayout)findViewById(R.id.ll_myComment);
		ll_gftuisong = (LinearLayout)findViewById(R.id.ll_gftuisong);
		ll_secret=(LinearLayout)findViewById(R.id.ll_secret);
		comments_num = (TextView)findViewById(R.id.comments_num);
		gftuisong_num = (TextView)findViewById(R.id.gftuisong_num);
		gftuisong_num.setVisibility(View.INVISIBLE);
		secret_num=(TextView)findViewById(R.id.secret_num);
		
		ll_pinglun.setOnClickListener(this);
		ll_gftuisong.setOnClickListener(this);
		ll_myComment.setOnClickListener(this);
		ll_secret.setOnClickListener(this);
		findViewById(R.id.ll_gfreply).setOnClickListener(this);
		
		if (appS.bLogin) {
			setBackGground("pushCommentsNumber", comments_num);
			
			String sxNumber = ActApplication.getInstance().getPrefString("pushSxNumber","");
			if (TextUtils.isEmpty(sxNumber)) {
				sxNumber = "0";
			}
			int number = Integer.valueOf(sxNumber);
			if (number > 0) {
				secret_num.setText("");
				secret_num.setVisibility(View.VISIBLE);
			} else {
				secret_num.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void setBackGground(String sh, TextView textView2) {
		if (appS.getPrefString(sh).length() > 1) {
			textView2.setBackground(getResources().getDrawable(R.drawable.news_num2));
		} else {
			int dp2px = ScreenUtils.dp2px(getApplicationContext(), 20);
			textView2.setBackgroundDrawable(UIUtils.roundedColorDrawable(Color.RED, dp2px, dp2px));
		}
		textView2.setText(appS.getPrefString(sh));
		if ("0".equals(appS.getPrefString(sh)) || TextUtils.isEmpty(appS.getPrefString(sh)) || appS.getPrefString(sh) == null) {
			textView2.setVisibility(View.INVISIBLE);
		} else {
			textView2.setVisibility(View.VISIBLE);
			String temp = appS.getPrefString(sh);
			if (Integer.parseInt(temp) > 99) {
				textView2.setText("99+");
				textView2.setBackground(getResources().getDrawable(R.drawable.news_num2));
			} else {
				textView2.setText(temp);
			}
		}
		if (TextUtils.isEmpty(textView2.getText().toString())) {
			textView2.setVisibility(View.INVISIBLE);
		}
	}


	public void initMessageView() {
		setBackGground("pushCommentsNumber", comments_num);
		
		String sxNumber = ActApplication.getInstance().getPrefString("pushSxNumber","");
		if (TextUtils.isEmpty(sxNumber)) {
			sxNumber = "0";
		}
		int number = Integer.valueOf(sxNumber);
		if (number > 0) {
			secret_num.setText("");
			secret_num.setVisibility(View.VISIBLE);
		} else {
			secret_num.setVisibility(View.INVISIBLE);
		}
	}

	public void initSiXinMessage() {
		String sxNumber = ActApplication.getInstance().getPrefString("pushSxNumber","");
		if (TextUtils.isEmpty(sxNumber)) {
			sxNumber = "0";
		}
		int number = Integer.valueOf(sxNumber);
		if (number > 0) {
			secret_num.setText("");
			secret_num.setVisibility(View.VISIBLE);
		} else {
			secret_num.setVisibility(View.INVISIBLE);
		}
	}

	public void initPushDom() {
		if (gftuisong_num != null) {
			gftuisong_num.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,ActCommentReply.class);
		switch (v.getId()) {
		case R.id.ll_pinglun:
			//获取用户登录信息，如果未登录，去登陆，（已登陆不用去登录）
			if(!appS.bLogin){
				startActivity(new Intent(ActMyNewsList.this, ActLogin.class));
			}else{
				intent.putExtra("comefrom", 3);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.ll_myComment:
			if(appS.bLogin){
				intent.putExtra("comefrom", 1);
				startActivityForResult(intent, 400);
			}else{
				startActivity(new Intent(ActMyNewsList.this,ActLogin.class));
			}
			break;
		case R.id.ll_gftuisong:

			if(appS.bLogin){
				startActivityForResult(new Intent(ActMyNewsList.this, ActPushList.class), 300);
			}else{
				startActivity(new Intent(ActMyNewsList.this, ActLogin.class));
			}

			break;
		case R.id.ll_gfreply:

			if(appS.bLogin){
				intent.putExtra("comefrom", 2);
				startActivityForResult(intent, 200);
			}else{
				startActivity(new Intent(ActMyNewsList.this, ActLogin.class));
			}

			break;
		case R.id.ll_secret:
			if(appS.bLogin){
				startActivityForResult(new Intent(ActMyNewsList.this, ActSystemMsg.class), 556);
			}else{
				startActivity(new Intent(ActMyNewsList.this, ActLogin.class));
			}
			break;

		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intentser = new Intent(ActMyNewsList.this, ActMineFragment.class);
		setResult(Activity.RESULT_OK, intentser);
		finish();
	}

	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					ThreadGetData GetData = new ThreadGetData();
					GetData.start();
					break;
				case 2:

					mHandler.sendEmptyMessage(7);
					if(  MyMessage.size() == 0){
						gftuisong_num.setVisibility(View.INVISIBLE);
					}else{
						for (int i = 0; i < MyMessage.size(); i++) {
							PushMessageItem pushMessageItem = MyMessage.get(i);
							if (pushMessageItem.getSeetime() != null && TextUtils.isEmpty(pushMessageItem.getSeetime())) {
								gftuisong_num.setVisibility(View.VISIBLE);
								break;
							}
						}
					}

					break;
				case 6:
					showLoading(ActMyNewsList.this, "正在加载");// 加载提示
					break;
				case 7:
					hideLoading();
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 400:
			break;
		case 100:
			comments_num.setVisibility(View.INVISIBLE);
			break;
		case 200:
			break;
		case 300:
			if(data != null) {
				boolean bSeeItem = data.getBooleanExtra("bSeeItem", false);
				if(bSeeItem){
					gftuisong_num.setVisibility(View.VISIBLE);
				}else{
					gftuisong_num.setVisibility(View.INVISIBLE);
				}
			}
			if(!appS.bLogin) {
				gftuisong_num.setVisibility(View.INVISIBLE);
			}
			break;
		case 556://清空留言
			appS.setPrefString("pushSxNumber", "");
			secret_num.setVisibility(View.INVISIBLE);
			if(ActivityBox.ActMineFragment != null) {
				ActivityBox.ActMineFragment.updateMsgFloat();
			}
			if (ActivityBox.ActMainActivity != null) {
				ActivityBox.ActMainActivity.initMessageView();
			}
			break;
		}
	}

	/**
	 * 检查有无推送消息
	 */
	public class ThreadGetData extends Thread {
		public void run() {
			if( !bUserCancel){
				mHandler.sendEmptyMessage(6);
				MyMessage = SearchMyMessage.getInstance(ActMyNewsList.this, appS.customerId, "0", "0", "100");

				try {
					if(MyMessage == null ||MyMessage.size() == 0) {
						mHandler.sendEmptyMessage(7);

						ActMyNewsList.this.runOnUiThread(new Runnable () {

							@Override
							public void run() {
								gftuisong_num.setVisibility(View.INVISIBLE);
							}
						});

						return;
					}
					mHandler.sendEmptyMessage(2);
				}catch (Exception e){
					e.printStackTrace();
				}finally{
					mHandler.sendEmptyMessage(7);
				}
			}
		}
	}
}
