/*
 * Shows the result of a WeChat payment. The WeChat SDK delivers its answer through handleIntent,
 * called from onCreate and onNewIntent, and onResp then sets a message and background by error
 * code. On success, onResp also posts the trade number and customer id to the server, and the
 * reply updates the cached jifen value and the reload_jifen preference in ActApplication. The
 * screen reads static state from ActPayActivity: out_trade_no, currentPayInfo and mPayInstance.
 * The right title icon toggles a two-item popup menu.
 */
package com.eltevan.apps.zhhn.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.adapter.PopMenuAdapter;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.user.ActAbout;
import com.eltevan.apps.zhhn.user.recharge.ActOrderList;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 微信充值回调
 */
public class WXPayEntryActivity extends ActActivity implements IWXAPIEventHandler {

	/**
	 * Created in onCreate and reused in onNewIntent; onResp only runs as a callback from its
	 * handleIntent calls.
	 */
	private IWXAPI api;

	Button btnContinue;
	LinearLayout resultLayoutBg = null;

	/**
	 * Checked with isShowing, so a window closed by an outside touch (still non-null) makes the
	 * next click build a fresh menu.
	 */
	PopupWindow popupWindow = null;
	Button btnCancel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_recharge_results);

		setTitleLeft(R.drawable.backup, "");
		setTitleMid("充值");
		setTitleRight(R.drawable.act_help_recharge, "");

		// Must come before handleIntent, since onResp uses resultLayoutBg and both buttons and
		// would hit null fields otherwise.
		initView();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	private void initView() {
		resultLayoutBg = (LinearLayout)this.findViewById(R.id.rechareg_layout_bg);

		btnContinue = (Button) this.findViewById(R.id.btn_continue_recharge);
		btnCancel = (Button)this.findViewById(R.id.act_result_callback);
	}

	@Override
	protected void onLeftTitleClick() {
		super.onLeftTitleClick();
		finish();
	}

	@Override
	protected void onRightTITLEClick() {
		super.onRightTITLEClick();

		// A second click on the icon closes the open menu instead of stacking another one.
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}else{
			ArrayList<String> array = new ArrayList<String>();
			array.add("账单");
			array.add("帮助");

			ImageView imgv = (ImageView) this.findViewById(R.id.image_right);

			View view = LayoutInflater.from(this).inflate(R.layout.act_help_pop, null);
			ListView lv = (ListView) view.findViewById(R.id.menu_listview);

			PopMenuAdapter adapter = new PopMenuAdapter(this,array);
			adapter.setTextColor(Color.parseColor("#ff000000"));

			lv.setAdapter(adapter);
			lv.setFocusableInTouchMode(true);
			lv.setFocusable(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long arg3) {
					// Positions follow the order items were added to array: 0 opens ActOrderList,
					// 1 opens ActAbout with msg_about set to "3".
					switch(position){
						case 0:
							//账单
							startActivity(new Intent(WXPayEntryActivity.this,ActOrderList.class));
							break;
						case 1:
							//帮助
							startActivity(new Intent(WXPayEntryActivity.this,ActAbout.class).putExtra("msg_about", "3"));
							break;
					}

					// The menu closes after any pick, so the next title click starts from a null
					// popupWindow.
					if (popupWindow != null){
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			});
			//popupWindow大小
			popupWindow = new PopupWindow(view,
					getResources().getDimensionPixelSize(R.dimen.popmenu_recharge_helper_width), ViewGroup.LayoutParams.WRAP_CONTENT);

			//允许点击外部消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			//可获得焦点
			popupWindow.setFocusable(true);
			//设置外部可点击
			popupWindow.setOutsideTouchable(true);
			//显示在右侧图标下方
			popupWindow.showAsDropDown(imgv);
		}
	}

	/**
	 * MONTH is zero-based, hence the +1, and fields are not zero-padded: January 5 at 9:05:03
	 * gives "…1月5日 9:5:3".
	 */
	private String getCurrentDate(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" +
				" " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// setIntent keeps getIntent in step with the newest intent, and handleIntent runs again so
		// a response reaching the reused activity still calls onResp.
		setIntent(data);
		api.handleIntent(data, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses drive this screen.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Stays empty for any errCode other than 0, -1 or -2, which leaves the title blank and the
		// background unchanged.
		String showMessage="";
		switch (resp.errCode){
			// -2 falls through to -1, so both get the same failure display.
			case -2:
			case -1:
				showMessage = "/(ㄒoㄒ)/~~ 充值失败";
				this.resultLayoutBg.setBackgroundResource(R.drawable.act_recharge_error);
				break;
			case 0:
				showMessage = "充值成功";
				this.resultLayoutBg.setBackgroundResource(R.drawable.act_recharge_blue);

				//通知支付成功
				RequestParams param = new RequestParams();
				// Read from a static field, so it holds whatever order ActPayActivity last stored.
				param.put("tradeno",ActPayActivity.out_trade_no);
				param.put("customerid", ActApplication.getInstance().customerId);

				VolleyRequest.post(
						this,
						String.format("http://app.example:8686/zhhn/%s.action", "ZFSuccess"),
						Root.class, param,new RequestJsonListener<Root>() {

							@Override
							public void requestSuccess(Root result) {
								// Boolean.parseBoolean gives true only for "true" in any case, so
								// every other success string skips the update.
								if(!TextUtils.isEmpty(result.success)){
									boolean isSuccess = Boolean.parseBoolean(result.success);
									if(isSuccess){
										String jifen = result.msg;
										// msg is taken as the new jifen. If it differs from the
										// cached value it is cached and saved, and reload_jifen is
										// cleared. If it is unchanged, reload_jifen is set to
										// true.
										if(!jifen.equals(ActApplication.getInstance().jifen)){
											ActApplication.getInstance().jifen = jifen;
											ActApplication.getInstance().setPrefString("jifen", jifen);
											ActApplication.getInstance().setPrefBoolean("reload_jifen", false);
										}else{
											ActApplication.getInstance().setPrefBoolean("reload_jifen", true);
										}
									}
								}
							}

							// Errors are dropped; the result text set below does not depend on
							// this request.
							@Override
							public void requestError(VolleyError error) {

							}
						});
				break;
				default:
					break;
		}

		//充值结果
		((TextView)this.findViewById(R.id.recharge_result_title)).setText(showMessage);

		//充值日期
		((TextView)this.findViewById(R.id.recharge_result_date)).setText(getCurrentDate());

		//充值详情
		((TextView)this.findViewById(R.id.recharge_description)).setText(ActPayActivity.currentPayInfo);

		//显示按钮
		btnContinue.setVisibility(View.VISIBLE);
		btnCancel.setVisibility(View.VISIBLE);

		//继续充值
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes only this screen, unlike the cancel button, which also closes the payment
				// activity.
				finish();
			}
		});

		//取消充值
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//finish Activity
				if(ActPayActivity.mPayInstance != null){
					ActPayActivity.mPayInstance.finish();
					ActPayActivity.mPayInstance = null;
				}

				finish();
			}
		});
	}
}
