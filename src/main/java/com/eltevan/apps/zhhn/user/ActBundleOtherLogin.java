/*
 * Binds a phone number to the current customer in two steps: first an SMS verification code is
 * requested, then the phone number is uploaded with the code the user typed. Both network steps
 * run on worker threads. The code request reports back through mHandler messages 6, 7 and 14, and
 * a successful request starts ThPage, a one-second countdown that keeps the code button disabled.
 * A successful upload returns an intent with isbundle true and stores the "isbundle" preference as
 * "yes"; going back, pausing before success or restarting sets that preference to "no".
 */
package com.eltevan.apps.zhhn.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.api.AddSmsVerifyCode;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.common.Root;
import com.eltevan.apps.zhhn.communication.web.RequestJsonListener;
import com.eltevan.apps.zhhn.communication.web.RequestParams;
import com.eltevan.apps.zhhn.communication.web.VolleyRequest;
import com.eltevan.apps.zhhn.entry.AddLogHistory;
import com.eltevan.apps.zhhn.ui.base.ActBase;

import java.security.SecureRandom;

public class ActBundleOtherLogin extends ActBase implements View.OnClickListener {
    private EditText phoneNum;
    private EditText itemCode;
    private Button btn_bundle_code;
    /**
     * bThread is the stop flag of the countdown loop: false lets the loop run and true ends it.
     */
    boolean bThread = false;
    Thread ThPage;
    /**
     * The number of seconds shown on the code button during the countdown; it is set back to 90
     * whenever the countdown ends.
     */
    int secondsLeft = 90;
    String regCode = "";
    String findCode = "";
    private Button btn_bundle;
    int verify;
    AddSmsVerifyCode smsVerifyCode;
    /**
     * This is set only after a successful upload, so that onPause does not overwrite the "yes"
     * written at that moment.
     */
    boolean isBundle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bundle_other_login);
        initView();

        initTitle(false, false, "绑定手机", this, "", 0);
        findViewById(R.id.iv_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Setting the stop flag and interrupting ThPage ends the countdown, which would otherwise
        // keep posting button updates to a destroyed activity.
        bThread = true;
        if (ThPage != null) {
            ThPage.interrupt();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Until a successful upload, leaving or returning to the screen resets the stored flag
        // to "no". Only a successful upload sets "yes", right before finishing.
        if (!isBundle) {
            appS.setPrefString("isbundle", "no");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        appS.setPrefString("isbundle", "no");
    }

    private void initView() {
        phoneNum = (EditText) findViewById(R.id.met_phone_num);
        itemCode = (EditText) findViewById(R.id.met_code);
        btn_bundle_code = (Button) findViewById(R.id.btn_bundle_code);
        btn_bundle = (Button) findViewById(R.id.btn_bundle);
        btn_bundle_code.setOnClickListener(this);
        btn_bundle.setOnClickListener(this);
    }

    /**
     * Created along with the activity on the main thread, so every case runs there.
     * ThreadGetVerifyCode uses it to reach the UI from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 6: // 显示Loading
                    showLoading(ActBundleOtherLogin.this, "请您稍等");
                    break;
                case 7: // 关闭Loading
                    hideLoading();
                    break;

                case 14: // 获取验证码结果
                    setVerifyData();
                    break;

                default:
                    break;
            }
            ;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bundle_code:  //获得验证码的事件
                if (appS.hasNetWork() == true) {
                    // Clearing the stop flag lets a new countdown run after an earlier one has
                    // ended.
                    bThread = false;

                    // nextInt(900000) gives 0 to 899999, so adding 100000 yields a six-digit value
                    // from 100000 to 999999. It is drawn and stored in verify and findCode even
                    // when the phone field then turns out to be empty.
                    verify = new SecureRandom().nextInt(900000) + 100000;

                    findCode = Integer.toString(verify);

                    if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Disabling the phone field and the code button while the request is pending
                    // keeps the number fixed and blocks a second request.
                    phoneNum.setEnabled(false);
                    btn_bundle_code.setEnabled(false);
                    ThreadGetVerifyCode VerifyThread = new ThreadGetVerifyCode();
                    VerifyThread.start();
                } else {
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_bundle:  //上传手机号
                // This only checks that both fields are non-empty; the network check happens
                // inside BundleUploadTelephone.
                if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(itemCode.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                BundleUploadTelephone bundleuploadtelephone = new BundleUploadTelephone();
                bundleuploadtelephone.start();
                break;
            default:
                break;
        }
    }

    /**
     * Reports a cancelled binding. The result intent carries isbundle false and comefrom "bundle",
     * and the preference is set to "no" before finishing.
     */
    private void goBack() {
        Intent intent = new Intent(ActBundleOtherLogin.this,
                ActLogin.class);
        intent.putExtra("isbundle", false);
        intent.putExtra("comefrom", "bundle");
        appS.setPrefString("isbundle", "no");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    // 获取验证码
    public class ThreadGetVerifyCode extends Thread {

        @Override
        public void run() {
            // Shows the loading dialog before the blocking request.
            mHandler.sendEmptyMessage(6);

            String PhoneNum = phoneNum.getText().toString();

            // This call blocks the worker thread. The phone number comes from the field, which is
            // disabled by now and so cannot change.
            smsVerifyCode = AddSmsVerifyCode.getInstance(
                    ActBundleOtherLogin.this, PhoneNum, "", "1003");

            try {
                // On a null or empty result the code button is enabled again so the user can
                // retry.
                if (smsVerifyCode == null || smsVerifyCode.size() == 0) {
                    setEnabledOnUiThread(btn_bundle_code);
                    mHandler.sendEmptyMessage(7);
                    return;
                }
                // 根据实际情况决定是否在主线程修改界面
                mHandler.sendEmptyMessage(14);
                // Message 14 is queued before 7, so setVerifyData runs before the loading dialog
                // is hidden.
                mHandler.sendEmptyMessage(7);
            } catch (Exception ex) {
                setEnabledOnUiThread(btn_bundle_code);
                mHandler.sendEmptyMessage(7);
                ex.printStackTrace();
            } finally {
                // The finally block sends 7 again on every path, so hideLoading can run two or
                // three times for one request.
                mHandler.sendEmptyMessage(7);
            }

        }
    }

    // 获取数据结果
    private void setVerifyData() {
        try {
            if (smsVerifyCode == null || smsVerifyCode.size() == 0) {
                return;
            }

            // Only the first item is read; its success flag decides between starting the countdown
            // and enabling the button again.
            final AddLogHistory item = smsVerifyCode.get(0);
            if (item.getSuccess()) { // 成功
                btn_bundle_code.setEnabled(false);
                // Each pass posts one button update to the main thread, then checks bThread and
                // sleeps 1000 ms. The button shows 90, 89 and so on down to 1. On the next tick
                // secondsLeft is 0, so the posted update sets bThread, resets the count to 90 and
                // enables the button.
                ThPage = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            while (bThread == false) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        if (secondsLeft > 0) {
                                            btn_bundle_code.setText(String.format(
                                                    getResources().getString(
                                                            R.string.msg_time),
                                                    Integer.toString(secondsLeft)));
                                            btn_bundle_code.setBackgroundResource(0); //清除XML中设置背景,重新设置背景
                                            btn_bundle_code.setBackgroundResource(R.drawable.yuanjiao_blue_bkbg);
                                            secondsLeft--;
                                        } else {
                                            bThread = true;
                                            secondsLeft = 90;
                                            btn_bundle_code.setEnabled(true);
                                            btn_bundle_code.setText(getResources().getString(R.string.item_get_code));
                                            btn_bundle_code.setBackgroundResource(0); //清除XML中设置背景,重新设置背景
                                            btn_bundle_code.setBackgroundResource(R.drawable.yuanjiao_blue_bkbg);
                                        }
                                    }
                                });
                                // The update has only been posted at this point, so this check may
                                // still see false on the last tick. In that case the while
                                // condition stops the loop after the sleep.
                                if (bThread) {
                                    secondsLeft = 90;
                                    break;
                                }
                                Thread.sleep(1000);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ThPage.start();
                Toast.makeText(getApplicationContext(), item.getMessage(), Toast.LENGTH_LONG)
                        .show();

            } else { // 失败
                // setVerifyData already runs on the main thread, where runOnUiThread runs the
                // runnable at once.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        btn_bundle_code.setEnabled(true);
                        Toast.makeText(getApplicationContext(), item.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ;
    }

    public class BundleUploadTelephone extends Thread {
        @Override
        public void run() {
            if (ActApplication.getInstance().hasNetWork()) {
                // customerid comes from appS; the code and the phone number are read from the two
                // fields as they stand when the thread runs.
                RequestParams params = new RequestParams();
                params.put("customerid", appS.customerId);    //	用户CustomerId
                params.put("verifyCode", itemCode.getText().toString());    //	验证码
                params.put("telephone",phoneNum.getText().toString());//手机号

                VolleyRequest.post(mContext, String.format("http://app-server.example:8686/api/%s.action", "UploadTelephone"), Root.class, params, new RequestJsonListener<Root>() {
                    @Override
                    public void requestSuccess(Root result) {
                        // Boolean.parseBoolean returns true only for the text "true" in any letter
                        // case. Any other value, null included, counts as failure and only the
                        // server message is shown.
                        boolean sccuess = Boolean.parseBoolean(result.success);
                        if (sccuess) {
                            // isBundle is set before finish() so that the onPause which follows
                            // keeps the "yes" preference.
                            isBundle = true;
                            Toast.makeText(ActBundleOtherLogin.this,
                                    result.msg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(ActBundleOtherLogin.this,
                                    ActLogin.class);
                            intent.putExtra("isbundle", true);
                            intent.putExtra("comefrom", "bundle");
                            appS.setPrefString("isbundle", "yes");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(ActBundleOtherLogin.this,
                                    result.msg, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // On a request error the screen stays open and nothing is reset, so the
                        // user can submit again.
                        Toast.makeText(ActBundleOtherLogin.this,
                                "服务器异常,请稍后再试", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Toast 只能在主线程显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActBundleOtherLogin.this,
                                "网络连接失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
            super.run();
        }

        ;
    }

}
