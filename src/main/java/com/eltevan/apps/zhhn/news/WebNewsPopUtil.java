/*
 * Holds a progress dialog and a full-width popup for a news screen. showLoading creates a new
 * CustomProgressDialog on each call, and hideLoading hides it and drops the reference. showNewsPop
 * inflates the news_poup layout, starts one shared animation on its two frames, and shows a
 * focusable popup at the top of the given view's window. The popup closes through closeNewsPop or
 * a click on its content, and isPopShow reports whether it is currently up.
 */
package com.eltevan.apps.zhhn.news;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.utils.ScreenUtils;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

public class WebNewsPopUtil {
    private Context mContext;
    PopupWindow popupWindow;
    public WebNewsPopUtil(Context mContext){
        this.mContext = mContext;
    }

    //进度条
    CustomProgressDialog dialog;
    /**
     * The dialog is shown with the context passed here, not the one given to the constructor.
     */
    public  void showLoading(Context mContext, String msg){
        dialog= new CustomProgressDialog();
        if (dialog != null) {
            dialog.showProgressDialog(mContext, msg);
        }
    }

    /**
     * Clears the reference after hiding, so a second call does nothing.
     */
    public void hideLoading(){
        if (dialog != null) {
            dialog.hideProgressDialog();
            dialog = null;
        }
    }

    /**
     * screenHeight is taken as pixels, and the popup is 41dp shorter. For example, 1920 px at
     * density 3 gives 1920 - 123 = 1797 px.
     */
    public void showNewsPop(View view, int screenHeight){
        //给popupwindow选择layout布局
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.news_poup,
                null);
        FrameLayout fm1 = (FrameLayout) contentView.findViewById(R.id.pop1);
        FrameLayout fm2 = (FrameLayout) contentView.findViewById(R.id.pop2);
        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.rl_pop);
        // One Animation instance drives both frames, so they run in step.
        Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.toast_run);

        fm1.startAnimation(shakeAnimation);
        fm2.startAnimation(shakeAnimation);

        //让popupwindow填充屏幕的宽度
        int popx = screenHeight - ScreenUtils.dp2px(mContext, 41.0F);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popx,true);
        popupWindow.setTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNewsPop();
            }
        });

        // Only the anchor view's window is used; Gravity.TOP with zero offsets places the popup at
        // the window's top edge.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    /**
     * Does nothing and keeps the reference when the popup is already hidden or was never created.
     */
    public void closeNewsPop(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isPopShow(){
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
}
