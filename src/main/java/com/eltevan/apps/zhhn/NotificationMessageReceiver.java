/*
 * Turns a tapped push notification into an activity launch, choosing the target screen from the
 * "mpush_type" extra and from the app's current state. Each branch runs the same four-way test: if
 * the app process is not alive it launches AppStart with a push marker; if the app is in the
 * foreground it opens the detail screen directly; if it is in the background but
 * ActivityBox.ActMainActivity is set it also opens the detail screen directly; otherwise it goes
 * through AppStart. The notification's extras are then copied onto the chosen intent and it is
 * started. Type "6" first looks the item up through HomeOnClickEvent.SearchLiveTypeById and routes
 * inside the callback on the row's "ad0106" code. Type "3" delegates the screen choice to
 * setmIntent, which routes on the news item's link, type and flags.
 */
package com.eltevan.apps.zhhn;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.eltevan.apps.zhhn.push.PushActivity;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.utils.LiveUtilsInterface;
import com.eltevan.apps.zhhn.utils.PhoneUtils;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationMessageReceiver extends BroadcastReceiver {

    /**
     * Application object, filled on the first onReceive from context.getApplicationContext(); the
     * cast requires the app's Application class to be ActApplication, or it throws
     * ClassCastException.
     */
    ActApplication app;

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (app == null) {
            app = (ActApplication) context.getApplicationContext();
        }
        // Set on every broadcast before push_type is read, so it is true even for "5.0", unknown
        // or missing types that start no activity at all.
        app.setPrefBoolean("fromNotify", true);

        // Push types are compared as strings with the constant on the left, so a null or
        // unrecognised value matches no branch and nothing but the "fromNotify" flag happens.
        String push_type = intent.getStringExtra("mpush_type");
        if ("3".equals(push_type)) {
            Intent mIntent = null;
            // When the process is not alive the launch goes to AppStart, the launcher entry
            // component, rather than straight to a detail screen; the payload rides along as
            // extras.
            if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                mIntent.setComponent(cn);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The stored "prefLogin" boolean is sent as the string "true" or "false" by
                // concatenating it with an empty string.
                mIntent.putExtra("blogin",app.getPrefBoolean("prefLogin")+"");
            } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                // The extra is cast to HomeClickEventModule; setmIntent reads getWeb_link() on it
                // right away.
                HomeClickEventModule newsItent = (HomeClickEventModule) intent.getSerializableExtra("newsItem");
                // The null passed in is never returned, because every path in setmIntent assigns a
                // new Intent before returning.
                mIntent = setmIntent(context, newsItent, mIntent);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (ActivityBox.ActMainActivity != null) {
                HomeClickEventModule newsItent = (HomeClickEventModule) intent.getSerializableExtra("newsItem");
                mIntent = setmIntent(context, newsItent, mIntent);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Neither condition held, so the launch falls back to AppStart with the same
                // extras as the not-alive case.
                mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                mIntent.setComponent(cn);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("blogin",app.getPrefBoolean("prefLogin")+"");
            }
            // Applied to all four variants, so AppStart also receives the item; on the direct path
            // it replaces any "newsItem" that setmIntent already put under the same key.
            mIntent.putExtra("newsItem", intent.getSerializableExtra("newsItem"));
            context.startActivity(mIntent);
        } else if ("4".equals(push_type)) {
            Intent newPushIntent = null;
            // Type "4" follows the same state test as type "3", but the AppStart variants are
            // tagged with push_type "4" instead of "blogin", and the direct target is always
            // ActCFDetail.
            if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                newPushIntent = new Intent(Intent.ACTION_MAIN);
                newPushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                newPushIntent.setComponent(cn);
                newPushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newPushIntent.putExtra("push_type", "4");
            } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                newPushIntent = new Intent(context, ActCFDetail.class);
                newPushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (ActivityBox.ActMainActivity != null) {
                newPushIntent = new Intent(context, ActCFDetail.class);
                newPushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                newPushIntent = new Intent(Intent.ACTION_MAIN);
                newPushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                newPushIntent.setComponent(cn);
                newPushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newPushIntent.putExtra("push_type", "4");
            }
            // Seven fields are copied under their original keys whichever target was chosen;
            // Bundle.getInt returns 0 for "notifyId" when it is absent.
            Bundle bundle = new Bundle();
            bundle.putString("msg_url", intent.getExtras().getString("msg_url"));
            bundle.putString("type", intent.getExtras().getString("type"));
            bundle.putString("seq", intent.getExtras().getString("seq"));
            bundle.putString("title", intent.getExtras().getString("title"));
            bundle.putString("message", intent.getExtras().getString("message"));
            bundle.putInt("notifyId", intent.getExtras().getInt("notifyId"));
            bundle.putString("news_id", intent.getExtras().getString("news_id"));
            newPushIntent.putExtras(bundle);
            context.startActivity(newPushIntent);
        } else if ("6".equals(push_type)) {
            // Type "6" carries a PushMessageItem; the id used for the lookup comes from getMid(),
            // or, when that is empty, from the text after the last "=" in getTypeContent().
            PushMessageItem messageItme = (PushMessageItem) intent.getSerializableExtra("messageItme");
            String newsId = "";
            if (TextUtils.isEmpty(messageItme.getMid())) {
                String contentUrl = messageItme.getTypeContent();
                // Example: "detail?id=123" gives "123"; with no "=" in the text, lastIndexOf
                // returns -1, so substring starts at 0 and the whole string is used as the id.
                contentUrl = contentUrl.substring(contentUrl.lastIndexOf("=") + 1, contentUrl.length());
                newsId = contentUrl;
            } else {
                newsId = messageItme.getMid();
            }
            // Declared final so the anonymous callback below can capture it; it is forwarded to
            // the screens as "seq".
            final String mySeq = messageItme.getMessagepushseq();
            // onReceive adds nothing after this call; every launch for type "6" happens inside
            // update when the lookup hands back its rows.
            HomeOnClickEvent.SearchLiveTypeById(context, newsId,
                    new LiveUtilsInterface() {

                        @Override
                        public void update(List<Map<String, Object>> obj) {
                            // Only the first row is used, and only when the list is non-empty and
                            // its "ad0106" value is non-empty; the string is parsed with
                            // Integer.valueOf, so "1001" selects case 1001.
                            if (obj != null && obj.size() > 0 && !TextUtils.isEmpty((String) obj.get(0).get("ad0106")))
                                switch (Integer.valueOf((String) obj.get(0).get("ad0106"))) {
                                    // Code 1001 targets ActLiveDetail, with AppStart as the
                                    // fallback, and passes the row's data as one nested Bundle.
                                    case 1001:
                                        Intent intent1 = null;
                                        // The analytics event is recorded before the target is
                                        // chosen, so it is sent even when the launch goes through
                                        // AppStart.
                                        Utils.SetEvent(context, context.getString(R.string.item_live_list_code));// 在线直播
                                        if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                                            intent1 = new Intent(Intent.ACTION_MAIN);
                                            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                                            ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                                                    "com.eltevan.apps.zhhn.ui.main.AppStart");
                                            intent1.setComponent(cn);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                                            intent1 = new Intent(
                                                    context,
                                                    ActLiveDetail.class);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        } else if (ActivityBox.ActMainActivity != null) {
                                            intent1 = new Intent(
                                                    context,
                                                    ActLiveDetail.class);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        } else {
                                            intent1 = new Intent(Intent.ACTION_MAIN);
                                            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                                            ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                                                    "com.eltevan.apps.zhhn.ui.main.AppStart");
                                            intent1.setComponent(cn);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        //将数据传递至详情页使用
                                        Bundle bundle1 = new Bundle();
                                        // The Bundle is filled from the row: "ad0101" becomes
                                        // programeID, "ad0102" mainTitle, "ad0103" the default
                                        // image and "ad0107" the decrypted video URL; liveType is
                                        // always "0".
                                        bundle1.putString("programeID",
                                                (String) obj.get(0).get("ad0101"));
                                        bundle1.putString("liveType", "0");
                                        bundle1.putString("mainTitle",
                                                (String) obj.get(0).get("ad0102"));

                                        String videoUrl = "";
                                        // If DesUtil.decrypt throws, the error is printed and
                                        // videoUrl stays "", so the launch still goes ahead with
                                        // an empty URL.
                                        try {
                                            videoUrl = DesUtil.decrypt((String) obj.get(0)
                                                    .get("ad0107"));
                                        } catch (Exception e) {
                                            System.out.println("解密失败");
                                            e.printStackTrace();
                                        }
                                        bundle1.putString("videoUrl", videoUrl);
                                        bundle1.putString("videoDefultImg", (String) obj.get(0).get(
                                                "ad0103"));
                                        // videoContents takes "caption_link" whenever it is
                                        // non-empty, and falls back to "ad0105" otherwise.
                                        if (TextUtils.isEmpty((String) obj.get(0).get(
                                                "caption_link"))) {
                                            bundle1.putString("videoContents", (String) obj.get(0).get(
                                                    "ad0105"));
                                        } else {
                                            bundle1.putString("videoContents", (String) obj.get(0).get(
                                                    "caption_link"));
                                        }

                                        bundle1.putString("type", "video");
                                        bundle1.putString("seq", mySeq);
                                        // The whole Bundle is nested as a single extra under
                                        // "ActLiveFromDetail" rather than merged, so the receiving
                                        // screen must read it back with that key; the AppStart
                                        // variant gets the same extra.
                                        intent1.putExtra("ActLiveFromDetail", bundle1);
                                        context.startActivity(intent1);
                                        break;
                                    // Code 1002 builds the same Bundle as 1001 before choosing the
                                    // intent, but targets ActLiveRadio and nests the Bundle under
                                    // "ActLiveRadio".
                                    case 1002:
                                        Utils.SetEvent(context, context.getString(R.string.item_live_list_code));//在线直播
                                        Bundle bundle = new Bundle();
                                        bundle.putString("programeID", (String) obj.get(0).get("ad0101"));
                                        bundle.putString("liveType", "0");
                                        bundle.putString("mainTitle", (String) obj.get(0).get("ad0102"));

                                        String videoUrl1 = "";
                                        try {
                                            // As in case 1001, a decryption failure leaves the URL
                                            // as "" and the launch continues.
                                            videoUrl1 = DesUtil.decrypt((String) obj.get(0).get("ad0107"));
                                        } catch (Exception e) {
                                            System.out.println("解密失败");
                                            e.printStackTrace();
                                        }
                                        bundle.putString("videoUrl", videoUrl1);
                                        bundle.putString("videoDefultImg", (String) obj.get(0).get("ad0103"));
                                        if (TextUtils.isEmpty((String) obj.get(0).get("caption_link"))) {
                                            bundle.putString("videoContents", (String) obj.get(0).get("ad0105"));
                                        } else {
                                            bundle.putString("videoContents", (String) obj.get(0).get("caption_link"));
                                        }
                                        bundle.putString("type", "video");

                                        Intent mIntent = null;
                                        if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                                            mIntent = new Intent(Intent.ACTION_MAIN);
                                            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                                                    "com.eltevan.apps.zhhn.ui.main.AppStart");
                                            mIntent.setComponent(cn);
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                                            mIntent = new Intent(context, ActLiveRadio.class);
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        } else if (ActivityBox.ActMainActivity != null) {
                                            mIntent = new Intent(context, ActLiveRadio.class);
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        } else {
                                            mIntent = new Intent(Intent.ACTION_MAIN);
                                            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                                                    "com.eltevan.apps.zhhn.ui.main.AppStart");
                                            mIntent.setComponent(cn);
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        // "seq" is added after the state test, so all four
                                        // variants carry it.
                                        bundle.putString("seq", mySeq);
                                        mIntent.putExtra("ActLiveRadio", bundle);
                                        context.startActivity(mIntent);
                                        break;
                                    // Code 1003 switches again on the row's "playlink_type":
                                    // "1001" targets ActOHuoLiveDetail and "1002" targets
                                    // ActAiErMuLive, and each AppStart variant carries the
                                    // matching playlink_type value.
                                    case 1003:
                                        Intent intent6 = null;
                                        String isLivePlayLink = (String) obj.get(0)
                                                .get("playlink_type");
                                        // An empty playlink_type, or any value other than "1001"
                                        // or "1002", leaves intent6 null, and nothing is started.
                                        if (!TextUtils.isEmpty(isLivePlayLink)) {
                                            if (isLivePlayLink.equals("1001")) {
                                                if (!PhoneUtils.isAppAlive(context,
                                                        "com.eltevan.apps.zhhn")) {
                                                    intent6 = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    intent6.addCategory(Intent.CATEGORY_LAUNCHER);
                                                    ComponentName cn = new ComponentName(
                                                            "com.eltevan.apps.zhhn",
                                                            "com.eltevan.apps.zhhn.ui.main.AppStart");
                                                    intent6.setComponent(cn);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent6.putExtra("playlink_type", "1001");
                                                } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                                                    intent6 = new Intent(context,
                                                            ActOHuoLiveDetail.class);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                } else if (ActivityBox.ActMainActivity != null) {
                                                    intent6 = new Intent(context,
                                                            ActOHuoLiveDetail.class);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                } else {
                                                    intent6 = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    intent6.addCategory(Intent.CATEGORY_LAUNCHER);
                                                    ComponentName cn = new ComponentName(
                                                            "com.eltevan.apps.zhhn",
                                                            "com.eltevan.apps.zhhn.ui.main.AppStart");
                                                    intent6.setComponent(cn);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent6.putExtra("playlink_type", "1001");
                                                }
                                                // Extras are put flat here, not in a Bundle: news_id
                                                // from "ad0101", the fixed sType "1003", and the
                                                // row's "ismessage". Unlike the "1002" path, no
                                                // "seq" is added.
                                                intent6.putExtra("news_id", (String) obj.get(0)
                                                        .get("ad0101"));
                                                intent6.putExtra("sType", "1003");
                                                intent6.putExtra("ismessage", (String) obj
                                                        .get(0).get("ismessage"));
                                            } else if (isLivePlayLink.equals("1002")) {
                                                if (!PhoneUtils.isAppAlive(context,
                                                        "com.eltevan.apps.zhhn")) {
                                                    intent6 = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    intent6.addCategory(Intent.CATEGORY_LAUNCHER);
                                                    ComponentName cn = new ComponentName(
                                                            "com.eltevan.apps.zhhn",
                                                            "com.eltevan.apps.zhhn.ui.main.AppStart");
                                                    intent6.setComponent(cn);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent6.putExtra("playlink_type", "1002");
                                                } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                                                    intent6 = new Intent(context,
                                                            ActAiErMuLive.class);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                } else if (ActivityBox.ActMainActivity != null) {
                                                    intent6 = new Intent(context,
                                                            ActAiErMuLive.class);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                } else {
                                                    intent6 = new Intent(
                                                            Intent.ACTION_MAIN);
                                                    intent6.addCategory(Intent.CATEGORY_LAUNCHER);
                                                    ComponentName cn = new ComponentName(
                                                            "com.eltevan.apps.zhhn",
                                                            "com.eltevan.apps.zhhn.ui.main.AppStart");
                                                    intent6.setComponent(cn);
                                                    intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent6.putExtra("playlink_type", "1002");
                                                }
                                                // The "1002" path passes the same flat extras plus
                                                // "seq" taken from the PushMessageItem.
                                                intent6.putExtra("news_id", (String) obj.get(0)
                                                        .get("ad0101"));
                                                intent6.putExtra("sType", "1003");
                                                intent6.putExtra("seq", mySeq);
                                                intent6.putExtra("ismessage", (String) obj
                                                        .get(0).get("ismessage"));
                                            }
                                            // Needed because intent6 is only assigned inside the
                                            // two recognised playlink_type branches.
                                            if (intent6 != null) {
                                                context.startActivity(intent6);
                                            }
                                        }
                                        break;
                                    // Any other "ad0106" code ends the callback without starting
                                    // anything.
                                    default:
                                        break;
                                }
                        }
                    });

        } else if ("5.0".equals(push_type)) {
            // 5.0 不做处理
        } else if ("5.1".equals(push_type)) {
            // AppStart gets push_type "5"; ActMainActivity routes "5" with "4" to ActCFDetail.
            Intent intent9 = null;
            // The AppStart variants for "5.1" are tagged with push_type "5", not "5.1", and also
            // carry "content".
            if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                intent9 = new Intent(Intent.ACTION_MAIN);
                intent9.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                intent9.setComponent(cn);
                intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent9.putExtra("push_type", "5");
                intent9.putExtra("content", intent.getStringExtra("content"));
            } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                // The direct ActCFDetail variants are created without flags;
                // FLAG_ACTIVITY_NEW_TASK is added to every variant further down before the start.
                intent9 = new Intent(context, ActCFDetail.class);
            } else if (ActivityBox.ActMainActivity != null) {
                intent9 = new Intent(context, ActCFDetail.class);
            } else {
                intent9 = new Intent(Intent.ACTION_MAIN);
                intent9.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                intent9.setComponent(cn);
                intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent9.putExtra("push_type", "5");
                intent9.putExtra("content", intent.getStringExtra("content"));
            }
            // "message" is filled from "msg_contents", so both keys hold the same value; "content"
            // is put again for all variants, which for AppStart rewrites the same value.
            intent9.putExtra("msg_url", intent.getStringExtra("msg_url"));
            intent9.putExtra("msg_contents",
                    intent.getStringExtra("msg_contents"));
            intent9.putExtra("message",
                    intent.getStringExtra("msg_contents"));
            intent9.putExtra("content", intent.getStringExtra("content"));
            intent9.putExtra("type", intent.getStringExtra("type"));
            intent9.putExtra("seq", intent.getStringExtra("seq"));
            intent9.putExtra("news_id", intent.getStringExtra("news_id"));
            // getIntExtra returns 0 when the notification carried no id.
            intent9.putExtra("notifyId", intent.getIntExtra("notifyId", 0));
            intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent9);
        } else if ("0".equals(push_type)) {
            // In the type "0" branch each of the four cases builds and starts its own intent;
            // nothing is shared after the state test.
            if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                i.setComponent(cn);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("push_type", "0");
                i.putExtra("msg_url", intent.getStringExtra("msg_url"));
                i.putExtra("msg_contents",
                        intent.getStringExtra("msg_contents"));
                i.putExtra("type", intent.getStringExtra("type"));
                i.putExtra("seq", intent.getStringExtra("seq"));
                i.putExtra("title", intent.getStringExtra("title"));
                // In the AppStart variant the incoming "content" is passed on as "news_id".
                i.putExtra("news_id", intent.getStringExtra("content"));
                i.putExtra("notifyId", intent.getIntExtra("notifyId", 0));
                context.startActivity(i);
            } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                // For a running app, ActCFDetail receives an empty "msg_url", and "message" is
                // filled from the incoming "content", not "msg_contents".
                Intent videoDetailIntent = new Intent(context,
                        ActCFDetail.class);
                videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("msg_url", "");
                bundle.putString("seq", intent.getStringExtra("seq"));
                bundle.putString("title", intent.getStringExtra("title"));
                bundle.putString("message", intent.getStringExtra("content"));
                videoDetailIntent.putExtras(bundle);
                // Adding the flag a second time has no extra effect, because addFlags ORs it into
                // the existing flags.
                videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(videoDetailIntent);
            } else if (ActivityBox.ActMainActivity != null) {
                Intent videoDetailIntent = new Intent(context,
                        ActCFDetail.class);
                videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("msg_url", "");
                bundle.putString("seq", intent.getStringExtra("seq"));
                bundle.putString("title", intent.getStringExtra("title"));
                bundle.putString("message", intent.getStringExtra("content"));

                // Same Bundle as the foreground case; the flag was already set when the intent was
                // created.
                videoDetailIntent.putExtras(bundle);
                context.startActivity(videoDetailIntent);
            } else {
                // Identical to the not-alive case: AppStart gets push_type "0" and the full set of
                // extras.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                i.setComponent(cn);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("push_type", "0");
                i.putExtra("msg_url", intent.getStringExtra("msg_url"));
                i.putExtra("msg_contents",
                        intent.getStringExtra("msg_contents"));
                i.putExtra("type", intent.getStringExtra("type"));
                i.putExtra("seq", intent.getStringExtra("seq"));
                i.putExtra("title", intent.getStringExtra("title"));
                i.putExtra("news_id", intent.getStringExtra("content"));
                i.putExtra("notifyId", intent.getIntExtra("notifyId", 0));
                context.startActivity(i);
            }
        } else if ("2".equals(push_type)) {
            Intent videoDetailIntent = null;
            // Type "2" routes to PushActivity when the app is usable, and otherwise to AppStart
            // tagged with push_type "2".
            if (!PhoneUtils.isAppAlive(context, "com.eltevan.apps.zhhn")) {
                // 应用未启动
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                i.setComponent(cn);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("push_type", "2");
                videoDetailIntent = i;
            } else if (!PhoneUtils.isApplicationBroughtToBackground(context)) {
                videoDetailIntent = new Intent(context, PushActivity.class);
                videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (ActivityBox.ActMainActivity != null) {
                videoDetailIntent = new Intent(context, PushActivity.class);
                videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                        "com.eltevan.apps.zhhn.ui.main.AppStart");
                i.setComponent(cn);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("push_type", "2");
                videoDetailIntent = i;
            }

            // The five extras are put after the state test, so PushActivity and AppStart receive
            // the same set; notifyId defaults to 0.
            videoDetailIntent.putExtra("msg_url",
                    intent.getStringExtra("msg_url"));
            videoDetailIntent.putExtra("type", intent.getStringExtra("type"));
            videoDetailIntent.putExtra("seq", intent.getStringExtra("seq"));
            videoDetailIntent.putExtra("news_id",
                    intent.getStringExtra("news_id"));
            videoDetailIntent.putExtra("notifyId", intent.getIntExtra(
                    "notifyId", 0));
            context.startActivity(videoDetailIntent);
        } else if ("9".equals(push_type)) {
            // Type "9" always goes through AppStart, whatever the app state, and passes only the
            // push_type marker.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.eltevan.apps.zhhn",
                    "com.eltevan.apps.zhhn.ui.main.AppStart");
            i.setComponent(cn);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("push_type", "9");
            context.startActivity(i);
        }

    }

    /**
     * Chooses the screen for a type "3" item and returns a new Intent in every path. A web link
     * that the URL pattern finds selects a news screen based on the item's type, classify id and
     * subject flag; a link that does not match sends its raw text to ActCFDetail. The incoming
     * intent argument is only overwritten and never read.
     */
    public Intent setmIntent(Context context, HomeClickEventModule newsItent, Intent intent) {
        // Matches http or https (the first letter may be upper case) or ftp URLs, as well as links
        // starting with "www", each with a 2 to 4 letter suffix, an optional port and an optional
        // path.
        Pattern p = Pattern
                .compile("(([hH]ttp[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
        Matcher m = p.matcher(newsItent.getWeb_link());
        if (m.find()) {
            // A "piclivenew" type takes precedence: an item that also has classify id "1401" still
            // goes to ActTuWenMain.
            if ("piclivenew".equals(newsItent.getNewstype()) || "1401".equals(newsItent.getClassifyid())) {
                if ("piclivenew".equals(newsItent.getNewstype())) {
                    intent = new Intent(context, ActTuWenMain.class);
                    newsItent.setNewstype("piclivenew");
                    newsItent.setmPic(newsItent.getmPic());
                    intent.putExtra("newsItem", newsItent);
                } else if ("1401".equals(newsItent.getClassifyid())) {
                    // The video screen receives only the item's news id, under "ab0101", not the
                    // whole item.
                    intent = new Intent(context, ActNewsVideo.class);
                    intent.putExtra("ab0101",
                            newsItent.getNewsid());
                }
            } else if (newsItent.getNewstype().contains("url") && "1001".equals(newsItent.getSubject_sign())) {
                // Reached when the type contains "url" and subject_sign is "1001", so "bigurl"
                // with "1001" lands here and keeps its type unchanged.
                intent = new Intent(context, ActNewsWebDetail.class);
                intent.putExtra("newsItem",
                        newsItent);
            } else if (!newsItent.getNewstype().contains("url") && "1001".equals(newsItent.getSubject_sign())) {
                // 用户专题
                intent = new Intent(context, ActSpecoalNewsListById.class);
                // A subject item whose type does not contain "url" opens the special list, which
                // receives the news id and ab0102 as its title.
                intent.putExtra("news_id",
                        newsItent.getNewsid());
                intent.putExtra(
                        "specialtitle",
                        newsItent.getAb0102());
            } else if ("bigurlt".equals(newsItent.getNewstype()) || "bigurl".equals(newsItent.getNewstype()) || "url".equals(newsItent.getNewstype())) {
                // Reached only when subject_sign is not "1001", because the two branches above
                // cover every "1001" item; "bigurlt", "bigurl" and "url" are all rewritten to
                // "url" before the item is passed on.
                intent = new Intent(context, ActNewsWebDetail.class);
                newsItent.setNewstype("url");
                newsItent.setWeb_link(newsItent.getWeb_link());
                intent.putExtra("newsItem",
                        newsItent);
            } else {
                // Any other type opens the web detail screen with the item unchanged.
                intent = new Intent(context, ActNewsWebDetail.class);
                intent.putExtra("newsItem",
                        newsItent);
            }
        } else {
            // With no URL found, the raw link text goes to ActCFDetail as both "msg_url" and
            // "message".
            intent = new Intent(context, ActCFDetail.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg_url", newsItent.getWeb_link());
            bundle.putString("message", newsItent.getWeb_link());
            intent.putExtras(bundle);
        }
        return intent;
    }
}
