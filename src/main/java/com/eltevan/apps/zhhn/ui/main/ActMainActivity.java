/*
 * Runs the app's main screen: five tab fragments held in a MyViewPager, switched by five bottom
 * radio buttons, with a shared title bar whose left, middle and right parts change per tab.
 * onCreate registers two broadcast receivers, shows cached weather, starts an hourly weather
 * timer, asks the server for the latest version, and then turns extras on the launching intent
 * (news item, live detail, radio, play link type, push type) into a start of the matching detail
 * activity. The static CurrentType records the visible tab (1 home, 2 news, 3 services, 4 mine, 5
 * live), which is a different numbering from the TAB_ page indexes. Title clicks, state saving and
 * the back key all read CurrentType. On the home tab the right title button opens and closes a
 * search popup held in searchUtils, and the back key closes that popup before it offers the exit
 * dialog.
 */
package com.eltevan.apps.zhhn.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.UnRegYunMSG;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.ctrl.MyEditText;
import com.eltevan.apps.zhhn.db.SearchLogDB;
import com.eltevan.apps.zhhn.live.ActAiErMuLive;
import com.eltevan.apps.zhhn.live.ActLiveDetail;
import com.eltevan.apps.zhhn.live.ActLiveRadio;
import com.eltevan.apps.zhhn.live.ActOHuoLiveDetail;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.module.ActModuleManager;
import com.eltevan.apps.zhhn.news.ActNewsVideo;
import com.eltevan.apps.zhhn.news.ActNewsWebDetail;
import com.eltevan.apps.zhhn.news.special.ActSpecoalNewsListById;
import com.eltevan.apps.zhhn.news.tuwen.ActTuWenMain;
import com.eltevan.apps.zhhn.push.ActCFDetail;
import com.eltevan.apps.zhhn.push.PushActivity;
import com.eltevan.apps.zhhn.ui.base.ActActivity;
import com.eltevan.apps.zhhn.ui.base.ScreenUtils;
import com.eltevan.apps.zhhn.ui.main.bottomUtils.BottomFragmentViewPagerAdapter;
import com.eltevan.apps.zhhn.ui.main.bottomUtils.MyViewPager;
import com.eltevan.apps.zhhn.ui.main.frament.ActHomeFragment;
import com.eltevan.apps.zhhn.ui.main.frament.ActLiveMainFragment;
import com.eltevan.apps.zhhn.ui.main.frament.ActMineFragment;
import com.eltevan.apps.zhhn.ui.main.frament.ActServicesFragment;
import com.eltevan.apps.zhhn.ui.main.frament.news.ActNewsClassifyFragment;
import com.eltevan.apps.zhhn.ui.main.search.ActHomeSearch;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.Result;
import com.eltevan.apps.zhhn.ui.main.weather.ActWeather;
import com.eltevan.apps.zhhn.ui.main.weather.WeatherAsyncTask;
import com.eltevan.apps.zhhn.ui.main.weather.WeatherEntry;
import com.eltevan.apps.zhhn.ui.main.weather.WeatherUtils;
import com.eltevan.apps.zhhn.ui.main.weather.Weather_data;
import com.eltevan.apps.zhhn.user.ActLogin;
import com.eltevan.apps.zhhn.user.recharge.ActPayActivity;
import com.eltevan.apps.zhhn.userstyle.biz.BroadcastReceiverListener;
import com.eltevan.apps.zhhn.userstyle.biz.OnLoginListener;
import com.eltevan.apps.zhhn.utils.ACache;
import com.eltevan.apps.zhhn.utils.HttpUtil;
import com.eltevan.apps.zhhn.utils.Utils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Activity
 *
 */
