/*
 * Declares an activity that inherits all of its behaviour from ShareCallbackActivity and adds
 * nothing.
 */
package com.eltevan.apps.zhhn.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
