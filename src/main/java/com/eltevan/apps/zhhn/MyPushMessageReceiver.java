/*
 * onBind stores the push ids on the application and, for a logged-in user, registers them on a
 * background thread. onMessage parses the JSON into a PushMessageItem and sends it down exactly
 * one route, tried in a fixed order: the list broadcast, ActBase, ActMainActivity, PushActivity,
 * and finally a system notification. The routes depend on static activity references in
 * ActivityBox and on app preferences, so the same message can take different paths depending on
 * what is open.
 */
package com.eltevan.apps.zhhn;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.eltevan.apps.zhhn.api.RegYunMSG;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.PushMessageItem;
import com.eltevan.apps.zhhn.push.PushActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.utils.PhoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push service's receiver. A bind hands the app its push ids; a message (a PushMessageItem as
 * JSON, with its title) becomes the in-app notice, a line in the open pop-up, the pop-up, or a
 * notification whose tap goes to NotificationMessageReceiver.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId) {
        // A failed bind stores nothing and registers nothing.
        if (errorCode != 0) {
            return;
        }
        final ActApplication app = (ActApplication) context.getApplicationContext();
        app.appid = appid;
        app.userPushId = userId;
        app.channelId = channelId;
        // Registration uses customerId, so it only runs for a logged-in user. It runs on
        // AsyncTask's background executor rather than on the receiver's thread.
        if (app.bLogin) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    RegYunMSG.getInstance(app, app.customerId, app.channelId, app.userPushId);
                }
            });
        }
    }

    @Override
    public void onMessage(Context context, String message) {
        ActApplication app = (ActApplication) context.getApplicationContext();
        PushMessageItem item = new PushMessageItem();
        String title;
        // optString gives "" for a missing key, so no field is null. Only text that is not valid
        // JSON drops the message.
        try {
            JSONObject json = new JSONObject(message);
            title = json.optString("title");
            item.setMessage(json.optString("message"));
            item.setTypeCode(json.optString("type_code"));
            item.setTypeContent(json.optString("type_content"));
            item.setMid(json.optString("mid"));
            item.setMessagepushseq(json.optString("messagepushseq"));
            item.setUrl(json.optString("url"));
            item.setNewstype(json.optString("newstype"));
            item.setClassifyid(json.optString("classifyid"));
            item.setSubject_sign(json.optString("subject_sign"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String type = item.getTypeCode();
        String seq = item.getMessagepushseq();
        // PushActivity's kinds: 0 instant message, 1 new version, 2 download, 9 re-login.
        boolean popUp = "0".equals(type) || "1".equals(type) || "2".equals(type) || "9".equals(type);
        // Type 0 with bPushShow set is only broadcast to the list and takes no other route.
        if ("0".equals(type) && app.getPrefBoolean("bPushShow")) {
            Intent list = new Intent(PushActivity.ACTION_PUSH_LIST);
            list.putExtra("content", item.getMessage());
            list.putExtra("sType", type);
            context.sendBroadcast(list);
            return;
        }
        // ActivityBox has no route for 1 and 2; its 9 logs out only through an open Mine page.
        boolean notice = !PhoneUtils.isApplicationBroughtToBackground(context) && !"yes".equals(app.getPrefString("pushShowDialog"))
                && !"1".equals(type) && !"2".equals(type) && !("9".equals(type) && ActivityBox.ActMineFragment == null);
        // ActBase is preferred. Note that its notifyThis takes the message first, while
        // ActMainActivity's takes the title first.
        if (notice && open(ActivityBox.ActBase)) {
            ActivityBox.ActBase.notifyThis(item.getMessage(), title, type, item.getTypeContent(), item.getMid(),
                    seq, item.getUrl(), item.getNewstype(), item.getClassifyid(), item.getSubject_sign());
        } else if (notice && open(ActivityBox.ActMainActivity)) {
            ActivityBox.ActMainActivity.notifyThis(title, item.getMessage(), type, item.getTypeContent(), item.getMid(),
                    seq, item.getUrl(), item.getNewstype(), item.getClassifyid(), item.getSubject_sign());
        } else if (popUp) {
            Intent pop = new Intent(context, PushActivity.class);
            pop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pop.putExtra("type", type);
            pop.putExtra("msg_contents", item.getMessage());
            pop.putExtra("type_content", item.getTypeContent());
            pop.putExtra("msg_url", item.getTypeContent());
            pop.putExtra("seq", seq);
            pop.putExtra("news_id", item.getMid());
            context.startActivity(pop);
        } else {
            // Everything else lands here, for example type "5", or type "3" while in the
            // background.
            notify(context, title, item);
        }
    }

    private static boolean open(Activity activity) {
        // A reference left behind by a finished or destroyed activity counts as not open.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Type 5 taps as "5.1"; 3, 4 and 6 keep their code; anything else is shown as text ("0"). */
    private void notify(Context context, String title, PushMessageItem item) {
        String type = item.getTypeCode();
        String pushType = "5".equals(type) ? "5.1" : "3".equals(type) || "4".equals(type) || "6".equals(type) ? type : "0";
        int notifyId;
        // The numeric seq serves as both the notification id and the PendingIntent request code,
        // so a repeated seq replaces its earlier notification. An empty or non-numeric seq gets a
        // random id from 0 to 999,999,999.
        try {
            notifyId = Integer.parseInt(item.getMessagepushseq());
        } catch (NumberFormatException e) {
            notifyId = (int) (Math.random() * 1000000000);
        }
        HomeClickEventModule newsItem = new HomeClickEventModule();
        String content = item.getTypeContent();
        // Without a mid, the news id is whatever follows the last "=": "detail?id=42" gives "42".
        // With no "=", lastIndexOf returns -1, so the whole content is used.
        newsItem.setNewsid(TextUtils.isEmpty(item.getMid()) ? content.substring(content.lastIndexOf("=") + 1) : item.getMid());
        newsItem.setAb0102(title);
        newsItem.setmPic(item.getUrl());
        newsItem.setSubject_sign(item.getSubject_sign());
        newsItem.setNewstype(item.getNewstype());
        newsItem.setClassifyid(item.getClassifyid());
        newsItem.setWeb_link(content);

        // An explicit broadcast to NotificationMessageReceiver. The message text is carried under
        // several keys.
        Intent tap = new Intent(context, NotificationMessageReceiver.class);
        tap.putExtra("mpush_type", pushType);
        tap.putExtra("msg_url", content);
        tap.putExtra("msg_contents", item.getMessage());
        tap.putExtra("type", type);
        tap.putExtra("seq", item.getMessagepushseq());
        tap.putExtra("title", title);
        tap.putExtra("news_id", item.getMid());
        tap.putExtra("content", item.getMessage());
        tap.putExtra("message", item.getMessage());
        tap.putExtra("notifyId", notifyId);
        tap.putExtra("messageItme", item);
        tap.putExtra("newsItem", newsItem);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title).setContentText(item.getMessage()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, notifyId, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O. Creating an existing channel again does not reset it,
            // so repeating this call each time is harmless.
            nm.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push");
        }
        nm.notify(notifyId, builder.build());
    }
}