public class ActMainActivity extends ActActivity implements View.OnClickListener {
    /**
     * Set in onAttachFragment from the last attached fragment that implements OnLoginListener.
     * onActivityResult passes RESULT_OK results to it.
     */
    private OnLoginListener mListener;
    /**
     * Action for mSubKeyEventReceiver. It is public and static, so a broadcaster can name it
     * without an instance.
     */
    public static String HOME_CHECK = "home_check";
    /**
     * Assigned only inside ThreadUnReg when a customer id is available.
     */
    UnRegYunMSG unRegYun;
    protected ActApplication appS;
    /**
     * Name of the day weather picture, without its directory and last four characters. The timer
     * callback sets it; it is passed to ActWeather and stored in prefs when the back key leads to
     * the exit dialog.
     */
    private String mWeatherBg = null;
    /**
     * Bottom tab buttons. The code marks the current tab with setSelected; the page listener uses
     * setChecked.
     */
    private RadioButton rbHome = null, rbMine = null, rbNews = null, rbLive = null, rbServices = null;
    private ActHomeFragment homeFragment = null;
    private ActNewsClassifyFragment newsFragment = null;
    private ActServicesFragment servicesFragment = null;
    private ActMineFragment mineFragment = null;
    private ActLiveMainFragment liveFragment = null;
    /**
     * ViewPager page positions, in the order the fragments are added in initView. CurrentType uses
     * its own numbers, for example live is page 2 but CurrentType 5.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_NEWS = 1;
    public static final int TAB_LIVE = 2;
    public static final int TAB_SERVICES = 3;
    public static final int TAB_MINE = 4;
    public MyViewPager viewPager;
    /**
     * Created once by getWeatherInfo as a daemon timer and cancelled in onDestroy.
     */
    private Timer timer = null;                //定时器
    /**
     * Weather text and icon shown in the left title on the home tab. They are seeded from prefs in
     * onCreate, replaced by each timer run, kept in the saved instance state, and written back to
     * prefs before the exit dialog.
     */
    private String mWeather = "";
    private int mWeatherIco = 0;
    /**
     * Fragment that receives the logout broadcasts forwarded by messageReceiver. It stays null
     * unless a fragment implementing both listener interfaces is attached.
     */
    private BroadcastReceiverListener mBroadCastListener = null;
    private IntentFilter filter = null;
    /**
     * Search field and title views. They are looked up in onRightTITLEClick, so they stay null
     * until the right title button is first pressed on the home tab.
     */
    private MyEditText editText = null;
    private TextView tvRight = null;
    public LinearLayout titleView = null;
    private TextView tvMid = null;
    private boolean animation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both receivers registered here are unregistered in onDestroy. The filter field is
        // replaced, so each receiver gets its own filter with one action.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        appS = (ActApplication) getApplicationContext();
        filter = new IntentFilter();
        filter.addAction(HOME_CHECK);
        registerReceiver(mSubKeyEventReceiver, filter);
        filter = new IntentFilter();
        filter.addAction("com.eltevan.apps.zhhn.login.logout");
        registerReceiver(messageReceiver, filter);
        // initView must run before addPageChangeListener because it looks up viewPager.
        initView();
        addPageChangeListener();
        // The cached values let the home title show weather before the timer's first run, which
        // comes one second later.
        mWeather = appS.getPrefString("message_weather");
        mWeatherIco = appS.getPrefInt("message_weather_ico");
        setTitleRight(R.drawable.act_search, "");
        getWeatherInfo();
        getVersion();
        new SearchLogDB(this);
        // Stores this instance in ActivityBox's static field.
        ActivityBox.ActMainActivity = this;
        // The message badge is refreshed only for a logged-in user.
        if(ActApplication.getInstance().bLogin){
            initMessageView();
        }
        // Runs after initView because the push_type "9" branch calls setMine, which touches the
        // radio buttons and the pager.
        startMyAct();
        // 200 ms later, a launch with comefrom "ActivityBox" clicks the mine tab, which runs the
        // rbMine branch of onClick on the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(getIntent().getStringExtra("comefrom")!=null) {
                    if("ActivityBox".equals(getIntent().getStringExtra("comefrom"))) {
                        rbMine.performClick();
                    }
                }
            }
        },200);
    }

    public Intent setmIntent (Context context, HomeClickEventModule newsItent, Intent intent) {
        //虽然大部分类型是新闻 但是需要判断不同类型跳转不同
        //链接新闻 专题新闻 piclivenew 图文直播 新闻
        Pattern p = Pattern.compile("(([hH]ttp[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
        // find() searches anywhere in the string, so a link inside other text still counts as a
        // URL. The web link must be non-null for matcher().
        Matcher m = p.matcher(newsItent.getWeb_link());
        if (m.find()) {
            if ("piclivenew".equals(newsItent.getNewstype()) || "1401".equals(newsItent.getClassifyid())) {
                if ("piclivenew".equals(newsItent.getNewstype())) {
                    //图文直播
                    intent = new Intent(context, ActTuWenMain.class);
                    newsItent.setNewstype("piclivenew");
                    newsItent.setmPic(newsItent.getmPic());
                    intent.putExtra("newsItem", newsItent);
                } else if("1401".equals(newsItent.getClassifyid())){
                    //视频
                    intent = new Intent(context, ActNewsVideo.class);
                    intent.putExtra("ab0101", newsItent.getNewsid());
                }
            } else {
                // The subject sign is tested before the bigurl/url names, so a "bigurl" item with
                // sign "1001" reaches ActNewsWebDetail with its type unchanged.
                if (newsItent.getNewstype().contains("url") && "1001".equals(newsItent.getSubject_sign())) {
                    //链接新闻
                    intent = new Intent(context, ActNewsWebDetail.class);
                    intent.putExtra("newsItem", newsItent);
                } else if (!newsItent.getNewstype().contains("url") && "1001".equals(newsItent.getSubject_sign())) {
                    //专题新闻
                    intent = new Intent(context, ActSpecoalNewsListById.class);
                    intent.putExtra("news_id", newsItent.getNewsid());
                    intent.putExtra("specialtitle", newsItent.getAb0102());
                } else if ("bigurlt".equals(newsItent.getNewstype()) || "bigurl".equals(newsItent.getNewstype()) || "url".equals(newsItent.getNewstype())) {
                    //链接新闻
                    intent = new Intent(context, ActNewsWebDetail.class);
                    // Turns bigurlt and bigurl into "url" on the item itself before it is put into
                    // the intent.
                    newsItent.setNewstype("url");
                    newsItent.setWeb_link(newsItent.getWeb_link());
                    intent.putExtra("newsItem", newsItent);
                } else {
                    //新闻
                    intent = new Intent(context, ActNewsWebDetail.class);
                    intent.putExtra("newsItem", newsItent);
                }
            }
        } else {
            // Without a recognisable URL, the link text becomes the message shown by ActCFDetail.
            intent = new Intent(context, ActCFDetail.class);
            Bundle bundle = new Bundle();
            bundle.putString("msg_url", newsItent.getWeb_link());
            bundle.putString("message", newsItent.getWeb_link());
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Shared by every branch of startMyAct. Each branch overwrites it, and more than one branch
     * can fire for one launch intent, each starting its own activity.
     */
    Intent intent = null;
    /**
     * <p>Title: startMyAct</p>
     * <p>Description: 启动意图所设置的界面</p>
     */
    private void startMyAct() {
        Log.i("bLogin", appS.getPrefBoolean("prefLogin") + "startMyAct---------------");
        if (null != getIntent().getSerializableExtra("newsItem")) {
            // The video and special-list branches of setmIntent do not attach the item, so it is
            // added again here and every routed intent carries "newsItem".
            intent = setmIntent(this, (HomeClickEventModule) getIntent().getSerializableExtra("newsItem"), intent);
            intent.putExtra("newsItem", getIntent().getSerializableExtra("newsItem"));
            startActivity(intent);
        }
        //打开直播详情
        if(getIntent().getBundleExtra("ActLiveFromDetail") !=null){
            intent = new Intent(this,ActLiveDetail.class);
            intent.putExtra("ActLiveFromDetail", getIntent().getBundleExtra("ActLiveFromDetail"));
            startActivity(intent);
        }
        //打开电台
        if(getIntent().getBundleExtra("ActLiveRadio")!=null){
            intent = new Intent(this,ActLiveRadio.class);
            intent.putExtra("ActLiveRadio",getIntent().getBundleExtra("ActLiveRadio"));
            startActivity(intent);
        }

        //按播放类型打开直播
        if("1001".equals(getIntent().getStringExtra("playlink_type")) || "1002".equals(getIntent().getStringExtra("playlink_type"))) {
            if("1001".equals(getIntent().getStringExtra("playlink_type"))){
                intent = new Intent(this,ActOHuoLiveDetail.class);
            } else if("1002".equals(getIntent().getStringExtra("playlink_type"))){
                intent = new Intent(this,ActAiErMuLive.class);
            }
            intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
            intent.putExtra("sType", "1003");
            intent.putExtra("ismessage",getIntent().getStringExtra("ismessage"));
            intent.putExtra("seq",getIntent().getStringExtra("seq"));
            startActivity(intent);
        }

        //按推送类型打开界面
        if (null != getIntent().getStringExtra("push_type")) {
            if ("9".equals(getIntent().getStringExtra("push_type"))) {
                //被动退出
                appS.setPrefBoolean("prefLogin", false);
                appS.setPrefString("userId", "");
                appS.setPrefString("customerId", "");
                appS.setPrefString("jifen", "");
                appS.setPrefString("userName", "");
                appS.setPrefString("iconfile", "");
                appS.setPrefString("ac0133", "");
                appS.setPrefString("graden", "");
                appS.setPrefString("sIconFileName", "");
                appS.setPrefString("isinoutmanger", "");
                appS.setPrefString("isreporter", "");
                appS.setPrefString("myuserinfo", "");
                appS.setPrefString("isbundle", "");
                appS.setPrefString("isBundlePolice", "");
                appS.setPrefString("policeNumber", "");
                appS.setPrefString("policeName", "");
                appS.setPrefString("policeIdNo", "");
                appS.setPrefString("upurl", "");
                appS.setPrefString("sgroup", "");
                appS.setPrefString("sitemtype", "");
                appS.setPrefString("pushTotalNumber", "");
                appS.setPrefString("pushCommentsNumber", "");
                appS.setPrefString("pushSxNumber", "");
                appS.setPrefString("pushShowDialog", "");
                appS.ClearData();
                setMine();
                ThreadUnReg threadunreg = new ThreadUnReg();
                threadunreg.start();
            }else if ("0".equals(getIntent().getStringExtra("push_type"))) {
                //即时消息
                intent = new Intent(this, PushActivity.class);
                intent.putExtra("msg_url","");
                intent.putExtra("message", getIntent().getStringExtra("msg_contents"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("seq", getIntent().getStringExtra("seq"));
                intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
                intent.putExtra("notifyId",getIntent().getIntExtra("notifyId",0));
                //直接跳到新闻详情页
                intent = new Intent(this, ActCFDetail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("title", getIntent().getStringExtra("title"));
                bundle.putString("message", getIntent().getStringExtra("news_id"));
                intent.putExtras(bundle);
            } else if ("4".equals(getIntent().getStringExtra("push_type")) || "5".equals(getIntent().getStringExtra("push_type"))) {
                //普通新闻
                intent = new Intent(this, ActCFDetail.class);
                Bundle bundle = new Bundle();
                // getExtras() is non-null here because the push_type extra was found. Missing keys
                // give null strings, and getInt gives 0.
                bundle.putString("msg_url",getIntent().getExtras().getString("msg_url"));
                bundle.putString("type",  getIntent().getExtras().getString("type"));
                bundle.putString("seq", getIntent().getExtras().getString("seq"));
                bundle.putString("title", getIntent().getExtras().getString("title"));
                bundle.putString("message", getIntent().getExtras().getString("message"));
                bundle.putInt("notifyId",getIntent().getExtras().getInt("notifyId"));
                bundle.putString("news_id",getIntent().getExtras().getString("news_id"));
                intent.putExtras(bundle);
            } else if ("2".equals(getIntent().getStringExtra("push_type"))) {
                //html
                intent = new Intent(this, PushActivity.class);
                intent.putExtra("msg_url",  getIntent().getStringExtra("msg_url"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("seq", getIntent().getStringExtra("seq"));
                intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
                intent.putExtra("notifyId",getIntent().getIntExtra("notifyId",0));
            } else if ("1".equals(getIntent().getStringExtra("push_type"))) {
                intent = new Intent(this, PushActivity.class);
                intent.putExtra("msg_url",  getIntent().getStringExtra("msg_url"));
                intent.putExtra("msg_contents",  getIntent().getStringExtra("msg_contents"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("news_id", getIntent().getStringExtra("news_id"));
                intent.putExtra("seq", getIntent().getStringExtra("seq"));
            }
            // Type "9" is excluded because its branch builds no intent to start.
            if (!"9".equals(getIntent().getStringExtra("push_type"))) {
                startActivity(intent);
            }
        }
    }

    //设置我的界面
    private void setMine(){
        rbHome.setSelected(false);
        rbNews.setSelected(false);
        rbLive.setSelected(false);
        rbServices.setSelected(false);
        rbMine.setSelected(true);
        LinearLayout mtitleView = (LinearLayout) findViewById(R.id.rl_title_con);
        if (null != mtitleView) {
            mtitleView.setVisibility(View.GONE);
        }
        if (mineFragment != null) {
            mineFragment.updateCacheSize();
        }
        if(viewPager!=null){
            viewPager.setCurrentItem(TAB_MINE, false);
        }
        setTitleRight(0, "");
    }

    /**
     * Shows the floating new-message marker when ScreenUtils.getMsgToatal() is non-zero and hides
     * it when it is zero. The work is posted to the UI thread, so callers on any thread may use
     * it. Errors, such as a missing view, are printed and ignored.
     */
    public void initMessageView() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                TextView tvLeft = (TextView) findViewById(R.id.new_msg_float);
                                if(ScreenUtils.getMsgToatal()==0){
                                    tvLeft.setVisibility(View.GONE);
                                }else{
                                    tvLeft.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the installed package version to the version action. The reply's root is a JSON array
     * string whose first object holds "vnum" and "cts". If vnum is newer than the installed
     * version, PgyUpdateManager is registered, and its update callback shows a dialog that cannot
     * be cancelled. Request errors are ignored, so no dialog appears.
     */
    private void getVersion() {
        RequestParams params = new RequestParams();
        params.put("appversion", Utils.getPackageVer(this));
        VolleyRequest.post(this, String.format("http://api.example:8686/zhhn/%s.action", "Verdictversion"), Root.class, params, new RequestJsonListener<Root>() {
            @Override
            public void requestError(VolleyError error) {
            }
            @Override
            public void requestSuccess(Root result) {
                // An empty root means nothing to check.
                if (!TextUtils.isEmpty(result.root)) {
                    try {
                        JSONArray array = new JSONArray(result.root);
                        if (array != null && array.length() > 0) {
                            JSONObject rootObject = (JSONObject) array.get(0);
                            // getString throws JSONException when a key is missing, and the catch
                            // below then skips the update check.
                            final String version = rootObject.getString("vnum");
                            final String cts = rootObject.getString("cts");//cts=1001 强制更新
                            // A negative result means the installed version is older. Example:
                            // installed "2.1.9" and server "2.1.10" compare 9 with 10, the shorter
                            // segment is smaller, so the dialog path runs.
                            if (!TextUtils.isEmpty(version) && compareVersion(Utils.getPackageVer(ActMainActivity.this), version) < 0) {
                                //检查更新
                                PgyUpdateManager.register(ActMainActivity.this, new UpdateManagerListener() {
                                    @Override
                                    public void onUpdateAvailable( String result) {
                                        final AppBean appBean = getAppBeanFromString(result);
                                        final AlertDialog myDialog = new AlertDialog.Builder(ActMainActivity.this).create();
                                        // The dialog is shown before its window content is
                                        // replaced, so act_update_dialog replaces the default
                                        // AlertDialog layout.
                                        myDialog.setCancelable(false);
                                        myDialog.show();
                                        myDialog.getWindow().setContentView(R.layout.act_update_dialog);
                                        //设置背景透明
                                        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                                        ((ImageView)myDialog.getWindow().findViewById(R.id.umeng_update_wifi_indicator)).setVisibility(HttpUtil.isWifiDataEnable(ActMainActivity.this)?View.GONE:View.VISIBLE);
                                        ((TextView)myDialog.getWindow().findViewById(R.id.umeng_update_content)).setText("最新版本:"+appBean.getVersionName()+"\n\n更新内容\n"+appBean.getReleaseNote() + "\n");
                                        myDialog.getWindow().findViewById(R.id.umeng_update_id_ok).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The OK button starts the download from the URL
                                                // carried by the update bean.
                                                startDownloadTask(ActMainActivity.this, appBean.getDownloadURL());
                                            }
                                        });
                                        // With cts "1001" the cancel button reads 退出 (exit), and
                                        // pressing it ends the process through System.exit(0)
                                        // after dismissing the dialog.
                                        if(cts.equals("1001")){
                                            ((TextView)myDialog.getWindow().findViewById(R.id.umeng_update_id_cancel)).setText("退出");
                                        }
                                        myDialog.getWindow().findViewById(R.id.umeng_update_id_cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(myDialog!=null){
                                                    myDialog.dismiss();
                                                }
                                                if(cts.equals("1001")){
                                                    System.exit(0);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onNoUpdateAvailable() {
                                        // 没有更新是回调此方法
                                        Log.e("24242423", "2423423");
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //按数字逐段比较版本号
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            if (p.length() != q.length()) {
                return p.length() - q.length();
            }
            int c = p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    //定时获取天气
    private void getWeatherInfo(){
        TimerTask task = new TimerTask() {
            public void run() {
                if (ActApplication.getInstance().hasNetWork()) {
                    //有网络则更新
                    new WeatherAsyncTask(new WeatherAsyncTask.WeatherCallBack() {
                        @Override
                        public void updateWeatherView(WeatherEntry result) {
                            if (null != result) {
                                // Only the first result and its first day of weather data are
                                // used.
                                Result res = result.getResults().get(0);
                                Weather_data wa = res.getWeather_data().get(0);
                                String picUrl = wa.getDayPictureUrl();
                                // Keeps the text after the last slash, minus its last four
                                // characters. Example: ".../sunny.png" gives "sunny".
                                mWeatherBg = picUrl.substring(picUrl.lastIndexOf("/") + 1, picUrl.length() - 4);
                                appS.setPrefString("message_weather_bg", mWeatherBg);
                                final int[] resoure = WeatherUtils.getWeatherBg(false, wa);
                                String str = wa.getDate();
                                // Keeps the date text from index 14 up to, but not including, its
                                // final character.
                                mWeather = str.substring(14, str.length() - 1);
                                // A zero first resource falls back to default_icon.
                                mWeatherIco = resoure[0] != 0 ? resoure[0] : R.drawable.default_icon;
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        setTitleLeft(resoure.length > 0 ? mWeatherIco : R.drawable.default_icon, mWeather);
                                    }
                                });
                            }
                        }
                    }, ActMainActivity.this.getApplicationContext()).getWeatherInfo();
                } else {
                    //没有网络使用以前的图片和天气
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setTitleLeft(mWeatherIco, mWeather);
                        }
                    });
                }
            }
        };

        // The first call schedules the task after 1000 ms and then every 3,600,000 ms. A call
        // while the timer exists cancels and drops it instead.
        if (null == timer) {
            timer = new Timer(true);
            timer.schedule(task, 1000, 60 * 60 * 1000); //延时1000ms后执行，1小时执行一次
        } else {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttachFragment(Fragment activity) {
        super.onAttachFragment(activity);
        try {
            mListener = (OnLoginListener) activity;
            if (activity != null) {
                mBroadCastListener = (BroadcastReceiverListener) activity;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static, so it outlives this activity instance within the process. initView reads it to
     * reselect the tab button after recreation. It defaults to 1 (home).
     */
    static int CurrentType = 1;
    /**
     * Tap times used by doubleClick. 0 means no first tap is pending.
     */
    long firstClickTime = 0, secondClickTime = 0;
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored CurrentType values use the 1–5 tab numbering, not page indexes. Case 5
            // moves to page 2 and case 3 to page 3.
            CurrentType = savedInstanceState.getInt("currentTabPostion");
            mWeather = savedInstanceState.getString("message_weather");
            mWeatherIco = savedInstanceState.getInt("message_weather_ico");
            LinearLayout llTitle = getTitleView();
            switch (CurrentType) {
                case 1:
                    CurrentType = 1;
                    setTitleLeft(mWeatherIco, mWeather);
                    setTitleRight(R.drawable.act_search, "");
                    setTitleMid("智慧衡南");
                    viewPager.setCurrentItem(0, false);
                    rbHome.setSelected(true);
                    rbNews.setSelected(false);
                    rbLive.setSelected(false);
                    rbServices.setSelected(false);
                    rbMine.setSelected(false);
                    break;
                case 2:
                    rbHome.setSelected(false);
                    rbNews.setSelected(true);
                    rbLive.setSelected(false);
                    rbServices.setSelected(false);
                    rbMine.setSelected(false);
                    setTitleLeft(0, "");
                    setTitleMid("新闻");
                    setTitleRight(0, "");
                    CurrentType = 2;
                    viewPager.setCurrentItem(1, false);
                    CurrentType = 2;
                    if (newsFragment != null) {
                        if (ActNewsClassifyFragment.uploadNewsClassify) {
                            newsFragment.getNewsListByClassifyFragment("");
                        }
                        newsFragment.loadNewsClassify();
                    }
                    break;
                case 3:
                    rbHome.setSelected(false);
                    rbNews.setSelected(false);
                    rbLive.setSelected(false);
                    rbServices.setSelected(true);
                    rbMine.setSelected(false);
                    setTitleMid("服务");
                    setTitleRight(0, "定制");
                    setTitleLeft(0, "");
                    CurrentType = 3;
                    viewPager.setCurrentItem(3, false);
                    break;
                case 4:
                    rbHome.setSelected(false);
                    rbNews.setSelected(false);
                    rbLive.setSelected(false);
                    rbServices.setSelected(false);
                    rbMine.setSelected(true);
                    if (null != llTitle) {
                        llTitle.setVisibility(View.GONE);
                    }
                    if (mineFragment != null) {
                        mineFragment.updateCacheSize();
                    }
                    if(viewPager!=null){
                        viewPager.setCurrentItem(TAB_MINE, false);
                    }
                    Utils.SetEvent(ActMainActivity.this, getString(R.string.item_mine_code));
                    setTitleMid(getResources().getString(R.string.item_user_info));
                    setTitleRight(0, "");
                    CurrentType = 4;
                    break;
                case 5:
                    CurrentType = 5;
                    rbHome.setSelected(false);
                    rbNews.setSelected(false);
                    rbLive.setSelected(true);
                    rbServices.setSelected(false);
                    rbMine.setSelected(false);
                    if (null != llTitle) {
                        llTitle.setVisibility(View.GONE);
                    }
                    viewPager.setCurrentItem(2, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("message_weather", mWeather);
        outState.putInt("message_weather_ico", mWeatherIco);
        outState.putInt("currentTabPostion", CurrentType);
    }

    //增加事件监听
    private void addPageChangeListener() {
        viewPager.setOnPageChangeListener(new MyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rbHome.setChecked(true);
                        break;
                    case 1:
                        rbNews.setChecked(true);
                        break;
                    case 2:
                        rbLive.setChecked(true);
                        break;
                    case 3:
                        rbServices.setChecked(true);
                        break;
                    case 4:
                        rbMine.setChecked(true);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * The order of fragments.add calls defines the page indexes, which must match the TAB_
     * constants and the indexes used in onClick and onPageSelected. The news fragment gets
     * isHome=true as an argument. The adapter is given the pager and the fragment list and is not
     * kept in a field.
     */
    private void initView() {
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        rbHome = (RadioButton) findViewById(R.id.rbHome);
        rbHome.setOnClickListener(this);
        rbNews = (RadioButton) findViewById(R.id.rbNews);
        rbNews.setOnClickListener(this);
        rbLive = (RadioButton) findViewById(R.id.rbLiving);
        rbLive.setOnClickListener(this);
        rbServices = (RadioButton) findViewById(R.id.radio_services);
        rbServices.setOnClickListener(this);
        rbMine = (RadioButton) findViewById(R.id.rbMine);
        rbMine.setOnClickListener(this);
        //将fragment加入数组，并实例化
        List<Fragment> fragments = new ArrayList<Fragment>();
        homeFragment = new ActHomeFragment();
        fragments.add(homeFragment);
        newsFragment = new ActNewsClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", true);
        newsFragment.setArguments(bundle);
        fragments.add(newsFragment);
        liveFragment = new ActLiveMainFragment();
        fragments.add(liveFragment);
        servicesFragment = new ActServicesFragment();
        fragments.add(servicesFragment);
        mineFragment = new ActMineFragment();
        fragments.add(mineFragment);
        viewPager.setOffscreenPageLimit(0);
        rbHome.setSelected(true);
        new BottomFragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        // Because CurrentType is static, a recreated activity reselects the previous tab's button
        // here. The page itself is moved later, in onRestoreInstanceState.
        switch (CurrentType) {
            case 2:
                rbHome.setSelected(false);
                rbNews.setSelected(true);
                rbLive.setSelected(false);
                rbServices.setSelected(false);
                rbMine.setSelected(false);
                break;
            case 3:
                rbHome.setSelected(false);
                rbNews.setSelected(false);
                rbLive.setSelected(false);
                rbServices.setSelected(true);
                rbMine.setSelected(false);
                break;
            case 4:
                rbHome.setSelected(false);
                rbNews.setSelected(false);
                rbLive.setSelected(false);
                rbServices.setSelected(false);
                rbMine.setSelected(true);
                break;
            case 5:
                rbHome.setSelected(false);
                rbNews.setSelected(false);
                rbLive.setSelected(true);
                rbServices.setSelected(false);
                rbMine.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * 左侧title图标点击
     */
    @Override
    protected void onLeftTitleClick() {
        super.onLeftTitleClick();
        switch (CurrentType) {
            case 1:
                if (mWeatherIco > 0) {
                    if (searchUtils != null) {
                        searchUtils.closePpupWindow();
                        searchUtils = null;
                        this.setTitleRight(R.drawable.act_search, "");
                        setTitleMid("智慧衡南");
                    }
                    if (editText != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    startActivity(new Intent(this, ActWeather.class).putExtra("weather_bg", mWeatherBg));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Non-null only while a search session is open. Every close path sets it back to null, and
     * onKeyDown uses that to decide between closing search and showing the exit dialog.
     */
    ActHomeSearch searchUtils = null;

    @Override
    protected void onRightTITLEClick() {
        super.onRightTITLEClick();
        switch (CurrentType) {
            case 1:
                // The title views are looked up again and the listeners attached again on each
                // press, so they always refer to the current title layout.
                titleView = getTitleView();
                if (titleView != null) {
                    tvRight = (TextView) titleView.findViewById(R.id.tv_right);
                    tvMid = (TextView) titleView.findViewById(R.id.tv_mid);
                    editText = (MyEditText) titleView.findViewById(R.id.act_home_search);
                    final LinearLayout parent = (LinearLayout) titleView.findViewById(R.id.act_title_layout);
                    editText.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Enter on key down runs the search. Returning false leaves the key
                            // event unconsumed.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                    searchNewsInfoUtils(parent);
                                }
                            }
                            return false;
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
                        }

                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        }

                        // The label becomes 搜索 only when the text is non-empty and differs from
                        // the cached query in content; empty text or the unchanged cached query
                        // shows 取消. Example: cached "flood", the user types "flood2" and gets 搜索,
                        // then deletes back to "flood" and gets 取消.
                        public void afterTextChanged(Editable editable) {
                            if (editable != null) {
                                if (!editable.toString().equals(content)) {
                                    if (editable.toString().length() > 0) {
                                        tvRight.setText("搜索");
                                        tvRight.setTextColor(Color.parseColor("#ffffff"));
                                    } else {
                                        tvRight.setText("取消");
                                        tvRight.setTextColor(Color.parseColor("#ffffff"));
                                    }
                                } else {
                                    tvRight.setText("取消");
                                    tvRight.setTextColor(Color.parseColor("#ffffff"));
                                }
                            }
                        }
                    });
                    if (searchUtils == null) {
                        // A popup helper is reused if one exists. The callbacks set below close it
                        // and clear searchUtils.
                        searchUtils = new ActHomeSearch(ActMainActivity.this, parent);
                    }

                    searchUtils.setCallBack(new ActHomeSearch.ClickEventCallBack() {
                        @Override
                        public void onClosePoup() {
                            searchUtils.closePpupWindow();
                            searchUtils = null;
                            backDefault();
                            tvRight.setTextColor(Color.parseColor("#ffffff"));
                            setTitleRight(R.drawable.act_search, "");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }

                        @Override
                        public void hideSoftInputFromWindow() {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
                                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm1.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            }
                        }
                    });
                    // Empty right text is the icon-only state set by
                    // setTitleRight(R.drawable.act_search, ""), so this press opens search.
                    if (TextUtils.isEmpty(tvRight.getText().toString())) {
                        showSearchIco();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        setTitleRight(0, "取消");
                        tvRight.setTextColor(Color.parseColor("#ffffff"));
                        searchUtils.showPopupWindow(parent);
                        // The last query is cached under "search_news_title". The TextWatcher
                        // above compares against this field.
                        content = ACache.get(this).getAsString("search_news_title");
                        if (!TextUtils.isEmpty(content)) {
                            if (editText != null) {
                                editText.setText(content);
                                editText.setSelection(content.length());
                            }
                            // The three cached result lists are read on a worker thread, and the
                            // decision below runs on the UI thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    final String strAppList = ACache.get(ActMainActivity.this).getAsString("home_search_applist");
                                    final String strNewsList = ACache.get(ActMainActivity.this).getAsString("home_search_newlist");
                                    final String strPhoto = ACache.get(ActMainActivity.this).getAsString("home_search_photo");
                                    runOnUiThread(new Runnable() {
                                    public void run() {
                                    // With no cached lists, the label decides: it is 取消 unless the
                                    // user edited the prefilled text before this ran, so search is
                                    // closed again. Otherwise a live search runs. With any cached
                                    // list, the popup shows the cached results.
                                    if (TextUtils.isEmpty(strAppList) && TextUtils.isEmpty(strNewsList) && TextUtils.isEmpty(strPhoto)) {
                                        if (tvRight.getText().toString().trim().equals("取消")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    backDefault();
                                                    tvRight.setTextColor(Color.parseColor("#ffffff"));
                                                    setTitleRight(R.drawable.act_search, "");
                                                }
                                            });
                                            searchUtils.closePpupWindow();
                                            searchUtils = null;
                                            InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            immanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                        } else {
                                            searchNewsInfoUtils(parent);
                                        }
                                    } else {
                                        searchUtils.getCacheNewsList(parent);
                                    }
                                    }
                                    });
                                }
                            }).start();
                        }

                    } else {
                        // The cancel path also clears the field's text, which the TextWatcher then
                        // labels 取消.
                        if (tvRight.getText().toString().trim().equals("取消")) {
                            backDefault();
                            tvRight.setTextColor(Color.parseColor("#ffffff"));
                            editText.setText("");
                            setTitleRight(R.drawable.act_search, "");
                            searchUtils.closePpupWindow();
                            searchUtils = null;
                            InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            immanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        } else {
                            searchNewsInfoUtils(parent);
                        }
                    }
                }
                break;
            case 3:
                //定制
                if (ActApplication.getInstance().bLogin) {
                    startActivity(new Intent(this, ActModuleManager.class));
                } else {
                    startActivity(new Intent(this, ActLogin.class));
                }
                break;
            default:
                break;
        }
    }

    boolean show = true;
    String content = "";

    //编辑控件显示
    private void showSearchIco() {
        show = true;
        editText.setVisibility(View.VISIBLE);
        tvMid.setVisibility(View.GONE);
        editText.clearFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    //设置默认的是显示控件
    private void backDefault() {
        show = false;
        editText.setVisibility(View.GONE);
        tvMid.setVisibility(View.VISIBLE);
    }

    //搜索
    private void searchNewsInfoUtils(View parent) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);// 强制隐藏
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                if (ActApplication.getInstance().hasNetWork()) {
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    String content = editText.getText().toString().trim();
                    searchUtils.searchNewsList(content, true);
                    if (tvRight != null) {
                        setTitleRight(0, "取消");
                        tvRight.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    Toast.makeText(this, "无网络链接", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Top edge of the window's visible display frame, updated on each focus change.
     */
    int top;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        top = rect.top;
        Log.i("top", top + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mSubKeyEventReceiver) {
            unregisterReceiver(mSubKeyEventReceiver);
        }
        unregisterReceiver(messageReceiver);
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Handles HOME_CHECK broadcasts. The reason is read from the extra named "home". "home" and
     * "service" are ignored. "news" moves to the news tab and optionally to the sub-tab named by
     * news_defflag. "mine" calls setMine. Both handled branches leave CurrentType unchanged.
     */
    private BroadcastReceiver mSubKeyEventReceiver = new BroadcastReceiver() {
        String HOME = "home", SERVICE = "service", NEWS = "news", MINE = "mine";

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(HOME);
            if (TextUtils.equals(reason, HOME) || TextUtils.equals(reason, SERVICE)) {
                // 首页和服务无需处理
            } else if (TextUtils.equals(reason, NEWS)) {
                rbHome.setSelected(false);
                rbNews.setSelected(true);
                rbLive.setSelected(false);
                rbServices.setSelected(false);
                rbMine.setSelected(false);
                setTitleLeft(0, "");
                setTitleMid("新闻");
                setTitleRight(0, "");
                String news_defflag = intent.getStringExtra("news_defflag");
                viewPager.setCurrentItem(1, false);
                // Without news_defflag the news fragment keeps its current sub-tab.
                if (!TextUtils.isEmpty(news_defflag)) {
                    newsFragment.setCurrentTab(news_defflag);
                }
            } else if (TextUtils.equals(reason, MINE)) {
                setMine();
            }
        }
    };

    //登出广播转发给监听者
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (mBroadCastListener != null) {
                mBroadCastListener.BroadcastReceiver(arg1);
            }
        }
    };

    @SuppressLint("InlinedApi")
    public void exitApp() {
        ContextThemeWrapper themedContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(themedContext);
        localBuilder.setTitle(R.string.dialog_title_app_exit);
        localBuilder.setMessage(R.string.dialog_msg_app_exit);
        localBuilder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActApplication.getInstance().exit();
            }
        });
        localBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        localBuilder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (searchUtils != null) {
                    if (searchUtils.getPopWindowIsShow()) {
                        searchUtils.closePpupWindow();
                        searchUtils = null;
                        backDefault();
                        tvRight.setTextColor(Color.parseColor("#ffffff"));
                        setTitleRight(R.drawable.act_search, "");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                } else {
                    appS.setPrefString("message_weather", mWeather);
                    appS.setPrefString("message_weather_bg", mWeatherBg);
                    appS.setPrefInt("message_weather_ico", mWeatherIco);
                    exitApp();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && mListener != null) {
            mListener.onLogin(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        //隐藏搜索控件
        LinearLayout llTitle = getTitleView();
        if (null != llTitle) {
            llTitle.setVisibility(View.VISIBLE);
        }
        if (searchUtils != null) {
            searchUtils.closePpupWindow();
            searchUtils = null;
        }

        if (tvMid != null) {
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        //重新获取积分
        if(ActApplication.getInstance().getPrefBoolean("reload_jifen", false)){
            ActPayActivity.getCedit(this);
        }
        switch (v.getId()){
            case R.id.rbHome:
                CurrentType = 1;
                    setTitleLeft(mWeatherIco, mWeather);
                    setTitleRight(R.drawable.act_search, "");
                    setTitleMid("智慧衡南");
                    viewPager.setCurrentItem(0, false);
                    this.rbHome.setSelected(true);
                    rbNews.setSelected(false);
                    rbLive.setSelected(false);
                    rbServices.setSelected(false);
                    rbMine.setSelected(false);
                // A second home tap within 500 ms refreshes the home fragment.
                this.doubleClick(v);
                break;
            case R.id.rbNews:
                rbHome.setSelected(false);
                    rbNews.setSelected(true);
                    rbLive.setSelected(false);
                    rbServices.setSelected(false);
                rbMine.setSelected(false);
                    setTitleLeft(0, "");
                    setTitleMid("新闻");
                    setTitleRight(0, "");
                CurrentType = 2;
                viewPager.setCurrentItem(TAB_NEWS, false);
                    CurrentType = 2;
                // When ActNewsClassifyFragment.uploadNewsClassify is true, the list is reloaded
                // with an empty classify id before the classify list is loaded.
                if (newsFragment != null) {
                    if (ActNewsClassifyFragment.uploadNewsClassify) {
                        newsFragment.getNewsListByClassifyFragment("");
                    }
                    newsFragment.loadNewsClassify();
                }
                this.doubleClick(v);
                break;
            case R.id.rbLiving:
                rbHome.setSelected(false);
                rbNews.setSelected(false);
                    rbLive.setSelected(true);
                    rbServices.setSelected(false);
                rbMine.setSelected(false);
                // The prelude made the title visible, so the live and mine tabs hide it again
                // here, while the other tabs keep it.
                if (null != llTitle) {
                        if(llTitle.getVisibility() == View.VISIBLE){
                            llTitle.setVisibility(View.GONE);
                        }
                    }
                CurrentType = 5;
                viewPager.setCurrentItem(TAB_LIVE, false);
                this.doubleClick(v);
                break;
            case R.id.radio_services:
                rbHome.setSelected(false);
                    rbNews.setSelected(false);
                    rbLive.setSelected(false);
                    rbServices.setSelected(true);
                rbMine.setSelected(false);
                    setTitleMid("服务");
                    setTitleRight(0, "定制");
                    setTitleLeft(0, "");
                CurrentType = 3;
                viewPager.setCurrentItem(TAB_SERVICES, false);
                break;
            case R.id.rbMine:
                rbHome.setSelected(false);
                    rbNews.setSelected(false);
                    rbLive.setSelected(false);
                    rbServices.setSelected(false);
                    rbMine.setSelected(true);
                    if (null != llTitle) {
                        if( llTitle.getVisibility() == View.VISIBLE){
                            llTitle.setVisibility(View.GONE);
                        }

                    }
                    if (mineFragment != null) {
                        mineFragment.updateCacheSize();
                    }
                    if(viewPager!=null){
                        viewPager.setCurrentItem(TAB_MINE, false);
                    }
                    Utils.SetEvent(ActMainActivity.this, getString(R.string.item_mine_code));
                    setTitleMid(getResources().getString(R.string.item_user_info));
                    setTitleRight(0, "");
                CurrentType = 4;
                break;
        }
    }
    /**
     * Treats two taps less than 500 ms apart as a double tap, timed with uptimeMillis so
     * wall-clock changes do not matter. Example: first tap at 1000, second at 1300 gives 300 <
     * 500, so the home fragment refreshes or the live data updates. The first tap also starts a
     * thread that clears the time 500 ms later. The stored time is shared by all buttons, so a
     * home tap followed quickly by a live tap counts as a double tap on live.
     */
    public void doubleClick(View v){
        if (firstClickTime > 0) { // 判断是否是“第1次单击”事件
            secondClickTime = SystemClock.uptimeMillis(); //记录第2次单击事件

            if (secondClickTime - firstClickTime < 500) { // 判断2次单击事件时间间隔
                switch (v.getId()) {
                    case R.id.rbHome:
                        //首页处理双击刷新
                        homeFragment.onRefresh();
                    break;
                    case R.id.rbLiving:
                        //直播新闻
                        if(liveFragment!=null){
                            liveFragment.updateData();
                        }
                        break;
                    default:
                    break;
                }
            }
            // Cleared after any second tap, fast or slow, so the next tap starts a new pair.
            firstClickTime = 0;//清空第1次单击时间
        } else { // 若是“第1次单击”事件，则记录时间
            firstClickTime = SystemClock.uptimeMillis();  //记录第1次单击事件
            new Thread(new Runnable(){// 开启新线程，若在延迟时间内第2次单击事件没有执行，则清空第1次单击时间
                public void run() {
                    try {
                        Thread.sleep(500);// 延时0.5秒
                        firstClickTime = 0; // 清空第1次单击时间
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    //注销推送绑定
    public class ThreadUnReg extends Thread{
        @Override
        public void run() {
            if(TextUtils.isEmpty(appS.customerId)){
                appS.customerId = appS.getPrefString("customerId");
            }

            if(!TextUtils.isEmpty(appS.customerId)){
                unRegYun = UnRegYunMSG.getInstance(getApplicationContext(), appS.customerId, appS.getPrefString("channelId"), appS.getPrefString("userPushId"));
            }
            try {
                if (unRegYun != null) {
                    unRegYun.size().intValue();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
