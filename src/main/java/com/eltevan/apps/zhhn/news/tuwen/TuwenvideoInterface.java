package com.eltevan.apps.zhhn.news.tuwen;

import java.util.ArrayList;

/**
 * 图文直播列表点中视频或图片时的回调
 */
public interface TuwenvideoInterface {

    /** 点中视频：path 为视频地址 */
    void clearCallBack(String path);

    /** 点中图片：picUrlList 为该条的全部图片，index 为点中的那一张 */
    void goToImageCallBack(ArrayList<String> picUrlList, int index);
}
