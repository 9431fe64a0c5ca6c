/*
 * Routes a tapped home-screen item to the matching screen, choosing the Activity from string codes
 * carried on a HomeClickEventModule. NewsCellOnClickEvent stores the context and item in static
 * fields. Items that carry a sub-info object go to startSubInfo, and all others go to
 * startClickNewsInfo. Two routes finish later: live items whose ad0106 is 1003 call
 * SearchLiveTypeById and pick the screen in its callback, and the push-stream entry posts to
 * mHandler, which shows a loading pop-up and starts ThreadGetCollectIsLogin. Each click overwrites
 * the shared static fields, so delayed work uses whatever the latest click stored.
 */
package com.eltevan.apps.zhhn.ui.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.life.ActLifeList;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActApplyLivingConfirm;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.live.ActLiveRadio;
import com.eltevan.apps.zhhn.live.ActLivngCollectMain;
import com.eltevan.apps.zhhn.live.ActOHuoLiveDetail;
import com.eltevan.apps.zhhn.live.ActTvAndRadio;
import com.eltevan.apps.zhhn.live.ActWoHuoLiveList;
import com.eltevan.apps.zhhn.news.ActNewsVideo;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.WebNewsPopUtil;
import com.eltevan.apps.zhhn.news.special.ActSpecoalNewsListById;
import com.eltevan.apps.zhhn.news.tuwen.ActTuWenMain;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.road.ActJtydp;
import com.eltevan.apps.zhhn.road.ActLksj;
import com.eltevan.apps.zhhn.road.ActRoad;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.ui.main.weather.ActWeather;
import com.eltevan.apps.zhhn.user.ActCreditPoint;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.ActPhoneNumTong;
import com.eltevan.apps.zhhn.utils.FastJsonUtil;
import com.eltevan.apps.zhhn.utils.LiveUtilsInterface;
import com.eltevan.apps.zhhn.utils.PreferenceUtils;
import com.eltevan.apps.zhhn.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly and all clicks share one set of
 * fields.
 */
public class HomeOnClickEvent {

    /**
     * The context from the most recent click. startClickNewsInfo, the mHandler cases and
     * ThreadGetCollectIsLogin read it later, after NewsCellOnClickEvent returns.
     */
    private static Context mycontext;
    //新闻数据实体
    private static HomeClickEventModule mynewsinfo;

    //公用页面跳转Intent
    private static Intent intent = null;

    //新闻对象信息框
    private static WebNewsPopUtil webnewspoputil;


    /**
     * 统一的页面跳转入口
     *
     * @param context      上下文对象
     * @param newsInfo  数据实体类
     */
    public static void NewsCellOnClickEvent(Context context, HomeClickEventModule newsInfo) {
        // Store the context before dispatching, because startClickNewsInfo and the handler-driven
        // paths read mycontext rather than their own parameter.
        mycontext = context;
        mynewsinfo = newsInfo;
        // A non-null sub-info object takes priority: such an item never reaches the news routing
        // below, whatever its news fields hold.
        if (newsInfo.getSubInfo() != null) {
            startSubInfo(context, newsInfo);
        } else {
            startClickNewsInfo(context, newsInfo);
        }

    }

