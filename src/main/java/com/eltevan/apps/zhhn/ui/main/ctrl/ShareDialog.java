/*
 * Presents a share sheet whose six targets report a mode number to the caller's onClickback and
 * then close the dialog; a tap on ll_main closes it with no callback. The two-argument constructor
 * uses share_dialog at full window size and stores the callback after the delegating constructor
 * has wired the click listeners.
 */
package com.eltevan.apps.zhhn.ui.main.ctrl;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.eltevan.apps.zhhn.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private onClickback callback;

    public ShareDialog(Context context,onClickback callback) {
        this(context, R.layout.share_dialog,R.style.umeng_socialize_popup_dialog, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        this.callback=callback;
    }

    /**
     * Window size comes from mWidth and mHeight, set after the content view. setListener needs
     * every id it looks up to exist in the given layout, and callback stays unset on this path.
     */
    public ShareDialog(Context context, int mContentLayoutId, int mThemeid, int mWidth, int mHeight){
        super(context,mThemeid);
        setContentView(mContentLayoutId);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
        mLayoutParams.width=mWidth;
        mLayoutParams.height=mHeight;
        getWindow().setAttributes(mLayoutParams);
        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_wxcircle).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_sina).setOnClickListener(this);
        findViewById(R.id.tv_qzone).setOnClickListener(this);
        findViewById(R.id.tv_link).setOnClickListener(this);
        findViewById(R.id.ll_main).setOnClickListener(this);
    }

    /**
     * The animation and centered gravity are applied each time, after the window is shown.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main:
                dismiss();
                break;
            // Modes by target are tv_wx 1, tv_wxcircle 2, tv_qq 3, tv_sina 4, tv_qzone 5, tv_link
            // 6; each one calls back before dismissing.
            case R.id.tv_wx:
                callback.onShare(1);
                dismiss();
                break;
            case R.id.tv_wxcircle:
                callback.onShare(2);
                dismiss();
                break;
            case R.id.tv_qq:
                callback.onShare(3);
                dismiss();
                break;
            case R.id.tv_sina:
                callback.onShare(4);
                dismiss();
                break;
            case R.id.tv_qzone:
                callback.onShare(5);
                dismiss();
                break;
            case R.id.tv_link:
                callback.onShare(6);
                dismiss();
                break;
        }
    }

    public interface onClickback{
        void onShare(int share_mode);
    }
}
