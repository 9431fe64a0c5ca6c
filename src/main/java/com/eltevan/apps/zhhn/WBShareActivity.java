package com.eltevan.apps.zhhn;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享回调activity
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
