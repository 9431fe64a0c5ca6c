/*
 * Shows a full-screen popup for a live-stream lottery and picks one of several layouts from the
 * integer `drawtype`. `showPopWindow` finds the current round in the list through
 * `getCurrentDrawInfo`, which sets `postion` and `drawtype`. It then checks the cache for a
 * finished round and calls `show`, which inflates the layout, wires buttons and timers and anchors
 * the popup to the view. A draw request's response replaces `drawtype` and `prize_title`, then
 * calls `show` again to render the result. A share through `UmShare` ends in `shareChat`, which
 * adds a draw. `postion`, `drawtype`, `drawCount` and `upload` live on the instance and carry over
 * between redisplays.
 */
package com.eltevan.apps.zhhn.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.SuccessUtils;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.ui.main.utils.NewsTimesUtils;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.UmShare;
import com.eltevan.apps.zhhn.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 直播抽奖
 *
 */
public class ActChatLotteryPop {

	/**
	 * Static, so it is shared by every instance and `setUmShare` on any instance replaces it; the
	 * share icon does nothing while it is null.
	 */
	static UmShare mUmShare = null;
	/**
	 * The same pattern parses `show_btime`/`show_etime` and formats the `nowtime` sent with a
	 * draw, so both sides must use this format.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式 
	
	public Context mContext = null;
	PopupWindow popupWindow;
	/**
	 * Index into `mlist` of the round chosen by `getCurrentDrawInfo`; every request parameter and
	 * cache write reads the round at this index.
	 */
	int postion = 0;
	TextView tv_countdown = null;
	View mLocation = null;
	List<Sweepstakes> mlist = null;
	Button btn_start_lottery_submit = null;
	TextView tv_lottery_description = null;
	String prize_title = "";
	/**
	 * -1 means the allowance has not yet been loaded from the round's `getDrawtimes`; a successful
	 * draw decrements it and a successful share increments it.
	 */
	private int drawCount = -1;
	boolean isShared = false;
	/**
	 * Starting code selects the no-winner layout; `getCurrentDrawInfo` overwrites it as soon as
	 * one list entry parses.
	 */
	int drawtype = 1003;
	/**
	 * `counter` runs until the upcoming round starts, and `mc` runs until the current round ends.
	 */
	Counter counter = null;
	MyCountDownTimer mc = null;

	/**
	 * 防止重复点击
	 */
	boolean upload = false;
	TextView tv_winners_description = null;
	TextView tv_winners_tips = null;
	Button btn_lottery_cancel = null;
	ImageView quit = null;
	ImageView imgShare = null;
	/**
	 * When true, the start button opens `ActPayActivity` in state 1004 instead of posting a draw.
	 */
	boolean mRecharge = false;

	private View layout;

	public ActChatLotteryPop(Context mContext) {
		this.mContext = mContext;
	}

	public void showPopWindow(View mLocation, List<Sweepstakes> list) {
		this.mLocation = mLocation;
		// For an empty list no popup is shown and `mlist` keeps its previous value, though
		// `mLocation` has already been replaced.
		if (list.isEmpty()) {
			return;
		}
		// 把 list 传回处理
		this.mlist = list;
		// Called without a callback, so its only effect is setting `postion` and `drawtype`.
		this.getCurrentDrawInfo(mlist, null);
		// 从缓存中提取值
		String enoughId = ACache.get(mContext).getAsString(ActApplication.getInstance().customerId);
		if (!TextUtils.isEmpty(enoughId)) {
			if (enoughId.equals(list.get(postion).getShow_rule_id())){
				// Any earlier popup is closed before the finished-round view replaces it.
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				// 已经抽完奖（通过 show_rule_id 和当前的 userid 判断）已经抽完
				drawtype = 1004;
				show(mLocation);
			}else {
				show(mLocation);
			}
		}else {
			show(mLocation);
		}
	}

	interface ChatDrawCallBack {
        void setCurrentDrawImgeView(String url);
    }

