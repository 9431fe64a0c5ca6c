/*
 * Draws a row of page-indicator dots for a ScrollLayout, at most six at a time, with the current
 * page's dot in blue and the rest in gray. bindScrollViewGroup must be called first. It records
 * the page count and registers a screen-change listener, and that listener rebuilds the dots on
 * every page switch.
 */
package com.eltevan.apps.zhhn.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevan.apps.zhhn.R;

/**
 * 自定义的页码圆点队列view，每组最多六个点
 */
public class PageControlView extends LinearLayout {
	private int count;
	private Context context;

	/**
	 * 绑定ScrollLayout控制其数据变换时的响应函数
	 * 
	 * @param scrollViewGroup
	 */
	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		// The count is read only here, so pages added to the layout later are not reflected until
		// bind is called again.
		this.count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		scrollViewGroup
				.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
					public void onScreenChange(int currentIndex) {
						generatePageControl(currentIndex);
					}
				});
	}

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	/**
	 * 按照内容动态生成index
	 */
	private void generatePageControl(int currentIndex) {
		// Each call rebuilds every dot from scratch rather than recoloring the existing views.
		removeAllViews();
		int pageNum = 6;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		// With zero or one page no dots are drawn at all.
		if (pageSum > 1) {
			int currentNum = 0;
			// This finds the start of the six-page group holding the current page. For index 5,
			// pageNo is 6, 6 % 6 == 0, so the start is 6/6-1 = 0 and pages 1..6 are shown. For
			// index 6, pageNo is 7, 7/6 = 1, so the start is 6 and pages 7..12 are shown.
			if (pageNo % pageNum == 0) {
				currentNum = pageNo / pageNum - 1;
			} else {
				currentNum = pageNo / pageNum;
			}
			currentNum *= pageNum;
			if (currentNum < 0) {
				currentNum = 0;
			}
			// The loop stops at the last page, so the final group can be short: with 8 pages and
			// index 7, only the dots for pages 7 and 8 appear.
			for (int i = 0; i < pageNum && (currentNum + i + 1) <= pageSum; i++) {
				if (pageSum >= 2) {
					ImageView imageView = new ImageView(context);
					if ((currentNum + i + 1) == pageNo)
						imageView.setImageResource(R.drawable.dotblue);
					else
						imageView.setImageResource(R.drawable.dotgray);
					// The size and margin are raw pixels, not dp, so the dots look smaller on
					// dense screens.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(15, 15);
					params.leftMargin = 10;
					imageView.setLayoutParams(params);
					addView(imageView);
				}
			}
		}
	}
}
