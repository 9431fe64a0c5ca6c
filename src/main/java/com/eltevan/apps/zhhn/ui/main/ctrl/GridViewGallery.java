/*
 * A LinearLayout that inflates channel_activity and fills it with a ViewPager of SubSystem grid
 * pages, a row of page dots, and a three-column list of three fixed sub-entries. The list
 * constructor calls initView, initDots and setAdapter in that order: initView finds the views,
 * initDots works out viewPager_size and builds the dots, and setAdapter reads viewPager_size to
 * build the grid pages. The AttributeSet constructor runs only initView, so there the pager and
 * sub-list get no adapter. Grid clicks pass a one-second debounce before going to
 * HomeOnClickEvent, and sub-entry clicks open SecondarySubActivity.
 */
package com.eltevan.apps.zhhn.ui.main.ctrl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.entry.SubSystem;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.news.SecondarySubActivity;
import com.eltevan.apps.zhhn.ui.main.adapter.ViewPager_GV_ItemAdapter;
import com.eltevan.apps.zhhn.ui.main.adapter.ViewPager_GridView_Adapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseQuickAdapter;
import com.eltevan.apps.zhhn.ui.main.recycle.BaseViewHolder;
import com.eltevan.apps.zhhn.ui.main.recycle.listener.OnItemClickListener;
import com.eltevan.apps.zhhn.ui.main.utils.HomeClickEventModule;
import com.eltevan.apps.zhhn.ui.main.utils.HomeOnClickEvent;
import com.eltevan.apps.zhhn.ui.main.utils.SubInfoTemp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 拖动滑动设置
 *
 */

public class GridViewGallery extends LinearLayout {
    public static final String TAG = "GridViewGallery";
    private ViewPager viewPager;
    private List<View> list_Views;
    private ViewPager_GV_ItemAdapter adapter;
    /**
     * Items spread over the grid pages; null until the list constructor sets it, and initDots
     * needs it non-null.
     */
    private List<SubSystem> list = null;
    private List<SubSystem> mMySubAppGD = null;

    private int viewPager_size; // viewPager 页数
    private int currentIndex; // 当前index
    private int pageItemCount = 10; // 每个viewPager Item的 行列个数
    private RecyclerView mNewSubRecycleView = null;

    /**
     * Time in milliseconds of the last grid click that was passed on, compared against
     * MIN_CLICK_DELAY_TIME to drop rapid repeats.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * One entry per page dot, filled by initDots only when there are two or more pages.
     */
    private ImageView[] dots;
    private LinearLayout ll_dot;
    private Context context;
    // 声明一个int成员变量：mTouchSlop，是上下文ViewConfiguration 对象中可以通过getScaledTouchSlop() 方法获取到的距离，是一个距离的临界值。
    private int mTouchSlop;
    // 声明一个float成员变量mPrevX，用来纪录ACTION_DOWN的位置
    private float mPrevX;
    /**
     * Points at the grid of the most recently built page, as does adapter, since getViewPagerItem
     * overwrites both on every call.
     */
    private RecyclerView gridView =null;

    public GridViewGallery(Context context, AttributeSet attr) {
        super(context, attr);
        // mTouchSlop is set only in this constructor; the list constructor leaves it 0, so there
        // any horizontal movement counts as a drag.
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Log.e("GridViewGallery", "进入默认的构造方法");
        this.context = context;
        list = null;
        mMySubAppGD = null;
        initView();
        Log.e("GridViewGallery", "initView()方法完成");
    }


    public GridViewGallery(Context context, List<?> list, List<?> list2) {
        super(context);
        this.context = context;
        this.list = (List<SubSystem>) list;
        this.mMySubAppGD = (List<SubSystem>) list2;
        initView();
        initDots();
        setAdapter();
        // subArray is filled after setAdapter but before newSubIcoAdapter is made, because that
        // adapter's constructor passes subArray to its base class.
        subArray = new ArrayList<>();
        subArray.add(0, "县直机关");
        subArray.add(1, "乡镇企业");
        subArray.add(2, "园区");
        mNewSubRecycleView.setAdapter(new newSubIcoAdapter());
    }

