/*
 * Draws a copy of the current section header over the top of the list. On each scroll it walks
 * back from the first visible row to the nearest pinned row, builds and lays out a view for it
 * when the section changes, and computes an upward offset when the next header reaches it.
 * dispatchDraw paints that view after the children. A data-set observer drops the cached position
 * whenever the adapter's data change.
 */
package com.eltevan.apps.zhhn.user.xiaofei.pullview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 分组标题悬浮的加载更多 ListView：适配器实现 PinnedSectionListAdapter，isItemViewTypePinned 为 true 的行是分组标题；
 * 列表顶部始终显示当前所在分组的标题，下一个标题滚到顶部时把它顶上去。
 */
public class PullStickyListView extends PullFreshListView {

	/**
	 * A detached view drawn by hand; it is never added as a child.
	 */
	private View mPinnedView;
	/**
	 * Adapter position of the header that mPinnedView shows, or -1 to force a rebuild on the next
	 * scroll.
	 */
	private int mPinnedPosition = -1;
	/**
	 * Zero or negative: how far the pinned header is pushed above the top padding.
	 */
	private int mPinnedOffset;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mPinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			mPinnedPosition = -1;
		}
	};

	public PullStickyListView(Context context) {
		super(context);
	}

	public PullStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is read, unwrapped from any header wrapper, before super.setAdapter
		// replaces it. That is the same adapter object registered earlier, so its observer can be
		// removed.
		ListAdapter old = getSectionAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(mDataSetObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataSetObserver);
		}
		mPinnedPosition = -1;
		mPinnedView = null;
	}

	private ListAdapter getSectionAdapter() {
		ListAdapter adapter = getAdapter();
		// With header or footer views, ListView wraps the adapter, and section logic needs the
		// wrapped one.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		return position >= 0 && position < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		ListAdapter listAdapter = getSectionAdapter();
		if (!(listAdapter instanceof PinnedSectionListAdapter) || visibleItemCount == 0 || getWidth() == 0) {
			mPinnedView = null;
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) listAdapter;
		// Positions are turned into adapter positions. While list headers are visible, first is
		// negative and no header is pinned.
		int first = firstVisibleItem - getHeaderViewsCount();
		// Clamped because the first visible row can be a footer beyond the adapter's count.
		int section = Math.min(first, adapter.getCount() - 1);
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		if (section < 0) {
			mPinnedView = null;
			return;
		}
		// A new view is built only when the section changes. getView gets no convertView, so the
		// view is never shared with the list's rows.
		if (section != mPinnedPosition || mPinnedView == null) {
			mPinnedView = adapter.getView(section, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
			mPinnedPosition = section;
		}
		// 下一个分组标题进入顶部区域时，把悬浮标题向上推
		mPinnedOffset = 0;
		// Finds the first pinned row below the top one. Example: header height 40 and that row's
		// top at 25 gives offset 25 - 40 = -15, so the pinned header is drawn 15 px higher; a top
		// of 40 or more leaves the offset at 0.
		for (int i = 1; i < visibleItemCount; i++) {
			if (isPinned(adapter, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < mPinnedView.getHeight()) {
					mPinnedOffset = top - mPinnedView.getHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			int save = canvas.save();
			// Drawn inside the list's padding, moved up by the offset.
			canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
			mPinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}
}
