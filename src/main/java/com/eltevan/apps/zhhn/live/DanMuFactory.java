/*
 * Connects a WebSocket chat channel for a given chat id and relays server messages to callers.
 * start opens the connection and, once it opens, sends an initial message built by the shared
 * helper. Each text frame is parsed as JSON: failures with code -1 log the user out and show a
 * dialog, and other messages go both to the supplied Handler and to the abstract getMessage.
 * sendDanMu and isConnect use the same connection that disConnect closes and clears.
 */
package com.eltevan.apps.zhhn.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.user.ActLogin;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

public abstract class DanMuFactory {

	/**
	 * One connection per instance; disConnect sets it to null, and setWsC can supply another.
	 */
	private WebSocketConnection wsC = new WebSocketConnection();

	/**
	 * Static, so each new instance replaces the helper for all instances.
	 */
	private static DanMuViewHelp dmhelper;//弹幕对象

	/**
	 * Also static and overwritten on every start call; it is read when the connection opens.
	 */
	private static ActApplication app;

	public DanMuFactory() {

		dmhelper = new DanMuViewHelp() {
			@Override
			public void dmClickListenner(View view) {

			}
		};
	}

	/**
	 * 开启连接弹幕服务
	 * @param chatId
	 */
	public void start(final Handler mHandler, final Context context, String chatId){

		try {

			app = (ActApplication) context.getApplicationContext();

			// The chat id is inserted into the connection path; a WebSocketException from connect
			// is only printed.
			wsC.connect(String.format("ws://danmu.example:10082/zhhn_dm/chat/%s", chatId), new WebSocketHandler()
			{
				@Override
				public void onRawTextMessage(byte[] payload) {
					super.onRawTextMessage(payload);
				}
				@Override
				public void onBinaryMessage(byte[] payload) {
					super.onBinaryMessage(payload);
				}
				@Override
				public void onOpen() {
					if(wsC!=null){
						boolean b = wsC.isConnected();
						System.out.println("isConnected():"+b+"-----------");

						sendDanMu(dmhelper.getMyJson("", app, "3", "1", "2", "1",""));
					}
				}
				@Override
				public void onTextMessage(String payload) {
					Message msg = new Message();
					msg.what = 76;
					try {
						JSONObject json = JSON.parseObject(payload);
						// Only a "success" value of exactly "false" counts as a failure; any other
						// or missing value passes the message on.
						if(!TextUtils.isEmpty(json.getString("success")) && "false".equals(json.getString("success"))){
							if(!TextUtils.isEmpty(json.getString("msg"))){
								Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
							// Code "-1" clears the stored login preferences and application data,
							// then offers to open the login screen or to dismiss the dialog.
							if(!TextUtils.isEmpty(json.getString("code")) && "-1".equals(json.getString("code"))){
								ActApplication appS = (ActApplication) context.getApplicationContext();
								appS.setPrefBoolean("prefLogin", false);
								appS.setPrefString("userId", "");
								appS.setPrefString("customerId", "");
								appS.setPrefString("jifen", "");
								appS.setPrefString("userName", "");
								appS.setPrefString("iconfile", "");
								appS.setPrefString("sIconFileName", "");
								appS.setPrefString("isinoutmanger", "");
								appS.setPrefString("isreporter", "");

								appS.setPrefString("myuserinfo", "");
								appS.setPrefString("isbundle", "");

								appS.ClearData();
								new AlertDialog.Builder(context)
										.setTitle("下线通知")
										.setMessage("您的账号已在另一台手机上登录，如非本人操作，则密码可能已泄露。")
										.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												context.startActivity(new Intent(context, ActLogin.class));
											}
										})
										.setNegativeButton("退出", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).show();

							}
						}else{
							// The same Message is posted to the handler after 100 ms and also
							// passed to getMessage right away.
							msg.obj = json;
							if(mHandler!=null){
								mHandler.sendMessageDelayed(msg,100);
							}
							getMessage(msg);
						}
					} catch (Exception e) {
						// Any exception while parsing or handling the frame, not only bad JSON,
						// ends in this toast.
						Toast.makeText(context, "服务器异常，请稍候再试", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onClose(int code, String reason) {
					System.out.println(reason);
				}
			});
		} catch (WebSocketException e) {
			e.printStackTrace();
		}
	}

	public abstract void getMessage(Message msg);

	public void disConnect(){
		// Disconnects only when connected, but clears the field either way.
		if(wsC.isConnected())
			wsC.disconnect();
		wsC = null;
	}

	public void sendDanMu(String message){
		try {
			// Messages are dropped silently when the socket is not connected.
			if(wsC.isConnected())
				wsC.sendTextMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WebSocketConnection getWsC() {
		return wsC;
	}

	public void setWsC(WebSocketConnection wsC) {
		this.wsC = wsC;
	}

	public boolean isConnect() {
		return wsC.isConnected();
	}

}