	/**
	 * 获取现在对应的抽奖周期
	 * 遍历周期表，找到对应的期数
	 * @param list
	 */
	public void getCurrentDrawInfo(List<Sweepstakes> list, ChatDrawCallBack callBack) {

		// 获取当前时间
		Date currentTime = NewsTimesUtils.getCurrentTime();

		// 遍历list中的时间
		Date startTime = null;
		Date endTime = null;
		// Scans in list order. The first entry whose window contains now, or that starts later,
		// wins and stops the scan, while each past entry overwrites the choice. For example,
		// [past, current, future] gives index 1 with 1007, [past, past] gives index 1 with 1008,
		// and [future, current] gives index 0 with 1006. An entry whose times fail to parse is
		// skipped and leaves the earlier choice in place.
		postion = 0;

		if ( list.size() > 0 ) {
			for (int i = 0; i < list.size(); i++) {

				String strStartTime = list.get(i).getShow_btime();
				String strEndTime = list.get(i).getShow_etime();

				try {
					endTime = df.parse(strEndTime);
					startTime = df.parse(strStartTime);

					// 执行搜索逻辑
					if (startTime.getTime() <= currentTime.getTime() && endTime.getTime() >= currentTime.getTime()){
						// 属于当前抽奖期间
						// * 如果当前时间没有到下一期就继续当前期
						postion = i;
						drawtype = 1007;
						break;
					}else if(startTime.getTime() > currentTime.getTime()){
						// 即将到来的抽奖
						// drawtype 置 1006
						postion = i;
						drawtype = 1006;
						break;
					}else if (endTime.getTime() < currentTime.getTime()){
						// 已经过去的抽奖
						// drawtype 置 1008
						drawtype = 1008;
						postion = i;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if(callBack != null){
				// The callback receives the picture of the selected round, which is the first
				// entry if nothing parsed.
				callBack.setCurrentDrawImgeView(list.get(postion).getShow_pic());
			}
		}
	}

	/**
	 * 整体显示界面
	 * @param location
	 */
	private void show(View location) {
		// Codes 1001/1003/1005 show the no-winner layout, 1002 shows the winner layout, and
		// 1004/1006/1007/1008 show the participation layouts. Any other code matches no case, so
		// the popup below reuses the layout inflated last.
		switch (drawtype) {
			case 1001:
			case 1003:
			case 1005:

				layout = LayoutInflater.from(mContext).inflate(R.layout.act_live_no_winners, null);
		
				tv_winners_description = (TextView) layout.findViewById(R.id.tv_winners_description);
				tv_winners_tips = (TextView) layout.findViewById(R.id.tv_winners_tips);
				
				switch (drawtype) {
					case 1001:
					case 1003:
					case 1005:
						tv_winners_tips.setText("谢谢参与!");
						tv_winners_description.setText("继续观看直播，一大波奖品来袭");
						break;
		
				}
	
				quit = (ImageView) layout.findViewById(R.id.img_live_quit);
	
				quit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
	
				break;
			case 1002:
	
				layout = LayoutInflater.from(mContext).inflate(R.layout.act_live_winners, null);
	
				tv_winners_description = (TextView) layout.findViewById(R.id.tv_winners_description);
	
				// An empty title leaves the layout's own text in place.
				if (!TextUtils.isEmpty(prize_title)) {
					tv_winners_description.setText(prize_title);
				}
	
				quit = (ImageView) layout.findViewById(R.id.img_live_quit);
	
				quit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
	
				break;
			case 1004:
			case 1006:
			case 1007:
			case 1008:
	
				if (drawtype == 1006) {
					// 待开始的抽奖，未开始
					layout = LayoutInflater.from(mContext).inflate(R.layout.act_participate_draw, null);
					tv_countdown = (TextView) layout.findViewById(R.id.tv_countdown);
				} else {
					// 立即参与的抽奖，包括
					// 立即抽奖
					// 已经抽完
					// 过去式抽奖
					layout = LayoutInflater.from(mContext).inflate(R.layout.act_start_participate, null);
				}
	
				tv_lottery_description = (TextView) layout.findViewById(R.id.tv_lottery_description);
	
				imgShare = (ImageView) layout.findViewById(R.id.act_share);
	
				btn_lottery_cancel = (Button) layout.findViewById(R.id.lottery_cancel);
				btn_start_lottery_submit = (Button) layout.findViewById(R.id.start_lottery_submit);
	
				// `getTimeAtDraw` yields seconds, scaled here to milliseconds; for example, 90
				// becomes a 90,000 ms timer with 1 s ticks. When `mc` finishes, it disables the
				// start button.
				if (drawtype == 1004 || drawtype == 1007) {
					long timeDraw = NewsTimesUtils.getTimeAtDraw(mlist.get(postion).getShow_etime());
					mc = new MyCountDownTimer(timeDraw * 1000, 1000);
					mc.start();
				} else if (drawtype == 1006) {
					long timeDraw = NewsTimesUtils.getTimeAtDraw(mlist.get(postion).getShow_btime());
					// When the start time arrives, the popup is rebuilt as 1007 without rescanning
					// the list, so the round opens in place.
					counter = new Counter(timeDraw * 1000, 1000) {
						@Override
						public void settext(String longdate) {
							tv_countdown.setText(longdate);
						}
	
						@Override
						public void finish() {
							counter.cancel();
							if (popupWindow != null) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							drawtype = 1007;
							show(mLocation);
						}
					};
					counter.start();
				}
	
				String strDeault = null;
	
				switch (drawtype) {
				case 1004:
				case 1008:
					tv_lottery_description.setText("观看智慧衡南在线直播参与抽奖~快来试试手气吧");
					btn_start_lottery_submit.setText("抽奖已结束");
					// 抽奖已结束
					btn_start_lottery_submit.setEnabled(false);
					btn_start_lottery_submit.setBackgroundResource(R.drawable.btn_wait_bg);
					break;
				case 1007:
					// -1 loads the round's allowance, which throws `NumberFormatException` if
					// `getDrawtimes` is not numeric. Zero is shown as 1, and any positive count
					// left from earlier draws or shares is kept.
					if (drawCount == -1) {
						drawCount = Integer.valueOf(mlist.get(postion).getDrawtimes());
					} else if (drawCount == 0) {
						drawCount = 1;
					}
					
					String shareCount = mlist.get(postion).getShare();
					int sharedCount = Integer.valueOf(shareCount);
					
					// The bonus line appears only while the round still offers share rewards.
					// `shareChat` lowers `share` by one, so for example drawCount 2 with share "1"
					// reads "2 chances, share for 1 extra", and the line disappears once share
					// reaches 0.
					if (sharedCount > 0) {
						strDeault = "直播抽奖活动已经开始啦!!<br/>您共有 " + String.format("<font color='#FF0000'>%s</font>", drawCount) + " 次抽奖机会!<br/>分享即可获得 " + String.format("<font color='#FF0000'>%s</font>", shareCount) + " 次额外抽奖机会";
					} else{
						strDeault = "直播抽奖活动已经开始啦!!<br/>您共有 " + String.format("<font color='#FF0000'>%s</font>", drawCount) + " 次抽奖机会!";
					}
					
					tv_lottery_description.setText(Html.fromHtml(strDeault));
					
					btn_start_lottery_submit.setText("开始抽奖");
					btn_start_lottery_submit.setBackgroundResource(R.drawable.start_participate_bg);
					btn_start_lottery_submit.setEnabled(true);
					break;
				}
	
				// Closes the popup and stops the start countdown before opening the share panel;
				// only a successful share reaches `shareChat`, and nothing here reopens the popup.
				imgShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (mUmShare != null) {
							
							if (popupWindow != null) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							
							if (counter != null) {
								counter.cancel();
							}

							mUmShare.addDisplayList(new UmShare.OnUMShareListenerCallBack(){

								@Override
								public void onResult(SHARE_MEDIA platform) {
									// 执行回调
									Log.e("222","分享成功的回调执行");
									shareChat();
								}
								@Override
								public void onError(SHARE_MEDIA platform) {
								}
								@Override
								public void onCancel(SHARE_MEDIA platform) {
								}
							});
						}
					}
				});
	
				// Both timers are cancelled because `counter`'s finish would otherwise reopen the
				// popup after the user closed it.
				btn_lottery_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();
							popupWindow = null;
						}
	
						if (counter != null) {
							counter.cancel();
						}
	
						if (mc != null) {
							mc.cancel();
						}
					}
				});
	
				btn_start_lottery_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	
						// Only codes 1004 and 1007 post a draw; the `drawtype` parameter is "1001"
						// for 1004 and empty for 1007.
						if (drawtype == 1004 || drawtype == 1007) {
							if (drawtype == 1004 && mRecharge) {
								if (popupWindow != null) {
									popupWindow.dismiss();
									popupWindow = null;
								}

								// 转到支付界面
								mContext.startActivity(new Intent(mContext, ActPayActivity.class));

							} else{
								// `upload` blocks repeat taps while a request is in flight; it is
								// cleared at the end of every success path and on error.
								if (!upload){
									upload = true;
									RequestParams requestParams = new RequestParams();

									requestParams.put("show_rule_id", mlist.get(postion).getShow_rule_id());
									requestParams.put("userid", ActApplication.getInstance().customerId);
									requestParams.put("nowtime", df.format(NewsTimesUtils.getCurrentTime()));

									if (drawtype == 1004) {
										requestParams.put("drawtype", "1001");
									} else{
										requestParams.put("drawtype", "");
									}
									
									VolleyRequest.post(mContext, String.format("http://lottery-api.example:8686/server_draw/%s.action", "ShowDrawGet"), Root.class, requestParams, "", new RequestJsonListener<Root>() {
										// 成功后执行的流程
										@Override
										public void requestSuccess(Root result) {
	
											// The current popup is closed first, because every
											// path below either shows a toast or rebuilds the
											// popup.
											if (popupWindow != null) {
												popupWindow.dismiss();
												popupWindow = null;
											}
	
											if (result != null) {
												if (!TextUtils.isEmpty(result.root)) {
													
													JSONObject jsonObjRoot = JSONObject.parseObject(result.root);
													
													if (jsonObjRoot != null) {
														// When the response has no `drawtype`, the code is
														// unchanged and the same view is redrawn.
														if (!TextUtils.isEmpty((String) jsonObjRoot.get("drawtype"))) {
															// 弹出抽奖界面
															// 如果中奖了就弹出再针对中奖具体情况做出回执
															drawtype = Integer.valueOf((String) jsonObjRoot.get("drawtype"));

															prize_title = (String) jsonObjRoot.get("prize_title");
	
															if (jsonObjRoot.containsKey("cedit")) {
																ActApplication.getInstance().jifen = jsonObjRoot.getString("cedit");
																ActApplication.getInstance().setPrefString("jifen", jsonObjRoot.getString("cedit"));
															}
	
															// Only a positive count is decremented. For example,
															// at 1 it drops to 0 and the round id is cached, so
															// the next `showPopWindow` for this round jumps to
															// 1004.
															if (drawCount > 0) {
																drawCount--;
																if (drawCount == 0) {
																	// 永久存储抽奖结束
																	ACache.get(mContext).put(ActApplication.getInstance().customerId, mlist.get(postion).getShow_rule_id());
																}
															}
														}
														show(mLocation);
													}
												} else{
													// An empty `root` only shows the server message; the
													// popup stays closed.
													Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
												}											
											} else{
												// A null result is rendered as the no-winner layout.
												drawtype = 1003;
												show(mLocation);
											}
											upload = false;
										}
	
										// 失败后执行的流程
										@Override
										public void requestError(VolleyError error) {
											upload = false;
											Toast.makeText(mContext, "抽奖失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
										}
									});	
								}
							}
						}
					}
				});
				break;
		}

		// A new popup is built on every call; it fills the screen, does not take focus, ignores
		// outside touches and is placed below the anchor view.
		popupWindow = new PopupWindow(mContext);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(location);
	}

	/**
	 * 倒计时计时器
	 */
	class MyCountDownTimer extends CountDownTimer {
		/**
		 * Counts down only so that `onFinish` can close the draw; `onTick` is empty, so the
		 * 1004/1007 layouts show no running time.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发

			// Turns the start button into the disabled "ended" state once the current round's end
			// time is reached.
			if (btn_start_lottery_submit != null) {
				btn_start_lottery_submit.setText("抽奖已结束");
				btn_start_lottery_submit.setBackgroundResource(R.drawable.btn_wait_bg);
				btn_start_lottery_submit.setEnabled(false);

				if (mc != null) {
					mc.cancel();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

		}
	}

	/**
	 * 分享成功执行的逻辑
	 */
	private void shareChat() {
		// Reports the share for the selected round and user, and on success grants one extra draw
		// locally.
		RequestParams requestParams = new RequestParams();
		requestParams.put("show_rule_id", mlist.get(postion).getShow_rule_id());
		requestParams.put("userid", ActApplication.getInstance().customerId);
		
		VolleyRequest.post(mContext, String.format("http://lottery-api.example:8686/server_draw/%s.action", "share"), String.class, requestParams, new RequestJsonListener<String>() {
			@Override
			public void requestSuccess(String result) {
				Log.e("222","result");
				final SuccessUtils callBack = JSON.parseObject(result, SuccessUtils.class);
				if (callBack != null) {
					// `success` arrives as a string and is parsed with `Boolean.parseBoolean`, so
					// only "true" (in any letter case) counts.
					if (Boolean.parseBoolean(callBack.getSuccess())) {
						// 如果是第一次直接增加
						ACache.get(mContext).put(ActApplication.getInstance().customerId, "");

						// -1 becomes 1 rather than 0, and since the count is no longer -1, the
						// round's own allowance is not loaded later; for example, 2 becomes 3.
						if (drawCount == -1) {
							drawCount = 1;
						} else{
							drawCount++;
						}
						drawtype = 1007;
						// One share reward is used up, so "2" becomes "1"; a non-numeric value
						// throws here.
						mlist.get(postion).setShare(String.valueOf(Integer.valueOf(mlist.get(postion).getShare()).intValue() - 1));
						
					} else{
						((Activity)mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Utils.ShowToast(mContext, callBack.getMsg());
							}
						});
					}
				}
			}

			@Override
			public void requestError(VolleyError error) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.ShowToast(mContext, "分享奖励领取失败，请稍后重试");
					}
				});

			}
		});
	}

	/**
	 * Assigns the static field, so the last call wins for every instance.
	 */
	public void setUmShare(UmShare mUmShare) {
		this.mUmShare = mUmShare;
	}
}
