package com.eltevan.apps.zhhn.module;

import android.content.Context;

import com.eltevan.apps.zhhn.entry.SubSystem;

import java.util.Collections;
import java.util.List;

/**
 * The services of the module manager's upper grid (the user's): also reordered by dragging, and
 * tells whether the list changed since it was loaded.
 */
public class ModuleDragAdapter extends ModuleOtherAdapter {
    private boolean isListChanged = false;

    public ModuleDragAdapter(Context context, List<SubSystem> channelList) {
        super(context, channelList);
    }

    /** Moves the item at from to to, the items between shifting by one. */
    public void exchange(int from, int to) {
        if (from < to) {
            Collections.rotate(channelList.subList(from, to + 1), -1);
        } else {
            Collections.rotate(channelList.subList(to, from + 1), 1);
        }
        isListChanged = true;
        notifyDataSetChanged();
    }

    @Override
    public void addItem(SubSystem item) {
        super.addItem(item);
        isListChanged = true;
    }

    @Override
    public void remove() {
        super.remove();
        isListChanged = true;
    }

    public boolean isListChanged() {
        return isListChanged;
    }
}
