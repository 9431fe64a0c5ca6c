/*
 * Root base activity that sets the status bar look on creation, records itself with ActApplication
 * on each start, and offers a progress dialog plus a notification dialog through ActivityBox.
 * Status bar handling takes one of three paths. If isMIUI is true, dark mode is set. If
 * StatusBarLightMode returns zero, the bar is set to white on API 21 and above. Any other result
 * either sets white for one vendor's models or delegates to changeStatusBarColor.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.ui.main.ActivityBox;
import com.eltevan.apps.zhhn.ui.main.StateBarUtils;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

public class ActBaseFragmentActivity extends FragmentActivity {

    CustomProgressDialog dialog;
    private int systemColor = 0;

    /**
     * TargetApi only silences the lint warning for setStatusBarColor; the SDK_INT checks inside
     * still keep those calls off versions below 21.
     */
    @TargetApi(21)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (StateBarUtils.isMIUI()){
            //小米
            StateBarUtils.setStatusBarDarkMode(true,getWindow());
        }else if (StateBarUtils.StatusBarLightMode(this) == 0){
            //安卓默认的颜色改变，不改变android5.0以下的颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置系统状态栏颜色
                getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            }

        }else{
            //改变颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //华为手机统一设置为白色
                String system = StateBarUtils.getSystemModel();
                // The model string is uppercased before the check, so lowercase or mixed-case
                // model names match as well.
                if (system.toUpperCase().contains("HUAWEI")){
                    getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                }else{
                    StateBarUtils.changeStatusBarColor(getWindow(),this);
                }

            }
        }
    }

    public void setNotificationColor(int color){
        this.systemColor = color;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so addActivity can be called several
        // times for the same activity.
        getBaseApplication().setCurrentActivity(this);
        getBaseApplication().addActivity(this);
    }


    public void showLoading(Context context,String msg) {
        // Each call replaces the dialog field, so hideLoading closes only the dialog created last.
        dialog = new CustomProgressDialog();
        if (dialog != null){
            dialog.showProgressDialog(context,msg);
        }
    }

    public void hideLoading() {
        if (dialog != null){
            dialog.hideProgressDialog();
            dialog = null;
        }
    }


    protected ActApplication getBaseApplication() {
        return ActApplication.getInstance();
    }




    public void notifyThis(String title, String desc, String type, String content,
                           String id, String seq, String url, String newstype,
                           String classifyid, String subject_sign) {
        new ActivityBox().showNotifyDialog(
                this, title, desc, type, content,
                id, seq, url, newstype, classifyid, subject_sign);

    }


}
