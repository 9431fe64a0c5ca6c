/*
 * Drives the app's list adapters through Robolectric with real layout passes and synthetic
 * touches, then checks what they bind, count and report. Rows is a one-line BaseQuickAdapter that
 * records each bound data position in bound. The item touch listener set up before each test
 * records clicks as text, and requests counts load-more calls. The helpers layout, row, tap and
 * shows force a 480 by 2000 pixel layout, so the row asked for exists before it is read or
 * touched.
 */
package com.eltevan.apps.zhhn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltevan.apps.zhhn.adapter.FragmentViewPagerAdapter;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListView;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullListViewAdapter;
import com.eltevan.apps.zhhn.ui.main.listView.NestFullViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseSectionQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.search.entity.MySection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the list adapters that the news, comment, favourites and search lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    private Activity activity;
    private RecyclerView rv;
    /**
     * Data positions passed to convert, in binding order; filled by Rows and by the section
     * adapter.
     */
    private final List<Integer> bound = new ArrayList<>();
    /**
     * Each click as "item <position> <data>" or "child <position>", so order and content are
     * checked in one comparison.
     */
    private final List<String> clicks = new ArrayList<>();
    /**
     * Calls to onLoadMoreRequested within one test.
     */
    private int requests;

    private class Rows extends BaseQuickAdapter<String, BaseViewHolder> {
        Rows(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item, int position) {
            bound.add(position);
            helper.setText(android.R.id.text1, item);
        }
    }

    @Before
    public void setUp() {
        // Taken through its lifecycle with setup() before the RecyclerView becomes its content
        // view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // No item animator, so changes show in the next layout pass without animations the test
        // would have to wait for.
        rv.setItemAnimator(null);
        activity.setContentView(rv);
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position reported here is checked against data indices, which leave out
                // header rows.
                clicks.add("item " + position + " " + adapter.getItem(position));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clicks.add("child " + position);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    private static List<String> items(String... names) {
        // A mutable copy, because the adapters add to and remove from the list they are given.
        return new ArrayList<>(Arrays.asList(names));
    }

    private void layout(View view) {
        // 480 by 2000 pixels, tall enough that every row the tests use is laid out at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private View row(int adapterPosition) {
        // Lays out first so the holder for the position exists; a position not laid out gives null
        // and fails with NullPointerException.
        layout(rv);
        return rv.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private void tap(int adapterPosition) {
        View row = row(adapterPosition);
        // The touch point is the row's centre in the RecyclerView's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart, which the item touch listener sees as a
        // tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private boolean shows(int adapterPosition, int id) {
        // True only when the view with that id in the row is VISIBLE; GONE and INVISIBLE both
        // count as not showing.
        return row(adapterPosition).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loadMoreAsksOncePerPageAndFollowsCompleteFailAndEnd() {
        Rows adapter = new Rows(items("a", "b", "c"));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests++;
            }
        });
        rv.setAdapter(adapter);
        // Three data rows plus the load-more row at position 3, present because a load-more
        // listener is set.
        assertEquals(4, adapter.getItemCount());
        // Laying out the load-more row shows its loading view and makes the first request.
        assertTrue(shows(3, R.id.quick_load_more_loading));
        // Binding again while a request is pending must not ask again, so requests stays 1.
        adapter.notifyDataSetChanged();
        layout(rv);
        assertEquals("no second request while one is pending", 1, requests);

        adapter.loadMoreFail();
        assertTrue(shows(3, R.id.quick_load_more_fail));
        assertEquals(1, requests);
        // A tap on the failed row returns it to loading and asks again, so requests becomes 2.
        row(3).performClick();
        assertTrue(shows(3, R.id.quick_load_more_loading));
        assertEquals("a tap on the failed row asks again", 2, requests);

        // Two new rows move the load-more row to position 5; showing it after loadMoreComplete
        // makes request 3.
        adapter.addData(items("d", "e"));
        adapter.loadMoreComplete();
        assertEquals("e", ((TextView) row(4)).getText().toString());
        assertTrue(shows(5, R.id.quick_load_more_loading));
        assertEquals("the next page is asked for when the row shows again", 3, requests);

        // loadMoreEnd(false) keeps the row with its end view and asks for nothing more, even after
        // binding again.
        adapter.loadMoreEnd(false);
        assertTrue(shows(5, R.id.quick_load_more_end));
        adapter.notifyDataSetChanged();
        layout(rv);
        assertEquals(3, requests);

        // setNewData opens paging again, so the next layout makes request 4.
        adapter.setNewData(items("x", "y"));
        layout(rv);
        assertEquals("new data re-opens paging", 4, requests);
        // loadMoreEnd(true) drops the load-more row: two data rows give a count of 2.
        adapter.loadMoreEnd(true);
        layout(rv);
        assertEquals(2, adapter.getItemCount());

        adapter.setNewData(items("z"));
        // With load-more disabled the count is the data alone, and no request is made.
        adapter.setEnableLoadMore(false);
        layout(rv);
        assertEquals(1, adapter.getItemCount());
        assertEquals(4, requests);
    }

    @Test
    public void headerShiftsRowsButClicksReportDataIndexAndEmptyViewTakesTheRowsPlace() {
        Rows adapter = new Rows(items("a", "b", "c"));
        TextView header = new TextView(activity);
        header.setText("header");
        adapter.addHeaderView(header);
        rv.setAdapter(adapter);
        layout(rv);
        assertEquals(1, adapter.getHeaderLayoutCount());
        assertEquals(4, adapter.getItemCount());
        // The header takes position 0, so the three data rows bind at adapter positions 1 to 3.
        assertEquals(Arrays.asList(1, 2, 3), bound);

        // A tap at adapter position 2 reports data index 1, item b; the tap on the header at 0
        // reports nothing.
        tap(2);
        tap(0);
        assertEquals(Arrays.asList("item 1 b"), clicks);

        TextView empty = new TextView(activity);
        // With no data and an empty view set, the count is the header plus one empty row at
        // position 1, which holds the given view inside a ViewGroup.
        adapter.setNewData(null);
        adapter.setEmptyView(empty);
        assertEquals(2, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(1));
        assertTrue(row(1) instanceof ViewGroup && ((ViewGroup) row(1)).getChildAt(0) == empty);

        // Adding data replaces the empty row: the header plus d and e gives 3, with e at position
        // 2.
        adapter.addData(items("d", "e"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("e", ((TextView) row(2)).getText().toString());
        // Removing the header moves the rows up, so a tap at position 0 now reports item 0 d.
        adapter.removeHeaderView(header);
        assertEquals(2, adapter.getItemCount());
        tap(0);
        assertEquals("item 0 d", clicks.get(1));
    }

    @Test
    public void sectionHeadersBindApartAndReportTheirChildClicks() {
        final List<String> heads = new ArrayList<>();
        // Two section heads around one content row; the head's boolean argument is read back
        // through isMore.
        List<MySection> data = new ArrayList<>(Arrays.asList(
                new MySection(true, "apps", true), new MySection("content"), new MySection(true, "news", false)));
        // Head and content rows use the same layout, so only the binding method called tells them
        // apart.
        rv.setAdapter(new BaseSectionQuickAdapter<MySection, BaseViewHolder>(
                android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_1, data) {
            @Override
            protected void convertHead(BaseViewHolder helper, MySection item) {
                heads.add(item.header + " " + item.isMore());
                // Registering the head's text for clicks makes taps on it report as child clicks.
                helper.setText(android.R.id.text1, item.header).addOnClickListener(android.R.id.text1);
            }

            @Override
            protected void convert(BaseViewHolder helper, MySection item, int position) {
                bound.add(position);
                helper.setText(android.R.id.text1, (String) item.t);
            }
        });
        layout(rv);
        assertEquals(Arrays.asList("apps true", "news false"), heads);
        // Heads bind only through convertHead; convert ran once, for the content row at position
        // 1.
        assertEquals(Arrays.asList(1), bound);
        // A tap on the news head at 2 reports child 2; a tap on the content row at 1 reports an
        // item click with its MySection.
        tap(2);
        tap(1);
        assertEquals(Arrays.asList("child 2", "item 1 " + data.get(1)), clicks);
    }

    @Test
    public void nestedListShowsEveryItemAsChildAndReportsItsIndex() {
        // Each item becomes a direct child of the list, which the assertions count and read.
        NestFullListView list = new NestFullListView(activity);
        final List<Integer> picked = new ArrayList<>();
        NestFullListViewAdapter<String> adapter = new NestFullListViewAdapter<String>(
                android.R.layout.simple_list_item_1, items("a", "b", "c")) {
            @Override
            public void onBind(int pos, String s, NestFullViewHolder holder) {
                holder.setText(android.R.id.text1, pos + s);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new NestFullListView.OnItemClickListener() {
            @Override
            public void onItemClick(NestFullListView parent, View view, int position) {
                picked.add(position);
            }
        });
        assertEquals(3, list.getChildCount());
        // onBind gets the item's index and text, so the third child reads 2c.
        assertEquals("2c", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(2).performClick();
        // The data list is changed in place and updateUI rebuilds the children; b then reads 0b.
        adapter.getDatas().remove(0);
        list.updateUI();
        assertEquals(2, list.getChildCount());
        assertEquals("0b", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        // Each click reports the index at the time of the click: 2 before the removal and 1 after.
        assertEquals(Arrays.asList(2, 1), picked);
    }

    /**
     * Public and static with a no-argument constructor, which a FragmentManager needs to recreate
     * a Fragment.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void rebuiltPagerShowsTheNewFragmentsAndReportsSelection() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        // The pager needs an id so its fragment pages can be added to it through the
        // FragmentManager.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        Page a = new Page();
        // The adapter object is not kept, so the check below passes only if its constructor
        // installs the pages on the pager itself.
        new FragmentViewPagerAdapter(host.getSupportFragmentManager(), pager, new ArrayList<Fragment>(Arrays.asList(a, new Page())));
        layout(pager);
        assertTrue(a.isAdded() && !a.isDetached());

        Page c = new Page();
        // A second adapter on the same pager and FragmentManager stands for a rebuilt channel
        // list.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(host.getSupportFragmentManager(), pager,
                new ArrayList<Fragment>(Arrays.asList(c, new Page())));
        final List<Integer> selected = new ArrayList<>();
        adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                selected.add(i);
            }
        });
        layout(pager);
        assertTrue("a new channel list gets its own pages", c.isAdded() && c.getView().getParent() == pager);
        // The old first page must be removed or detached after the rebuild.
        assertFalse(a.isAdded() && !a.isDetached());
        // Moving to page 1 reaches the extra listener with index 1.
        pager.setCurrentItem(1);
        assertEquals(Arrays.asList(1), selected);
    }
}
