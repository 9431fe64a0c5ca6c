/*
 * Shows or hides two shadow ImageViews at the ends of a horizontally scrolling strip. setParam
 * stores the content view and the shadows and draws them once. After that, every scroll change and
 * every layout pass recomputes them in updateShade. Until setParam has run, updateShade returns at
 * once, so earlier scrolls and layouts change nothing.
 */
package com.eltevan.apps.zhhn.wedget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目页签的横向滚动条：栏目超出可见宽度时，左边还有栏目则显示左阴影，右边还有则显示右阴影。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private Activity activity;
    private View ll_content;
    private ImageView leftImage;
    private ImageView rightImage;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param activity      所在界面
     * @param mScreenWitdh  屏幕宽度
     * @param paramView1    栏目页签所在的 LinearLayout（本控件的内容）
     * @param paramView2    左阴影
     * @param paramView3    右阴影
     * @param paramView4    “更多栏目”按钮区域
     * @param paramView5    整个栏目条
     */
    public void setParam(Activity activity, int mScreenWitdh, View paramView1, ImageView paramView2,
            ImageView paramView3, View paramView4, View paramView5) {
        this.activity = activity;
        ll_content = paramView1;
        leftImage = paramView2;
        rightImage = paramView3;
        // Draws the shadows at once; the layout pass later corrects them when the content width
        // changes.
        updateShade();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShade();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 栏目在 setParam 之后才加入，宽度要到布局后才知道；阴影是兄弟 View，布局结束后再改
        post(new Runnable() {
            public void run() {
                updateShade();
            }
        });
    }

    private void updateShade() {
        // Also skips while the activity is finishing, so the views of a closing screen are left as
        // they are.
        if (activity == null || activity.isFinishing() || ll_content == null) {
            return;
        }
        int scrollX = getScrollX();
        // The left shadow shows as soon as the strip is scrolled at all; scrollX 0 hides it.
        leftImage.setVisibility(scrollX > 0 ? VISIBLE : GONE);
        // The right shadow shows while content reaches past the visible right edge: with scrollX
        // 100, width 480 and content 700, 580 < 700 shows it; at scrollX 220, 700 is not below 700
        // and it hides.
        rightImage.setVisibility(scrollX + getWidth() < ll_content.getWidth() ? VISIBLE : GONE);
    }
}
