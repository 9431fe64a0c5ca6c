/*
 * Checks the app's custom list, paging and tab views inside a bare Activity whose content is a
 * FrameLayout fixed at 480 × 800. Views are measured and laid out by hand, and the main looper is
 * flushed after each layout so posted work runs before assertions. Gestures are synthesized by
 * drag and dispatched straight to the view: a down, ten moves 20 ms apart, and an up. Anonymous
 * listeners count their calls into captured arrays or lists, which the tests compare after each
 * gesture or scroll-state call. A fresh activity and root are built before every test, so no view
 * state carries over.
 */
package com.eltevan.apps.zhhn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.apps.view.indicator.TabPageIndicator;
import com.eltevan.apps.zhhn.ctrl.PullToRefreshView;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.ui.main.ctrl.MyGridView;
import com.eltevan.apps.zhhn.ui.main.ctrl.NoScrollViewPager;
import com.eltevan.apps.zhhn.wedget.ColumnHorizontalScrollView;
import com.eltevan.apps.zhhn.wedget.swiptlistview.SwipeListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rules the list, paging and tab screens rest on: refresh/load-more callbacks, swipe locking, tabs following the pager. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * Rebuilt by setUp before every test.
     */
    private Activity activity;
    /**
     * The content view that every shown view is added to.
     */
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup runs create, start, resume and makes the window visible, so views can be laid out
        // and touched.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private <T extends View> T show(T view) {
        // The child gets the same 480 × 800 as the root, then is laid out at once.
        root.addView(view, new FrameLayout.LayoutParams(480, 800));
        layout();
        return view;
    }

    private void layout() {
        // Exact specs fix the size regardless of the emulated display; the idle runs callbacks
        // that views posted during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * n rows with texts "row 0" to "row n-1" in the platform's one-line item layout.
     */
    private ArrayAdapter<String> rows(int n) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            list.add("row " + i);
        }
        return new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, list);
    }

    /** A finger put down at (x0, y0), moved in ten steps to (x1, y1) and lifted. */
    private static void drag(View target, float x0, float y0, float x1, float y1) {
        // Every event shares down time t, and the moves come at t + 20 through t + 200 with the up
        // at t + 220. For example, 100,100 → 100,500 moves 40 px per step.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** As inflated from XML: the content child, then onFinishInflate adds the footer. */
    static class InflatedPullToRefreshView extends PullToRefreshView {
        /**
         * The content child is added before onFinishInflate runs, the same order inflation uses,
         * so the footer is added after the content.
         */
        InflatedPullToRefreshView(Context context, View content) {
            super(context);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            onFinishInflate();
        }
    }

    @Test
    public void pullToRefreshCallsEachListenerOnceUntilComplete() {
        // Index 0 counts header refreshes and index 1 counts footer refreshes; an array lets the
        // anonymous listeners change the counts.
        final int[] headerFooter = new int[2];
        ListView list = new ListView(activity);
        list.setAdapter(rows(40));
        PullToRefreshView pr = show(new InflatedPullToRefreshView(activity, list));
        pr.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                headerFooter[0]++;
            }
        });
        pr.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                headerFooter[1]++;
            }
        });

        // A 30 px pull stays under the refresh threshold.
        drag(pr, 100, 100, 100, 130);            // too short: nothing
        assertEquals(0, headerFooter[0]);
        // A 400 px pull from the top of the list fires the header listener once.
        drag(pr, 100, 100, 100, 500);
        assertEquals(1, headerFooter[0]);
        // While a refresh is under way, another full pull does not call the listener again, and
        // the header stays scrolled into view.
        drag(pr, 100, 100, 100, 500);            // still refreshing
        assertEquals(1, headerFooter[0]);
        assertTrue(pr.getScrollY() < 0);
        // Completing the refresh scrolls the header back out, to 0.
        pr.onHeaderRefreshComplete();
        assertEquals(0, pr.getScrollY());

        // Selecting the last row and laying out puts the list at its bottom, so an upward pull
        // reaches the footer.
        list.setSelection(39);
        layout();
        drag(pr, 100, 700, 100, 300);
        assertEquals(1, headerFooter[1]);
        assertTrue(pr.getScrollY() > 0);
        pr.onFooterRefreshComplete();
        assertEquals(0, pr.getScrollY());

        list.setSelection(0);
        layout();
        // From the first row, a 400 px upward drag is handled by the list, and neither count
        // changes.
        drag(pr, 100, 500, 100, 100);            // pulling up away from the bottom scrolls the list only
        assertEquals(1, headerFooter[1]);
        assertEquals(1, headerFooter[0]);
    }

    @Test
    public void swipeListViewLoadsNextPageAtBottomOnlyWhenIdleAndMoreRemain() {
        final int[] pages = new int[1];
        SwipeListView list = show(new SwipeListView(activity));
        list.setAdapter(rows(30));
        list.setOnBottomListener(new View.OnClickListener() {
            public void onClick(View v) {
                pages[0]++;
            }
        });
        // Lays out after the adapter is set so the list has children and knows its visible range.
        layout();
        // An idle state while the top rows show does not load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("not at the bottom", 0, pages[0]);

        list.setSelection(29);
        layout();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second idle at the bottom before onBottomComplete does not load again.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("one load until onBottomComplete", 1, pages[0]);
        // Reopens loading; the next line clicks the first child of the list's last child, the
        // footer.
        list.onBottomComplete();
        ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals("the footer click loads too", 2, pages[0]);
        list.onBottomComplete();

        list.setHasMore(false);
        // With no more pages, an idle at the bottom does not load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.setHasMore(true);
        list.setFooterVisible(false);
        // With the footer hidden, an idle at the bottom does not load either, so the count stays
        // at 2.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, pages[0]);
    }

    /**
     * Each page is a TextView showing its title; pages are matched by identity, and getPageTitle
     * supplies the tab labels.
     */
    private static PagerAdapter pages(final String... titles) {
        return new PagerAdapter() {
            public int getCount() {
                return titles.length;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles[position]);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }

    @Test
    public void noScrollViewPagerRefusesSwipesUntilAllowed() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pager.setAdapter(pages("a", "b", "c"));
        show(pager);
        // A 360 px swipe from right to left leaves the pager on page 0 while swiping is refused.
        drag(pager, 400, 300, 40, 300);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("paging from code still works", 2, pager.getCurrentItem());

        pager.setNoScroll(false);
        // Jumps back to page 0 without animation and lays out again, so the swipe starts from a
        // settled pager.
        pager.setCurrentItem(0, false);
        layout();
        drag(pager, 400, 300, 40, 300);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tabIndicatorShowsAdapterTitlesAndFollowsThePager() {
        // Stays -1 until the listener is called.
        final int[] selected = {-1};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages("News", "TV", "Radio"));
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TabPageIndicator indicator = new TabPageIndicator(activity);
        box.addView(indicator, new LinearLayout.LayoutParams(480, 80));
        box.addView(pager, new LinearLayout.LayoutParams(480, 700));
        show(box);
        indicator.setViewPager(pager);
        // The listener is set on the indicator, and the later assertions show that the indicator
        // passes on the pager's page changes to it.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });

        // One tab view per adapter page, labelled from getPageTitle.
        assertEquals(3, indicator.getViewCount());
        assertEquals("TV", ((TextView) indicator.getCurrView(1)).getText().toString());
        assertTrue(indicator.getCurrView(0).isSelected());

        // Changing the page in code moves the selection from tab 0 to tab 2 and reaches the
        // listener with position 2.
        pager.setCurrentItem(2);
        assertTrue(indicator.getCurrView(2).isSelected());
        assertFalse(indicator.getCurrView(0).isSelected());
        assertEquals(2, selected[0]);

        // Clicking a tab pages the pager and reaches the listener as well.
        indicator.getCurrView(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.getCurrView(1).isSelected());
        assertEquals(1, selected[0]);
    }

    @Test
    public void keyboardLayoutReportsInitialShownAndHiddenStates() {
        final List<Integer> states = new ArrayList<Integer>();
        KeyboardListenRelativeLayout layout = new KeyboardListenRelativeLayout(activity);
        layout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            public void onKeyboardStateChanged(int state) {
                states.add(state);
            }

            public void onSoftKeyboardShown(boolean isShowing) {
            }
        });
        layout.layout(0, 0, 480, 800);
        // Four layouts give three states: the first layout, the drop to 400 and the return to 800;
        // the 20 px drop to 780 adds none.
        layout.layout(0, 0, 480, 780);        // small change: no keyboard
        layout.layout(0, 0, 480, 400);
        layout.layout(0, 0, 480, 800);
        assertEquals("[-2, -1, -3]", states.toString());
    }

    @Test
    public void columnScrollViewShowsShadeOnlyTowardsHiddenColumns() {
        ColumnHorizontalScrollView scroll = new ColumnHorizontalScrollView(activity);
        LinearLayout columns = new LinearLayout(activity);
        // One 1000 px column inside a 480 px scroll view, so it can scroll from 0 to 1000 - 480 =
        // 520.
        columns.addView(new View(activity), new LinearLayout.LayoutParams(1000, 50));
        scroll.addView(columns);
        ImageView left = new ImageView(activity);
        ImageView right = new ImageView(activity);
        scroll.setParam(activity, 480, columns, left, right, null, null);
        show(scroll);
        // At scroll 0 nothing is hidden on the left, so only the right shade shows.
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        scroll.scrollTo(200, 0);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        // At 520 the end is reached, so the right shade goes.
        scroll.scrollTo(520, 0);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void gridInsideScrollViewLaysOutEveryRowAndCropImageAnchorsAsAsked() {
        MyGridView grid = new MyGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(rows(12));
        root.addView(grid);
        // An UNSPECIFIED height lets the grid measure its full height; 12 children after layout
        // show that all four rows of three are laid out, not only those that fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        assertEquals(12, grid.getChildCount());

        float[] values = new float[9];
        // Each crop type gets a fresh view with a 100 × 200 bitmap.
        for (int type : new int[] {1, 6}) {
            CropImageView image = new CropImageView(activity);
            image.setImageDrawable(new BitmapDrawable(activity.getResources(),
                    Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
            image.setCropType(type);
            // Laying out the 200 × 200 view sets the image matrix. The view's width scales by 2,
            // so the image is 200 × 400 and 200 px are cut off; type 1 shifts the image up by 100
            // (half the excess), and type 6 keeps its top at 0.
            image.layout(0, 0, 200, 200);       // scaled x2 to fill: 200 x 400, 200 cut off
            Matrix matrix = image.getImageMatrix();
            matrix.getValues(values);
            assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
            assertEquals(type == 1 ? -100f : 0f, values[Matrix.MTRANS_Y], 0.01f);
        }
    }
}
