/*
 * Collects feedback text and a contact value, checks them on tap, then submits them off the main
 * thread and reports the outcome. A tap on the title's right-hand view stores both values and
 * posts message 1 after 200 ms. The handler then starts ThreadGetData, which calls
 * AddFeedback.getInstance and posts message 2 when results arrive, and message 2 runs setData on
 * the main thread. The volatile mSending flag is shared by the tap handler, the worker and the
 * handler, and it blocks a second submission until one of them clears it.
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddFeedback;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.ui.base.ActBase;

public class ActFankui extends ActBase {
    EditText et_Contents, et_Lianxi;
    AddFeedback Feedback;
    /**
     * Set on the main thread when a submission is queued. The worker clears it on an empty, null
     * or failing result or on cancel, and message 2 clears it after setData, so taps in between
     * are ignored.
     */
    private volatile boolean mSending;
    /**
     * Copies of the field text taken at tap time, so the worker sends what was checked even if the
     * user edits the fields during the delay.
     */
    private String mSendContents, mSendLianxi;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ThreadGetData gd = new ThreadGetData();
                    gd.start();

                    break;
                case 2:
                    // setData runs before the flag is cleared, so the result toast is shown before
                    // another tap can queue a new request.
                    setData();
                    mSending = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fankui);
        ActApplication.getInstance().addActivity(this);
        initTitle(false, true,
                getResources().getString(R.string.msg_feedback), this,
                getResources().getString(R.string.msg_send), 0);
        iv_Backup.setOnClickListener(btnClickListener);
        actTitleRight.setOnClickListener(btnClickListener);

        et_Contents = (EditText) findViewById(R.id.et_contents);
        et_Contents.setSingleLine(false);
        et_Lianxi = (EditText) findViewById(R.id.et_lianxi);
        // The contact field starts filled with the user id from the app state, and the user can
        // overwrite it.
        et_Lianxi.setText(appS.userId);


    }

    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_backup:
                    finish();
                    break;
                case R.id.tv_reg:
                    // A logged-out user is sent to the login screen and nothing is submitted.
                    if (!appS.bLogin) {
                        startActivity(new Intent(ActFankui.this, ActLogin.class));
                        return;
                    }
                    String strContents = et_Contents.getText().toString();
                    String lianxi = et_Lianxi.getText().toString();
                    if (TextUtils.isEmpty(strContents)) {
                        Toast.makeText(getApplicationContext(), "反馈意见不能为空", Toast.LENGTH_LONG).show();

                        return;
                    }
                    if (TextUtils.isEmpty(lianxi)) {
                        Toast.makeText(getApplicationContext(), "请输入联系方式", Toast.LENGTH_LONG).show();

                        return;
                    }

                    // The in-flight check comes after validation, so an invalid tap still shows
                    // its toast while a request is pending.
                    if (mSending) {
                        return;
                    }
                    mSending = true;
                    mSendContents = strContents;
                    mSendLianxi = lianxi;
                    // The worker is started 200 ms later through message 1 on mHandler rather than
                    // directly here.
                    mHandler.sendEmptyMessageDelayed(1,
                            200);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Worker that takes the values checked at tap time and calls AddFeedback.getInstance off the main thread. It
     * posts message 2 only when a non-null, non-empty result list comes back, so a null or empty
     * result shows no toast at all.
     */
    class ThreadGetData extends Thread {
        @Override
        public void run() {
            if (!bUserCancel) {
                String strContents = mSendContents;
                String lianxi = mSendLianxi;
                // Feedback is written here on the worker thread and read later by setData on the
                // main thread after message 2.
                Feedback = AddFeedback.getInstance(ActFankui.this, strContents, appS.customerId, lianxi);
                try {
                    if (Feedback == null || Feedback.size() == 0) {
                        mSending = false;
                        return;
                    }
                    mHandler.sendEmptyMessage(2);

                } catch (Exception e) {
                    e.printStackTrace();
                    mSending = false;
                }
            } else {
                mSending = false;
            }
        }
    }

    private void setData() {
        try {
            if (Feedback == null || Feedback.size() == 0) {
                return;
            }
            AddLogHistory item = Feedback.get(0);
            // Only a successful first result hides the keyboard and clears both fields. The toast
            // below shows the item's message either way, so a failure keeps the user's text.
            if (item.getSuccess()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {//软键盘处于打开状态时
                    imm.hideSoftInputFromWindow(et_Contents
                            .getApplicationWindowToken(), 0);
                }
                et_Contents.setText("");
                et_Lianxi.setText("");
            }
            Toast.makeText(getApplicationContext(), item.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