    //跳转
    private static void startClickNewsInfo(Context context, HomeClickEventModule newsInfo) {
        //记录新闻已点击
        PreferenceUtils.setPrefString(mycontext, newsInfo.getNewsid(), "1");

        // The news id was already marked clicked above, before any routing, so an item that
        // matches no branch is still marked. The classifyid "1401" test runs first and wins over
        // subject_sign. If classifyid is not "1401" and subject_sign is empty, nothing opens.
        if (!TextUtils.isEmpty(newsInfo.getClassifyid()) && newsInfo.getClassifyid().equals("1401")) { //直播开头1401
            intent = new Intent(context, ActNewsVideo.class);
            // The news id travels under the extra key "ab0101".
            intent.putExtra("ab0101", newsInfo.getNewsid());
            ((Activity) context).startActivityForResult(intent,1);
        } else if (!TextUtils.isEmpty(newsInfo.getSubject_sign())) {
            // Under subject_sign "1001" the newstype alone picks one of three screens: picture
            // live, web detail or special list.
            if (newsInfo.getSubject_sign().equals("1001")) {
                // The literal-first equals lets a null newstype pass this test, but the next test
                // calls equals on getNewstype itself, so a non-null newstype is expected from
                // there on.
                if ("piclivenew".equals(newsInfo.getNewstype())) {
                    intent = new Intent(context, ActTuWenMain.class);
                    intent.putExtra("newsItem", newsInfo);
                    ((Activity) context).startActivityForResult(intent,1);
                } else if ("bigvideot".equals(newsInfo.getNewstype()) || newsInfo.getNewstype().equals("bigurl") || newsInfo.getNewstype().equals("bigurlt") || newsInfo.getNewstype().equals("url")) {
                    // The news-detail event code from resources goes to Utils.SetEvent before the
                    // web detail screen is built.
                    Utils.SetEvent(context, context.getString(R.string.item_news_detail_code));
                    intent = new Intent(context, ActNewsWebDetail.class);
                    // "bigurl", "bigurlt" and "url" are all rewritten to "url" on the caller's own
                    // object before it goes into the intent. For example, "bigurlt" becomes "url",
                    // so ActNewsWebDetail receives only "url" or "bigvideot" from this branch.
                    if (newsInfo.getNewstype().equals("bigurl") || newsInfo.getNewstype().equals("bigurlt") || newsInfo.getNewstype().equals("url")) {
                        newsInfo.setNewstype("url");
                    }
                    intent.putExtra("newsItem", newsInfo);
                    ((Activity) context).startActivityForResult(intent,1);
                } else {
                    // Any other newstype under subject_sign "1001" opens the special list. It
                    // passes the news id, aa0216 and ab0102 as news_id, id and specialtitle.
                    Utils.SetEvent(context, context.getString(R.string.item_zhuanti_code));
                    intent = new Intent(context, ActSpecoalNewsListById.class);
                    intent.putExtra("news_id", newsInfo.getNewsid());
                    intent.putExtra("id", newsInfo.getAa0216());
                    intent.putExtra("specialtitle", newsInfo.getAb0102());
                    ((Activity) context).startActivityForResult(intent,1);
                }
            } else if (("video".equals(newsInfo.getNewstype()) || "bigvideo".equals(newsInfo.getNewstype()) || "bigvideot".equals(newsInfo.getNewstype())) && !TextUtils.isEmpty(newsInfo.getAd0106())) {
                // ad0106 must be a decimal string, because Integer.valueOf throws
                // NumberFormatException otherwise. Only 1001, 1002 and 1003 have cases, so any
                // other number opens nothing. For example, "1002" reaches the shared 1001/1002
                // block and then opens ActLiveRadio.
                switch (Integer.valueOf(newsInfo.getAd0106())) {
                    case 1001:
                    case 1002:
                        Utils.SetEvent(context, context.getString(R.string.item_live_list_code));
                        // The live screens get the program id from ad0101 and the title from
                        // ab0102, with liveType fixed at "0". The three video fields are put
                        // explicitly as null.
                        Bundle bundle = new Bundle();
                        bundle.putString("programeID", newsInfo.getAd0101());
                        bundle.putString("liveType", "0");
                        bundle.putString("mainTitle", newsInfo.getAb0102());
                        bundle.putString("videoUrl", null);
                        bundle.putString("videoDefultImg", null);
                        bundle.putString("videoContents", null);
                        // ad0106 is parsed a second time here: 1001 opens the live detail screen,
                        // and 1002, the only other value that reaches this block, opens the radio
                        // screen.
                        if (Integer.valueOf(newsInfo.getAd0106()) == 1001) {
                            intent = new Intent(context, ActLiveDetail.class);
                        } else {
                            intent = new Intent(context, ActLiveRadio.class);
                        }
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent,1);
                        break;
                    case 1003:
                        // For 1003 the screen is chosen only after the server lookup returns.
                        // Nothing opens when there is no network, ad0101 is empty, the request
                        // fails or the list is empty.
                        SearchLiveTypeById(context, newsInfo.getAd0101(), new LiveUtilsInterface() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void update(List<Map<String, Object>> obj) {
                                if (obj != null && !obj.isEmpty()) {
                                    // Only the first row of the response is read, and every extra
                                    // below comes from that same row.
                                    String playLinkType = (String) obj.get(0).get("playlink_type");
                                    if (!TextUtils.isEmpty(playLinkType)) {
                                        // The shared static intent is reset so that an intent left
                                        // over from an earlier click is not launched when
                                        // playLinkType matches neither known value.
                                        intent = null;
                                        if (playLinkType.equals("1001")) {
                                            intent = new Intent(context, ActOHuoLiveDetail.class);
                                            intent.putExtra("news_id", (String) obj.get(0).get("ad0101"));
                                            intent.putExtra("sType", "1003");
                                            intent.putExtra("ismessage", (String) obj.get(0).get("ismessage"));
                                        } else if (playLinkType.equals("1002")) {
                                            intent = new Intent(context, ActAiErMuLive.class);
                                            intent.putExtra("news_id", (String) obj.get(0).get("ad0101"));
                                            intent.putExtra("sType", "1003");
                                            intent.putExtra("ismessage", (String) obj.get(0).get("ismessage"));
                                        }
                                        if (intent != null) {
                                            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing
                                            // instance of the live screen instead of stacking
                                            // another one.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            ((Activity) context).startActivityForResult(intent,1);
                                        } else {
                                            // A non-empty playLinkType other than "1001" or "1002"
                                            // shows the act_shelves_tips text, filled with the
                                            // row's ab0102 and the word "视频".
                                            Toast.makeText(context, String.format(context.getResources().getString(R.string.act_shelves_tips), (String) obj.get(0).get("ab0102"), "视频"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        });
                        break;
                }
            } else if ("piclivenew".equals(newsInfo.getNewstype())) {
                intent = new Intent(context, ActTuWenMain.class);
                intent.putExtra("newsItem", newsInfo);
                ((Activity) context).startActivityForResult(intent,1);
            } else if ("bigvideot".equals(newsInfo.getNewstype())) {
                Utils.SetEvent(context, context.getString(R.string.item_news_detail_code));
                intent = new Intent(context, ActNewsWebDetail.class);
                if (newsInfo.getNewstype().equals("bigurl") || newsInfo.getNewstype().equals("bigurlt") || newsInfo.getNewstype().equals("url")) {
                    newsInfo.setNewstype("url");
                }
                intent.putExtra("newsItem", newsInfo);
                ((Activity) context).startActivityForResult(intent,1);
            } else {
                // Every remaining newstype opens the web detail screen, with the same
                // normalisation to "url".
                Utils.SetEvent(context, context.getString(R.string.item_news_detail_code));
                intent = new Intent(context, ActNewsWebDetail.class);
                if (newsInfo.getNewstype().equals("bigurl") || newsInfo.getNewstype().equals("bigurlt") || newsInfo.getNewstype().equals("url")) {
                    newsInfo.setNewstype("url");
                }
                intent.putExtra("newsItem", newsInfo);
                ((Activity) context).startActivityForResult(intent,1);
            }
        }
    }

    //子应用进行跳转
    private static void startSubInfo(Context context, HomeClickEventModule newsInfo) {
        // An empty btn_type opens nothing. The checks below call equals on getAa0201 and
        // getIsuseneedlogin, so those fields are expected to be non-null.
        if (!TextUtils.isEmpty(newsInfo.getSubInfo().getBtn_type())) {
            // The main_sub_other broadcast is sent before the switch, so it goes out for any
            // btn_type, including values that have no case.
            if(newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_other))){
                Intent intTemp = new Intent();
                intTemp.setAction(ActMainActivity.HOME_CHECK);
                intTemp.putExtra("home", "service");
                context.sendBroadcast(intTemp);
            }
            // Only btn_type 1 to 4 have cases; any other number does nothing after the broadcast.
            switch (Integer.valueOf(newsInfo.getSubInfo().getBtn_type())) {
                case 1:
                    final String aa0201 = newsInfo.getSubInfo().getAa0201();
                    // Under the "1001" flag a logged-out user is sent to ActLogin and the method
                    // returns, so the target does not open after login; the user must tap again.
                    if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {
                        if (!ActApplication.getInstance().bLogin) {
                            context.startActivity(new Intent(context, ActLogin.class));
                            return;
                        }
                    }
                    //天气预报
                    if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.mai_weather_num))) {
                        context.startActivity(new Intent(context, ActWeather.class));
                        return;
                    }
                    // type_code comes from aa0216. title is added only when aa0202 is non-empty,
                    // so the list screen must cope with a missing title.
                    Bundle bundle = new Bundle();
                    bundle.putString("type_code", newsInfo.getSubInfo().getAa0216());
                    if (!TextUtils.isEmpty(newsInfo.getSubInfo().getAa0202())) {
                        bundle.putString("title", newsInfo.getSubInfo().getAa0202());
                    }
                    // Only the life and special entries log an event code, and only the special
                    // entry adds mytitle "zhuanti". Other aa0201 values open the same list screen
                    // without either.
                    if (aa0201.equals(context.getString(R.string.main_sub_life))) {
                        Utils.SetEvent(context, context.getString(R.string.item_life_code));
                    } else if (aa0201.equals(context.getString(R.string.main_sub_zhuanti))) {
                        Utils.SetEvent(context, context.getString(R.string.item_zhuanti_code));
                        bundle.putString("mytitle", "zhuanti");
                    }
                    bundle.putString("news_defflag", newsInfo.getSubInfo().getNews_defflag());
                    intent = new Intent(context, ActLifeList.class);
                    intent.putExtras(bundle);
                    // CLEAR_TOP reuses an ActLifeList already in the back stack rather than adding
                    // a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 2:
                    //电视
                    if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_tv))) {
                        // TV and radio test for "1002" instead of "1001". For these two entries
                        // any flag other than "1002", including an unknown one, requires login.
                        // For the other entries, only "1001" requires login.
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1002")) {//无需登录
                            Utils.SetEvent(context, context.getString(R.string.item_live_list_code));
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("sType", context.getString(R.string.sub_tv_live_code));
                            bundle1.putString("title", newsInfo.getSubInfo().getAa0202());
                            intent = new Intent(context, ActTvAndRadio.class);
                            intent.putExtras(bundle1);
                            context.startActivity(intent);
                        } else {
                            if (!ActApplication.getInstance().bLogin) {//需要登录 未登录
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                Utils.SetEvent(context, context.getString(R.string.item_live_list_code));
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("sType", context.getString(R.string.sub_tv_live_code));
                                bundle1.putString("title", newsInfo.getSubInfo().getAa0202());
                                intent = new Intent(context, ActTvAndRadio.class);
                                intent.putExtras(bundle1);
                                context.startActivity(intent);
                            }
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_radio))) { //电台
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1002")) {//无需登录
                            Utils.SetEvent(context, context.getString(R.string.item_live_list_code));
                            Bundle bundle2 = new Bundle();
                            // The radio screen reuses ActTvAndRadio and is told apart only by
                            // sType sub_radio_live_code. Its title is the fixed text "电台" rather
                            // than aa0202.
                            bundle2.putString("sType", context.getString(R.string.sub_radio_live_code));
                            bundle2.putString("title", "电台");
                            intent = new Intent(context, ActTvAndRadio.class);
                            intent.putExtras(bundle2);
                            context.startActivity(intent);
                        } else {
                            if (!ActApplication.getInstance().bLogin) {//需要登录 未登录
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                Utils.SetEvent(context, context.getString(R.string.item_live_list_code));
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("sType", context.getString(R.string.sub_radio_live_code));
                                bundle2.putString("title", "电台");
                                intent = new Intent(context, ActTvAndRadio.class);
                                intent.putExtras(bundle2);
                                context.startActivity(intent);
                            }
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_ydp))) {
                        // The login checks for the road-related entries follow one pattern: flag
                        // "1001" with no login opens ActLogin, and otherwise the event is logged
                        // and the screen opens with aa0202 as its title.
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {
                            if (!ActApplication.getInstance().bLogin) {//需要登录 未登录
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                Utils.SetEvent(context, context.getString(R.string.item_jtydp_code));
                                context.startActivity(new Intent(context, ActJtydp.class).putExtra("title", newsInfo.getSubInfo().getAa0202()));
                            }
                        } else {
                            Utils.SetEvent(context, context.getString(R.string.item_jtydp_code));
                            context.startActivity(new Intent(context, ActJtydp.class).putExtra("title", newsInfo.getSubInfo().getAa0202()));
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_lksj))) {
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {//需要登录 未登录
                            if (!ActApplication.getInstance().bLogin) {
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                Utils.SetEvent(context, context.getString(R.string.item_jksj_code));
                                context.startActivity(new Intent(context, ActLksj.class).putExtra("title", newsInfo.getSubInfo().getAa0202()));
                            }
                        } else {
                            Utils.SetEvent(context, context.getString(R.string.item_jksj_code));
                            context.startActivity(new Intent(context, ActLksj.class).putExtra("title", newsInfo.getSubInfo().getAa0202()));
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_gadt))) {
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {//需要登录 未登录
                            if (!ActApplication.getInstance().bLogin) {
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                Utils.SetEvent(context, context.getString(R.string.item_gadt_code));
                                context.startActivity(new Intent(context, ActRoad.class).putExtra("title", newsInfo.getSubInfo().getAa0202()));
                            }
                        } else {
                            Utils.SetEvent(context, context.getString(R.string.item_gadt_code));
                            context.startActivity(new Intent(context, ActRoad.class).putExtra("title", newsInfo.getSubInfo().getAa0202()));
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_wohuolive))) {
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {//需要登录 未登录
                            if (!ActApplication.getInstance().bLogin) {
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                // The wohuolive list opens with no event code, with aa0202 as its
                                // title.
                                intent = new Intent(context, ActWoHuoLiveList.class);
                                intent.putExtra("title", newsInfo.getSubInfo().getAa0202());
                                context.startActivity(intent);
                            }
                        } else {
                            intent = new Intent(context, ActWoHuoLiveList.class);
                            intent.putExtra("title", newsInfo.getSubInfo().getAa0202());
                            context.startActivity(intent);
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_jingshitong))) {// 警视通
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {//需要登录 未登录
                            if (!ActApplication.getInstance().bLogin) {
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                mHandler.sendEmptyMessage(80);
                            }
                        } else {
                            mHandler.sendEmptyMessage(80);
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_tuiliuliving))) {// 推流直播
                        // The push-stream entry ignores the isuseneedlogin flag. It checks the
                        // stored "prefLogin" preference instead of bLogin.
                        if (!ActApplication.getInstance().getPrefBoolean("prefLogin")) {
                            context.startActivity(new Intent(context, ActLogin.class));
                            return;
                        } else {
                            // Message 49 makes mHandler show the loading pop-up and start
                            // ThreadGetCollectIsLogin, which decides the screen from the server
                            // reply.
                            mHandler.sendEmptyMessage(49);
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_sub_phonenum))) {//号码通
                        if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {//需要登录 未登录
                            if (!ActApplication.getInstance().bLogin) {
                                context.startActivity(new Intent(context, ActLogin.class));
                                return;
                            } else {
                                intent = new Intent(context, ActPhoneNumTong.class);
                                intent.putExtra("title", newsInfo.getSubInfo().getAa0202());
                                context.startActivity(intent);
                            }
                        } else {
                            intent = new Intent(context, ActPhoneNumTong.class);
                            intent.putExtra("title", newsInfo.getSubInfo().getAa0202());
                            context.startActivity(intent);
                        }
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.mai_weather_num))) {//天气
                        context.startActivity(new Intent(context, ActWeather.class));
                    } else if (newsInfo.getSubInfo().getAa0201().equals(context.getString(R.string.main_zssub_point))) {//积分兑换
                        // The event code logged here is the same resource string that matched
                        // aa0201. The local intent declared next hides the static field, so that
                        // field keeps its previous value.
                        Utils.SetEvent(context, context.getString(R.string.main_zssub_point));
                        Intent intent = new Intent();
                        intent.setClass(context, ActCreditPoint.class);
                        intent.putExtra("navColor", "#ffffff");
                        intent.putExtra("titleColor", "#000000");
                        context.startActivity(intent);
                        // creditsListener is a static field on ActCreditPoint. It is replaced on
                        // every visit with a listener whose four callbacks all do nothing.
                        ActCreditPoint.creditsListener = new ActCreditPoint.CreditsListener() {
                            @Override
                            public void onShareClick(WebView mWebView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {

                            }

                            @Override
                            public void onLoginClick(WebView mWebView, String loginUrl) {
                            }

                            @Override
                            public void onCopyCode(WebView mWebView, String code) {

                            }

                            @Override
                            public void onLocalRefresh(WebView mWebView, String jfgzUrl) {
                            }
                        };
                    } else {
                        // An aa0201 with no branch in this case shows the upgrade prompt instead
                        // of opening anything.
                        Toast.makeText(context, "版本升级才能使用的新功能!快去个人中心检测升级吧!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Types 3 and 4 share one path. The whole item goes to ActNewsWebDetail, behind
                // the same "1001" login check used above.
                case 3:
                case 4:
                    if (newsInfo.getSubInfo().getIsuseneedlogin().equals("1001")) {//需要登录 未登录
                        if (!ActApplication.getInstance().bLogin) {
                            context.startActivity(new Intent(context, ActLogin.class));
                            return;
                        } else {
                            intent = new Intent(context, ActNewsWebDetail.class);
                            intent.putExtra("newsItem", newsInfo);
                            context.startActivity(intent);
                        }
                    } else {
                        intent = new Intent(context, ActNewsWebDetail.class);
                        intent.putExtra("newsItem", newsInfo);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    //直播通过ID属性
    public static void SearchLiveTypeById(final Context context, String newsId, final LiveUtilsInterface live) {
        // With no network or an empty id the method returns without calling live. The callback
        // therefore runs at most once, and only on a successful reply.
        if (ActApplication.getInstance().hasNetWork()) {
            if (!TextUtils.isEmpty(newsId)) {
                RequestParams params = new RequestParams();
                params.put("ad0101", newsId);
                // The id is posted as the single parameter ad0101, and the reply is parsed into a
                // Root object.
                VolleyRequest.post(context,String.format("http://api.example:8686/zhhn/%s.action", "SearchPanelList"),Root.class,params,new RequestJsonListener<Root>() {
                    public void requestSuccess(Root result) {
                        if (result != null){

                            // result.root becomes a list of maps. A null list skips the callback,
                            // but an empty list is still passed on, so callers must check isEmpty.
                            List<Map<String, Object>> obj = FastJsonUtil.getListMap(result.root);
                            if (obj != null){
                                live.update(obj);
                            }

                        }
                    }
                    // Request errors are dropped: live.update is never called, and the click has
                    // no visible effect.
                    public void requestError(VolleyError error) {
                    }
                });
            }
        }
    }


    /**
     * The no-argument Handler constructor binds to the Looper of whichever thread first
     * initialises this class, so messages are handled on that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 6 builds a new WebNewsPopUtil on mycontext and shows the loading pop-up.
            // Message 7 hides the pop-up created last, so a 7 assumes a 6 was handled first.
            switch (msg.what) {
                case 6:
                    webnewspoputil = new WebNewsPopUtil(mycontext);
                    webnewspoputil.showLoading(mycontext, "加载中");
                    break;
                case 7:
                    webnewspoputil.hideLoading();
                    break;
                case 49://检查推流直播权限
                    // Message 6 is queued rather than run now, so the thread may start before the
                    // loading pop-up appears.
                    mHandler.sendEmptyMessage(6);
                    ThreadGetCollectIsLogin threadcollectislogin = new ThreadGetCollectIsLogin();
                    threadcollectislogin.start();
                    break;
            }
        }
    };


    //子线程验证登录
    private static class ThreadGetCollectIsLogin extends Thread {
        @Override
        public void run() {
            // Without network the thread ends at once, no request is sent, and the loading pop-up
            // shown by message 6 is never hidden by this path.
            if (ActApplication.getInstance().hasNetWork()) {
                RequestParams params = new RequestParams();
                // The customer id is read from the application object reached through mycontext.
                params.put("customerid", ((ActApplication) mycontext.getApplicationContext()).customerId);
                VolleyRequest.post(mycontext,String.format("http://api.example:8686/zhhn/%s.action", "ChkLoginget"),Root.class, params, new RequestJsonListener<Root>(){
                    public void requestSuccess(Root result) {
                        if (result != null) {
                            String success = result.success;
                            String msg = result.msg;
                            String state = result.state;
                            // Boolean.parseBoolean yields true only for "true" in any letter case,
                            // so a null or other success value takes the failure branch.
                            boolean succe = Boolean.parseBoolean(success);
                            // Outcomes, worked through. success "true" with state "1001" opens the
                            // collect screen and hides the pop-up. success "true" with any other
                            // state only hides it. success not "true" with an empty state opens
                            // the apply screen. A state of "1002" shows the pending-review dialog.
                            // Any other state only hides the pop-up.
                            if (succe) {
                                if ("1001".equals(state)) {
                                    mycontext.startActivity(new Intent(mycontext, ActLivngCollectMain.class));
                                }
                                // The pop-up is hidden on every success reply, after any screen
                                // has been started.
                                mHandler.sendEmptyMessage(7);
                            } else {
                                mHandler.sendEmptyMessage(7);
                                if (TextUtils.isEmpty(state)) {
                                    mycontext.startActivity(new Intent(mycontext, ActApplyLivingConfirm.class));
                                } else if ("1002".equals(state)) {
                                    // The dialog is built on mycontext, so it appears over the
                                    // screen that made the most recent click.
                                    CustomDialog.Builder builder = new CustomDialog.Builder(mycontext);
                                    builder.setMessage("后台正在审核中,请耐心等待");
                                    builder.setTitle("");
                                    builder.setPositiveButton("我知道了",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            }
                        }
                    }

                    // A failed request hides the pop-up and shows a busy message, and the user
                    // stays where they were.
                    public void requestError(VolleyError error) {
                        mHandler.sendEmptyMessage(7);
                        Toast.makeText(mycontext, "服务器繁忙，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                 });
         }
            // Thread.run does nothing when no Runnable was given, so this call adds no work after
            // the request is posted.
            super.run();
        }
    }
}
