/*
 * Shows a push-notification dialog and, when the user taps the view button, opens the screen that
 * matches the push's type code. showNotifyDialog copies its arguments into instance fields and
 * keeps the "pushShowDialog" preference at "yes" while the dialog is open. The view button starts
 * ThreadDelete and posts message 2 to mHandler, which calls notifyIntentTo with those stored
 * fields. notifyIntentTo branches on the type, using setmIntent for news links and an asynchronous
 * live lookup that ends in startActLive. Static fields hold references to open screens so the
 * dialog can refresh them or avoid opening a duplicate.
 */
package com.eltevan.apps.zhhn.ui.main;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.UpdateMyMessage;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.communication.web.DesUtil;
import com.eltevan.apps.zhhn.entry.PushMessageItem;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.live.ActLiveRadio;
import com.eltevan.apps.zhhn.live.ActOHuoLiveDetail;
import com.eltevan.apps.zhhn.news.ActNewsVideo;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.special.ActSpecoalNewsListById;
import com.eltevan.apps.zhhn.news.tuwen.ActTuWenMain;
import com.eltevan.apps.zhhn.push.ActCFDetail;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.ui.base.ActBase;
import com.eltevan.apps.zhhn.ui.main.frament.ActMineFragment;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.user.ActCommentReply;
import com.eltevan.apps.zhhn.user.ActMyNewsList;
import com.eltevan.apps.zhhn.user.ActSystemMsg;
import com.eltevan.apps.zhhn.utils.LiveUtilsInterface;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityBox {

	/**
	 * Same text as the literal passed as the "comefrom" extra when the type "9" dialog brings
	 * ActMainActivity forward.
	 */
	public static final String ACTIVITYBOX = "ActivityBox";
	// 管理各个页面
	public static ActMainActivity ActMainActivity;
	/**
	 * Static reference to the mine screen; the type "9" button refreshes it only when it is
	 * non-null.
	 */
	public static ActMineFragment ActMineFragment;
	public static ActMyNewsList ActMyNewsList;
	public static ActNewsWebDetail ActNewsWebDetail;
	public static ActCommentReply ActCommentReply;
	/**
	 * Read by the type "1001" branch of notifyIntentTo, which reloads this screen instead of
	 * starting a new one when it is already on top.
	 */
	public static ActSystemMsg mActSystemMsg = null;
	public static ActBase ActBase;
	
	public ActApplication appS;
	private Context mContext;
	/**
	 * Filled in by notifyIntentTo from seq, and passed on as the "notifyId" extra.
	 */
	public int notifyId = 0;
	/**
	 * Shared holder that notifyIntentTo, startActLive and setmIntent each overwrite with the
	 * intent they are about to start.
	 */
	Intent intent = null;

	/**
	 * These fields keep the last showNotifyDialog arguments so the deferred handler and
	 * ThreadDelete can read them later. A second showNotifyDialog call on the same object
	 * overwrites them before an earlier dialog is acted on.
	 */
	private String desc = "";
	private String type = "";
	private String content = "";
	private String id = "";
	private String seq = "";
	private String title = "";
	private String url = "";
	private String newstype = "";
	private String classifyid = "";
	private String subject_sign = "";
	CustomDialog.Builder builder;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object.
	 * Navigation therefore runs as a later queued message, after the click listener has dismissed
	 * the dialog and written the preference.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what == 2 is sent, from the view button, and it routes using the stored fields.
			case 2:
				notifyIntentTo(mContext, title, desc, type, content, id, seq,
						url, newstype, classifyid, subject_sign);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示Dialog
	 * @param context
	 * @param title
	 * @param desc
	 * @param type
	 * @param content
	 * @param id
	 * @param seq
	 * @param url
	 * @param newstype
	 * @param classifyid
	 * @param subject_sign
	 */
	public void showNotifyDialog(final Context context, String title,
			String desc, String type, String content, String id, String seq,
			String url, String newstype, String classifyid, String subject_sign) {
		// The cast requires the application object to be an ActApplication; appS is later used by
		// every button listener and by ThreadDelete.
		appS = (ActApplication) context.getApplicationContext();
		mContext = context;
		this.desc = desc;
		this.type = type;
		this.content = content;
		this.id = id;
		this.seq = seq;
		this.title = title;
		this.url = url;
		this.newstype = newstype;
		this.classifyid = classifyid;
		this.subject_sign = subject_sign;
		builder = new CustomDialog.Builder(context);
		builder.setMessage(title);
		// Type "1001" gets one title and every other type gets the other; the message body is
		// always the push title.
		if ("1001".equals(type)) {
			builder.setTitle("站内信");
		} else {
			builder.setTitle("通知");
		}

		// Type "9" gets a single dismiss-style button and no view action. It refreshes the mine
		// and message-list screens, then brings the main screen forward only when both the main
		// activity and the mine fragment are alive.
		if ("9".equals(type)) {
			builder.setNegativeButton("我知道了",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							appS.setPrefString("pushShowDialog", "no");					
							if (ActivityBox.ActMineFragment != null) {
								ActivityBox.ActMineFragment.upDateUnLogin();
							}	
							if (ActivityBox.ActMyNewsList != null) {
								ActivityBox.ActMyNewsList.initMessageView();
								ActivityBox.ActMyNewsList.initPushDom();
							}
							if (ActivityBox.ActMainActivity != null && ActivityBox.ActMineFragment != null) {
								Intent intent = new Intent();
								intent.setClass(mContext, ActMainActivity.class);
								// CLEAR_TOP finishes any activities stacked above an existing
								// ActMainActivity in the task instead of adding a new copy on top.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("comefrom", "ActivityBox");
								mContext.startActivity(intent);	
							}
							dialog.dismiss();
						}
					});
		} else {
			builder.setPositiveButton("我知道了",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();							
							appS.setPrefString("pushShowDialog", "no");
						}

					});

			// Starts the background message update and queues the navigation. Both read the
			// instance fields, so they act on this dialog's values only if nothing has overwritten
			// them in the meantime.
			builder.setNegativeButton("查看",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ThreadDelete threaddelete = new ThreadDelete();
							threaddelete.start();
							mHandler.sendEmptyMessage(2);
							dialog.dismiss();
							appS.setPrefString("pushShowDialog", "no");
						}

					});
		}
		// Cancelling with back or an outside touch also resets the flag, so every way of closing
		// the dialog writes "no".
		builder.setOncancellistener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				appS.setPrefString("pushShowDialog", "no");
				dialog.dismiss();
			}
		});
		builder.create().show();		
		// Written after show(); each close path writes "no", so the preference reads "yes" only
		// while a dialog is open.
		appS.setPrefString("pushShowDialog", "yes");
	}

	/**
	 * 跳转页面
	 * @param context
	 * @param title
	 * @param desc
	 * @param type
	 * @param content
	 * @param id
	 * @param seq
	 * @param url
	 * @param newstype
	 * @param classifyid
	 * @param subject_sign
	 */
	private void notifyIntentTo(Context context, String title, String desc,
			String type, String content, String id, String seq, String url,
			String newstype, String classifyid, String subject_sign) {
		// Wraps the raw fields so the "3" and "6" branches can read mid and type content back
		// through the item.
		PushMessageItem messageItme = new PushMessageItem();
		messageItme.setMessage(desc);
		messageItme.setTypeCode(type);
		messageItme.setMessagepushseq(seq);
		messageItme.setTypeContent(content);
		messageItme.setMid(id);
		// seq "42" gives notifyId 42. An empty or non-numeric seq gives a random value from 0 to
		// 999999999.
		if (!TextUtils.isEmpty(seq)) {
			try {
				notifyId = Integer.parseInt(seq);
			} catch (Exception e) {
				notifyId = (int) (Math.random() * 1000000000);
			}
		} else {
			notifyId = (int) (Math.random() * 1000000000);
		}
		Pattern p;
		Matcher m;
		// Types "4", "5" and "0" all open ActCFDetail with the same bundle keys and differ only in
		// msg_url. "4" passes content, "5" passes content only when it starts with "http", and "0"
		// passes an empty URL.
		if ("4".equals(type)) {
			// ######## 跳出H5页面 ########
			intent = new Intent(context, ActCFDetail.class);
			Bundle bundle = new Bundle();
			bundle.putString("msg_url", content);
			bundle.putString("type", type);
			bundle.putString("seq", seq);
			// Both flags are computed when navigation happens, not when the dialog was shown.
			bundle.putBoolean("isRun", isRun(context));
			bundle.putBoolean("isBack",
					isApplicationBroughtToBackground(context));
			bundle.putString("title", title);
			bundle.putString("message", desc);
			bundle.putInt("notifyId", notifyId);
			bundle.putString("news_id", id);
			intent.putExtras(bundle);
			context.startActivity(intent);

		} else if ("5".equals(type)) {					
			// content must be non-null here; a value that does not start with "http" is sent with
			// an empty msg_url.
			if (!content.startsWith("http")) {
				intent = new Intent(context, ActCFDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("msg_url", "");
				bundle.putString("type", type);
				bundle.putString("seq", seq);
				bundle.putBoolean("isRun", isRun(context));
				bundle.putBoolean("isBack",
						isApplicationBroughtToBackground(context));
				bundle.putString("title", title);
				bundle.putString("message", desc);
				bundle.putInt("notifyId", notifyId);
				bundle.putString("news_id", id);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else {
				// ######## 内建方式 ########
				intent = new Intent(context, ActCFDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("msg_url", content);
				bundle.putString("type", type);
				bundle.putString("seq", seq);
				bundle.putBoolean("isRun", isRun(context));
				bundle.putBoolean("isBack",
						isApplicationBroughtToBackground(context));
				bundle.putString("title", title);
				bundle.putString("message", desc);
				bundle.putInt("notifyId", notifyId);
				bundle.putString("news_id", id);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} else if ("3".equals(type)) {

			HomeClickEventModule newsInfo = new HomeClickEventModule();
			// With no mid, the news id is the text after the last "=" in the content. Content
			// ending "?id=123" gives "123". Content without "=" gives lastIndexOf -1, so the
			// substring starts at 0 and is the whole content.
			if (TextUtils.isEmpty(messageItme.getMid())) {
				String restult = messageItme.getTypeContent().substring(
						messageItme.getTypeContent().lastIndexOf("=") + 1,
						messageItme.getTypeContent().length());

				newsInfo.setNewsid(restult);
			} else {
				newsInfo.setNewsid(messageItme.getMid());
			}
			newsInfo.setAb0102(title);
			newsInfo.setmPic(url);
			newsInfo.setSubject_sign(subject_sign);
			newsInfo.setNewstype(newstype);
			newsInfo.setClassifyid(classifyid);
			newsInfo.setWeb_link(messageItme.getTypeContent());

			// Matches an http, https (either case of the first letter) or ftp address, or a "www"
			// address, each with a dotted host ending in a 2-4 letter label, an optional port and
			// an optional path. find() accepts a match anywhere in the text.
			p = Pattern
					.compile("(([hH]ttp[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
			m = p.matcher(messageItme.getTypeContent());
			// On a match, setmIntent picks the screen. The extra added here overwrites the same
			// key some branches already set and adds it to the video and special-list intents.
			// Without a match, the content is shown in ActCFDetail as both URL and message.
			if (m.find()) {
				intent = setmIntent(context, newsInfo, intent);
				intent.putExtra("newsItem", newsInfo);
			} else {
				intent = new Intent(context, ActCFDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("msg_url", messageItme.getTypeContent());
				bundle.putString("message", messageItme.getTypeContent());
				intent.putExtras(bundle);
			}
			context.startActivity(intent);
		} else if ("6".equals(type)) {
			// The live id is resolved the same way as the news id in type "3": mid first,
			// otherwise the text after the last "=".
			String newsId = "";
				// ######## 直播信息 ########
				if (TextUtils.isEmpty(messageItme.getMid())) {
					newsId = messageItme.getTypeContent().substring(
							messageItme.getTypeContent().lastIndexOf("=") + 1,
							messageItme.getTypeContent().length());
				} else {
					newsId = messageItme.getMid();
				}

				// The lookup answers through the callback; a null result starts nothing, and a
				// non-null list goes to startActLive.
				HomeOnClickEvent.SearchLiveTypeById(context, newsId, new LiveUtilsInterface() {
					@Override
					public void update(List<Map<String, Object>> obj) {
						if (obj != null) {
							startActLive(obj, context);
						}
					}
				});
		} else if ("0".equals(type)) {
			// ######## 无跳转页面 ########
			intent = new Intent(context, ActCFDetail.class);
			// 创建Bundle对象
			Bundle bundle = new Bundle();
			bundle.putString("msg_url", "");
			bundle.putString("type", type);
			bundle.putString("seq", seq);
			bundle.putBoolean("isRun", isRun(context));
			bundle.putBoolean("isBack",
					isApplicationBroughtToBackground(context));
			bundle.putString("title", title);
			bundle.putString("message", desc);
			bundle.putInt("notifyId", notifyId);
			bundle.putString("news_id", id);
			// 把bundle塞进intent里面
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if ("1001".equals(type)) {

			// ######## 站内信 ########

			if (getRunningActivityName(context).equals(
					"com.eltevan.apps.zhhn.user.ActSystemMsg")) {
				// When the system-message screen is already on top, it is reloaded instead of
				// stacked again; if its static reference is null, nothing happens.
				if (mActSystemMsg != null) {
					mActSystemMsg.reLoadData();
				}
			} else {
				intent = new Intent(context, ActSystemMsg.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 获取栈顶Activity的类名
	 * @param activityContext
	 * @return
	 */
	private String getRunningActivityName(Context activityContext) {

		// Takes the class name of the top activity in the most recent task reported by
		// ActivityManager.
		return ((ActivityManager) activityContext
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
				.get(0).topActivity.getClassName();

	}

	/**
	 * 跳转直播类
	 * @param obj
	 * @param context
	 */
	private void startActLive(List<Map<String, Object>> obj, Context context) {
		// Only the first map in the list is used. Its "ad0106" value, parsed as an integer,
		// selects video detail (1001), radio (1002) or a playlink_type-based screen (1003). An
		// empty value or any other number starts nothing.
		if (obj.size() > 0) {
			Map<String, Object> map = obj.get(0);
			if (!TextUtils.isEmpty((String) map.get("ad0106"))) {
				switch (Integer.valueOf((String) map.get("ad0106"))) {
				case 1001:
					intent = new Intent(context, ActLiveDetail.class);
					Utils.SetEvent(context,
							context.getString(R.string.item_live_list_code));
					Bundle bundle = new Bundle();
					bundle.putString("programeID", (String) map.get("ad0101"));
					bundle.putString("liveType", "0");
					bundle.putString("mainTitle", (String) map.get("ad0102"));
					// If decryption throws, the screen still opens with an empty videoUrl.
					String decryptedUrl = "";
					try {
						decryptedUrl =DesUtil.decrypt((String) map.get("ad0107")); 
					} catch (Exception e) {
						System.out.println("解密失败");
						e.printStackTrace();
					}
					bundle.putString("videoUrl", decryptedUrl);
					bundle.putString("videoDefultImg",
							(String) map.get("ad0103"));
					// A non-empty caption_link takes priority over ad0105 as videoContents.
					if (TextUtils.isEmpty((String) map.get("caption_link"))) {
						bundle.putString("videoContents",
								(String) map.get("ad0105"));
					} else {
						bundle.putString("videoContents",
								(String) map.get("caption_link"));
					}
					bundle.putString("type", "video");
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;

				// Builds the same bundle as case 1001, including liveType "0" and type "video",
				// but opens ActLiveRadio.
				case 1002:
					Utils.SetEvent(context,
							context.getString(R.string.item_live_list_code));
					bundle = new Bundle();
					bundle.putString("programeID", (String) map.get("ad0101"));
					bundle.putString("liveType", "0");
					bundle.putString("mainTitle", (String) map.get("ad0102"));
					String radioUrl = "";
					try {
						radioUrl = DesUtil.decrypt((String) map.get("ad0107"));
					} catch (Exception e) {
						System.out.println("解密失败");
						e.printStackTrace();
					}
					bundle.putString("videoUrl", radioUrl);
					bundle.putString("videoDefultImg",
							(String) map.get("ad0103"));
					if (TextUtils.isEmpty((String) map.get("caption_link"))) {
						bundle.putString("videoContents",
								(String) map.get("ad0105"));
					} else {
						bundle.putString("videoContents",
								(String) map.get("caption_link"));
					}
					bundle.putString("type", "video");
					intent = new Intent(context, ActLiveRadio.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					break;

				// playlink_type "1001" opens ActOHuoLiveDetail and "1002" opens ActAiErMuLive,
				// both with news_id from ad0101 and sType "1003". Any other non-empty value breaks
				// out before startActivity, and an empty value skips the launch.
				case 1003:
					String playLinkType = (String) obj.get(0).get(
							"playlink_type");
					if (!TextUtils.isEmpty(playLinkType)) {
						// 1001 跳特殊直播
						if (playLinkType.equals("1001")) {
							intent = new Intent(context,
									ActOHuoLiveDetail.class);
							intent.putExtra("news_id",
									(String) obj.get(0).get("ad0101"));
							intent.putExtra("sType", "1003");
							intent.putExtra("ismessage",
									(String) obj.get(0).get("ismessage"));

						} else if (playLinkType.equals("1002")) {
							intent = new Intent(context, ActAiErMuLive.class);
							intent.putExtra("news_id",
									(String) obj.get(0).get("ad0101"));
							intent.putExtra("sType", "1003");
							intent.putExtra("ismessage",
									(String) obj.get(0).get("ismessage"));
						} else {
							break;
						}
						context.startActivity(intent);
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 判断程序是否运行
	 * @param context
	 * @return
	 */
	public boolean isRun(Context context) {
		// Looks at up to 100 tasks and returns true as soon as any task's top or base activity
		// belongs to the package hard-coded below.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE); // 获取ActivityManager
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		final String MY_PKG_NAME = "com.eltevan.apps.zhhn";
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName()
							.equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	/**
	 * 判断程序是否在后台运行
	 * @param context
	 * @return
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		// Returns true only when a top task exists and its top activity is in another package; an
		// empty task list gives false.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			String packagame = context.getPackageName();
			if (!topActivity.getPackageName().equals(packagame)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 跳转页面
	 * @param context
	 * @param newsItent
	 * @param intent
	 * @return
	 */
	public Intent setmIntent(Context context, HomeClickEventModule newsItent,
			Intent intent) {
		// The checks run in this order: piclivenew or classifyid 1401, then subject_sign 1001
		// split by whether newstype contains "url", then exact bigurlt/bigurl/url, then a default
		// web page. For example, newstype "bigurl" with subject_sign "1001" keeps its newstype,
		// while with subject_sign "2" it is rewritten to "url". The intent argument is replaced on
		// every path.
		Pattern p = Pattern
				.compile("(([hH]ttp[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
		Matcher m = p.matcher(newsItent.getWeb_link());
		if (m.find()) { // 是否是链接地址
			if ("piclivenew".equals(newsItent.getNewstype())
					|| "1401".equals(newsItent.getClassifyid())) {

				// When newstype is piclivenew, this branch wins even if classifyid is also 1401.
				if ("piclivenew".equals(newsItent.getNewstype())) { // piclivenew
					// 图文直播

					intent = new Intent(context, ActTuWenMain.class);
					newsItent.setNewstype("piclivenew");
					intent.putExtra("newsItem", newsItent);
				} else if ("1401".equals(newsItent.getClassifyid())) { // 视频
					intent = new Intent(context, ActNewsVideo.class);
					intent.putExtra("ab0101", newsItent.getNewsid());
				}

			} else if (newsItent.getNewstype().contains("url")
					&& "1001".equals(newsItent.getSubject_sign())) {
				// bigurlt bigurl url 1001 纯链接

				intent = new Intent(context, ActNewsWebDetail.class);
				intent.putExtra("newsItem", newsItent);

			} else if (!newsItent.getNewstype().contains("url")
					&& "1001".equals(newsItent.getSubject_sign())) {
				// big big1 bigt 1001 专题

				intent = new Intent(context, ActSpecoalNewsListById.class);
				intent.putExtra("news_id", newsItent.getNewsid());
				intent.putExtra("specialtitle", newsItent.getAb0102());

			} else if ("bigurlt".equals(newsItent.getNewstype())
					|| "bigurl".equals(newsItent.getNewstype())
					|| "url".equals(newsItent.getNewstype())) {
				// bigurlt bigurl url 非1001 纯链接

				intent = new Intent(context, ActNewsWebDetail.class);
				newsItent.setNewstype("url");
				intent.putExtra("newsItem", newsItent);

			} else {

				intent = new Intent(context, ActNewsWebDetail.class);
				intent.putExtra("newsItem", newsItent);
			}
		} else {

			// Text that is not a link still opens the web detail with newstype forced to "url".
			// This uses the mContext field, not the context argument, so showNotifyDialog must
			// have run first.
			intent = new Intent(mContext, ActNewsWebDetail.class);
			newsItent.setNewstype("url");
			intent.putExtra("newsItem", newsItent);
		}
		return intent;

	}

	/**
	 * 后台调用UpdateMyMessage处理该条推送消息
	 */
	public class ThreadDelete extends Thread {
		@Override
		public void run() {
			// When the customer id in memory is null or empty, it is reloaded from preferences
			// before the update call, which uses this push's seq.
			if (appS.customerId == null || TextUtils.isEmpty(appS.customerId)) {
				appS.customerId = appS.getPrefString("customerId");
			}

			UpdateMyMessage.getInstance(mContext, appS.customerId, seq,
					"1,2");

		}
	}
}
