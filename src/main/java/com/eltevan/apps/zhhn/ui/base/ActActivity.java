/*
 * Base activity that hides the window title and drives a shared title bar through an IActBaseTitle
 * built by ActBaseFactory. onCreate builds the title object and sets the right search icon and the
 * middle text. A listener is also created, but only when the static field is still empty. The
 * title views are bound later, in onAttachedToWindow, where the title's initView and invalidate
 * run. Subclasses override onLeftTitleClick and onRightTITLEClick and use the setTitle helpers,
 * which do nothing until mTitle exists.
 */
package com.eltevan.apps.zhhn.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

public abstract class ActActivity extends ActBaseActivity {
    public static final String MHUB_TYPE_PHONE_BAIDU = "";
    /**
     * Static, so the first instance's initData creates it and every later instance reuses it
     * instead of building a new one.
     */
    private static IActBaseListener mListener;
    private IActBaseTitle mTitle;
    private CustomProgressDialog dialog;

    protected String getMhubType() {
        return MHUB_TYPE_PHONE_BAIDU;
    }

    protected void onLeftTitleClick() {
    }

    protected void onRightTITLEClick() {
    }

    protected final void setTitleLeft(int drawable, CharSequence text) {
        if (null != mTitle) {
            mTitle.setLeftImage(drawable, text);
        }
    }

    protected final void setTitleMid(CharSequence text) {
        if (null != mTitle) {
            mTitle.setMidText(text);
        }
    }

    protected final void setTitleRight(int drawable, CharSequence text) {
        if (null != mTitle) {
            mTitle.setRightImageOrText(drawable, text);
        }
    }

    protected final void setTitleRight(int drawable, CharSequence text, int color) {
        if (null != mTitle) {
            mTitle.setRightImageOrText(drawable, text, color);
        }
    }

    protected final ImageView getRightImageView() {
        return null != mTitle ? mTitle.getRightImage() : null;
    }

    protected LinearLayout getTitleView() {
        LinearLayout mView = null;
        if (null != mTitle) {
            mView = mTitle.getTitleView();
        }
        return mView;
    }

    @Override
    public final int getUserId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, which is why it comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initData();
        // These values are stored in mTitle even if the title views are not found yet; invalidate
        // in onAttachedToWindow applies the stored values again once the views exist.
        setTitleRight(R.drawable.act_search, "");
        setTitleMid("智慧衡南");



    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds the title click areas and redraws the stored title values against the activity the
        // application reports as current.
        initView(getBaseApplication().getCurrentActivity());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        IActBaseFactory fac = new ActBaseFactory(this);
        mTitle = fac.createTitle();
        if (mListener == null) {
            mListener = fac.createListener();
        }
    }

    private void initView(Activity activity) {
        mTitle.initView(activity);
        mTitle.invalidate();
    }

    @Override
    public void showLoading(Context context,String msg) {
        // Each call creates a new dialog and overwrites the field, so hideLoading closes only the
        // most recent one.
        dialog = new CustomProgressDialog();
        if (dialog != null){
            dialog.showProgressDialog(context,msg);
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null){
            dialog.hideProgressDialog();
            dialog = null;
        }
    }





}
