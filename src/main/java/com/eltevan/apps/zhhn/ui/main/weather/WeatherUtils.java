/*
 * Maps a weather icon path to a background drawable by cutting away the directory and a
 * four-character extension and matching the name that is left. getWeatherName returns that bare
 * name on its own. getWeatherBg makes the same cut on the day picture path of a Weather_data, then
 * picks the home variant or the plain variant of the matching drawable. Both methods are static
 * and keep no state.
 */
package com.eltevan.apps.zhhn.ui.main.weather;

import com.eltevan.apps.zhhn.R;

/**
 * 天气背景工具类
 */
public class WeatherUtils {

    /**
     * 获得背景图片对应的名称
     *
     * @param str 天气图片地址
     * @return 去掉路径和扩展名后的图片名称
     */
    public static String getWeatherName(String str) {
        // The start index is one past the last slash, or 0 when there is no slash, because
        // lastIndexOf then gives -1. The end drops the last four characters, which assumes an
        // extension such as ".png", so "a/b/qing.png" yields "qing". A null path throws
        // NullPointerException. If the text after the last slash is shorter than four characters,
        // substring throws StringIndexOutOfBoundsException.
        return str.substring(str.lastIndexOf("/") + 1, str.length() - 4);
    }

    /**
     * 获得侧滑和首页天气背景
     *
     * @param home         如果是首页的为true
     * @param weather_data 数据源
     * @return 第一个元素为背景图片资源id
     */
    public static int[] getWeatherBg(boolean home, Weather_data weather_data) {
        // Both slots start at 0 and only index 0 is written below. A name that matches no branch
        // therefore leaves 0 there, and 0 is never a valid Android resource id.
        int[] tianqi = new int[2];
        String str = weather_data.getDayPictureUrl();
        // Same cut as getWeatherName, with the same failures on a null or too-short day picture
        // path.
        String newTianQi = str.substring(str.lastIndexOf("/") + 1,
                str.length() - 4);

        // Each branch compares the exact lowercase name with equals, so any other case or spelling
        // falls through to the unmatched result. When home is true the home_ prefixed drawable is
        // chosen, otherwise the plain one.
        if (newTianQi.equals("duoyun")) {
            if (home) {
                tianqi[0] = R.drawable.home_duoyun;
            } else {
                tianqi[0] = R.drawable.duoyun;
            }
        } else if (newTianQi.equals("yin")) {
            if (home) {
                tianqi[0] = R.drawable.home_yin;
            } else {
                tianqi[0] = R.drawable.yin;
            }
        } else if (newTianQi.equals("qing")) {
            if (home) {
                tianqi[0] = R.drawable.home_qing;
            } else {
                tianqi[0] = R.drawable.qing;
            }
        } else if (newTianQi.equals("wu")) {
            if (home) {
                tianqi[0] = R.drawable.home_wu;
            } else {
                tianqi[0] = R.drawable.wu;
            }
        } else if (newTianQi.equals("xiaoyu")) {
            if (home) {
                tianqi[0] = R.drawable.home_xiaoyu;
            } else {
                tianqi[0] = R.drawable.xiaoyu;
            }
        } else if (newTianQi.equals("zhongyu")) {
            if (home) {
                tianqi[0] = R.drawable.home_zhongyu;
            } else {
                tianqi[0] = R.drawable.zhongyu;
            }
        } else if (newTianQi.equals("zhenyu")) {
            if (home) {
                tianqi[0] = R.drawable.home_zhenyu;
            } else {
                tianqi[0] = R.drawable.zhenyu;
            }
        } else if (newTianQi.equals("xiaoxue")) {
            if (home) {
                tianqi[0] = R.drawable.home_xiaoxue;
            } else {
                tianqi[0] = R.drawable.xiaoxue;
            }
        } else if (newTianQi.equals("zhongxue")) {
            if (home) {
                tianqi[0] = R.drawable.home_zhongxue;
            } else {
                tianqi[0] = R.drawable.zhongxue;
            }
        } else if (newTianQi.equals("daxue")) {
            if (home) {
                tianqi[0] = R.drawable.home_daxue;
            } else {
                tianqi[0] = R.drawable.daxue;
            }
        } else if (newTianQi.equals("baoxue")) {
            if (home) {
                tianqi[0] = R.drawable.home_baoxue;
            } else {
                tianqi[0] = R.drawable.baoxue;
            }
        } else if (newTianQi.equals("zhenxue")) {
            if (home) {
                tianqi[0] = R.drawable.home_zhenxue;
            } else {
                tianqi[0] = R.drawable.zhenxue;
            }
        } else if (newTianQi.equals("dongyu")) {
            if (home) {
                tianqi[0] = R.drawable.home_dongyu;
            } else {
                tianqi[0] = R.drawable.dongyu;
            }
        } else if (newTianQi.equals("mai")) {
            if (home) {
                tianqi[0] = R.drawable.home_mai;
            } else {
                tianqi[0] = R.drawable.mai;
            }
        } else if (newTianQi.equals("dayu")) {
            if (home) {
                tianqi[0] = R.drawable.home_dayu;
            } else {
                tianqi[0] = R.drawable.dayu;
            }
        } else if (newTianQi.equals("baoyu")) {
            if (home) {
                tianqi[0] = R.drawable.home_baoyu;
            } else {
                tianqi[0] = R.drawable.baoyu;
            }
        } else if (newTianQi.equals("leizhenyu")) {
            if (home) {
                tianqi[0] = R.drawable.home_leizhenyu;
            } else {
                tianqi[0] = R.drawable.leizhenyu;
            }
        } else if (newTianQi.equals("binbao")) {
            if (home) {
                tianqi[0] = R.drawable.home_bingbao;
            } else {
                tianqi[0] = R.drawable.bingbao;
            }
        } else if (newTianQi.equals("yujiaxue")) {
            if (home) {
                tianqi[0] = R.drawable.home_yujiaxue;
            } else {
                tianqi[0] = R.drawable.yujiaxue;
            }
        }
        // Index 1 is returned as 0 on every path.
        return tianqi;
    }

}
