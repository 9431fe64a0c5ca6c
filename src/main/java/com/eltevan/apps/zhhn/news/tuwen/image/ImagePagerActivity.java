/*
 * Shows a swipeable full-screen pager of images whose paths arrive in the launching Intent, with a
 * "current of total" indicator. When opened with comefrom "baoliao", it also lets the user delete
 * the shown image after a confirmation dialog. The activity's urls list and the adapter's fileList
 * are the same list object, so a removal edits both, and a new adapter is then set to redraw the
 * pages. pagerPosition follows the selected page through the page-change listener and is the index
 * that deletion removes. On back, or after the last image is deleted, the remaining list is
 * returned to the caller as the activity result.
 */
package com.eltevan.apps.zhhn.news.tuwen.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.live.ActLivngCollectMain;
import com.eltevan.apps.zhhn.qmtjz.utils.CustomDialog;
import com.eltevan.apps.zhhn.ui.base.ActBaseFragmentActivity;
import com.eltevan.apps.zhhn.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerActivity extends ActBaseFragmentActivity {

    /**
     * Bundle key under which onSaveInstanceState stores the current page; onCreate reads it back.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra keys used by callers: a zero-based start index, which defaults to 0 when
     * absent, and an ArrayList<String> of image paths.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private DecoratorViewPager mPager;
    private TextView indicator;
    private TextView delete;
    /**
     * Selected page index: set from the intent, then from saved state, then by onPageSelected. The
     * delete dialog removes the item at this index.
     */
    private int pagerPosition;

    ImagePagerAdapter mAdapter;
    /**
     * Origin tag from the "comefrom" extra. Only "baoliao" shows the delete button, and the tag is
     * passed on to every page fragment.
     */
    private String comefrom = "";
    // 图片路径的集合

    ArrayList<String> urls = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentlayout = LayoutInflater.from(this).inflate(R.layout.image_detail_pager, null, false);
        setContentView(contentlayout);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        comefrom = getIntent().getStringExtra("comefrom");

        ArrayList<String> urlStrings = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Keeps the same list instance that goes to the adapter, so removals through urls are also
        // seen by the adapter's fileList.
        urls = urlStrings;

        mPager = (DecoratorViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlStrings);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        delete = (TextView) findViewById(R.id.delete);// 删除按钮

        // Delete is offered only for the "baoliao" origin; for every other origin the button is
        // hidden.
        if ("baoliao".equals(comefrom)) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With an empty list there is nothing to delete, so a toast is shown instead
                    // of the dialog.
                    if (urls.size() > 0) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(ImagePagerActivity.this);
                        builder.setMessage("确定要删除吗?");
                        builder.setTitle("");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                if (!"baoliao".equals(comefrom)) {
                                    if (pagerPosition == 1) {
                                        urls.remove(0);
                                    } else {
                                        urls.remove(pagerPosition);
                                    }
                                } else {
                                    // 当前一张的时候
                                    if (urls.size() == 1) {
                                    	urls.remove(0);
                                    } else {
                                    	urls.remove(pagerPosition);
                                    }

                                }
                                // A fresh adapter makes the pager discard its cached fragments and
                                // rebuild the pages from the shortened list.
                                mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
                                        urls);
                                mPager.setAdapter(mAdapter);
                                if (pagerPosition > 0) {
                                    mPager.setCurrentItem(pagerPosition);
                                }
                                if (urls.size() > 0) {
                                    // If the old index now runs past the end, the indicator resets
                                    // to 1. For example, deleting page index 2 of 3 leaves 2
                                    // images, 3 > 2, so it shows 1 of 2; otherwise it shows
                                    // pagerPosition + 1 of the new size.
                                    if ((pagerPosition + 1) > urls.size()) {
                                        CharSequence text = getString(
                                                R.string.viewpager_indicator, 1, urls.size());
                                        indicator.setText(text);
                                    } else {
                                        CharSequence text = getString(
                                                R.string.viewpager_indicator, pagerPosition + 1,
                                                urls.size());
                                        indicator.setText(text);
                                    }
                                } else {

                                    // No images remain: the empty list goes back under "data" with
                                    // isPhoto true, and the activity closes.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", urls);
                                    bundle.putBoolean("isPhoto", true);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    } else {
                        Utils.ShowToast(ImagePagerActivity.this,"没有图片可删除了");
                    }

                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }

        // Starts the indicator at 1 of the adapter's count, which is 0 when the extra list is
        // absent.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter()
                .getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps pagerPosition in step with the visible page so that delete removes the
                // image on screen.
                pagerPosition = arg0;

                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager
                        .getAdapter().getCount());
                indicator.setText(text);
            }
        });
        // After recreation, the saved page overrides the index from the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Runs after the listener is attached, so moving to a non-zero start page goes through
        // onPageSelected and refreshes the indicator.
        mPager.setCurrentItem(pagerPosition);

        // Applies only to a single image whose path starts with this prefix. Its size is read now
        // and stays 0 if getFileSize throws; 300 ms later, a Snackbar reports the image gone if
        // the file does not exist and the size was 0.
        if (urls != null && urls.size() > 0 && urls.size() == 1
                && urls.get(0).startsWith("/storage/emulated")) {
            final File file = new File(urls.get(0));
            long size = 0;
            try {
                size = ActLivngCollectMain.getFileSize(file);
            } catch (Exception e) {
            }
            final long size1 = size;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!file.exists() && size1 == 0) {
                        Snackbar.make(mPager, "原图片已不存在", Snackbar.LENGTH_LONG).show();
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page shown now, which onCreate restores from STATE_POSITION.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Supplies one ImageDetailFragment per entry of fileList; its count and items follow that list
     * as it is at call time.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            // Each fragment gets its own path, the origin tag and the whole list.
            return ImageDetailFragment.newInstance(url, comefrom, fileList);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key down returns the current list, including deletions, under "data" with isPhoto
        // true and RESULT_OK before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", urls);
            bundle.putBoolean("isPhoto", true);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
