/*
 * Shows a horizontally cycling image banner. setData copies items and optional labels into lists
 * that the adapter reads by reference; about 100 ms later set() lays out the content view and
 * indicator and computes the wrap-around count, and play() starts a Timer. Timer ticks post a
 * message to a Handler so that switchItem runs on the handler's thread, and touches pause the
 * ticks. The adapter reports Integer.MAX_VALUE items and maps each position back with a modulo,
 * which the click and selection callbacks repeat. Subclasses supply the adapter and the way to
 * turn an item into a URL.
 */
package com.eltevan.apps.zhhn.viewgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.ctrl.cropimageview.CropImageView;
import com.eltevan.apps.zhhn.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Generic over the item type T. getImageSwitcherAdapter is called from this constructor through
 * initView, so it must not rely on subclass fields that the subclass's own constructor sets.
 */
public abstract class BaseImageSwitcher<T> extends RelativeLayout
        implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    private final static boolean _DBG_ = false;
    private final static int DEFAULT_SWITCH_RATE = 6000;
    private final static int ID_RESOURCE_DEFAULT_BG = R.drawable.banner;

    public final static int LOCATION_INDICATE_TOP = 0xa;
    public final static int LOCATION_INDICATE_BOTTOM = 0xc;

    /**
     * Message code the auto-switch handler reacts to; stop() also removes pending messages with
     * this code.
     */
    private static final int FLAG_AUTO_SWITCH = 0x10;
    /**
     * Period in milliseconds for both the first delay and the repeat of the Timer. It is read only
     * when play() creates a Timer, so a change takes effect at the next start.
     */
    private int mAutoSwitchRate = DEFAULT_SWITCH_RATE;

    private MyInfiniteGallery mContent;
    private LinearLayout mAdIndicaterContainer;
    private ImageIndexUtil mAdIndicater;

    private int mIndicaterMargin;
    /**
     * Screen width in pixels, read from the display in initView and replaceable with setDmWidth;
     * set() sizes the banner from it.
     */
    private int dmWidth;
    private int width;
    private int height;

    /**
     * The adapter holds this same list, so setData changes what the adapter reads and then
     * notifies it.
     */
    protected final List<T> mDatas = new ArrayList<T>();

    private final LayoutParams adContentParam = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
    private final LayoutParams adIndicaterContainerParam = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private ImageSwitcherAdapter<T> mDefaultAdapter;
    /**
     * -1 means no aspect ratio was set, and set() then leaves this view's layout params unchanged.
     */
    private int widthRat = -1;
    private int heightRat = -1;
    /**
     * Visibility that set() applies to the indicator when there are at least two items.
     */
    private int mIndicaterVisible = 0;

    private int mIndicaterLocation = LOCATION_INDICATE_BOTTOM;

    /**
     * flag_switch allows auto switching, flag_manual is true while a finger is down on the
     * content, and flag_start keeps play() and stop() from acting twice in a row.
     */
    private boolean flag_switch = true;
    private boolean flag_manual = false;
    private boolean flag_start = false;

    private Timer mTimer = null;
    private TimerTask mTask = null;

    /**
     * Number of distinct images cycled, computed in set(). It stays -1 until then and is the
     * modulo divisor for every virtual position.
     */
    protected int mMaxImageCount = -1;
    /**
     * Optional cap from setMaxCount; -1 means no cap.
     */
    protected int mSettingMaxCount = -1;

    private OnBannersItemClickListener mItemClickListener;
    public Context mContext;

    @SuppressLint("HandlerLeak")
    private final Handler mAutoSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_AUTO_SWITCH:
                    switchItem();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public BaseImageSwitcher(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BaseImageSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Chains to the three-argument constructor, which already set mContext and ran initView.
     */
    public BaseImageSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flag_manual = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                flag_manual = false;
                break;

        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Maps the virtual position back to a data index: with 3 images, position 7 gives 7 % 3 =
        // 1.
        int true_position = position % mMaxImageCount;
        performItemClick(parent, view, position, id, true_position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the indicator in step with the content, using the same modulo as the adapter.
        mAdIndicater.setSelectIndex(position % mMaxImageCount);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public int getImageWidth() {
        return width;
    }

    public int getImageHeight() {
        return height;
    }

    public void setBannersOnItemClickListener(OnBannersItemClickListener l) {
        mItemClickListener = l;
    }

    public void setIndicaterLocation(int location) {
        mIndicaterLocation = location;
    }

    /**
     * Stored so that set() can apply it again; set() uses GONE instead when there is at most one
     * item.
     */
    public void setIndicaterVisible(int visibility) {
        if (mAdIndicater != null)
            mAdIndicater.setVisibility(visibility);

        mIndicaterVisible = visibility;
    }

    public void setAutoSwitchRate(int rate) {
        mAutoSwitchRate = rate;
    }

    /**
     * Last list passed to the three-argument setData; the four-argument overload does not update
     * it.
     */
    List<T> datas;

    public void setData(List<T> datas, List<String> lablePic, List<String> lableText) {
        this.datas = datas;
        setData(datas, lablePic, lableText, true);
    }

    /**
     * With clearFirst false, the items and labels are appended to those already held. A null datas
     * is ignored entirely. When lablePic is non-null, lableText is copied with it, so the two must
     * be passed together.
     */
    public void setData(List<T> datas, List<String> lablePic, List<String> lableText,
            boolean clearFirst) {

        if (datas != null) {
            if (clearFirst) {
                mDatas.clear();
                this.mLablePic.clear();
                this.mLableText.clear();
            }

            mDatas.addAll(datas);

            if (lablePic != null) {
                this.mLablePic.addAll(lablePic);
                this.mLableText.addAll(lableText);
            }

            // set配置
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    set();

                    play();
                }
            }, 100);

            mDefaultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-positive values are ignored and the previous ratio is kept.
     */
    public void setScreenRate(int widthRat, int heightRat) {

        if (widthRat <= 0 || heightRat <= 0)
            return;

        this.widthRat = widthRat;
        this.heightRat = heightRat;
    }

    public final void setDmWidth(int w) {
        dmWidth = w;
    }

    public void disabledAutoSwitch() {
        flag_switch = false;
    }

    /**
     * Starts only when auto switching is enabled, there are at least two items and no Timer is
     * running. The TimerTask runs on the Timer's own thread and only posts a message, first after
     * mAutoSwitchRate ms and then every mAutoSwitchRate ms.
     */
    public void play() {
        if (flag_switch && mDatas.size() > 1) {

            if (flag_start == true)
                return;

            flag_start = true;

            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    notifyAutoSwitch();
                }
            };
            mTimer.schedule(mTask, mAutoSwitchRate, mAutoSwitchRate);
        }
    }

    /**
     * Cancels the task and the Timer, then drops switch messages already queued so that no switch
     * happens after stop returns. A later play() creates a fresh Timer.
     */
    public void stop() {

        if (flag_start == false)
            return;

        flag_start = false;

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mAutoSwitchHandler != null) {
            mAutoSwitchHandler.removeMessages(FLAG_AUTO_SWITCH);
        }
    }

    public void resetIndicater() {
        mAdIndicater.setSelectIndex(0);
    }

    /**
     * Non-positive counts are ignored; the cap takes effect at the next set().
     */
    public void setMaxCount(int count) {
        // the max count
        if (count > 0) {
            mSettingMaxCount = count;
        }
    }

    public void setImageBitmap(int normalImageId, int focusImageId) {
        // Passes focusImageId before normalImageId to ImageIndexUtil.
        mAdIndicater.setImageBitmap(focusImageId, normalImageId);
    }

    protected boolean performItemClick(AdapterView<?> parent, View view, int position, long id,
            int true_position) {
        // Returns false when no listener is set, otherwise the listener's result.
        return mItemClickListener != null
                && mItemClickListener.onBannersItemClick(parent, view, position, id, true_position);
    }

    protected void notifyAutoSwitch() {
        // Skips the tick while a finger is down. The Timer keeps running, so switching resumes on
        // the first tick after release.
        if (!flag_manual) {
            mAutoSwitchHandler.sendEmptyMessage(FLAG_AUTO_SWITCH);
        }
    }

    // 切换
    protected void switchItem() {
        // Ticks are dropped while the content is not shown. Otherwise the content view advances
        // through a scroll call and a right d-pad key press.
        if (mContent != null && mContent.isShown()) {
            mContent.onScroll(null, null, 1, 0);
            mContent.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    }

    abstract protected ImageSwitcherAdapter<T> getImageSwitcherAdapter(List<T> datas,
            List<String> lablePicList, List<String> lableText);

    /**
     * Removes spacing, fading edges, click sounds and the dimming of unselected items; subclasses
     * can override this to change them.
     */
    protected void setContentProperties(MyInfiniteGallery ad) {
        ad.setVerticalFadingEdgeEnabled(false);
        ad.setHorizontalFadingEdgeEnabled(false);
        ad.setSoundEffectsEnabled(false);
        ad.setSpacing(0);
        ad.setUnselectedAlpha(1.0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Reads the display's width and density once.
        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        dmWidth = metric.widthPixels;

        // Three dp rounded to pixels: at density 2.75 this is 3 * 2.75 + 0.5 = 8.75, truncated to
        // 8.
        mIndicaterMargin = (int) (3 * metric.density + 0.5f);

        mContent = new MyInfiniteGallery(mContext.getApplicationContext());
        setContentProperties(mContent);
        mContent.setOnTouchListener(this);
        mContent.setOnItemSelectedListener(this);
        mContent.setOnItemClickListener(this);
        // mLablePic and mLableText are field initializers, so they already exist here even though
        // they are declared at the end. The adapter keeps references to all three lists.
        mDefaultAdapter = getImageSwitcherAdapter(mDatas, mLablePic, mLableText);

        mContent.setAdapter(mDefaultAdapter);
        mAdIndicaterContainer = new LinearLayout(mContext.getApplicationContext());
        mAdIndicater = new ImageIndexUtil(mContext.getApplicationContext());
        mAdIndicaterContainer.addView(mAdIndicater);
    }

    /**
     * Runs after each setData. It resizes this view when a ratio is set, rebuilds the children and
     * computes mMaxImageCount, which the adapter and the click callbacks use as the modulo
     * divisor.
     */
    private void set() {

        int ad_count = mDatas.size();
        if (widthRat != -1 && heightRat != -1) {
            width = dmWidth;
            // Integer arithmetic: width 1080 with a 16:9 ratio gives 1080 * 9 / 16 = 607.
            height = dmWidth * heightRat / widthRat;

            ViewGroup.LayoutParams rl_param = this.getLayoutParams();
            if (rl_param == null) {
                rl_param = new LayoutParams(width, height);
            } else {
                rl_param.width = width;
                rl_param.height = height;
            }
            this.setLayoutParams(rl_param);
        }

        // Children are removed first so that repeated set() calls do not add mContent and the
        // indicator twice.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        addView(mContent, adContentParam);

        // The location is passed to addRule as a RelativeLayout verb, so setIndicaterLocation must
        // receive a valid verb such as the LOCATION constants. These params are reused across
        // calls.
        adIndicaterContainerParam.addRule(mIndicaterLocation);
        adIndicaterContainerParam.addRule(CENTER_IN_PARENT, TRUE);
        adIndicaterContainerParam.bottomMargin = 0;
        adIndicaterContainerParam.topMargin = mIndicaterMargin;
        adIndicaterContainerParam.rightMargin = 10;

        addView(mAdIndicaterContainer, adIndicaterContainerParam);

        // The smaller of the item count and the cap, or just the item count with no cap: 8 items
        // capped at 5 gives 5, and 3 items capped at 5 gives 3.
        mMaxImageCount = mSettingMaxCount < 0 ? ad_count
                : (ad_count < mSettingMaxCount ? ad_count : mSettingMaxCount);

        mContent.setGalleryCount(mMaxImageCount);

        mAdIndicater.setTotal(mMaxImageCount);

        // Hidden for zero or one item, which matches play(); play() does not auto switch in that
        // case.
        mAdIndicater.setVisibility(ad_count <= 1 ? GONE : mIndicaterVisible);
    }

    void printf(String format, Object... args) {
        // _DBG_ is a constant false, so nothing is logged.
        if (_DBG_)
            Log.e(getClass().getSimpleName(), String.format(format, args));
    }

    /**
     * true_position is the data index; position is the virtual adapter position.
     */
    public interface OnBannersItemClickListener {
        boolean onBannersItemClick(AdapterView<?> parent, View view, int position, long id,
                int true_position);
    }

    /**
     * Presents the data as an endless list and loads each image with Glide. Subclasses supply the
     * URL of an item and the number of distinct items to cycle.
     */
    public static abstract class ImageSwitcherAdapter<T> extends BaseAdapter {
        private final List<T> datas;

        Context context = null;

        @SuppressLint("HandlerLeak")
        protected final Handler mPbHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final ProgressBar pb_loaing = (ProgressBar) msg.obj;
                if (msg.what != 0) {
                    pb_loaing.setProgress(msg.what);
                    pb_loaing.postInvalidate();
                }
            }
        };

        ViewGroup.LayoutParams params = null;

        private final LayoutInflater mInflater;

        /**
         * Holder of the view bound most recently; getView reassigns it on every call.
         */
        private ViewHolder mHolder;

        List<String> lablePic;
        List<String> lableText;

        public ImageSwitcherAdapter(Context context, List<T> data, List<String> lablePicList,
                List<String> lableText) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.datas = data;
            this.lablePic = lablePicList;
            this.lableText = lableText;

            this.context = context;
        }

        /**
         * Returns 0 for a null list.
         */
        public final int getDataSize() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Distinct item count used as the modulo in getView; it must be positive before views are
         * requested.
         */
        public abstract int getMaxCount();

        public abstract String getUrlString(T data);

        @Override
        public int getCount() {
            final int count = getDataSize();
            // More than one item reports Integer.MAX_VALUE so that the content scrolls without
            // end. With 0 or 1 item the real count is used and nothing wraps.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Wraps the virtual position into the data: with getMaxCount 4, position 10 reads item
            // 2.
            final int item_position = position % getMaxCount();
            final T data = datas.get(item_position);

            if (convertView == null) {
                // Inflated only when there is no recycled view; the holder caches the image and
                // label views in the view's tag.
                convertView = mInflater.inflate(R.layout.homepage_viewpager_item, parent, false);
                mHolder = new ViewHolder();
                mHolder.ad_img = (CropImageView) convertView.findViewById(R.id.image);
                mHolder.tvPicText = (TextView) convertView.findViewById(R.id.labelText);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            setFullImageRate(mHolder.ad_img);
            mHolder.ad_img.setCropType(1);

            // set id
            mHolder.ad_img.setId(position);

            // A null item makes no image request and shows the default banner as a background
            // instead.
            if (data != null) {
                String url = getUrlString(data);

                // URLs containing .gif are loaded as animated GIFs. Both branches show the default
                // banner while loading and on error, and cache all variants on disk.
                if (url.contains(".gif")) {

                    if (context != null)
                        Glide.with(context)
                                .load(url)
                                .asGif()
                                .placeholder(ID_RESOURCE_DEFAULT_BG).error(ID_RESOURCE_DEFAULT_BG)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mHolder.ad_img);

                } else {

                    if (mHolder.ad_img != null && context != null)
                        Glide.with(context).load(url).placeholder(ID_RESOURCE_DEFAULT_BG)
                                .error(ID_RESOURCE_DEFAULT_BG).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mHolder.ad_img);
                }

                // label icon and text shown over the image

                String strLablePic = null;
                String strLableText = null;

                // Labels are used only when both lists are non-empty. Each is then indexed by
                // item_position, so each needs at least as many entries as the images cycled.
                if (lablePic != null && lableText != null && lablePic.size() > 0 && lableText.size() > 0) {
                    strLablePic = lablePic.get(item_position);
                    strLableText = lableText.get(item_position);

                    mHolder.tvPicText.setVisibility(View.VISIBLE);
                    // Hides the label when either the icon URL or the text is empty.
                    if (TextUtils.isEmpty(strLablePic) || TextUtils.isEmpty(strLableText)) {
                        mHolder.tvPicText.setVisibility(View.GONE);
                    } else {
                        // the view bound to this item, not whichever holder is current when loading ends
                        final TextView tvPicText = mHolder.tvPicText;
                        if (context != null)
                            Glide.with(context)
                                    .load(strLablePic)
                                    .placeholder(R.drawable.default_icon)
                                    .error(R.drawable.default_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            if (glideDrawable != null) {
                                                tvPicText.setBackground(glideDrawable);
                                            }
                                        }
                                    });
                        mHolder.tvPicText.setText(strLableText);
                    }
                    // Sets the text again whenever it is non-empty, including when the label was
                    // hidden above.
                    if (strLableText != null && !TextUtils.isEmpty(strLableText)) {
                        mHolder.tvPicText.setText(strLableText);
                    }
                }

            } else {

                mHolder.ad_img.setBackgroundResource(ID_RESOURCE_DEFAULT_BG);
            }

            return convertView;
        }

        /**
         * 全屏幕宽度
         *
         * @param ad_img
         */
        private void setFullImageRate(CropImageView ad_img) {

            // Forces the image to the full screen width and a 7:16 height: a width of 1080 gives
            // 1080 * 7 / 16 = 472. The inflated image view must already have layout params.
            params = ad_img.getLayoutParams();

            params.width = ScreenUtils.getScreenW(context);
            params.height = ScreenUtils.getScreenW(context) * 7 / 16;

            ad_img.setLayoutParams(params);
        }

        /**
         * Glide transformation that draws the bitmap with rounded corners, the radius given in dp.
         */
        class GlideRoundTransform extends BitmapTransformation {

            private float radius = 0f;

            public GlideRoundTransform(Context context) {
                this(context, 4);
            }

            public GlideRoundTransform(Context context, int dp) {
                super(context);
                // Converts dp to pixels with the system display density: 4 dp at density 3 gives a
                // 12 px radius.
                this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
            }

            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return roundCrop(pool, toTransform);
            }

            private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
                if (source == null) return null;

                // Reuses a pooled bitmap of the same size and config when Glide has one, and
                // otherwise allocates a new one.
                Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                // The clamped shader paints the source only inside the rounded rectangle drawn
                // below.
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);
                RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
                canvas.drawRoundRect(rectF, radius, radius, paint);
                return result;
            }

            @Override
            public String getId() {
                // Glide uses this id in the cache key, so including the rounded radius keeps
                // results with different radii apart.
                return getClass().getName() + Math.round(radius);
            }
        }

    }

    /**
     * Cached child views of one banner item, stored as that view's tag.
     */
    protected static class ViewHolder {
        public CropImageView ad_img;
        public ProgressBar ad_pb;
        public TextView tvPicText;
    }

    /**
     * Label icon URLs and label texts, matched to mDatas by index and filled by setData.
     */
    protected final List<String> mLablePic = new ArrayList<String>();
    protected final List<String> mLableText = new ArrayList<String>();

}
