/*
 * Shows a five-page swipe guide of full-page images and then hands off to ActMainActivity.
 * onCreate sets the layout and runs initView, which finds the pager and the two buttons and
 * creates the dot indicator. It then runs setGuidancePager, which inflates the pages, attaches
 * MyPagerAdapter and registers this activity as page listener; that order matters because
 * setGuidancePager uses the fields initView fills. On each page change the indicator moves and the
 * two buttons swap, so only the last page shows btn_directTo in place of btn_jump2.
 */
package com.eltevan.apps.zhhn.ui.main.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ui.main.ActMainActivity;
import com.eltevan.apps.zhhn.viewgroup.ImageIndexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页设置
 */
public class ActViewPager extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager guidance_pager;
    private Button btn_directTo, btn_jump2;
    private List<View> listviews;
    private View view1, view2, view3, view4, view5;
    private ImageView pager_iv3, pager_iv2, pager_iv1, pager_iv4, pager_iv5;
    /**
     * Final, so setGuidancePager adds rules and margins to this one instance rather than replacing
     * it.
     */
    private final RelativeLayout.LayoutParams adIndicaterContainerParam = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    private int mIndicaterMargin;
    private ImageIndexUtil mAdIndicater;
    private LinearLayout mAdIndicaterContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_main_viewpager);
        super.onCreate(savedInstanceState);
        initView();
        setGuidancePager();
    }

    /**
     * Must run before setGuidancePager, which dereferences listviews, guidance_pager and the
     * indicator created here.
     */
    private void initView() {
        mAdIndicaterContainer = new LinearLayout(getApplicationContext());
        mAdIndicater = new ImageIndexUtil(getApplicationContext());
        mAdIndicater.setImageBitmap(R.drawable.dotwhite, R.drawable.dotgray);
        listviews = new ArrayList<View>();
        guidance_pager = (ViewPager) this.findViewById(R.id.guidance_pager);
        btn_jump2 = (Button) this.findViewById(R.id.btn_jump2);
        btn_directTo = (Button) this.findViewById(R.id.btn_directTo);
    }

    private void setGuidancePager() {
        // Every page inflates the same act_my_pager_view layout and differs only in the background
        // set on its pager_iv image; the null parent leaves each view detached until the adapter
        // adds it.
        view1 = getLayoutInflater().inflate(R.layout.act_my_pager_view, null);
        pager_iv1 = (ImageView) view1.findViewById(R.id.pager_iv);
        pager_iv1.setBackgroundResource(R.drawable.p1);
        view2 = getLayoutInflater().inflate(R.layout.act_my_pager_view, null);
        pager_iv2 = (ImageView) view2.findViewById(R.id.pager_iv);
        pager_iv2.setBackgroundResource(R.drawable.p2);
        view3 = getLayoutInflater().inflate(R.layout.act_my_pager_view, null);
        pager_iv3 = (ImageView) view3.findViewById(R.id.pager_iv);
        pager_iv3.setBackgroundResource(R.drawable.p3);
        view4 = getLayoutInflater().inflate(R.layout.act_my_pager_view, null);
        pager_iv4 = (ImageView) view4.findViewById(R.id.pager_iv);
        pager_iv4.setBackgroundResource(R.drawable.p4);
        view5 = getLayoutInflater().inflate(R.layout.act_my_pager_view, null);
        pager_iv5 = (ImageView) view5.findViewById(R.id.pager_iv);
        pager_iv5.setBackgroundResource(R.drawable.p5);

        // The order of adding fixes the page order, so p1 is page 0 and p5 is page 4.
        listviews.add(view1);
        listviews.add(view2);
        listviews.add(view3);
        listviews.add(view4);
        listviews.add(view5);
        MyPagerAdapter adapter = new MyPagerAdapter(listviews);
        guidance_pager.setAdapter(adapter);
        mAdIndicaterContainer.addView(mAdIndicater);
        mAdIndicater.setTotal(listviews.size());
        // With five pages the indicator is visible; it would be hidden for one page or none.
        mAdIndicater.setVisibility((listviews.size() <= 1) ? View.GONE : View.VISIBLE);
        adIndicaterContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // Converts 3 dp to pixels with rounding: at density 2.0 this is 6.5, cast to 6; at 1.5 it
        // is 5.0, cast to 5.
        mIndicaterMargin = (int) (3 * metric.density + 0.5f);
        adIndicaterContainerParam.bottomMargin = mIndicaterMargin;
        adIndicaterContainerParam.topMargin = mIndicaterMargin;
        adIndicaterContainerParam.rightMargin = 10;
        guidance_pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * jump and toMain do the same thing: open ActMainActivity and finish this activity, so Back
     * does not return to the guide.
     */
    public void jump(View v) {
        overridePendingTransition(R.anim.appear, 0);
        Intent intent = new Intent(this, ActMainActivity.class);
        startActivity(intent);
        finish();
    }

    public void toMain(View v) {
        overridePendingTransition(R.anim.appear, 0);
        Intent intent = new Intent(this, ActMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        // With five fixed pages position runs 0..4, so the modulo leaves it unchanged.
        mAdIndicater.setSelectIndex(position % listviews.size());
        // Position 4 is the last page, the only one that shows btn_directTo.
        if (position == listviews.size() - 1) {
            btn_directTo.setVisibility(View.VISIBLE);
            btn_jump2.setVisibility(View.GONE);
        } else {
            btn_directTo.setVisibility(View.GONE);
            btn_jump2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the pre-inflated views as pages; each page's key object is the view itself, which is
     * why isViewFromObject can compare by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Removes the same view instantiateItem added for that position, so it can be added again
         * when the user swipes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
