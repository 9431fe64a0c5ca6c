// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): the app sets no swipe menu, so it is
// the plain ListView it extends.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
