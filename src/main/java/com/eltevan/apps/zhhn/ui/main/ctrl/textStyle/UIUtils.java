/*
 * Scales layout sizes from a 768x1280 reference design to the real screen, and builds small
 * drawables for backgrounds and news badges. One shared instance is created by the first
 * getInstance call. It reads the default display's pixel width and height once and keeps them in
 * fields. The getWidth/getHeight overloads and getScreenType all compute from those stored values.
 * The static helpers need no instance: getValue reads a dimension through reflection with a
 * fallback, and the drawable factories return a new object on every call.
 */
package com.eltevan.apps.zhhn.ui.main.ctrl.textStyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.log.Log;

import java.lang.reflect.Field;

/**
 * UI工具类
 *
 */
public class UIUtils {

    /**
     * Reference design size in pixels; the scaling overloads multiply by the real screen size and
     * divide by these.
     */
    public  final static int STANDARD_WIDTH = 768;
    public final static int STANDARD_HEIGHT = 1280;
    /**
     * Class name that getSystemBarHeight hands to getValue for the reflective field lookup.
     */
    private final static String DIMEN_CLAZZ = "com.android.internal.R$dimen";
    /**
     * Set once by getInstance and never replaced, so the Context of the first caller fixes the
     * stored metrics for the whole process.
     */
    private static UIUtils uIUtils;
    public   float displayMetricsWidth;
    public   float displayMetricsHeight;
    /**
     * Holds the same width and height as ints, in that order; getScreenSize returns this array
     * itself, so a caller's writes show in later calls.
     */
    private int[] screensize ;//屏幕大小
    private UIUtils(Context context) {
        screensize = new int[2];
        initData(context);
    }

