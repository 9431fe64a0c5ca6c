/*
 * Drives a scrolling-comment (danmaku) view and builds the JSON used to send live messages.
 * setDanmuView must run first with a non-null view, since it creates the parser that makeTanmu
 * reads for the current time and screen density. makeTanmu then adds one comment at a time to the
 * view. Taps on the view go to the abstract dmClickListenner, which subclasses implement.
 * getMyJson fills a message body by message type and adds a timestamp that keeps increasing,
 * stored on the application object, along with device fields and a key derived from that
 * timestamp.
 */
package com.eltevan.apps.zhhn.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Base64;
import com.eltevan.apps.zhhn.utils.Utils;

import java.io.InputStream;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

public abstract class DanMuViewHelp {
	/**
	 * Set only by setDanmuView; makeTanmu reads its timer and displayer, so calling makeTanmu
	 * before setDanmuView fails on null.
	 */
	private BaseDanmakuParser mParser;
	/**
	 * 添加一个弹幕
	 * 
	 * @param strbuff
	 * @param mDanmakuView
	 */
	public void makeTanmu(StringBuffer strbuff, IDanmakuView mDanmakuView,String customerId,Context context) {
		// Type 1 is the library's right-to-left scrolling comment, laid out against the view's
		// current width.
		BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1,
				mDanmakuView.getWidth());
		danmaku.text = strbuff.toString();
		danmaku.padding = 5;
		danmaku.priority = 1;
		// Scheduled 1000 ms after the parser's current time, so a comment added at 5000 ms shows
		// at 6000 ms.
		danmaku.time = mParser.getTimer().currMillisecond + 1000;
		// Size scales with density, for example density 2.0 gives 25 × 1.4 = 35.
		danmaku.textSize = 25 * (mParser.getDisplayer().getDensity()-0.6f);
		ActApplication app = (ActApplication) context.getApplicationContext();
		// customerId must be non-null because equals is called on it; the sender's own comments
		// get the app colour, all others white.
		if(customerId.equals(app.customerId)){
			danmaku.textColor = context.getResources().getColor(R.color.color_text_whblue);
		}else{
			danmaku.textColor = Color.WHITE;
		}
		mDanmakuView.addDanmaku(danmaku);
	}

	/**
	 * 初始化弹幕视图
	 * 
	 * @param mDanmakuView
	 */
	public void setDanmuView(final IDanmakuView mDanmakuView) {
		if (mDanmakuView != null) {
			// With a null stream the parser starts empty, so comments come only from makeTanmu.
			mParser = createParser(null);
			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				@Override
				public void prepared() {
					// Playback starts only after the view reports it has prepared with the parser.
					mDanmakuView.start();
				}
			});
			mDanmakuView.prepare(mParser);
			mDanmakuView.showFPS(true);
			mDanmakuView.enableDanmakuDrawingCache(true);
			((View) mDanmakuView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dmClickListenner(v);
				}
			});
		}
	}

	/**
	 * Subclasses implement this to handle a tap anywhere on the danmaku view.
	 */
	public abstract void dmClickListenner(View v);

	/**
	 * A null stream yields a parser over an empty Danmakus. Otherwise the stream is read in the
	 * Bilibili format. A load error is only printed, and parsing continues with whatever data
	 * source the loader holds.
	 */
	private BaseDanmakuParser createParser(InputStream stream) {

		if (stream == null) {
			return new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		}

		ILoader loader = DanmakuLoaderFactory
				.create(DanmakuLoaderFactory.TAG_BILI);

		try {
			loader.load(stream);
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		BaseDanmakuParser parser = new BiliDanmukuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;

	}

	/**
	 * 获取发送消息所需的json字符串。
	 * 
	 * @param msg
	 *            要发送的消息
	 * @param appS
	 *            应用全局
	 * @param msgtype
	 *            请求类型
	 * @param priority
	 *            优先级
	 * @param msgcodetype
	 *            未用
	 * @param usergrade
	 *            用户等级，根据接口获得后传入
	 * @param giftid
	 *            礼物图片id
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String getMyJson(String msg, ActApplication appS, String msgtype,
			String priority, String msgcodetype, String usergrade, String giftid) {
		// Base64 flag 0 is the default encoding. getBytes uses the platform charset, and msgtype
		// must be numeric or parseInt throws.
		String message = Base64.encodeToString(msg.getBytes(), 0);
		int msgType = Integer.parseInt(msgtype);
		JSONObject jsMsgbody = new JSONObject();
		JSONObject msgBody = new JSONObject();
		// Type 1 carries the encoded text, msgcodetype "2" and the user picture. Type 2 carries
		// giftid. Type 3 falls back to a guest identity with grade "1" when there is no customer
		// id. Type 8 sends only the customer id. Any other type leaves the body empty.
		switch (msgType) {
		case 1:
			msgBody.put("customerid", appS.customerId);
			msgBody.put("username", appS.userName);
			msgBody.put("usergrade", usergrade);
			msgBody.put("message", message);
			msgBody.put("msgcodetype", "2");
			msgBody.put("userpic", appS.sIconFileName);
			break;
		case 2:
			msgBody.put("customerid", appS.customerId);
			msgBody.put("username", appS.userName);
			msgBody.put("usergrade", usergrade);
			msgBody.put("giftid", giftid);
			break;
		case 3:
			if (TextUtils.isEmpty(appS.customerId)) {
				msgBody.put("customerid", "00000000000000");
				msgBody.put("username", "游客");
				msgBody.put("usergrade", "1");
			} else {
				msgBody.put("customerid", appS.customerId);
				msgBody.put("username", appS.userName);
				msgBody.put("usergrade", usergrade);
			}
			break;
		case 8:
			msgBody.put("customerid", appS.customerId);
			break;
		}
		long ll_currentMillion = System.currentTimeMillis();
		// The last value lives on the shared application object, so the ordering holds across
		// every caller that uses the same app instance.
		long lastMillions = appS.getLastMillionsHttp();
		// A stored 0 means no timestamp has been recorded yet. A time at or before the last
		// recorded one is set 1 after it so that back-to-back calls differ; for example, last
		// 1000 and now 1000 gives 1001.
		if (lastMillions == 0) {
			appS.setLastMillionsHttp(ll_currentMillion);
		} else {
			if (ll_currentMillion <= lastMillions) {
				ll_currentMillion = lastMillions + 1;
			}
			appS.setLastMillionsHttp(ll_currentMillion);
		}
		jsMsgbody.put("msgtype", msgtype);
		jsMsgbody.put("priority", priority);
		jsMsgbody.put("msgbody", msgBody);
		String deviceId = appS.channelId;
		String chanel = appS.userPushId;
		// An empty channelId or "000000" is replaced by Utils.getDeviceID(). An empty push id
		// becomes "000000".
		if (TextUtils.isEmpty(deviceId) || "000000".equals(deviceId)) {
			deviceId = Utils.getDeviceID();
		}
		if (TextUtils.isEmpty(chanel)) {
			chanel = "000000";
		}
		jsMsgbody.put("y0102", deviceId);
		jsMsgbody.put("y0103", chanel);
		jsMsgbody.put("y0105", "ANDROID");
		jsMsgbody.put("timestamp", "" + ll_currentMillion);
		// The key uses the same adjusted timestamp and device id that are sent above, so both
		// fields must stay in step with it.
		jsMsgbody.put("key", Utils.getGeneralKey(ll_currentMillion + "",
				"YOUR_SECRET_KEY", deviceId));
		return jsMsgbody.toString();
	}
}
