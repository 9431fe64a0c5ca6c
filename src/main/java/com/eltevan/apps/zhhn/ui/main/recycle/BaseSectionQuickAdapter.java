/*
 * Adds a section-header row kind on top of BaseQuickAdapter. getDefItemViewType marks data items
 * whose isHeader is set. Those items get views inflated from mSectionHeadResId and are bound
 * through convertHead; every other row goes to the base class.
 */
package com.eltevan.apps.zhhn.ui.main.recycle;

import android.view.ViewGroup;

import com.eltevan.apps.zhhn.ui.main.recycle.entity.SectionEntity;

import java.util.List;

/**
 * Header items are drawn from sectionHeadResId and bound by convertHead; content items use the
 * row layout and convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Must differ from the base adapter's fixed-row types and from 0, the content-row type.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // convertHead gets no position; the data index is the adapter position minus the
            // header row.
            convertHead(holder, mData.get(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