    /**
     * Both metric fields are 0.0f when the constructor calls this, so the guard passes and the
     * display metrics are read through WindowManager exactly once per instance.
     */
    private void initData(Context context) {
        if ( displayMetricsWidth == 0.0f || displayMetricsHeight == 0.0f) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            Log.i("TAG","PINGMU jar WIDTH="+dm.widthPixels+"///HEIGHT = "+dm.heightPixels);
            getSystemBarHeight(context);
            displayMetricsWidth = dm.widthPixels;
            displayMetricsHeight = dm.heightPixels;

            screensize[0] = (int)displayMetricsWidth;
            screensize[1] = (int)displayMetricsHeight;

        }
    }

    /**
     * Returns 48 unchanged when any step of the reflective lookup fails; otherwise it returns the
     * resolved pixel size.
     */
    public static int getSystemBarHeight(Context context) {
        return getValue(context, DIMEN_CLAZZ, "system_bar_height", 48);
    }

    /**
     * @param dimeClazz  包名
     * @param systemHeightFieldName  资源名
     */
    private static int getValue(Context context, String dimeClazz,
                                String systemHeightFieldName, int defValue) {
        // Starts at the fallback, so every failure path below returns it.
        int value = defValue;
        // Loads the class by name, creates an instance, reads the public field, parses its text
        // form as a resource id and resolves that id to pixels; an exception at any step is caught
        // and leaves value at defValue.
        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName(dimeClazz);
            Object object = clazz.newInstance();
            Field field = clazz.getField(systemHeightFieldName);
            int id = Integer.parseInt(field.get(object).toString());//资源id大小
            value = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; once uIUtils is set, the
     * context argument is ignored.
     */
    public synchronized static UIUtils getInstance(Context context) {
        if (uIUtils == null) {
            uIUtils = new UIUtils(context);
        }
        return uIUtils;
    }

    /**
     * 获取当前屏幕的宽度像素数
     */
    public int getWidth() {
        return (int)displayMetricsWidth;
    }

    /**
     * 获取当前屏幕的高度像素数
     */
    public int getHeight() {
        return (int)displayMetricsHeight;
    }

    /**
     * 根据当前屏幕的宽度对给定的宽度进行适配
     * @param w 要进行适配的宽度
     * @return	适配后的宽度
     */
    public float  getWidth(float w) {
        // Unrounded; e.g. on a 1080-pixel-wide screen, w=100 gives 1080*100/768 = 140.625.
        return (displayMetricsWidth * w) / STANDARD_WIDTH;
    }

    /**
     * 根据当前屏幕的宽度对给定的宽度进行适配
     * @param w 要进行适配的宽度
     * @return	int适配后的宽度
     */
    public int  getWidth(int w) {
        // Same ratio rounded to the nearest int: the 1080-pixel example gives 141.
        return Math.round((displayMetricsWidth * w) / STANDARD_WIDTH);
    }


    /**
     * 根据当前屏幕的高度对给定的高度进行适配
     * @param h 要进行适配的高度
     * @return	float适配后的高度
     */
    public float  getHeight(float h) {
        // Unrounded; e.g. on a 1920-pixel-high screen, h=100 gives 1920*100/1280 = 150.0.
        return (displayMetricsHeight * h) / STANDARD_HEIGHT;
    }

    /**
     * 根据当前屏幕的高度对给定的高度进行适配
     * @param h 要进行适配的高度
     * @return	int适配后的高度
     */
    public int  getHeight(int h) {
        // Rounded; e.g. a 1600-pixel-high screen and h=10 give 12.5, which rounds to 13.
        return Math.round((displayMetricsHeight * h) / STANDARD_HEIGHT);
    }

    /**
     * 获取当前屏幕的样式
     */
    public int getScreenType() {
        // Tests width or height against 1024, then 1280, then 1920, and the first match wins; 2 is
        // kept when none match. E.g. 1080x1920 gives 3, 1024x1280 gives 1 because the 1024 test
        // comes first, and 720x1184 gives 2 by default.
        int screenType=2;
        if(displayMetricsWidth==1024||displayMetricsHeight==1024){
            screenType=1;
        }else if(displayMetricsWidth==1280||displayMetricsHeight==1280){
            screenType=2;
        }else if(displayMetricsWidth==1920||displayMetricsHeight==1920){
            screenType=3;
        }
        return screenType;
    }


    /**
     * Convenience overloads that take the Context from the view and return the same singleton.
     */
    public  static UIUtils getInstace(View view){
        return UIUtils.getInstance(view.getContext());
    }

    public static UIUtils getInstace(ViewGroup view){
        return UIUtils.getInstance(view.getContext());
    }

    /**
     * 获取屏幕的分辨率
     */
    public int[] getScreenSize(){
        return this.screensize;
    }

    /**
     * 从xml资源文件读取资源并放回一个Drawable
     * @return Drawable
     */
    public static Drawable getNewsTypeResoure(Context context,String classId){
        // Each listed classId string maps to one badge drawable; a null or empty classId, or one
        // that matches no case, returns null, so callers must handle null.
        Drawable defDrawable = null;
        if (!TextUtils.isEmpty(classId))
            switch (classId){
                case "1001":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_tuiguang);
                    break;
                case "1002":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_zhuanti);
                    break;
                case "1003":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_newss_dujia);
                    break;
                case "1004":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_living);
                    break;
                case "1005":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_video);
                    break;
                case "1006":
                    defDrawable= context.getResources().getDrawable(R.drawable.act__yuanchuang);
                    break;
                case "1007":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_tuwen);
                    break;
                case "1008":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_wenzi);
                    break;
                case "1009":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_redian);
                    break;
                case "1010":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_top);
                    break;
                case "1011":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_huodong);
                    break;
                case "1012":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_chaozhi);
                    break;
                case "1013":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_shiyong);
                    break;
                case "1014":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_baicai);
                    break;
                case "1015":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_pince);
                    break;
                case "1016":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_zuire);
                    break;
                case "1017":
                    defDrawable= context.getResources().getDrawable(R.drawable.act_news_hot);
                    break;

            }

        return defDrawable;
    }

    /**
     * 创建一个圆角有背景的 Drawble
     * 如果不设置单位(dp/sp/px) 以pixels 为单位, 类似getDimension() 。
     *
     * @param color
     * 要填充的颜色
     * @param radius
     * 圆角半径
     * @return 直接设置给background
     */
    public static Drawable roundedColorDrawable(int color, float radius) {
        // Rounded rectangle filled with the given colour; radius is taken in pixels.
        PaintDrawable drawable = new PaintDrawable();
        drawable.setCornerRadius(radius);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * 创建一个画板
     * 如果不设置单位(dp/sp/px) 以pixels 为单位, 类似getDimension() 。
     */
    public static Drawable roundedColorDrawable(int color,int width,int height){
        // Oval filled with the colour; its intrinsic size is width by height pixels, so equal
        // values give a circle when a view sizes to the drawable.
        PaintDrawable drawable = new PaintDrawable();
        OvalShape circleShape = new OvalShape();
        drawable.setShape(circleShape);
        //不同于setPadding 方法，改变view的大小
        drawable.setIntrinsicHeight(height);
        drawable.setIntrinsicWidth(width);
        drawable.getPaint().setColor(color);
        return drawable;
    }



}
