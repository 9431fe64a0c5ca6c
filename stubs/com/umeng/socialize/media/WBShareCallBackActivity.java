// Stand-in for the Umeng share SDK (com.umeng.socialize): the Sina share callback activity the app extends; a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
