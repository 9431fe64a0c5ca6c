/*
 * The pager callbacks record the current page and its scroll fraction and request a redraw. onDraw
 * then paints a thin underline up to the last tab, and a thicker bar under the current tab that
 * moves toward the next tab as the page scrolls. The stored typeface is applied to every view from
 * getCurrView, both when it is set and after each data change.
 */
package com.eltevan.apps.zhhn.ui.main.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eltevan.apps.view.indicator.TabPageIndicator;

/**
 * 页签条：在 TabPageIndicator 的基础上画底部通栏下划线，并在当前页签下画随翻页滑动的指示条。
 */
public class PagerSlidingTabStrip extends TabPageIndicator {

    private static final int INDICATOR_COLOR = Color.parseColor("#1E88E5");

    private final Paint mPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mUnderlineHeight;
    private int mUnderlineColor = Color.parseColor("#1A000000");
    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.NORMAL;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this neither line would be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The dp values become pixels, with the cast truncating. At density 2, 3 dp gives 6 px and
        // 1 dp gives 2 px. At density 0.75 the underline becomes 0 px.
        mIndicatorHeight = (int) (3 * density);
        mUnderlineHeight = (int) (1 * density);
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        applyTypeface();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Applied after the superclass call, so the views present after the change also get the
        // stored typeface.
        applyTypeface();
    }

    private void applyTypeface() {
        // Each tab view must be a TextView, or the cast throws.
        for (int i = 0; i < getViewCount(); i++) {
            ((TextView) getCurrView(i)).setTypeface(mTypeface, mTypefaceStyle);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the left of the two pages on screen, and the offset is its fraction, from 0
        // up to 1, toward the next page.
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // A zero offset makes the bar snap to the selected tab.
        mCurrentOffset = 0;
        invalidate();
        super.onPageSelected(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getViewCount() == 0) {
            return;
        }
        int height = getHeight();
        View last = getCurrView(getViewCount() - 1);
        mPaint.setColor(mUnderlineColor);
        // The underline ends at the last tab's right edge, not at the full width of the view.
        canvas.drawRect(0, height - mUnderlineHeight, last.getRight(), height, mPaint);

        // Clamped so that a position beyond the current tab count cannot index past the end.
        View tab = getCurrView(Math.min(mCurrentPosition, getViewCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tab 1 spans 100–200 px, tab 2 spans 200–340 px, offset 0.5. Left becomes 100 +
        // (200 − 100) × 0.5 = 150, and right becomes 200 + (340 − 200) × 0.5 = 270.
        if (mCurrentOffset > 0 && mCurrentPosition < getViewCount() - 1) {
            View next = getCurrView(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        mPaint.setColor(INDICATOR_COLOR);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }
}
