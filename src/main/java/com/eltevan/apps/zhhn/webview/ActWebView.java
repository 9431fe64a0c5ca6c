/*
 * Full-screen page that shows the web address passed in the "msg_url" extra. onCreate builds a
 * WebView in code, sets it up, adds it to ll_web and loads the address. mHandler takes message 1
 * to start ThreadGetData and message 2 to run setData, which loads the share link of the first
 * ShareParaItem in ParaValue when one exists. The title back button calls finish(), and onDestroy
 * detaches and destroys the WebView.
 */
package com.eltevan.apps.zhhn.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class ActWebView extends ActBase {

    LinearLayout llWeb;
    WebView wvContents;

    //RetrieveParaDetail的实例
    RetrieveParaDetail Retrieve;
    SearchSysParaValue ParaValue;
    /**
     * Keeps its initial value when the intent has no extras; it can become null if the bundle
     * lacks the "msg_url" key.
     */
    String sUrl = "";
    String sCode = "";

    /**按键点击**/
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Created as a field while the activity is constructed, so it binds to that thread's looper.
     * That means setData, which touches wvContents, runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final ThreadGetData getData = new ThreadGetData();
                    getData.start();
                    break;
                case 2:
                    setData();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        ActApplication application = (ActApplication) getApplicationContext();
        // Registers this screen in the application-wide activity list so the app can manage it
        // along with its other screens.
        ActApplication.getInstance().addActivity(ActWebView.this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sUrl = bundle.getString("msg_url");
        }

        initTitle(false, false, "智慧衡南", this, "", 0);

        // 标题返回键点击
        iv_Backup.setOnClickListener(btnClickListener);

        llWeb = (LinearLayout) this.findViewById(R.id.ll_web);
        // Built in code instead of the layout so that onDestroy can remove this exact instance
        // from ll_web before destroying it.
        wvContents = new WebView(this);
        wvContents.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings ws = wvContents.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setAllowFileAccess(false); // 禁用文件访问
        ws.setGeolocationEnabled(false); // 禁用地理位置
        ws.setSaveFormData(false);//禁止保存表单数据
        ws.setSupportZoom(true); // 缩放
        ws.setJavaScriptEnabled(true);//支持Javascript
        // No-cache loading here, together with clearCache in onPageFinished, keeps every visit
        // fetching fresh content.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        ws.setAppCacheEnabled(false);//设置APP应用缓存

        // 链接在当前WebView中打开，页面加载完成后清除缓存
        wvContents.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView follow links itself instead of handing them to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Passing true also deletes disk-cached files after each page finishes loading.
                view.clearCache(true);
            }
        });
        llWeb.addView(wvContents);

        wvContents.loadUrl(sUrl);
    }

    public class ThreadGetData extends Thread {
        @Override
        public void run() {
            if (bUserCancel)
                return;

        }
    }

    @SuppressLint("HandlerLeak")
    private void setData() {
        // Stops if the user has cancelled or ParaValue has not been assigned; only the first entry
        // is used even when there are several.
        if (bUserCancel)
            return;

        if (ParaValue == null)
            return;
        if (ParaValue.size() > 0) {

            ShareParaItem Item = ParaValue.get(0);

            // Replaces whatever page is showing with the share link.
            wvContents.loadUrl(Item.getShareLink());
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView before destroy() and calls super last, so the view is torn down
        // while the activity is still valid.
        llWeb.removeView(wvContents);
        wvContents.destroy();
        super.onDestroy();
    }
}
