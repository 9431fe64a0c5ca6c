/*
 * Shows a help, about, download or task-detail page in a WebView that onCreate builds in code and
 * adds to ll_web. The intent extras choose the source. When comefrom is "point", the detailurl
 * extra is loaded directly; when msg_about is "2", the application's m_DownUrl is loaded;
 * otherwise a parameter code is looked up through SearchSysParaValue. That lookup runs on
 * ThreadGetData, and mHandler carries control there and back: message 1 starts the thread and
 * message 2 calls setData, which loads the first result's share link.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.RetrieveParaDetail;
import com.eltevan.apps.zhhn.api.SearchSysParaValue;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.ShareParaItem;
import com.eltevan.apps.zhhn.ui.base.ActBase;

public class ActAbout extends ActBase {
    WebView wvContents;
    LinearLayout llWeb;
    RetrieveParaDetail Retrieve;
    SearchSysParaValue ParaValue;

    /**
     * sType holds the msg_about extra and stays empty when that extra is missing. sCode is the
     * code passed to SearchSysParaValue; it stays empty for type "2" and for unknown types.
     */
    String sType = "";
    String sCode = "";
    private String detailurl = "";
    private String comefrom = "";

    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActAbout.this.finish();
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        ActApplication app = (ActApplication) getApplicationContext();
        ActApplication.getInstance().addActivity(this);

        Bundle bundle = this.getIntent().getExtras();

        String title = "";
        detailurl = getIntent().getStringExtra("detailurl");
        comefrom = getIntent().getStringExtra("comefrom");
        if (bundle != null) {
            if (bundle.getString("msg_about") != null) {
                sType = bundle.getString("msg_about");

                // These are separate ifs, but they test distinct values, so at most one of them
                // applies. Any value other than "0" to "3" leaves both sCode and the title empty.
                if (sType.equals("1")) {
                    sCode = "USERHELP";
                    title = getResources().getString(R.string.msg_user_help);
                }
                if (sType.equals("0")) {
                    sCode = "ABOUTUS";
                    title = getResources().getString(R.string.msg_user_about);
                }
                if (sType.equals("2")) {
                    title = getResources().getString(R.string.msg_user_download);
                }
                if(sType.equals("3")){
                    sCode = "HELP_ZHDSM";
                    title = getResources().getString(R.string.msg_user_helpe);
                }
            }
        }
        // Coming from "point" replaces the title chosen above with a fixed one, whatever msg_about
        // holds.
        if ("point".equals(comefrom)) {
            initTitle(false, false, "任务详情", ActAbout.this, "", 0);
        } else {
            initTitle(false, false, title, this, "", 0);
        }
        iv_Backup.setOnClickListener(btnClickListener);

        llWeb = (LinearLayout) this.findViewById(R.id.ll_web);

        // The WebView is created in code with this activity as its context. That is what lets
        // onDestroy remove it from ll_web before destroying it.
        wvContents = new WebView(this);
        wvContents.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        WebSettings websettings = wvContents.getSettings();
        websettings.setLoadWithOverviewMode(true);
        websettings.setAllowFileAccess(false);
        websettings.setGeolocationEnabled(false);
        websettings.setSaveFormData(false);
        websettings.setSupportZoom(false);
        websettings.setJavaScriptEnabled(true);
        // Nothing is read from the cache here, and onPageFinished also clears the cache after each
        // page, so every load goes to the network.
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setAppCacheEnabled(false);
        wvContents.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load every link the page follows itself, so
                // navigation stays inside this screen.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String fallingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.clearCache(true);
            }

        });
        llWeb.addView(wvContents);

        // When comefrom is "point" but detailurl is missing or empty, nothing is loaded and the
        // WebView stays blank.
        if ("point".equals(comefrom)) {
            if (!TextUtils.isEmpty(detailurl)) {
                wvContents.loadUrl(detailurl);
            }
        } else {
            if (!sType.equals("2")) {
                // The lookup is started 200 ms later through mHandler message 1 rather than here.
                // With no msg_about, ThreadGetData still starts but returns at once.
                mHandler.sendEmptyMessageDelayed(1, 200);
            } else {
                wvContents.loadUrl(app.m_DownUrl);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    ThreadGetData thread = new ThreadGetData();
                    thread.start();
                    break;
                }
                case 2: {
                    setData();
                    break;
                }
            }
            ;
        }
    };

    public class ThreadGetData extends Thread {
        @Override
        public void run() {
            // Runs on a worker thread. It stops early when the user has cancelled or when no
            // msg_about was given, since sType is then empty.
            if (bUserCancel)
                return;

            if ("".equals(sType))
                return;

            // The blocking lookup runs here, off the main thread. Its result is kept in the
            // ParaValue field so that setData can read it after the handoff.
            ParaValue = SearchSysParaValue.getInstance(ActAbout.this,sCode,"");
            try {
                if (ParaValue == null || ParaValue.size() == 0) {
                    // 没有数据
                    return;
                }
                // Only a non-empty result is handed to the main thread; a null or empty result
                // ends the thread and the page stays blank.
                mHandler.sendEmptyMessage(2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ;

        }
    }

    ;

    @SuppressLint("HandlerLeak")
    private void setData() {
        // Cancellation and the result are checked again on the main thread. Only the first item's
        // share link is loaded, and any further items are ignored.
        if (bUserCancel)
            return;

        if (ParaValue == null || ParaValue.size() == 0) {
            return;
        }
        ShareParaItem Item = ParaValue.get(0);
        wvContents.loadUrl(Item.getShareLink());
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of the view tree before destroy() releases it.
        llWeb.removeView(wvContents);
        wvContents.destroy();
        super.onDestroy();
    }
}
