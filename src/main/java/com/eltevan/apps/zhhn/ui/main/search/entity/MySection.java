package com.eltevan.apps.zhhn.ui.main.search.entity;

import com.eltevan.apps.zhhn.ui.main.recycle.entity.SectionEntity;

/**
 * A search result section: a header row with its title and whether a "more" link shows, or a
 * content row holding the section's results (a HomeSearchNews).
 */
public class MySection extends SectionEntity<Object> {
    private boolean isMore;

    public MySection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public MySection(Object t) {
        super(t);
    }

    public boolean isMore() {
        return isMore;
    }
}
