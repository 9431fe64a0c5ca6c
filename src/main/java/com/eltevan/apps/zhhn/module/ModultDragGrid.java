package com.eltevan.apps.zhhn.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.eltevan.apps.zhhn.ui.main.ctrl.MyGridView;

/**
 * The user's services in the module manager, all rows shown (it sits in a ScrollView). A long
 * press picks an item up and moving the finger moves it among the others; the first moveCount + 1
 * items are fixed and neither move nor give way.
 */
public class ModultDragGrid extends MyGridView {
    public int moveCount = -1;
    private int dragPosition = INVALID_POSITION;

    public ModultDragGrid(Context context) {
        super(context);
        init();
    }

    public ModultDragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= moveCount) {
                    return false;
                }
                dragPosition = position;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position > moveCount && position != dragPosition) {
                    ((ModuleDragAdapter) getAdapter()).exchange(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}
