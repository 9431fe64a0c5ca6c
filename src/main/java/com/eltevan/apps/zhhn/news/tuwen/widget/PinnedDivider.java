/*
 * getItemOffsets reserves space above each row, onDraw fills that space, and onDrawOver draws the
 * sticky label above the rows. All three read the same item list by adapter position and use tagOf
 * and isGroupFirst to decide where a group begins. The Builder only collects resource ids, and the
 * constructor resolves them into paints and pixel sizes once.
 */
package com.eltevan.apps.zhhn.news.tuwen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView 分组装饰：按条目的 getPinnedTag 分组，每组第一条上方画标签（如日期），组内条目之间画分隔线；
 * 列表顶部悬浮当前组的标签，下一组的标签到达时把它顶上去。
 */
public class PinnedDivider extends RecyclerView.ItemDecoration {

    /**
     * Indexed by adapter position, so it must hold the adapter's items in the same order and
     * number.
     */
    private final List<? extends Pinnable> mItems;
    private final Paint mDividerPaint = new Paint();
    private final Paint mTagPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes resolved from dimension resources at construction.
     */
    private final int mDividerHeight;
    private final int mTagHeight;
    private final int mTextPadding;

    private PinnedDivider(Builder builder) {
        Resources res = builder.context.getResources();
        mItems = builder.items;
        // Each id is resolved here, so every Builder setter must be called before build; an unset
        // id stays 0 and cannot be resolved.
        mDividerPaint.setColor(res.getColor(builder.dividerColor));
        mTagPaint.setColor(res.getColor(builder.tagBgColor));
        mDividerHeight = res.getDimensionPixelSize(builder.dividerHeight);
        mTagHeight = res.getDimensionPixelSize(builder.tagHeight);
        mTextPaint.setColor(Color.parseColor("#333333"));
        // 14 sp in pixels, scaled with the user's font size setting.
        mTextPaint.setTextSize(14 * res.getDisplayMetrics().scaledDensity);
        // 12 dp in pixels, used as the label text's left inset.
        mTextPadding = (int) (12 * res.getDisplayMetrics().density);
    }

    private String tagOf(int position) {
        Pinnable item = mItems.get(position);
        // Items that are not pinned or have no tag map to the empty label, so a run of them forms
        // one group.
        return item.isPanned() && item.getPinnedTag() != null ? item.getPinnedTag() : "";
    }

    private boolean isGroupFirst(int position) {
        // A group starts wherever the tag differs from the row above: tags A, A, B start groups at
        // positions 0 and 2.
        return position == 0 || !tagOf(position).equals(tagOf(position - 1));
    }

    /**
     * Rejects NO_POSITION (-1), which RecyclerView reports for views being removed, and any
     * position past the end of the list.
     */
    private boolean inRange(int position) {
        return position >= 0 && position < mItems.size();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (inRange(position)) {
            // Group starts get room for a label above them and other rows get room for a divider;
            // rows out of range get no room.
            outRect.top = isGroupFirst(position) ? mTagHeight : mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!inRange(position)) {
                continue;
            }
            // Draws into the space getItemOffsets reserved above the child.
            if (isGroupFirst(position)) {
                drawTag(c, left, right, child.getTop() - mTagHeight, tagOf(position));
            } else {
                c.drawRect(left, child.getTop() - mDividerHeight, right, child.getTop(), mDividerPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The top visible child decides which group's label stays pinned.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (!inRange(position)) {
            return;
        }
        int top = parent.getPaddingTop();
        // If the next row starts a new group and the first row's bottom has risen above the
        // label's bottom, the pinned label is pushed up with it: with top padding 0, a tag height
        // of 40 and a bottom of 25, its top moves to -15. Its bottom then meets the next group's
        // label, which is drawn at the next row's top minus tagHeight.
        if (inRange(position + 1) && isGroupFirst(position + 1) && first.getBottom() < top + mTagHeight) {
            top = first.getBottom() - mTagHeight;
        }
        // Drawn last, so it covers the rows and the same group's label in the list.
        drawTag(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tagOf(position));
    }

    private void drawTag(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTagHeight, mTagPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically. fm.top is negative, so for a height of 40, top -30 and
        // bottom 8, the baseline lies 31 px below the label's top.
        float baseline = top + (mTagHeight - fm.bottom - fm.top) / 2;
        c.drawText(tag, left + mTextPadding, baseline, mTextPaint);
    }

    /**
     * Collects resource ids only; nothing is resolved until build.
     */
    public static class Builder {
        private final Context context;
        private final List<? extends Pinnable> items;
        private int dividerColor;
        private int dividerHeight;
        private int tagHeight;
        private int tagBgColor;

        public Builder(Context context, List<? extends Pinnable> items) {
            this.context = context;
            this.items = items;
        }

        /** 分隔线颜色，颜色资源 id */
        public Builder dividerColor(int colorRes) {
            this.dividerColor = colorRes;
            return this;
        }

        /** 分隔线高度，尺寸资源 id */
        public Builder dividerHeight(int dimenRes) {
            this.dividerHeight = dimenRes;
            return this;
        }

        /** 标签高度，尺寸资源 id */
        public Builder tagHeight(int dimenRes) {
            this.tagHeight = dimenRes;
            return this;
        }

        /** 标签背景色，颜色资源 id */
        public Builder tagBgColor(int colorRes) {
            this.tagBgColor = colorRes;
            return this;
        }

        /**
         * Each call makes a new decoration from the builder's values at that moment.
         */
        public PinnedDivider build() {
            return new PinnedDivider(this);
        }
    }
}
