/*
 * Base fragment that delays loadData until the fragment is visible and its view has been inflated,
 * and calls it at most once per instance. Subclasses give the layout id in getLayout, bind widgets
 * in initViews, then fetch data in loadData. There are two triggers because either event can come
 * first: setUserVisibleHint covers becoming visible after the view exists, and onActivityCreated
 * covers being visible already when the fragment is created. When state is saved, it also copies
 * login and push fields from the application object into preferences, and it can show or hide a
 * progress dialog.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eltevan.apps.zhhn.app.ActApplication;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

public abstract class LazyLoadFragment extends Fragment {
    public ActApplication appS;
    protected final String TAG = "LazyLoadFragment";
    private boolean isViewCreated;  //界面是否已创建完成
    private boolean isLoadDataCompleted;  //数据是否已请求完成
    private CustomProgressDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host's application context is an ActApplication; otherwise the cast throws.
        appS = (ActApplication) getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initViews(view); //初始化view的各控件
        // Set only after initViews, so setUserVisibleHint never loads data into unbound widgets.
        isViewCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {
            // The flag is set before loadData, so a later visibility change cannot start a second
            // load.
            isLoadDataCompleted = true;
            loadData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No isViewCreated check is needed here, because onCreateView has already run by this
        // callback.
        if (getUserVisibleHint() && !isLoadDataCompleted) {
            isLoadDataCompleted = true;
            loadData();
        }
    }

    //get view ready
    public abstract int getLayout();

    //get views
    public abstract void initViews(View view);

    //get data
    public abstract void loadData();

    protected void showToast(String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // persist session data from 'appS' to preferences
        if (!TextUtils.isEmpty(appS.sFileName)) {
            appS.setPrefString("iconfile", appS.sFileName);
        } else {
            // When the in-memory value is empty, the stored value is written back unchanged, so an
            // empty field never erases a saved one; the same pattern repeats below.
            appS.setPrefString("iconfile", appS.getPrefString("iconfile"));
        }

        appS.setPrefBoolean("prefLogin", appS.bLogin);

        if (!TextUtils.isEmpty(appS.userId)) {
            appS.setPrefString("phonenum", appS.userId);
        } else {
            appS.setPrefString("phonenum", appS.getPrefString("phonenum"));
        }

        if (!TextUtils.isEmpty(appS.customerId)) {
            appS.setPrefString("customerId", appS.customerId);
        } else {
            appS.setPrefString("customerId", appS.getPrefString("customerId"));
        }

        if (!TextUtils.isEmpty(appS.userName)) {
            appS.setPrefString("userName", appS.userName);
        } else {
            appS.setPrefString("userName", appS.getPrefString("userName"));
        }

        // Reset to false on every save, whatever its current value.
        appS.setPrefBoolean("bPushShow", false);

        // save push ids, skipping the "000000" placeholder
        if (!TextUtils.isEmpty(appS.userPushId) && !"000000".equals(appS.userPushId)) {
            appS.setPrefString("userPushId", appS.userPushId);
        }
        if (!TextUtils.isEmpty(appS.channelId) && !"000000".equals(appS.channelId)) {
            appS.setPrefString("channelId", appS.channelId);
        }

        // The app id is written only when non-empty; otherwise the stored value is left as it is.
        if (!TextUtils.isEmpty(appS.appid)) {
            appS.setPrefString("app_Id", appS.appid);
        }

        super.onSaveInstanceState(outState);
    }

    public void showLoading(Context ctx, String msg) {
        dialog = new CustomProgressDialog();
        if (dialog != null) {
            dialog.showProgressDialog(ctx, msg);
        }
    }

    public void hideLoading() {
        if (dialog != null) {
            dialog.hideProgressDialog();
            // Cleared so that a repeated hideLoading call does nothing.
            dialog = null;
        }
    }

}
