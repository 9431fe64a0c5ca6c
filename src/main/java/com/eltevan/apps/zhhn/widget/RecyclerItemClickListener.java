/*
 * Feeds each touch the RecyclerView offers to a GestureDetector and turns single taps and long
 * presses into callbacks for the row view under the touch point. Interception is never claimed, so
 * onTouchEvent is never routed here and stays empty, while scrolling and the rows' own click
 * handling carry on as before.
 */
package com.eltevan.apps.zhhn.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps and long presses on a RecyclerView's rows with the row's adapter position. Touches
 * are not consumed.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    /**
     * Built once here and fed from onInterceptTouchEvent, which sees each event of a gesture
     * before the children do.
     */
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch between rows or below the last row finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION, -1, for a row the
                    // adapter no longer holds, such as one being removed.
                    mListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                // True tells the detector the tap was handled; it has no effect on the
                // RecyclerView, which reads only the false returned below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // False keeps the RecyclerView in charge of the touch, so a tap can both scroll-stop and
        // click.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