    private void setAdapter() {
        list_Views = new ArrayList<View>();


        // A viewPager_size of 0 means ten items or fewer, which still needs one page.
        int temp_size = (viewPager_size == 0) ? 1 : viewPager_size;
        for (int i = 0; i < temp_size; i++)
            list_Views.add(getViewPagerItem(i));
        viewPager.setAdapter(new ViewPager_GridView_Adapter(list_Views)
        );

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.channel_activity, null);
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_channel_dots);
        mNewSubRecycleView = (RecyclerView) view
                .findViewById(R.id.sub_recyclerview);
        mNewSubRecycleView.setLayoutManager(new GridLayoutManager(context, 3));
        mNewSubRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
                                          int position) {
                // The clicked position is sent both as the name looked up in subArray and as
                // subId, so position 1 opens the second entry with id 1.
                context.startActivity(new Intent(context,
                        SecondarySubActivity.class).putExtra("subName",
                        subArray.get(position)).putExtra("subId", position));
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        addView(view);
    }

    List<String> subArray = null;
    /**
     * Icons are matched to subArray by index, entry 0 to the first drawable and so on, so both
     * must keep the same length.
     */
    int[] subNameArray = {R.drawable.act_xzjg, R.drawable.act_xzqy, R.drawable.act_yq};

    private class newSubIcoAdapter extends
            BaseQuickAdapter<String, BaseViewHolder> {

        public newSubIcoAdapter() {
            super(R.layout.main_new_sub, subArray);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item, int positions) {
            ImageView img = (ImageView) helper.getView(R.id.new_sub_image);
            img.setImageResource(subNameArray[positions]);
            helper.setText(R.id.new_sub_title, item);
        }
    }

    /**
     * Above ten items, pages are the item count divided by pageItemCount, rounded up: 25 items
     * give 25/10+1 = 3 pages, 30 give exactly 3. Ten or fewer give 0, which hides the dots.
     */
    private void initDots() {

        pageItemCount = 10;
        if (list.size() <= 10) {
            viewPager_size = 0;
        } else {
            viewPager_size = (list.size() % pageItemCount == 0) ? list.size()
                    / pageItemCount : list.size() / pageItemCount + 1;
        }

        if (0 <= viewPager_size) {
            ll_dot.removeAllViews();
            if (viewPager_size == 0) {// 如果viewpage只有一页取消表盘
                ll_dot.setVisibility(View.GONE);
            } else {
                // Above ten items there are always at least two pages, so this branch runs
                // whenever viewPager_size is not zero.
                if (1 < viewPager_size) {
                    ll_dot.setVisibility(View.VISIBLE);
                    for (int j = 0; j < viewPager_size; j++) {
                        ImageView image = new ImageView(context);
                        // Dots are 12 by 12 pixels with 5 pixels on each side, raw pixels not
                        // scaled by density.
                        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
                                12, 12);
                        par.setMargins(5, 0, 5, 0);
                        image.setBackgroundResource(R.drawable.dotgray);
                        ll_dot.addView(image, par);
                    }
                    if (ll_dot.getChildCount() == 0) {
                        ll_dot.setVisibility(View.GONE);
                    } else {
                        ll_dot.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Dots are tied to page changes only when there are several pages; the first dot starts
        // blue.
        if (viewPager_size != 0) {
            dots = new ImageView[viewPager_size];

            for (int i = 0; i < viewPager_size; i++) {
                dots[i] = (ImageView) ll_dot.getChildAt(i);
            }

            currentIndex = 0;
            dots[currentIndex].setBackgroundResource(R.drawable.dotblue);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    setCurDot(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * 拦截触屏事件
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets horizontal drags reach the child ViewPager: once the finger has moved more than
        // mTouchSlop sideways from where it went down, this layout declines to intercept. With a
        // slop of 16 pixels, a move from x=100 to x=120 gives 20 and returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // 横向滑动距离超过临界值时不拦截，交给子控件处理
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Ignores positions outside 0..viewPager_size-1 and the page already marked; otherwise every
     * dot is reset to gray before the chosen one turns blue.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > viewPager_size - 1
                || currentIndex == positon) {
            return;
        }

        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(R.drawable.dotgray);
        }

        dots[positon].setBackgroundResource(R.drawable.dotblue);
        currentIndex = positon;
    }

    /**
     * Returns the adapter of the last page built, not of the page on screen.
     */
    public ViewPager_GV_ItemAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getGridView() {
        return gridView;
    }

    /**
     * Builds one page's grid with five columns; ViewPager_GV_ItemAdapter gets the page index and
     * pageItemCount to pick its slice, and the RecyclerView itself is returned as the page.
     */
    private View getViewPagerItem(int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridview_layout = inflater.inflate(
                R.layout.channel_viewpage_gridview, null);

        gridView = (RecyclerView) gridview_layout.findViewById(R.id.vp_gv);
        GridLayoutManager manager=new GridLayoutManager(context,5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.setLayoutManager(manager);
        adapter = new ViewPager_GV_ItemAdapter(context, list, position,
                pageItemCount);
        gridView.setAdapter(adapter);
        gridView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view,
                                          int position) {
                SubSystem sub = (SubSystem) adapter.getItem(position);
                HomeClickEventModule module = new HomeClickEventModule();
                SubInfoTemp temp = new SubInfoTemp();
                // With an empty aa0216 only the basic fields are copied; otherwise aa0216 is
                // copied too and news_defflag is set to an empty string.
                if (TextUtils.isEmpty(sub.getAa0216())) {// 如果aa0216为空
                    temp.setAa0201(sub.getAa0201());
                    temp.setAa0202(sub.getAa0202());
                    temp.setBtn_type(sub.getBtn_type());
                    temp.setWeb_link(sub.getWeb_link());
                    temp.setOther_fun_id(sub.getOther_fun_id());
                    temp.setIsuseneedlogin(sub.getIsuseneedlogin());
                    module.setSubInfo(temp);
                } else {
                    temp.setAa0201(sub.getAa0201());
                    temp.setAa0202(sub.getAa0202());
                    temp.setAa0216(sub.getAa0216());
                    temp.setNews_defflag("");
                    temp.setOther_fun_id(sub.getOther_fun_id());
                    temp.setBtn_type(sub.getBtn_type());
                    temp.setWeb_link(sub.getWeb_link());
                    temp.setIsuseneedlogin(sub.getIsuseneedlogin());
                    module.setSubInfo(temp);
                }

                // If the last accepted click was at 5000 ms, one at 5800 is dropped because 800 is
                // not over 1000, while one at 6001 is passed on and becomes the new lastClickTime.
                // The module is built before this check either way.
                long currenttime = Calendar.getInstance().getTimeInMillis();
                if (currenttime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currenttime;
                    HomeOnClickEvent.NewsCellOnClickEvent(context,
                            module);
                }

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        return gridView;
    }
}
