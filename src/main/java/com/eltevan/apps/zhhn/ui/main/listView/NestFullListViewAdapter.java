package com.eltevan.apps.zhhn.ui.main.listView;

import java.util.List;

/**
 * Items of a NestFullListView: each is drawn from layoutId and filled in onBind.
 */
public abstract class NestFullListViewAdapter<T> {
    private final int mLayoutId;
    private final List<T> mDatas;

    public NestFullListViewAdapter(int layoutId, List<T> datas) {
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract void onBind(int pos, T t, NestFullViewHolder holder);
}
